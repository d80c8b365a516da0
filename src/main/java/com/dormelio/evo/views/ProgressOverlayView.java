/*
 * Darkens the whole view, clears a circular window in the middle and rings it with a thin white
 * track and a pink-to-cyan progress arc. onMeasure sizes the circle from the measured width and
 * rebuilds the progress gradient to fit it. setProgress stores the arc's sweep and asks for both a
 * new layout and a redraw, and onDraw paints the layers in a fixed order.
 */
package com.dormelio.evo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ProgressOverlayView extends View {

  private static final int colorClear  = Color.parseColor("#00FFFFFF");
  private static final int colorLow = Color.parseColor("#11FFFFFF");
  private static final int colorMid = Color.parseColor("#22FFFFFF");
  private static final int colorHigh = Color.parseColor("#33FFFFFF");

  /**
   * Nine colors, matched one to one with gradientPositions; LinearGradient requires both arrays to
   * have the same length.
   */
  int[] gradientColors = new int[]{
      Color.parseColor( "#E92C7C"),      //pink
      Color.parseColor("#D33B87"),
      Color.parseColor( "#BE4A93"),
      Color.parseColor( "#A85A9F"),
      Color.parseColor( "#9369AB"),
      Color.parseColor( "#7D78B7"),
      Color.parseColor( "#6888C3"),
      Color.parseColor( "#5297CF"),
      Color.parseColor( "#3DA7DB")       //cyan
  };

  /**
   * Even steps of one eighth from 0 to 1, so the nine colors are spread evenly along the gradient.
   */
  float[] gradientPositions = new float[]{
      0.0f,
      1f/8f,
      1f/4f,
      3f/8f,
      2f/4f,
      5f/8f,
      3f/4f,
      7f/8f,
      1.0f
  };

  private String startColorHex = "#E92C7C";
  private String endColorHex = "#3DA7DB";
  private Paint progressPaint = new Paint();
  private Paint clearPaint   = new Paint();
  private Paint trackPaint = new Paint();
  /**
   * The arc's sweep in degrees, clockwise from the top: 90 draws a quarter circle and 360 a full
   * one.
   */
  private int    progress     = 0;

  private RectF bounds = new RectF();

  public ProgressOverlayView(Context context) {
    super(context);
    initPaints();
  }

  public ProgressOverlayView(Context context, AttributeSet attrs){
    super(context, attrs);
    initPaints();
  }

  public ProgressOverlayView(Context context, AttributeSet attrs, int defStyle){

    super(context, attrs, defStyle);
    initPaints();
  }

  public ProgressOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initPaints();
  }

  private void initPaints() {
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(15);
    // CLEAR erases whatever lies under the shape instead of painting over it, so the color set
    // next has no effect on the result.
    clearPaint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.CLEAR) );
    clearPaint.setColor(Color.WHITE);

    trackPaint.setStyle(Paint.Style.STROKE);
    // 15 times 0.3 gives a 4.5-pixel track beneath the 15-pixel progress stroke.
    trackPaint.setStrokeWidth(progressPaint.getStrokeWidth() * 0.3f);
    trackPaint.setColor(Color.WHITE);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    float screenWidthPct = 0.1f;
    float inset = getMeasuredWidth() * screenWidthPct;
    screenWidthPct = 0.8f;
    float diameter = getMeasuredWidth() * screenWidthPct;
    // Example: measured 500 by 800 gives inset 50 and diameter 400, so the bounds run from (50,
    // 200) to (450, 600); the half-height uses integer division. The circle depends only on the
    // width, so in a view wider than it is tall it can reach past the top and bottom.
    this.bounds.set(inset, getMeasuredHeight() / 2 - diameter / 2,
                         (float) getMeasuredWidth() - inset, diameter / 2 + getMeasuredHeight() / 2);
    // The gradient runs along the diagonal of the bounds, pink at top-left to cyan at
    // bottom-right, and is rebuilt here so it follows any size change.
    this.progressPaint
        .setShader(new LinearGradient(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom,
                                      gradientColors, gradientPositions, Shader.TileMode.CLAMP));
  }

  public void setProgress( int progress ){
    this.progress = progress;
    // requestLayout reruns measurement, which also recreates the shader, in addition to the redraw
    // that invalidate requests.
    invalidate();
    requestLayout();
  }

  @Override
  protected void onDraw(Canvas canvas){
    super.onDraw(canvas);
    // Order matters: the dim fill comes first so the clear circle can cut through it, and both
    // arcs come after it so the clear does not erase them.
    canvas.drawColor(Color.parseColor("#AA000000"));
    // The hole's radius equals the arc radius, so half of each stroke lies inside the window and
    // half over the dimmed area.
    canvas.drawCircle(this.bounds.centerX(), this.bounds.centerY(), this.bounds.width() / 2.0F, this.clearPaint);
    canvas.drawArc(this.bounds, 270.0F, 360.0F, false, this.trackPaint);
    // Starting at 270 degrees puts the arc's start at the top of the circle.
    canvas.drawArc(this.bounds, 270.0F, (float) this.progress, false, this.progressPaint);
  }
}
