/*
 * Parcelable record of a timestamp, a body temperature reading stored as a long, and its unit.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BodyTemperatureData implements Parcelable {
    private long dTime;
    private long bodyTemprature;
    private String unit;


    /**
     * The read order of long, long, then string must match writeToParcel exactly.
     */
    protected BodyTemperatureData(Parcel in) {
        dTime = in.readLong();
        bodyTemprature = in.readLong();
        unit = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dTime);
        dest.writeLong(bodyTemprature);
        dest.writeString(unit);
    }

    public static final Creator<BodyTemperatureData> CREATOR = new Creator<BodyTemperatureData>() {
        @Override
        public BodyTemperatureData createFromParcel(Parcel in) {
            return new BodyTemperatureData(in);
        }

        @Override
        public BodyTemperatureData[] newArray(int size) {
            return new BodyTemperatureData[size];
        }
    };
}
