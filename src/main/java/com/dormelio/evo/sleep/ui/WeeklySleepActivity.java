package com.dormelio.evo.sleep.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.joda.time.DateTime;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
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
    private DateTime sunday;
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
        chart.setOnTouchListener(new WeeklySleepActivity$1(this, chart));
        chart.setNoDataText("");
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setFitBars(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(10f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setValueFormatter(new WeeklySleepActivity$3(this));
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0f);
        yAxis.setTextColor(Color.WHITE);
        yAxis.setValueFormatter(new WeeklySleepActivity$2(this));

        // Last week from Sunday to Saturday, as the steps and stress recaps take it.
        // A day on, so that Joda's Monday-to-Sunday weeks line up with the recap's Sunday-to-Saturday weeks.
        DateTime lastWeek = DateTime.now().plusDays(1).minusWeeks(1);
        sunday = lastWeek.minusWeeks(1).withDayOfWeek(7).withTimeAtStartOfDay();
        saturday = lastWeek.withDayOfWeek(6);
        ((TextView) findViewById(R.id.weekly_sleep_dates)).setText(String.format("%s - %s",
                sunday.toString("M/dd"), saturday.toString("M/dd")));

        // The sleep goal comes with the rings; the week is loaded once it is known.
        new ApiRepository(this).getWellnessRing(this, new WellnessRingRequest.Builder().setToCurrentTime().build());
    }

    @Override
    public void onSuccess(WellnessRingResponse response) {
        if (response != null && response.sleep != null) {
            WellnessRingManager.getInstance().sleepGoal = response.sleep.getCurrentDailyGoal();
        }
        WellnessRingRequest week = new WellnessRingRequest(sunday, saturday);

        SleepDataLoader dataLoader = SleepDataLoader.getInstance();
        dataLoader.context = this;
        dataLoader.listener = new DataListener();
        dataLoader.startTime = sunday.getMillis();
        dataLoader.endTime = sunday.plusWeeks(1).getMillis();
        dataLoader.getClient().getSleepData(dataLoader, week);

        SleepHistoryLoader historyLoader = SleepHistoryLoader.getInstance();
        historyLoader.context = this;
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
     * A listener of its own: SleepDataListener.onStart is not the activity's onStart. (Named, as
     * WeeklySleepActivity$1..$3 are taken.)
     */
    private final class DataListener implements SleepDataLoader.SleepDataListener {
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
        sleepModels = SleepHistoryLoader.getInstance().sleepData.daily;
        sleepHours.clear();
        for (DailySleepModel night : sleepModels) {
            if (night.totalMinutes > 0) {
                int hour = new DateTime(night.startTime).getHourOfDay();
                sleepHours.add(hour < 12 ? hour + 24 : hour);
            }
        }
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < sleepModels.size(); i++) {
            DailySleepModel night = sleepModels.get(i);
            float bedtime = 0;
            if (night.totalMinutes > 0) {
                DateTime start = new DateTime(night.startTime);
                bedtime = (start.getHourOfDay() + start.getMinuteOfHour() / 60f - sleepHours.first() + 24) % 24;
            }
            entries.add(new BarEntry(i * 10, new float[] {bedtime, Math.max(0, night.totalMinutes) / 60f}));
        }
        BarDataSet set = new BarDataSet(entries, "");
        set.setColors(Color.TRANSPARENT, getResources().getColor(R.color.text_blue));
        set.setDrawValues(false);
        List<IBarDataSet> sets = new ArrayList<>();
        sets.add(set);
        BarData data = new BarData(sets);
        data.setBarWidth(6f);
        chart.setData(data);
        chart.invalidate();
    }

    @Override
    public void onTotalsReady(int weeklyTotal, int averageTotal) {
        lastTotalText.setText(getString(R.string.weekly_sleep_last_total, CommonUtils.formatMinutes(weeklyTotal)));
    }

    @Override
    public void onNoData() {
    }
}
