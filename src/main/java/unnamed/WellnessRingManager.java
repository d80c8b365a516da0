/*
 * Keeps one shared WellnessRingManager that fetches today's rings through ApiRepository and turns
 * the last answer into display strings. init must run before refreshRingData, because the request
 * uses the stored context and listener. The manager passes itself as the WellnessRingCallback, so
 * onSuccess or onError arrives later and is forwarded to the listener. Until a success has
 * arrived, both text getters return empty strings.
 */
package unnamed;

import android.content.Context;

import com.dormelio.evo.retrofitlib.models.wellness.WellnessRingRequest;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingCallback;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingResponse;

import java.text.DecimalFormat;

/**
 * Process-wide holder of today's wellness rings. init sets the one callback, refreshRingData asks
 * the server for today's rings, and the texts are read from the last answer.
 */
public class WellnessRingManager implements WellnessRingCallback {

    public enum MetricType {STEPS, EXERCISE, SLEEP, STRESS}

    public enum PlanStatus {PLANREADY, MANUAL, EVOINPROGRESS}

    public enum ViewMode {PER_DAY}

    private static WellnessRingManager instance;

    /** Today's sleep goal in minutes, from the last ring answer. */
    public int sleepGoal;

    private Context context;
    private WellnessRingListener callback;
    private WellnessRingResponse wellnessRing;
    private final DecimalFormat countFormat = new DecimalFormat("#,###");

    private WellnessRingManager() {
    }

    /**
     * Creates the single instance on first use; synchronized so two first callers cannot each
     * create one.
     */
    public static synchronized WellnessRingManager getInstance() {
        if (instance == null) {
            instance = new WellnessRingManager();
        }
        return instance;
    }

    /**
     * Replaces any earlier context and listener, and every later refresh and answer uses these.
     */
    public final void init(Context context, WellnessRingListener callback, ViewMode viewMode) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The listener hears that loading started before the request for rings up to the current time
     * is sent; the answer comes back through onSuccess or onError.
     */
    public final void refreshRingData() {
        callback.onLoadingStart();
        new ApiRepository(context).getWellnessRing(this, new WellnessRingRequest.Builder().setToCurrentTime().build());
    }

    @Override
    public void onSuccess(WellnessRingResponse wellnessRingResponse) {
        // A null answer becomes an empty response, so wellnessRing is never null after a success
        // and the getters get past their early empty-string return.
        wellnessRing = wellnessRingResponse == null ? new WellnessRingResponse() : wellnessRingResponse;
        if (wellnessRing.sleep != null) {
            sleepGoal = wellnessRing.sleep.getCurrentDailyGoal();
        }
        // Step and exercise goals are written to preferences, while the sleep goal is kept only in
        // sleepGoal.
        PreferenceStore preferenceStore = new PreferenceStore(context);
        if (wellnessRing.step != null) {
            preferenceStore.setStepCount(wellnessRing.step.getCurrentDailyGoal());
        }
        if (wellnessRing.exercise != null) {
            preferenceStore.setExerciseHours(wellnessRing.exercise.getCurrentDailyGoal());
        }
        // Goals are stored before the listener runs, so it already sees the new sleepGoal and
        // stored goals; onSleepLoaded always follows onRingsLoaded.
        callback.onRingsLoaded(wellnessRing);
        callback.onSleepLoaded();
    }

    @Override
    public void onError(String errorMessage) {
        callback.onRingsError(errorMessage);
    }

    /** What has been reached today: steps, active minutes, sleep or the stress level. */
    public final String getProgressText(MetricType type) {
        if (wellnessRing == null) {
            return "";
        }
        // STRESS falls to default; a missing part gives "0" for the counted metrics and "" for
        // stress.
        switch (type) {
            case STEPS:
                // With the "#,###" pattern, 12345 steps become "12,345".
                return wellnessRing.step == null ? "0" : countFormat.format(wellnessRing.step.totalSteps);
            case EXERCISE:
                return wellnessRing.exercise == null ? "0" : String.valueOf(wellnessRing.exercise.totalActiveMinutes);
            case SLEEP:
                return wellnessRing.sleep == null ? "0" : CommonUtils.formatMinutes(wellnessRing.sleep.averageSleepMinutes);
            default:
                return wellnessRing.stress == null || wellnessRing.stress.level == null ? "" : wellnessRing.stress.level;
        }
    }

    /** The target the progress is measured against, to follow the progress text. */
    public final String getDisplayText(MetricType type) {
        if (wellnessRing == null) {
            return "";
        }
        switch (type) {
            case STEPS:
                // A goal of 10000 gives " / 10,000 steps", which reads "8,500 / 10,000 steps"
                // after a progress text of "8,500"; a missing part gives "" rather than a zero
                // goal.
                return wellnessRing.step == null ? "" : " / " + countFormat.format(wellnessRing.step.getCurrentDailyGoal()) + " steps";
            case EXERCISE:
                return wellnessRing.exercise == null ? "" : " / " + wellnessRing.exercise.getCurrentDailyGoal() + " min";
            case SLEEP:
                return wellnessRing.sleep == null ? "" : " / " + CommonUtils.formatMinutes(wellnessRing.sleep.getCurrentDailyGoal());
            default:
                return wellnessRing.stress == null || wellnessRing.stress.level == null ? "" : " stress";
        }
    }
}
