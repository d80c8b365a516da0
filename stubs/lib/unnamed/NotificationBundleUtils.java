// Stand-in for firebase-messaging's notification-bundle helper: a bundle carries a notification
// payload when its "gcm.n.e" flag is "1" or it has a "gcm.n.title"/"gcm.n.body" key.
package unnamed;

import android.os.Bundle;

public final class NotificationBundleUtils {
    public static boolean hasNotification(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e"))
                || bundle.getString("gcm.n.title") != null || bundle.getString("gcm.n.body") != null;
    }
}
