/*
 * Parcels one distance sample made of a long dTime and a double distance.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DistanceData implements Parcelable{
    private long dTime;
    private double distance;

    /**
     * Reads the long before the double, matching writeToParcel. The only constructor takes a
     * Parcel, so instances are normally created through CREATOR.
     */
    protected DistanceData(Parcel in) {
        dTime = in.readLong();
        distance = in.readDouble();
    }

    public static final Creator<DistanceData> CREATOR = new Creator<DistanceData>() {
        @Override
        public DistanceData createFromParcel(Parcel in) {
            return new DistanceData(in);
        }

        @Override
        public DistanceData[] newArray(int size) {
            return new DistanceData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dTime);
        dest.writeDouble(distance);
    }
}
