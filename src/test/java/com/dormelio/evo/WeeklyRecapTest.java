/*
 * Posts step, stress, sleep and exercise readings to the local server through ApiRepository, then
 * opens the weekly recap screens. It compares their texts, chart entries, axis labels and drawn
 * colors with values worked out from those readings. Readings sit in the last whole
 * Sunday-to-Saturday week, with extra ones just outside it to show they are left out. The screens
 * load data asynchronously, so tests idle through AppHost.idleUntil until the awaited views are
 * filled. Formatter tests call the axis formatters directly with fixed dates and values.
 */
package com.dormelio.evo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelio.evo.chart.BarChart;
import com.dormelio.evo.retrofitlib.models.beans.AddData;
import com.dormelio.evo.retrofitlib.models.beans.Data;
import com.dormelio.evo.retrofitlib.models.beans.DataBlob;
import com.dormelio.evo.retrofitlib.models.beans.Exercise;
import com.dormelio.evo.retrofitlib.models.beans.Monitor;
import com.dormelio.evo.retrofitlib.models.beans.SleepAnalysis;
import com.dormelio.evo.retrofitlib.models.beans.StepCount;
import com.dormelio.evo.retrofitlib.models.beans.Stress;
import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyStepsModel;
import com.dormelio.evo.sleep.ui.WeeklySleepActivity;
import com.dormelio.evo.stress.ui.WeeklyStressActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.ApiRepository;
import unnamed.WeeklyStepsRecap;
import unnamed.DailyStepsAxisFormatter;
import unnamed.CommonUtils;
import unnamed.ExerciseProgressFragment;
import unnamed.PreferenceStore;
import unnamed.StressDataManager;

@RunWith(RobolectricTestRunner.class)
public class WeeklyRecapTest {
    private Application app;
    /** First day of the recap week: the last whole week from Sunday to Saturday. */
    private LocalDate sunday;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.signIn("weekly@example.com", "Secret12", true);
        // Going back a week, then to the previous or same Sunday. Wednesday 16 December gives
        // Wednesday 9, then Sunday 6. Sunday 20 gives Sunday 13, which it keeps.
        sunday = LocalDate.now().minusWeeks(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
    }

