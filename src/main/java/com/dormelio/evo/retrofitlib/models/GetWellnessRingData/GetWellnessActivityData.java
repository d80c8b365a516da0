/*
 * Carries an activity summary: a result code and description, average and total active minutes,
 * and four lists of per-day entries. The Parcel constructor and writeToParcel are mirror images.
 * Each list is written with writeTypedList and rebuilt with its element type's CREATOR. The
 * scalars come first and the lists follow in the same order on both sides.
 */
package com.dormelio.evo.retrofitlib.models.GetWellnessRingData;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetWellnessActivityData implements Parcelable {
    private int result;

    private String description;

    private String averageActiveMinutes;

    private float totalActiveMinutes;

    private ArrayList<DailyActiveMinutesAverage> dailyActiveMinutesAverage;

    private ArrayList<Daily> dailyTotals;

    private ArrayList<DailyGoals> dailyGoals;

    private ArrayList<Daily> last7DaysExercise;


    protected GetWellnessActivityData(Parcel in) {
        result = in.readInt();
        description = in.readString();
        // averageActiveMinutes is a String while totalActiveMinutes is a float, so they use
        // different Parcel calls.
        averageActiveMinutes = in.readString();
        totalActiveMinutes = in.readFloat();
        // dailyTotals and last7DaysExercise both use Daily.CREATOR. A list written as null comes
        // back null from createTypedArrayList, not as an empty list.
        dailyActiveMinutesAverage = in.createTypedArrayList(DailyActiveMinutesAverage.CREATOR);
        dailyTotals = in.createTypedArrayList(Daily.CREATOR);
        dailyGoals = in.createTypedArrayList(DailyGoals.CREATOR);
        last7DaysExercise = in.createTypedArrayList(Daily.CREATOR);
    }

    public static final Creator<GetWellnessActivityData> CREATOR = new Creator<GetWellnessActivityData>() {
        @Override
        public GetWellnessActivityData createFromParcel(Parcel in) {
            return new GetWellnessActivityData(in);
        }

        @Override
        public GetWellnessActivityData[] newArray(int size) {
            return new GetWellnessActivityData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(result);
        dest.writeString(description);
        dest.writeString(averageActiveMinutes);
        dest.writeFloat(totalActiveMinutes);
        // List order here must match the four createTypedArrayList calls in the constructor.
        dest.writeTypedList(dailyActiveMinutesAverage);
        dest.writeTypedList(dailyTotals);
        dest.writeTypedList(dailyGoals);
        dest.writeTypedList(last7DaysExercise);

    }
}
