// Stand-in for firebase-iid's stored token record (returned by FirebaseInstanceId.d()):
// the token, the app version it was issued for and when; stale after a week or a version change.
package unnamed;

public class StoredToken {
    private static final long REFRESH_PERIOD_MILLIS = 7L * 24 * 60 * 60 * 1000;

    public final String token;
    private final String appVersion;
    private final long timestamp;

    public StoredToken(String token, String appVersion, long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    public boolean needsRefresh(String currentAppVersion) {
        return System.currentTimeMillis() > timestamp + REFRESH_PERIOD_MILLIS
                || !currentAppVersion.equals(appVersion);
    }
}
