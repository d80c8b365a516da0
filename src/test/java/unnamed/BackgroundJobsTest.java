/*
 * Robolectric tests for background work: phone motion capture, the nightly sleep sniffer and the
 * base-URL refresh. Motion is fed through ShadowSensorManager to MotionDetector, stored in
 * FitDataStore's accelerometer table and uploaded under srcId 5000. Sniffs are stored in
 * FitDataStore, then grouped into sleep runs by SnifferEndWorker and uploaded under srcId 7000.
 * Sniffer timing follows Joda's fixed clock and the alarms fired from ShadowAlarmManager. That
 * clock setting is global, so every test that fixes it restores the system clock in finally. setUp
 * leaves each test with an empty accelerometer table and no sniffs.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dormelio.evo.AppHost;
import com.dormelio.evo.R;
import com.dormelio.evo.SplashActivity;
import com.dormelio.evo.TrackerActivity;
import com.dormelio.evo.accelerometer.AccelerometerBootReceiver;
import com.dormelio.evo.accelerometer.AccelerometerSchedulingService;
import com.dormelio.evo.localserver.LocalRestServer;
import com.dormelio.evo.localserver.ServerState;
import com.dormelio.evo.sleep.sniffer.SnifferBootReceiver;
import com.dormelio.evo.sleep.sniffer.SnifferEndBroadcastReceiver;
import com.dormelio.evo.sleep.sniffer.SnifferEndWorker;
import com.dormelio.evo.sleep.sniffer.SnifferStartBroadcastReceiver;
import com.dormelio.evo.sleep.sniffer.SnifferWorker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The background jobs (issue 10): phone motion capture, nightly sleep sniffer, base-URL refresh. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private Application app;
    private SensorManager sensorManager;
    private ShadowSensorManager sensors;
    private ShadowAlarmManager alarms;
    /**
     * Local start of today when the test instance is built. JUnit builds one instance per test,
     * and at() counts from this value.
     */
    private final DateTime today = new DateTime().withTimeAtStartOfDay();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.start();
        AppHost.startWorkManager();
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(sensorManager);
        // Only these two sensors are registered, so getDefaultSensor in send finds exactly one of
        // each.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // getInstance runs first so that FitDataStore.database is set before the delete below uses
        // it.
        FitDataStore.getInstance(app);
        FitDataStore.database.delete("accelerometer_table", null, null);
        FitDataStore.clearSniffs();
    }

    private void send(int type, float x, float y, float z) {
        // Builds a three-value event for the default sensor of that type and delivers it to every
        // listener on the shadow manager.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(type)).setValues(new float[] {x, y, z}).build());
    }

    private static int motionRows() {
        // The cursor is closed right after counting.
        Cursor c = FitDataStore.getAccelerometerCursor();
        int n = c.getCount();
        c.close();
        return n;
    }

    private boolean listening(SensorEventListener listener) {
        // Allows up to 5 s for the detector to register with the sensor manager.
        return AppHost.idleUntil(() -> sensors.hasListener(listener), 5000);
    }

    private static JsonObject monitor(JsonObject addData, int srcId) {
        // Reads only the first data entry and its first monitor object, and fails unless that
        // entry has the expected srcId.
        JsonObject data = addData.getAsJsonObject("dataBlob").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(srcId, data.get("srcId").getAsInt());
        return data.getAsJsonArray("monitor").get(0).getAsJsonObject();
    }

    private List<WorkInfo> work(String name) throws Exception {
        // Blocks on the future; get(0) on the result fails if nothing was ever enqueued under that
        // name.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
    }

    @Test
    public void phoneAsTrackerCapturesUploadsAndDeletesMotion() throws Exception {
        ServerState.User user = AppHost.signIn("phone@example.com", "secret123", true);
        MotionDetector detector = MotionDetector.getInstance();

        // Picking the phone sets USE_MY_PHONE, schedules both sniffer alarms, enables
        // AccelerometerBootReceiver and starts listening, as checked below.
        Robolectric.buildActivity(TrackerActivity.class).setup().get()
                .findViewById(R.id.activity_tracker_button_phone).performClick();

        assertTrue(new PreferenceStore(app).isUseMyPhone());
        assertNotNull(alarmFor(SnifferStartBroadcastReceiver.class));
        assertNotNull(alarmFor(SnifferEndBroadcastReceiver.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, AccelerometerBootReceiver.class)));
        assertTrue(listening(detector));
        // One accelerometer reading and two magnetometer readings 5 ms apart yield the two stored
        // rows asserted below.
        send(Sensor.TYPE_ACCELEROMETER, 0.5f, 0.3f, 9.7f);
        send(Sensor.TYPE_MAGNETIC_FIELD, 20f, 5f, -40f);
        Thread.sleep(5);
        send(Sensor.TYPE_MAGNETIC_FIELD, 21f, 4f, -41f);
        // Advances the detector handler's looper by the configured read duration, so work posted
        // for the end of a read gets to run.
        shadowOf(detector.handler.getLooper()).idleFor(Duration.ofMillis(
                app.getResources().getInteger(R.integer.accelerometerReadDurationMillis)));

        // Waits for both exactly one upload and an empty table, which shows the rows are removed
        // once taken.
        assertTrue(AppHost.idleUntil(() -> user.addData.size() == 1 && motionRows() == 0, 10000));
        JsonArray rows = monitor(user.addData.get(0), 5000).getAsJsonArray("accelerometer");
        assertEquals(2, rows.size());
        // Each row holds 7 values, and index 1 carries the accelerometer's x of 0.5.
        assertEquals(7, rows.get(0).getAsJsonArray().size());
        assertEquals(0.5, rows.get(0).getAsJsonArray().get(1).getAsDouble(), 1e-6);
        assertEquals(0, rows.get(0).getAsJsonArray().get(6).getAsDouble(), 0.1); // lying flat: no pitch

        // Disabling cancels both alarms and the capture work.
        detector.setEnabled(false, app);
        assertNull(alarmFor(SnifferStartBroadcastReceiver.class));
        assertNull(alarmFor(SnifferEndBroadcastReceiver.class));
        assertEquals(WorkInfo.State.CANCELLED, work(AccelerometerSchedulingService.TAG).get(0).getState());
    }

    @Test
    public void rebootRestoresPhoneTracking() throws Exception {
        // Only the stored preference is set; the boot receiver must restore alarms and work from
        // it alone.
        new PreferenceStore(app).sharedPreferences.edit().putBoolean("USE_MY_PHONE", true).commit();

        new AccelerometerBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertNotNull(alarmFor(SnifferStartBroadcastReceiver.class));
        assertNotNull(alarmFor(SnifferEndBroadcastReceiver.class));
        assertFalse(work(AccelerometerSchedulingService.TAG).get(0).getState().isFinished());
    }

    private long at(int daysFromToday, int hour, int minute) {
        // Local hour:minute, daysFromToday days from today; negative days reach back, so at(-8, 1,
        // 0) is 01:00 eight days ago.
        return today.plusDays(daysFromToday).withTime(hour, minute, 0, 0).getMillis();
    }

    /**
     * Takes alternating time and state values, so the length must be even and each time must box
     * to Long.
     */
    private void storeSniffs(Object... timeAndState) {
        for (int i = 0; i < timeAndState.length; i += 2) {
            int before = sniffCount();
            FitDataStore.getInstance(app).insertSniff((Long) timeAndState[i], (String) timeAndState[i + 1]);
            // Waits for each row to appear before inserting the next, so every wait counts only
            // its own insert.
            assertTrue(AppHost.idleUntil(() -> sniffCount() == before + 1));
        }
    }

    private int sniffCount() {
        // The range 0 to Long.MAX_VALUE covers every stored sniff.
        Cursor c = FitDataStore.getInstance(app).querySniffs(0, Long.MAX_VALUE);
        int n = c.getCount();
        c.close();
        return n;
    }

    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Matches the target class of the intent saved in the alarm's PendingIntent. The first
            // match wins, and null means there is no alarm for that receiver.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void nightlySnifferStoresSniffsAndUploadsTheNight() throws Exception {
        ServerState.User user = AppHost.signIn("sniffer@example.com", "secret123", true);
        new PreferenceStore(app).sharedPreferences.edit().putBoolean("USE_MY_PHONE", true).commit();
        // At 15:00, the boot receiver must schedule the coming night: start 21:00 today, end 08:00
        // tomorrow.
        DateTimeUtils.setCurrentMillisFixed(at(0, 15, 0));
        try {
            new SnifferBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
            ShadowAlarmManager.ScheduledAlarm start = alarmFor(SnifferStartBroadcastReceiver.class);
            ShadowAlarmManager.ScheduledAlarm end = alarmFor(SnifferEndBroadcastReceiver.class);
            assertEquals(at(0, 21, 0), start.triggerAtTime);
            assertEquals(at(1, 8, 0), end.triggerAtTime);
            // an earlier night, stored by earlier runs
            storeSniffs(at(-9, 22, 0), "sleep", at(-9, 23, 30), "sleep", at(-8, 1, 0), "awake",
                    at(-8, 2, 0), "sleep", at(-8, 5, 0), "sleep");

            // At 23:00 the start alarm fires, and sniffing shows as a ShakeDetector among the
            // listeners.
            DateTimeUtils.setCurrentMillisFixed(at(0, 23, 0));
            alarms.fireAlarm(start);
            assertTrue(AppHost.idleUntil(this::sniffing));
            // Three differing readings; the sniff stored from them must read "awake".
            send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
            send(Sensor.TYPE_ACCELEROMETER, 1f, 1f, 9.8f);
            send(Sensor.TYPE_ACCELEROMETER, 2f, 2f, 9.8f);
            // Five earlier sniffs plus tonight's make six, with up to 25 s allowed.
            assertTrue(AppHost.idleUntil(() -> sniffCount() == 6, 25000));
            // Querying from the latest timestamp upward returns tonight's sniff.
            Cursor latest = FitDataStore.getInstance(app).querySniffs(FitDataStore.getInstance(app).getLatestTimestamp(), Long.MAX_VALUE);
            latest.moveToFirst();
            assertEquals("awake", latest.getString(latest.getColumnIndex("sleep_state")));
            latest.close();

            DateTimeUtils.setCurrentMillisFixed(at(1, 8, 0));
            alarms.fireAlarm(end);
            // The worker clears the sniffs and then schedules the next night.
            assertTrue(AppHost.idleUntil(() -> user.addData.size() == 1 && sniffCount() == 0
                    && alarmFor(SnifferStartBroadcastReceiver.class) != null && alarmFor(SnifferEndBroadcastReceiver.class) != null, 10000));
            // The earlier night merges as follows. Sleep at 22:00 and 23:30, then awake at 01:00,
            // gives sleep 22:00→01:00, 180 min. Awake runs 01:00→02:00, 60 min. Sleep at 02:00 and
            // 05:00 gives 02:00→05:00, 180 min. Tonight's lone sniff adds no run, so there are
            // three.
            JsonArray runs = monitor(user.addData.get(0), 7000).getAsJsonArray("sleepAnalysis");
            assertEquals(3, runs.size());
            assertRun(runs.get(0).getAsJsonObject(), at(-9, 22, 0), at(-8, 1, 0), 180, "sleep");
            assertRun(runs.get(1).getAsJsonObject(), at(-8, 1, 0), at(-8, 2, 0), 60, "awake");
            assertRun(runs.get(2).getAsJsonObject(), at(-8, 2, 0), at(-8, 5, 0), 180, "sleep");
            // The next night follows: start 21:00 tomorrow, end 08:00 the day after.
            assertEquals(at(1, 21, 0), alarmFor(SnifferStartBroadcastReceiver.class).triggerAtTime);
            assertEquals(at(2, 8, 0), alarmFor(SnifferEndBroadcastReceiver.class).triggerAtTime);
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    private boolean sniffing() {
        // The sniffer counts as running while any ShakeDetector is registered.
        for (SensorEventListener l : sensors.getListeners()) {
            if (l instanceof ShakeDetector) return true;
        }
        return false;
    }

    /** A sniff whose worker thread is interrupted (the work stopped) lets go of the accelerometer. */
    @Test
    public void anInterruptedSniffStopsListening() {
        DateTimeUtils.setCurrentMillisFixed(at(0, 23, 0));
        try {
            WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(SnifferWorker.class));
            assertTrue(AppHost.idleUntil(this::sniffing));
            // Interrupts every thread whose stack passes through SnifferWorker; the listener must
            // then be unregistered.
            for (Thread worker : Thread.getAllStackTraces().keySet()) {
                if (Arrays.toString(worker.getStackTrace()).contains(SnifferWorker.class.getName())) {
                    worker.interrupt();
                }
            }
            assertTrue(AppHost.idleUntil(() -> !sniffing()));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void aNightWithoutSniffsStillSchedulesTheNextNight() {
        new PreferenceStore(app).sharedPreferences.edit().putBoolean("USE_MY_PHONE", true).commit();
        // Scheduled at 07:00, the end alarm lands at 08:00 today and is fired while no sniffs are
        // stored.
        DateTimeUtils.setCurrentMillisFixed(at(0, 7, 0));
        try {
            SnifferAlarmScheduler.getInstance().scheduleSnifferAlarms(app);
            DateTimeUtils.setCurrentMillisFixed(at(0, 8, 0));
            alarms.fireAlarm(alarmFor(SnifferEndBroadcastReceiver.class));

            assertTrue(AppHost.idleUntil(() -> alarmFor(SnifferEndBroadcastReceiver.class) != null, 10000));
            // The next night is set even so: start 21:00 today, end 08:00 tomorrow.
            assertEquals(at(0, 21, 0), alarmFor(SnifferStartBroadcastReceiver.class).triggerAtTime);
            assertEquals(at(1, 8, 0), alarmFor(SnifferEndBroadcastReceiver.class).triggerAtTime);
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    private static void assertRun(JsonObject run, long start, long end, int minutes, String state) {
        assertEquals(start, run.get("startTime").getAsLong());
        assertEquals(end, run.get("endTime").getAsLong());
        // The minutes are checked apart from the times, so 22:00→01:00 must read 180.
        assertEquals(minutes, run.get("durationInMinutes").getAsInt());
        assertEquals(state, run.get("sleepState").getAsString());
    }

    @Test
    public void baseUrlRefreshStoresBothUrlsFromTheServer() {
        // This call returns the server, so its URLs can be compared below.
        LocalRestServer server = AppHost.start();

        // Launching the splash screen must lead to both URLs being stored in PreferenceStore.
        Robolectric.buildActivity(SplashActivity.class).setup();

        SharedPreferences prefs = new PreferenceStore(app).sharedPreferences;
        // Waits on the notification URL and then reads the base URL directly, so the base URL must
        // be stored no later.
        assertTrue(AppHost.idleUntil(() -> server.notificationUrl().equals(prefs.getString(PreferenceStore.NOTIFICATION_URL_KEY, null))));
        assertEquals(server.baseUrl(), prefs.getString(PreferenceStore.BASE_URL_KEY, null));
    }

    @Test
    public void snifferAlarmsAimAtTheComingStartAndEndWhateverTheHour() {
        new PreferenceStore(app).sharedPreferences.edit().putBoolean("USE_MY_PHONE", true).commit();
        // Each row holds now, expected start and expected end. At 02:00 the end is today's 08:00,
        // and at 08:30 it moves to tomorrow. At 22:00 the start stays at today's 21:00, already
        // past, while the end is tomorrow's 08:00.
        long[][] nowStartEnd = {
                {at(0, 2, 0), at(0, 21, 0), at(0, 8, 0)},
                {at(0, 8, 30), at(0, 21, 0), at(1, 8, 0)},
                {at(0, 22, 0), at(0, 21, 0), at(1, 8, 0)}};
        try {
            for (long[] c : nowStartEnd) {
                DateTimeUtils.setCurrentMillisFixed(c[0]);
                SnifferAlarmScheduler.getInstance().scheduleSnifferAlarms(app);
                assertEquals(c[1], alarmFor(SnifferStartBroadcastReceiver.class).triggerAtTime);
                assertEquals(c[2], alarmFor(SnifferEndBroadcastReceiver.class).triggerAtTime);
                // Cancelling between cases keeps alarmFor from finding the previous case's alarms.
                SnifferAlarmScheduler.getInstance().cancelSnifferAlarms(app);
            }
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
        // With USE_MY_PHONE false, scheduling sets no start alarm.
        new PreferenceStore(app).sharedPreferences.edit().putBoolean("USE_MY_PHONE", false).commit();
        SnifferAlarmScheduler.getInstance().scheduleSnifferAlarms(app);
        assertNull(alarmFor(SnifferStartBroadcastReceiver.class));
    }

    /**
     * Enqueues one run and waits until it has been attempted and is no longer RUNNING. A worker
     * that asks to retry ends the wait in ENQUEUED.
     */
    private WorkInfo runOnce(Class<? extends androidx.work.ListenableWorker> worker) throws Exception {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        WorkManager.getInstance(app).enqueue(request);
        WorkInfo[] info = new WorkInfo[1];
        assertTrue(AppHost.idleUntil(() -> {
            info[0] = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
            return info[0].getRunAttemptCount() > 0 && info[0].getState() != WorkInfo.State.RUNNING;
        }, 10000));
        return info[0];
    }

    @Test
    public void sniffsGroupPerNightAndStayUntilTheServerTakesThem() throws Exception {
        // Two nights: the evening of day −3, and day −2 22:00 through day −1 07:30.
        storeSniffs(at(-3, 21, 30), "sleep", at(-3, 23, 0), "awake", at(-3, 23, 40), "awake",
                at(-2, 22, 0), "sleep", at(-1, 3, 0), "sleep", at(-1, 7, 30), "awake");

        // Nobody is signed in, so the upload is refused; the worker returns to ENQUEUED and all
        // six sniffs stay.
        WorkInfo refused = runOnce(SnifferEndWorker.class);
        assertEquals(WorkInfo.State.ENQUEUED, refused.getState());
        assertEquals(6, sniffCount());

        ServerState.User user = AppHost.signIn("nights@example.com", "secret123", true);
        assertEquals(WorkInfo.State.SUCCEEDED, runOnce(SnifferEndWorker.class).getState());
        JsonArray runs = monitor(user.addData.get(0), 7000).getAsJsonArray("sleepAnalysis");
        assertEquals(3, runs.size());
        // On night −3, sleep 21:30→23:00 is 90 min and awake 23:00→23:40 is 40 min. On the second
        // night, sleep at 22:00 and 03:00 runs up to the awake at 07:30: 570 min. The closing
        // sniff of a night ends a run but starts none.
        assertRun(runs.get(0).getAsJsonObject(), at(-3, 21, 30), at(-3, 23, 0), 90, "sleep");
        assertRun(runs.get(1).getAsJsonObject(), at(-3, 23, 0), at(-3, 23, 40), 40, "awake");
        assertRun(runs.get(2).getAsJsonObject(), at(-2, 22, 0), at(-1, 7, 30), 570, "sleep");
        // Sniffs are deleted only once the server has taken them.
        assertEquals(0, sniffCount());
    }

    @Test
    public void motionUploadsInBatchesOfFiftyTimesAndDeletesOnlyWhatWasTaken() throws Exception {
        ArrayList<AccelerometerSample> stored = new ArrayList<>();
        for (int i = 0; i < 123; i++) {
            AccelerometerSample sample = new AccelerometerSample();
            // The first four samples share one timestamp, so the 123 rows hold 120 distinct times,
            // offsets 0..119.
            sample.timestamp = 1_700_000_000_000L + Math.max(0, i - 3);
            stored.add(sample);
        }
        FitDataStore.getInstance(app).insertAccelerometerSamples(stored, null);
        assertTrue(AppHost.idleUntil(() -> motionRows() == 123));

        capture();
        // The result is ignored; this call only idles for the 2 s.
        AppHost.idleUntil(() -> false, 2000); // the loader waits 0.5 s, then the refused uploads run
        // With no user signed in, nothing is deleted.
        assertEquals(123, motionRows());

        ServerState.User user = AppHost.signIn("batches@example.com", "secret123", true);
        capture();
        // Three uploads carry the rows, and the table empties.
        assertTrue(AppHost.idleUntil(() -> user.addData.size() == 3 && motionRows() == 0, 10000));
        int[] sizes = new int[3];
        for (int i = 0; i < 3; i++) {
            sizes[i] = monitor(user.addData.get(i), 5000).getAsJsonArray("accelerometer").size();
        }
        // Sorted because the upload order is not fixed. The sizes 50 + 50 + 20 make 120 entries,
        // one per distinct time, while all 123 rows are deleted.
        Arrays.sort(sizes);
        assertArrayEquals(new int[] {20, 50, 50}, sizes);
    }

    private void capture() throws Exception {
        // Runs the scheduling work once, then advances the detector's looper by the read duration,
        // as in the phone test.
        runOnce(AccelerometerSchedulingService.class);
        MotionDetector detector = MotionDetector.getInstance();
        shadowOf(detector.handler.getLooper()).idleFor(Duration.ofMillis(
                app.getResources().getInteger(R.integer.accelerometerReadDurationMillis)));
    }
}
