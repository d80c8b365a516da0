/*
 * Parcelable pair of an email address and a password, built directly by callers or rebuilt from a
 * Parcel.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AccessReqCodeModel implements Parcelable {
    private String password;
    public String emailAddress;

    /**
     * The arguments come email first, then password. Swapping them at a call site compiles,
     * because both are strings, but stores each value in the wrong field.
     */
    public AccessReqCodeModel(final String emailAddress, final String password) {
        super();
        this.emailAddress = emailAddress;
        this.password = password;
    }

    /**
     * Reads email then password, which matches the order in writeToParcel. Changing one order
     * without the other would swap the two values.
     */
    protected AccessReqCodeModel(Parcel in) {
        emailAddress = in.readString();
        password = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emailAddress);
        dest.writeString(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccessReqCodeModel> CREATOR = new Creator<AccessReqCodeModel>() {
        @Override
        public AccessReqCodeModel createFromParcel(Parcel in) {
            return new AccessReqCodeModel(in);
        }

        @Override
        public AccessReqCodeModel[] newArray(int size) {
            return new AccessReqCodeModel[size];
        }
    };
}
