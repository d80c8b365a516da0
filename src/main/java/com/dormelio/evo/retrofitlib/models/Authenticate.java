/*
 * Parcelable pair of a unique identifier and a token, created only from a Parcel through CREATOR.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Authenticate implements Parcelable {
    private String uniqueIdentifier;
    private String token;

    /**
     * Reads identifier then token, the same order writeToParcel uses.
     */
    protected Authenticate(Parcel in) {
        uniqueIdentifier = in.readString();
        token = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueIdentifier);
        dest.writeString(token);
    }

    public static final Creator<Authenticate> CREATOR = new Creator<Authenticate>() {
        @Override
        public Authenticate createFromParcel(Parcel in) {
            return new Authenticate(in);
        }

        @Override
        public Authenticate[] newArray(int size) {
            return new Authenticate[size];
        }
    };
}
