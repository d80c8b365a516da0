/*
 * Animates 21 soft blue dots that drift diagonally, one pixel per axis per frame, and bounce off
 * the view edges, drawn over three faint concentric outline rings. onSizeChanged creates the dots
 * inside the new size, and onDraw paints the rings and dots, then calls moveCircles. moveCircles
 * updates every dot in place and calls invalidate, so drawing repeats continuously. All three
 * methods share the width, height and dot list.
 */
package com.dormelio.evo.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a random set of circles that bounce inside the view
 */

public class RandomCircles extends View {

    private Paint paint;
    Context context;

    int width;
    int height;
    Paint ringPaint;
    int smallRingRadius;
    int midRingRadius;
    int largeRingRadius;
    int outerRingRadius;

    private List<MovingCircle> circles = new ArrayList<>();

    /**
     * Static, so every instance tints its dots with the same accent blue.
     */
    private static int accentColor = Color.rgb(0, 174, 239);


    public RandomCircles(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        paint = getPaint();

    }


    /**
     * Builds a white, round-jointed base paint, copies it into a second paint and returns only
     * that copy. The copy is accent blue at alpha 50 with a 15-pixel normal blur, so filled
     * circles drawn with it appear as translucent glows.
     */
    public Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        Paint glowPaint = new Paint();
        glowPaint.set(paint);
        glowPaint.setColor(accentColor);
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setStrokeWidth(10);
        glowPaint.setAlpha(50);
        glowPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
        glowPaint.setPathEffect(new CornerPathEffect(50));

        return glowPaint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;

        // Toggled after each dot, so even-index dots start moving down and left and odd-index dots
        // start moving up and right.
        boolean reverseY = false;
        // Replaces the circles with 21 new ones, i from 0 to 20 inclusive, at random positions
        // inside the new size.
        circles.clear();
        for (int i = 0; i <= 20; i++) {
            // Math.random() lies in [0, 1), so x falls in [0, w) and y falls in [0, h) after
            // truncation.
            int x = (int) (Math.random() * w);
            int y = (int) (Math.random() * h);
            // The product truncates to 0..69, and anything below 25 is raised to 25. Radii
            // therefore fall in 25..69, and about 36% of dots get exactly 25.
            int radius = (int) (Math.random() * 70);
            if (radius < 25) {
                radius = 25;
            }
            circles.add(new MovingCircle(x, y, radius, reverseY));
            reverseY = !reverseY;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        smallRingRadius = (int)(width*0.7/2);
        midRingRadius = (int)(width*0.9/2);
        largeRingRadius = (int)(width*1.1/2);
        outerRingRadius = (int)(width*1.3/2);

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#55FFFFFF"));
        ringPaint.setStrokeWidth(1);

        ringPaint.setAlpha(50);
        canvas.drawCircle(width / 2, height / 2, midRingRadius, ringPaint);
        ringPaint.setAlpha(50);
        canvas.drawCircle(width / 2, height / 2, largeRingRadius, ringPaint);
        ringPaint.setAlpha(50);
        canvas.drawCircle(width / 2, height / 2, outerRingRadius, ringPaint);


        // Dots are drawn before they move, so each frame shows the positions computed at the end
        // of the previous frame.
        for (MovingCircle circle : circles) {
            canvas.drawCircle(circle.posX, circle.posY, circle.radius, paint);
        }

        moveCircles();
    }

    /**
     * Steps each dot one pixel along each axis in its current direction, then flips that axis when
     * the coordinate lands exactly on 0 or on the width or height. Positions start as whole
     * numbers and change by exactly 1, so the equality checks catch the edges. For example, with
     * width 100, a dot at x 99 moving right reaches 100, flips, and is at 99 after the next frame.
     * Bounces happen at the dot's center, so half the dot passes beyond the edge first.
     */
    private void moveCircles() {
        for (MovingCircle circle : circles) {
            if (circle.posX < width && !circle.reverseX) {
                circle.posX++;
            } else if (circle.posX > 0 && circle.reverseX) {
                circle.posX--;
            }

            if (circle.posX == width || circle.posX == 0) {
                circle.reverseX = !circle.reverseX;
            }

            if (circle.posY < height && !circle.reverseY) {
                circle.posY++;
            } else if (circle.posY > 0 && circle.reverseY) {
                circle.posY--;
            }

            if (circle.posY == height || circle.posY == 0) {
                circle.reverseY = !circle.reverseY;
            }

        }

        // Requests another onDraw, so the animation loops without a timer, and its speed follows
        // the frame rate.
        invalidate();
    }

    /**
     * Mutable state for one dot, read by onDraw and changed in place by moveCircles.
     */
    final class MovingCircle {
        public float posX;
        public float posY;
        public int radius;
        public boolean reverseX = false;
        public boolean reverseY = false;

        public MovingCircle(float posX, float posY, int radius, boolean reverseY) {
            this.posX = posX;
            this.posY = posY;
            this.radius = radius;
            this.reverseY = reverseY;
            // The horizontal direction always starts opposite to the vertical one, which gives the
            // alternating diagonals set up in onSizeChanged.
            this.reverseX = !reverseY;

        }
    }
}
