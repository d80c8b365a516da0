/*
 * Holds four string settings that Gson names Exercise, Sleep, Stress and Steps, and moves them
 * through a Parcel as four strings in that fixed order.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NonFocusedPlanTypes implements Parcelable{

    @SerializedName(value = "Exercise")
    public String mExercise = "";
    @SerializedName(value = "Sleep")
    public String mSleep = "";
    @SerializedName(value = "Stress")
    public String mStress = "";
    @SerializedName(value = "Steps")
    public String mSteps = "";

    /**
     * Field initializers run before this body, so the "" defaults are overwritten by whatever the
     * parcel holds, including null if a null was written.
     */
    protected NonFocusedPlanTypes(Parcel in) {
        mExercise = in.readString();
        mSleep = in.readString();
        mStress = in.readString();
        mSteps = in.readString();
    }

    public static final Creator<NonFocusedPlanTypes> CREATOR = new Creator<NonFocusedPlanTypes>() {
        @Override
        public NonFocusedPlanTypes createFromParcel(Parcel in) {
            return new NonFocusedPlanTypes(in);
        }

        @Override
        public NonFocusedPlanTypes[] newArray(int size) {
            return new NonFocusedPlanTypes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the constructor's reads: Exercise, Sleep, Stress, Steps.
        dest.writeString(mExercise);
        dest.writeString(mSleep);
        dest.writeString(mStress);
        dest.writeString(mSteps);
    }
}
