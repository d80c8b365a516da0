/*
 * Parcelable pair of a new and an old password, passed between components through a Parcel.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangePassword implements Parcelable {
    private String newPassword;
    private String oldPassword;

    /**
     * New password comes first, old password second. Both are strings, so swapped arguments
     * compile silently.
     */
    public ChangePassword(final String newPassword, final String oldPassword) {
        super();
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }

    /**
     * Reads newPassword then oldPassword, matching writeToParcel. If either order changes alone,
     * the two values swap on rebuild.
     */
    protected ChangePassword(Parcel in) {
        newPassword = in.readString();
        oldPassword = in.readString();
    }

    public static final Creator<ChangePassword> CREATOR = new Creator<ChangePassword>() {
        @Override
        public ChangePassword createFromParcel(Parcel in) {
            return new ChangePassword(in);
        }

        @Override
        public ChangePassword[] newArray(int size) {
            return new ChangePassword[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(newPassword);
        dest.writeString(oldPassword);
    }
}
