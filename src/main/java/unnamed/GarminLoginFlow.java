/*
 * Holds the state that one Garmin sign-in shares across its steps. start shows progress and asks
 * the provider for a request token through a GarminRequestTokenCallback that receives this flow.
 * interceptUrl later uses the stored requestToken and the same provider to trade the verifier, so
 * requestToken must be set before the callback URL arrives.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Garmin's OAuth 1 sign-in in a WebView: fetches a request token, shows Garmin's confirmation page
 * (GarminRequestTokenCallback) and, when the page comes back to the EVO callback, trades the
 * verifier for the access token (GarminOAuthHelper).
 */
final class GarminLoginFlow {
    final Activity activity;
    final ProgressDialog progressDialog;
    final WebView webView;
    final GarminLoginCallback loginCallback;
    final GarminOAuthProvider provider = new GarminOAuthProvider();
    GarminRequestToken requestToken;
    boolean loginFailed;

    GarminLoginFlow(Activity activity, WebView webView, GarminLoginCallback loginCallback) {
        this.activity = activity;
        this.webView = webView;
        this.loginCallback = loginCallback;
        this.progressDialog = new ProgressDialog(activity);
    }

    void start() {
        progressDialog.show();
        provider.retrieveRequestToken(new GarminRequestTokenCallback(this));
    }

    /** True when url is the EVO callback; the verifier in it is then traded for the access token. */
    boolean interceptUrl(WebView view, String url) {
        // Only URLs starting with "EVO" are handled; all others load normally in the WebView.
        if (!url.startsWith("EVO")) {
            return false;
        }
        String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
        if (verifier == null) {
            // With no verifier, loginFailed is set and the callback gets onLoginFailed; no
            // exchange is attempted.
            loginFailed = true;
            loginCallback.onLoginFailed();
            return true;
        }
        new GarminOAuthHelper(activity, loginCallback, provider).fetchAccessToken(requestToken, verifier);
        return true;
    }
}
