/*
 * Timed step reading with an integer count and a unit that starts as "count". Its Parcel layout
 * adds the count and the unit after the base class's times and source. Both the Parcel constructor
 * and writeToParcel go through super first, so the two sides stay in step.
 */
package com.dormelio.evo.retrofitlib.models.beans;

import android.os.Parcel;

public class StepCount extends BaseSyncRequest {
    protected int stepCount;

    protected String unit = "count";

    public StepCount(long startTime, long endTime, String source, int stepCount) {
        super(startTime,endTime,source);
        this.stepCount = stepCount;
    }

    /**
     * Reading unit from the parcel replaces the "count" default, so a unit changed through setUnit
     * survives a round trip.
     */
    protected StepCount(Parcel in) {
        super(in);
        stepCount = in.readInt();
        unit = in.readString();
    }

    public static final Creator<StepCount> CREATOR = new Creator<StepCount>() {
        @Override
        public StepCount createFromParcel(Parcel in) {
            return new StepCount(in);
        }

        @Override
        public StepCount[] newArray(int size) {
            return new StepCount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.stepCount);
        parcel.writeString(this.unit);
    }


    public final int getStepCount() {
        return this.stepCount;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

}
