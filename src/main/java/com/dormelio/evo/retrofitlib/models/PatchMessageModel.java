/*
 * Wraps one message status string and parcels it as that single string; CREATOR rebuilds it
 * through the protected Parcel constructor.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PatchMessageModel implements Parcelable {

    public static final String MESSAGE_STATUS_READ = "READ";
    public static final String MESSAGE_STATUS_DELETE = "DELETE";

    private String messageStatus;

    /**
     * Stores the argument unchanged, null included; MESSAGE_STATUS_READ and MESSAGE_STATUS_DELETE
     * are the two values this class defines for it.
     */
    public PatchMessageModel(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    protected PatchMessageModel(Parcel in) {
        messageStatus = in.readString();
    }

    public static final Creator<PatchMessageModel> CREATOR = new Creator<PatchMessageModel>() {
        @Override
        public PatchMessageModel createFromParcel(Parcel in) {
            return new PatchMessageModel(in);
        }

        @Override
        public PatchMessageModel[] newArray(int size) {
            return new PatchMessageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the only field, so the Parcel constructor's single readString restores it.
        dest.writeString(messageStatus);
    }

}
