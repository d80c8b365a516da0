/*
 * Drives the sleep, exercise and stress logging screens the way a finger would, by drawing each
 * dial view and sending touch events along a circle around its centre, then reads the JSON the app
 * posted to the local server. signIn runs before every test and keeps the server-side user whose
 * addData list posted reads. pickDate stores the date screen's result in the shared picked field,
 * which the sleep test then hands back to the logging screen, so pickDate must run before
 * receiveResult. Each test ends with assertConfirmed, which waits for the screen to finish and
 * checks that it opened the confirmation screen.
 */
package com.dormelio.evo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dormelio.evo.localserver.ServerState;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

/** Logging sleep, exercise and stress from their screens, as a user does, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class LogEntriesTest {
    /**
     * Server-side record of the account signed in before each test; posted reads the uploads the
     * screens send from its addData list.
     */
    private ServerState.User user;

    @Before
    public void signIn() {
        AppHost.start();
        user = AppHost.signIn("logger@example.com", "Secret123", true);
    }

    /** Bedtime dragged to midnight (wake stays 06:00) on the night of 14 February 2024, picked in the date screen: it is the 15th's. */
    @Test
    public void sleepIsLoggedForThePickedNight() {
        LogSleepActivity activity = Robolectric.buildActivity(LogSleepActivity.class).setup().get();
        // The dial view is the layout's first child; the draws and touches below go to it rather
        // than to the layout.
        View dial = ((ViewGroup) activity.findViewById(R.id.log_sleep_dial_layout)).getChildAt(0);
        // Drawn once before any touch and again after, so the view's onDraw runs around the drag
        // as it would on screen.
        draw(dial);
        drag(dial, 240.3, 270); // the moon, from about 22:00 to the top of the dial
        draw(dial);

        // Tapping the date starts SleepDateEditActivity for a result; Robolectric does not launch
        // it, so the started intent is taken from the shadow and replayed through pickDate.
        activity.findViewById(R.id.log_sleep_date).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // pickDate chooses month 1, which DatePicker counts from 0, so 14 February 2024; the
        // header must be the sleep variant because this activity is the caller.
        assertEquals(activity.getString(R.string.text_date_edit_header_sleep), ((TextView) pickDate(request.intent, activity, 2024, 1, 14)
                .findViewById(R.id.text_edit_date_header)).getText().toString());
        // The result intent that pickDate stored in picked is handed back to LogSleepActivity, as
        // the system would do on return.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, picked);
        activity.findViewById(R.id.log_sleep_button).performClick();

        // Reads the first sleepAnalysis entry sent by the log button; posted waits for the upload
        // itself, so no extra idling is needed here.
        JsonObject sleep = posted(user, "sleepAnalysis");
        Calendar bedtime = Calendar.getInstance();
        // clear() zeroes every field, including seconds and milliseconds, so the expected value is
        // exactly local midnight at the start of 15 February 2024 and can be compared to the
        // posted millis.
        bedtime.clear();
        bedtime.set(2024, Calendar.FEBRUARY, 15, 0, 0);
        assertEquals(bedtime.getTimeInMillis(), sleep.get("startTime").getAsLong());
        // Midnight to the untouched 06:00 wake time is 6 × 60 = 360 minutes.
        assertEquals(360, sleep.get("durationInMinutes").getAsInt());
        // The confirmation screen must name this activity's class as where it came from.
        assertConfirmed(activity, LogSleepActivity.class.getName());
    }

    /** The knob dragged a quarter turn is 37 minutes (2.39 degrees a minute). */
    @Test
    public void exerciseMinutesComeFromTheDial() {
        LogExerciseActivity activity = Robolectric.buildActivity(LogExerciseActivity.class).setup().get();
        View dial = ((ViewGroup) activity.findViewById(R.id.log_exercise_dial_layout)).getChildAt(0);
        draw(dial);
        // 270 is the top of the dial and 360 is three o'clock, so this is a clockwise quarter turn
        // of 90 degrees; at 2.39 degrees a minute that is about 37.7, and the posted value is
        // expected to be 37.
        drag(dial, 270, 360);
        draw(dial);
        activity.findViewById(R.id.log_exercise_button).performClick();

        JsonObject exercise = posted(user, "exercise");
        assertEquals(37, exercise.get("exerciseTime").getAsInt());
        // The posted interval must match the minutes: 37 × 60000 = 2,220,000 ms between startTime
        // and endTime.
        assertEquals(37 * 60000L, exercise.get("endTime").getAsLong() - exercise.get("startTime").getAsLong());
        assertConfirmed(activity, LogExerciseActivity.class.getName());
    }

    /** The knob put at nine o'clock is "high" stress. */
    @Test
    public void stressLevelComesFromTheArc() {
        StressActivity activity = Robolectric.buildActivity(StressActivity.class).setup().get();
        // On the stress screen the arc sits in a layout whose id reads log_exercise_circle_layout;
        // its first child receives the touch.
        View arc = ((ViewGroup) activity.findViewById(R.id.log_exercise_circle_layout)).getChildAt(0);
        draw(arc);
        // A single ACTION_DOWN at 180 degrees, with no move or up: cos 180 = -1 puts the point r
        // pixels left of centre at half height, which is nine o'clock.
        touch(arc, MotionEvent.ACTION_DOWN, 180);
        draw(arc);
        activity.findViewById(R.id.log_exercise).performClick();

        assertEquals("high", posted(user, "stress").get("stress").getAsString());
        // Unlike the other two screens, the confirmation's from extra here is the literal
        // log_stress_clear_top, not a class name.
        assertConfirmed(activity, "log_stress_clear_top");
    }

    /** The date screen opens on the 1-based month it is given and hands back the picked one, 1-based. */
    @Test
    public void datePickerTakesAndGivesMonthsFromOne() {
        // Day 3, month 3 and year 2024 in the screen's own 1-based convention, so the picker must
        // open on DatePicker month 2.
        Intent intent = new Intent().putExtra("date", 3).putExtra("month", 3).putExtra("year", 2024);
        // With from null the calling activity is LogExerciseActivity; picking month 2 (0-based)
        // chooses March again.
        SleepDateEditActivity screen = pickDate(intent, null, 2024, 2, 3);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // March comes back as 3, the 0-based picker value plus one.
        assertEquals(3, picked.getIntExtra("month", 0));
    }

    /**
     * Result intent of the last pickDate call; it is null until pickDate runs, and the sleep
     * test's receiveResult depends on it being set first.
     */
    private Intent picked;

    /**
     * Opens the date screen as LogSleepActivity does (or LogExerciseActivity when from is null),
     * checks the picker shows the month it was given, picks year/month(0-based)/day and submits.
     */
    private SleepDateEditActivity pickDate(Intent intent, Activity from, int year, int month, int day) {
        // Built without setup so the calling activity is in place before onCreate runs.
        ActivityController<SleepDateEditActivity> controller = Robolectric.buildActivity(SleepDateEditActivity.class, intent);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(RuntimeEnvironment.getApplication(),
                from == null ? LogExerciseActivity.class : from.getClass()));
        SleepDateEditActivity screen = controller.setup().get();
        DatePicker picker = screen.findViewById(R.id.datePicker);
        // Checks the month the screen received: an extra of 3 must show as picker month 2, and a
        // missing extra would expect -1.
        assertEquals(intent.getIntExtra("month", 0) - 1, picker.getMonth());
        picker.updateDate(year, month, day);
        screen.findViewById(R.id.dob_submit_button).performClick();
        // Kept for the caller: the sleep test sends it back with receiveResult, and the date test
        // reads its month.
        picked = shadowOf(screen).getResultIntent();
        return screen;
    }

    /** The first item of the given monitor list in the user's first addData, which the phone (srcId 6000) sent. */
    static JsonObject posted(ServerState.User user, String kind) {
        // The post is asynchronous; idleUntil runs the app until addData gets its first entry, and
        // the assertion fails if that never happens.
        assertTrue(AppHost.idleUntil(() -> !user.addData.isEmpty()));
        // Always the first addData and its first data item, so a test must have caused exactly the
        // post it checks before calling this.
        JsonObject data = user.addData.get(0).getAsJsonObject("dataBlob").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(6000, data.get("srcId").getAsInt());
        // Walks monitor[0], then the named list such as sleepAnalysis, exercise or stress, and
        // returns its first element; a missing key ends in a NullPointerException rather than an
        // assertion failure.
        return data.getAsJsonArray("monitor").get(0).getAsJsonObject().getAsJsonArray(kind).get(0).getAsJsonObject();
    }

    private static void assertConfirmed(Activity activity, String from) {
        // Waits for the logging screen to finish, then takes the next started activity, which must
        // be ConfirmationActivity carrying the given from extra.
        assertTrue(AppHost.idleUntil(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(from, next.getStringExtra("from"));
    }

    private static void draw(View dial) {
        // Renders into a bitmap of the view's own size; Bitmap.createBitmap rejects a zero width
        // or height, so the view must already have been laid out by setup.
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Drags along the dial's circle (radius 0.35 of the width) from one screen angle to another. */
    private static void drag(View dial, double from, double to) {
        // Example 270 to 360: DOWN at 270, MOVEs at 270, 272, … 358, a last MOVE exactly at 360,
        // then UP there. The steps only go upward, so a from larger than to jumps straight to the
        // end in one MOVE.
        touch(dial, MotionEvent.ACTION_DOWN, from);
        for (double angle = from; angle < to; angle += 2) {
            touch(dial, MotionEvent.ACTION_MOVE, angle);
        }
        touch(dial, MotionEvent.ACTION_MOVE, to);
        touch(dial, MotionEvent.ACTION_UP, to);
    }

    private static void touch(View dial, int action, double angle) {
        // Radius is 0.35 of the width, truncated to whole pixels, so a 480-pixel view gives 168.
        // Angles are screen angles with y growing downward, so 270 degrees is the top of the dial.
        double r = (int) (dial.getWidth() * 0.7 / 2);
        float x = (float) (dial.getWidth() / 2 + r * Math.cos(Math.toRadians(angle)));
        float y = (float) (dial.getHeight() / 2 + r * Math.sin(Math.toRadians(angle)));
        // Coordinates are rounded to whole pixels before ProfileSetupTest.touch dispatches the
        // event.
        ProfileSetupTest.touch(dial, action, Math.round(x), Math.round(y));
    }
}
