/*
 * Process-wide singleton that fetches the user plan from the API and keeps the latest plan type in
 * shared preferences. It also maps each wellness metric to a plan status that callers read through
 * getInfoIcon. Call getInstance, then initialize(context), then requestUserPlan, because the
 * request uses the store and repository that initialize creates. requestUserPlan saves the caller
 * as the listener and enqueues a request whose response handler is given this manager. The
 * received-plan and error paths then update the shared maps and forward the outcome to that saved
 * listener.
 */
package com.dormelio.evo.plan;

import android.content.Context;
import android.text.TextUtils;

import com.dormelio.evo.retrofitlib.models.UserPlan;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ApiRepository;
import unnamed.PlanManagerResponseHandler;
import unnamed.PreferenceStore;
import unnamed.WellnessRingManager;

public class UserPlanManager implements UserPlanListener {
    Logger mLogger = LoggerFactory.getLogger(UserPlanManager.class);

    /**
     * volatile makes a thread that reads a non-null reference also see the fully constructed
     * object, which double-checked locking in getInstance relies on.
     */
    private static volatile UserPlanManager mInstance = null;

    private Context context;
    private PreferenceStore preferenceStore;
    public ApiRepository apiRepository;


    private UserPlan currentUserPlan;

    /**
     * Once the singleton exists, any further construction, such as through reflection, throws, so
     * only one instance can be built.
     */
    private UserPlanManager() {
        if (mInstance != null) {
            throw new RuntimeException("Reflection not allowed");
        }
    }

