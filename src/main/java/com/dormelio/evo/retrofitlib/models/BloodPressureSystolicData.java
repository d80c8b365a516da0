/*
 * Parcelable record of a timestamp, a systolic blood pressure reading and its unit.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BloodPressureSystolicData implements Parcelable {
    private long dTime;
    private long bloodPressureSystolic;
    private String unit;


    /**
     * Reads the timestamp, then the reading, then the unit, in the same order as writeToParcel.
     * Reordering one side corrupts the rebuilt object.
     */
    protected BloodPressureSystolicData(Parcel in) {
        dTime = in.readLong();
        bloodPressureSystolic = in.readLong();
        unit = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dTime);
        dest.writeLong(bloodPressureSystolic);
        dest.writeString(unit);
    }

    public static final Creator<BloodPressureSystolicData> CREATOR = new Creator<BloodPressureSystolicData>() {
        @Override
        public BloodPressureSystolicData createFromParcel(Parcel in) {
            return new BloodPressureSystolicData(in);
        }

        @Override
        public BloodPressureSystolicData[] newArray(int size) {
            return new BloodPressureSystolicData[size];
        }
    };
}
