/*
 * Loads the authorization page in a WebView with JavaScript on. Every navigation passes through
 * interceptUrl, which lets pages load normally until one starts with the configured redirect URL.
 * It then reads the answer from that URL's fragment and passes an AuthResult to onResult. onResult
 * either replies RESULT_CANCELED at once, or keeps the token and enabled flag and hands the reply
 * to TrackerSource.recordAndReply. The messenger taken from the intent carries every reply back.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Fitbit sign-in page in an in-app browser (the Fitbit auth library's LoginActivity). It
 * catches the redirect to the configured redirect URL, keeps the token, records it on the server
 * (provision data) and reports to
 * LauncherFactory's handler through the FITBIT_HANDLER messenger: 100/111 signed in, 100/0 not.
 */
public class FitbitLoginActivity extends Activity implements ResultListener {
    WebView webView;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = getIntent().getParcelableExtra("FITBIT_HANDLER");
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the redirect itself, once
                // interceptUrl has handled it.
                return interceptUrl(url);
            }
        });
        webView.loadUrl(OAuthInitializer.getAuthorizationUrl());
    }

    /** True when the url is the redirect carrying the answer; the result is then handled. */
    boolean interceptUrl(String url) {
        String redirectUrl = OAuthInitializer.getConfiguration().clientCredentials.redirectUrl;
        if (!url.startsWith(redirectUrl)) {
            return false;
        }
        // The implicit grant answers in the fragment: access_token, user_id, scope, expires_in.
        Uri answer = Uri.parse(redirectUrl + "?" + (Uri.parse(url).getEncodedFragment() == null
                ? "" : Uri.parse(url).getEncodedFragment()));
        String token = answer.getQueryParameter("access_token");
        if (token == null) {
            // An error of access_denied counts as dismissed. Any other value, including no error
            // parameter at all, becomes an error result carrying that value.
            onResult("access_denied".equals(answer.getQueryParameter("error"))
                    ? AuthResult.dismissed() : AuthResult.error(answer.getQueryParameter("error")));
            return true;
        }
        List<OAuthScope> granted = new ArrayList<>();
        String scopes = answer.getQueryParameter("scope");
        // Scopes are split on spaces. A name is kept only if it exactly equals an OAuthScope
        // constant's name; unknown names are dropped.
        for (String name : scopes == null ? new String[0] : scopes.split(" ")) {
            for (OAuthScope scope : OAuthScope.values()) {
                if (scope.name().equals(name)) {
                    granted.add(scope);
                }
            }
        }
        // The user id is set before onResult, which reads it back through getUserId.
        OAuthInitializer.setUserId(answer.getQueryParameter("user_id"));
        String expiresIn = answer.getQueryParameter("expires_in");
        // Expiry is now plus expires_in seconds in milliseconds; 3600 gives now + 3,600,000 ms. A
        // missing expires_in makes the expiry now, and a non-numeric value makes parseLong throw
        // NumberFormatException.
        AuthToken authToken = new AuthToken(token,
                System.currentTimeMillis() + 1000L * (expiresIn == null ? 0L : Long.parseLong(expiresIn)), granted);
        // The required scopes are copied, and the granted ones are removed from the copy. Anything
        // left over turns the result into missingScopes while keeping the token.
        Set<OAuthScope> missing = new HashSet<>(OAuthInitializer.getConfiguration().requiredScopes);
        missing.removeAll(granted);
        onResult(missing.isEmpty() ? AuthResult.success(authToken) : AuthResult.missingScopes(authToken, missing));
        return true;
    }

    /** Keeps the token and records it on the server; only then is the sign-in a success. */
    @Override
    public void onResult(AuthResult result) {
        if (!result.isSuccessful()) {
            TrackerSource.reply(this, messenger, 100, RESULT_CANCELED);
            return;
        }
        // The token and the enabled flag are kept before recordAndReply runs.
        OAuthInitializer.setAuthToken(result.token);
        new PreferenceStore(this).setFitBitEnabled(true);
        TrackerSource.recordAndReply(this, TrackerSource.FITBIT, result.token.token, OAuthInitializer.getUserId(), messenger, 100);
    }
}
