// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (play-services-base).
// Connections are answered by PlayServicesStandIn; results arrive on the main thread as on a device.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.PlayServicesStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleApiClient {
    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private FragmentActivity autoManageActivity;
    private volatile int state = DISCONNECTED;

    GoogleApiClient(Builder builder) {
        callbacks = builder.callbacks;
        failedListeners = builder.failedListeners;
        autoManageActivity = builder.autoManageActivity;
    }

    public void connect() {
        if (state != DISCONNECTED) {
            return;
        }
        state = CONNECTING;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state != CONNECTING) {
                    return;
                }
                int answer = PlayServicesStandIn.signInAnswer;
                if (answer == ConnectionResult.SUCCESS) {
                    state = CONNECTED;
                    PlayServicesStandIn.fitEnabled = true;
                    for (ConnectionCallbacks c : new ArrayList<>(callbacks)) {
                        c.onConnected(null);
                    }
                } else {
                    state = DISCONNECTED;
                    for (OnConnectionFailedListener l : new ArrayList<>(failedListeners)) {
                        l.onConnectionFailed(new ConnectionResult(answer));
                    }
                }
            }
        });
    }

    /** Connects on the calling (non-main) thread and returns the outcome. */
    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        // Timeout is ignored, no callbacks run and no main-thread check is made here, unlike Play
        // services, which throws when blockingConnect is called on the main thread.
        int answer = PlayServicesStandIn.signInAnswer;
        state = answer == ConnectionResult.SUCCESS ? CONNECTED : DISCONNECTED;
        return new ConnectionResult(answer);
    }

    public void disconnect() {
        state = DISCONNECTED;
    }

    public boolean isConnected() {
        return state == CONNECTED;
    }

    public boolean isConnecting() {
        return state == CONNECTING;
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (autoManageActivity != activity) {
            throw new IllegalStateException("Not auto-managed by this activity");
        }
        autoManageActivity = null;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        FragmentActivity autoManageActivity;

        public Builder(Context context) {
        }

        /**
         * The API is not recorded and build never asks for one, unlike Play services, whose build
         * throws when no API was added.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        /** The client connects when the activity is started and disconnects when it stops. */
        public Builder enableAutoManage(FragmentActivity activity, int clientId, OnConnectionFailedListener listener) {
            if (clientId < 0) {
                throw new IllegalArgumentException("clientId must be non-negative");
            }
            autoManageActivity = activity;
            if (listener != null) {
                failedListeners.add(listener);
            }
            return this;
        }

        public GoogleApiClient build() {
            final GoogleApiClient client = new GoogleApiClient(this);
            if (autoManageActivity != null) {
                // Only one connect is posted at build; the activity's start and stop are not
                // followed, unlike Play services, which connects on start and disconnects on stop.
                client.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        client.connect();
                    }
                });
            }
            return client;
        }
    }
}
