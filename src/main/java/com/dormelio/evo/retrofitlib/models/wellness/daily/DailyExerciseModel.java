/*
 * Exercise entry for one date; the constructor sets the date and zeroes goal.
 */
package com.dormelio.evo.retrofitlib.models.wellness.daily;

public class DailyExerciseModel extends AbstractDailyDataModel {
    public int activeMinutes;

    private float dailyPercentage;

    public DailyExerciseModel(int date) {
        setDate(date);
        resetGoal();
    }
}
