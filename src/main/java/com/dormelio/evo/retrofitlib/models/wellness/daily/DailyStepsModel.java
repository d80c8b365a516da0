/*
 * Step entry for one date; the constructor sets the date and zeroes goal.
 */
package com.dormelio.evo.retrofitlib.models.wellness.daily;

public class DailyStepsModel extends AbstractDailyDataModel {
    public int count;

    private float percentage;

    public DailyStepsModel(int date) {
        setDate(date);
        resetGoal();
    }
}
