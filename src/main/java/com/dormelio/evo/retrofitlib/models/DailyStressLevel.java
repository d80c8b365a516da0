/*
 * Holds one day's stress readings, a date plus hourly and fifteen-minute lists, and moves them
 * between Android components through a Parcel. The constructor reads fields in exactly the order
 * writeToParcel writes them, so both sides must change together.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DailyStressLevel implements Parcelable {
    String date;

    protected DailyStressLevel(Parcel in) {
        date = in.readString();
        // createTypedArrayList rebuilds each element through that type's CREATOR; a list written
        // as null by writeTypedList reads back as null.
        hourlyStress = in.createTypedArrayList(HourlyStressLevel.CREATOR);
        fifteenMinuteStress = in.createTypedArrayList(FifteenMinuteStress.CREATOR);
    }
    ArrayList<HourlyStressLevel> hourlyStress;

    public static final Creator<DailyStressLevel> CREATOR = new Creator<DailyStressLevel>() {
        @Override
        public DailyStressLevel createFromParcel(Parcel in) {
            return new DailyStressLevel(in);
        }

        @Override
        public DailyStressLevel[] newArray(int size) {
            return new DailyStressLevel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeTypedList(hourlyStress);
        dest.writeTypedList(fifteenMinuteStress);
    }

    ArrayList<FifteenMinuteStress> fifteenMinuteStress;
}
