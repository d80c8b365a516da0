/*
 * Shows a weekly steps recap with three parts: a bar chart of daily counts for the most recent
 * complete Sunday-to-Saturday week, that week's percentage of goal and daily average, and the same
 * two figures for the week before. onCreate sets up the views and chart styling and asks
 * ApiRepository for the wellness ring, whose response in onSuccess draws the current daily goal
 * line. It also registers this activity with the WeeklyStepsRecap singleton as its
 * StepsResultCallback and stores the week's start and end on that singleton. The bars are filled
 * in renderChart, which reads the goal, percentage and average from the same singleton, while the
 * previous week's figures come from a separate getStepData request handled inline. onResume paints
 * the bars with a vertical gradient once the chart has a height.
 */
package com.dormelio.evo;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.chart.BarChart;
import com.dormelio.evo.retrofitlib.models.wellness.StepDataCallback;
import com.dormelio.evo.retrofitlib.models.wellness.StepDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.WellnessRingRequest;
import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyStepsModel;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingCallback;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingResponse;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiRepository;
import unnamed.WeeklyStepsRecap;
import unnamed.DailyStepsAxisFormatter;
import unnamed.FontLoader;
import unnamed.StepsResultCallback;

import org.joda.time.DateTime;
import org.joda.time.DurationFieldType;
import org.joda.time.LocalDate;
import org.joda.time.Duration;

public class WeeklyStepsActivity extends BaseActivity implements WellnessRingCallback, StepsResultCallback {

    private static final String TAG = WeeklyStepsActivity.class.getSimpleName();

    private TextView weeklyTotalText;
    private TextView dailyAverageText;
    private TextView recapDateText;
    private TextView recapText;
    /**
     * Hold the previous week's goal percentage and rounded daily average, filled only by the
     * getStepData callback in onCreate.
     */
    TextView prevWeeklyTotalText, prevDailyTotalText;

    private BarChart stepsChart;
    private ApiRepository ringLoader;

