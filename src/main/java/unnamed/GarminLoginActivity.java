package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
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
        flow = new GarminLoginFlow(this, webView, this);
        flow.start();
    }

    @Override
    public void onAccessTokenReceived(GarminDevice device) {
        PreferenceStore store = new PreferenceStore(this);
        store.setGarminDevice(true);
        store.setGarminAccessToken(device.accessToken);
        store.setGarminSecretKey(device.accessSecret);
        TrackerSource.record(this, TrackerSource.GARMIN, device.accessToken, device.accessSecret, new VoidErrorCallback() {
            @Override
            public void onSuccess() {
                send(111);
            }

            @Override
            public void onError(String error) {
                send(RESULT_CANCELED);
            }
        });
    }

    @Override
    public void onLoginFailed() {
        send(RESULT_CANCELED);
    }

    @Override
    public void onLoginStarted() {
    }

    @Override
    public void onLoginFinished() {
    }

    private void send(int result) {
        Message message = Message.obtain();
        message.arg1 = 300;
        message.arg2 = result;
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (flow.progressDialog.isShowing()) {
            flow.progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
