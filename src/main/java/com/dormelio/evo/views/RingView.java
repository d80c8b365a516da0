/*
 * Draws a twelve-pointed closed outline centered in the view, with a blurred, glowing, rounded
 * stroke. Its vertices alternate between two radii that are fractions of the view's shorter side.
 * A RingColorScheme built from the current state supplies both fractions and the color; setState
 * swaps the scheme and redraws, while the separate setters override single values. The path object
 * is kept and reset on each draw, and a new Paint is built every time.
 */
package com.dormelio.evo.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.PathHolder;
import unnamed.RingColorScheme;

public class RingView extends View {

  /**
   * With twelve points each step is 30 degrees, and every second vertex sits 15 degrees past a
   * point.
   */
  int pointCount = 12;
  float shapeRadiusRatio, shapeInnerRadiusRatio;
  int strokeColor = Color.BLUE;
  int glowColor = Color.CYAN;
  /**
   * The starting state, handed to RingColorScheme when the view is constructed.
   */
  int state = 7;

  RingColorScheme stateConfig;
  PathHolder shape;

    public RingView(Context context) { super(context); initState(); }
    public RingView(Context context, AttributeSet attrs) { super(context, attrs); initState(); }
    public RingView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); initState(); }

    private void initState() {
      shape = new PathHolder();
      stateConfig = new RingColorScheme(state);
      // r1 comes from the scheme's innerRatio and r2 from its outerRatio, and both colors take the
      // scheme's single color.
      shapeRadiusRatio = stateConfig.innerRatio;
      shapeInnerRadiusRatio = stateConfig.outerRatio;
      strokeColor = stateConfig.color;
      glowColor = stateConfig.color;
    }
    public void setState(int state) {
      this.state = state;
      // A new scheme overwrites both ratios and both colors, so earlier values from
      // setShapeRadiusRatio or setColors are lost.
      stateConfig = new RingColorScheme(state);
      shapeRadiusRatio = stateConfig.innerRatio;
      shapeInnerRadiusRatio = stateConfig.outerRatio;
      strokeColor = stateConfig.color;
      glowColor = stateConfig.color;
      invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      int w = getWidth(), h = getHeight();
      // Returning before layout avoids building a path with zero radii.
      if(w==0 || h==0)return;//view not laid out yet

      float cx = w/2f, cy = h/2f;
      float r1, r2;
      // Ratios apply to the shorter side so the shape fits both ways: a 300-by-200 view with a
      // ratio of 0.45 gives r1 = 90.
      if(w > h) {r1 = h*shapeRadiusRatio;r2 = h*shapeInnerRadiusRatio;}
      else {r1 = w*shapeRadiusRatio;r2 = w*shapeInnerRadiusRatio;}
      // star outline: alternating outer (r1) and inner (r2) points
      double step = 2 * Math.PI / pointCount;
      shape.path.reset();
      // Angle 0 is to the right of center, and because screen y grows downward the vertices
      // advance clockwise.
      shape.path.moveTo((float) (cx + r1 * Math.cos(0.0)), (float) (cy + r1 * Math.sin(0.0)));
      shape.path.lineTo((float) (cx + r2 * Math.cos(0.0 + step / 2.0)), (float) (cy + r2 * Math.sin(0.0 + step / 2.0)));
      for (int i = 1; i < pointCount; i++) {
        shape.path.lineTo((float) (cx + r1 * Math.cos(i * step)), (float) (cy + r1 * Math.sin(i * step)));
        shape.path.lineTo((float) (cx + r2 * Math.cos(i * step + step / 2.0)),
            (float) (cy + r2 * Math.sin(i * step + step / 2.0)));
      }
      // close joins the last r2 vertex, at 345 degrees, back to the starting point at 0.
      shape.path.close();
      canvas.drawPath(shape.path, getPaint());
    }

  public void setShapeRadiusRatio(float shapeRadiusRatio) {
    this.shapeRadiusRatio = shapeRadiusRatio;
    invalidate();
  }

  public void setShapeInnerRadiusRatio(float shapeInnerRadiusRatio) {
    this.shapeInnerRadiusRatio = shapeInnerRadiusRatio;
    invalidate();
  }

  public Paint getPaint()
  {
    Paint basePaint = new Paint();
    basePaint.setAntiAlias(true);
    basePaint.setDither(true);
    basePaint.setStyle(Paint.Style.STROKE);
    basePaint.setStrokeJoin( Paint.Join.ROUND);
    basePaint.setStrokeCap( Paint.Cap.ROUND);
    // Copying basePaint keeps its anti-alias, dither, stroke style and round joins and caps, and
    // the settings below are layered on top.
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.set(basePaint);
    paint.setColor(this.strokeColor);
    paint.setStrokeWidth(10.0F);
    paint.setShadowLayer(17.0F, 0.0F, 0.0F, Color.WHITE);
    paint.setMaskFilter(new BlurMaskFilter(15.0F, BlurMaskFilter.Blur.NORMAL));
    // The corner effect rounds each sharp vertex with a 50-pixel radius, while the blur and the
    // white shadow produce the glow.
    paint.setPathEffect(new CornerPathEffect(50.0F));
    return paint;
  }

  public final void setColors(int strokeColor, int glowColor) {
    this.strokeColor = strokeColor;
    // Only stored; the next draw picks up strokeColor, because nothing here invalidates the view.
    this.glowColor = glowColor;
  }

}
