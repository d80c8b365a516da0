/*
 * Builds the LoginLauncher for one tracker service and sends launcher results back to a
 * LauncherListener. Every launcher it creates gets the same Handler. That Handler turns each
 * incoming Message into at most one listener callback, chosen by arg1 and then by arg2. The
 * listener is set once in the constructor and read each time a message arrives.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dormelio.evo.TrackerActivity;

public final class LauncherFactory {
    LauncherListener listener;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds the
     * factory, so the listener callbacks run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // arg1 identifies the service and action, arg2 the result (111 success, 0 failure)
            switch (msg.arg1) {

                // Going by the callbacks called, 100 and 101 are Fitbit login and logout, 200 and
                // 201 are Google Fit, and 300 and 301 are Garmin. Any other arg1 is ignored.
                case 100:
                    // For example, arg1 100 with arg2 111 calls onFitbitLoginSuccess, and arg2 0
                    // (RESULT_CANCELED) calls onFitbitLoginFailure. Any other arg2, such as 5,
                    // matches neither branch and calls nothing.
                    if (msg.arg2 == 111) {
                        listener.onFitbitLoginSuccess();
                    } else if (msg.arg2 == Activity.RESULT_CANCELED) {
                        listener.onFitbitLoginFailure();
                    }
                    break;

                case 101:
                    if (msg.arg2 == 111) {
                        listener.onFitbitLogoutSuccess();
                    } else if (msg.arg2 == Activity.RESULT_CANCELED) {
                        listener.onFitbitLogoutFailure();
                    }
                    break;

                case 200:
                    if (msg.arg2 == 111) {
                        listener.onGoogleFitLoginSuccess();
                    } else if (msg.arg2 == Activity.RESULT_CANCELED) {
                        listener.onGoogleFitLoginFailure();
                    }
                    break;

                case 201:
                    if (msg.arg2 == 111) {
                        listener.onGoogleFitLogoutSuccess();
                    } else if (msg.arg2 == Activity.RESULT_CANCELED) {
                        listener.onGoogleFitLogoutFailure();
                    }
                    break;

                case 300:
                    if (msg.arg2 == 111) {
                        listener.onGarminLoginSuccess();
                    } else if (msg.arg2 == Activity.RESULT_CANCELED) {
                        // Garmin login failure and Garmin logout failure both go to the same
                        // onGarminFailure callback.
                        listener.onGarminFailure();
                    }
                    break;

                case 301:
                    if (msg.arg2 == 111) {
                        listener.onGarminLogoutSuccess();
                    } else if (msg.arg2 == Activity.RESULT_CANCELED) {
                        listener.onGarminFailure();
                    }
                    break;
            }
        }
    };

    public LauncherFactory(LauncherListener listener) {
        this.listener = listener;
    }

    /**
     * target is matched against TrackerActivity constants. Any other value returns null, so
     * callers have to check the result before calling it.
     */
    public LoginLauncher createLauncher(Activity activity, int target) {
        LoginLauncher launcher = null;
        switch (target) {
            case TrackerActivity.FITBIT:
                launcher = new FitbitLauncher(activity, handler);
                break;
            case TrackerActivity.GOOGLE_FIT:
                launcher = new GoogleFitLauncher(activity, handler);
                break;
            case TrackerActivity.GARMIN:
                launcher = new GarminLauncher(activity, handler);
                break;
        }
        return launcher;
    }
}
