/*
 * Represents one message with its type, actions, notification title and text, an attached
 * MessageData list, an id, a timestamp and a read flag, and moves it through a Parcel. Equality
 * and hashing use only messageId, so two copies of the same message compare equal even if their
 * read flags differ.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class GetMessagesResponse implements Parcelable {

    protected GetMessagesResponse(Parcel in) {
        type = in.readString();
        actions = in.createStringArrayList();
        notificationTitle = in.readString();
        notificationMessage = in.readString();
        data = in.createTypedArrayList(MessageData.CREATOR);
        messageId = in.readString();
        dateTime = in.readLong();
        // The boolean travels as a byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        read = in.readByte() != 0;
    }

    public static final Creator<GetMessagesResponse> CREATOR = new Creator<GetMessagesResponse>() {
        @Override
        public GetMessagesResponse createFromParcel(Parcel in) {
            return new GetMessagesResponse(in);
        }

        @Override
        public GetMessagesResponse[] newArray(int size) {
            return new GetMessagesResponse[size];
        }
    };

    public ArrayList<String> actions;
    public String notificationTitle;
    public String notificationMessage;
    public ArrayList<MessageData> data;
    public String messageId;
    public long dateTime;
    private String type;
    public boolean read;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeStringList(actions);
        dest.writeString(notificationTitle);
        dest.writeString(notificationMessage);
        dest.writeTypedList(data);
        dest.writeString(messageId);
        dest.writeLong(dateTime);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null ids as equal, so two messages without an id compare
        // equal.
        return obj instanceof GetMessagesResponse && TextUtils.equals(this.messageId, ((GetMessagesResponse) obj).messageId);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, consistent with two null ids being equal.
        return messageId == null ? 0 : messageId.hashCode();
    }
}
