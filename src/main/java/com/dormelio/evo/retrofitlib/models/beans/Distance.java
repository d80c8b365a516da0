package com.dormelio.evo.retrofitlib.models.beans;

public class Distance extends BaseSyncRequest {

    private int distance;
    private String unit;

    protected Distance() {
        // Times start at 0 and the source at null.
        super(0, 0, null);
    }
}
