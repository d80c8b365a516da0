/*
 * Registers the device's Firebase messaging token with the server through
 * ApiRepository.registerDevice when it is new or has changed, then reports the outcome to a
 * caller-supplied listener. getInstance gives one shared instance; start stores the listener,
 * creates the "general" notification channel and calls sendToken. sendToken reads the token,
 * retries after ten seconds while it is empty, and compares it with the copy saved in
 * PreferenceStore. The manager passes itself as the FcmTokenListener, so onTokenSent saves the
 * token, refreshes ApiManager tokens and forwards the result, while onTokenError only clears the
 * flag and forwards.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.dormelio.evo.R;
import com.dormelio.evo.application.EvoApplication;
import com.google.firebase.iid.FirebaseInstanceId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FcmTokenManager implements FcmTokenListener {

    /**
     * Volatile so the unlocked first check in getInstance never sees a partly built instance.
     */
    private static volatile FcmTokenManager instance;
    private Logger logger = LoggerFactory.getLogger(FcmTokenManager.class);
    private FcmTokenListener listener;
    private PreferenceStore prefs;
    /**
     * True while a first-time registration is outstanding; sendToken returns at once while it is
     * set, and both listener callbacks clear it.
     */
    private boolean syncing = false;
    private boolean retrying = false;
    /**
     * Last token read by sendToken; onTokenSent saves this value, so it must still hold the token
     * that was sent.
     */
    private String token;

    private FcmTokenManager() {
        //prevent from the reflection api.
        if (instance != null) {
            throw new RuntimeException("Reflection not allowed");
        }

    }

    public static FcmTokenManager getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) { //if there is no instance available... create new one
            synchronized (FcmTokenManager.class) {
                if (instance == null) {
                    instance = new FcmTokenManager();
                }
            }
        }

        return instance;
    }

    public final void start(Context context, FcmTokenListener fcmTokenListener) {
        // Replaced on every call, so only the listener from the latest start receives results.
        listener = fcmTokenListener;

        createNotificationChannel(context);

        sendToken(context);
    }

    public static void createNotificationChannel(Context context) {
        // As of Android O: Creating the same notification channel multiple times will have
        // no effect after the first call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            NotificationChannel channel = new NotificationChannel("general",
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);

            // Register the channel with the system
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService can return null, in which case no channel is created.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public final void sendToken(Context context) {
        logger.info("sendFcmToken");

        if (syncing) {
            logger.info("inProgress so ignoring");
            return;
        }

        // prefs is only assigned here, so onTokenSent depends on sendToken having run first.
        prefs = new PreferenceStore(context);
        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();

        // Use the cached token and ask for a sync when it is missing or stale.
        StoredToken result = firebaseInstanceId.d();
        if (result == null || result.needsRefresh(firebaseInstanceId.d.b())) {
            firebaseInstanceId.b();
        }
        // With no result the token is null, which sends control into the retry branch below.
        token = result != null ? result.token : null;

        if (TextUtils.isEmpty(token)) {
            // Retries every 10000 ms (10 seconds) on the calling thread's Looper until a non-empty
            // token appears. One retry loop runs at a time, and it holds only the application
            // context.
            if (retrying) {
                return;
            }
            retrying = true;
            final Context appContext = context.getApplicationContext();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared before calling sendToken so that call can schedule the next retry if
                    // the token is still empty.
                    retrying = false;
                    sendToken(appContext);
                }
            }, 10000);
        } else {

            // Empty stored token means a first send, a different one means a resend, and an equal
            // one means nothing to do.
            final String fcmStored = prefs.getFcmToken();
            if (TextUtils.isEmpty(fcmStored)) {
                logger.info("Sending FCM token for the first time");
                // This manager is the callback, so the server's answer comes back to onTokenSent
                // or onTokenError.
                new ApiRepository(context).registerDevice(this, "ANDROID", token, new DeviceIdProvider(context).getDeviceId());
                syncing = true;
            } else if (!fcmStored.equals(token)) {
                logger.info("Found FCM token has changed so sending the latest");
                new ApiRepository(context).registerDevice(this, "ANDROID", token, new DeviceIdProvider(context).getDeviceId());
            } else {
                logger.info("Latest FCM token is found to be in sync with server so ignoring");
            }
        }
    }

    @Override
    public final void onTokenSent() {
        syncing = false;
        // The token is saved only after the server accepts it, so after a failure the stored value
        // differs and the next sendToken tries again.
        prefs.setFcmToken(token);

        // Uses the application context from EvoApplication, not the context passed to start.
        ApiManager.getInstance().refreshTokens(EvoApplication.getInstance().getApplicationContext());
        if (listener != null) {
            listener.onTokenSent();
        }

    }

    @Override
    public final void onTokenError(String message) {
        syncing = false;
        if (listener != null) {
            listener.onTokenError(message);
        }
    }
}
