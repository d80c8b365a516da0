/*
 * Draws three thin concentric outline rings centered in the view, in translucent white that grows
 * fainter toward the outside. No background is filled, so whatever lies behind the view shows
 * between the rings. Radii are recomputed from the width on every draw.
 */
package com.dormelio.evo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Creates gray circles for default BG
 */

public class TransparentThreeRing extends View {

    Paint ringPaint;
    int width = getWidth();
    int height = getHeight();
    int smallRingRadius;
    int midRingRadius;
    int largeRingRadius;
    int outerRingRadius;
    DecimalFormat decimalFormat = new DecimalFormat("#.00");

    public TransparentThreeRing(Context context) {
        super(context);
    }

        public TransparentThreeRing(Context context,  AttributeSet attrs) {
            super(context, attrs);
        }

        public TransparentThreeRing(Context context, AttributeSet attrs, int defStyle){
            super(context, attrs, defStyle);
        }

    @Override protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        width = getWidth();
        height = getHeight();

        smallRingRadius = (int)(width*0.7/2);
        // A 400-pixel-wide view gives radii of 180, 220 and 260 for the three drawn rings, so the
        // two outer rings extend past its sides.
        midRingRadius = (int)(width*0.9/2);
        largeRingRadius = (int)(width*1.1/2);
        outerRingRadius = (int)(width*1.3/2);

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#55FFFFFF"));
        ringPaint.setStrokeWidth(1);

        // These alphas, 70, 50 and 30, override the alpha in the parsed color.
        ringPaint.setAlpha(70);
        canvas.drawCircle(width / 2, height / 2, midRingRadius, ringPaint);
        ringPaint.setAlpha(50);
        canvas.drawCircle(width / 2, height / 2, largeRingRadius, ringPaint);
        ringPaint.setAlpha(30);
        canvas.drawCircle(width / 2, height / 2, outerRingRadius, ringPaint);
    }

}
