// Stand-in for MPAndroidChart 3.0.3's BarChart (library not served here): draws plain (or stacked) bars,
// the left axis and the x axis with their formatters' labels, and the left axis' limit lines.
// Touch and zoom, grid and zero lines and value texts are not drawn, and the x labels stand below
// the bars: the setters of those settings keep nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends Chart {
    protected final YAxis axisLeft = new YAxis();
    /**
     * The right axis is kept but never measured or drawn, unlike the library, which draws it
     * beside the bars while it is enabled.
     */
    protected final YAxis axisRight = new YAxis();
    protected BarData data;
    protected boolean fitBars;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float left, top, right, bottom, xMin, xMax, yMin, yMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    private float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private float xPx(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float yPx(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(px(10));
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        float[] yRange = axisLeft.range(data.getYMin(), data.getYMax());
        yMin = yRange[0];
        yMax = yRange[1];
        float half = fitBars ? data.getBarWidth() / 2f : 0.5f;
        xMin = data.getXMin() - half;
        xMax = data.getXMax() + half;
        List<Float> yLabels = axisLeft.labelValues(yMin, yMax);
        List<Float> xLabels = xAxis.labelValues(xMin, xMax);

        float pad = px(5);
        float lineHeight = textPaint.getFontSpacing();
        left = pad;
        top = pad + lineHeight / 2;
        right = getWidth() - pad;
        bottom = getHeight() - pad - px(extraBottomOffset);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            textPaint.setTypeface(axisLeft.getTypeface());
            float widest = 0;
            for (float v : yLabels) {
                widest = Math.max(widest, textPaint.measureText(label(axisLeft, v)));
            }
            left += widest + pad;
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            int lines = 1;
            for (float v : xLabels) {
                lines = Math.max(lines, label(xAxis, v).split("\n").length);
            }
            bottom -= lines * lineHeight + pad;
        }

        if (axisLeft.isDrawAxisLineEnabled()) {
            linePaint.setColor(axisLeft.getTextColor());
            linePaint.setStrokeWidth(px(1));
            canvas.drawLine(left, top, left, bottom, linePaint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            linePaint.setColor(xAxis.getTextColor());
            linePaint.setStrokeWidth(px(1));
            canvas.drawLine(left, bottom, right, bottom, linePaint);
        }
        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas);
        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        Paint barPaint = renderer.getPaintRender();
        float barHalf = data.getBarWidth() / 2f;
        for (IBarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getValues();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float l = xPx(e.getX() - barHalf), r = xPx(e.getX() + barHalf);
                float[] stack = e.getYVals() != null ? e.getYVals() : new float[] {e.getY()};
                // Stack parts pile onto one running sum, so a negative part steps back down over
                // the parts before it; the library stacks negative parts downward from zero, apart
                // from the positive ones.
                float base = 0;
                for (int k = 0; k < stack.length; k++) {
                    barPaint.setColor(set.getColor(e.getYVals() != null ? k : i));
                    float from = Math.max(yMin, Math.min(yMax, base));
                    float to = Math.max(yMin, Math.min(yMax, base + stack[k]));
                    canvas.drawRect(l, yPx(Math.max(from, to)), r, yPx(Math.min(from, to)), barPaint);
                    base += stack[k];
                }
            }
        }

        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas);
        }
        canvas.restore();

        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTypeface(axisLeft.getTypeface());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < yLabels.size(); i++) {
                if (i == yLabels.size() - 1 && !axisLeft.isDrawTopYLabelEntryEnabled()) {
                    break;
                }
                float v = yLabels.get(i);
                canvas.drawText(label(axisLeft, v), left - pad, yPx(v) + lineHeight / 3, textPaint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTypeface(xAxis.getTypeface());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (float v : xLabels) {
                String[] lines = label(xAxis, v).split("\n");
                for (int k = 0; k < lines.length; k++) {
                    canvas.drawText(lines[k], xPx(v), bottom + pad + (k + 1) * lineHeight, textPaint);
                }
            }
        }
    }

    private String label(AxisBase axis, float value) {
        String text = axis.getValueFormatter().getFormattedValue(value, axis);
        return text == null ? "" : text;
    }

    private void drawLimitLines(Canvas canvas) {
        for (LimitLine line : axisLeft.getLimitLines()) {
            if (line.getLimit() < yMin || line.getLimit() > yMax) {
                continue;
            }
            linePaint.setColor(line.getLineColor());
            linePaint.setStrokeWidth(px(line.getLineWidth()));
            float y = yPx(line.getLimit());
            canvas.drawLine(left, y, right, y, linePaint);
        }
    }
}
