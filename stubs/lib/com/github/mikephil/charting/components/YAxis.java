// Stand-in for MPAndroidChart 3.0.3's YAxis (library not served here).
package com.github.mikephil.charting.components;

/**
 * The position and zero-line setters store nothing in this stub, unlike MPAndroidChart.
 */
public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private boolean drawTopYLabelEntry = true;

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setDrawZeroLine(boolean enabled) {
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        drawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }
}
