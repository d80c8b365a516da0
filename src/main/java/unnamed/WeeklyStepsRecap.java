/*
 * Produces the weekly steps chart data for one registered StepsResultCallback, held in a single
 * shared instance. After register and after startTime and endTime are set, setWeekOffset shifts
 * that window back. It then fetches the wellness ring to refresh the step goal, and only then
 * requests the week's steps, with this object as the StepDataCallback. onSuccess pads the answer
 * to one entry per calendar day, counts the days at or above the goal and hands the list to the
 * view. The getters format the average and the chart axis.
 */
package unnamed;

import android.content.Context;

import com.dormelio.evo.retrofitlib.models.wellness.StepDataCallback;
import com.dormelio.evo.retrofitlib.models.wellness.StepDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.WellnessRingRequest;
import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyStepsModel;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingCallback;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingResponse;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Steps recap singleton: loads the week startTime..endTime (moved back by the week offset) with the
 * step goal of the ring answer, pads it to one entry per day and hands it, with the share of days
 * that reached the goal and the daily average, to the registered screen.
 */
public class WeeklyStepsRecap implements StepDataCallback {

    /**
     * One week in milliseconds, 604,800,000; the offset shifts the window by whole multiples of
     * it.
     */
    private static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;
    private static WeeklyStepsRecap instance;

    public Context context;
    private StepsResultCallback view;
    /**
     * Hold -1 until a caller sets them; setWeekOffset reads them as the bounds of the current
     * week.
     */
    public long startTime = -1;
    public long endTime = -1;
    /**
     * The shifted window actually requested; onSuccess reads it back to build the list of days.
     */
    private long weekStart;
    private long weekEnd;
    public int stepGoal;
    public NumberFormat stepFormat = new DecimalFormat("#,###");
    public int percentOfGoal;
    private int averageCount;

    public static WeeklyStepsRecap getInstance() {
        if (instance == null) {
            instance = new WeeklyStepsRecap();
        }
        return instance;
    }

    /** The goal last stored stands until the ring answer brings the current one. */
    public final void register(Context context, StepsResultCallback view) {
        this.context = context;
        this.view = view;
        this.stepGoal = new PreferenceStore(context).getStepCount();
    }

    public final void setWeekOffset(int weekOffset) {
        // The product is computed as a long because WEEK_MILLIS is a long. An offset of 2 moves
        // both ends back 1,209,600,000 ms, two weeks, and a negative offset moves them forward.
        weekStart = startTime - weekOffset * WEEK_MILLIS;
        weekEnd = endTime - weekOffset * WEEK_MILLIS;
        final ApiRepository client = new ApiRepository(context);
        // The step request is chained inside the ring callback, so percentOfGoal is computed
        // against the refreshed goal.
        client.getWellnessRing(new WellnessRingCallback() {
            @Override public void onSuccess(WellnessRingResponse response) {
                // A missing ring or step part keeps the goal taken from preferences, and the step
                // request still runs.
                if (response != null && response.step != null) {
                    stepGoal = response.step.getCurrentDailyGoal();
                    // Saved so the next register call starts from this goal.
                    new PreferenceStore(context).setStepCount(stepGoal);
                }
                client.getStepData(WeeklyStepsRecap.this, new WellnessRingRequest(weekStart, weekEnd));
            }

            @Override public void onError(String message) {
                // A ring failure stops here, and the step data is never requested.
                view.showErrorToast(message);
            }
        }, new WellnessRingRequest.Builder().setToCurrentTime().build());
    }

    @Override
    public final void onSuccess(StepDataModel model) {
        // Indexes the answer by its yyyyMMdd integer date; a duplicate date keeps the later entry.
        Map<Integer, DailyStepsModel> byDate = new HashMap<>();
        if (model.daily != null) {
            for (DailyStepsModel day : model.daily) {
                byDate.put(day.getDate(), day);
            }
        }
        // Converts the window ends to local calendar dates using the default time zone.
        LocalDate first = LocalDate.fromDateFields(new Date(weekStart));
        // The count is inclusive: a window from a Monday to the following Sunday gives 6 + 1 = 7
        // entries. The window must end on or after its start day, which keeps dayCount at least 1
        // for the division below.
        int dayCount = Days.daysBetween(first, LocalDate.fromDateFields(new Date(weekEnd))).getDays() + 1;
        ArrayList<DailyStepsModel> week = new ArrayList<>();
        int achieved = 0;
        for (int i = 0; i < dayCount; i++) {
            int key = Integer.parseInt(first.plusDays(i).toString("yyyyMMdd"));
            // Days missing from the answer get a new DailyStepsModel for that date, so the list
            // always has dayCount entries in date order.
            DailyStepsModel day = byDate.containsKey(key) ? byDate.get(key) : new DailyStepsModel(key);
            week.add(day);
            // Reaching the goal exactly counts as achieved.
            if (day.count >= stepGoal) {
                achieved++;
            }
        }
        // The integer percentage rounds down: 5 of 7 days gives 500 / 7 = 71.
        percentOfGoal = achieved * 100 / dayCount;
        // The average comes from the server's answer, not from the padded list.
        averageCount = model.averageCount;
        // There is no data only when no day came back at all. The padded chart still renders after
        // onEmptyResult, with showDetail false.
        boolean hasData = !byDate.isEmpty();
        if (!hasData) {
            view.onEmptyResult();
        }
        view.renderChart(week, hasData);
    }

    @Override
    public final void onError(String message) {
        view.showErrorToast(message);
    }

    public final String getAverageText() {
        return stepFormat.format(averageCount);
    }

    /** The step axis names only the goal. */
    public final String formatAxisValue(float value) {
        // Only a tick that rounds to the goal gets a label; every other tick gets an empty one.
        // For example, with a goal of 10,000, the value 9999.6 rounds to 10000 and is labelled
        // "10,000".
        return Math.round(value) == stepGoal ? stepFormat.format(stepGoal) : "";
    }
}
