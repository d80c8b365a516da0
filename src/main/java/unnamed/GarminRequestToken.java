/*
 * OAuth 1 request token. The token is readable through getToken, and the secret can only be read
 * within this package.
 */
package unnamed;

/**
 * OAuth 1 request token that the user confirms on Garmin's page.
 */
public final class GarminRequestToken {
    private final String token;
    final String secret;

    GarminRequestToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }
}
