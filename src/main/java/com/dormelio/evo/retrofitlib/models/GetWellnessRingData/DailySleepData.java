/*
 * Holds a sleep record of a date, a minute total and start and end times, and round-trips it
 * through a Parcel.
 */
package com.dormelio.evo.retrofitlib.models.GetWellnessRingData;

import android.os.Parcel;
import android.os.Parcelable;

public class DailySleepData implements Parcelable {
    private int date;

    private int totalSleepMinutes;

    private long startTime;

    private long endTime;

    /**
     * Order is int, int, long, long; a mismatch with writeToParcel would read the times from the
     * wrong offsets.
     */
    protected DailySleepData(Parcel in) {
        date = in.readInt();
        totalSleepMinutes = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Creator<DailySleepData> CREATOR = new Creator<DailySleepData>() {
        @Override
        public DailySleepData createFromParcel(Parcel in) {
            return new DailySleepData(in);
        }

        @Override
        public DailySleepData[] newArray(int size) {
            return new DailySleepData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor's read order field by field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(date);
        dest.writeInt(totalSleepMinutes);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }
}
