// Stand-in for MPAndroidChart 3.0.3's BarEntry (library not served here): a bar at x, plain or stacked.
package com.github.mikephil.charting.data;

public class BarEntry {
    private final float x;
    private final float y;
    private final float[] yVals;

    /**
     * The data argument is dropped in this stub, unlike MPAndroidChart's BarEntry, which keeps it
     * for getData().
     */
    public BarEntry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.yVals = null;
    }

    /** A stacked bar: the values lie on top of each other, the bar reaches their sum. */
    public BarEntry(float x, float[] vals) {
        float sum = 0;
        for (float v : vals) {
            sum += v;
        }
        this.x = x;
        this.y = sum;
        this.yVals = vals;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float[] getYVals() {
        return yVals;
    }
}
