// Stand-in for the Crashlytics kit (not served here): it keeps the user that crash reports are
// tagged with; there is no report server to send them to.
package unnamed;

public final class AnalyticsLogger {
    static String user;

    public static void init() {
    }

    public static void reset() {
        user = null;
    }

    public static void setUser(String id) {
        user = id;
    }
}
