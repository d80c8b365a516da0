package com.dormelio.evo.retrofitlib.models.beans;

public class TotalCalories extends BaseSyncRequest {

    private int totalCalories;
    private String unit;

    protected TotalCalories() {
        // Times start at 0 and the source at null.
        super(0, 0, null);
    }
}
