package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class HourlyStressLevel implements Parcelable {
    int hour;
    int stress;

    /**
     * Reads hour then stress, as writeToParcel writes them. Both are ints, so a swap would pass
     * silently. DailyStressLevel uses this CREATOR for its hourly list.
     */
    protected HourlyStressLevel(Parcel in) {
        hour = in.readInt();
        stress = in.readInt();
    }

    public static final Creator<HourlyStressLevel> CREATOR = new Creator<HourlyStressLevel>() {
        @Override
        public HourlyStressLevel createFromParcel(Parcel in) {
            return new HourlyStressLevel(in);
        }

        @Override
        public HourlyStressLevel[] newArray(int size) {
            return new HourlyStressLevel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hour);
        dest.writeInt(stress);
    }
}
