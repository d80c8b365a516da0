/*
 * Holds five strings, timestamp, status, error, message and path, and moves them through a Parcel
 * in one fixed order.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SetUserGoalsResponse implements Parcelable {
    private String timestamp;
    private String status;
    private String error;
    private String message;
    private String path;

    /**
     * This is the class's only constructor; each readString must stay in step with the writeString
     * calls below, or fields will swap.
     */
    protected SetUserGoalsResponse(Parcel in) {
        timestamp = in.readString();
        status = in.readString();
        error = in.readString();
        message = in.readString();
        path = in.readString();
    }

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
        // path is written last, so any field appended after it must also be read after path.
        dest.writeString(path);
    }

    public static final Creator<SetUserGoalsResponse> CREATOR = new Creator<SetUserGoalsResponse>() {
        @Override
        public SetUserGoalsResponse createFromParcel(Parcel in) {
            return new SetUserGoalsResponse(in);
        }

        @Override
        public SetUserGoalsResponse[] newArray(int size) {
            return new SetUserGoalsResponse[size];
        }
    };
}
