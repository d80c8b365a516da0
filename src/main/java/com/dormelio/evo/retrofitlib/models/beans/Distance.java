package com.dormelio.evo.retrofitlib.models.beans;

public class Distance extends BaseSyncRequest {

    private int distance;
    private String unit;

    protected Distance() {
        // One null argument selects the Parcel constructor of BaseSyncRequest.
        super(null);
    }
}
