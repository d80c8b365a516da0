// Stand-in for MPAndroidChart 3.0.3's ChartTouchListener (library not served here).
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;

public abstract class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    /**
     * Ignores chart, unlike MPAndroidChart, which stores it and builds its GestureDetector.
     */
    public ChartTouchListener(Chart chart) {
    }
}
