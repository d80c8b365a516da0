/*
 * Holds the login reply and carries it between Android components as a Parcel. The constructor
 * reads the five fields in exactly the order writeToParcel writes them, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResponse implements Parcelable {
    public String sessionToken;
    public String token;
    public String tncHtmlLink;
    /**
     * Kept private so callers read it through getTncAccepted. The raw value, possibly null, is
     * what gets parcelled, and after the round trip the getter still returns "Y" for a null.
     */
    private String tncAccepted;
    public boolean macAddressChanged;

    protected LoginResponse(Parcel in) {
        sessionToken = in.readString();
        token = in.readString();
        tncHtmlLink = in.readString();
        tncAccepted = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        macAddressChanged = in.readByte() != 0;
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    // Defaults to "Y" when the server did not send a value
    public final String getTncAccepted() {
        return this.tncAccepted == null ? "Y" : this.tncAccepted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionToken);
        dest.writeString(token);
        dest.writeString(tncHtmlLink);
        dest.writeString(tncAccepted);
        dest.writeByte((byte) (macAddressChanged ? 1 : 0));
    }
}
