/*
 * Collects one list per reading type into a single object, which sits in a Data entry's monitor
 * list. No constructor or methods are declared, so every list starts null. The private lists have
 * no accessors, so only reflection, as Gson uses, can fill or read them.
 */
package com.dormelio.evo.retrofitlib.models.beans;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * Every list is tagged Expose. The accelerometer list holds raw List elements rather than a
 * bean type.
 */
public class Monitor {

    @Expose
    public ArrayList<StepCount> stepCount;
    @Expose
    public ArrayList<Calories> calories;
    @Expose
    public ArrayList<HeartRate> heartRate;
    @Expose
    public ArrayList<List> accelerometer;
    @Expose
    public ArrayList<Stress> stress;
    @Expose
    public ArrayList<SleepAnalysis> sleepAnalysis;
    @Expose
    private ArrayList<ActiveCalories> activeCalories;
    @Expose
    private ArrayList<TotalCalories> totalCalories;
    @Expose
    private ArrayList<Distance> distance;
    @Expose
    private ArrayList<FloorAscended> floorAscended;
    @Expose
    private ArrayList<FloorsDescended> floorsDescended;
    /**
     * This field name starts with an uppercase letter. Under Gson's default naming, the JSON key
     * is that exact name.
     */
    @Expose
    private ArrayList<GarminActivityModel> Activity;
    @Expose
    public ArrayList<Exercise> exercise;

}
