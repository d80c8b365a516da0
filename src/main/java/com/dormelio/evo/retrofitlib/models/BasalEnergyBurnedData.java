/*
 * Parcelable record of a timestamp, a basal energy amount and its unit string.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BasalEnergyBurnedData implements Parcelable {
    private long dTime;
    private long basalEnergyBurned;
    private String unit;


    /**
     * Reads long, long, then string, in the same sequence that writeToParcel writes them; keep the
     * two in step.
     */
    protected BasalEnergyBurnedData(Parcel in) {
        dTime = in.readLong();
        basalEnergyBurned = in.readLong();
        unit = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dTime);
        dest.writeLong(basalEnergyBurned);
        dest.writeString(unit);
    }

    public static final Creator<BasalEnergyBurnedData> CREATOR = new Creator<BasalEnergyBurnedData>() {
        @Override
        public BasalEnergyBurnedData createFromParcel(Parcel in) {
            return new BasalEnergyBurnedData(in);
        }

        @Override
        public BasalEnergyBurnedData[] newArray(int size) {
            return new BasalEnergyBurnedData[size];
        }
    };
}
