/*
 * Exercise reply in the form getExercise returns it: total active minutes plus a list of
 * DailyExerciseModel entries.
 */
package com.dormelio.evo.retrofitlib.models.wellness;

import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyExerciseModel;

import java.util.List;

public class ExerciseDataModel {
    public int totalActiveMinutes;

    private int currentDailyGoal;
    public List<DailyExerciseModel> daily;
}
