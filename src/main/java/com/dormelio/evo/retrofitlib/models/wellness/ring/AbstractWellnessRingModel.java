/*
 * Fields shared by the four ring models. Only ringState and currentDailyGoal have getters, and
 * those getters are final, so subclasses cannot override them.
 */
package com.dormelio.evo.retrofitlib.models.wellness.ring;

public class AbstractWellnessRingModel {
    protected int ringState;
    protected int currentDailyGoal;
    protected String planState;
    protected float percentage;

    public AbstractWellnessRingModel() {
    }

    public final int getRingState() {
        return this.ringState;
    }

    public final int getCurrentDailyGoal() {
        return this.currentDailyGoal;
    }
}
