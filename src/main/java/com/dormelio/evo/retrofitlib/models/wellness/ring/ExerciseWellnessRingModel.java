/*
 * Exercise ring that adds total active minutes to the shared ring fields.
 */
package com.dormelio.evo.retrofitlib.models.wellness.ring;

public class ExerciseWellnessRingModel extends AbstractWellnessRingModel {
    public int totalActiveMinutes;
    private int averageActiveMinutes;
}
