/*
 * Holds one key/value string pair and parcels it as two strings, key first. Message relies on this
 * when it writes and reads its data list through CREATOR.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageData implements Parcelable {

    public String key;
    public String value;

    protected MessageData(Parcel in) {
        // key must be read before value to match writeToParcel.
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<MessageData> CREATOR = new Creator<MessageData>() {
        @Override
        public MessageData createFromParcel(Parcel in) {
            return new MessageData(in);
        }

        @Override
        public MessageData[] newArray(int size) {
            return new MessageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }
}
