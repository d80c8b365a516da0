package com.dormelio.evo.retrofitlib.models;

import unnamed.JsonName;

/**
 * The Class UserPlan.
 */
public class UserPlan {

    /**
     * Ultimate Goal of Steps
     */
    @JsonName(name = "ultimateStepsGoal")
    public long mUltimateStepsGoal;

    /**
     * Weekly Steps Goal
     */
    @JsonName(name = "weeklyStepsGoal")
    public long mWeeklyStepsGoal;

    /**
     * Ultimate Goal for Sleep
     */
    @JsonName(name = "ultimateSleepGoal")
    public long mUltimateSleepGoal;

    /**
     * Weekly Sleep Goal
     */
    @JsonName(name = "weeklySleepGoal")
    public long mWeeklySleepGoal;

    /**
     * Ultimate Goal for Exercise
     */
    @JsonName(name = "ultimateExerciseGoal")
    public long mUltimateExerciseGoal;

    /**
     * Weekly Goal for Exercise
     */
    @JsonName(name = "weeklyExerciseGoal")
    public long mWeeklyExerciseGoal;

    /**
     * Ultimate Goal for Stress
     */
    @JsonName(name = "ultimateStressGoal")
    public long mUltimateStressGoal;

    /**
     * Weekly Goal for Stress
     */
    @JsonName(name = "weeklyStressGoal")
    public long mWeeklyStressGoal;

    /**
     * The goals above are long and hold no fraction. Plan type and focus area are free strings
     * with no allowed values checked here.
     */
    @JsonName(name = "planType")
    public String mPlanType;

    @JsonName(name = "focusArea")
    public String mFocusArea;


    /**
     * Nested object that stays null unless set.
     */
    @JsonName(name = "nonFocusedPlanTypes")
    public NonFocusedPlanTypes mNonFocusedPlanTypes;
}
