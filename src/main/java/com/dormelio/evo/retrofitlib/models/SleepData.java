/*
 * Pairs a time value with a timeSlept amount and moves both through a Parcel as two longs, dTime
 * first.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SleepData implements Parcelable {

    private long dTime;
    private long timeSlept;

    /**
     * Reads must match writeToParcel's order; because both fields are longs, swapping them would
     * exchange the two values without any error.
     */
    protected SleepData(Parcel in) {
        dTime = in.readLong();
        timeSlept = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(dTime);
        dest.writeLong(timeSlept);
    }

    public static final Creator<SleepData> CREATOR = new Creator<SleepData>() {
        @Override
        public SleepData createFromParcel(Parcel in) {
            return new SleepData(in);
        }

        @Override
        public SleepData[] newArray(int size) {
            return new SleepData[size];
        }
    };
}
