/*
 * Base for daily entries: an int date with a getter and setter, and a goal that resetGoal sets to
 * zero.
 */
package com.dormelio.evo.retrofitlib.models.wellness.daily;

public class AbstractDailyDataModel {
    protected int date;
    protected int goal;

    public final int getDate() {
        return date;
    }

    public final void setDate(int date) {
        this.date = date;
    }

    public final void resetGoal() {
        this.goal = 0;
    }
}
