/*
 * Holds user profile fields and moves them through a Parcel. The constructor reads all thirteen
 * fields in exactly the order and with the types that writeToParcel writes them, so a new field
 * must be added at the same position in both.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileDataResponse implements Parcelable {

    public String timeZone;
    public String firstName;
    public String lastName;
    public String language;
    public String emailAddress;
    public String gender;
    public String dateOfBirth;
    public float heightInCentimeters;
    public float weightInKilograms;
    public String displayName;
    public String uom;
    public int userId;
    public String leaderBoardLink;

    protected ProfileDataResponse(Parcel in) {
        timeZone = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        language = in.readString();
        emailAddress = in.readString();
        gender = in.readString();
        dateOfBirth = in.readString();
        // Height and weight are floats and must be read with readFloat here; reading them with
        // another type would shift every later field.
        heightInCentimeters = in.readFloat();
        weightInKilograms = in.readFloat();
        displayName = in.readString();
        uom = in.readString();
        // userId is the only int in the sequence, sitting between uom and leaderBoardLink.
        userId = in.readInt();
        leaderBoardLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeZone);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(language);
        dest.writeString(emailAddress);
        dest.writeString(gender);
        dest.writeString(dateOfBirth);
        // Floats keep fractional values, unlike the int parameters ProfileDataModel takes for the
        // same measurements.
        dest.writeFloat(heightInCentimeters);
        dest.writeFloat(weightInKilograms);
        dest.writeString(displayName);
        dest.writeString(uom);
        dest.writeInt(userId);
        dest.writeString(leaderBoardLink);
    }

    public static final Creator<ProfileDataResponse> CREATOR = new Creator<ProfileDataResponse>() {
        @Override
        public ProfileDataResponse createFromParcel(Parcel in) {
            return new ProfileDataResponse(in);
        }

        @Override
        public ProfileDataResponse[] newArray(int size) {
            return new ProfileDataResponse[size];
        }
    };
}
