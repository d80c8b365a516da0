/*
 * Pair of callbacks that OAuthInitializer.logout uses to report how a Fitbit sign-out ended.
 */
package unnamed;

/**
 * Outcome of a Fitbit logout.
 */
public interface FitbitLogoutListener {
    void onLogoutSuccess();

    void onLogoutError(String message);
}
