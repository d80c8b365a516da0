/*
 * Gives one success and one failure call for each tracker's login and logout; the Garmin flow has
 * a single failure call that covers both.
 */
package unnamed;

/**
 * Results of the tracker flows, delivered by LauncherFactory's handler.
 */
public interface LauncherListener {
    void onFitbitLoginSuccess();

    void onFitbitLoginFailure();

    void onFitbitLogoutSuccess();

    void onFitbitLogoutFailure();

    void onGoogleFitLoginSuccess();

    void onGoogleFitLoginFailure();

    void onGoogleFitLogoutSuccess();

    void onGoogleFitLogoutFailure();

    void onGarminLoginSuccess();

    void onGarminLogoutSuccess();

    void onGarminFailure();
}
