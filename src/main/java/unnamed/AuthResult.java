/*
 * Carries the outcome of an authentication attempt as one of four statuses, built through the
 * static factories and sent between components as a Parcelable. The parcel layout is the status
 * name, then the message, then either the token (successful only) or the missing scope list
 * (missing_required_scopes only). The parcel constructor reads the same layout back, using the
 * status it read first to decide what follows.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AuthResult
    implements Parcelable
{
  public static final Parcelable.Creator<AuthResult> CREATOR = new Parcelable.Creator() {
    @Override
    public final AuthResult createFromParcel(Parcel parcel)
    {
        return new AuthResult(parcel);
    }

    @Override
    public final AuthResult[] newArray(int i)
    {
        return new AuthResult[i];
    }
  };
  public final Status status;
  public final String message;
  final AuthToken token;
  public final Set<OAuthScope> missingScopes;

  private AuthResult(Status status, AuthToken token, String message, Set<OAuthScope> missingScopes)
  {
      this.status = status;
      this.message = message;
      this.token = token;
      this.missingScopes = missingScopes;
  }

  protected AuthResult(Parcel parcel)
  {
      // A name that matches no Status gives null, and then both later checks fail, so token and
      // missingScopes are left null.
      status = Status.fromName(parcel.readString());
      message = parcel.readString();
      // Reads must match writeToParcel's order: status string, message, then at most one of token
      // or scope list.
      if(status == Status.successful) {
          token = parcel.readParcelable(AuthToken.class.getClassLoader());
      } else {
          token = null;
      }

      if(status == Status.missing_required_scopes)
      {
          // The list is copied into a HashSet, so two equal scopes in the parcel would become one
          // entry.
          List arraylist = parcel.createTypedArrayList(OAuthScope.CREATOR);
          missingScopes = new HashSet(arraylist);
      } else
      {
          missingScopes = null;
      }
  }

  public static AuthResult error(String message)
  {
      return new AuthResult(Status.error, null, message, null);
  }

    public static AuthResult dismissed()
    {
        return new AuthResult(Status.dismissed, null, null, null);
    }

    public static AuthResult success(AuthToken token)
    {
        return new AuthResult(Status.successful, token, null, null);
    }

    public static AuthResult missingScopes(AuthToken token, Set<OAuthScope> missingScopes)
    {
        return new AuthResult(Status.missing_required_scopes, token, null, missingScopes);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(status.name());
        parcel.writeString(message);
        // Only one extra item follows the message, and the status picks it; dismissed and error
        // write nothing beyond status and message.
        if(status == Status.successful)
        {
            parcel.writeParcelable(token, 0);
        } else
        {
            if(status == Status.missing_required_scopes)
            {
                // writeTypedList needs a List, so the set is copied; the written order is the
                // set's iteration order.
                List arraylist = new ArrayList();
                arraylist.addAll(missingScopes);
                parcel.writeTypedList(arraylist);
            }
        }
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    public final boolean isSuccessful()
    {
        return status == Status.successful;
    }

    public static enum Status
    {
        successful, dismissed, error, missing_required_scopes;

        /**
         * Linear search by exact, case-sensitive name; it returns null instead of throwing as
         * valueOf would.
         */
        public static Status fromName(String s)
        {
            Status[] statuses = values();
            int count = statuses.length;
            for(int i = 0; i < count; i++)
            {
                Status status = statuses[i];
                if(status.name().equals(s))
                    return status;
            }

            return null;
        }
    }
}
