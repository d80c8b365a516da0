package unnamed;

/**
 * Takes the Garmin login callback for logout. onLoginStarted is success: it unlinks Garmin locally
 * and on the server; onLoginFinished logs failure, and the other two do nothing.
 */
public final class GarminLogoutCallback implements GarminLoginCallback {
            final LogoutManager logoutManager;

            public GarminLogoutCallback(LogoutManager logoutManager)
            {
                this.logoutManager = logoutManager;
            }

            @Override
            public void onLoginStarted() {
                logoutManager.logger.debug("onUserMigrateLogout GARMIN Logout Successfully");
                logoutManager.preferences.setGarminDevice(false);
                logoutManager.preferences.setGarminAccessToken("");
                logoutManager.preferences.setGarminSecretKey("");
                TrackerSource.clear(logoutManager.activity, TrackerSource.GARMIN);
            }

            @Override
            public void onAccessTokenReceived(GarminDevice garminDevice) {

            }

            @Override
            public void onLoginFailed() {

            }

            @Override
            public void onLoginFinished() {
                logoutManager.logger.debug("onUserMigrateLogout GARMIN Logout Failure");
            }
        }
