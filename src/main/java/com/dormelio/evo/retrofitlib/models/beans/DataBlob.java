/*
 * Bundles Data entries with the time, in epoch milliseconds, and the default time zone ID, both
 * captured at construction.
 */
package com.dormelio.evo.retrofitlib.models.beans;

import java.util.ArrayList;
import java.util.Calendar;

public class DataBlob {
    private long time=System.currentTimeMillis();
    private String timeZone;
    private ArrayList<Data> data;

    public DataBlob(ArrayList<Data> data) {
        this.timeZone = Calendar.getInstance().getTimeZone().getID();
        this.data =data;

    }
}
