/*
 * Parcelable pair of a code and an email address, built by callers or rebuilt from a Parcel.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckPasswordCode implements Parcelable {
    private String code;
    private String emailAddress;

    /**
     * The code comes first, then the email. Swapping these string arguments compiles but stores
     * each in the wrong field.
     */
    public CheckPasswordCode(final String code, final String emailAddress) {
        super();
        this.code = code;
        this.emailAddress = emailAddress;
    }

    /**
     * Reads code then emailAddress, the same order writeToParcel uses.
     */
    protected CheckPasswordCode(Parcel in) {
        code = in.readString();
        emailAddress = in.readString();
    }

    public static final Creator<CheckPasswordCode> CREATOR = new Creator<CheckPasswordCode>() {
        @Override
        public CheckPasswordCode createFromParcel(Parcel in) {
            return new CheckPasswordCode(in);
        }

        @Override
        public CheckPasswordCode[] newArray(int size) {
            return new CheckPasswordCode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(emailAddress);
    }
}
