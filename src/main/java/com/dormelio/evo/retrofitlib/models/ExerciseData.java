/*
 * Parcels one exercise sample (dTime, an int exerciseTime and a unit) and bases equality on dTime
 * alone.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ExerciseData implements Parcelable {
    private long dTime;
    private int exerciseTime;
    private String unit;

    protected ExerciseData(Parcel in) {
        dTime = in.readLong();
        exerciseTime = in.readInt();
        unit = in.readString();
    }

    public static final Creator<ExerciseData> CREATOR = new Creator<ExerciseData>() {
        @Override
        public ExerciseData createFromParcel(Parcel in) {
            return new ExerciseData(in);
        }

        @Override
        public ExerciseData[] newArray(int size) {
            return new ExerciseData[size];
        }
    };

    @Override
    public int hashCode() {
        // Truncates the long dTime to an int; for example, dTime 4294967297 (2^32 + 1) gives 1.
        // Objects that are equal share the same dTime, so they also share this hash, as equals
        // requires.
        return (int) dTime;
    }

    @Override
    public boolean equals(Object obj) {
        // Two samples with the same dTime are equal even if exerciseTime or unit differ, so a
        // HashSet keeps only the first one added.
        return obj instanceof ExerciseData && ((ExerciseData) obj).dTime == this.dTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dTime);
        dest.writeInt(exerciseTime);
        dest.writeString(unit);
    }
}
