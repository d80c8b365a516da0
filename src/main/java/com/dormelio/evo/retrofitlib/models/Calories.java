/*
 * Parcelable record of a timestamp with total calories and calories from exercise. Equality and
 * hashing use only the timestamp, so hash-based sets and maps treat two entries with the same
 * dTime as one.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Calories implements Parcelable {
    private long dTime;
    private long calories;
    private long caloriesFromExercise;


    protected Calories(Parcel in) {
        dTime = in.readLong();
        calories = in.readLong();
        caloriesFromExercise = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dTime);
        dest.writeLong(calories);
        dest.writeLong(caloriesFromExercise);
    }

    public static final Creator<Calories> CREATOR = new Creator<Calories>() {
        @Override
        public Calories createFromParcel(Parcel in) {
            return new Calories(in);
        }

        @Override
        public Calories[] newArray(int size) {
            return new Calories[size];
        }
    };

    //Custom Hashcode and equals method
    @Override
    public int hashCode() {
        // The cast keeps the low 32 bits, so dTime 4294967297 hashes to 1, the same as dTime 1.
        // Equal dTime values still give equal hashes, which keeps this consistent with equals.
        return (int) dTime;
    }

    /**
     * Equal to another Calories with the same dTime; null and other types are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        // Both calorie values are ignored, so two readings at the same time with different totals
        // compare equal.
        return obj instanceof Calories && ((Calories) obj).dTime == dTime;
    }
}
