/*
 * Timed calorie reading built on BaseSyncRequest. Its integer amount is fixed at construction, and
 * its unit starts as "kcal" and can be changed through setUnit.
 */
package com.dormelio.evo.retrofitlib.models.beans;

import android.os.Parcel;

public class Calories extends BaseSyncRequest {
    protected int calories;
    protected String unit = "kcal";

    /**
     * The amount has no setter, so it keeps the value passed here.
     */
    public Calories(long startTime, long endTime, String source, int calories) {
        super(startTime, endTime, source);
        this.calories = calories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.calories);
        parcel.writeString(this.unit);
    }

    public final int getCalories() {
        return this.calories;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

}
