package com.dormelio.evo.retrofitlib.models.beans;

public class FloorsDescended extends BaseSyncRequest {
    private int floorsDescended ;
    private String unit;

    protected FloorsDescended() {
        // Times start at 0 and the source at null.
        super(0, 0, null);
    }
}
