/*
 * Logs the result of setting provision data at info level through the logger of the AppConfig
 * passed in.
 */
package unnamed;

public final class AppConfigProvisionCallback implements VoidErrorCallback {
    public AppConfigProvisionCallback(AppConfig appConfig)
    {
        this.appConfig = appConfig;
    }
    final AppConfig appConfig;
    
    @Override
    public final void onSuccess() {
        // Success only writes a log line; no other state changes.
        appConfig.logger.info("onSetProvissionDataSuccess ");
    }

    
    @Override
    public final void onError(String error) {
            // The error text is appended to the log line unchanged.
            appConfig.logger.info("onSetProvissionDataFailure " + error);
    }
}
