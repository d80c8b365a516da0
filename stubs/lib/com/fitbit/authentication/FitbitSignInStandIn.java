// Stand-in for Fitbit's OAuth 2 authorisation page (www.fitbit.com/oauth2/authorize, implicit
// grant): given the page's URL, the user signs in and accepts, and the page sends the browser to
// the redirect URI with the new access token in the fragment.
package com.fitbit.authentication;

import android.net.Uri;

import java.util.UUID;

public final class FitbitSignInStandIn {
    private FitbitSignInStandIn() {
    }

    /** The URL the page redirects to when the user accepts (all requested scopes granted). */
    public static String accept(String authorizeUrl, String userId) {
        Uri request = Uri.parse(authorizeUrl);
        return request.getQueryParameter("redirect_uri")
                + "#access_token=" + UUID.randomUUID().toString().replace("-", "")
                + "&user_id=" + userId
                + "&scope=" + Uri.encode(request.getQueryParameter("scope"))
                + "&token_type=Bearer"
                + "&expires_in=" + request.getQueryParameter("expires_in");
    }
}
