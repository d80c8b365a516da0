/*
 * Parcelable record of a timestamp, a diastolic blood pressure reading and its unit.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BloodPressureDiastolicData implements Parcelable {
    private long dTime;
    private long bloodPressureDiastolic;
    private String unit;


    /**
     * Reads the timestamp, then the reading, then the unit, mirroring writeToParcel. Any new field
     * must go in the same slot in both methods.
     */
    protected BloodPressureDiastolicData(Parcel in) {
        dTime = in.readLong();
        bloodPressureDiastolic = in.readLong();
        unit = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dTime);
        dest.writeLong(bloodPressureDiastolic);
        dest.writeString(unit);
    }

    public static final Creator<BloodPressureDiastolicData> CREATOR = new Creator<BloodPressureDiastolicData>() {
        @Override
        public BloodPressureDiastolicData createFromParcel(Parcel in) {
            return new BloodPressureDiastolicData(in);
        }

        @Override
        public BloodPressureDiastolicData[] newArray(int size) {
            return new BloodPressureDiastolicData[size];
        }
    };
}
