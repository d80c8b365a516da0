/*
 * Receives the stages and outcome of a Garmin login, including the resulting device.
 */
package unnamed;

public interface GarminLoginCallback {
    void onAccessTokenReceived(GarminDevice device);

    void onLoginFailed();

    void onLoginStarted();

    void onLoginFinished();
}
