/*
 * Parcelable question with a category, a text, a key and a list of Answers. writeToParcel and the
 * Parcel constructor share the order categoryType, queText, queKey, answers. The answers list goes
 * last and is written element by element through each Answers object's writeToParcel.
 */
package com.dormelio.evo.retrofitlib.models.architypequestions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Questions implements Parcelable {
    public String categoryType;
    public String queText;
    private String queKey;
    public ArrayList<Answers> answers;

    /**
     * Rebuilds the answers list through Answers.CREATOR, so Answers must keep its public static
     * CREATOR.
     */
    protected Questions(Parcel in) {

        categoryType = in.readString();
        queText = in.readString();
        queKey = in.readString();
        answers = in.createTypedArrayList(Answers.CREATOR);
    }

    public static final Creator<Questions> CREATOR = new Creator<Questions>() {
        @Override
        public Questions createFromParcel(Parcel in) {
            return new Questions(in);
        }

        @Override
        public Questions[] newArray(int size) {
            return new Questions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryType);
        dest.writeString(queText);
        dest.writeString(queKey);
        dest.writeTypedList(answers);
    }
}
