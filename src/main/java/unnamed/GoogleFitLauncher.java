/*
 * Starts GoogleFitActivity for login or logout. It passes a boolean selection flag and a Messenger
 * that wraps the given Handler, so the started activity can send its result back to that Handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Messenger;

import com.dormelio.evo.googlefit.ui.GoogleFitActivity;

public final class GoogleFitLauncher implements LoginLauncher {

    Handler handler;
    private Activity activity;

    public GoogleFitLauncher(Activity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void startLogin() {
        Intent intent = new Intent(activity, GoogleFitActivity.class);
        // true selects login; startLogout sends false in the same extra.
        intent.putExtra("GOOGLE_FIT_LOGIN_SELECTION", true);
        // Each call makes a new Messenger, but every one of them targets the same Handler.
        intent.putExtra("GOOGLE_FIT_HANDLER", new Messenger(handler));
        activity.startActivity(intent);
    }

    @Override
    public void startLogout() {
        Intent intent = new Intent(activity, GoogleFitActivity.class);
        intent.putExtra("GOOGLE_FIT_LOGIN_SELECTION", false);
        intent.putExtra("GOOGLE_FIT_HANDLER", new Messenger(handler));
        activity.startActivity(intent);
    }
}
