/*
 * Combines a result code and description with the ring summary, steps, sleep, stress and activity
 * sub-models plus four goal values, and passes the whole tree through a Parcel. Each nested model
 * is written with writeParcelable, which records its class name, and read back with readParcelable
 * using that class's loader. The scalar goals follow the nested objects in both directions.
 */
package com.dormelio.evo.retrofitlib.models.GetWellnessRingData;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormelio.evo.retrofitlib.models.StressDataResponse;

public class GetWellnessRingResponse implements Parcelable {

    /**
     * Fields are package-private, unlike the private fields of the nested models.
     */
    int result;

    String description;

    GetWellnessRingData wellnessRing;

    GetWellnessStepsData steps;

    GetWellnessSleepData sleep;

    StressDataResponse stress;

    GetWellnessActivityData activity;

    double sleepGoal;

    int stressGoalLevel;

    int stepsGoal;

    double exerciseGoal;


    protected GetWellnessRingResponse(Parcel in) {
        result = in.readInt();
        description = in.readString();
        // readParcelable needs a class loader that can find the nested class named in the parcel;
        // a null written by writeParcelable reads back as null.
        wellnessRing = in.readParcelable(GetWellnessRingData.class.getClassLoader());
        steps = in.readParcelable(GetWellnessStepsData.class.getClassLoader());
        sleep = in.readParcelable(GetWellnessSleepData.class.getClassLoader());
        stress = in.readParcelable(StressDataResponse.class.getClassLoader());
        activity = in.readParcelable(GetWellnessActivityData.class.getClassLoader());
        // Goals here are doubles, while GetWellnessRingData stores sleepGoal and exerciseGoal as
        // floats; each side must use the matching read and write width.
        sleepGoal = in.readDouble();
        stressGoalLevel = in.readInt();
        stepsGoal = in.readInt();
        exerciseGoal = in.readDouble();
    }

    public static final Creator<GetWellnessRingResponse> CREATOR = new Creator<GetWellnessRingResponse>() {
        @Override
        public GetWellnessRingResponse createFromParcel(Parcel in) {
            return new GetWellnessRingResponse(in);
        }

        @Override
        public GetWellnessRingResponse[] newArray(int size) {
            return new GetWellnessRingResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeString(description);
        // The flags are passed on to each nested model's own writeToParcel.
        dest.writeParcelable(wellnessRing, flags);
        dest.writeParcelable(steps, flags);
        dest.writeParcelable(sleep, flags);
        dest.writeParcelable(stress, flags);
        dest.writeParcelable(activity, flags);
        dest.writeDouble(sleepGoal);
        dest.writeInt(stressGoalLevel);
        dest.writeInt(stepsGoal);
        dest.writeDouble(exerciseGoal);
    }
}
