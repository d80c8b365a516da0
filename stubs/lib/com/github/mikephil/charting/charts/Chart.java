// Stand-in for MPAndroidChart 3.0.3's Chart (library not served here): the view part shared by charts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.DataRenderer;

public abstract class Chart extends View {
    protected String noDataText = "No chart data available.";
    protected final XAxis xAxis = new XAxis();
    protected final Legend legend = new Legend();
    protected final Description description = new Description();
    protected final DataRenderer renderer = new DataRenderer();
    protected float extraBottomOffset;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * This keeps nothing, so taps never highlight a bar, unlike the library, where taps highlight
     * the touched entry while this is on.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public DataRenderer getRenderer() {
        return renderer;
    }

    /** Extra space below the chart, in dp. */
    public void setExtraBottomOffset(float offsetDp) {
        extraBottomOffset = offsetDp;
    }

    /** Takes in changed data: the stand-in lays out on every draw, so a redraw is all it needs. */
    public void notifyDataSetChanged() {
        invalidate();
    }
}
