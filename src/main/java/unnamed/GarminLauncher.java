/*
 * The Garmin LoginLauncher. Login opens GarminLoginActivity with a Messenger wrapping the shared
 * handler. Logout is only local: it clears the stored link flag, token and secret, and no server
 * is contacted.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

/**
 * Links Garmin through GarminLoginActivity, or unlinks it; results go to the shared handler (300
 * sign-in, 301 sign-out; 111 success, RESULT_CANCELED failure).
 */
public final class GarminLauncher implements LoginLauncher {
    Handler handler;
    private Activity activity;

    public GarminLauncher(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void startLogin() {
        Intent intent = new Intent(activity, GarminLoginActivity.class);
        intent.putExtra("GARMIN_HANDLER", new Messenger(handler));
        activity.startActivity(intent);
    }

    @Override
    public void startLogout() {
        PreferenceStore store = new PreferenceStore(activity);
        store.setGarminDevice(false);
        store.setGarminAccessToken("");
        store.setGarminSecretKey("");
        // Always reports success (arg1 301, arg2 111), because nothing in this local clear-out
        // reports a failure.
        handler.sendMessage(Message.obtain(handler, 0, 301, 111));
    }
}
