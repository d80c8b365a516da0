// Stand-in for Garmin Connect's OAuth 1.0a sign-in service (connectapi.garmin.com request_token /
// access_token, connect.garmin.com/oauthConfirm): issues request tokens, lets the user confirm one,
// and exchanges a confirmed token and its verifier for an access token and secret.
package com.garmin.connect;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class GarminConnectStandIn {
    /** Request token -> verifier handed out when the user confirmed it (null until then). */
    private static final Map<String, String> requestTokens = new HashMap<>();

    private GarminConnectStandIn() {
    }

    /** Answers a token request at url with a form-encoded body, as the service does. */
    public static synchronized String post(String url, Map<String, String> params) throws IOException {
        if (url.endsWith("/request_token")) {
            String token = UUID.randomUUID().toString();
            requestTokens.put(token, null);
            return "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID();
        }
        // Only the token and verifier are checked, and the consumer key and OAuth signature in
        // params are never read, whereas the service rejects a request whose signature does not
        // verify.
        if (url.endsWith("/access_token")) {
            String token = params.get("oauth_token");
            String verifier = requestTokens.get(token);
            if (verifier == null || !verifier.equals(params.get("oauth_verifier"))) {
                throw new IOException("401 Unauthorized");
            }
            requestTokens.remove(token);
            return "oauth_token=" + UUID.randomUUID() + "&oauth_token_secret=" + UUID.randomUUID();
        }
        throw new IOException("404 Not Found: " + url);
    }

    /**
     * The user approves the request token on the confirmation page; returns the URL the page then
     * sends the browser to.
     */
    public static synchronized String confirm(String requestToken, String callback) {
        String verifier = UUID.randomUUID().toString().substring(0, 8);
        requestTokens.put(requestToken, verifier);
        return callback + "?oauth_token=" + requestToken + "&oauth_verifier=" + verifier;
    }
}
