/*
 * Holds a token string, an expiry and a scope list, parcelled as a string, a long and a typed list
 * in that order. serialize marshals that parcel and Base64-encodes the bytes so a token can be
 * kept as text, and deserialize reverses the steps through the same parcel constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

public class AuthToken implements Parcelable
{
    public static final Parcelable.Creator<AuthToken> CREATOR = new Parcelable.Creator() {
        @Override
        public final AuthToken createFromParcel(Parcel parcel)
        {
            return new AuthToken(parcel);
        }

        @Override
        public final AuthToken[] newArray(int i)
        {
            return new AuthToken[i];
        }

    };
    public String token;
    private Long expiresAt;
    List<OAuthScope> scopes;

    protected AuthToken(Parcel parcel)
    {
        scopes = new ArrayList<>();
        token = parcel.readString();
        // After unparcelling, expiresAt is never null, since readLong returns a primitive.
        expiresAt = Long.valueOf(parcel.readLong());
        scopes = parcel.createTypedArrayList(OAuthScope.CREATOR);
    }

    public AuthToken(String token, Long expiresAt, List<OAuthScope> scopes)
    {
        this.scopes = new ArrayList<>();
        this.token = token;
        this.expiresAt = expiresAt;
        this.scopes = scopes;
    }

    public static AuthToken deserialize(String s)
    {
        // A null string gives a null token rather than an error.
        if(s == null) return null;
        byte[] bytes = Base64.decode(s, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // the constructor reads.
        parcel.setDataPosition(0);
        AuthToken authToken = new AuthToken(parcel);
        // The fields were already read out, so the parcel can go back to the pool.
        parcel.recycle();
        return authToken;
    }

    /** Base64 of the marshalled parcel, as deserialize reads it. */
    public String serialize()
    {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(token);
        // expiresAt must be non-null here, since unboxing a null Long throws NullPointerException.
        parcel.writeLong(expiresAt.longValue());
        parcel.writeTypedList(scopes);
    }
}
