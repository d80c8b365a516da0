/*
 * Parcelable holder of two public URL strings, one for notifications and a base URL.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseUrlResponse implements Parcelable {
    public String notificationURL;
    public String baseURL;

    /**
     * Reads notificationURL before baseURL, matching writeToParcel, so the two strings are not
     * swapped on rebuild.
     */
    protected BaseUrlResponse(Parcel in) {
        notificationURL = in.readString();
        baseURL = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notificationURL);
        dest.writeString(baseURL);
    }

    public static final Creator<BaseUrlResponse> CREATOR = new Creator<BaseUrlResponse>() {
        @Override
        public BaseUrlResponse createFromParcel(Parcel in) {
            return new BaseUrlResponse(in);
        }

        @Override
        public BaseUrlResponse[] newArray(int size) {
            return new BaseUrlResponse[size];
        }
    };
}
