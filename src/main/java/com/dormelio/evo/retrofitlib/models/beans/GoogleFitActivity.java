package com.dormelio.evo.retrofitlib.models.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Each SerializedName value matches its Java field name exactly.
 */
public class GoogleFitActivity {
    @SerializedName(value = "exerciseTime")
    public int exerciseTime;
    @SerializedName(value = "activityType")
    public int activityType;
}
