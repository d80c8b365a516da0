package unnamed;

/**
 * Both outcomes are logged at debug level; a successful logout also unlinks Fitbit locally and on
 * the server.
 */
public final class FitbitLogoutCallback implements FitbitLogoutListener {
    final LogoutManager logoutManager;

    public FitbitLogoutCallback(LogoutManager logoutManager)
    {
        this.logoutManager = logoutManager;
    }

    @Override
    public void onLogoutSuccess() {
        logoutManager.logger.debug("onUserMigrateLogout Fitbit Logout Successfully");
        logoutManager.preferences.setFitBitEnabled(false);
        TrackerSource.clear(logoutManager.activity, TrackerSource.FITBIT);
    }

    @Override
    public void onLogoutError(String message) {
        logoutManager.logger.debug("onUserMigrateLogout Fitbit Logout error " + message);
    }
}
