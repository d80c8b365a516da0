/*
 * Pairs an integer source id with a list of Monitor entries, both set once in the constructor.
 */
package com.dormelio.evo.retrofitlib.models.beans;

import java.util.ArrayList;

public class Data {
    private int srcId;
   private ArrayList<Monitor> monitor;

    public Data(int srcId, ArrayList<Monitor> monitor) {
        this.srcId = srcId;
        this.monitor = monitor;
    }
}
