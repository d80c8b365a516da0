/*
 * Stores a goal value for one date, serialized via Parcel for the daily goal list of
 * GetWellnessActivityData.
 */
package com.dormelio.evo.retrofitlib.models.GetWellnessRingData;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyGoals implements Parcelable {
    /**
     * The date is a long here, unlike the int dates of the sibling models, so it takes eight bytes
     * in the parcel.
     */
    private long date;

    private int value;

    /**
     * Reads the long date before the int value, mirroring writeToParcel.
     */
    protected DailyGoals(Parcel in) {
        date = in.readLong();
        value = in.readInt();
    }

    public static final Creator<DailyGoals> CREATOR = new Creator<DailyGoals>() {
        @Override
        public DailyGoals createFromParcel(Parcel in) {
            return new DailyGoals(in);
        }

        @Override
        public DailyGoals[] newArray(int size) {
            return new DailyGoals[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(date);
        dest.writeInt(value);
    }
}
