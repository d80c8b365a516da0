/*
 * Draws one ring centered in the view, stroked 10 pixels wide in the text_blue color resource,
 * with a diameter of 70% of the view width. The size is read again on every draw, so the ring
 * follows layout changes.
 */
package com.dormelio.evo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dormelio.evo.R;

/**
 *
 *
 * Sleep Circle
 *
 */

public class SleepCircleView extends View {

    Paint paint;
    /**
     * Fields initialize before layout, when getWidth() and getHeight() still return 0; onDraw
     * overwrites both before using them.
     */
    int width = getWidth();
    int height = getHeight();
    int radius;

    public SleepCircleView(Context context) {
        super(context);
    }

    public SleepCircleView(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepCircleView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        width = getWidth();
        height = getHeight();

        // Half of 70% of the width, truncated: a 400-pixel-wide view gives (int)(400*0.7/2) = 140.
        radius = (int)(width*0.7/2);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(ActivityCompat.getColor(getContext(), R.color.text_blue));
        paint.setStrokeWidth(10);

        canvas.drawCircle(width / 2, height / 2, radius, paint);
    }

}
