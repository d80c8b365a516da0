/*
 * Pairs a text label with an integer threshold and serializes both through a Parcel;
 * StressDataResponse keeps a list of these.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class StressConfig implements Parcelable {
    /**
     * Public fields, so callers read the label and threshold directly.
     */
    public String label;

    public int threshold;

    /**
     * String first, then int, matching writeToParcel.
     */
    protected StressConfig(Parcel in) {
        label = in.readString();
        threshold = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(threshold);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StressConfig> CREATOR = new Parcelable.Creator<StressConfig>() {
        @Override
        public StressConfig createFromParcel(Parcel in) {
            return new StressConfig(in);
        }

        @Override
        public StressConfig[] newArray(int size) {
            return new StressConfig[size];
        }
    };

}
