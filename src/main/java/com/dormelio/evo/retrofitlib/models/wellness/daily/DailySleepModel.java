/*
 * Sleep entry for one date with total minutes. The constructor zeroes the start and end times and
 * clears achieved, and it leaves awake, light and deep minutes at their default of zero.
 */
package com.dormelio.evo.retrofitlib.models.wellness.daily;

public class DailySleepModel extends AbstractDailyDataModel {

    public float totalMinutes;

    public long startTime;


    public long endTime;

    private int awakeMinutes;
    private int lightMinutes;
    private int deepMinutes;
    private boolean achieved;

    public DailySleepModel(int date,float totalMinutes) {
        setDate(date);
        this.totalMinutes = totalMinutes;
        this.startTime = 0;
        this.endTime = 0;
        this.achieved = false;
    }
}
