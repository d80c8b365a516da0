/*
 * Draws a heart-rate dial: a thin white circle with a diameter of 70% of the width, a colored
 * progress arc on it starting at the top, and an inflated layout with the current reading centered
 * over it. update stores the sweep, a color string and the rate without redrawing, so the values
 * show on the next onDraw. onDraw rebuilds the arc bounds and inflates a fresh copy of the layout
 * every time.
 */
package com.dormelio.evo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelio.evo.R;

public class PulseRateCircleView extends View
{

  private Context context;
  private int viewWidth;
  private int viewHeight;

  //ARC INFO
  private RectF arcBounds;
  /**
   * Degrees of arc, clockwise from the top; it stays 360 until update sets a value.
   */
  private int sweepAngle = 360;

  //ARC COLORS
  private String circleColorHex = "#ffffff"; //WHITE
  private String progressColorHex = "#E92C7C"; //PINK
  private String secondaryColorHex= "#3DA7DB"; //CYAN

  //CIRCLE PAINT
  private Paint circlePaint , arcPaint;

  private int heartRate =0 ;

  /**
   * Static, so it applies to every instance at once. Each draw inflates a new layout, so setting
   * it back to false shows the text again on the next draw.
   */
  public static boolean hideKeepStill = false;

  /**
   * Replaced on every draw by the view from that draw's inflated layout, so it is null before the
   * first draw.
   */
  public TextView keepStillTextView;

  public PulseRateCircleView(Context context) {
    super(context);
    this.context = context;
    this.arcPaint = new Paint();
    this.circlePaint = new Paint();
  }

  public PulseRateCircleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.arcPaint = new Paint();
    this.circlePaint = new Paint();
  }

  public PulseRateCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    arcPaint = new Paint();
    circlePaint = new Paint();
    this.context = context;
  }

  public PulseRateCircleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.context = context;
    arcPaint = new Paint();
    circlePaint = new Paint();
  }

  public final void update(int sweepAngle, String circleColorHex, int heartRate ) {
    // There is no invalidate here, so the new values appear only when something triggers a redraw.
    this.sweepAngle = sweepAngle;
    this.circleColorHex = circleColorHex;
    this.heartRate = heartRate;

  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    this.viewWidth = this.getWidth();
    this.viewHeight =   this.getHeight();
    this.arcPaint.setStyle(Paint.Style.STROKE);
    this.arcPaint.setStrokeWidth(10.0F);
    this.arcBounds = new RectF();
    // Both axes use 35% of the width, so the bounds form a square and the arc stays circular in a
    // tall view; the int casts truncate each edge. Example: width 400 and height 600 give bounds
    // from (60, 160) to (340, 440).
    this.arcBounds.set((int) (this.viewWidth / 2 - this.viewWidth * 0.35), (int) (this.viewHeight / 2 - this.viewWidth * 0.35),
        (int) (this.viewWidth / 2 + this.viewWidth * 0.35), (int) (this.viewHeight / 2 + this.viewWidth * 0.35));
    this.circlePaint.setStyle(Paint.Style.STROKE);
    this.circlePaint.setStrokeWidth(2.0F);
    this.circlePaint.setColor(Color.WHITE);
    canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), (float)(int)(this.viewWidth * 0.35), this.circlePaint);
    // Up to a quarter turn, the whole arc is pink. Beyond that, the full sweep is drawn in cyan
    // and the first 90 degrees are painted pink over it, so sweepAngle 200 shows 90 degrees of
    // pink followed by 110 of cyan.
    if (this.sweepAngle <= 90) {
      this.arcPaint.setColor(Color.parseColor(this.progressColorHex));
      canvas.drawArc(this.arcBounds, 270.0F, (float)this.sweepAngle, false, this.arcPaint);
    } else {
      this.arcPaint.setColor(Color.parseColor(this.secondaryColorHex));
      canvas.drawArc(this.arcBounds, 270.0F, (float)this.sweepAngle, false, this.arcPaint);
      this.arcPaint.setColor(Color.parseColor(this.progressColorHex));
      canvas.drawArc(this.arcBounds, 270.0F, 90.0F, false, this.arcPaint);
    }

    // The layout is inflated on every draw without a parent, and is only drawn into this canvas
    // rather than added to the view hierarchy.
    LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layoutView = inflater.inflate(R.layout.heart_rate_canvas_layout, null);
    RelativeLayout canvasParent = layoutView.findViewById(R.id.canvas_parent);
    RelativeLayout beatCountLayout = layoutView.findViewById(R.id.beat_count_layout);
    TextView heartRateText = layoutView.findViewById(R.id.heart_rate_reading);
    // Concatenating with an empty string turns the int into its decimal text.
    heartRateText.setText("" + this.heartRate);
    this.keepStillTextView = layoutView.findViewById(R.id.keep_still_txt_view);
    if(hideKeepStill) {
      this.keepStillTextView.setVisibility(View.INVISIBLE);
    }
    canvasParent.measure(canvas.getWidth(), canvas.getHeight());
    canvasParent.layout(0, 0, canvas.getWidth(), canvas.getHeight());
    // The translation uses the size of beatCountLayout after the layout call, so that block is
    // centered in this view.
    canvas.translate((float)(this.getWidth() / 2 - beatCountLayout.getWidth() / 2),
        (float)(this.getHeight() / 2 - beatCountLayout.getHeight() / 2));
    // Drawn after the translation, so the whole inflated layout shifts along with the beat-count
    // block.
    canvasParent.draw(canvas);
  }

  /**
   * Returns the keep-still text from the most recent draw, or null if the view has not drawn yet.
   */
  public TextView getKeepStillView() {
    return keepStillTextView;
  }

}
