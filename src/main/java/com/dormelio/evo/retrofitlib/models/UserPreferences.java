/*
 * Holds alert, goal-notification and sound flags and moves them through a Parcel as one byte each.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPreferences implements Parcelable {

    public boolean appAlerts;

    public boolean goalNotification;

    boolean sound;

    /**
     * Sets only the two public flags; sound keeps its default of false.
     */
    public UserPreferences(boolean appAlerts, boolean goalNotification) {
        this.goalNotification = goalNotification;
        this.appAlerts = appAlerts;
    }

    protected UserPreferences(Parcel in) {
        // Any non-zero byte reads as true; the three bytes must stay in the order writeToParcel
        // writes them.
        appAlerts = in.readByte() != 0;
        goalNotification = in.readByte() != 0;
        sound = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes 1 or 0.
        dest.writeByte((byte) (appAlerts ? 1 : 0));
        dest.writeByte((byte) (goalNotification ? 1 : 0));
        dest.writeByte((byte) (sound ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserPreferences> CREATOR = new Parcelable.Creator<UserPreferences>() {
        @Override
        public UserPreferences createFromParcel(Parcel in) {
            return new UserPreferences(in);
        }

        @Override
        public UserPreferences[] newArray(int size) {
            return new UserPreferences[size];
        }
    };
}
