// Stand-in for Fabric, the host of the Crashlytics kit (not served here): it keeps the kits it is
// given; with no crash-report server, an exception logged here only goes to the app's log.
package unnamed;

import android.content.Context;

import org.slf4j.LoggerFactory;

public final class ServiceInitializer {
    static Object[] kits = new Object[0];

    public static void initialize(Context context, Object... kits) {
        ServiceInitializer.kits = kits;
    }

    public static void logException() {
        LoggerFactory.getLogger(ServiceInitializer.class).error("analytics task failed");
    }
}
