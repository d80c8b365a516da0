/*
 * Paints the view black and draws a blurred ring with a radial gray gradient, its diameter 70% of
 * the width, edged with a sharp white border. Three thinner blurred rings follow at 90%, 110% and
 * 130% of the width. Radii and paints are rebuilt from the current size on every draw.
 */
package com.dormelio.evo.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ConstantCircleBG extends View {
    /**
     * Zero until layout, since getWidth returns 0 then; onDraw refreshes them.
     */
    int viewWidth = getWidth();
    int viewHeight = getHeight();

    int baseRadius;
    int ringRadiusSmall;
    int ringRadiusMedium;
    int ringRadiusLarge;

    Paint ringPaint ;
    Paint borderPaint;

    public ConstantCircleBG(Context context) {
        super(context);
    }

    public ConstantCircleBG(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstantCircleBG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The opaque black fill comes first, so the view never shows what lies behind it.
        canvas.drawARGB(255,0,0,0);

        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

        //CALCULATING VIEW RADIUS
        baseRadius = (int) (viewWidth * 0.7 / 2.0);
        // With width 400 the base radius is 140, and these come to 180, 220 and 260.
        ringRadiusSmall = (int) (viewWidth * 0.9 / 2.0);
        ringRadiusMedium = (int) (viewWidth * 1.1 / 2.0);
        ringRadiusLarge = (int) (viewWidth * 1.3 / 2.0);

        //CREATING PAINT
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(20);
        ringPaint.setColor(Color.parseColor("#FFCDCDCD"));
        ringPaint.setMaskFilter(new BlurMaskFilter(12f, BlurMaskFilter.Blur.NORMAL));
        // The gradient spans from the center out to baseRadius and mirrors beyond it; the
        // gradient, not the color set above, decides the hue.
        ringPaint.setShader(new RadialGradient(viewWidth / 2, viewHeight / 2, baseRadius, Color.parseColor("#FFCDCDCD"), Color.parseColor("#525252"), Shader.TileMode.MIRROR));


        //DRAWING BASE CIRCLE
        canvas.drawCircle(viewWidth/2, viewHeight/2, baseRadius, ringPaint);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#FFFFFFFF"));
        borderPaint.setStrokeWidth(8f);

        // Drawn after the blurred ring on the same radius, so the sharp 8-pixel white line sits on
        // top of it.
        canvas.drawCircle(viewWidth/2, viewHeight/2, baseRadius, borderPaint);

        //DRAWING ALL GLOW RINGS
        ringPaint.setColor(Color.parseColor("#55FFFFFF"));
        // ringPaint keeps its blur mask and radial shader, so these rings are blurred too and take
        // their hue from the mirrored gradient. At radius 180 with baseRadius 140, the gradient
        // mirrors back to its value at 100.
        ringPaint.setStrokeWidth(2f);

        // setAlpha overrides the alpha in the color string, giving 75, 65 and 55 from the inner
        // ring outward.
        ringPaint.setAlpha(75);
        canvas.drawCircle(viewWidth/2, viewHeight/2, ringRadiusSmall, ringPaint);
        ringPaint.setAlpha(65);
        canvas.drawCircle(viewWidth/2, viewHeight/2, ringRadiusMedium, ringPaint);
        ringPaint.setAlpha(55);
        canvas.drawCircle(viewWidth/2, viewHeight/2, ringRadiusLarge, ringPaint);


    }
}
