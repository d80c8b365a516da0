package com.dormelio.evo.sleep.ui;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class WeeklySleepActivity$2
        implements IAxisValueFormatter {
    final WeeklySleepActivity activity;
    SimpleDateFormat hourFormat = new SimpleDateFormat("ha");

    WeeklySleepActivity$2(WeeklySleepActivity paramWeeklySleepActivity) {
        this.activity = paramWeeklySleepActivity;
    }

    @Override
    public final String getFormattedValue(float paramFloat, AxisBase paramAxisBase) {
        String str1 = "";
        try {
            // The axis value is an hour offset from the first entry of sleepHours, wrapped to
            // 0-23: first hour 22 and value 3 give 25, so hour 1.
            int i =
                    (int) (paramFloat + ((Integer) activity.sleepHours.first()).intValue());
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.set(11, i % 24);
            str1 = hourFormat.format(localCalendar.getTime()).toLowerCase();
            String str2 = WeeklySleepActivity.TAG;
            new StringBuilder("label : ").append(str1).append(" for ").append(paramFloat);
            // Labels without "12" drop two trailing characters ("10pm" becomes "10"); labels with
            // "12" drop one ("12am" becomes "12a").
            if (!str1.contains("12")) {
                int k = 0;
                int m = str1.length() - 2;
                str1 = str1.substring(k, m);
            } else {
                int j = 0;
                int k = str1.length() - 1;
                str1 = str1.substring(j, k);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            // Any exception, including one from sleepHours.first(), yields an empty label.
            str1 = "";
        }
        return str1;

    }
}
