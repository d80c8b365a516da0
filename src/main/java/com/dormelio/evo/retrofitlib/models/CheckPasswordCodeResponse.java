/*
 * Parcelable response carrying a single public session token string, rebuilt from a Parcel through
 * CREATOR.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckPasswordCodeResponse implements Parcelable {
    public String sessionToken;

    /**
     * The one string read here is the one string writeToParcel writes. Any added field must be
     * read and written in the same position.
     */
    protected CheckPasswordCodeResponse(Parcel in) {
        sessionToken = in.readString();
    }

    public static final Creator<CheckPasswordCodeResponse> CREATOR = new Creator<CheckPasswordCodeResponse>() {
        @Override
        public CheckPasswordCodeResponse createFromParcel(Parcel in) {
            return new CheckPasswordCodeResponse(in);
        }

        @Override
        public CheckPasswordCodeResponse[] newArray(int size) {
            return new CheckPasswordCodeResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionToken);
    }
}
