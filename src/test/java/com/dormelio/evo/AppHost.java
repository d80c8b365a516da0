/*
 * Keeps what lives across tests in one JVM in statics: the single LocalRestServer and the last
 * Robolectric application seen. Tests reach the server through start, directly or via state or
 * signIn. endEarlierWork, called from start and startWorkManager, treats a new application as a
 * new test. signIn seeds an account and a session the way a finished login leaves them, and
 * idleUntil is the shared wait that lets answers arrive on the main looper.
 */
package com.dormelio.evo;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import androidx.startup.InitializationProvider;

import com.dormelio.evo.localserver.LocalRestServer;
import com.dormelio.evo.localserver.ServerState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import unnamed.ApiManager;
import unnamed.DeviceIdProvider;
import unnamed.PreferenceStore;

/**
 * Test host: runs the local REST server (stubs/server) once per JVM and points the app at it
 * through its default-URL setting (PreferenceStore.DEFAULT_BASE_URL_KEY / DEFAULT_NOTIFICATION_URL_KEY),
 * which the app asks for the current URLs.
 */
public final class AppHost {
    private static LocalRestServer server;
    private static Context lastApplication;

    private AppHost() {
    }

    /**
     * Starts the server (once), gives the device an ANDROID_ID (a phone always has one; Robolectric
     * leaves it null) and, once per application, sets the default-URL setting to the server; the
     * app builds its API client from it on its own.
     */
    public static synchronized LocalRestServer start() {
        // Set on every call, since each test gets a new application with empty settings.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric-device-1");
        try {
            if (server == null) {
                // Created once and reused by all later tests in the JVM, so accounts and sessions
                // seeded earlier stay in its state.
                server = new LocalRestServer().start();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Context app = RuntimeEnvironment.getApplication();
        // Earlier tests' workers are finished before this test's settings are written.
        endEarlierWork();
        SharedPreferences prefs = new PreferenceStore(app).sharedPreferences;
        // Written only when absent, so repeated calls within one test keep the URLs already set.
        if (!prefs.contains(PreferenceStore.DEFAULT_BASE_URL_KEY)) {
            prefs.edit().putString(PreferenceStore.DEFAULT_BASE_URL_KEY, server.baseUrl())
                    .putString(PreferenceStore.DEFAULT_NOTIFICATION_URL_KEY, server.notificationUrl()).commit();
        }
        return server;
    }

    /**
     * A new test is a new process: the workers an earlier test's WorkManager still runs (a base-URL
     * refresh rebuilds the shared API client from that test's settings) are let finish first.
     */
    private static synchronized void endEarlierWork() {
        // The same application means the same test, whose earlier work has already been ended.
        if (RuntimeEnvironment.getApplication() == lastApplication) {
            return;
        }
        lastApplication = RuntimeEnvironment.getApplication();
        androidx.work.impl.WorkManagerImpl earlier = androidx.work.impl.WorkManagerImpl.getInstance();
        // Only an ExecutorService can be shut down and awaited; any other executor is left as it
        // is.
        if (earlier != null && earlier.getConfiguration().getExecutor() instanceof java.util.concurrent.ExecutorService) {
            java.util.concurrent.ExecutorService workers = (java.util.concurrent.ExecutorService) earlier.getConfiguration().getExecutor();
            workers.shutdown();
            try {
                // Waits up to 10 seconds, and the test goes on even if workers are still running
                // then.
                workers.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stores the given URLs under BASE_URL_KEY / NOTIFICATION_URL_KEY (URLs the app got earlier) and refreshes the API client. */
    public static void pointAt(String baseUrl, String notificationUrl) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so refreshTokens below already reads the new URLs.
        new PreferenceStore(app).sharedPreferences.edit()
                .putString(PreferenceStore.BASE_URL_KEY, baseUrl)
                .putString(PreferenceStore.NOTIFICATION_URL_KEY, notificationUrl)
                .commit();
        ApiManager.getInstance().refreshTokens(app);
    }

    public static ServerState state() {
        // Goes through start, so the server exists and the URLs are set before the state is used.
        return start().state;
    }

    /**
     * Creates an account on the server for this device, opens a session and stores its token as the
     * app does after logging in (setEvoSessionToken, logged-in flag, refreshTokens).
     */
    public static ServerState.User signIn(String email, String password, boolean tncAccepted) {
        Context app = RuntimeEnvironment.getApplication();
        ServerState state = state();
        // The account gets the id the app itself reports for this device.
        ServerState.User user = state.addUser(email, password, new DeviceIdProvider(app).getDeviceId());
        user.tncAccepted = tncAccepted;
        PreferenceStore prefs = new PreferenceStore(app);
        // openSession returns the token the server accepts until its sessions are cleared.
        prefs.setEvoSessionToken(state.openSession(user));
        prefs.setUserLoggedIn(true);
        // The client is refreshed after the token is stored, in the same order the app uses after
        // a login.
        ApiManager.getInstance().refreshTokens(app);
        return user;
    }

    /** Idles the main looper (where Retrofit delivers answers) until the condition holds or the time is up. */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMillis) {
        // The deadline is checked after the condition, so the condition gets at least one try even
        // with a timeout of zero. Each round idles the main looper, checks, then sleeps 10 ms so
        // network threads can deliver.
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (true) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Any exception from the condition, or an interrupt during the sleep, becomes an
            // IllegalStateException and fails the test.
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds, for at most 5 s. */
    public static boolean idleUntil(Callable<Boolean> condition) {
        return idleUntil(condition, 5000);
    }

    /**
     * Starts WorkManager as the manifest's androidx.startup provider does on a device, in a new
     * process: WorkManager and androidx.startup keep their first instances (bound to the first
     * test's application) in statics. The network is a validated one, as WorkManager's CONNECTED
     * constraint wants on API 26+.
     */
    public static void startWorkManager() {
        endEarlierWork();
        try {
            // Clears the static default instances of WorkManagerImpl and AppInitializer, so the
            // next initialization binds to this test's application.
            for (Class<?> c : new Class<?>[] {androidx.work.impl.WorkManagerImpl.class, androidx.startup.AppInitializer.class}) {
                java.lang.reflect.Field instance = c.getDeclaredField(c == androidx.startup.AppInitializer.class ? "sInstance" : "sDefaultInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Also clears WorkManager's delegate and its constraint tracker instance.
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        androidx.work.impl.constraints.trackers.Trackers.setInstance(null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network with the validated capability meets the CONNECTED constraint, so network work
        // can run.
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        // Running the startup provider under the app's androidx-startup authority initializes
        // WorkManager as it would on a device.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.dormelio.evo.androidx-startup");
    }
}
