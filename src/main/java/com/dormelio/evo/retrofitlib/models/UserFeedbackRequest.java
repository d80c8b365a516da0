/*
 * Holds a feedback question, the answer given and a screen code. It can be built directly from
 * three strings or rebuilt from a Parcel.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UserFeedbackRequest implements Parcelable {
    private String question;

    private String response;

    private String screenCode;

    /**
     * Reads the three strings in the order writeToParcel writes them.
     */
    protected UserFeedbackRequest(Parcel in) {
        question = in.readString();
        response = in.readString();
        screenCode = in.readString();
    }

    public static final Creator<UserFeedbackRequest> CREATOR = new Creator<UserFeedbackRequest>() {
        @Override
        public UserFeedbackRequest createFromParcel(Parcel in) {
            return new UserFeedbackRequest(in);
        }

        @Override
        public UserFeedbackRequest[] newArray(int size) {
            return new UserFeedbackRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(question);
        dest.writeString(response);
        dest.writeString(screenCode);
    }


    /**
     * Stores the arguments as given, without checks; null values are written and read back as null
     * by the Parcel string calls.
     */
    public UserFeedbackRequest(String question, String response, String screenCode) {
        this.question = question;
        this.response = response;
        this.screenCode = screenCode;
    }

}
