/*
 * Parcelable record of a timestamp, an active energy amount and its unit string.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveEnergyBurnedData implements Parcelable {
    private long dTime;
    private long activeEnergyBurned;
    private String unit;


    /**
     * The order is long, long, then string, as written by writeToParcel; both methods must change
     * together.
     */
    protected ActiveEnergyBurnedData(Parcel in) {
        dTime = in.readLong();
        activeEnergyBurned = in.readLong();
        unit = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dTime);
        dest.writeLong(activeEnergyBurned);
        dest.writeString(unit);
    }

    public static final Creator<ActiveEnergyBurnedData> CREATOR = new Creator<ActiveEnergyBurnedData>() {
        @Override
        public ActiveEnergyBurnedData createFromParcel(Parcel in) {
            return new ActiveEnergyBurnedData(in);
        }

        @Override
        public ActiveEnergyBurnedData[] newArray(int size) {
            return new ActiveEnergyBurnedData[size];
        }
    };
}
