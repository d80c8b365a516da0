package unnamed;

import android.content.Context;

/**
 * Holds the Fitbit OAuth configuration and the user's token (the Fitbit auth library's
 * AuthenticationManager).
 */
public final class OAuthInitializer {
    private static AuthState configuration;
    private static Context context;
    private static AuthToken authToken;

    public static void initialize(Context ctx, AuthState config) {
        context = ctx.getApplicationContext();
        configuration = config;
    }

    public static void setAuthToken(AuthToken token) {
        authToken = token;
    }
}
