/*
 * Carries one message with its action list, key/value data entries and flags across a Parcel. The
 * constructor must read fields in the same order and with the same types that writeToParcel uses,
 * or later fields will decode from the wrong bytes.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Message implements Parcelable {

    private ArrayList<String> actions;
    private ArrayList<MessageData> data;
    private int dateTime;
    private String messageId;
    private String notificationMessage;
    private String notificationTitle;
    private boolean read;
    private String type;

    protected Message(Parcel in) {
        actions = in.createStringArrayList();
        // Each entry is rebuilt by MessageData.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        data = in.createTypedArrayList(MessageData.CREATOR);
        // Stored as an int, so it is read and written with readInt and writeInt.
        dateTime = in.readInt();
        messageId = in.readString();
        notificationMessage = in.readString();
        notificationTitle = in.readString();
        // read is stored as a single byte, 1 for true and 0 for false.
        read = in.readByte() != 0;
        type = in.readString();
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(actions);
        dest.writeTypedList(data);
        dest.writeInt(dateTime);
        dest.writeString(messageId);
        dest.writeString(notificationMessage);
        dest.writeString(notificationTitle);
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeString(type);
    }
}
