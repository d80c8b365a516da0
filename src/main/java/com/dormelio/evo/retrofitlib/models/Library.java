/*
 * Parcels a library item made of four strings: title, body, dateTime and url.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Library implements Parcelable{
    /**
     * url is declared first but parcelled last; the parcel order comes from the constructor and
     * writeToParcel, not from the order the fields are declared.
     */
    String url;

    /**
     * Reads title, body, dateTime and url in writeToParcel's order. dateTime travels as a string,
     * not a long.
     */
    protected Library(Parcel in) {
        title = in.readString();
        body = in.readString();
        dateTime = in.readString();
        url = in.readString();
    }

    public static final Creator<Library> CREATOR = new Creator<Library>() {
        @Override
        public Library createFromParcel(Parcel in) {
            return new Library(in);
        }

        @Override
        public Library[] newArray(int size) {
            return new Library[size];
        }
    };

    String title;
    String body;
    String dateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the constructor reads: title, body, dateTime, url. All four are
        // strings, so a mismatch would swap values silently.
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(dateTime);
        dest.writeString(url);
    }
}