    static long at(LocalDate day, int hour, int minute) {
        // Local wall-clock time in the system zone, as epoch milliseconds.
        return day.atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Sends one monitor to the local server as the app's addData does. */
    static void post(Monitor monitor) {
        ArrayList<Monitor> monitors = new ArrayList<>();
        monitors.add(monitor);
        ArrayList<Data> data = new ArrayList<>();
        data.add(new Data(3000, monitors));
        // A false return from addNewData fails the test at the post, not later at the screen.
        assertTrue(new ApiRepository(RuntimeEnvironment.getApplication()).addNewData(new AddData(new DataBlob(data))));
    }

    void steps(LocalDate day, int count) {
        Monitor monitor = new Monitor();
        monitor.stepCount = new ArrayList<>();
        // Start and end are the same instant at noon, placing the whole count on that day.
        monitor.stepCount.add(new StepCount(at(day, 12, 0), at(day, 12, 0), "phone", count));
        post(monitor);
    }

    void stress(LocalDate day, int hour, int minute, String level) {
        Monitor monitor = new Monitor();
        monitor.stress = new ArrayList<>();
        monitor.stress.add(new Stress(at(day, hour, minute), at(day, hour, minute), "userEntry", level));
        post(monitor);
    }

    /** A night of the given length ending at 07:00 on the given morning (the server files it there). */
    void sleep(LocalDate morning, int minutes) {
        Monitor monitor = new Monitor();
        monitor.sleepAnalysis = new ArrayList<>();
        long end = at(morning, 7, 0);
        // Start is end minus the length, computed in long arithmetic. For example, 480 minutes
        // gives a start at 23:00 the evening before.
        monitor.sleepAnalysis.add(new SleepAnalysis(end - minutes * 60000L, end, "phone", minutes, "deep"));
        post(monitor);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void weeklyStepsShowsTheWeekAgainstTheGoalAndLastWeek() {
        // The daily step goal is 10000, which also sets the chart's limit line.
        new PreferenceStore(app).setStepCount(10000); // the goal an earlier ring answer stored
        steps(sunday, 12000);
        steps(sunday.plusDays(1), 8000);
        steps(sunday.plusDays(6), 10000); // Saturday, exactly at the goal
        steps(sunday.plusDays(7), 90000); // the Sunday after: not in the recap
        steps(sunday.minusDays(7), 11000); // last week: Sunday, Wednesday and Saturday
        steps(sunday.minusDays(4), 10500);
        steps(sunday.minusDays(1), 12000);

        WeeklyStepsActivity activity = Robolectric.buildActivity(WeeklyStepsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> !text(root, R.id.steps_daily_average).isEmpty()
                && !text(root, R.id.prevWeekDailyTotal).isEmpty()));

        DateTimeFormatter day = DateTimeFormatter.ofPattern("M/dd");
        assertEquals(sunday.format(day) + " - " + sunday.plusDays(6).format(day), text(root, R.id.steps_weekly_recape_date));
        // 12000 and 10000 reach the goal and 8000 does not. 2 of 7 is 28.6%, shown as 28%, so the
        // percent is cut down rather than rounded.
        assertEquals("28%", text(root, R.id.steps_weekly_total)); // 2 of 7 days at 10,000 or more
        // 12000 + 8000 + 10000 = 30000 is spread over all seven days, empty ones included, and
        // 4285.7 is shown as 4,285.
        assertEquals("4,285", text(root, R.id.steps_daily_average)); // 30,000 / 7
        // Last week's 11000, 10500 and 12000 all reach the goal. 3 of 7 is 42.9%, shown as 42%.
        assertEquals("42%", text(root, R.id.prevWeeklyTotal)); // 3 of 7 days
        assertEquals("4,790", text(root, R.id.prevWeekDailyTotal)); // 33,500 / 7 = 4,785, to the nearest ten
        BarChart chart = activity.findViewById(R.id.fragment_steps_detail_bar_chart);
        // One entry per day of the week, empty days included.
        assertEquals(7, chart.getData().getEntryCount());
        // The first limit line is drawn at the stored goal.
        assertEquals(10000f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
    }

    @Test
    public void recapsShowTheLastWholeWeekOnASundayAndOnAWeekday() {
        String[][] days = {{"20", "12/13 - 12/19"}, {"16", "12/06 - 12/12"}}; // Sunday and Wednesday, December 2026
        try {
            for (String[] day : days) {
                // Joda's fixed clock pins the date the screens use for the recap. Noon keeps the
                // day the same in any nearby zone.
                DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, Integer.parseInt(day[0]), 12, 0).getMillis());
                // On Sunday 20 the recap is the week ending the day before, not the week just
                // begun. On Wednesday 16 it is the week ending Saturday 12.
                assertEquals(day[1], text(Robolectric.buildActivity(WeeklyStepsActivity.class).setup().get()
                        .getWindow().getDecorView(), R.id.steps_weekly_recape_date));
                assertEquals(day[1], text(Robolectric.buildActivity(WeeklySleepActivity.class).setup().get()
                        .getWindow().getDecorView(), R.id.weekly_sleep_dates));
                assertEquals("weekly recap " + day[1], text(Robolectric.buildActivity(WeeklyStressActivity.class).setup().get()
                        .getWindow().getDecorView(), R.id.weeklyRecapDateRangeText));
            }
        } finally {
            // Restores the system clock so later tests see the real date.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void stepAxesNameTheEndDaysTheWeekdaysAndTheGoal() {
        ArrayList<DailyStepsModel> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // BASIC_ISO_DATE turns 2026-12-06 into 20261206, the int the model takes.
            week.add(new DailyStepsModel(Integer.parseInt(LocalDate.of(2026, 12, 6).plusDays(i)
                    .format(DateTimeFormatter.BASIC_ISO_DATE))));
        }
        DailyStepsAxisFormatter days = new DailyStepsAxisFormatter(week);
        // The first and last of the seven indexes show dates, and the inner ones show weekday
        // initials.
        assertEquals("12/06", days.getFormattedValue(0f, null));
        // 1.6 gives Monday's M, so the value is cut to index 1 rather than rounded to 2.
        assertEquals("M", days.getFormattedValue(1.6f, null));
        assertEquals("T", days.getFormattedValue(2f, null));
        // Thursday is R, which tells it apart from Tuesday's T.
        assertEquals("R", days.getFormattedValue(4f, null));
        assertEquals("12/12", days.getFormattedValue(6f, null));
        assertEquals("O", days.getFormattedValue(7f, null));

        WeeklyStepsRecap formatters = WeeklyStepsRecap.getInstance();
        // stepGoal is set directly on the shared singleton the formatter reads.
        formatters.stepGoal = 8000;
        // 8000.4 is labelled as the goal with a thousands separator, while 7333.3 gets no label.
        assertEquals("8,000", formatters.formatAxisValue(8000.4f));
        assertEquals("", formatters.formatAxisValue(7333.3f));
    }

