/*
 * Paints the whole view opaque black, then draws three thin concentric outline rings centered in
 * it. They use the same translucent white, each fainter than the one inside it.
 */
package com.dormelio.evo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Creates gray circles for default BG
 */

public class ThreeCirclesBGView extends View {

    Paint paint;
    int width = getWidth();
    int height = getHeight();
    int baseRadius;
    int ring1Radius;
    int ring2Radius;
    int ring3Radius;

    public ThreeCirclesBGView(Context context) {
        super(context);
    }

    public ThreeCirclesBGView(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeCirclesBGView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The opaque black fill covers everything, so this view serves as its own background.
        canvas.drawARGB(255,0,0,0);

        width = getWidth();
        height = getHeight();

        baseRadius = (int)(width*0.7/2);
        // Diameters grow by 20% of the width each step: 90%, 110% and 130%. The two outer rings
        // reach past the left and right edges, so only their top and bottom arcs fall inside a
        // square view.
        ring1Radius = (int)(width*0.9/2);
        ring2Radius = (int)(width*1.1/2);
        ring3Radius = (int)(width*1.3/2);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#55FFFFFF"));
        paint.setStrokeWidth(1);

        // setAlpha replaces the alpha parsed from the color string, so the rings fade outward at
        // 50, 30 and then 15 out of 255.
        paint.setAlpha(50);
        canvas.drawCircle(width / 2, height / 2, ring1Radius, paint);
        paint.setAlpha(30);
        canvas.drawCircle(width / 2, height / 2, ring2Radius, paint);
        paint.setAlpha(15);
        canvas.drawCircle(width / 2, height / 2, ring3Radius, paint);
    }
}
