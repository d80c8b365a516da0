/*
 * Sleep ring that adds average sleep minutes to the shared ring fields.
 */
package com.dormelio.evo.retrofitlib.models.wellness.ring;

public class SleepWellnessRingModel extends AbstractWellnessRingModel {
    private int totalSleepMinutes;

    public int averageSleepMinutes;
}