    @Test
    public void weeklyStressListsEachDayWithItsLevels() {
        stress(sunday, 9, 5, "low");
        // Thursday at 13:30, high. With Sunday's 09:05 low reading, two days of the week have
        // data.
        stress(sunday.plusDays(4), 13, 30, "high");
        stress(sunday.plusDays(7), 10, 0, "high"); // the Sunday after: not in the recap

        WeeklyStressActivity activity = Robolectric.buildActivity(WeeklyStressActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.stressListView);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null));

        DateTimeFormatter day = DateTimeFormatter.ofPattern("M/dd");
        assertEquals("weekly recap " + sunday.format(day) + " - " + sunday.plusDays(6).format(day),
                text(activity.getWindow().getDecorView(), R.id.weeklyRecapDateRangeText));
        // Seven rows, one per day, though only two days have readings.
        assertEquals(7, list.getAdapter().getCount());
        View thursday = list.getAdapter().getView(4, null, list);
        assertEquals(sunday.plusDays(4).format(DateTimeFormatter.ofPattern("EEE M/dd")),
                text(thursday, R.id.item_weekly_stress_date));
        Bitmap levels = ((BitmapDrawable) ((ImageView) thursday.findViewById(R.id.item_weekly_stress_levels))
                .getDrawable()).getBitmap();
        // Each hour takes four pixel columns, one per quarter hour, so 13:30 is column 13 * 4 + 2
        // = 54.
        assertEquals(0xFFE92C7C, levels.getPixel(13 * 4 + 2, 0)); // 13:30 high
        assertEquals(0x33FFFFFF, levels.getPixel(13 * 4 + 1, 0)); // 13:15 no reading
        Bitmap sundayLevels = ((BitmapDrawable) ((ImageView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.item_weekly_stress_levels)).getDrawable()).getBitmap();
        // 09:05 falls in the 09:00 quarter, column 9 * 4 = 36.
        assertEquals(0xFF3DA7DB, sundayLevels.getPixel(9 * 4, 0)); // 09:00-09:15 low
    }

    @Test
    public void stressRecapClosedBeforeItsAnswerIsLetGo() {
        // Only create runs, so the screen is destroyed before its data can arrive.
        ActivityController<WeeklyStressActivity> screen = Robolectric.buildActivity(WeeklyStressActivity.class).create();
        ListView list = screen.get().findViewById(R.id.stressListView);
        screen.destroy();
        // Waiting out the limit of 1000 gives any answer time to arrive after destroy.
        AppHost.idleUntil(() -> false, 1000);
        // No adapter was set on the destroyed screen's list, and StressDataManager no longer holds
        // that activity as its context.
        assertNull(list.getAdapter());
        assertNotSame(screen.get(), StressDataManager.getInstance().context);
    }

    @Test
    public void weeklySleepShowsTheNightsAgainstTheGoalAndLastWeek() {
        sleep(sunday, 480); // at the 8 h goal, to bed at 23:00
        sleep(sunday.plusDays(1), 420); // to bed at midnight
        sleep(sunday.plusDays(6), 540); // Saturday, to bed at 22:00
        sleep(sunday.minusDays(1), 480); // last week: Saturday only
        sleep(sunday.plusDays(7), 600); // the Sunday after: not in the recap

        WeeklySleepActivity activity = Robolectric.buildActivity(WeeklySleepActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> !text(root, R.id.weekly_sleep_percent).isEmpty()
                && !text(root, R.id.weekly_sleep_last_percent).isEmpty() && !text(root, R.id.weekly_sleep_last_total).isEmpty()));

        // 480 and 540 minutes meet the 8 hour goal and 420 does not, so 2 of 7 nights gives 28%.
        assertEquals(activity.getString(R.string.weekly_sleep_percent, "28%"), text(root, R.id.weekly_sleep_percent));
        // 480 + 420 + 540 = 1440 minutes over seven nights, which integer division makes 205.
        assertEquals(activity.getString(R.string.weekly_sleep_average, CommonUtils.formatMinutes(1440 / 7)),
                text(root, R.id.weekly_sleep_average));
        // Last week had one night of 480 minutes: 1 of 7 gives 14%, the average is 480 / 7 = 68
        // minutes and the total is 8 hrs.
        assertEquals(activity.getString(R.string.weekly_sleep_last_percent, "14%"), text(root, R.id.weekly_sleep_last_percent));
        assertEquals(activity.getString(R.string.weekly_sleep_last_average, CommonUtils.formatMinutes(480 / 7)),
                text(root, R.id.weekly_sleep_last_average));
        assertEquals(activity.getString(R.string.weekly_sleep_last_total, "8 hrs"), text(root, R.id.weekly_sleep_last_total));

        GridView days = activity.findViewById(R.id.weekly_sleep_days);
        assertEquals(7, days.getAdapter().getCount());
        View first = days.getAdapter().getView(0, null, days);
        // The day cells start on Sunday, labelled S with the date.
        assertEquals("S " + sunday.format(DateTimeFormatter.ofPattern("MM/dd")), text(first, R.id.dateSleepCheckBoxText));
        // Sunday, at the goal, and Monday, 60 minutes short, get different background colors.
        assertEquals(0xFF3588D9, ((ColorDrawable) first.findViewById(R.id.dayCheckBox).getBackground()).getColor());
        View monday = days.getAdapter().getView(1, null, days);
        assertEquals(0xFFB13F9C, ((ColorDrawable) monday.findViewById(R.id.dayCheckBox).getBackground()).getColor());

        BarChart chart = activity.findViewById(R.id.weekly_sleep_chart);
        assertEquals(7, chart.getData().getEntryCount());
        // Hours count from the earliest bedtime (22:00); days are 10 x units apart, newest first.
        assertEquals("10", chart.getAxisLeft().getValueFormatter().getFormattedValue(0f, null));
        // 0 on the left axis is 22:00, shown as 10, and 2 is midnight, shown as 12a.
        assertEquals("12a", chart.getAxisLeft().getValueFormatter().getFormattedValue(2f, null));
        // x 3 falls in the first ten-unit slot, the newest day, Saturday, with its 9 hours. x 60
        // is slot 6, the oldest, Sunday, with 8 hours.
        assertEquals(sunday.plusDays(6).format(DateTimeFormatter.ofPattern("MM/dd/yy")) + "\n9 hrs",
                chart.getXAxis().getValueFormatter().getFormattedValue(3f, null));
        assertEquals(sunday.format(DateTimeFormatter.ofPattern("MM/dd/yy")) + "\n8 hrs",
                chart.getXAxis().getValueFormatter().getFormattedValue(60f, null));
    }

    @Test
    public void weeklyExerciseRecapShowsTheLastDaysAgainstTheGoal() {
        // Days are counted back from the real today, because this recap covers seven days back
        // through today rather than the last whole week.
        LocalDate today = LocalDate.now();
        for (int[] day : new int[][] {{1, 45}, {3, 20}, {9, 60}}) { // the last is before the recap
            Monitor monitor = new Monitor();
            monitor.exercise = new ArrayList<>();
            // Each session runs 18:00 to 19:00 and records 45, 20 and 60 minutes on the days 1, 3
            // and 9 back.
            monitor.exercise.add(new Exercise(at(today.minusDays(day[0]), 18, 0), at(today.minusDays(day[0]), 19, 0), "phone", day[1]));
            post(monitor);
        }
        // As FcmMessageHandler opens it for WEEKLY_RECAP_EXERCISE.
        Intent recap = new Intent(app, GoalProgressActivity.class).putExtra("notification_type", "WEEKLY_RECAP_EXERCISE")
                .putExtra("CLASS_NAME", ExerciseProgressFragment.class.getName());
        // The intent carries the notification type and the fragment class name the screen should
        // show.
        GoalProgressActivity activity = Robolectric.buildActivity(GoalProgressActivity.class, recap).setup().get();
        com.github.mikephil.charting.charts.BarChart chart = activity.findViewById(R.id.exercise_progress_chart);
        assertTrue(AppHost.idleUntil(() -> chart.getData() != null));

        assertEquals(8, chart.getData().getEntryCount()); // seven days back and today
        // Only the 45 minute day reaches the goal, so 1 of 8 is 12.5%, passed as 12.
        assertEquals(activity.getString(R.string.text_active_days_percent, 12), // 1 of 8 days at the 30 min goal
                text(activity.getWindow().getDecorView(), R.id.exercise_progress_active_days));
        DateTimeFormatter end = DateTimeFormatter.ofPattern("M/dd");
        // Index 0 is seven days back and index 7 is today, both shown as dates.
        assertEquals(today.minusDays(7).format(end), chart.getXAxis().getValueFormatter().getFormattedValue(0f, null));
        assertEquals(today.format(end), chart.getXAxis().getValueFormatter().getFormattedValue(7f, null));
        LocalDate second = today.minusDays(6);
        // Inner labels are weekday initials, with R for Thursday as on the steps axis.
        assertEquals(second.getDayOfWeek().getValue() == 4 ? "R"
                : second.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US).substring(0, 1),
                chart.getXAxis().getValueFormatter().getFormattedValue(1f, null));
        // Left-axis values are minutes against the 30 minute goal, so 15 is labelled 50%, while 10
        // gets no label.
        assertEquals("50%", chart.getAxisLeft().getValueFormatter().getFormattedValue(15f, null));
        assertEquals("", chart.getAxisLeft().getValueFormatter().getFormattedValue(10f, null));
        assertEquals("", chart.getAxisLeft().getValueFormatter().getFormattedValue(45f, null)); // 150%, past the axis
    }
}
