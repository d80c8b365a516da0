/*
 * Draws a draggable knob on a circle and turns the knob's angle into a minute count. Touches near
 * the knob go through moveKnob, which moves knobX/knobY onto the circle and asks for a redraw.
 * onDraw then converts the knob position to degrees clockwise from the top, divides by 2.39
 * degrees per minute, and draws the number through an inflated layout. It also passes the number
 * to the DurationChangeListener, so the listener fires on every redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelio.evo.R;

import java.text.DecimalFormat;

public final class DurationDialView extends View implements View.OnTouchListener {

    /**
     * Knob centre in view pixels; placed at the top of the circle on the first draw, then changed
     * only by moveKnob.
     */
    private int knobX;
    private int knobY;

    private int radius;
    private int firstTop;
    private int firstLeft;
    private int firstRight;
    private int firstBottom;
    private int secondTop;
    private int secondLeft;
    private int secondRight;
    private int secondBottom;
    Paint strokePaint = null;
    private int viewWidth = getWidth();
    private int viewHeight = getHeight();
    private int maxMinutes = 99;
    private DecimalFormat decimalFormat = new DecimalFormat("#.00");
    private double startAngle = 0;
    private double startX = 0;
    private double startY = 0;
    private boolean firstDraw = true;
    private Paint knobPaint = null;
    private DurationChangeListener callback;
    private Paint centerPaint;
    private boolean firstSelected = true;
    private Context context;

    public DurationDialView(Context context, DurationChangeListener callback) {
        super(context);
        this.context = context;
        strokePaint = new Paint();
        centerPaint = new Paint();
        centerPaint.setColor(Color.WHITE);
        knobPaint = new Paint();
        knobPaint.setColor(Color.parseColor("#7d7d7d"));
        setOnTouchListener(this);
        this.callback = callback;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reread on every draw, because the field initialisers run at construction, before layout,
        // when both sizes are 0.
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Radius is 35% of the width, e.g. 400 px wide gives 140.
        radius = (int)(viewWidth * 0.7/ 2) ;

        // Starts the knob at the top of the circle, which reads as 0 minutes; later draws keep the
        // position moveKnob set.
        if (firstDraw){
            knobX = (viewWidth/2);
            knobY = (viewHeight/2) - radius;

            firstDraw = false;

        }

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10);


        // A grey disc with a smaller white disc on top, e.g. radii 16 and 13 px at 400 px wide.
        canvas.drawCircle(knobX, knobY, viewWidth/25, knobPaint );
        canvas.drawCircle(knobX, knobY, viewWidth/30, centerPaint );

        // The y offset is flipped so up is positive, giving atan2 a standard counter-clockwise
        // angle from the right, in -180..180.
        float offSetHeight = (viewHeight/2) - knobY;
        float offSetWidth = knobX - (viewWidth/2);
        double angle = Math.toDegrees(Math.atan2(offSetHeight, offSetWidth));
        // The branches turn that into degrees clockwise from the top: top 90 → 0, right 0 → 90,
        // bottom -90 → 180, left 180 → 270.
        if (angle < 0) {
            angle = Math.abs(angle) + 90;
        } else if(angle > 90){
            angle = 360 - angle + 90;
        }
        else {
            angle =360 - (angle + 270);

        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // degrees per minute on the dial
        double factor = 2.39F;
        // Truncated, e.g. knob at the right gives 90 / 2.39 = 37 minutes; just before a full turn
        // it reaches 150.
        int minutes = (int) (angle / factor);


        // The readout layout is inflated on every draw, measured and laid out to the canvas size,
        // and drawn straight onto this canvas without joining the view tree.
        View view = inflater.inflate(R.layout.canvas_log_exercise_layout, null);
        LinearLayout canvasParentLayout     = view.findViewById(R.id.canvas_parent);
        LinearLayout layoutLogActivityExercise = view.findViewById(R.id.exercise_layout);


        TextView minutesText = view.findViewById(R.id.text_exercise_time);
        minutesText.setText(String.valueOf(minutes));

        TextView itemText = view.findViewById(R.id.text_exercise_time);
        itemText.setTypeface(FontLoader.loadLight(getContext()));

        TextView typeMinute = view.findViewById(R.id.text_exercise_minutes);
        typeMinute.setTypeface(FontLoader.loadLight(getContext()));


        canvasParentLayout.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        canvasParentLayout.layout(0, 0, canvas.getWidth(), canvas.getHeight());
        // Moves the canvas down so the exercise block is centred vertically. The knob is already
        // drawn, so only the readout shifts.
        canvas.translate(0, this.getHeight() / 2 - layoutLogActivityExercise.getHeight() / 2);
        canvasParentLayout.draw(canvas);

       // Fires on every draw, so the listener gets the same value again while the knob is still.
       callback.onDurationChanged(minutes);


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns true for every action so this view keeps getting the rest of the gesture; down
        // and move both try to move the knob.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                moveKnob((int) x, (int) y);
                if (x > firstTop && x < firstRight && y > firstLeft && y < firstBottom) {

                    firstSelected = true;
                    invalidate();

                }
                if (x > secondLeft && x < secondRight && y > secondTop && y < secondBottom) {
                    firstSelected = false;
                    invalidate();
                }
                return true;
            }

            case MotionEvent.ACTION_UP:
                return true;
            case MotionEvent.ACTION_MOVE:

                moveKnob((int) event.getX(), (int) event.getY());
                return true;
        }
        return true;
    }

    /**
     * Ignores touches outside an 80 px square around the knob centre, so a drag only follows a
     * finger that stays near the knob.
     */
    private void moveKnob(int x, int y) {
        double distance = 80;
        if (x < knobX + distance && x > knobX - distance && y < knobY + distance
            && y > knobY - distance) {

            int cx = viewWidth / 2;
            int cy = viewHeight / 2;
            int cy2 = viewHeight / 2;
            // Reference direction toward a point 100 px left of centre; atan2(0, -100) is π.
            double angleStart = Math.atan2(cy - cy2, cx - (cx + 100));

            // Angle, in radians, of the vector from the touch to the centre.
            double touchAngle = Math.atan2(cy - y, cx - (x));

            // Subtracting π gives the direction from the centre to the touch, the same for cos and
            // sin, in screen axes where y grows downward.
            touchAngle -= angleStart;

            int newX = 0;
            int newY = 0;
            if (touchAngle < 90) {
                // E.g. a touch straight right of centre gives 0, so the knob goes to (cx + radius,
                // cy); a touch straight above gives -π/2, placing it at (cx, cy - radius).
                newX = (viewWidth / 2) + (int) (radius * Math.cos(touchAngle));
                newY = (viewHeight / 2) + (int) (radius * Math.sin(touchAngle));
            } else if (touchAngle >= 90 && touchAngle < 180) {
                newX = (viewWidth / 2) - (int) (radius * Math.sin(touchAngle));
                newY = (viewHeight / 2) + (int) (radius * Math.cos(touchAngle));
            } else if (touchAngle >= 180 && touchAngle < 270) {
                newX = (viewWidth / 2) - (int) (radius * Math.cos(touchAngle));
                newY = (viewHeight / 2) - (int) (radius * Math.sin(touchAngle));

            } else if (touchAngle >= 270 && touchAngle < 360) {
                newX = (viewWidth / 2) + (int) (radius * Math.sin(touchAngle));
                newY = (viewHeight / 2) - (int) (radius * Math.cos(touchAngle));
            }

            // onDraw reads the new position to work out the minutes.
            knobX = newX;
            knobY = newY;
            invalidate();
        }
    }
}
