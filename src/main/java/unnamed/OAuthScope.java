/*
 * Lists the OAuth scopes, whose lowercase name() is the exact text placed in the authorisation
 * URL, and parcels each one as its ordinal.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fitbit OAuth 2 scopes (the Fitbit auth library's Scope); parcelled by ordinal.
 */
public enum OAuthScope implements Parcelable {
    activity, heartrate, location, nutrition, profile, settings, sleep, social, weight;

    public static final Parcelable.Creator<OAuthScope> CREATOR = new Parcelable.Creator<OAuthScope>() {
        @Override
        public OAuthScope createFromParcel(Parcel parcel) {
            // This reads back the ordinal written by writeToParcel, so reordering or inserting
            // constants changes what a parcel decodes to, and an out-of-range int throws
            // ArrayIndexOutOfBoundsException.
            return values()[parcel.readInt()];
        }

        @Override
        public OAuthScope[] newArray(int size) {
            return new OAuthScope[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(ordinal());
    }
}
