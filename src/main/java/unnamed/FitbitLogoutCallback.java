package unnamed;

/**
 * Both outcomes are only logged at debug level. The manager is not otherwise touched.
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
    }

    @Override
    public void onLogoutError(String message) {
        logoutManager.logger.debug("onUserMigrateLogout Fitbit Logout error " + message);
    }
}
