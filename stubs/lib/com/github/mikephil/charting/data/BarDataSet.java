// Stand-in for MPAndroidChart 3.0.3's BarDataSet (library not served here).
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The value-drawing, value text colour and form line width setters store nothing in this stub,
 * whereas MPAndroidChart keeps them for rendering.
 */
public class BarDataSet implements IBarDataSet {
    private List<BarEntry> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    @Override public List<BarEntry> getValues() {
        return values;
    }

    public void setValues(List<BarEntry> values) {
        this.values = values;
    }

    /** Colours given as resource ids, resolved against the context. */
    public void setColors(int[] colorIds, Context context) {
        colors.clear();
        for (int id : colorIds) {
            colors.add(ContextCompat.getColor(context, id));
        }
    }

    public void setColors(int... colorValues) {
        colors.clear();
        for (int c : colorValues) {
            colors.add(c);
        }
    }

    /** Bars (or stack parts) take the colours in turn. */
    @Override public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextColor(int color) {
    }

    public void setFormLineWidth(float width) {
    }
}
