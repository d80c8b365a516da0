/*
 * Timed reading whose stress value is a String set once by the constructor, with no getter.
 */
package com.dormelio.evo.retrofitlib.models.beans;

public class Stress extends BaseSyncRequest {
    private String stress;

    public Stress(long startTime, long endTime, String source, String stress) {
        super(startTime, endTime, source);
        this.stress = stress;
    }
}
