// Stand-in for MPAndroidChart 3.0.3's AxisBase (library not served here): axis settings and label positions.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter valueFormatter;
    protected final List<LimitLine> limitLines = new ArrayList<>();
    protected boolean drawAxisLine = true, drawLabels = true, limitLinesBehindData;
    protected boolean granularityEnabled, forceLabels;
    protected float granularity = 1f;
    protected int labelCount = 6;
    protected Float customMin, customMax;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The formatter set, or plain numbers as the library's default formatter gives them. */
    public IAxisValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            final DecimalFormat format = new DecimalFormat("###,###,##0.#");
            valueFormatter = new IAxisValueFormatter() {
                @Override public String getFormattedValue(float value, AxisBase axis) {
                    return format.format(value);
                }
            };
        }
        return valueFormatter;
    }

    public void setDrawGridLines(boolean enabled) { }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public void setDrawLimitLinesBehindData(boolean enabled) { limitLinesBehindData = enabled; }

    public boolean isDrawLimitLinesBehindDataEnabled() { return limitLinesBehindData; }

    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public void setLabelCount(int count) { setLabelCount(count, false); }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public void addLimitLine(LimitLine line) { limitLines.add(line); }

    public void removeAllLimitLines() { limitLines.clear(); }

    public List<LimitLine> getLimitLines() { return limitLines; }

    public void setAxisMinimum(float min) { customMin = min; }

    public void setAxisMaximum(float max) { customMax = max; }

    public void resetAxisMinimum() { customMin = null; }

    public void resetAxisMaximum() { customMax = null; }

    /** The range shown: the custom bounds where set, else the data's. */
    public float[] range(float dataMin, float dataMax) {
        // The bounds are used as they are, with no space added, unlike the library's YAxis, which
        // by default widens the range by 10% of it above and below; a zero span gets 1 added to
        // the top only, where the library moves each bound out by 1.
        float min = customMin != null ? customMin : dataMin;
        float max = customMax != null ? customMax : dataMax;
        if (max <= min) {
            max = min + 1f;
        }
        return new float[] {min, max};
    }

    /** Label positions as the library computes them: labelCount even steps when forced, else round steps. */
    public List<Float> labelValues(float min, float max) {
        List<Float> values = new ArrayList<>();
        float range = max - min;
        if (forceLabels) {
            float step = range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                values.add(min + i * step);
            }
            return values;
        }
        double raw = range / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double interval = Math.round(raw / magnitude) * magnitude;
        if (interval == 0 || (granularityEnabled && interval < granularity)) {
            interval = granularity;
        }
        for (double v = Math.ceil(min / interval) * interval; v <= max + 1e-6; v += interval) {
            values.add((float) v);
        }
        return values;
    }
}
