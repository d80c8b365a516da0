/*
 * Shows the most recent finished Sunday-to-Saturday week of sleep. onCreate sets up the chart,
 * works out the week bounds and asks for the wellness rings. onSuccess stores the sleep goal and
 * only then starts two singleton loaders over the same week. SleepDataLoader reports through the
 * inner DataListener, which fills the percent, average and day-grid views and later the previous
 * week's figures. SleepHistoryLoader reports to the activity itself, which builds stacked bars
 * from sleepModels and sleepHours. The two axis formatters read those same fields back, so they
 * must be filled before the chart draws labels.
 */
package com.dormelio.evo.sleep.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.BaseActivity;
import com.dormelio.evo.R;
import com.dormelio.evo.chart.BarChart;
import com.dormelio.evo.retrofitlib.models.wellness.WellnessRingRequest;
import com.dormelio.evo.retrofitlib.models.wellness.daily.DailySleepModel;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingCallback;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingResponse;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeParser;
import org.joda.time.format.DateTimeParserBucket;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import unnamed.ApiRepository;
import unnamed.CommonUtils;
import unnamed.SleepDataLoader;
import unnamed.SleepDayAdapter;
import unnamed.SleepHistoryLoader;
import unnamed.WellnessRingManager;

/**
 * Weekly sleep recap (FcmMessageHandler's WeeklySleepPercentageActivity): last Sunday-to-Saturday
 * week's nights as bars from bedtime to waking, the days against the sleep goal, the share of
 * nights at the goal and the average, and the same for the week before.
 */
