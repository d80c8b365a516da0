/*
 * Holds one stress reading, a long time value with a string level, and moves it across a Parcel.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class StressData implements Parcelable {
    private long dTime;

    /**
     * The level is kept as text, not as a number.
     */
    private String stressLevel;

    /**
     * Reads the long before the string, in the order writeToParcel writes them.
     */
    protected StressData(Parcel in) {
        dTime = in.readLong();
        stressLevel = in.readString();
    }

    public static final Creator<StressData> CREATOR = new Creator<StressData>() {
        @Override
        public StressData createFromParcel(Parcel in) {
            return new StressData(in);
        }

        @Override
        public StressData[] newArray(int size) {
            return new StressData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(dTime);
        dest.writeString(stressLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
