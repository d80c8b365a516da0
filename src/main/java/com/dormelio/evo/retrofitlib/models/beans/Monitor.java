package com.dormelio.evo.retrofitlib.models.beans;

import java.util.ArrayList;
import java.util.List;

import unnamed.MonitorField;

/**
 * Every list is tagged MonitorField. The accelerometer list holds raw List elements rather than a
 * bean type.
 */
public class Monitor {

    @MonitorField
    public ArrayList<StepCount> stepCount;
    @MonitorField
    public ArrayList<Calories> calories;
    @MonitorField
    public ArrayList<HeartRate> heartRate;
    @MonitorField
    public ArrayList<List> accelerometer;
    @MonitorField
    public ArrayList<Stress> stress;
    @MonitorField
    public ArrayList<SleepAnalysis> sleepAnalysis;
    @MonitorField
    private ArrayList<ActiveCalories> activeCalories;
    @MonitorField
    private ArrayList<TotalCalories> totalCalories;
    @MonitorField
    private ArrayList<Distance> distance;
    @MonitorField
    private ArrayList<FloorAscended> floorAscended;
    @MonitorField
    private ArrayList<FloorsDescended> floorsDescended;
    @MonitorField
    private ArrayList<GarminActivityModel> Activity;
    @MonitorField
    public ArrayList<Exercise> exercise;

}
