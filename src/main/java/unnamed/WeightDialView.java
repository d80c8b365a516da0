package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelio.evo.R;

import java.text.DecimalFormat;

/**
 * This class is the custom view that builds a rotating knob that
 * can respond to touches on the screen. The knob is controlled
 * by dragging the focus around a circle (around a fixed center).
 */
public class WeightDialView extends View implements View.OnTouchListener {

    private static final String TAG = WeightDialView.class.getSimpleName();
    /** The stroke paint of the WeightDialView. */
    private Paint strokePaint = null;
    /** The knob paint of the WeightDialView. */
    private Paint knobPaint = null;
    private Context context;

    /**
     * Before layout, getWidth() and getHeight() return 0, so these fields start at 0 and knobX
     * and knobY start at 0. onDraw measures them again on every frame.
     */
    private int viewWidth = this.getWidth();
    private int viewHeight = this.getHeight();
    private int knobX = this.viewWidth/2;
    private int knobY = viewHeight/2 + (int)(0.70 * this.viewWidth / 2);
    private int radius;

    private DecimalFormat decimalFormat = new DecimalFormat("#.00");

    private double weightKg = 0;
    private int  weightLbs = 0;

    /**
     * This guards the default knob placement so that it runs only on the first onDraw. Later
     * frames keep the dragged position.
     */
    private boolean firstDraw = true;

    /** The paint of the ring drawn around the knob. */
    private Paint ringPaint;

    private int initialX;

    private int initialY;

    private UserProfile sessionState;

    /**
     * Selects which readout is shown and which unit button is highlighted. It starts in pounds and
     * changes only when a unit button is tapped in onTouch.
     */
    private boolean imperial = true;

    TextView weightLabel;
    RelativeLayout valueLayout;
    TextView poundsLabel;

    private int poundsTop;
    private int poundsLeft;
    private int poundsRight;
    private int poundsBottom;

    TextView kilogramLabel;

    private int kilogramTop;
    private int kilogramLeft;
    private int kilogramRight;
    private int kilogramBottom;


    /**
     * Constructor for the WeightDialView.
     * @param context The Context the view is running in, through which
     *                it can access the current theme, resources, etc
     * @param initialX  The X position of the knob
     * @param initialY  The Y position of the knob
     */
    public WeightDialView(Context context, int initialX, int initialY) {
        super(context);
        this.context = context;
        this.strokePaint = new Paint();

        // A value of 0 means no saved position. onDraw applies a nonzero value once, so a saved
        // coordinate of exactly 0 is never restored.
        this.initialX = initialX;
        this.initialY = initialY;

        this.knobPaint = new Paint();

        this.ringPaint = new Paint();

        this.knobPaint.setColor(Color.WHITE);
        this.ringPaint.setColor(Color.parseColor("#7d7d7d"));
        this.setOnTouchListener(this);

        /** Measure class variables so that the knob is in the correct position. */
        this.viewWidth = this.getWidth();
        this.viewHeight = this.getHeight();
        this.knobX = this.viewWidth/2;
        this.knobY = this.viewHeight/2 + (int)(0.70 * this.viewWidth / 2);
        sessionState = UserProfile.load(this.getContext());
    }


    /**
     * Method to handle the rendering of the knob.
     * @param canvas The custom view's canvas. This is used to draw the knob
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /** Measure class variables so that the knob is in the correct position. */
        viewWidth = this.getWidth();    //the width of the view
        viewHeight = this.getHeight();  //the height of the view
        // At a width of 1000 px the radius is 350 px. moveKnobTo also reads this value, so it is 0
        // until the first draw.
        radius =  (int)(0.70 * viewWidth / 2);      //the radius of the dial

        if(firstDraw)
        {
            // The default knob sits 23 degrees above the right-hand horizontal. With width 1000
            // and radius 350 the offsets are 322 and 136 px, which reads as about 59 kg.
            knobX = (viewWidth / 2) + (int)((radius) * Math.cos(Math.toRadians(23)));
            knobY = (viewHeight / 2) - (int)((radius) * Math.sin(Math.toRadians(23)));
            firstDraw = false;
        }

