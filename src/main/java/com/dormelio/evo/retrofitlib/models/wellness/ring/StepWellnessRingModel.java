/*
 * Step ring that adds total steps to the shared ring fields.
 */
package com.dormelio.evo.retrofitlib.models.wellness.ring;

public class StepWellnessRingModel extends AbstractWellnessRingModel {
    public int totalSteps;

    private int averageSteps;

}
