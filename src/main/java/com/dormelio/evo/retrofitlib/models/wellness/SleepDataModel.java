/*
 * Sleep reply in the form getSleep returns it: average minutes and a list of DailySleepModel
 * entries.
 */
package com.dormelio.evo.retrofitlib.models.wellness;

import com.dormelio.evo.retrofitlib.models.wellness.daily.DailySleepModel;

import java.util.List;

public class SleepDataModel {
    private float currentDailyGoal;
    public List<DailySleepModel> daily;
    public float averageMinutes;

}
