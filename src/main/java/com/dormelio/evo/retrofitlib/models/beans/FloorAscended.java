package com.dormelio.evo.retrofitlib.models.beans;

public class FloorAscended extends BaseSyncRequest {
    private int floorsAscended;
    private String unit;

    protected FloorAscended() {
        // Times start at 0 and the source at null.
        super(0, 0, null);
    }
}
