/*
 * Wraps SecurePreferences, opened with a fixed key string, for session values; setGoogleFitEnabled
 * writes the GOOGLE_FIT boolean through it and commits.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.securepreferences.SecurePreferences;

public final class SessionPreferences {
    public String prefsName = "session_pref";

    public SharedPreferences preferences;
    private Context context;

    private static String tokenKey = "evo_session_token";

    public SessionPreferences(Context context) {
        this.context = context;
        // Stored values are read and written through SecurePreferences created with this
        // constant.
        this.preferences = new SecurePreferences(context, "oPyqSmgboINyQ7Q5KSvugk93UaWsdmWYHHWd/LycRps=");
    }

    public final void setGoogleFitEnabled(boolean enabled) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("GOOGLE_FIT", enabled);
        // commit writes to storage before returning, on the calling thread.
        editor.commit();
    }
}
