/*
 * Describes one sleep segment with a timestamp, start and end times, a state string and a
 * duration, and parcels them in that order. Equality looks only at StartTime and EndTime, so two
 * segments with the same bounds are equal even if state or duration differ.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SleepAnalysisData implements Parcelable {

    private long dTime;
    private long StartTime;
    private long EndTime;
    private String sleepState;
    private long duration;

    protected SleepAnalysisData(Parcel in) {
        dTime = in.readLong();
        StartTime = in.readLong();
        EndTime = in.readLong();
        sleepState = in.readString();
        duration = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(dTime);
        dest.writeLong(StartTime);
        dest.writeLong(EndTime);
        dest.writeString(sleepState);
        dest.writeLong(duration);
    }

    public static final Creator<SleepAnalysisData> CREATOR = new Creator<SleepAnalysisData>() {
        @Override
        public SleepAnalysisData createFromParcel(Parcel in) {
            return new SleepAnalysisData(in);
        }

        @Override
        public SleepAnalysisData[] newArray(int size) {
            return new SleepAnalysisData[size];
        }
    };

    @Override
    public int hashCode() {
        // The sum is cast to int, keeping its low 32 bits. Equal start and end always give equal
        // hashes; for example, start 10 and end 40 hash to 50.
        return (int)(EndTime + StartTime);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SleepAnalysisData && ((SleepAnalysisData) obj).EndTime == EndTime && ((SleepAnalysisData) obj).StartTime == StartTime;
    }
}
