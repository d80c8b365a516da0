/*
 * A static holder for the OAuth setup, where initialize must run first because every other method
 * reads context or configuration. The token is cached in a static field and mirrored into
 * encrypted SharedPreferences, which are opened lazily on first use, so getAuthToken can recover
 * it after a restart. getAuthorizationUrl builds the implicit-grant request from the
 * configuration, and logout clears the token and reports to a listener.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.securepreferences.SecurePreferences;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds the Fitbit OAuth configuration and the user's token (the Fitbit auth library's
 * AuthenticationManager). The token is kept encrypted with the configured encryption key.
 */
public final class OAuthInitializer {
    static final String AUTHORIZE_URL = "https://www.fitbit.com/oauth2/authorize";
    private static final String TOKEN_KEY = "AUTH_TOKEN";
    private static final String USER_ID_KEY = "USER_ID";

    private static AuthenticationConfiguration configuration;
    private static Context context;
    private static AuthToken authToken;
    /**
     * Null until preferences() first runs, then reused for the life of the process.
     */
    private static SharedPreferences preferences;

    public static void initialize(Context ctx, AuthenticationConfiguration config) {
        // The application context is kept instead of the one passed in, so this static field never
        // holds an activity.
        context = ctx.getApplicationContext();
        configuration = config;
    }

    public static AuthenticationConfiguration getConfiguration() {
        return configuration;
    }

    private static SharedPreferences preferences() {
        // Built lazily so it can use the context and the encryptionKey set by initialize; any
        // token or user-id call made before initialize fails on a null context or configuration.
        if (preferences == null) {
            preferences = new SecurePreferences(context, configuration.encryptionKey, "FITBIT_AUTHENTICATION_PREFERENCES");
        }
        return preferences;
    }

    public static void setAuthToken(AuthToken token) {
        authToken = token;
        // commit writes synchronously, so the token is stored by the time this returns.
        preferences().edit().putString(TOKEN_KEY, token == null ? null : token.serialize()).commit();
    }

    public static AuthToken getAuthToken() {
        // The cache is refilled only while it is null, so after setAuthToken(null) every call
        // reads the store again.
        if (authToken == null) {
            authToken = AuthToken.deserialize(preferences().getString(TOKEN_KEY, null));
        }
        return authToken;
    }

    /** The Fitbit user the token belongs to. */
    public static void setUserId(String userId) {
        preferences().edit().putString(USER_ID_KEY, userId).commit();
    }

    public static String getUserId() {
        return preferences().getString(USER_ID_KEY, null);
    }

    /** The implicit-grant authorisation page for the configured client and scopes. */
    public static String getAuthorizationUrl() {
        // LinkedHashSet keeps the required scopes first, in their order, and drops any optional
        // scope that is already required.
        Set<OAuthScope> scopes = new LinkedHashSet<>(configuration.requiredScopes);
        scopes.addAll(configuration.optionalScopes);
        StringBuilder scope = new StringBuilder();
        for (OAuthScope s : scopes) {
            // Scopes are joined with single spaces and no leading one; for example activity then
            // sleep gives "activity sleep".
            scope.append(scope.length() == 0 ? "" : " ").append(s.name());
        }
        // appendQueryParameter encodes each value, so the space inside scope is escaped in the
        // final URL.
        return Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("client_id", configuration.clientCredentials.clientId)
                .appendQueryParameter("redirect_uri", configuration.clientCredentials.redirectUrl)
                .appendQueryParameter("scope", scope.toString())
                .appendQueryParameter("expires_in", String.valueOf(configuration.expiresIn))
                .build().toString();
    }

    /** Forgets the user's token. */
    public static void logout(FitbitLogoutListener listener) {
        // Only a RuntimeException from clearing the token counts as a logout error.
        // onLogoutSuccess is called after the try, so an exception thrown by the listener is not
        // caught here.
        try {
            setAuthToken(null);
        } catch (RuntimeException e) {
            listener.onLogoutError(e.getMessage());
            return;
        }
        listener.onLogoutSuccess();
    }
}
