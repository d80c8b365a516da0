/*
 * Holds five text fields of a license validation reply (timestamp, error, exception, message and
 * path) and serializes them through a Parcel.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateLicenseResponse implements Parcelable {
    private String timestamp;

    private String error;

    private String exception;

    private String message;

    private String path;

    /**
     * All five fields are strings, so a reorder would not fail at read time but would silently
     * swap values; keep this order identical to writeToParcel.
     */
    protected ValidateLicenseResponse(Parcel in) {
        timestamp = in.readString();
        error = in.readString();
        exception = in.readString();
        message = in.readString();
        path = in.readString();
    }

    public static final Creator<ValidateLicenseResponse> CREATOR = new Creator<ValidateLicenseResponse>() {
        @Override
        public ValidateLicenseResponse createFromParcel(Parcel in) {
            return new ValidateLicenseResponse(in);
        }

        @Override
        public ValidateLicenseResponse[] newArray(int size) {
            return new ValidateLicenseResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(timestamp);
        dest.writeString(error);
        dest.writeString(exception);
        dest.writeString(message);
        dest.writeString(path);
    }
}
