/*
 * Parcelable record of a timestamp and three axis readings, all stored as longs.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AccelerometerData implements Parcelable {
    private long dTime;
    private long xCoordinate;
    private long yCoordinate;
    private long zCoordinate;


    /**
     * Reads dTime, x, y and z in exactly the order writeToParcel writes them. Adding a field means
     * changing both methods in the same position, or every later value shifts.
     */
    protected AccelerometerData(Parcel in) {
        dTime = in.readLong();
        xCoordinate = in.readLong();
        yCoordinate = in.readLong();
        zCoordinate = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dTime);
        dest.writeLong(xCoordinate);
        dest.writeLong(yCoordinate);
        dest.writeLong(zCoordinate);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel, and it uses the
     * protected Parcel constructor to do so.
     */
    public static final Creator<AccelerometerData> CREATOR = new Creator<AccelerometerData>() {
        @Override
        public AccelerometerData createFromParcel(Parcel in) {
            return new AccelerometerData(in);
        }

        @Override
        public AccelerometerData[] newArray(int size) {
            return new AccelerometerData[size];
        }
    };
}
