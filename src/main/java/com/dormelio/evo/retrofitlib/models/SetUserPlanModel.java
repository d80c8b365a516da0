/*
 * Carries four numeric goals plus a plan type and a focus string, named for Gson as sleepGoal,
 * stepsGoal, exerciseGoal, stressGoal, planType and focus. The fields are private with no setters,
 * so values are filled only through Builder. Its setters chain, and its build copies every field
 * into a new instance.
 */
package com.dormelio.evo.retrofitlib.models;

import com.google.gson.annotations.SerializedName;

public class SetUserPlanModel{

    @SerializedName(value = "sleepGoal")
    private long mSleepGoal;

    @SerializedName(value = "stepsGoal")
    private long mStepsGoal;

    @SerializedName(value = "exerciseGoal")
    private long mExerciseGoal;

    @SerializedName(value = "stressGoal")
    private long mStressGoal;

    @SerializedName(value = "planType")
    private String mPlanType;

    @SerializedName(value = "focus")
    private String mFocus;

    public static class Builder {

        private long mSleepGoal;
        private long mStepsGoal;
        private long mExerciseGoal;
        private long mStressGoal;
        /**
         * Plan type and focus have no setters and are assigned directly on the builder; left
         * unset, they are null in the built model.
         */
        public String mPlanType;
        public String mFocus;

        /**
         * Takes a boxed Long that unboxes into a long, so passing null throws
         * NullPointerException. A goal that is never set stays 0.
         */
        public Builder setExerciseGoal(Long exerciseGoal) {
            mExerciseGoal = exerciseGoal;
            return this;
        }

        public Builder setSleepGoal(Long sleepGoal) {
            mSleepGoal = sleepGoal;
            return this;
        }

        public Builder setStepsGoal(Long stepsGoal) {
            mStepsGoal = stepsGoal;
            return this;
        }

        public Builder setStressGoal(Long stressGoal) {
            mStressGoal = stressGoal;
            return this;
        }

        public SetUserPlanModel build(){
            SetUserPlanModel setUserPlanModel = new SetUserPlanModel();
            setUserPlanModel.mFocus = mFocus;
            setUserPlanModel.mExerciseGoal = mExerciseGoal;
            setUserPlanModel.mPlanType = mPlanType;
            setUserPlanModel.mSleepGoal = mSleepGoal;
            setUserPlanModel.mStepsGoal = mStepsGoal;
            setUserPlanModel.mStressGoal = mStressGoal;
            return setUserPlanModel;
        }
    }

}
