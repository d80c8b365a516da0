// Stand-in for Fabric, the host of the Crashlytics kit (not served here): with no crash-report
// server, the kits it is given have nothing to do and an exception logged here only goes to the app's log.
package unnamed;

import android.content.Context;

import org.slf4j.LoggerFactory;

public final class ServiceInitializer {
    public static void initialize(Context context, Object... kits) {
    }

    public static void logException() {
        LoggerFactory.getLogger(ServiceInitializer.class).error("analytics task failed");
    }
}
