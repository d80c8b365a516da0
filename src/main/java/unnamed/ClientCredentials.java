/*
 * Immutable set of three strings fixed in the constructor. Nothing is checked, so any of them may
 * be null or empty.
 */
package unnamed;

/**
 * Client credentials of the Fitbit OAuth flow (the Fitbit auth library's ClientCredentials).
 */
public final class ClientCredentials {
    public final String clientId;
    public final String clientSecret;
    public final String redirectUrl;

    public ClientCredentials(String clientId, String clientSecret, String redirectUrl) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUrl = redirectUrl;
    }
}
