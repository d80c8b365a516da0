/*
 * Carries one question-and-answer choice, an integer question key, a category string and an
 * integer answer key, and can travel through a Parcel. Unlike Questions, its keys are ints, and it
 * has a public constructor for building it in code.
 */
package com.dormelio.evo.retrofitlib.models.architypequestions;

import android.os.Parcel;
import android.os.Parcelable;

public class ArchiTypeQuestions implements Parcelable {
    private int queKey;
    private String categoryType;
    private int ansKey;

    public ArchiTypeQuestions(int queKey, String categoryType, int ansKey) {
        this.queKey= queKey;
        this.categoryType = categoryType;
        this.ansKey= ansKey;
    }

    /**
     * Reads queKey, categoryType and ansKey in the same order writeToParcel writes them. An int
     * read where a String was written would shift every later field.
     */
    protected ArchiTypeQuestions(Parcel in) {

        queKey= in.readInt();
        categoryType = in.readString();
        ansKey= in.readInt();
    }

    public static final Creator<ArchiTypeQuestions> CREATOR = new Creator<ArchiTypeQuestions>() {
        @Override
        public ArchiTypeQuestions createFromParcel(Parcel in) {
            return new ArchiTypeQuestions(in);
        }

        @Override
        public ArchiTypeQuestions[] newArray(int size) {
            return new ArchiTypeQuestions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(queKey);
        dest.writeString(categoryType);
        dest.writeInt(ansKey);
    }
}
