/*
 * Parcels one heart sample as two longs, dTime then dHeartRate.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Heart implements Parcelable{
    private long dTime;
    private long dHeartRate;

    /**
     * Reads the two longs in writeToParcel's order. Because both are longs, swapping them would
     * exchange time and rate without any error.
     */
    protected Heart(Parcel in) {
        dTime = in.readLong();
        dHeartRate = in.readLong();
    }

    public static final Creator<Heart> CREATOR = new Creator<Heart>() {
        @Override
        public Heart createFromParcel(Parcel in) {
            return new Heart(in);
        }

        @Override
        public Heart[] newArray(int size) {
            return new Heart[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dTime);
        dest.writeLong(dHeartRate);
    }
}
