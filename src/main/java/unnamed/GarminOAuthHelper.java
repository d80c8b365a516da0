/*
 * Starts the access-token exchange. The login callback gets onLoginStarted first, then the
 * provider is asked for the token with a GarminOAuthResponseCallback that holds this helper and
 * reads its fields.
 */
package unnamed;

import android.app.Activity;

import java.io.Closeable;

/**
 * Trades a confirmed request token for the Garmin access token; the answer goes to the login
 * callback through GarminOAuthResponseCallback, which then closes the provider.
 */
final class GarminOAuthHelper {
    final Activity activity;
    final GarminLoginCallback loginCallback;
    final Closeable closeable;
    private final BaseOAuthProvider provider;

    GarminOAuthHelper(Activity activity, GarminLoginCallback loginCallback, BaseOAuthProvider provider) {
        this.activity = activity;
        this.loginCallback = loginCallback;
        this.provider = provider;
        // The same provider object is also kept as a Closeable, so the response callback can close
        // it once the answer is in.
        this.closeable = provider;
    }

    void fetchAccessToken(GarminRequestToken requestToken, String verifier) {
        loginCallback.onLoginStarted();
        provider.retrieveAccessToken(requestToken, verifier, new GarminOAuthResponseCallback(this));
    }
}
