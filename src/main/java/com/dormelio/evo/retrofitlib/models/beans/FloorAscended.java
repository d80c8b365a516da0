package com.dormelio.evo.retrofitlib.models.beans;

public class FloorAscended extends BaseSyncRequest {
    private int floorsAscended;
    private String unit;

    protected FloorAscended() {
        // The null argument resolves to BaseSyncRequest(Parcel in).
        super(null);
    }
}
