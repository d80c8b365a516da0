/*
 * Bundles a device type, a pnRegistrationToken value and a device ID. The public constructor sets
 * them directly, and the Parcel path reads and writes the same three strings in that order.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterDevice implements Parcelable {
    private String deviceType;
    private String pnRegistrationToken;
    private String deviceId;

    /**
     * Stores the three arguments as given with no checks, so null or empty values pass through and
     * are parcelled as they are.
     */
    public RegisterDevice(String deviceType, String pnRegistrationToken, String deviceId) {
        this.deviceType = deviceType;
        this.pnRegistrationToken = pnRegistrationToken;
        this.deviceId = deviceId;
    }

    protected RegisterDevice(Parcel in) {
        deviceType = in.readString();
        pnRegistrationToken = in.readString();
        deviceId = in.readString();
    }

    public static final Creator<RegisterDevice> CREATOR = new Creator<RegisterDevice>() {
        @Override
        public RegisterDevice createFromParcel(Parcel in) {
            return new RegisterDevice(in);
        }

        @Override
        public RegisterDevice[] newArray(int size) {
            return new RegisterDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceType);
        dest.writeString(pnRegistrationToken);
        // deviceId goes last, matching the constructor's third readString.
        dest.writeString(deviceId);
    }
}
