/*
 * Parcels a basic response made of an int result and a description string.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericResponseModel implements Parcelable {

    /**
     * Reads result then description, the order writeToParcel writes them. The two methods must
     * stay in step, or values come back misread.
     */
    protected GenericResponseModel(Parcel in) {
        result = in.readInt();
        description = in.readString();
    }

    public static final Creator<GenericResponseModel> CREATOR = new Creator<GenericResponseModel>() {
        @Override
        public GenericResponseModel createFromParcel(Parcel in) {
            return new GenericResponseModel(in);
        }

        @Override
        public GenericResponseModel[] newArray(int size) {
            return new GenericResponseModel[size];
        }
    };

    private int result;
    private String description;
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
