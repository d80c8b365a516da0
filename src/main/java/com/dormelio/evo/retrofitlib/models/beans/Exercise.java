/*
 * Timed exercise reading with a duration, an activity type and a unit that starts as "minutes".
 * The two constructors differ only in activityType, which the four-argument form leaves at 0.
 */
package com.dormelio.evo.retrofitlib.models.beans;

import android.os.Parcel;

public class Exercise extends BaseSyncRequest {

    public int exerciseTime;
    public int activityType;
    public String unit= "minutes";

    public Exercise(long startTime, long endTime, String source, int exerciseTime) {
        super(startTime, endTime, source);
        this.exerciseTime = exerciseTime;
    }

    /**
     * Use this form when the activity type is known. All fields are public and can also be set
     * afterwards.
     */
    public Exercise(long startTime, long endTime, String source, int exerciseTime, int activityType) {
        super(startTime, endTime, source);
        this.exerciseTime = exerciseTime;
        this.activityType = activityType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.exerciseTime);
        parcel.writeInt(this.activityType);
        parcel.writeString(this.unit);
    }
}
