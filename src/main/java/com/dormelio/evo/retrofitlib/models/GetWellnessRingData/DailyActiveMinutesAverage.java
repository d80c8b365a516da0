/*
 * Pairs an integer day with a double value and serializes the pair through a Parcel;
 * GetWellnessActivityData rebuilds lists of it through CREATOR.
 */
package com.dormelio.evo.retrofitlib.models.GetWellnessRingData;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyActiveMinutesAverage implements Parcelable {
    private int day;

    private double value;

    /**
     * Parcel reads are positional, so this int-then-double order must match writeToParcel exactly.
     */
    protected DailyActiveMinutesAverage(Parcel in) {
        day = in.readInt();
        value = in.readDouble();
    }

    public static final Creator<DailyActiveMinutesAverage> CREATOR = new Creator<DailyActiveMinutesAverage>() {
        @Override
        public DailyActiveMinutesAverage createFromParcel(Parcel in) {
            return new DailyActiveMinutesAverage(in);
        }

        @Override
        public DailyActiveMinutesAverage[] newArray(int size) {
            return new DailyActiveMinutesAverage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Written in the same order the Parcel constructor reads.
        dest.writeInt(day);
        dest.writeDouble(value);
    }
}
