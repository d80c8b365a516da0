/*
 * Turns the dial's minutes and the chosen date into a one-item Monitor for LogEntryActivity to
 * send. The dial reports every change through onDurationChanged, which only stores the value.
 * entry() reads that value later, together with the inherited year, month and day fields.
 */
package com.dormelio.evo;

import android.os.Bundle;

import com.dormelio.evo.retrofitlib.models.beans.Exercise;
import com.dormelio.evo.retrofitlib.models.beans.Monitor;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.DurationChangeListener;
import unnamed.DurationDialView;

/**
 * Logs exercise minutes from the DurationDialView on a date from SleepDateEditActivity (today or
 * earlier, month 1-based), sent as a user-entered Exercise.
 */
public class LogExerciseActivity extends LogEntryActivity implements DurationChangeListener {

    /**
     * Holds the last value from the dial. It stays 0 until the dial first reports, which gives an
     * entry whose start equals its end.
     */
    private int minutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_log_exercise, R.id.log_exercise_dial_layout, new DurationDialView(this, this),
                R.id.log_exercise_date, R.id.log_exercise_button, 0);
    }

    @Override
    public void onDurationChanged(int minutes) {
        this.minutes = minutes;
    }

    /** The exercise ends at this time of day on the chosen date and lasts the dialled minutes. */
    @Override
    Monitor entry() {
        Calendar end = Calendar.getInstance();
        end.set(year, month - 1, day);
        long endTime = end.getTimeInMillis();
        // Example: 45 minutes gives a start 2,700,000 ms before the end.
        long startTime = endTime - minutes * 60000L;

        Monitor monitor = new Monitor();
        monitor.exercise = new ArrayList<>();
        monitor.exercise.add(new Exercise(startTime, endTime, "userEntry", minutes));
        return monitor;
    }
}
