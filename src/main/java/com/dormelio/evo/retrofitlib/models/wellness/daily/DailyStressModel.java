/*
 * Stress map for one int date, keyed by string; this class does not extend AbstractDailyDataModel.
 */
package com.dormelio.evo.retrofitlib.models.wellness.daily;

import java.util.Map;

public class DailyStressModel {
    public int date;
    public Map<String, Integer> fifteenMinutes;
}
