/*
 * Parcels one walking and running distance sample: a long dTime, a long distance value and a unit
 * string.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DistanceWalkingRunningData implements Parcelable{
    private long dTime;
    private long distanceWalkingRunning;
    private String unit;

    /**
     * Reads in writeToParcel's order: long, long, then string. Because the distance is a long,
     * fractional distances cannot be carried.
     */
    protected DistanceWalkingRunningData(Parcel in) {
        dTime = in.readLong();
        distanceWalkingRunning = in.readLong();
        unit = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild single instances and arrays of this type from a Parcel.
     */
    public static final Creator<DistanceWalkingRunningData> CREATOR = new Creator<DistanceWalkingRunningData>() {
        @Override
        public DistanceWalkingRunningData createFromParcel(Parcel in) {
            return new DistanceWalkingRunningData(in);
        }

        @Override
        public DistanceWalkingRunningData[] newArray(int size) {
            return new DistanceWalkingRunningData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dTime);
        dest.writeLong(distanceWalkingRunning);
        dest.writeString(unit);
    }
}
