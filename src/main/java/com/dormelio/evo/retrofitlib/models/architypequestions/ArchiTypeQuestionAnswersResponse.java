/*
 * Wraps a list of Questions so the whole question set, with each question's answers, can travel
 * through a Parcel as one object. Writing and reading both go through the typed-list helpers,
 * which call each Questions element's own writeToParcel and CREATOR.
 */
package com.dormelio.evo.retrofitlib.models.architypequestions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ArchiTypeQuestionAnswersResponse implements Parcelable {
    public ArrayList<Questions> questions;

    /**
     * If questions was null when written, writeTypedList records that and createTypedArrayList
     * gives null back.
     */
    protected ArchiTypeQuestionAnswersResponse(Parcel in) {
        questions = in.createTypedArrayList(Questions.CREATOR);
    }

    public static final Creator<ArchiTypeQuestionAnswersResponse> CREATOR = new Creator<ArchiTypeQuestionAnswersResponse>() {
        @Override
        public ArchiTypeQuestionAnswersResponse createFromParcel(Parcel in) {
            return new ArchiTypeQuestionAnswersResponse(in);
        }

        @Override
        public ArchiTypeQuestionAnswersResponse[] newArray(int size) {
            return new ArchiTypeQuestionAnswersResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(questions);
    }
}
