/*
 * Body of getWellnessRingResponse: one ring model each for step, exercise, sleep and stress.
 */
package com.dormelio.evo.retrofitlib.models.wellness.ring;

public class WellnessRingResponse {

    public StepWellnessRingModel step;
    public ExerciseWellnessRingModel exercise;
    public SleepWellnessRingModel sleep;
    public StressWellnessRingModel stress;
}
