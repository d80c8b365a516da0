/*
 * Parcels one fifteen-minute stress reading as two ints, interval then stress.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FifteenMinuteStress implements Parcelable {
    /**
     * Reads interval then stress, the order writeToParcel writes them. DailyStressLevel rebuilds
     * its fifteen-minute lists through this class's CREATOR, so a change here also affects that
     * parcel.
     */
    protected FifteenMinuteStress(Parcel in) {
        interval = in.readInt();
        stress = in.readInt();
    }

    public static final Creator<FifteenMinuteStress> CREATOR = new Creator<FifteenMinuteStress>() {
        @Override
        public FifteenMinuteStress createFromParcel(Parcel in) {
            return new FifteenMinuteStress(in);
        }

        @Override
        public FifteenMinuteStress[] newArray(int size) {
            return new FifteenMinuteStress[size];
        }
    };

    int interval;
    int stress;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(interval);
        dest.writeInt(stress);
    }
}
