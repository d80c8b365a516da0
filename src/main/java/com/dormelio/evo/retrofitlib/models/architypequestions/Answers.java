/*
 * Parcelable answer option made of a key string and a text string, carried inside a Questions
 * answers list. Its Parcel constructor reads ansKey then ansText, matching writeToParcel.
 */
package com.dormelio.evo.retrofitlib.models.architypequestions;

import android.os.Parcel;
import android.os.Parcelable;

public class Answers implements Parcelable {
    private String ansKey;
    public String ansText;

    protected Answers(Parcel in) {

        ansKey = in.readString();
        ansText = in.readString();
    }

    /**
     * Questions passes this CREATOR to createTypedArrayList to rebuild its answers list.
     */
    public static final Creator<Answers> CREATOR = new Creator<Answers>() {
        @Override
        public Answers createFromParcel(Parcel in) {
            return new Answers(in);
        }

        @Override
        public Answers[] newArray(int size) {
            return new Answers[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(ansKey);
        dest.writeString(ansText);
    }
}
