/*
 * Subclass of the MPAndroidChart BarChart under the app's package. Only the layout-inflation
 * constructor is declared, so the chart is built from XML.
 */
package com.dormelio.evo.chart;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's bar chart, as the layouts name it.
 */
public class BarChart extends com.github.mikephil.charting.charts.BarChart {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
