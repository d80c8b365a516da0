/*
 * Groups the interfaces the Google Fit connection code shares: a listener that connects and
 * disconnects, a view told of connection outcomes, a host screen, and dialog lifecycle callbacks.
 * GoogleFitConnector implements ConnectionListener and reports to a ConnectView.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public interface GoogleFitContract {
    public interface ConnectionListener {
        void connect();

        void disconnect();
    }

    interface ConnectView {
        void onConnectionSuspended();

        void onLoginSuccess(Context context);

        void onDisconnected(Context context);

        void showLoginFailureDialog(FragmentManager fragmentManager);
    }

    /**
     * The screen hosting the connection: prepareView before a result is handled, finishView after.
     */
    interface FitView {
        void prepareView();

        void finishView();
    }

    public interface DialogCallbacks {
        void onStarted();

        void onStopped();

        void onCancel();

        void onError();

        void onFinish();
    }
}
