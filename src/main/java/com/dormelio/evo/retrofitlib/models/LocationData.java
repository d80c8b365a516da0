/*
 * Parcels one location sample as three longs: timeStamp, longitude and latitude.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationData implements Parcelable{
    private long timeStamp;
    /**
     * Longitude and latitude are stored as longs, so any fractional part of a coordinate is lost.
     */
    private long longitude;
    private long latitude;

    /**
     * Reads the longs in writeToParcel's order, with longitude before latitude on both sides.
     */
    protected LocationData(Parcel in) {
        timeStamp = in.readLong();
        longitude = in.readLong();
        latitude = in.readLong();
    }

    public static final Creator<LocationData> CREATOR = new Creator<LocationData>() {
        @Override
        public LocationData createFromParcel(Parcel in) {
            return new LocationData(in);
        }

        @Override
        public LocationData[] newArray(int size) {
            return new LocationData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeStamp);
        dest.writeLong(longitude);
        dest.writeLong(latitude);
    }
}
