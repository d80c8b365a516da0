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

    private int dotFillColor = -1;

    public LegendDotView(Context paramContext) {
        super(paramContext);
        initPaint();
    }

    public LegendDotView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initPaint();
    }

    public LegendDotView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initPaint();
    }

    public LegendDotView(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2) {
        super(paramContext, paramAttributeSet, paramInt1, paramInt2);
        initPaint();
    }

    /**
     * This runs from every constructor after the field initializers, when fillFullDot is still
     * true.
     */
    private void initPaint() {
        this.paint = new Paint();

        Paint.Style style = this.fillFullDot ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE;
        this.paint.setStyle(style);
    }

    @Override
    protected void onDraw(Canvas paramCanvas) {

        super.onDraw(paramCanvas);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        float radius = dotRadius;
        Paint paint = this.paint;

        // The dot is centered in the view, in the color last given to setDotFillColor (until
        // then the paint keeps its default color).
        paramCanvas.drawCircle(x, y, radius, paint);
        return;

    }

    public float getRadiusOfTheDot() {
        return this.dotRadius;
    }

    /**
     * This takes effect on the next draw; it requests no invalidate.
     */
    public void setRadiusOfTheDot(float paramFloat) {
        this.dotRadius = paramFloat;
    }

    public void setFillFullDot(boolean paramBoolean) {
        this.fillFullDot = paramBoolean;
    }

    public int getDotFillColor() {
        return this.dotFillColor;
    }

    public void setDotFillColor(int paramInt) {
        this.dotFillColor = paramInt;
        this.paint.setColor(paramInt);
    }

}
