/*
 * Collects bedtime and wake time from the dial and the night's date from the inherited year, month
 * and day, then builds a one-item Monitor for LogEntryActivity to send. Each dial change is stored
 * and echoed into the times label. entry() turns the four stored values into two instants and a
 * duration.
 */
package com.dormelio.evo;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelio.evo.retrofitlib.models.beans.Monitor;
import com.dormelio.evo.retrofitlib.models.beans.SleepAnalysis;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.SleepTimesCallback;
import unnamed.SleepDialView;

/**
 * Logs one night's sleep: bedtime and wake time from the 24-hour SleepDialView, the night's date
 * from SleepDateEditActivity (month 1-based), sent as a user-entered SleepAnalysis.
 */
public class LogSleepActivity extends LogEntryActivity implements SleepTimesCallback {

    /**
     * These are all zero until the dial first reports. Hours are 0-23, which the noon test in
     * entry() relies on.
     */
    private int startHour, startMinute, endHour, endMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the date starts at last night, the latest date the picker allows for sleep
        setUp(R.layout.activity_log_sleep, R.id.log_sleep_dial_layout, new SleepDialView(this, this),
                R.id.log_sleep_date, R.id.log_sleep_button, 1);
    }

    @Override
    public void onSleepTimesChanged(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        ((TextView) findViewById(R.id.log_sleep_times)).setText(getString(R.string.text_logging_sleep_times, startHour, startMinute, endHour, endMinute));
    }

    /** Bedtime falls on the chosen night's date, or before noon on the morning after it; waking is the first wake time after it. */
    @Override
    Monitor entry() {
        Calendar start = Calendar.getInstance();
        // Clearing first zeroes the seconds and milliseconds, so the duration comes out in whole
        // minutes.
        start.clear();
        start.set(year, month - 1, day, startHour, startMinute);
        // Example: for the night of the 10th, a bedtime of 01:00 becomes the 11th at 01:00, while
        // 23:30 stays on the 10th.
        if (startHour < 12) {
            start.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, endHour);
        end.set(Calendar.MINUTE, endMinute);
        // Example: bedtime 23:30 on the 10th with wake 07:00 first lands on the 10th, before
        // bedtime, and so moves to the 11th. Equal times give a full 24 hours.
        if (!end.after(start)) {
            end.add(Calendar.DAY_OF_MONTH, 1);
        }
        // This works from instants, so 23:30 to 07:00 is 450 minutes, or an hour less on a night
        // when the clocks go forward.
        int minutes = (int) ((end.getTimeInMillis() - start.getTimeInMillis()) / 60000);

        Monitor monitor = new Monitor();
        monitor.sleepAnalysis = new ArrayList<>();
        monitor.sleepAnalysis.add(new SleepAnalysis(start.getTimeInMillis(), end.getTimeInMillis(), "userEntry", minutes, "sleep"));
        return monitor;
    }
}
