package com.dormelio.evo.retrofitlib.models.beans;

public class ActiveCalories extends BaseSyncRequest {

    private int activeCalories;
    private String unit;

    /**
     * With a single null argument, this resolves to the BaseSyncRequest(Parcel) constructor.
     */
    protected ActiveCalories() {
        super(null);
    }
}
