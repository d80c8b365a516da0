/*
 * Parcelable response holding an int result, a description and a session token, created from a
 * Parcel through CREATOR.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthenticateResponse implements Parcelable {
    private int result;
    private String description;
    private String sessionToken;

    /**
     * The int is read first, then two strings, matching writeToParcel. A mismatch would misread
     * every later field.
     */
    protected AuthenticateResponse(Parcel in) {
        result = in.readInt();
        description = in.readString();
        sessionToken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeString(description);
        dest.writeString(sessionToken);
    }

    public static final Creator<AuthenticateResponse> CREATOR = new Creator<AuthenticateResponse>() {
        @Override
        public AuthenticateResponse createFromParcel(Parcel in) {
            return new AuthenticateResponse(in);
        }

        @Override
        public AuthenticateResponse[] newArray(int size) {
            return new AuthenticateResponse[size];
        }
    };
}
