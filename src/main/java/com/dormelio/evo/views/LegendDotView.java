/*
 * Draws a single dot centered in the view, 10 pixels in radius by default, in a color set from
 * outside. The paint style is picked once, during construction, from fillFullDot. The setters
 * store values and update the paint's color, but none of them requests a redraw.
 */
package com.dormelio.evo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LegendDotView
        extends View {
    private float dotRadius = 10.0F;

    private Paint paint;
    private boolean fillFullDot = true;

    /**
     * Only reported by getDotFillColor until setDotFillColor runs; this starting value is never
     * given to the paint.
     */
    private int dotFillColor = -1;

    public LegendDotView(Context context) {
        super(context);
        initPaint();
    }

    public LegendDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LegendDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public LegendDotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();

        // fillFullDot is still true whenever this runs from a constructor, so every dot starts
        // filled; calling setFillFullDot later only stores the flag.
        Paint.Style style = this.fillFullDot ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE;
        this.paint.setStyle(style);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        float radius = dotRadius;
        Paint paint = this.paint;

        // The dot is centered in the view, in the color last given to setDotFillColor (until
        // then the paint keeps its default color).
        canvas.drawCircle(x, y, radius, paint);
        return;

    }

    public float getRadiusOfTheDot() {
        return this.dotRadius;
    }

    public void setRadiusOfTheDot(float radius) {
        // The new radius appears on the next draw, since nothing here invalidates the view.
        this.dotRadius = radius;
    }

    public void setFillFullDot(boolean fillFullDot) {
        this.fillFullDot = fillFullDot;
    }

    public int getDotFillColor() {
        return this.dotFillColor;
    }

    public void setDotFillColor(int color) {
        this.dotFillColor = color;
        // The paint color changes at once, but the view shows it only on its next draw.
        this.paint.setColor(color);
    }

}
