// Stand-in for the Crashlytics kit (not served here): there is no report server, so the user that
// crash reports are tagged with goes nowhere.
package unnamed;

public final class AnalyticsLogger {
    public static void init() {
    }

    public static void reset() {
    }

    public static void setUser(String id) {
    }
}
