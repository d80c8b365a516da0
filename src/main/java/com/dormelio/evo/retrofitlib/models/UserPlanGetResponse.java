/*
 * Holds a user's plan goals, ultimate and weekly figures for steps, sleep, exercise and stress,
 * along with the plan type, focus area, result code and description, and serializes them through a
 * Parcel. The constructor and writeToParcel walk the same twelve fields in the same order.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPlanGetResponse implements Parcelable {

    /**
     * Goals are floats here, so fractional values survive a parcel round trip.
     */
    private float ultimateStepsGoal;

    private float weeklyStepsGoal;

    private float ultimateSleepGoal;

    private float weeklySleepGoal;

    private float ultimateExerciseGoal;

    private float weeklyExerciseGoal;

    private float ultimateStressGoal;

    private float weeklyStressGoal;

    private String planType;

    private int result;

    private String focusArea;

    private String description;

    /**
     * Eight floats come first, then planType, result and focusArea as string, int, string, then
     * description. Because result sits between the strings, moving it on one side only would shift
     * both strings.
     */
    protected UserPlanGetResponse(Parcel in) {
        ultimateStepsGoal = in.readFloat();
        weeklyStepsGoal = in.readFloat();
        ultimateSleepGoal = in.readFloat();
        weeklySleepGoal = in.readFloat();
        ultimateExerciseGoal = in.readFloat();
        weeklyExerciseGoal = in.readFloat();
        ultimateStressGoal = in.readFloat();
        weeklyStressGoal = in.readFloat();
        planType = in.readString();
        result = in.readInt();
        focusArea = in.readString();
        description = in.readString();
    }

    public static final Creator<UserPlanGetResponse> CREATOR = new Creator<UserPlanGetResponse>() {
        @Override
        public UserPlanGetResponse createFromParcel(Parcel in) {
            return new UserPlanGetResponse(in);
        }

        @Override
        public UserPlanGetResponse[] newArray(int size) {
            return new UserPlanGetResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeFloat(ultimateStepsGoal);
        dest.writeFloat(weeklyStepsGoal);
        dest.writeFloat(ultimateSleepGoal);
        dest.writeFloat(weeklySleepGoal);
        dest.writeFloat(ultimateExerciseGoal);
        dest.writeFloat(weeklyExerciseGoal);
        dest.writeFloat(ultimateStressGoal);
        dest.writeFloat(weeklyStressGoal);
        dest.writeString(planType);
        dest.writeInt(result);
        dest.writeString(focusArea);
        dest.writeString(description);
    }
}
