/*
 * Draws one ring centered in the view, stroked 20 pixels wide and filled with a horizontal linear
 * gradient, with a diameter of 70% of the view width. setColors stores the three color strings,
 * and each onDraw parses them into the paint, so new colors show on the next draw.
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

public class SplashScreenView extends View{

    int width = getWidth();
    int height = getHeight();
    private int radius;
    private Paint paint;

    /**
     * Each string is handed to Color.parseColor during every draw, so it must be in a format that
     * method accepts or onDraw throws IllegalArgumentException.
     */
    private String strokeColor = "#000000";
    private String gradientEndColor = "#000000";
    private String gradientStartColor = "#000000";

    public SplashScreenView(Context context) {
        super(context);
    }

    public SplashScreenView(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashScreenView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        width = getWidth();
        height = getHeight();

        radius = (int)(width*0.7/2);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);
        paint.setColor(Color.parseColor(strokeColor));
        // The gradient spans the full width from start color to end color. On a paint with a
        // LinearGradient, the shader supplies the visible colors, and the plain paint color
        // contributes only its alpha.
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.parseColor(gradientStartColor), Color.parseColor(gradientEndColor), Shader.TileMode.MIRROR));

        canvas.drawCircle(width/2, height/2, radius, paint);
    }

    /**
     * Stores the strings without requesting a redraw, so they take effect on the next onDraw.
     */
    public final void setColors(String strokeColor, String gradientEnd, String gradientStart){
        this.strokeColor = strokeColor;
        this.gradientEndColor = gradientEnd;
        this.gradientStartColor = gradientStart;
    }
}
