/*
 * Stress reply in the form getStress returns it: a level string and a list of DailyStressModel
 * entries.
 */
package com.dormelio.evo.retrofitlib.models.wellness;

import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyStressModel;

import java.util.List;

public class StressDataModel {
    private int score;
    public String level;
    public List<DailyStressModel> daily;
}