    private DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
    /**
     * Month without padding and a two-digit day, used for both ends of the recap's date range.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("M/dd");
    private SimpleDateFormat keyFormat = new SimpleDateFormat("yyyyMMdd");
    private Typeface typeface;

    /**
     * Bounds of the displayed week, set once in onCreate and reused by renderChart to rewrite the
     * date label.
     */
    private Date startDate;
    private Date endDate;


    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_steps);

        findViewById(R.id.activity_steps_imageView_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        typeface = FontLoader.loadUltraLight(this);

        View view = findViewById(R.id.rootLytForFont);
        FontLoader.applyTypeface(view, typeface);

        weeklyTotalText = findViewById(R.id.steps_weekly_total);
        dailyAverageText = findViewById(R.id.steps_daily_average);
        recapDateText = findViewById(R.id.steps_weekly_recape_date);
        recapDateText.setTypeface(typeface);
        recapText = findViewById(R.id.steps_weekly_recape_text);
        recapText.setTypeface(typeface);
        prevWeeklyTotalText = findViewById(R.id.prevWeeklyTotal);
        prevWeeklyTotalText.setTypeface(typeface);
        prevDailyTotalText = findViewById(R.id.prevWeekDailyTotal);
        prevDailyTotalText.setTypeface(typeface);


        stepsChart = findViewById(R.id.fragment_steps_detail_bar_chart);

        // The empty no-data text keeps the chart blank until renderChart supplies entries. Taps
        // and drags select no bar and zooming is off, so the week stays fixed on screen.
        stepsChart.setNoDataText("");
        stepsChart.setHighlightPerDragEnabled(false);
        stepsChart.setHighlightPerTapEnabled(false);
        stepsChart.getAxisRight().setDrawAxisLine(false);
        stepsChart.getAxisLeft().setDrawAxisLine(false);
        stepsChart.setPinchZoom(false);
        stepsChart.setScaleEnabled(false);
        stepsChart.setExtraBottomOffset(10);

        this.ringLoader = new ApiRepository(this);
        // Requests the ring for the current time; the response arrives in
        // onSuccess(WellnessRingResponse), which replaces the goal limit line.
        this.ringLoader.getWellnessRing(this, new WellnessRingRequest.Builder().setToCurrentTime().build());

        WeeklyStepsRecap.getInstance().register(this,this);

        // A day on, so that Joda's Monday-to-Sunday weeks line up with the recap's Sunday-to-Saturday weeks.
        DateTime now = DateTime.now().plusDays(1).minusWeeks(1);
        // If today is Sunday, now is the Monday six days back, so start is the Sunday seven days
        // back and end is yesterday's Saturday. On a Wednesday the same steps give the Sunday ten
        // days back through the Saturday four days back, so the current, unfinished week is not
        // shown. Joda's withDayOfWeek stays inside the Monday-based week it starts from.
        DateTime startOfWeek = now.minusWeeks(1).withDayOfWeek(7);
        DateTime endOfWeek = now.withDayOfWeek(6);

        startDate = startOfWeek.toDate();
        endDate = endOfWeek.toDate();

        this.recapDateText.setText(String.format("%s - %s", dayFormat.format(startDate), dayFormat.format(endDate)));

        WeeklyStepsRecap formatter = WeeklyStepsRecap.getInstance();
        // Passes the same window to the recap singleton in epoch milliseconds; both ends keep the
        // current time of day because the DateTime values are never truncated to midnight.
        formatter.startTime = startDate.getTime();
        formatter.endTime = endDate.getTime();
        formatter.setWeekOffset(0);

        // Same construction moved back one more week, giving the Sunday-to-Saturday week before
        // the displayed one.
        DateTime lastNow = DateTime.now().plusDays(1).minusWeeks(2);
        final DateTime lastWeekStart = lastNow.minusWeeks(1).withDayOfWeek(7);
        final DateTime lastWeekEnd = lastNow.withDayOfWeek(6);

        //previous week response data
        this.ringLoader.getStepData(new StepDataCallback() {
            @Override public void onSuccess(StepDataModel data) {

                // A missing daily list becomes an empty list, so the padding below still yields
                // the week's placeholder days.
                ArrayList<DailyStepsModel> weeklySteps = (data.daily != null) ? (ArrayList<DailyStepsModel>) data.daily : new ArrayList<DailyStepsModel>();

                // Saturday's day is counted too: Sunday to the day after Saturday is seven days.
                Duration dateRange = new Duration(lastWeekStart, lastWeekEnd.plusDays(1));
                // firstDay drops the time of day so the generated keys are plain dates.
                LocalDate firstDay = LocalDate.fromDateFields(lastWeekStart.toDate());

                HashMap<Integer, DailyStepsModel> stepsMap = new HashMap<>();

                // Gives every day of the week a placeholder keyed by its yyyyMMdd number (the date
                // formatted, then parsed as an int), so a day the server omitted still counts in
                // the percentage.
                for (int i = 0; i < dateRange.getStandardDays(); i++) {

                    String date = firstDay.withFieldAdded(DurationFieldType.days(), i).toString("yyyyMMdd");

                    stepsMap.put(Integer.parseInt(date), new DailyStepsModel(Integer.parseInt(date)));
                }

                // Server entries replace placeholders that have the same date key; an entry dated
                // outside the week is added as an extra day.
                for (DailyStepsModel item : weeklySteps) {

                    stepsMap.put(item.getDate(), item);
                }

                // The list from data is reused: it is cleared and refilled from the map, whose
                // iteration order is arbitrary, so the sort below is needed.
                weeklySteps.clear();
                weeklySteps.addAll(stepsMap.values());

                Collections.sort(weeklySteps, new Comparator<DailyStepsModel>() {
                    @Override public int compare(DailyStepsModel o1, DailyStepsModel o2) {

                        // Sorts in ascending date order; yyyyMMdd integers compare the same way as
                        // the dates they encode.
                        return (o1.getDate() < o2.getDate()) ? -1 : 1;

                    }
                });

                // Counts the days at or above the recap's step goal.
                int totalGoalAchieved = 0;
                for (DailyStepsModel day : weeklySteps) {
                    if (day.count >= WeeklyStepsRecap.getInstance().stepGoal * 1f) {
                        totalGoalAchieved++;
                    }
                }
                //now show data in screen
                float percentOfGoal = totalGoalAchieved * 100 / weeklySteps.size();

                 prevWeeklyTotalText.setText(( Integer.valueOf((int) percentOfGoal) )+"%");
                // Rounds the average to the nearest ten: with integer arithmetic 1,234 becomes
                // (1,239 / 10) * 10 = 1,230, and 1,235 becomes 1,240.
                prevDailyTotalText.setText(WeeklyStepsRecap.getInstance().stepFormat.format(((data.averageCount + 5) / 10) * 10));
            }

            @Override public void onError(String message) {

                Toast.makeText(WeeklyStepsActivity.this.
                        getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }, new WellnessRingRequest(lastWeekStart, lastWeekEnd));
    }

    @Override public void onResume() {

        super.onResume();

        // Posted to the chart so it runs after layout; before then getHeight returns 0 and the
        // gradient would have no height.
        this.stepsChart.post(new Runnable() {
            @Override public void run() {

                Paint p = WeeklyStepsActivity.this.stepsChart.getRenderer().getPaintRender();

                int chartHeight = WeeklyStepsActivity.this.stepsChart.getHeight();

                // The gradient runs from y = 0 to the chart height with x fixed at 0, so the
                // colour changes only vertically. The top half is the first colour and the lower
                // half blends into the last; REPEAT tiles the gradient beyond that height. It is
                // set on the renderer's data paint.
                p.setShader(new ShapeDrawable.ShaderFactory() {
                    @Override public Shader resize(int width, int height) {

                        return new LinearGradient(0, 0, width, height, new int[] {
                                Color.parseColor("#3DA7DB"), Color.parseColor("#3DA7DB"), Color.parseColor("#E92C7C")
                        }, new float[] { 0, 0.5f, 1 }, Shader.TileMode.REPEAT);
                    }
                }.resize(0, chartHeight));
            }
        });
    }

    /**
     * Draws the user's current daily goal as a white limit line, or no line when the goal is zero
     * or less. Removing all limit lines here also drops the one renderChart adds, so the goal line
     * that remains depends on which callback runs last.
     */
    @Override public final void onSuccess(WellnessRingResponse response) {

        int stepGoal = response.step.getCurrentDailyGoal();

        YAxis yAxis = this.stepsChart.getAxisLeft();
        yAxis.removeAllLimitLines();

        if (stepGoal > 0) {

            LimitLine limitLine = new LimitLine(stepGoal);
            limitLine.setLineColor(Color.WHITE);
            yAxis.addLimitLine(limitLine);
        }
    }

    /**
     * Builds the chart from one week of daily models. Each entry's x is its list index, which
     * lines up with the DailyStepsAxisFormatter built from the same list. Axis styling runs even
     * for an empty list, but bars are replaced only when data is non-empty; the text labels at the
     * end are updated either way.
     */
    @Override public final void renderChart(ArrayList<DailyStepsModel> data, boolean showDetail) {

        XAxis xAxis = this.stepsChart.getXAxis();
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLimitLinesBehindData(false);
        xAxis.setTextColor(ActivityCompat.getColor(this, android.R.color.white));
        xAxis.setLabelCount(7, false);

        YAxis yAxis = this.stepsChart.getAxisLeft();
        yAxis.setDrawGridLines(false);
        yAxis.setDrawLimitLinesBehindData(false);
        yAxis.setDrawZeroLine(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawTopYLabelEntry(false);
        yAxis.setTextColor(ActivityCompat.getColor(this, R.color.text_white));
        yAxis.setTypeface(FontLoader.loadUltraLight(this));
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setGranularityEnabled(true);
        yAxis.setGranularity(1f);
        // Forces 25 evenly spaced labels over the range set below. With a goal of 10,000 the axis
        // runs from 0 to 20,000 and a label falls every 20,000 / 24, about 833 steps; each label's
        // text comes from the recap's formatAxisValue.
        yAxis.setLabelCount(25, true);
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override public String getFormattedValue(float value, AxisBase axis) {

                return WeeklyStepsRecap.getInstance().formatAxisValue(value);
            }
        });
        // Clears earlier explicit bounds; new fixed bounds are set again after the limit line is
        // added.
        yAxis.resetAxisMinimum();
        yAxis.resetAxisMaximum();

        LimitLine limitLine = new LimitLine(WeeklyStepsRecap.getInstance().stepGoal * 1f);
        limitLine.setLineWidth(2.5f);
        limitLine.setLineColor(ActivityCompat.getColor(this, R.color.text_white));

        this.stepsChart.getAxisLeft().addLimitLine(limitLine);

        // The axis tops out at twice the goal, which keeps the goal line at mid-height.
        yAxis.setAxisMaximum(WeeklyStepsRecap.getInstance().stepGoal * 1f * 2f);
        yAxis.setAxisMinimum(0f);

        YAxis rightAxis = this.stepsChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLimitLinesBehindData(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);

        Legend legend = this.stepsChart.getLegend();
        legend.setEnabled(false);

        Description desc = this.stepsChart.getDescription();
        desc.setEnabled(false);

        if (!data.isEmpty()) {

            List<BarEntry> entries = new ArrayList<>(data.size());

            this.stepsChart.getXAxis().setValueFormatter(new DailyStepsAxisFormatter(data));
            this.stepsChart.getXAxis().setLabelCount(data.size());

            this.stepsChart.setScaleEnabled(false);
            this.stepsChart.setPinchZoom(false);

            for (DailyStepsModel day : data) {
                entries.add(new BarEntry(data.indexOf(day), day.count, day));
            }

            // When the chart already holds a data set, only its values are swapped and the chart
            // is told to recompute, so the set keeps its colours and settings. Otherwise a new set
            // and a new BarData are created.
            if (this.stepsChart.getData() != null && this.stepsChart.getData().getDataSetCount() > 0) {

                BarDataSet set = (BarDataSet) this.stepsChart.getData().getDataSetByIndex(0);
                set.setValues(entries);
                set.setDrawValues(false);

                this.stepsChart.setFitBars(true);
                this.stepsChart.getData().notifyDataChanged();
                this.stepsChart.notifyDataSetChanged();
            } else {

                BarDataSet set1 = new BarDataSet(entries, "");
                set1.setFormLineWidth(0f);
                // The colours are resource ids resolved against this context; the set cycles
                // through them, so the bars alternate between the two.
                set1.setColors(new int[] { R.color.text_blue, R.color.colorPrimary }, this);
                set1.setValueTextColor(ActivityCompat.getColor(this, android.R.color.white));
                set1.setDrawValues(false);

                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                BarData barData = new BarData(dataSets);
                barData.setValueTextSize(5f);
                // Each bar takes 0.7 of its 1-unit x slot, leaving a gap between days.
                barData.setBarWidth(0.7f);

                this.stepsChart.setData(barData);
            }

            this.stepsChart.getAxisLeft().setTextColor(ActivityCompat.getColor(this, R.color.text_gray));
            this.stepsChart.invalidate();
        }

        // These texts are refreshed even when data is empty. They use the window fixed in onCreate
        // and the percentage and average stored on the recap.
        this.recapDateText.setText(String.format("%s - %s", dayFormat.format(startDate), dayFormat.format(endDate)));
        this.weeklyTotalText.setText(WeeklyStepsRecap.getInstance().percentOfGoal + "%");
        this.dailyAverageText.setText(WeeklyStepsRecap.getInstance().getAverageText());
    }


    /**
     * Failures reported by the recap go to showErrorToast.
     */
    @Override public final void onError(String message) {

        showErrorToast(message);
    }

    @Override public final void onEmptyResult() {

    }

    @Override public final void showToast(String message) {

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override public final void showErrorToast(String message) {

        // Uses the application context, while showToast uses the activity.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

}
