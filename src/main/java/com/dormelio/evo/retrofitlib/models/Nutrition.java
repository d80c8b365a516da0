/*
 * Records a nutrition count at a time value and parcels both as longs. Equality and hashing depend
 * on dTime alone, so two entries with the same dTime count as one in a HashSet.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Nutrition implements Parcelable {

    private long dTime;
    private long nutritionCount;

    protected Nutrition(Parcel in) {
        dTime = in.readLong();
        nutritionCount = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(dTime);
        dest.writeLong(nutritionCount);
    }

    public static final Creator<Nutrition> CREATOR = new Creator<Nutrition>() {
        @Override
        public Nutrition createFromParcel(Parcel in) {
            return new Nutrition(in);
        }

        @Override
        public Nutrition[] newArray(int size) {
            return new Nutrition[size];
        }
    };

    @Override
    public int hashCode() {
        // The cast keeps the low 32 bits of dTime; equal dTime values always give equal hashes, as
        // equals requires.
        return (int)dTime;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Nutrition && ((Nutrition) obj).dTime == dTime;
    }
}
