/*
 * Signs out of each tracker service that the stored preferences mark as linked. Fitbit goes
 * through OAuthInitializer with a FitbitLogoutCallback. Garmin runs GarminLogoutCallback's success
 * path directly. Google Fit is handled by disabling Fit on a new FitSession's API client and
 * disconnecting it. The manager is also that session's Google Fit listener and logs its failure
 * and sign-out events.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.fitness.Fitness;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogoutManager implements FitSession.GoogleFitListener {
    Logger logger = LoggerFactory.getLogger(LogoutManager.class);
    public FragmentActivity activity;
    public PreferenceStore preferences;
    private String logoutSource;

    public LogoutManager(FragmentActivity activity) {
        this.activity = activity;
        this.preferences = new PreferenceStore(activity);
        // The stored focus item is cleared as soon as a manager is built, before any logout call.
        this.preferences.setFocusItem("");
    }

    public void logLogoutFrom(String loggingOutFrom) {
        logger.debug("loggingOutFrom : " + loggingOutFrom);
        logger.debug("FitBit : " + this.preferences.isFitBitEnabled());
        logger.debug("Garmin : " + this.preferences.isGarminDevice());
        logger.debug("GoogleFit : " + this.preferences.isGoogleFitEnabled());
    }


    public void setLogoutSource(String source) {
        this.logoutSource = source;
    }

    /**
     * Stores the source first so that logout() logs it.
     */
    public void logout(String source) {
        setLogoutSource(source);
        logout();
    }

    /** Signs this device out of the tracker services the previous session used. */
    public void logout() {
        // logoutSource is still null if neither setLogoutSource nor logout(String) has been
        // called.
        logLogoutFrom(logoutSource);
        // The three checks are independent, so every linked service is signed out, in the order
        // Fitbit, Garmin, Google Fit.
        if (preferences.isFitBitEnabled()) {
            OAuthInitializer.logout(new FitbitLogoutCallback(this));
        }
        if (preferences.isGarminDevice()) {
            // There is no remote call for Garmin. onLoginStarted clears the Garmin flag, token and
            // secret and the stored tracker source right away.
            new GarminLogoutCallback(this).onLoginStarted();
        }
        if (preferences.isGoogleFitEnabled()) {
            disconnectGoogleFit();
        }
    }

    public void disconnectGoogleFit() {
        logger.debug("disconnectGoogleFit");
        // Saved Google Fit state is cleared before the new session is built.
        FitSession.clearState(activity);
        FitSession session = new FitSession(activity);
        session.listener = this;

        if (session.apiClient != null && !session.apiClient.isConnected()) {
            session.apiClient.connect();
        }


        // With no API client there is nothing to disconnect, so the method logs and returns.
        if (session.apiClient == null) {
            session.logger.debug("disconnectGoogleApiClient: googleApiClient is null already");
            return;
        } else {
            // disableFit and stopAutoManage run only while the client is connected. The disconnect
            // and the nulling below run either way.
            if (session.apiClient.isConnected()) {
                Fitness.ConfigApi.disableFit(session.apiClient)
                        .setResultCallback(new FitSessionDisableCallback(session));
                // An exception from stopAutoManage is logged and does not stop the disconnect that
                // follows.
                try {
                    session.apiClient.stopAutoManage(activity);
                } catch (Exception e) {
                    session.logger.error("Exception while stopAutoManager", e);
                }
            }
            session.apiClient.disconnect();
            session.apiClient = null;
            // listener was set to this manager above, so this call ends in the onGoogleSignOut
            // below, which only logs.
            if (session.listener != null) {
                session.listener.onGoogleSignOut();
            }
        }
    }

    @Override
    public void onGoogleFitFailure(String message) {
        logger.error("onGoogleFitFailure " + message);
    }

    @Override
    public void onGoogleSignOut() {
        logger.debug("onGoogleSignOut");
    }
}