        /** Configure the stroke paint. */
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(10);

        //initialize y and x position of knob based on user's previous location
        if(initialX != 0)
        {
            knobX = initialX;
            initialX = 0;
        }
        if(initialY != 0)
        {
            knobY = initialY;
            initialY = 0;
        }

        //draw knob as a whole
        canvas.drawCircle(knobX, knobY, viewWidth/25, ringPaint);
        // The white knob of radius width/30 is drawn over the gray circle of radius width/25,
        // leaving a gray rim. At width 1000 that is 33 px over 40 px.
        canvas.drawCircle(knobX, knobY, viewWidth/30, knobPaint);

        float deltaX = knobX - viewWidth / 2;
        // Screen y grows downward, so the y difference is taken as center minus knob. This gives a
        // counterclockwise angle from the right, between -180 and 180 degrees.
        double angle = Math.toDegrees(Math.atan2((float)(viewHeight / 2 - knobY), deltaX));    //get degrees past 0

        //convert to a clockwise angle measured from the top of the dial
        if(angle < 0)
        {
            // Below the horizontal: straight down, -90, becomes 180.
            angle = Math.abs(angle) + 90.0;
        }
        else if(angle > 90)
        {
            // Upper left: straight left, 180, becomes 270.
            angle = 360.0 - angle + 90.0;
        }
        else
        {
            // Upper right: straight up, 90, becomes 0, and straight right, 0, becomes 90.
            angle = 360.0 - (angle + 270.0);
        }

        // Maps 0 to 360 degrees onto about 30.2 to 185.3 kg. For example, the rightmost point at
        // 90 degrees gives 160 / 2.32 = 69.0 kg.
        angle = (angle + 70.0) / 2.32;

        // From the top, the first 4.24 degrees clockwise hold 32 kg, and everything past 352.24
        // degrees holds 182 kg.
        if(angle < 32)
        {
            angle = 32;
        }
        else if(angle > 182)
        {
            angle = 182;
        }
        weightKg = angle;
        // 32 kg gives 70.5, truncated to 70 lbs. 182 kg gives 401.2, truncated to 401, which the
        // clamp below lowers to 400.
        weightLbs = (int)(weightKg / 0.453592);

        if(weightLbs < 70)
        {
            weightLbs = 70;
        }
        else if(weightLbs > 400)
        {
            weightLbs = 400;
        }

