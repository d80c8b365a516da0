package com.dormelio.evo.retrofitlib.models.beans;

public class GarminActivityModel extends BaseSyncRequest {
    private long activityDuration ;
    private String unit;

    protected GarminActivityModel() {
        // Times start at 0 and the source at null.
        super(0, 0, null);
    }
}
