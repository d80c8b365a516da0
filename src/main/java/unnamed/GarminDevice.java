/*
 * Immutable token and secret pair. It can only be built inside this package; it reaches
 * onAccessTokenReceived and is saved into PreferenceStore.
 */
package unnamed;

/**
 * The user's Garmin link: OAuth 1 access token and secret.
 */
public final class GarminDevice {
    public final String accessToken;
    public final String accessSecret;

    GarminDevice(String accessToken, String accessSecret) {
        this.accessToken = accessToken;
        this.accessSecret = accessSecret;
    }
}
