// Stand-in for MPAndroidChart 3.0.3's LimitLine (library not served here).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {
    private final float limit;
    private int lineColor = Color.rgb(237, 91, 91);
    private float lineWidth = 2f;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineWidth(float width) {
        // The width is stored unclamped, while the library holds it to 0.2–12.
        this.lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
