package com.dormelio.evo.retrofitlib.models.beans;

import unnamed.DataField;

/**
 * Each DataField name matches its Java field name exactly.
 */
public class GoogleFitActivity {
    @DataField(name = "exerciseTime")
    public int exerciseTime;
    @DataField(name = "activityType")
    public int activityType;
}
