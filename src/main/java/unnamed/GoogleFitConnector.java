/*
 * Connects to Google Fit for a host activity and reports to a ConnectView. connect builds a
 * GoogleApiClient with the history, recording, sessions and config APIs and four fitness scopes,
 * auto-managed on the activity. When the activity's intent has GOOGLE_FIT_LOGIN_SELECTION set to
 * true, a connection counts as a login success. Otherwise, after a delay, the connection is used
 * to disable Fit, and then the client is torn down and disconnection reported. A connection result
 * whose text contains CANCELED tears the client down and shows a failure dialog.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;

public class GoogleFitConnector implements ResultCallback<Status>, GoogleFitContract.ConnectionListener {
    private GoogleFitContract.ConnectView view;
    /**
     * Null until connect builds it; set back to null after the delayed disable or a CANCELED
     * connection result, so each use checks it first.
     */
    private GoogleApiClient fitClient;
    private FragmentActivity activity;


    public GoogleFitConnector(FragmentActivity hostActivity, GoogleFitContract.ConnectView view) {

        this.view = view;
        this.activity = hostActivity;

    }

    @Override
    public void onResult(Status status) {
        // No branch changes any state.
        if (status.isSuccess()) {
            GoogleFitConnector.class.getSimpleName();
            status.toString();
        } else if (status.getStatusCode() == 16) {
            GoogleFitConnector.class.getSimpleName();
            status.toString();
        } else if (status.getStatusCode() == 14) {
            GoogleFitConnector.class.getSimpleName();
            status.toString();
        }
    }

    @Override
    public void connect() {
        // Defaults to false when the extra is absent, so a plain launch takes the disable path.
        final boolean isLoginSelection = activity.getIntent().getBooleanExtra("GOOGLE_FIT_LOGIN_SELECTION", false);
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity)
                .addApi(Fitness.HISTORY_API)
                .addApi(Fitness.RECORDING_API)
                .addApi(Fitness.SESSIONS_API)
                .addApi(Fitness.CONFIG_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.read"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.nutrition.read"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.write"))
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        GoogleFitConnector.class.getSimpleName();
                        if (!isLoginSelection) {
                            // The Handler is bound to the looper of the thread running
                            // onConnected, and the runnable fires 1500 ms later.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If a CANCELED result cleared the client during the delay,
                                    // only the view is told of the disconnection.
                                    if (fitClient != null) {
                                        Fitness.ConfigApi.disableFit(fitClient)
                                                .setResultCallback(GoogleFitConnector.this);
                                        try {

                                            // Any exception here is printed and swallowed, so
                                            // disconnect still runs.
                                            fitClient.stopAutoManage(activity);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        fitClient.disconnect();
                                    }
                                    // Cleared in either case before the view is told, with the
                                    // activity as its context.
                                    fitClient = null;
                                    view.onDisconnected(activity);
                                }
                            }, 1500);
                        } else {
                            view.onLoginSuccess(activity);
                        }

                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        view.onConnectionSuspended();
                    }
                });
        GoogleApiClient.OnConnectionFailedListener failedListener = new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                // Only a result whose string contains CANCELED leads to cleanup and the dialog;
                // other failures get no handling here.
                if (result.toString().contains("CANCELED")) {
                    fitClient.stopAutoManage(activity);
                    fitClient.disconnect();
                    fitClient = null;
                    view.showLoginFailureDialog(activity.getSupportFragmentManager());
                }
            }
        };
        // Client id 0 auto-manages the client on this activity, which connects it.
        builder.enableAutoManage(activity, 0, failedListener);
        // Auto-management on the activity drives the connection; connect is called here only when
        // the built client already reports that it is connecting.
        fitClient = builder.build();
        if (fitClient.isConnecting()) {
            GoogleFitConnector.class.getSimpleName();
            fitClient.connect();
        }
    }

    @Override
    public void disconnect() {
        try {
            if (this.fitClient != null) {
                this.fitClient.stopAutoManage(activity);
                this.fitClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
