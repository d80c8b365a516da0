/*
 * Gives GarminLoginFlow a WebView to drive and receives its outcome through the
 * GarminLoginCallback methods. On success the device fields are stored, then the access token and
 * secret go to TrackerSource.recordAndReply with flow code 300. On failure RESULT_CANCELED is sent
 * straight back. The start and finish notifications are ignored.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Messenger;
import android.webkit.WebView;

/**
 * Hosts Garmin's sign-in (GarminLoginFlow) and reports to LauncherFactory's handler through the
 * GARMIN_HANDLER messenger: 300/111 linked, 300/0 not. The link is kept in PreferenceStore and
 * recorded on the server (provision data).
 */
public class GarminLoginActivity extends Activity implements GarminLoginCallback {
    GarminLoginFlow flow;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = getIntent().getParcelableExtra("GARMIN_HANDLER");
        WebView webView = new WebView(this);
        setContentView(webView);
        // The flow is created here, and onDestroy relies on it existing.
        flow = new GarminLoginFlow(this, webView, this);
        flow.start();
    }

    @Override
    public void onAccessTokenReceived(GarminDevice device) {
        PreferenceStore store = new PreferenceStore(this);
        store.setGarminDevice(true);
        store.setGarminAccessToken(device.accessToken);
        store.setGarminSecretKey(device.accessSecret);
        TrackerSource.recordAndReply(this, TrackerSource.GARMIN, device.accessToken, device.accessSecret, messenger, 300);
    }

    @Override
    public void onLoginFailed() {
        TrackerSource.reply(this, messenger, 300, RESULT_CANCELED);
    }

    @Override
    public void onLoginStarted() {
    }

    @Override
    public void onLoginFinished() {
    }

    @Override
    protected void onDestroy() {
        // The flow's progress dialog is dismissed before the activity's window goes away, so it
        // does not outlive it.
        if (flow.progressDialog.isShowing()) {
            flow.progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
