/*
 * Draws a gradient-stroked circle centered in the view with a diameter of 70% of the width, then
 * three faint white rings at 90%, 110% and 130% of the width. Every size is recomputed from the
 * current width and height on each draw. The three public color strings are parsed each time, so
 * changes to them appear on the next redraw.
 */
package com.dormelio.evo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ConfirmationCircleBgView extends View {

    /**
     * getWidth returns 0 before layout, so these start at zero; onDraw overwrites them.
     */
    int viewWidth = getWidth();
    int viewHeight = getHeight();
    /**
     * Parsed with Color.parseColor on every draw, so each must be a valid color string or drawing
     * throws IllegalArgumentException.
     */
    public String strokeColor = "#000000";
    public String gradientEndColor = "#000000";
    public String gradientStartColor = "#000000";
    private int radius;
    private Paint paint;

    public ConfirmationCircleBgView(Context context) {
        super(context);
    }

    public ConfirmationCircleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfirmationCircleBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.viewWidth = this.getWidth();
        this.viewHeight = this.getHeight();
        double screenWidthPct = 0.7;
        // Example: width 400 gives radius 140. The 20-pixel stroke straddles that radius and
        // covers 130 to 150.
        this.radius = (int) (this.viewWidth * screenWidthPct / 2.0);
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(20.0F);
        this.paint.setColor(Color.parseColor(this.strokeColor));
        // The gradient runs left to right across the full width and mirrors past it; with a shader
        // set, it supplies the stroke's hue.
        this.paint.setShader(new LinearGradient(0.0F, 0.0F, (float)this.getWidth(), 0.0F, Color.parseColor(this.gradientStartColor), Color.parseColor(this.gradientEndColor), Shader.TileMode.MIRROR));
        canvas.drawCircle((float)(this.viewWidth / 2), (float)(this.viewHeight / 2), (float)this.radius, this.paint);
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        screenWidthPct = 0.9;
        int glowRadius1 = (int) (this.viewWidth * screenWidthPct / 2.0);
        screenWidthPct = 1.1;
        int glowRadius2 = (int) (this.viewWidth * screenWidthPct / 2.0);
        screenWidthPct = 1.3;
        // With width 400 these radii are 180, 220 and 260. The last two exceed half the width and
        // so reach past the left and right edges.
        int glowRadius3 = (int) (this.viewWidth * screenWidthPct / 2.0);
        this.paint.setColor(Color.parseColor("#55FFFFFF"));
        this.paint.setStrokeWidth(1.0F);
        // setAlpha replaces the alpha from the color string, so the rings fade outward at 50, 30
        // and 15.
        this.paint.setAlpha(50);
        canvas.drawCircle((float)(this.viewWidth / 2), (float)(this.viewHeight / 2), (float)glowRadius1, this.paint);
        this.paint.setAlpha(30);
        canvas.drawCircle((float)(this.viewWidth / 2), (float)(this.viewHeight / 2), (float)glowRadius2, this.paint);
        this.paint.setAlpha(15);
        canvas.drawCircle((float)(this.viewWidth / 2), (float)(this.viewHeight / 2), (float)glowRadius3, this.paint);
    }

}
