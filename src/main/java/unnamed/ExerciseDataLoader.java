/*
 * Loads exercise data for a date range from ApiRepository and turns the reply into one entry per
 * calendar day, sorted by date. It also counts the days that reach a minute goal and reports the
 * padded list to the one listener set by init. loadRange and onRange set startMillis and
 * endMillis, and onSuccess reads both fields to rebuild the day grid. A second init replaces the
 * listener and context, and the goal chosen at init is what all later results are measured
 * against.
 */
package unnamed;

import android.content.Context;

import com.dormelio.evo.R;
import com.dormelio.evo.plan.UserPlanListener;
import com.dormelio.evo.plan.UserPlanManager;
import com.dormelio.evo.retrofitlib.models.UserPlan;
import com.dormelio.evo.retrofitlib.models.wellness.ExerciseDataCallback;
import com.dormelio.evo.retrofitlib.models.wellness.ExerciseDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.WellnessRingRequest;
import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyExerciseModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.DurationFieldType;
import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide singleton that loads exercise data for a date range, pads it to one entry per day
 * and reports it to a single view. init must run before loadRange or onRange.
 */
public class ExerciseDataLoader implements ExerciseDataCallback, DateRangeCallback {
    /**
     * Always holds the start and end of the last range requested, and onSuccess builds its day
     * grid from them.
     */
    public long startMillis;
    public long endMillis;
    private static final String TAG = ExerciseDataLoader.class.getSimpleName();
    private static ExerciseDataLoader instance;
    /**
     * Holds the last reply; onSuccess replaces its daily list with the padded, sorted list.
     */
    public ExerciseDataModel exerciseData;
    private ApiRepository apiService;
    private ExerciseDataListener listener;
    private Logger logger = LoggerFactory.getLogger(ExerciseDataLoader.class);

    private Context context;
    private DecimalFormat decimalFormat = new DecimalFormat("####");
    /**
     * Set by each onSuccess, from 0 to 100.
     */
    public int activeDayPercent = 0;
    private int rangeDays;
    private PreferenceStore userPrefs;

    /**
     * A goal of 0 makes every day active and leaves formatPercent with nothing to label.
     */
    public float goalMinutes = 0;


    /**
     * Updated only when the plan request answers, so it keeps its default value until then.
     */
    WellnessRingManager.PlanStatus planState = WellnessRingManager.PlanStatus.PLANREADY;

    /**
     * Throws once an instance exists, so reflective construction after getInstance fails.
     */
    private ExerciseDataLoader() { // to prevent instantiating by Reflection call
        // The check runs only when an instance already exists, so the first reflective
        // construction still succeeds.
        if (instance != null) {
            throw new RuntimeException("Reflection not allowed");
        }
    }

    public static ExerciseDataLoader getInstance() {
        if (instance == null) // Double check locking
        {
            synchronized (ExerciseDataLoader.class) {
                if (instance == null) {
                    instance = new ExerciseDataLoader();
                }
            }
        }

        return instance;
    }

    /**
     * Sets listener instance
     */
    public final void init(Context context, ExerciseDataListener listener) {
        this.listener = listener;
        this.context = context;
        apiService = new ApiRepository(context);
        userPrefs = new PreferenceStore(context);

        UserPlanManager planManager = UserPlanManager.getInstance();
        planManager.initialize(context);
        // The request runs asynchronously; the goal below is computed without waiting for it.
        planManager.requestUserPlan(new UserPlanListener() {
            @Override
            public void onUserPlanReceived(UserPlan plan) {
                // update the content from user plan data
                planState = UserPlanManager.getInstance().getInfoIcon(WellnessRingManager.MetricType.EXERCISE);
            }

            @Override
            public void onUserPlanError(String error) {
            }
        });

        // Goal order: a manual goal unless it is -1, otherwise the stored exercise hours,
        // otherwise the resource placeholder when hours are 0. The chosen value is used as
        // minutes.
        if (userPrefs.isManualGoalSet() && userPrefs.getManualGoalSetExercise() != -1) {
            goalMinutes = userPrefs.getManualGoalSetExercise();
        } else if (userPrefs.getExerciseHours() == 0) {
            goalMinutes = context.getResources().getInteger(R.integer.placeholderExerciseMinutes);
        } else {
            goalMinutes = userPrefs.getExerciseHours();
        }
    }

    /**
     * Only 0, 7 and 14 start a request; any other value just records rangeDays. Range 0 reuses
     * startMillis and endMillis as already set, for example by onRange.
     */
    public final void loadRange(int range) {
        rangeDays = range;
        DateTime startDate;
        DateTime endDate;
        switch (range) {
            case 0:
                listener.showLoading();
                // Widens the stored times to whole days, from the start of the first day to the
                // last millisecond of the last day.
                apiService.getExerciseData(this, new WellnessRingRequest(new DateTime(startMillis).withTimeAtStartOfDay().getMillis(), new DateTime(endMillis).withTime(
                        23, 59, 59, 999).getMillis()));
                break;
            case 7:
                listener.showLoading();
                // The request runs from the start of the day 7 days back through 23:59:59.999
                // today, which covers 8 calendar days.
                startDate = new DateTime().minusDays(7);
                endDate = new DateTime();
                // Stores the exact times, not day starts; onSuccess widens them to whole days
                // again.
                startMillis = startDate.getMillis();
                endMillis = endDate.getMillis();
                apiService.getExerciseData(this, new WellnessRingRequest(startDate.withTimeAtStartOfDay().getMillis(), endDate.withTime(23, 59, 59, 999).getMillis()));
                break;
            case 14:
                listener.showLoading();
                // Counting back 14 days from today spans 15 calendar days.
                startDate = new DateTime().minusDays(14);
                endDate = new DateTime();
                startMillis = startDate.getMillis();
                endMillis = endDate.getMillis();
                apiService.getExerciseData(this, new WellnessRingRequest(startDate.withTimeAtStartOfDay().getMillis(), endDate.withTime(23, 59, 59, 999).getMillis()));
                break;
        }
    }

