/*
 * Parcels five strings: timestamp, status, error, message and path.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GetUserGoalsResponse implements Parcelable{

    /**
     * Reads the strings in the order writeToParcel writes them. Because all five are strings, a
     * mismatch would not fail; it would put values in the wrong fields, for example swapping
     * status and error.
     */
    protected GetUserGoalsResponse(Parcel in) {
        timestamp = in.readString();
        status = in.readString();
        error = in.readString();
        message = in.readString();
        path = in.readString();
    }

    public static final Creator<GetUserGoalsResponse> CREATOR = new Creator<GetUserGoalsResponse>() {
        @Override
        public GetUserGoalsResponse createFromParcel(Parcel in) {
            return new GetUserGoalsResponse(in);
        }

        @Override
        public GetUserGoalsResponse[] newArray(int size) {
            return new GetUserGoalsResponse[size];
        }
    };

    /**
     * These fields are private and the class has no accessors.
     */
    private String timestamp;
    private String status;
    private String error;
    private String message;
    private String path;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timestamp);
        dest.writeString(status);
        dest.writeString(error);
        dest.writeString(message);
        dest.writeString(path);
    }
}
