/*
 * Pairs a time value with a StepCount and parcels both as longs, dTime first, then reads them back
 * in the same order.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Steps implements Parcelable {

    private long dTime;
    private long StepCount;

    protected Steps(Parcel in) {
        dTime = in.readLong();
        // Both fields are longs, so reading them in the wrong order would swap the values without
        // any error.
        StepCount = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(dTime);
        dest.writeLong(StepCount);
    }

    public static final Creator<Steps> CREATOR = new Creator<Steps>() {
        @Override
        public Steps createFromParcel(Parcel in) {
            return new Steps(in);
        }

        @Override
        public Steps[] newArray(int size) {
            return new Steps[size];
        }
    };
}
