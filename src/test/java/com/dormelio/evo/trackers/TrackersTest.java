/*
 * Tests for connecting fitness trackers from TrackerActivity, run on real screens under
 * Robolectric against the user AppHost signs in. setUp signs in one user whose dataSources the
 * tests read through source(). It also resets PlayServicesStandIn's static sign-in answer and
 * history, which would otherwise carry over between tests; tearDown clears the history again. A
 * test opens the tracker screen with openTrackers and clicks a tracker through choose, which
 * builds the screen the click started. It then checks preferences, the server's records and
 * WorkManager's unique work. The sync test enqueues GoogleFitWorker directly and counts what the
 * server received.
 */
package com.dormelio.evo.trackers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dormelio.evo.AppHost;
import com.dormelio.evo.HomeActivity;
import com.dormelio.evo.R;
import com.dormelio.evo.ReviewProfileInfoActivity;
import com.dormelio.evo.TrackerActivity;
import com.dormelio.evo.googlefit.manager.workmanager.worker.GoogleFitWorker;
import com.dormelio.evo.googlefit.ui.GoogleFitActivity;
import com.dormelio.evo.localserver.ServerState;
import com.fitbit.authentication.FitbitSignInStandIn;
import com.garmin.connect.GarminConnectStandIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.PlayServicesStandIn;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import unnamed.OAuthInitializer;
import unnamed.PreferenceStore;
import unnamed.SessionPreferences;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {
    private Application app;
    private ServerState.User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.startWorkManager();
        user = AppHost.signIn("fit@example.com", "Secret1!", true);
        PlayServicesStandIn.signInAnswer = ConnectionResult.SUCCESS;
        PlayServicesStandIn.history.clear();
    }

    @After
    public void tearDown() {
        PlayServicesStandIn.history.clear();
    }

    private TrackerActivity openTrackers() {
        return openTrackers(HomeActivity.class);
    }

    private TrackerActivity openTrackers(Class<?> from) {
        // CLASS_NAME names the screen the trackers were opened from. HomeActivity is the default,
        // and the Garmin test passes ReviewProfileInfoActivity to take the sign-up path.
        Intent intent = new Intent(app, TrackerActivity.class).putExtra("CLASS_NAME", from.getName());
        return Robolectric.buildActivity(TrackerActivity.class, intent).setup().get();
    }

    /** The next screen of that class started since the last look. */
    private Intent started(Class<?> screen) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so intents of other classes are
        // skipped and lost. The result is null once the queue runs dry without a match.
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !screen.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Clicks a tracker and starts the screen it opens, as the system would. */
    private <T extends Activity> T choose(TrackerActivity trackers, int button, Class<T> opened) {
        trackers.findViewById(button).performClick();
        // Takes the first intent started since the last look. If the click started nothing, the
        // next line throws on the null intent.
        Intent intent = shadowOf(trackers).getNextStartedActivity();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        // Robolectric only records started intents, so the test builds the opened screen itself
        // from the same intent.
        return Robolectric.buildActivity(opened, intent).setup().get();
    }

    /** The server's record for a data source: {token, secret}. */
    private String[] source(String name) {
        // Returns the first record with that dataSource name, with null for a missing oauthToken
        // or oauthSecret. No record at all gives null, and indexing that result then throws.
        for (JsonElement e : user.dataSources) {
            JsonObject o = e.getAsJsonObject();
            if (name.equals(o.get("dataSource").getAsString())) {
                return new String[]{o.has("oauthToken") ? o.get("oauthToken").getAsString() : null,
                        o.has("oauthSecret") ? o.get("oauthSecret").getAsString() : null};
            }
        }
        return null;
    }

    private boolean googleFitFlag() {
        // Reads the GOOGLE_FIT flag from SessionPreferences, which is false when it was never set.
        return new SessionPreferences(app).preferences.getBoolean("GOOGLE_FIT", false);
    }

    @Test
    public void connectingGoogleFitRecordsItAsTheSourceAndSchedulesTheSync() throws Exception {
        TrackerActivity trackers = openTrackers();
        GoogleFitActivity fit = choose(trackers, R.id.activity_tracker_button_google_fit, GoogleFitActivity.class);
        // The body-sensor explanation first; the user accepts it and then grants the permission.
        DialogFragment explanation = (DialogFragment) fit.getSupportFragmentManager().findFragmentByTag("PermissionDialogFragment");
        // Accepting the explanation is what makes the activity request BODY_SENSORS, which the
        // next line checks.
        explanation.getDialog().findViewById(R.id.ok_text).performClick();
        assertEquals(Manifest.permission.BODY_SENSORS, shadowOf(fit).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the request but never answers it. The test therefore grants the
        // permission on the application and delivers the result itself, using the recorded request
        // code.
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        fit.onRequestPermissionsResult(shadowOf(fit).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.BODY_SENSORS}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});

        // The Google Fit result (200/111) reaches the Google Fit branch, not Garmin's (300).
        assertTrue(AppHost.idleUntil(() -> trackers.isFinishing()));
        assertTrue(fit.isFinishing());
        assertTrue(googleFitFlag());
        assertTrue(new PreferenceStore(app).isGoogleFitEnabled());
        // The GoogleFit record exists without a token, while the Garmin-OAUTH record keeps "dummy"
        // as its token.
        assertTrue(source("GoogleFit") != null && source("GoogleFit")[0] == null);
        assertEquals("dummy", source("Garmin-OAUTH")[0]);
        // Exactly one job sits under the unique name, so connecting queued no duplicate.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("GoogleFitWorkManager").get().size());
    }

    @Test
    public void failedGoogleFitSignInShowsTheNoticeAndLinksNothing() {
        // With the permission already granted, no explanation is accepted before the sign-in
        // answer is used.
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        // Sign-in reports CANCELED, which must surface as the NoticeDialogFragment awaited below.
        PlayServicesStandIn.signInAnswer = ConnectionResult.CANCELED;
        TrackerActivity trackers = openTrackers();
        GoogleFitActivity fit = choose(trackers, R.id.activity_tracker_button_google_fit, GoogleFitActivity.class);
        assertTrue(AppHost.idleUntil(() -> fit.getSupportFragmentManager().findFragmentByTag("NoticeDialogFragment") != null));

        DialogFragment notice = (DialogFragment) fit.getSupportFragmentManager().findFragmentByTag("NoticeDialogFragment");
        notice.getDialog().findViewById(R.id.ok_text).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null));

        assertEquals(app.getString(R.string.text_tracker_setup_failed), ShadowToast.getTextOfLatestToast());
        // The trackers screen stays open, the flag stays false and the server holds no data source
        // at all.
        assertFalse(trackers.isFinishing());
        assertFalse(googleFitFlag());
        assertEquals(0, user.dataSources.size());
    }

    @Test
    public void disconnectingGoogleFitUndoesTheLink() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        TrackerActivity trackers = openTrackers();
        // Connects Google Fit first; the only check is that the trackers screen finishes.
        choose(trackers, R.id.activity_tracker_button_google_fit, GoogleFitActivity.class);
        assertTrue(AppHost.idleUntil(() -> trackers.isFinishing()));

        // Picking the phone next disconnects Google Fit.
        TrackerActivity again = openTrackers();
        again.findViewById(R.id.activity_tracker_button_phone).performClick();
        assertTrue(AppHost.idleUntil(() -> again.isFinishing()));
        // Picking the phone starts GoogleFitActivity again to disconnect. Any other screens
        // started meanwhile are skipped.
        Intent disconnect = started(GoogleFitActivity.class);
        Robolectric.buildActivity(GoogleFitActivity.class, disconnect).setup();
        // The connector disables Google Fit 1.5 s after connecting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(AppHost.idleUntil(() -> !googleFitFlag()));

        // After disconnecting, PlayServicesStandIn has Fit off, the phone is the tracker, the
        // GoogleFit record's token is "dummy" and the sync job has finished.
        assertFalse(PlayServicesStandIn.fitEnabled);
        assertTrue(new PreferenceStore(app).isUseMyPhone());
        assertEquals("dummy", source("GoogleFit")[0]);
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("GoogleFitWorkManager").get().get(0).getState().isFinished());
    }

    /**
     * Builds one aggregated bucket over [start, end] in milliseconds with two derived-type data
     * sets. One is a step-count delta of steps; the other is an activity summary of one segment
     * with the given activity and its duration in milliseconds. The int duration limits
     * activityMillis to about 24.8 days.
     */
    private static Bucket bucket(long start, long end, int steps, int activity, int activityMillis) {
        DataSource stepSource = new DataSource.Builder().setDataType(DataType.AGGREGATE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_DERIVED).build();
        DataSet stepSet = DataSet.create(stepSource);
        DataPoint stepPoint = stepSet.createDataPoint().setTimeInterval(start, end, TimeUnit.MILLISECONDS);
        stepPoint.getValue(Field.FIELD_STEPS).setInt(steps);
        stepSet.add(stepPoint);
        DataSource summarySource = new DataSource.Builder().setDataType(DataType.AGGREGATE_ACTIVITY_SUMMARY)
                .setType(DataSource.TYPE_DERIVED).build();
        DataSet summarySet = DataSet.create(summarySource);
        DataPoint summary = summarySet.createDataPoint().setTimeInterval(start, end, TimeUnit.MILLISECONDS);
        summary.getValue(Field.FIELD_ACTIVITY).setInt(activity);
        summary.getValue(Field.FIELD_DURATION).setInt(activityMillis);
        summary.getValue(Field.FIELD_NUM_SEGMENTS).setInt(1);
        summarySet.add(summary);
        return new Bucket(start, end, Arrays.asList(stepSet, summarySet));
    }

    private void runSync() throws Exception {
        // A one-off request, apart from the unique "GoogleFitWorkManager" job, so each call runs
        // the worker exactly once.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GoogleFitWorker.class).build();
        WorkManager.getInstance(app).enqueue(request);
        // Waits up to 10 s for SUCCEEDED. A failed or retried run leaves the wait to time out, and
        // the assertion then fails.
        assertTrue(AppHost.idleUntil(() -> WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState()
                == WorkInfo.State.SUCCEEDED, 10000));
    }

    /** Step counts the server received from Google Fit (srcId 3000), over all uploads. */
    private int uploadedSteps(int[] items) {
        int total = 0;
        // Resetting items[0] makes the count cover this call only.
        items[0] = 0;
        for (JsonObject body : AppHost.state().allAddData()) {
            for (JsonElement data : body.getAsJsonObject("dataBlob").getAsJsonArray("data")) {
                // Entries with any srcId other than 3000 are skipped.
                if (data.getAsJsonObject().get("srcId").getAsInt() != 3000) {
                    continue;
                }
                for (JsonElement monitor : data.getAsJsonObject().getAsJsonArray("monitor")) {
                    for (JsonElement step : monitor.getAsJsonObject().getAsJsonArray("stepCount")) {
                        // Each stepCount entry counts as one item: the two buckets give 1200 + 300
                        // = 1500 over 2 items.
                        total += step.getAsJsonObject().get("stepCount").getAsInt();
                        items[0]++;
                    }
                }
            }
        }
        return total;
    }

    @Test
    public void googleFitSyncUploadsEachItemOnce() throws Exception {
        // Google Fit is marked enabled directly, without going through the connect screens.
        new SessionPreferences(app).setGoogleFitEnabled(true);
        long now = System.currentTimeMillis();
        long hour = TimeUnit.HOURS.toMillis(1);
        // Midnight is not crossed: the first run reads from today 00:01:01.
        long base = Math.max(now - 3 * hour, startOfToday() + TimeUnit.MINUTES.toMillis(2));
        // A quarter-hour bucket with 1200 steps, activity 7, and all 900000 ms as activity time.
        PlayServicesStandIn.history.add(bucket(base, base + hour / 4, 1200, 7, (int) (hour / 4)));
        runSync();
        int[] items = new int[1];
        // The waits pass a throwaway array, so the shared items array is filled only by the final
        // count.
        assertTrue(AppHost.idleUntil(() -> uploadedSteps(new int[1]) == 1200, 10000));

        // Newer data arrives; the next run sends it and not the first item again.
        Thread.sleep(5);
        long later = System.currentTimeMillis();
        PlayServicesStandIn.history.add(bucket(later - 1000, later, 300, 7, 1000));
        runSync();
        assertTrue(AppHost.idleUntil(() -> uploadedSteps(new int[1]) >= 1500, 10000));
        // After the total reaches 1500, 200 ms more gives any repeated upload of the first item
        // time to arrive. The exact total and item count below would then catch it.
        Thread.sleep(200);
        assertEquals(1500, uploadedSteps(items));
        assertEquals(2, items[0]);
    }

    /**
     * Local midnight of today in the default time zone.
     */
    private static long startOfToday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void authorisingFitbitStoresTheTokenAndRecordsIt() {
        TrackerActivity trackers = openTrackers();
        // Kept as a plain Activity, since only the WebView inside it is used.
        Activity login = choose(trackers, R.id.activity_tracker_button_fitbit, unnamed.FitbitLoginActivity.class);
        // The login screen's content view has the WebView as its first child.
        WebView page = (WebView) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        String authorize = shadowOf(page).getLastLoadedUrl();
        // The first page loaded is Fitbit's OAuth 2 authorize page.
        assertTrue(authorize.startsWith("https://www.fitbit.com/oauth2/authorize?"));

        // Hands the page's WebViewClient the URL that FitbitSignInStandIn.accept builds from the
        // authorize URL and "4XYZ". This is the path a redirect after sign-in takes.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, FitbitSignInStandIn.accept(authorize, "4XYZ"));
        assertTrue(AppHost.idleUntil(() -> trackers.isFinishing()));

        // started() drains the queue up to HomeActivity, so the check passes however many other
        // screens came first.
        assertTrue(started(HomeActivity.class) != null);
        String token = OAuthInitializer.getAuthToken().token;
        assertTrue(new PreferenceStore(app).isFitBitEnabled());
        // The server's FitBit record holds the token OAuthInitializer now keeps, with "4XYZ" as
        // its secret.
        assertEquals(token, source("FitBit")[0]);
        assertEquals("4XYZ", source("FitBit")[1]);
    }

    @Test
    public void authorisingGarminDuringSignUpStoresTheTokenAndGoesHome() {
        // Opened from ReviewProfileInfoActivity, the sign-up path; the intermediate flag checked
        // below reflects this.
        TrackerActivity trackers = openTrackers(ReviewProfileInfoActivity.class);
        Activity login = choose(trackers, R.id.activity_tracker_button_garmin, unnamed.GarminLoginActivity.class);
        WebView page = (WebView) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        // The loaded URL may still be null when setup returns, hence the wait before reading it.
        assertTrue(AppHost.idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null));
        String confirm = shadowOf(page).getLastLoadedUrl();
        assertTrue(confirm.startsWith("https://connect.garmin.com/oauthConfirm?oauth_token="));
        // Reads the request token back from the confirm URL and passes it to
        // GarminConnectStandIn.confirm together with "EVO".
        String requestToken = android.net.Uri.parse(confirm).getQueryParameter("oauth_token");

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, GarminConnectStandIn.confirm(requestToken, "EVO"));
        assertTrue(AppHost.idleUntil(() -> trackers.isFinishing()));

        // Coming from sign-up, HomeActivity is started with isIntermediate set to true.
        assertTrue(started(HomeActivity.class).getBooleanExtra("isIntermediate", false));
        PreferenceStore prefs = new PreferenceStore(app);
        assertTrue(prefs.isGarminDevice());
        // The stored Garmin access token and secret key match the server's Garmin-OAUTH record,
        // which no longer holds "dummy", while the FitBit record still does.
        assertEquals(prefs.sharedPreferences.getString("garminAccessToken", null), source("Garmin-OAUTH")[0]);
        assertEquals(prefs.sharedPreferences.getString("garminSecretKey", null), source("Garmin-OAUTH")[1]);
        assertFalse("dummy".equals(source("Garmin-OAUTH")[0]));
        assertEquals("dummy", source("FitBit")[0]);
    }
}
