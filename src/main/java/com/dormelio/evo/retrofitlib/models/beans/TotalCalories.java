package com.dormelio.evo.retrofitlib.models.beans;

public class TotalCalories extends BaseSyncRequest {

    private int totalCalories;
    private String unit;

    protected TotalCalories() {
        // The null argument selects BaseSyncRequest(Parcel), the only one-argument constructor.
        super(null);
    }
}
