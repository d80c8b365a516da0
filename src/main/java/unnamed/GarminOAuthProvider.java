/*
 * Supplies the BaseOAuthProvider base class with the fixed Garmin Connect endpoints for requesting
 * and exchanging OAuth tokens.
 */
package unnamed;

public final class GarminOAuthProvider extends BaseOAuthProvider {
    @Override
    public final String getAccessTokenUrl() {
        return "https://connectapi.garmin.com/oauth-service/oauth/access_token";
    }

    @Override
    public final String getRequestTokenUrl() {
        return "https://connectapi.garmin.com/oauth-service/oauth/request_token";
    }
}
