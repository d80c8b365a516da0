package com.dormelio.evo.sleep.ui;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.ChartTouchListener;

final class WeeklySleepActivity$1
        extends ChartTouchListener {
    final WeeklySleepActivity activity;

    WeeklySleepActivity$1(WeeklySleepActivity paramWeeklySleepActivity, Chart paramChart) {
        super(paramChart);
        this.activity = paramWeeklySleepActivity;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Returning false leaves every touch unconsumed, so this listener reacts to no chart
        // gesture.
        return false;
    }
}
