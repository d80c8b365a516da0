/*
 * Step reply in the form getSteps returns it: an average count and a list of DailyStepsModel
 * entries.
 */
package com.dormelio.evo.retrofitlib.models.wellness;

import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyStepsModel;

import java.util.List;

public class StepDataModel {
    public int averageCount;

    private int totalCount;
    private int currentDailyGoal;
    public List<DailyStepsModel> daily;
}
