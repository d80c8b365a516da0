/*
 * Holds a sleep summary made of a result code, a description, a list of per-day sleep entries, a
 * list of per-day goal entries and two integer totals, and moves it across Android Parcels. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two must
 * always change together.
 */
package com.dormelio.evo.retrofitlib.models.GetWellnessRingData;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetWellnessSleepData implements Parcelable {

    private ArrayList<DailyGoalAchievied> dailyGoalAchievied;
    private String description;
    private int dailySleep;
    private ArrayList<DailySleepData> dailySleepData;
    private int result;
    private int totalSleepMinutes;


    /**
     * Reads result, description, the two typed lists and then the two ints. Each
     * createTypedArrayList call rebuilds the list's elements through that element type's CREATOR.
     */
    protected GetWellnessSleepData(Parcel in) {

        result = in.readInt();
        description = in.readString();
        dailySleepData = in.createTypedArrayList(DailySleepData.CREATOR);
        dailyGoalAchievied = in.createTypedArrayList(DailyGoalAchievied.CREATOR);
        dailySleep = in.readInt();
        totalSleepMinutes = in.readInt();
    }
    public static final Creator<GetWellnessSleepData> CREATOR = new Creator<GetWellnessSleepData>() {
        @Override
        public GetWellnessSleepData createFromParcel(Parcel in) {
            return new GetWellnessSleepData(in);
        }

        @Override
        public GetWellnessSleepData[] newArray(int size) {
            return new GetWellnessSleepData[size];
        }
    };

    /**
     * Lists are written with writeTypedList so that the matching createTypedArrayList calls in the
     * constructor can restore them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {


        dest.writeInt(result);
        dest.writeString(description);
        dest.writeTypedList(dailySleepData);
        dest.writeTypedList(dailyGoalAchievied);
        dest.writeInt(dailySleep);
        dest.writeInt(totalSleepMinutes);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