    @Override
    public final void onRange(Date start, Date end) {
        // A custom range is requested through case 0, which reads these two fields.
        this.startMillis = start.getTime();
        this.endMillis = end.getTime();
        loadRange(0);
    }


    @Override
    public final void onSuccess(ExerciseDataModel exerciseData) {
        this.exerciseData = exerciseData;
        List<DailyExerciseModel> dailyExerciseData = this.exerciseData.daily;
        if (dailyExerciseData == null)
            dailyExerciseData = new ArrayList<>();
        boolean noData = dailyExerciseData.isEmpty();

        // Build a range for comparing
        Duration trackedRange = new Duration(new DateTime(startMillis).withTimeAtStartOfDay(), new DateTime(endMillis).plusDays(1).withTimeAtStartOfDay());

        int rangeCount = (int) trackedRange.getStandardDays();
        Map<Integer, DailyExerciseModel> rangeMap = new HashMap<>();
        // The first day is taken in the default time zone, matching withTimeAtStartOfDay above.
        LocalDate firstDateInRange = LocalDate.fromDateFields(new Date(startMillis));

        String firstDateInRangeString;
        for (int i = 0; i < rangeCount; i++) {
            // add an empty entry for each day of the range
            firstDateInRangeString = firstDateInRange.withFieldAdded(DurationFieldType.days(), i).toString("yyyyMMdd");
            rangeMap.put(Integer.parseInt(firstDateInRangeString), new DailyExerciseModel(Integer.parseInt(firstDateInRangeString)));
        }

        // Use each event date to replace empty date
        for (DailyExerciseModel model : dailyExerciseData) {
            // A server entry replaces the placeholder with the same key; an entry outside the
            // range adds an extra key.
            rangeMap.put(model.getDate(), model);
        }

        // Fill list with daily models to provide for the graph
        dailyExerciseData.clear();
        // When the server sent a list, that same list object is cleared and refilled, so
        // exerciseData.daily ends up padded as well. A HashMap's values come out in no particular
        // order, hence the sort that follows.
        dailyExerciseData.addAll(rangeMap.values());

        // Sort data list by time
        Collections.sort(dailyExerciseData, new Comparator() {
                    // Sort by date in ascending order.
                    @Override
                    public final int compare(Object leftDaily, Object rightDaily) {
                        // Map keys are unique, so two entries never share a date and the
                        // comparator never needs to return 0.
                        return (((DailyExerciseModel) leftDaily).getDate() < ((DailyExerciseModel) rightDaily).getDate() ? -1 : 1);
                    }
                }
        );

        double totalTime = 0;
        int activeDayCount = 0;

        // Count days that reach the goal and sum the active minutes
        for (DailyExerciseModel model : dailyExerciseData) {
            // A day counts as active when its minutes equal or exceed the goal.
            if (model.activeMinutes >= goalMinutes * 1.0f)
                activeDayCount++;
            totalTime += model.activeMinutes;
        }

        // Integer division truncates. For example, 3 active days out of 15 gives 20, and 2 out of
        // 15 gives 13.
        activeDayPercent = (activeDayCount * 100) / (dailyExerciseData.size());

        // Recomputed from minutes, so a range full of placeholder entries with zero total time
        // still reports no data.
        noData = totalTime == 0;

        // The view receives its own copy of the list.
        ArrayList<DailyExerciseModel> dailyExerciseCopy = new ArrayList<>(dailyExerciseData);
        // Called on whichever listener init set most recently.
        listener.showExerciseData(dailyExerciseCopy, noData);
    }

    @Override
    public final void onError(String error) {
        // The message is passed on unchanged and may be null.
        listener.showError(error);
    }

    /**
     * Shows value as a percent of goal, labelling only rounded multiples of 25 within (0, 126].
     * For example, with a goal of 30, a value of 15 gives 50 and "50%", while 10 gives 33 and an
     * empty label.
     */
    public final String formatPercent(float value) {
        String formattedValue;
        // With a goal of 0, the result is Infinity or NaN; both fail the check below, so the label
        // is empty.
        float calculatedValue = (100 * value) / goalMinutes;
        if (calculatedValue <= 126 && calculatedValue > 0) {
            // The value is rounded before the multiple-of-25 test, so 124.6 gives "125%" and 126
            // gives an empty label.
            formattedValue = String.valueOf((Math.round(calculatedValue) % 25 == 0) ? Math.round(calculatedValue) + "%" : "");
        } else {
            formattedValue = "";
        }
        return formattedValue;
    }
}