    /**
     * The outer check skips locking after creation, and the inner check stops two threads that
     * both saw null from each building an instance.
     */
    public static UserPlanManager getInstance() {
        if (mInstance == null) {
            synchronized (UserPlanManager.class) {
                if (mInstance == null) {
                    mInstance = new UserPlanManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Must run before requestUserPlan. Calling it again replaces the context, store and
     * repository.
     */
    public final void initialize(Context context) {
        this.context = context;
        preferenceStore = new PreferenceStore(context);
        apiRepository = new ApiRepository(context);
    }

    /**
     * Holds the plan type string per metric and is cleared on every received plan. The status map
     * below is never cleared by this class, so a status from an earlier plan stays until
     * overwritten.
     */
    private ConcurrentHashMap<WellnessRingManager.MetricType, String> wellnessTypeToPlan = new ConcurrentHashMap<>();
    public ConcurrentHashMap<WellnessRingManager.MetricType, WellnessRingManager.PlanStatus> wellnessTypeToInfoIcon = new ConcurrentHashMap<>();

    /**
     * Overwritten by each requestUserPlan, so only the most recent caller receives callbacks.
     */
    public UserPlanListener userPlanListener;


    public final void requestUserPlan(UserPlanListener listener) {
        userPlanListener = listener;
        preferenceStore.getSessionToken();
        // Retrofit's enqueue runs asynchronously, so this method returns before any plan or error
        // callback.
        apiRepository.services.getUserPlanNew(false).enqueue(new PlanManagerResponseHandler(apiRepository, this));
    }

    @Override
    public final void onUserPlanReceived(UserPlan plan) {
        currentUserPlan = plan;

        // commit writes synchronously, so the stored plan type is on disk before the maps are
        // rebuilt.
        preferenceStore.sharedPreferences.edit().putString("latest_user_plan_type", plan.mPlanType).commit();

        // The upper-cased focus area must equal a MetricType constant name. Otherwise the listener
        // gets an error and nothing below runs.
        WellnessRingManager.MetricType wellnessType;
        try {
            // Locale.ROOT keeps upper-casing independent of the device locale; for example,
            // "sleep" becomes "SLEEP".
            wellnessType = WellnessRingManager.MetricType.valueOf(plan.mFocusArea.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            onUserPlanError("Unknown focus area: " + plan.mFocusArea);
            return;
        }

        // Clearing first leaves only this plan's focus metric plus any non-empty non-focused types
        // in the map.
        wellnessTypeToPlan.clear();
        wellnessTypeToPlan.put(wellnessType, plan.mPlanType);

        // The match is case-sensitive: "MANUAL" and "Manual" give MANUAL, "EVOREADY" gives
        // PLANREADY and "EVOINPROGRESS" gives EVOINPROGRESS. Any other string leaves the metric's
        // previous status in place.
        switch (wellnessTypeToPlan.get(wellnessType)) {
            case "MANUAL":
            case "Manual":
                wellnessTypeToInfoIcon.put(wellnessType, WellnessRingManager.PlanStatus.MANUAL);
                break;
            case "EVOREADY":
                wellnessTypeToInfoIcon.put(wellnessType, WellnessRingManager.PlanStatus.PLANREADY);
                break;
            case "EVOINPROGRESS":
                wellnessTypeToInfoIcon.put(wellnessType, WellnessRingManager.PlanStatus.EVOINPROGRESS);
                break;
        }

        // Null or empty types are skipped, and TextUtils.isEmpty covers both. If the focus area is
        // also SLEEP, this non-focused value overwrites the focus entry and its status.
        if (!TextUtils.isEmpty(plan.mNonFocusedPlanTypes.mSleep)) {
            wellnessTypeToPlan.put(WellnessRingManager.MetricType.SLEEP, plan.mNonFocusedPlanTypes.mSleep);

            switch (wellnessTypeToPlan.get(WellnessRingManager.MetricType.SLEEP)) {
                case "MANUAL":
                case "Manual":
                    wellnessTypeToInfoIcon.put(WellnessRingManager.MetricType.SLEEP, WellnessRingManager.PlanStatus.MANUAL);
                    break;
                case "EVOREADY":
                    wellnessTypeToInfoIcon.put(WellnessRingManager.MetricType.SLEEP, WellnessRingManager.PlanStatus.PLANREADY);
                    break;
                case "EVOINPROGRESS":
                    wellnessTypeToInfoIcon.put(WellnessRingManager.MetricType.SLEEP, WellnessRingManager.PlanStatus.EVOINPROGRESS);
                    break;
            }
        }

        if (!TextUtils.isEmpty(plan.mNonFocusedPlanTypes.mExercise)) {
            wellnessTypeToPlan.put(WellnessRingManager.MetricType.EXERCISE, plan.mNonFocusedPlanTypes.mExercise);

            switch (wellnessTypeToPlan.get(WellnessRingManager.MetricType.EXERCISE)) {
                case "MANUAL":
                case "Manual":
                    wellnessTypeToInfoIcon.put(WellnessRingManager.MetricType.EXERCISE, WellnessRingManager.PlanStatus.MANUAL);
                    break;
                case "EVOREADY":
                    wellnessTypeToInfoIcon.put(WellnessRingManager.MetricType.EXERCISE, WellnessRingManager.PlanStatus.PLANREADY);
                    break;
                case "EVOINPROGRESS":
                    wellnessTypeToInfoIcon.put(WellnessRingManager.MetricType.EXERCISE, WellnessRingManager.PlanStatus.EVOINPROGRESS);
                    break;
            }
        }

        if (!TextUtils.isEmpty(plan.mNonFocusedPlanTypes.mSteps)) {
            wellnessTypeToPlan.put(WellnessRingManager.MetricType.STEPS, plan.mNonFocusedPlanTypes.mSteps);

            switch (wellnessTypeToPlan.get(WellnessRingManager.MetricType.STEPS)) {
                case "MANUAL":
                case "Manual":
                    wellnessTypeToInfoIcon.put(WellnessRingManager.MetricType.STEPS, WellnessRingManager.PlanStatus.MANUAL);
                    break;
                case "EVOREADY":
                    wellnessTypeToInfoIcon.put(WellnessRingManager.MetricType.STEPS, WellnessRingManager.PlanStatus.PLANREADY);
                    break;
                case "EVOINPROGRESS":
                    wellnessTypeToInfoIcon.put(WellnessRingManager.MetricType.STEPS, WellnessRingManager.PlanStatus.EVOINPROGRESS);
                    break;
            }
        }

        // Same mapping as above for stress. Each of the four blocks handles one fixed metric
        // regardless of the focus area.
        if (!TextUtils.isEmpty(plan.mNonFocusedPlanTypes.mStress)) {
            wellnessTypeToPlan.put(WellnessRingManager.MetricType.STRESS, plan.mNonFocusedPlanTypes.mStress);

            switch (wellnessTypeToPlan.get(WellnessRingManager.MetricType.STRESS)) {
                case "MANUAL":
                case "Manual":
                    wellnessTypeToInfoIcon.put(WellnessRingManager.MetricType.STRESS, WellnessRingManager.PlanStatus.MANUAL);
                    break;
                case "EVOREADY":
                    wellnessTypeToInfoIcon.put(WellnessRingManager.MetricType.STRESS, WellnessRingManager.PlanStatus.PLANREADY);
                    break;
                case "EVOINPROGRESS":
                    wellnessTypeToInfoIcon.put(WellnessRingManager.MetricType.STRESS, WellnessRingManager.PlanStatus.EVOINPROGRESS);
                    break;
            }
        }

        // The listener is called only after both maps are updated, so it can read getInfoIcon
        // right away. With no listener, the result is just stored.
        if (userPlanListener != null) {
            userPlanListener.onUserPlanReceived(currentUserPlan);
        }
    }

    /**
     * Returns null for a metric that has never received a recognised plan type.
     */
    public final WellnessRingManager.PlanStatus getInfoIcon(WellnessRingManager.MetricType type) {
        return wellnessTypeToInfoIcon.get(type);
    }

    @Override
    public final void onUserPlanError(String errorMsg) {
        if (userPlanListener != null) {
            userPlanListener.onUserPlanError(errorMsg);
        }
    }

}