public class WeeklySleepActivity extends BaseActivity implements WellnessRingCallback,
        SleepHistoryLoader.SleepHistoryListener {

    static final String TAG = WeeklySleepActivity.class.getSimpleName();

    /**
     * Bedtime hours of the nights shown, those after midnight counted past 24 so that the evening
     * comes first; the hour axis counts from the first.
     */
    SortedSet<Integer> sleepHours = new TreeSet<>();
    /** The nights of the chart, one every 10 x units. */
    List<DailySleepModel> sleepModels = new ArrayList<>();

    private BarChart chart;
    private TextView percentText, averageText, lastPercentText, lastAverageText, lastTotalText;
    private GridView dayGrid;
    /**
     * Start of the recap week at midnight; both loaders count seven whole days from it, up to the
     * next Sunday at midnight.
     */
    private DateTime sunday;
    /**
     * withDayOfWeek keeps the current time of day, so this is not midnight; it serves only for the
     * request and the heading.
     */
    private DateTime saturday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_sleep);
        findViewById(R.id.weekly_sleep_close).setOnClickListener(view -> finish());
        percentText = findViewById(R.id.weekly_sleep_percent);
        averageText = findViewById(R.id.weekly_sleep_average);
        lastPercentText = findViewById(R.id.weekly_sleep_last_percent);
        lastAverageText = findViewById(R.id.weekly_sleep_last_average);
        lastTotalText = findViewById(R.id.weekly_sleep_last_total);
        dayGrid = findViewById(R.id.weekly_sleep_days);

        chart = findViewById(R.id.weekly_sleep_chart);
        // Replaces the chart view's touch listener with one that consumes no touch.
        chart.setOnTouchListener(new IgnoredTouchListener(this, chart));
        chart.setNoDataText("");
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        // Pads the x range by half a bar at each end so the first and last bars are not cut off.
        chart.setFitBars(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Matches the spacing of 10 x units per night, so each night gets exactly one date label.
        xAxis.setGranularity(10f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setValueFormatter(new DateAxisFormatter(this));
        YAxis yAxis = chart.getAxisLeft();
        // Whole-hour steps from 0, because y values are hours counted from sleepHours.first().
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0f);
        yAxis.setTextColor(Color.WHITE);
        yAxis.setValueFormatter(new HourAxisFormatter(this));

        // Last week from Sunday to Saturday, as the steps and stress recaps take it.
        // A day on, so that Joda's Monday-to-Sunday weeks line up with the recap's Sunday-to-Saturday weeks.
        DateTime lastWeek = DateTime.now().plusDays(1).minusWeeks(1);
        // Run on a Wednesday: lastWeek is last Thursday, sunday the Sunday before it, saturday the
        // Saturday after. Run on a Saturday, the current week is not over yet, so the week ending
        // eight days ago is taken. Run on a Sunday, the week ending yesterday is taken.
        sunday = lastWeek.minusWeeks(1).withDayOfWeek(7).withTimeAtStartOfDay();
        saturday = lastWeek.withDayOfWeek(6);
        ((TextView) findViewById(R.id.weekly_sleep_dates)).setText(String.format("%s - %s",
                sunday.toString("M/dd"), saturday.toString("M/dd")));

        // The sleep goal comes with the rings; the week is loaded once it is known.
        new ApiRepository(this).getWellnessRing(this, new WellnessRingRequest.Builder().setToCurrentTime().build());
    }

    @Override
    public void onSuccess(WellnessRingResponse response) {
        // A null response or one without a sleep part keeps whatever goal WellnessRingManager
        // already held, and loading still goes on.
        if (response != null && response.sleep != null) {
            WellnessRingManager.getInstance().sleepGoal = response.sleep.getCurrentDailyGoal();
        }
        // One request object, covering sunday to saturday, is shared by both loaders.
        WellnessRingRequest week = new WellnessRingRequest(sunday, saturday);

        SleepDataLoader dataLoader = SleepDataLoader.getInstance();
        // Every field is set before getSleepData because the loader reads them during the call;
        // the loader is a shared singleton, so this overwrites any earlier caller's context,
        // listener and range.
        dataLoader.context = this;
        dataLoader.listener = new DataListener();
        dataLoader.startTime = sunday.getMillis();
        dataLoader.endTime = sunday.plusWeeks(1).getMillis();
        dataLoader.getClient().getSleepData(dataLoader, week);

        SleepHistoryLoader historyLoader = SleepHistoryLoader.getInstance();
        historyLoader.context = this;
        // The activity receives onSleepDataReady, onTotalsReady, onError() and onNoData from this
        // loader.
        historyLoader.listener = this;
        historyLoader.startTime = sunday.getMillis();
        historyLoader.endTime = sunday.plusWeeks(1).getMillis();
        historyLoader.getClient().getSleepData(historyLoader, week);
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A listener of its own: SleepDataListener.onStart is not the activity's onStart.
     */
    private final class DataListener implements SleepDataLoader.SleepDataListener {
        /**
         * Reads figures the loader has already stored; the daily list is copied, so the grid
         * adapter works on its own list.
         */
        @Override public void onStart() {
            SleepDataLoader loader = SleepDataLoader.getInstance();
            percentText.setText(getString(R.string.weekly_sleep_percent, loader.dailyPercentage));
            averageText.setText(getString(R.string.weekly_sleep_average, loader.dailyAverage));
            dayGrid.setAdapter(new SleepDayAdapter(new WeakReference<Context>(WeeklySleepActivity.this),
                    new ArrayList<>(loader.sleepData.daily)));
        }

        @Override public void onWeeklyLoaded() {
            SleepDataLoader loader = SleepDataLoader.getInstance();
            lastPercentText.setText(getString(R.string.weekly_sleep_last_percent, loader.weeklyPercentage));
            lastAverageText.setText(getString(R.string.weekly_sleep_last_average, loader.weeklyAverage));
        }

        @Override public void onError() {
            // Routes to the no-argument onError, so both loaders show the same load-error toast.
            WeeklySleepActivity.this.onError();
        }

        @Override public void onReset() {
        }
    }

    @Override
    public void onError() {
        Toast.makeText(this, R.string.weekly_load_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSleepDataReady() {
        // The loader's own list becomes sleepModels; DateAxisFormatter indexes it by bar position.
        sleepModels = SleepHistoryLoader.getInstance().sleepData.daily;
        // Cleared so hours from an earlier delivery do not shift the axis start.
        sleepHours.clear();
        for (DailySleepModel night : sleepModels) {
            // Nights without sleep do not take part in choosing the axis start.
            if (night.totalMinutes > 0) {
                int hour = new DateTime(night.startTime).getHourOfDay();
                // A 23:00 start stays 23 and a 01:00 start becomes 25, so first() is the earliest
                // evening hour.
                sleepHours.add(hour < 12 ? hour + 24 : hour);
            }
        }
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < sleepModels.size(); i++) {
            DailySleepModel night = sleepModels.get(i);
            // A night without sleep gets a zero base and zero length, so its slot stays empty.
            float bedtime = 0;
            if (night.totalMinutes > 0) {
                DateTime start = new DateTime(night.startTime);
                // Nights at 22:30 and 01:15 give first() 22; the bases are (22 + 0.5 - 22 + 24) %
                // 24 = 0.5 and (1 + 0.25 - 22 + 24) % 24 = 3.25.
                bedtime = (start.getHourOfDay() + start.getMinuteOfHour() / 60f - sleepHours.first() + 24) % 24;
            }
            // The first stacked value lifts the bar to bedtime and the second is its length in
            // hours; negative minutes are clamped to 0.
            entries.add(new BarEntry(i * 10, new float[] {bedtime, Math.max(0, night.totalMinutes) / 60f}));
        }
        BarDataSet set = new BarDataSet(entries, "");
        // The base segment is transparent, so each bar seems to float from bedtime to waking.
        set.setColors(Color.TRANSPARENT, getResources().getColor(R.color.text_blue));
        set.setDrawValues(false);
        List<IBarDataSet> sets = new ArrayList<>();
        sets.add(set);
        BarData data = new BarData(sets);
        // A width of 6 out of every 10 x units leaves a gap of 4 between nights.
        data.setBarWidth(6f);
        chart.setData(data);
        chart.invalidate();
    }

    @Override
    public void onTotalsReady(int weeklyTotal, int averageTotal) {
        // Only the weekly total is shown, formatted by CommonUtils.formatMinutes.
        lastTotalText.setText(getString(R.string.weekly_sleep_last_total, CommonUtils.formatMinutes(weeklyTotal)));
    }

    @Override
    public void onNoData() {
    }

    /**
     * A ChartTouchListener bound to the weekly chart, used only as that view's touch listener.
     */
    static final class IgnoredTouchListener
            extends ChartTouchListener {
        final WeeklySleepActivity activity;

        IgnoredTouchListener(WeeklySleepActivity activity, Chart chart) {
            super(chart);
            this.activity = activity;
        }

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            // Returning false leaves every touch unconsumed, so this listener reacts to no chart
            // gesture.
            return false;
        }
    }

    static final class HourAxisFormatter
            implements IAxisValueFormatter {
        final WeeklySleepActivity activity;
        /**
         * "ha" gives the hour without a leading zero plus the AM/PM marker, which is lowercased
         * below.
         */
        SimpleDateFormat hourFormat = new SimpleDateFormat("ha");

        HourAxisFormatter(WeeklySleepActivity activity) {
            this.activity = activity;
        }

        @Override
        public final String getFormattedValue(float value, AxisBase axis) {
            String label = "";
            try {
                // The axis value is an hour offset from the first entry of sleepHours, wrapped to
                // 0-23: first hour 22 and value 3 give 25, so hour 1.
                int hour =
                        (int) (value + activity.sleepHours.first().intValue());
                Calendar calendar = Calendar.getInstance();
                // Only the hour field is set; the other calendar fields keep the current time but
                // do not appear in the label.
                calendar.set(Calendar.HOUR_OF_DAY, hour % 24);
                label = hourFormat.format(calendar.getTime()).toLowerCase();
                // Labels without "12" drop two trailing characters ("10pm" becomes "10"); labels with
                // "12" drop one ("12am" becomes "12a").
                if (!label.contains("12")) {
                    label = label.substring(0, label.length() - 2);
                } else {
                    label = label.substring(0, label.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including one from sleepHours.first(), yields an empty label.
                label = "";
            }
            return label;

        }
    }

    static final class DateAxisFormatter
            implements IAxisValueFormatter {
        final WeeklySleepActivity activity;

        DateAxisFormatter(WeeklySleepActivity activity) {
            this.activity = activity;
        }

        @Override
        public final String getFormattedValue(float value, AxisBase axis) {
            DailySleepModel night = null;
            String text = WeeklySleepActivity.TAG;
            try {
                // Each model spans 10 x-units, so the value is truncated and then divided by 10 (25.7
                // maps to index 2).
                night = activity.sleepModels.get((int) value / 10);
            } catch (Exception e) {
                e.printStackTrace();
                // An index with no model, for example one past the end of sleepModels, falls back to
                // the raw axis value as the label.
                return String.valueOf(value);
            }
            if (night != null) {
                // The date is read with the pattern yyyyMMdd.
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyyMMdd");
                // The date is printed in decimal and must read as eight digits in year, month, day
                // order.
                text = "" + night.getDate();
                DateTimeParser parser = formatter.getParser();
                Chronology chronology = DateTimeUtils.getChronology(formatter.getChronology());
                // The bucket starts at millis 0 with the formatter's chronology, locale, pivot
                // year and default year.
                DateTimeParserBucket bucket = new DateTimeParserBucket(0L, chronology, formatter.getLocale(),
                        formatter.getPivotYear(), formatter.getDefaultYear());
                // Returns the index where parsing stopped, or its complement when parsing fails.
                int position = parser.parseInto(bucket, text, 0);
                // The parse must succeed and consume the whole string; trailing characters fall
                // through to the exception below.
                if (position >= 0) {
                    if (position >= text.length()) {
                        // The true flag resets fields the text did not set, and out-of-range field
                        // values throw here.
                        long millis = bucket.computeMillis(true, text);
                        // An offset parsed from the text takes precedence over a parsed zone.
                        if (bucket.getOffsetInteger() != null) {
                            chronology = chronology.withZone(DateTimeZone.forOffsetMillis(bucket.getOffsetInteger().intValue()));
                        } else if (bucket.getZone() != null) {
                            chronology = chronology.withZone(bucket.getZone());
                        }
                        DateTime instant = new DateTime(millis, chronology);
                        // The label has two lines: the date as MM/dd/yy, then totalMinutes truncated
                        // to int and formatted as a duration.
                        return new DateTime(instant.getMillis(), instant.getChronology()).toString("MM/dd/yy") + "\n" + CommonUtils
                                .formatMinutes((int) night.totalMinutes);
                    }
                } else {
                    // a negative result is the complement of the failure position
                    position = ~position;
                }
                // This is not caught here, so an unparseable date propagates out of the formatter.
                throw new IllegalArgumentException("Invalid format: \"" + text + "\" is malformed at \"" + text.substring(Math.min(position, text.length())) + "\"");
            } else {
                // A model that is null at a valid index falls back to the raw axis value.
                text = String.valueOf(value);
            }

            return text;

        }
    }
}