        // This layout is never attached to a window. It is rebuilt on every frame, then measured,
        // laid out and drawn straight onto this canvas.
        RelativeLayout mainLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams paramsMain = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(paramsMain);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);


        valueLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams paramsValueLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsValueLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        valueLayout.setLayoutParams(paramsValueLayout);
        valueLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        //Value  text view

        TextView valueTextView = new TextView(getContext());
        valueTextView.setVisibility(View.VISIBLE);
        valueTextView.setTextSize(64);
        valueTextView.setGravity(Gravity.CENTER);
        valueTextView.setTextColor(Color.WHITE);
        valueTextView.setText("" + weightLbs);
        valueTextView.setId(View.generateViewId());

        valueLayout.addView(valueTextView);

        mainLayout.measure(canvas.getWidth(), canvas.getHeight());
        mainLayout.layout(0,0,canvas.getWidth(),canvas.getHeight());

        TextView lbsTextView = new TextView(getContext());
        lbsTextView.setVisibility(View.VISIBLE);
        lbsTextView.setText("lbs");
        lbsTextView.setTextColor(Color.WHITE);
        lbsTextView.setTextSize(30);


        RelativeLayout.LayoutParams paramslbs = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramslbs.addRule(RelativeLayout.RIGHT_OF, valueTextView.getId());
        paramslbs.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margin and padding, each height/50, lift the lbs suffix off the bottom edge
        // of the value row.
        paramslbs.setMargins(0, 0, 0, getHeight() / 50);
        lbsTextView.setPadding(0, 0, 0, getHeight() / 50);
        lbsTextView.setGravity(Gravity.BOTTOM);

        lbsTextView.setLayoutParams(paramslbs);


        valueLayout.addView(lbsTextView);

        valueLayout.setId(View.generateViewId());
        mainLayout.addView(valueLayout);

        //Kg view

        weightLabel = new TextView(getContext());
        weightLabel.setVisibility(View.VISIBLE);
        weightLabel.setTextSize(50);
        weightLabel.setGravity(Gravity.CENTER);
        weightLabel.setTextColor(Color.WHITE);
        // Truncates, so 68.97 kg shows as 68kg. The same truncated value is stored in the session
        // state.
        weightLabel.setText( (int)weightKg + "kg");

        // INVISIBLE rather than GONE keeps each readout's space in the layout, so the unit buttons
        // placed below valueLayout stay put when the unit changes. The chosen unit is also written
        // to unitSystem on every frame.
        if(imperial)
        {
            weightLabel.setVisibility(View.INVISIBLE);
            valueLayout.setVisibility(View.VISIBLE);
            sessionState.unitSystem = "I";

        }
        else{
            weightLabel.setVisibility(View.VISIBLE);
            valueLayout.setVisibility(View.INVISIBLE);
            sessionState.unitSystem = "M";

        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        weightLabel.setLayoutParams(lp);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weightLabel.setLayoutParams(params);
        weightLabel.setGravity(Gravity.CENTER_HORIZONTAL);

        mainLayout.addView(weightLabel);

        //Create RelativeLayout of labels

        RelativeLayout labelLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams paramsLabelLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLabelLayout.addRule(RelativeLayout.BELOW, valueLayout.getId());
        paramsLabelLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelLayout.setLayoutParams(paramsLabelLayout);

        poundsLabel = new TextView(getContext());
        poundsLabel.setVisibility(View.VISIBLE);
        poundsLabel.setTextSize(12);
        poundsLabel.setPadding(getWidth() / 20, 0, getHeight() / 20, 0);
        poundsLabel.setGravity(Gravity.CENTER);
        poundsLabel.setTextColor(Color.WHITE);
        poundsLabel.setText(getResources().getString(R.string.text_pounds));
        poundsLabel.setVisibility(View.VISIBLE);
        poundsLabel.setId(View.generateViewId());
        if(imperial)
        {
            // The selected unit's button gets rectangle_white with black text, and the other
            // button gets rounded_rect_transp_white with white text.
            poundsLabel.setBackground(getResources().getDrawable(R.drawable.rectangle_white));
            poundsLabel.setTextColor(Color.BLACK);
        }
        else
        {
            poundsLabel.setBackground(getResources().getDrawable(R.drawable.rounded_rect_transp_white));
            poundsLabel.setTextColor(Color.WHITE);
        }

        // Each unit button is a fifth of the view wide. The kilogram button sits to its right with
        // a gap of height/100.
        RelativeLayout.LayoutParams pLabelParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(getWidth() / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        poundsLabel.setLayoutParams(pLabelParams);
        labelLayout.addView(poundsLabel);

        kilogramLabel = new TextView(getContext());
        kilogramLabel.setVisibility(View.VISIBLE);
        kilogramLabel.setTextSize(12);
        kilogramLabel.setPadding(getWidth() / 20, 0, getHeight() / 20, 0);
        kilogramLabel.setGravity(Gravity.CENTER);
        kilogramLabel.setTextColor(Color.WHITE);
        kilogramLabel.setText(getResources().getString(R.string.text_kilogram));
        kilogramLabel.setVisibility(View.VISIBLE);

        if(imperial)
        {
            kilogramLabel.setBackground(getResources().getDrawable(R.drawable.rounded_rect_transp_white));
            kilogramLabel.setTextColor(Color.WHITE);
        }
        else
        {

            kilogramLabel.setBackground(getResources().getDrawable(R.drawable.rectangle_white));
            kilogramLabel.setTextColor(Color.BLACK);
        }
        RelativeLayout.LayoutParams kLabelParams = new RelativeLayout.LayoutParams(getWidth() / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        kLabelParams.addRule(RelativeLayout.RIGHT_OF, poundsLabel.getId());
        kLabelParams.leftMargin = getHeight() / 100;
        kilogramLabel.setLayoutParams(kLabelParams);

        kilogramLabel.setGravity(Gravity.CENTER);
        labelLayout.addView(kilogramLabel);



        paramsLabelLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelLayout.setLayoutParams(paramsLabelLayout);

        mainLayout.addView(labelLayout);

        mainLayout.measure(canvas.getWidth(), canvas.getHeight());
        mainLayout.layout(0,0,canvas.getWidth(),canvas.getHeight());

        // Centers the label row horizontally and puts the middle of the value text at the view's
        // vertical center. With width 1000 and a 400 px label row, x shifts by 300.
        canvas.translate((getWidth() / 2) - (labelLayout.getWidth() / 2),(getHeight() / 2)- (valueTextView.getHeight() / 2));

        mainLayout.draw(canvas);

        //store the knob position and the weight in the session state
        sessionState.exerciseGoal = knobX;
        sessionState.sleepGoal = knobY;
        sessionState.weightKg = (int)weightKg;

        //get locations of the buttons
        poundsLeft = poundsLabel.getLeft() + (getWidth() / 2) - (labelLayout.getWidth() / 2);
        poundsRight = poundsLeft + poundsLabel.getRight();

        poundsTop = poundsLabel.getTop() + (valueTextView.getHeight()) + ((getHeight() / 2)- (valueTextView.getHeight() / 2));

        poundsBottom = poundsTop + poundsLabel.getHeight();

        kilogramLeft = kilogramLabel.getLeft() + (getWidth() / 2) - (labelLayout.getWidth() / 2);
        kilogramRight = poundsLeft + kilogramLabel.getRight();
        kilogramTop = kilogramLabel.getTop() + (valueTextView.getHeight()) + ((getHeight() / 2)- (valueTextView.getHeight() / 2));
        kilogramBottom = kilogramTop + kilogramLabel.getHeight();
    }

    /**
     * Event handler for touch events on the knob.
     * @param view The view the event has been dispatched to
     * @param event The MotionEvent for this touch
     * @return True if the listener has consumed the event
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        //listen for the finger touch actions and do the corresponding actions
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();

                // The knob is moved first. moveKnobTo ignores touches far from the knob, so a tap
                // on a unit button only switches the unit.
                this.moveKnobTo((int)x, (int)y);

                // The comparisons are strict, so a tap exactly on a box edge does not count.
                if((x > poundsLeft) && (x < poundsRight) && (y > poundsTop) && (y < poundsBottom))
                {
                    imperial = true;
                    // Redraw so that onDraw rebuilds the readout and buttons for the new unit.
                    invalidate();

                    StringBuilder stringBuilder = new StringBuilder("Button clicked lbs");
                    stringBuilder.append(poundsLeft);
                    stringBuilder.append(" ");
                    stringBuilder.append(poundsTop);
                    stringBuilder.append(" x ");
                    stringBuilder.append(x);
                    stringBuilder.append(" y " );
                    stringBuilder.append(y);
                    stringBuilder.append(" left ");
                    stringBuilder.append(getLeft());
                    stringBuilder.append(" top ");
                    stringBuilder.append(getTop());

                }
                if((x > kilogramLeft) && (x < kilogramRight) && (y > kilogramTop) && (y < kilogramBottom))
                {
                    imperial = false;
                    invalidate();

                    StringBuilder stringBuilderKg = new StringBuilder("Button clicked kg");
                    stringBuilderKg.append(poundsLeft);
                    stringBuilderKg.append(" ");
                    stringBuilderKg.append(poundsTop);
                    stringBuilderKg.append(" x ");
                    stringBuilderKg.append(x);
                    stringBuilderKg.append(" y " );
                    stringBuilderKg.append(y);
                    stringBuilderKg.append(" left ");
                    stringBuilderKg.append(getLeft());
                    stringBuilderKg.append(" top ");
                    stringBuilderKg.append(getTop());
                }


                break;
            case MotionEvent.ACTION_MOVE:
                this.moveKnobTo((int)event.getX(), (int)event.getY());
                break;
        }

        // Returning true for every action, including ACTION_DOWN, keeps the later ACTION_MOVE
        // events of the gesture coming to this listener.
        return true;

    }

    /**
     * Move the knob and configure where it can be turned around the fixed center.
     * @param newX The x location of the knob's position
     * @param newY The y location of the knob's position
     */
    private void moveKnobTo(int newX, int newY) {
        // Only touches inside a 160 px square centered on the knob move it, measured in raw pixels
        // regardless of screen density. A touch that strays more than 80 px from the knob on
        // either axis stops moving it. This method uses viewWidth, viewHeight and radius from the
        // last onDraw.
        double baseAngle = 0;


        //boundaries of when the knob can be moved
        if( newX < (knobX + 80) &&
                newX > (knobX - 80) &&
                newY < (knobY + 80) &&
                newY > (knobY - 80)){

            //Note: this centerY and centerX is defined as the center of the dial.

            int centerY = (viewHeight / 2);
            int centerX = (viewWidth / 2);

            //reference point 100px to the right of the center

            int baseY = centerY;
            int baseX = centerX+100;

            // The reference point lies 100 px to the right, so this is atan2(0, -100) = pi
            // radians.
            baseAngle = Math.atan2(centerY-baseY, centerX-baseX);	//angle of the reference point

            int x = 0;
            int y = 0;

            //Angle when the user drags the knob. We'll use this to realize which quadrant we'll move the knob to
            double angle = Math.atan2(centerY-newY, centerX-newX);	//angle in radians, in range from -pi to  +pi
            // angle points from the touch toward the dial center, so subtracting pi turns it to
            // point from the center toward the touch. The result is in radians, between -2 pi and
            // 0.
            double angleFromBase = angle - baseAngle;		//get difference between the reference and the dragged position

            /** There are 4 quadrants, chosen by the value of angleFromBase.
             * QUADRANT I: below 90
             * QUADRANT II: from 90 to below 180
             * QUADRANT III: from 180 to below 270
             * QUADRANT IV: from 270 to below 360
             */
            if (angleFromBase < 90) {			//QUADRANT I
                // Projects the touch onto the dial circle. With center (500, 800), radius 350 and
                // a touch at (500, 400), angleFromBase is -pi/2, which puts the knob at (500,
                // 450).
                x = (viewWidth / 2) + (int)(radius * Math.cos(angleFromBase));
                y = (viewHeight / 2) + (int)(radius * Math.sin(angleFromBase));
            }
            else if(angleFromBase >= 90 && angleFromBase < 180) {			//QUADRANT II
                x = (viewWidth / 2) - (int)(radius * Math.sin(angleFromBase));
                y = (viewHeight / 2) + (int)(radius * Math.cos(angleFromBase));
            }
            else if(angleFromBase >= 180 && angleFromBase < 270) {			//QUADRANT III
                x = (viewWidth / 2) - (int)(radius * Math.cos(angleFromBase));
                y = (viewHeight / 2) - (int)(radius * Math.sin(angleFromBase));
            }
            else if(angleFromBase >= 270 && angleFromBase < 360) {			//QUADRANT IV
                x = (viewWidth / 2) + (int)(radius * Math.sin(angleFromBase));
                y = (viewHeight / 2) - (int)(radius * Math.cos(angleFromBase));
            }

            //update the knob's new coordinates
            this.knobX = x;
            this.knobY = y;

            //update the view by drawing it again
            this.invalidate();
        }
    }
}
