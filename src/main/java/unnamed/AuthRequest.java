package unnamed;

/**
 * Client credentials of the Fitbit OAuth flow (the Fitbit auth library's ClientCredentials).
 */
public final class AuthRequest {
    public final String clientId;
    public final String clientSecret;
    public final String redirectUrl;

    public AuthRequest(String clientId, String clientSecret, String redirectUrl) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUrl = redirectUrl;
    }
}
