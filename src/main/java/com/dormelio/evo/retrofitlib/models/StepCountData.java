/*
 * Holds a step count, its unit and a time value, parcelled in the order dTime, stepCount, unit.
 * Equality and hashing depend only on dTime, so a set keeps one entry per time value.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class StepCountData implements Parcelable {

    private long dTime;
    private long stepCount;
    private String unit;

    protected StepCountData(Parcel in) {
        dTime = in.readLong();
        stepCount = in.readLong();
        unit = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(dTime);
        dest.writeLong(stepCount);
        dest.writeString(unit);
    }

    public static final Creator<StepCountData> CREATOR = new Creator<StepCountData>() {
        @Override
        public StepCountData createFromParcel(Parcel in) {
            return new StepCountData(in);
        }

        @Override
        public StepCountData[] newArray(int size) {
            return new StepCountData[size];
        }
    };

    @Override
    public int hashCode() {
        // Truncates dTime to its low 32 bits; entries with equal dTime always hash alike, as
        // equals needs.
        return (int)dTime;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StepCountData && ((StepCountData) obj).dTime == dTime;
    }
}
