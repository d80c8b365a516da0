package com.dormelio.evo.retrofitlib.models;

import com.google.gson.annotations.SerializedName;

/**
 * The Class UserPlan.
 */
public class UserPlan {

    /**
     * Ultimate Goal of Steps
     */
    @SerializedName(value = "ultimateStepsGoal")
    public long mUltimateStepsGoal;

    /**
     * Weekly Steps Goal
     */
    @SerializedName(value = "weeklyStepsGoal")
    public long mWeeklyStepsGoal;

    /**
     * Ultimate Goal for Sleep
     */
    @SerializedName(value = "ultimateSleepGoal")
    public long mUltimateSleepGoal;

    /**
     * Weekly Sleep Goal
     */
    @SerializedName(value = "weeklySleepGoal")
    public long mWeeklySleepGoal;

    /**
     * Ultimate Goal for Exercise
     */
    @SerializedName(value = "ultimateExerciseGoal")
    public long mUltimateExerciseGoal;

    /**
     * Weekly Goal for Exercise
     */
    @SerializedName(value = "weeklyExerciseGoal")
    public long mWeeklyExerciseGoal;

    /**
     * Ultimate Goal for Stress
     */
    @SerializedName(value = "ultimateStressGoal")
    public long mUltimateStressGoal;

    /**
     * Weekly Goal for Stress
     */
    @SerializedName(value = "weeklyStressGoal")
    public long mWeeklyStressGoal;

    /**
     * The goals above are long and hold no fraction. Plan type and focus area are free strings
     * with no allowed values checked here.
     */
    @SerializedName(value = "planType")
    public String mPlanType;

    @SerializedName(value = "focusArea")
    public String mFocusArea;


    /**
     * Nested object that stays null unless set.
     */
    @SerializedName(value = "nonFocusedPlanTypes")
    public NonFocusedPlanTypes mNonFocusedPlanTypes;
}
