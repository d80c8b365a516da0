/*
 * Wraps a new password string and passes it through a Parcel as that single string.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ResetPassword implements Parcelable {
    /**
     * Package-private with no getter, so only classes in this package and the Parcel round trip
     * can read it back.
     */
    String newPassword;

    /**
     * Stores the argument unchanged; null is accepted and parcels as null.
     */
    public ResetPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    protected ResetPassword(Parcel in) {
        newPassword = in.readString();
    }

    public static final Creator<ResetPassword> CREATOR = new Creator<ResetPassword>() {
        @Override
        public ResetPassword createFromParcel(Parcel in) {
            return new ResetPassword(in);
        }

        @Override
        public ResetPassword[] newArray(int size) {
            return new ResetPassword[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(newPassword);
    }
}
