/*
 * Connects the app to Google Fit outside any screen. A GoogleApiClient is built once per instance
 * with the history and config APIs and two read scopes, and readData connects it only when it is
 * needed. The static helpers never touch a client. They enqueue or stop the periodic
 * GoogleFitWorker and clear the stored Google Fit keys. readData blocks while it connects and
 * reads, so it must run on a background thread. Every failure yields null, and only connection
 * failures reach the optional listener.
 */
package unnamed;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dormelio.evo.googlefit.manager.workmanager.worker.GoogleFitWorker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Google Fit session outside any screen: schedules the periodic GoogleFitWorker and reads the
 * user's history for it.
 */
public class FitSession {
    /**
     * Stays unconnected until the first readData call, which then leaves it connected for later
     * calls.
     */
    public GoogleApiClient apiClient;
    public Logger logger = LoggerFactory.getLogger(FitSession.class);
    /**
     * Optional. When null, a connection failure is only logged.
     */
    public GoogleFitListener listener;
    final Context context;

    public FitSession(Context context) {
        // The application context is kept and used for the client, so the session never holds an
        // activity.
        this.context = context.getApplicationContext();
        apiClient = new GoogleApiClient.Builder(context.getApplicationContext())
                .addApi(Fitness.HISTORY_API)
                .addApi(Fitness.CONFIG_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.read"))
                .build();
    }

    /** Google Fit was connected: start syncing. */
    public static void start(Context context) {
        // Only schedules the worker; no connection is made here.
        scheduleSync(context);
    }

    /** Google Fit was disconnected: stop syncing. */
    public static void stop(Context context) {
        new GoogleFitWorkManager().stopWorkManager();
    }

    /** Schedules the hourly sync, keeping an already scheduled one. */
    public static void scheduleSync(Context context) {
        // Runs wait until the device has a network connection.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(GoogleFitWorker.class, 1, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build();
        // KEEP means that if work under GoogleFitWorkManager's workName already exists, this
        // request is dropped and the existing schedule and its timing stay as they are.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(new GoogleFitWorkManager().workName, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /** Forgets the Google Fit choice and the last sync time. */
    public static void clearState(Context context) {
        // commit writes synchronously, so both keys are gone when this method returns.
        new SessionPreferences(context.getApplicationContext()).preferences.edit()
                .remove("GOOGLE_FIT")
                .remove("GOOGLE_FIT_LAST_SYNC")
                .commit();
    }

    /**
     * Reads the request on the calling (background) thread; null when Google Fit cannot be
     * reached or refuses.
     */
    public DataReadResult readData(DataReadRequest request) {
        // Waits up to one minute for the connection. GoogleApiClient does not allow
        // blockingConnect on the main thread.
        if (!apiClient.isConnected()) {
            ConnectionResult connection = apiClient.blockingConnect(1, TimeUnit.MINUTES);
            if (!connection.isSuccess()) {
                logger.error("Google Fit connection failed: " + connection);
                if (listener != null) {
                    listener.onGoogleFitFailure(connection.toString());
                }
                return null;
            }
        }
        // Waits up to one minute for the read. A failed status is only logged; the listener is not
        // told.
        DataReadResult result = Fitness.HistoryApi.readData(apiClient, request).await(1, TimeUnit.MINUTES);
        if (!result.getStatus().isSuccess()) {
            logger.error("Google Fit read failed: " + result.getStatus());
            return null;
        }
        return result;
    }

    public interface GoogleFitListener {
        void onGoogleFitFailure(String message);

        void onGoogleSignOut();
    }
}
