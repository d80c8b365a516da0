/*
 * Holds one dated numeric sample and carries it across Android Parcel boundaries, so it can sit in
 * the typed lists of GetWellnessActivityData.
 */
package com.dormelio.evo.retrofitlib.models.GetWellnessRingData;

import android.os.Parcel;
import android.os.Parcelable;

public class Daily implements Parcelable {
    private int date;

    private double value;

    /**
     * Reads fields in the exact order writeToParcel writes them, an int and then a double;
     * swapping either side misaligns every later value in the parcel.
     */
    protected Daily(Parcel in) {
        date = in.readInt();
        value = in.readDouble();
    }



    public static final Creator<Daily> CREATOR = new Creator<Daily>() {
        @Override
        public Daily createFromParcel(Parcel in) {
            return new Daily(in);
        }

        @Override
        public Daily[] newArray(int size) {
            return new Daily[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(date);
        dest.writeDouble(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
