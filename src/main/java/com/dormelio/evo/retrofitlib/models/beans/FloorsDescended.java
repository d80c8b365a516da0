package com.dormelio.evo.retrofitlib.models.beans;

public class FloorsDescended extends BaseSyncRequest {
    private int floorsDescended ;
    private String unit;

    protected FloorsDescended() {
        // Passing a single null picks BaseSyncRequest's Parcel constructor.
        super(null);
    }
}
