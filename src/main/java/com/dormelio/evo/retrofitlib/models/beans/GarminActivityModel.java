package com.dormelio.evo.retrofitlib.models.beans;

public class GarminActivityModel extends BaseSyncRequest {
    private long activityDuration ;
    private String unit;

    protected GarminActivityModel() {
        // This null binds to the one-argument Parcel constructor of the base class.
        super(null);
    }
}
