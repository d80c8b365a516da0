/*
 * The Fitbit LoginLauncher. Login starts FitbitLoginActivity and passes along a Messenger that
 * wraps the shared handler, so the activity can post its result back. Logout goes through
 * OAuthInitializer and posts its outcome to the same handler. Each message has what 0, the flow
 * code in arg1 and the result in arg2.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

/**
 * Signs in to Fitbit through FitbitLoginActivity, or signs out; results go to the shared handler
 * (100 sign-in, 101 sign-out; 111 success, RESULT_CANCELED failure).
 */
public final class FitbitLauncher implements LoginLauncher {
    Handler handler;
    private Activity activity;

    public FitbitLauncher(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void startLogin() {
        Intent intent = new Intent(activity, FitbitLoginActivity.class);
        // A Messenger is Parcelable, so it can travel in the intent. Replies sent through it
        // arrive on the handler's thread.
        intent.putExtra("FITBIT_HANDLER", new Messenger(handler));
        activity.startActivity(intent);
    }

    @Override
    public void startLogout() {
        OAuthInitializer.logout(new FitbitLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                // The enabled flag is cleared only when logout succeeds, so a failed logout leaves
                // Fitbit marked enabled.
                new PreferenceStore(activity).setFitBitEnabled(false);
                // Message.obtain(handler, what, arg1, arg2) gives what 0, arg1 101 and arg2 111.
                handler.sendMessage(Message.obtain(handler, 0, 101, 111));
            }

            @Override
            public void onLogoutError(String message) {
                handler.sendMessage(Message.obtain(handler, 0, 101, Activity.RESULT_CANCELED));
            }
        });
    }
}
