/*
 * Wraps one delivery status string and parcels it as that single string; CREATOR rebuilds it
 * through the protected Parcel constructor.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PatchNotificationModel implements Parcelable {

    public static final String MESSAGE_STATUS_DELIVERED = "DELIVERED";

    private String deliveryStatus;

    /**
     * Stores the argument unchanged, null included; MESSAGE_STATUS_DELIVERED is the only value
     * this class defines for it.
     */
    public PatchNotificationModel(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    protected PatchNotificationModel(Parcel in) {
        deliveryStatus = in.readString();
    }

    public static final Creator<PatchNotificationModel> CREATOR = new Creator<PatchNotificationModel>() {
        @Override
        public PatchNotificationModel createFromParcel(Parcel in) {
            return new PatchNotificationModel(in);
        }

        @Override
        public PatchNotificationModel[] newArray(int size) {
            return new PatchNotificationModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single readString in the Parcel constructor restores exactly this value.
        dest.writeString(deliveryStatus);
    }

}
