/*
 * Parcels an exercise summary: a result code, a description, the average active minutes and a list
 * of GetWellnessRingData.Daily daily totals.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import com.dormelio.evo.retrofitlib.models.GetWellnessRingData.Daily;
import android.os.Parcelable;

import java.util.ArrayList;

public class ExerciseDataResponse implements Parcelable {

    protected ExerciseDataResponse(Parcel in) {
        result = in.readInt();
        description = in.readString();
        averageActiveMinutes = in.readDouble();
        // readArrayList needs a class loader that can find Daily so that elements written by
        // writeList can be rebuilt. A null list written by writeList reads back as null.
        dailyTotals = in.readArrayList(Daily.class.getClassLoader());
    }

    public static final Creator<ExerciseDataResponse> CREATOR = new Creator<ExerciseDataResponse>() {
        @Override
        public ExerciseDataResponse createFromParcel(Parcel in) {
            return new ExerciseDataResponse(in);
        }

        @Override
        public ExerciseDataResponse[] newArray(int size) {
            return new ExerciseDataResponse[size];
        }
    };

    private int result;
    private String description;
    private double averageActiveMinutes;
    private ArrayList<Daily> dailyTotals;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeString(description);
        dest.writeDouble(averageActiveMinutes);
        // writeList writes each element according to its runtime type, so Daily must be a type
        // that Parcel.writeValue accepts, such as Parcelable or Serializable.
        dest.writeList(dailyTotals);
    }
}
