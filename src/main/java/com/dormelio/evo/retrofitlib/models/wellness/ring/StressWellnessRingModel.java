/*
 * Stress ring that adds a level string to the shared ring fields.
 */
package com.dormelio.evo.retrofitlib.models.wellness.ring;

public class StressWellnessRingModel  extends AbstractWellnessRingModel {

    public String level;

    private int score;
}
