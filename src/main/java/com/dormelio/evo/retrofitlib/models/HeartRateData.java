/*
 * Holds one heart rate value with its unit and a dTime key, parcels all three, and bases equality
 * on dTime only.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class HeartRateData implements Parcelable {
    public HeartRateData(long heartRate, String unit) {
        this.heartRate = heartRate;
        this.unit = unit;
    }

    /**
     * Starts at 1, and the public constructor leaves it unchanged, so instances built with that
     * constructor share dTime 1 and compare equal, with hash 1.
     */
    private long dTime = 1;
    public long heartRate;
    private String unit;

    protected HeartRateData(Parcel in) {
        dTime = in.readLong();
        heartRate = in.readLong();
        unit = in.readString();
    }

    public static final Creator<HeartRateData> CREATOR = new Creator<HeartRateData>() {
        @Override
        public HeartRateData createFromParcel(Parcel in) {
            return new HeartRateData(in);
        }

        @Override
        public HeartRateData[] newArray(int size) {
            return new HeartRateData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dTime);
        dest.writeLong(heartRate);
        dest.writeString(unit);
    }

    @Override
    public int hashCode() {
        // Truncates dTime to an int; for example, dTime 1 gives 1. Objects that are equal by dTime
        // share this value.
        return (int) dTime;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof HeartRateData && ((HeartRateData) obj).dTime == this.dTime;
    }
}
