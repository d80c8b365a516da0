/*
 * Static fields hold one overlay's container, label, context and callback;
 * ConfirmationAnimationListener reads the container and callback.
 */
package unnamed;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ConfirmationOverlay {
    public static RelativeLayout container;
    public static TextView label;
    public static Context appContext;
    public static CompleteCallback listener;
}
