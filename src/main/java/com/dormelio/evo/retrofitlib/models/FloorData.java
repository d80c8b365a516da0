/*
 * Parcels one floor sample: a long dTime, then doubles for floors descended and climbed.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FloorData implements Parcelable{
    private long dTime;
    private double floorDescended;
    private double floorClimbed;

    /**
     * Reads descended before climbed, matching writeToParcel. Both values are doubles, so swapping
     * the order on one side would silently exchange them rather than fail.
     */
    protected FloorData(Parcel in) {
        dTime = in.readLong();
        floorDescended = in.readDouble();
        floorClimbed = in.readDouble();
    }

    public static final Creator<FloorData> CREATOR = new Creator<FloorData>() {
        @Override
        public FloorData createFromParcel(Parcel in) {
            return new FloorData(in);
        }

        @Override
        public FloorData[] newArray(int size) {
            return new FloorData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dTime);
        dest.writeDouble(floorDescended);
        dest.writeDouble(floorClimbed);
    }
}
