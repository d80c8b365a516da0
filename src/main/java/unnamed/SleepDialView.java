/*
 * Draws a clock image with two draggable handles on a circle and an arc between them. Each draw
 * turns the handle positions into clockwise angles from the top, converts those into hours and
 * minutes, reports them to the callback, then paints the arc, knobs and sun and moon icons.
 * Touches near a handle move it onto the circle in the touch's direction and invalidate the view,
 * so the next draw reports new times. The handle coordinates are the state shared by touch
 * handling and drawing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.TimeInHourAndMin;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.text.DecimalFormat;

@Instrumented
public final class SleepDialView extends View implements View.OnTouchListener {
  SleepTimesCallback callback;
  private Paint trackPaint = null, knobPaint = null;
  /**
   * These initialisers run before layout, when width and height are zero; onDraw reloads the size
   * and radius on each pass.
   */
  private int viewWidth = getWidth(), viewHeight = getHeight(), handleOneX = viewWidth / 2, handleOneY = viewHeight / 2 + (int) (viewWidth * 0.7 / 2), handleTwoX = viewWidth / 2, handleTwoY = viewHeight / 2 - (int) (viewWidth * 0.7 / 2), unusedInt = 0, radius;
  private DecimalFormat decimalFormat = new DecimalFormat("#.00");
  private double angleValue = 0;
  /**
   * firstDraw makes onDraw place the handles only once, so later draws keep positions set by
   * touch.
   */
  private boolean firstDraw = true, secondDraw = true;
  private RectF arcBounds;
  Paint arcPaint;
  private Paint dotPaint;
  private Context context;

  public SleepDialView(Context context, SleepTimesCallback callback) {
    super(context);
    this.callback = callback;
    this.context = context;
    trackPaint = new Paint();
    knobPaint = new Paint();
    dotPaint = new Paint();
    knobPaint.setColor(Color.WHITE);
    dotPaint.setColor(Color.parseColor("#7d7d7d"));
    setOnTouchListener(this);
    viewWidth = getWidth();
    viewHeight = getHeight();
    handleOneX = viewWidth / 2;
    handleOneY = viewHeight / 2 + (int) (viewWidth * 0.7 / 2);
  }

  /**
   * Screen y grows downward, so larger angles move clockwise. Example: centre (100,100), radius
   * 50, angle 90 gives (100,150), directly below.
   */
  private static PointF pointOnCircle(PointF centre, float radius, float angleInDegrees) {
    float x = (float) (centre.x + radius * Math.cos(Math.toRadians(angleInDegrees)));
    float y = (float) (centre.y + radius * Math.sin(Math.toRadians(angleInDegrees)));

    return new PointF(x, y);
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    viewWidth = getWidth();
    viewHeight = getHeight();
    // radius is 0.35 of the width, half the side of the square holding the clock image and arc;
    // width 1000 gives radius 350.
    radius = (int) (viewWidth * 0.7 / 2);
    if (firstDraw) {

      PointF centre = new PointF(viewWidth / 2, viewWidth / 2);

      PointF startPoint = pointOnCircle(centre, radius, 243);
      handleTwoX = (int) startPoint.x;
      handleTwoY = (int) startPoint.y;

      PointF endPoint = pointOnCircle(centre, radius, 356);
      handleOneX = (int) endPoint.x;
      handleOneY = (int) endPoint.y;

      handleTwoX = viewWidth / 2 - (int) (radius * Math.cos(Math.toRadians(60.3)));
      handleTwoY = viewHeight / 2 - (int) (radius * Math.sin(Math.toRadians(60.3)));

      // handleOne starts right of centre at (width/2 + radius, height/2); handleTwo, just above,
      // starts on the circle up and left of centre.
      handleOneX = viewWidth / 2 + (int) (radius * Math.cos(Math.toRadians(0)));
      handleOneY = viewHeight / 2 + (int) (radius * Math.sin(Math.toRadians(0)));
      firstDraw = false;
    }
    trackPaint.setStyle(Paint.Style.STROKE);
    trackPaint.setStrokeWidth(10);

    // dy is flipped so up is positive; the branches map the atan2 result to a clockwise angle from
    // the top in [0, 360): top 0, right 90, bottom 180, left 270.
    float handleOneDx = handleOneX - viewWidth / 2;
    float handleOneDy = viewHeight / 2 - handleOneY;
    double angle = Math.atan2(handleOneDy, handleOneDx);
    angle = Math.toDegrees(angle);
    double handleOneAngle;
    if (angle < 0) {
      handleOneAngle = 90 + Math.abs(angle);
    } else if (angle > 90) {
      handleOneAngle = 360 - angle + 90;
    } else {
      handleOneAngle = 360 - (angle + 270);
    }
    float handleTwoDx = handleTwoX - viewWidth / 2;
    float handleTwoDy = viewHeight / 2 - handleTwoY;
    angle = Math.atan2(handleTwoDy, handleTwoDx);
    angle = Math.toDegrees(angle);
    double handleTwoAngle;
    if (angle < 0) {
      handleTwoAngle = 90 + Math.abs(angle);
    } else if (angle > 90) {
      handleTwoAngle = 360 - angle + 90;
    } else {
      handleTwoAngle = 360 - (angle + 270);
    }
    // The image fills a square of side 0.7 times the width, centred in the view; width 1000 and
    // height 1200 give left 150, top 250, right 850, bottom 950.
    canvas.drawBitmap(BitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.clock_24_hours), null, new Rect((int) (viewWidth / 2 - viewWidth * 0.35), (int) (viewHeight / 2 - viewWidth * 0.35), (int) (viewWidth / 2 + viewWidth * 0.35), (int) (viewHeight / 2 + viewWidth * 0.35)), null);

    arcBounds = new RectF();
    arcBounds.set((int) (viewWidth / 2 - viewWidth * 0.35), (int) (viewHeight / 2 - viewWidth * 0.35), (int) (viewWidth / 2 + viewWidth * 0.35), (int) (viewHeight / 2 + viewWidth * 0.35));
    arcPaint = new Paint();
    arcPaint.setColor(Color.WHITE);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(16);
    float startAngle;
    // Canvas arcs count clockwise from 3 o'clock, so the angle from the top shifts by 90: 120
    // becomes 30, 45 becomes 315.
    if (handleTwoAngle > 90) {
      startAngle = (float) handleTwoAngle - 90;
    } else {
      startAngle = (float) handleTwoAngle + 270;
    }
    float endAngle;
    if (handleOneAngle > 90) {
      endAngle = (float) handleOneAngle - 90;
    } else {
      endAngle = (float) handleOneAngle + 270;
    }
    float sweepAngle;
    // The arc runs clockwise from handleTwo to handleOne, wrapping past 0; start 300 and end 30
    // give sweep 90.
    if (endAngle < startAngle) {
      sweepAngle = 360 - startAngle + endAngle;
    } else {
      sweepAngle = endAngle - startAngle;
    }

    // Fires on every draw, not just after touches, with handleTwo's time first. Angles are cut to
    // whole degrees, so 97.6 gives 97, 388 minutes, 6 h 28 min.
    callback.onSleepTimesChanged(minutesToTime((int) handleTwoAngle).hours,
            minutesToTime((int) handleTwoAngle).minutes,
            minutesToTime((int) handleOneAngle).hours,
            minutesToTime((int) handleOneAngle).minutes);
    canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);
    knobPaint.setColor(Color.BLACK);
    // Each knob is a dotPaint disc of radius width/25 under a black disc of radius width/30.
    canvas.drawCircle(handleTwoX, handleTwoY, viewWidth / 25, dotPaint);
    canvas.drawCircle(handleTwoX, handleTwoY, viewWidth / 30, knobPaint);
    knobPaint.setColor(Color.BLACK);
    canvas.drawCircle(handleOneX, handleOneY, viewWidth / 25, dotPaint);
    canvas.drawCircle(handleOneX, handleOneY, viewWidth / 30, knobPaint);

    Bitmap sun = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.sun);
    Bitmap moon = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.moon);

    // Icons are squares of side width/10 centred on the handles, drawn last so they cover the
    // knobs.
    Rect sunRect = new Rect(handleOneX - viewWidth / 20, handleOneY - viewWidth / 20, handleOneX + viewWidth / 20, handleOneY + viewWidth / 20);
    Rect moonRect = new Rect(handleTwoX - viewWidth / 20, handleTwoY - viewWidth / 20, handleTwoX + viewWidth / 20, handleTwoY + viewWidth / 20);
    canvas.drawBitmap(sun, null, sunRect, null);
    canvas.drawBitmap(moon, null, moonRect, null);
  }


  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // Down, move and up all reach handleTouch, so a handle follows the finger through a drag;
    // other actions are ignored.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        handleTouch((int) event.getX(), (int) event.getY());
        break;
      case MotionEvent.ACTION_MOVE:
        handleTouch((int) event.getX(), (int) event.getY());
        break;
      case MotionEvent.ACTION_UP:
        handleTouch((int) event.getX(), (int) event.getY());
        break;
    }
    // Returning true keeps this view receiving the rest of the gesture.
    return true;
  }

  /**
   * A touch selects a handle when it lies strictly within 80 pixels of it on both axes; handleOne
   * is tested first and wins where the regions overlap. A touch near neither changes nothing.
   */
  private void handleTouch(int touchX, int touchY) {
    for (int i = 0; i <= 0; i++) {
      int transformedX;
      int transformedY;


      if (touchX < handleOneX + 80 && touchX > handleOneX - 80
              && touchY < handleOneY + 80 && touchY > handleOneY - 80) {
        transformedX = 0;
        transformedY = 0;
        Point center = new Point(viewWidth / 2, viewHeight / 2);
        Point p = new Point(center.x + 100, center.y);
        // baseAngle is atan2(0, -100) = pi. angleFromBase = touchAngle - pi is in radians,
        // between -2pi and 0, and points from the centre toward the touch.
        double baseAngle = Math.atan2((double) (center.y - p.y), (double) (center.x - p.x)),
                touchAngle = Math.atan2((double) (center.y - touchY), (double) (center.x - touchX)), angleFromBase = touchAngle - baseAngle;
        if (angleFromBase < 90) {
          // Projects the touch onto the circle. Example: centre (200,200), touch (300,200) gives
          // angleFromBase = 0 and places the handle at (200 + radius, 200).
          transformedX = viewWidth / 2 + (int) (radius * Math.cos(angleFromBase));
          transformedY = viewHeight / 2 + (int) (radius * Math.sin(angleFromBase));
        } else if (angleFromBase >= 90 && angleFromBase < 180) {
          transformedX = viewWidth / 2 - (int) (radius * Math.sin(i));
          transformedY = viewHeight / 2 + (int) (radius * Math.cos(i));
        } else if (angleFromBase >= 180 && angleFromBase < 270) {
          transformedX = viewWidth / 2 - (int) (radius * Math.cos(angleFromBase));
          transformedY = viewHeight / 2 - (int) (radius * Math.sin(angleFromBase));
        } else if (angleFromBase >= 270 && angleFromBase < 360) {
          transformedX = viewWidth / 2 + (int) (radius * Math.sin(angleFromBase));
          transformedY = viewHeight / 2 - (int) (radius * Math.cos(angleFromBase));
        }

        // Only coordinates change here; invalidate schedules the draw that derives the new angles
        // and times.
        handleOneX = transformedX;
        handleOneY = transformedY;
        invalidate();
      } else if (touchX < handleTwoX + 80 && touchX > handleTwoX - 80
              && touchY < handleTwoY + 80 && touchY > handleTwoY - 80) {
        transformedX = 0;
        transformedY = 0;
        Point center = new Point(viewWidth / 2, viewHeight / 2);
        Point p = new Point(center.x + 100, center.y);
        double baseAngle = Math.atan2((double) (center.y - p.y), (double) (center.x - p.x)),
                touchAngle = Math.atan2((double) (center.y - touchY), (double) (center.x - touchX)), angleFromBase = touchAngle - baseAngle;
        if (angleFromBase < 90) {
          transformedX = viewWidth / 2 + (int) (radius * Math.cos(angleFromBase));
          transformedY = viewHeight / 2 + (int) (radius * Math.sin(angleFromBase));
        } else if (angleFromBase >= 90 && angleFromBase < 180) {
          transformedX = viewWidth / 2 - (int) (radius * Math.sin(i));
          transformedY = viewHeight / 2 + (int) (radius * Math.cos(i));
        } else if (angleFromBase >= 180 && angleFromBase < 270) {
          transformedX = viewWidth / 2 - (int) (radius * Math.cos(angleFromBase));
          transformedY = viewHeight / 2 - (int) (radius * Math.sin(angleFromBase));
        } else if (angleFromBase >= 270 && angleFromBase < 360) {
          transformedX = viewWidth / 2 + (int) (radius * Math.sin(angleFromBase));
          transformedY = viewHeight / 2 - (int) (radius * Math.cos(angleFromBase));
        }

        handleTwoX = transformedX;
        handleTwoY = transformedY;
        invalidate();

      }
    }

  }

  // Each degree on the dial stands for four minutes.
  private static TimeInHourAndMin minutesToTime(int minutes) {
    TimeInHourAndMin time = new TimeInHourAndMin();
    // Example: 90 degrees gives 360 minutes, 6 h 0 min; 359 gives 1436, 23 h 56 min.
    minutes *= 4;
    time.hours = minutes / 60;
    time.minutes = minutes % 60;
    return time;
  }
}
