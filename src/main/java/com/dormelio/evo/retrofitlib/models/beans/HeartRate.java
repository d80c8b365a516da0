/*
 * Timed heart-rate reading. Its integer rate is fixed at construction, and its unit starts as
 * "count/min" and can be replaced through setUnit.
 */
package com.dormelio.evo.retrofitlib.models.beans;

import android.os.Parcel;

public class HeartRate extends BaseSyncRequest {
    protected int heartRate;
    protected String unit = "count/min";

    /**
     * Equality and hashing come from BaseSyncRequest, so two HeartRate objects with the same times
     * are equal whatever their rates.
     */
    public HeartRate(long startTime, long endTime, String source, int heartRate) {
        super(startTime, endTime, source);
        this.heartRate = heartRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.heartRate);
        parcel.writeString(this.unit);
    }

    public final int getHeartRate() {
        return this.heartRate;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

}
