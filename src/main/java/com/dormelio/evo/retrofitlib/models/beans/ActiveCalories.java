package com.dormelio.evo.retrofitlib.models.beans;

public class ActiveCalories extends BaseSyncRequest {

    private int activeCalories;
    private String unit;

    /**
     * Times start at 0 and the source at null.
     */
    protected ActiveCalories() {
        super(0, 0, null);
    }
}
