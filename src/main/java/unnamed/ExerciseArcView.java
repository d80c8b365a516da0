/*
 * Draws a circular intensity dial with three parts: a knob the user drags around a ring, a
 * two-colour progress arc from the top of the ring to the knob, and an inflated popup naming the
 * chosen intensity. Touches go through onTouch to moveNeedleTo, which moves needleX/needleY and
 * invalidates. onDraw then turns the knob position into a clockwise angle from the top, maps it to
 * low, moderate or high, and reports that to the IntensityChangeListener on every draw. The angle
 * field is shared between draws, so each arc is sized from the angle the previous draw computed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelio.evo.R;

import java.text.DecimalFormat;

public final class ExerciseArcView extends View implements View.OnTouchListener {

    Paint strokePaint = null;
    /**
     * getWidth() and getHeight() return 0 while the view is being constructed, so these start at
     * 0. They only hold real sizes once onDraw has run, and moveNeedleTo uses whatever the last
     * draw stored.
     */
    private int screenWidth = this.getWidth(), screenHeight = this.getHeight();
    private Paint centerPaint;
    private int initialValue = 99;
    /**
     * The paint for the progress arcs
     */
    private Paint arcPaint;
    private DecimalFormat format = new DecimalFormat("#.00");
    /**
     * The bounds for our progress arcs (these will be the same for ALL arcs in
     * the view.
     */
    private RectF arcBounds;
    private Context context;
    /**
     * needleX/needleY is the knob centre in view pixels; radius is 35% of the view width.
     */
    private int radius,
            needleX, needleY;
    private double centimeters = 0, feet = 0.0, inches = 0.0;
    /**
     * Makes the first onDraw place the knob at the bottom of the ring, (width/2, height/2 +
     * radius); later draws keep wherever moveNeedleTo left it.
     */
    private boolean firstDraw = true;
    private Paint knobPaint = null;
    private boolean feetMode = true;
    private String arcColorPrimary = "#E92C7C";
    private String arcColorSecondary = "#3DA7DB";
    /**
     * Knob direction in degrees, measured clockwise from the top of the ring: top 0, right 90,
     * bottom 180, left 270. It is written near the end of onDraw and read by the next onDraw to
     * size the arc.
     */
    double angle;
    private int feetLeft;
    private int feetRight;
    private int feetTop;
    private int feetBottom;
    private int centimetersLeft;
    private int centimetersRight;
    private int centimetersTop;
    private int centimetersBottom;
    /**
     * Called from every onDraw with the current intensity word, so it must be non-null and
     * receives repeated calls with the same value.
     */
    private IntensityChangeListener listener;

    public ExerciseArcView(Context context, IntensityChangeListener listener) {
        super(context);
        this.context = context;
        strokePaint = new Paint();
        centerPaint = new Paint();
        centerPaint.setColor(Color.WHITE);
        knobPaint = new Paint();
        knobPaint.setColor(Color.parseColor("#7d7d7d"));
        // The view is its own touch listener, so all touch handling goes through onTouch below.
        this.setOnTouchListener(this);
        this.listener = listener;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        // Equals the 0.35 * width half-size of arcBounds, and both are centred on the view, so the
        // knob rides on the drawn arc.
        radius = (int) (screenWidth * 0.7 / 2);
        if (firstDraw) {
            needleX = screenWidth / 2;
            needleY = screenHeight / 2 + (int) ((screenWidth * 0.7 / 2));
            firstDraw = false;
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10);
        arcBounds = new RectF();
        arcBounds.set((int) (screenWidth / 2 - (screenWidth * 0.35)), (int) (screenHeight / 2 - (screenWidth * 0.35)),
                (int) (screenWidth / 2 + (screenWidth * 0.35)), (int) (screenHeight / 2 + (screenWidth * 0.35)));
        arcPaint = new Paint();
        if (angle > 270 && angle <= 90) {
            arcPaint.setColor(Color.parseColor(arcColorSecondary));
        } else {
            arcPaint.setColor(Color.parseColor(arcColorPrimary));
        }
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(16);

        // The start/sweep steps below turn angle back into a clockwise sweep equal to angle. For
        // example, angle 45 gives start 315 and sweep 45, angle 180 gives start 90 and sweep 180,
        // and angle 300 gives start 210 and sweep 300. With angle still 0 on the first draw, sweep
        // is 0 and no arc shows.
        float sweep;
        float start;
        if (angle > 90)
            start = (float) angle - 90;
        else
            start = (float) angle + 270;
        if (start < 270)
            sweep = (start + 90);
        else {
            sweep = (start - 270);
        }

        // the first half of the sweep uses the secondary color, the rest the primary one
        if (sweep < 180) {
            arcPaint.setColor(Color.parseColor(arcColorSecondary));
            // Canvas arc angles run clockwise from three o'clock, so 270 is the top of the ring.
            canvas.drawArc(arcBounds, 270, sweep, false, arcPaint);
        } else {
            arcPaint.setColor(Color.parseColor(arcColorSecondary));
            canvas.drawArc(arcBounds, 270, 180, false, arcPaint);
            arcPaint.setColor(Color.parseColor(arcColorPrimary));
            // The second segment starts at 90, the bottom of the ring, where the first 180 degrees
            // ended.
            canvas.drawArc(arcBounds, 90, (sweep - 180), false, arcPaint);
        }

        canvas.drawCircle(needleX, needleY, screenWidth / 25, knobPaint);
        canvas.drawCircle(needleX, needleY, screenWidth / 30, centerPaint);
        float startX = screenWidth / 2;
        float startY = (screenHeight / 2);
        float endX = needleX;
        float endY = needleY;
        float deltaX = (endX - startX);
        // Screen y grows downward, so startY - endY flips it to upward y before atan2, and the
        // branches rotate the result to clockwise-from-top. For example, a knob at the bottom
        // gives atan2 = -90, so angle = 90 + 90 = 180.
        angle = Math.toDegrees(Math.atan2(startY - endY, deltaX));
        if (angle < 0) {
            angle = Math.abs(angle);
            angle = angle + 90;
        } else if (angle > 90) {
            angle = 360 - angle + 90;
        } else {
            angle = 360 - (angle + 270);
        }

        // The popup layout is inflated anew on every draw and is never attached to a window; it is
        // only measured, laid out and drawn onto this canvas.
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View canvasPopup = layoutInflater.inflate(R.layout.canvas_log_exercise_layout,
                null);
        final LinearLayout parentLayout = canvasPopup.findViewById(R.id.canvas_parent);

        final LinearLayout exercisePopupLayout = canvasPopup.findViewById(R.id.exercise_layout);

        final String exerciseIntensity;
        // Splits the full turn into thirds: below 120 is low, below 240 is moderate, the rest is
        // high. For example, the starting bottom position (180) reads moderate.
        if (angle < 120)
            exerciseIntensity = "low";
        else if (angle < 240)
            exerciseIntensity = "moderate";
        else
            exerciseIntensity = "high";

        TextView text_exercise_time = canvasPopup.findViewById(R.id.text_exercise_time);
        text_exercise_time.setText(exerciseIntensity);
        text_exercise_time.setTextSize(16);
        text_exercise_time.setTypeface(FontLoader.loadLight(getContext()));

        TextView text_exercise_minutes = canvasPopup.findViewById(R.id.text_exercise_minutes);
        text_exercise_minutes.setVisibility(View.GONE);
        text_exercise_minutes.setTypeface(FontLoader.loadLight(getContext()));


        // Measuring and laying out by hand gives the detached views real sizes; without it
        // exercisePopupLayout.getHeight() below would be 0.
        parentLayout.measure(canvas.getWidth(), canvas.getHeight());
        parentLayout.layout(0, 0, canvas.getWidth(), canvas.getHeight());

        // Shifts the canvas origin down so the popup content is drawn centred vertically in the
        // view.
        canvas.translate(0, (getHeight() / 2 - exercisePopupLayout.getHeight() / 2));
        parentLayout.draw(canvas);

        listener.onIntensityChanged(exerciseIntensity);

    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true at the end consumes every event, including ACTION_DOWN, which Android
        // needs before it sends the later ACTION_MOVE events of the gesture here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveNeedleTo((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_DOWN:
                float x1 = event.getX();
                float y1 = event.getY();
                moveNeedleTo((int) x1, (int) y1);
                if ((x1 > feetLeft) && x1 < feetRight
                        && (y1 > feetTop) && (y1 < feetBottom)) {
                    feetMode = true;
                    this.invalidate();
                }
                if ((x1 > centimetersLeft) && x1 < centimetersRight
                        && (y1 > centimetersTop) && (y1 < centimetersBottom)) {
                    feetMode = false;
                    this.invalidate();
                }

                break;
        }
        return true;
    }

    /**
     * Scans 360 candidate points and moves the knob to any that lies within 50 pixels of the touch
     * on both axes, bounds exclusive. When several match, the last one in loop order wins, because
     * each match overwrites needleX/needleY. If none match, the knob stays where it was.
     */
    private void moveNeedleTo(int x, int y) {
        int incx, incy;
        // snap the needle to every point on the dial that lies close to the touch
        for (int angle = 0; angle < 360; angle++) {
            if (angle < 90) {
                // Each branch gives a point at distance radius from the view centre, since the
                // cosine and sine terms are swapped or negated together.
                incx = screenWidth / 2 + (int) ((radius * Math.cos(angle)));
                incy = screenHeight / 2 + (int) ((radius * Math.sin(angle)));
            } else if ((angle >= 90) && (angle < 180)) {
                incx = screenWidth / 2 - (int) (radius * Math.sin(angle));
                incy = screenHeight / 2 + (int) (radius * Math.cos(angle));
            } else if ((angle >= 180) && (angle < 270)) {
                incx = screenWidth / 2 - (int) (radius * Math.cos(angle));
                incy = screenHeight / 2 - (int) (radius * Math.sin(angle));
            } else if ((angle >= 270) && (angle < 360)) {
                incx = screenWidth / 2 + (int) (radius * Math.sin(angle));
                incy = screenHeight / 2 - (int) (radius * Math.cos(angle));
            } else {
                incx = 0;
                incy = 0;
            }

            if ((x > (incx - 50) && x < (incx + 50))
                    && (y > (incy - 50) && y < (incy + 50))) {
                needleX = incx;
                needleY = incy;
                invalidate();
            }
        }
    }
}
