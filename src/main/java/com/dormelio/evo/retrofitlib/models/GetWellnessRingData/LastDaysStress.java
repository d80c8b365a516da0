/*
 * Parcelable pair of integers, a date and a value, for one stress entry. The Parcel constructor
 * reads them in the order writeToParcel writes them, date first.
 */
package com.dormelio.evo.retrofitlib.models.GetWellnessRingData;

import android.os.Parcel;
import android.os.Parcelable;

public class LastDaysStress implements Parcelable {
    int date;
    int value;

    /**
     * A field added to this class must be read here and written in writeToParcel at the same
     * position.
     */
    protected LastDaysStress(Parcel in) {
        date = in.readInt();
        value = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(date);
        dest.writeInt(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LastDaysStress> CREATOR = new Creator<LastDaysStress>() {
        @Override
        public LastDaysStress createFromParcel(Parcel in) {
            return new LastDaysStress(in);
        }

        @Override
        public LastDaysStress[] newArray(int size) {
            return new LastDaysStress[size];
        }
    };
}
