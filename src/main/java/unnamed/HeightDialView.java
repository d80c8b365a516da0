/*
 * Draws a height picker: a knob the user drags around a ring, with the height read off the knob's
 * angle and shown in the centre as either feet and inches or centimeters. onTouch passes touches
 * to moveNeedleTo, which moves needleX/needleY and invalidates. onDraw then turns the knob
 * position into an angle and a clamped height, builds a throwaway RelativeLayout tree of text
 * views and draws it onto the canvas. It also writes the height, the knob position and the unit
 * choice into the UserProfile loaded in the constructor. Tapping one of the two unit labels flips
 * feetMode, using label hit boxes computed at the end of each draw.
 */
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

public class HeightDialView extends View implements View.OnTouchListener {

    private final static String TAG = HeightDialView.class.getSimpleName();
    Paint strokePaint = null;
    /**
     * Both are 0 at construction; onDraw refreshes them, and moveNeedleTo uses whatever the last
     * draw stored.
     */
    private int screenWidth = this.getWidth(), screenHeight = this.getHeight();
    private Paint centerPaint;
    private int initialValue = 99;
    private DecimalFormat format = new DecimalFormat("#.00");
    private Context context;
    private int radius,
            needleX, needleY;
    private double centimeters = 0, feet = 0.0, inches = 0.0;
    private boolean firstDraw = true;
    private Paint knobPaint = null;
    private boolean feetMode = true;
    private TextView feetLabel;
    private TextView centimetersLabel;
    /**
     * A knob position passed in by the caller, applied once by the next onDraw after the default
     * placement and then cleared. 0 means no pending value, so a coordinate of exactly 0 is never
     * applied.
     */
    private int pendingX;
    private int pendingY;
    /**
     * The four feet and four centimeters fields are label hit boxes in view coordinates. They are
     * written at the end of onDraw and tested by onTouch, and stay 0 until the first draw.
     */
    private int feetLeft;
    private int feetRight;
    private int feetTop;
    private int feetBottom;
    private int centimetersLeft;
    private int centimetersRight;
    private int centimetersTop;
    private int centimetersBottom;
    /**
     * Loaded once in the constructor; onDraw overwrites its unitSystem, activityLevel, stepGoal
     * and heightCm fields on every draw.
     */
    private UserProfile state;

    public HeightDialView(Context context, int pendingX, int pendingY) {
        super(context);
        this.context = context;
        strokePaint = new Paint();
        centerPaint = new Paint();
        centerPaint.setColor(Color.WHITE);
        knobPaint = new Paint();
        this.pendingX = pendingX;
        this.pendingY = pendingY;
        knobPaint.setColor(Color.parseColor("#7d7d7d"));
        this.setOnTouchListener(this);
        this.state = UserProfile.load(getContext());
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        radius = (int) (screenWidth * 0.7 / 2);
        if (firstDraw) {
            // The default knob sits 19.7 degrees below the right-hand horizontal, since screen y
            // grows downward. That is 109.7 degrees clockwise from the top, which reads about 152
            // cm.
            needleX = screenWidth / 2 + (int) (radius * Math.cos(Math.toRadians(19.7)));
            needleY = screenHeight / 2 + (int) (radius * Math.sin(Math.toRadians(19.7)));
            firstDraw = false;
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10);
        // Pending coordinates override the default because they are applied after it. Each is
        // cleared, so later draws keep the position set by touches.
        if (pendingX != 0) {
            needleX = pendingX;
            pendingX = 0;
        }
        if (pendingY != 0) {
            needleY = pendingY;
            pendingY = 0;
        }
        canvas.drawCircle(needleX, needleY, screenWidth / 25, knobPaint);
        canvas.drawCircle(needleX, needleY, screenWidth / 30, centerPaint);
        float startX = screenWidth / 2;
        float startY = (screenHeight / 2);
        float endX = needleX;
        float endY = needleY;
        float deltaX = (endX - startX);
        // Converts the knob to degrees clockwise from the top (top 0, right 90, bottom 180, left
        // 270); startY - endY flips screen y to upward before atan2.
        double angle = Math.toDegrees(Math.atan2(startY - endY, deltaX));
        if (angle < 0) {
            angle = Math.abs(angle);
            angle = angle + 90;
        } else if (angle > 90) {
            angle = 360 - angle + 90;
        } else {
            angle = 360 - (angle + 270);
        }

        // Each centimeter takes 3.21 degrees of dial.
        final double M = 3.21;

        final double MaxCentimeters = 229;
        final double MinCentimeters = 122;

        // map the dial angle to a height in centimeters
        centimeters = (angle + 380) / M;

        // Worked example: at angle 109.7, (109.7 + 380) / 3.21 ≈ 152.6 cm. Over 0 to 360 degrees
        // the raw value runs from about 118.4 to 230.5. So angles below about 11.6 degrees pin it
        // at 122, and angles above about 355.1 pin it at 229.
        if (centimeters < MinCentimeters) centimeters = MinCentimeters;
        else if (centimeters > MaxCentimeters) centimeters = MaxCentimeters;

        // feet is fractional and only truncated for display; inches is what remains after the
        // whole feet. For example, 180 cm is 70.87 in, so feet ≈ 5.91, shown as 5, and inches =
        // 70.87 − 60 = 10.87, shown as 10, while the metric readout shows 180cms.
        feet = (centimeters / 2.54) / 12;
        inches = (centimeters / 2.54) - ((int) feet * 12);

        // A new view tree is built on every draw and only rendered onto the canvas, never added to
        // a window, so it carries nothing over between draws.
        RelativeLayout parentLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams parentLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentLayoutLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parentLayout.setLayoutParams(parentLayoutLayoutParams);
        parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout feetInches = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParamsFeetInches = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsFeetInches.addRule(RelativeLayout.CENTER_HORIZONTAL);
        feetInches.setLayoutParams(layoutParamsFeetInches);
        parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView feetTextView = new TextView(getContext());
        feetTextView.setVisibility(View.VISIBLE);
        feetTextView.setTextSize(55);
        feetTextView.setGravity(Gravity.CENTER);
        feetTextView.setTextColor(Color.WHITE);
        feetTextView.setText("" + (int) feet);
        // Generated ids let the RIGHT_OF and BELOW rules below refer to sibling views as anchors.
        feetTextView.setId(View.generateViewId());
        feetInches.addView(feetTextView);
        feetInches.setGravity(RelativeLayout.CENTER_HORIZONTAL);
        // This first pass runs before the tree is complete; the sizes read later come from the
        // second measure/layout pass after all children are added.
        parentLayout.measure(canvas.getWidth(), canvas.getHeight());
        parentLayout.layout(0, 0, canvas.getWidth(), canvas.getHeight());
        TextView feetUnitLabel = new TextView(getContext());
        feetUnitLabel.setVisibility(View.VISIBLE);
        feetUnitLabel.setText("ft");
        feetUnitLabel.setPadding(0, 0, 6, 0);
        feetUnitLabel.setTextColor(Color.WHITE);
        feetUnitLabel.setId(View.generateViewId());
        feetUnitLabel.setTextSize(28);

        RelativeLayout.LayoutParams layoutParamsFeetUnit = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Chains the row as number, ft, number, in, with each view placed right of the previous
        // one by id and the unit labels aligned to the bottom.
        layoutParamsFeetUnit.addRule(RelativeLayout.RIGHT_OF, feetTextView.getId());
        layoutParamsFeetUnit.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsFeetUnit.setMargins(0, 0, 0, getHeight() / 50);
        feetUnitLabel.setPadding(0, 0, 0, getHeight() / 50);
        feetUnitLabel.setGravity(Gravity.BOTTOM);
        feetUnitLabel.setLayoutParams(layoutParamsFeetUnit);
        feetInches.addView(feetUnitLabel);
        feetInches.setId(View.generateViewId());
        TextView inchesTextView = new TextView(getContext());
        inchesTextView.setVisibility(View.VISIBLE);
        inchesTextView.setTextSize(55);
        inchesTextView.setGravity(Gravity.CENTER);
        inchesTextView.setTextColor(Color.WHITE);
        inchesTextView.setText(" " + (int) inches);
        inchesTextView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParamsInchesText = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsInchesText.addRule(RelativeLayout.ALIGN_BOTTOM);
        layoutParamsInchesText.leftMargin = 2;
        layoutParamsInchesText.addRule(RelativeLayout.RIGHT_OF, feetUnitLabel.getId());
        inchesTextView.setLayoutParams(layoutParamsInchesText);
        feetInches.addView(inchesTextView);
        TextView inchesLabel = new TextView(getContext());
        inchesLabel.setVisibility(View.VISIBLE);
        inchesLabel.setText("in");
        inchesLabel.setTextColor(Color.WHITE);
        inchesLabel.setId(View.generateViewId());
        inchesLabel.setTextSize(28);

        RelativeLayout.LayoutParams layoutParamsInches = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsInches.addRule(RelativeLayout.RIGHT_OF, inchesTextView.getId());
        layoutParamsInches.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsInches.setMargins(0, 0, 0, getHeight() / 50);
        inchesLabel.setPadding(0, 0, 0, getHeight() / 50);
        inchesLabel.setGravity(Gravity.BOTTOM);
        inchesLabel.setLayoutParams(layoutParamsInches);
        feetInches.addView(inchesLabel);
        parentLayout.addView(feetInches);
        // ********************** centimeters ****************************//
        TextView metricTextView = new TextView(getContext());
        metricTextView.setVisibility(View.VISIBLE);
        metricTextView.setTextSize(40);
        metricTextView.setGravity(Gravity.CENTER);
        metricTextView.setTextColor(Color.WHITE);
        metricTextView.setText("" + (int) centimeters + "cms");
        RelativeLayout.LayoutParams layoutParamsMetricTextView = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutParamsMetricTextView.addRule(RelativeLayout.CENTER_HORIZONTAL);
        metricTextView.setLayoutParams(layoutParamsMetricTextView);
        RelativeLayout.LayoutParams layoutParamsMetric = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsMetric.addRule(RelativeLayout.CENTER_HORIZONTAL);
        metricTextView.setLayoutParams(layoutParamsMetric);
        metricTextView.setGravity(Gravity.CENTER);

        if (feetMode) {
            metricTextView.setVisibility(View.INVISIBLE);
            feetInches.setVisibility(View.VISIBLE);
            state.unitSystem = "I";
        } else {
            feetInches.setVisibility(View.INVISIBLE);
            metricTextView.setVisibility(View.VISIBLE);
            state.unitSystem = "M";
        }

        parentLayout.addView(metricTextView);

        // ********************** labels ****************************//
        RelativeLayout labelsLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams labelsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label row is placed below feetInches, which keeps its space even when invisible, so
        // the labels stay put when the unit switches.
        labelsLayoutParams.addRule(RelativeLayout.BELOW, feetInches.getId());
        labelsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelsLayout.setLayoutParams(labelsLayoutParams);

        feetLabel = new TextView(getContext());
        feetLabel.setVisibility(View.VISIBLE);
        feetLabel.setTextSize(12);
        feetLabel.setPadding(getWidth() / 10, 0, getHeight() / 10, 0);
        feetLabel.setGravity(Gravity.CENTER);
        feetLabel.setTextColor(Color.WHITE);
        feetLabel.setText(getResources().getString(R.string.text_feets));
        feetLabel.setVisibility(View.VISIBLE);
        feetLabel.setId(View.generateViewId());
        // The selected unit label gets the white rectangle and black text; the other gets the
        // transparent rounded background and white text.
        if (feetMode) {
            feetLabel.setBackground(getResources().getDrawable(R.drawable.rectangle_white));
            feetLabel.setTextColor(Color.parseColor("#000000"));
        } else {
            feetLabel.setBackground(getResources().getDrawable(R.drawable.rounded_rect_transp_white));
            feetLabel.setTextColor(Color.parseColor("#ffffff"));
        }
        RelativeLayout.LayoutParams layoutParamsLabelsFeet = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(getWidth() / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        feetLabel.setLayoutParams(layoutParamsLabelsFeet);
        labelsLayout.addView(feetLabel);
        centimetersLabel = new TextView(getContext());
        centimetersLabel.setVisibility(View.VISIBLE);
        centimetersLabel.setTextSize(12);
        centimetersLabel.setPadding(getWidth() / 10, 0, getHeight() / 10, 0);
        centimetersLabel.setGravity(Gravity.CENTER);
        centimetersLabel.setTextColor(Color.WHITE);
        centimetersLabel.setText(getResources().getString(R.string.text_centimeters));
        centimetersLabel.setVisibility(View.VISIBLE);
        if (!feetMode) {
            centimetersLabel.setBackground(getResources().getDrawable(R.drawable.rectangle_white));
            centimetersLabel.setTextColor(Color.parseColor("#000000"));
        } else {
            centimetersLabel.setBackground(getResources().getDrawable(R.drawable.rounded_rect_transp_white));
            centimetersLabel.setTextColor(Color.parseColor("#ffffff"));
        }
        RelativeLayout.LayoutParams layoutParamsLabelsCentimeters = new RelativeLayout.LayoutParams(getWidth() / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLabelsCentimeters.addRule(RelativeLayout.RIGHT_OF, feetLabel.getId());
        layoutParamsLabelsCentimeters.leftMargin = getHeight() / 100;

        centimetersLabel.setLayoutParams(layoutParamsLabelsCentimeters);
        centimetersLabel.setGravity(Gravity.CENTER);
        labelsLayout.addView(centimetersLabel);
        labelsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelsLayout.setLayoutParams(labelsLayoutParams);
        parentLayout.addView(labelsLayout);
        // This pass runs after every child is added, so the getWidth, getHeight, getLeft and
        // getTop calls below return laid-out values.
        parentLayout.measure(canvas.getWidth(), canvas.getHeight());
        parentLayout.layout(0, 0, canvas.getWidth(), canvas.getHeight());
        // Centres the label row horizontally and the feet number vertically; the same two offsets
        // are added back when the hit boxes are computed.
        canvas.translate(getWidth() / 2 - labelsLayout.getWidth() / 2, (getHeight() / 2 - feetTextView.getHeight() / 2));
        parentLayout.draw(canvas);

        /* Saving the dial values and the label bounds for touch handling */
        state.activityLevel = needleX;
        // The knob position goes into the profile's activityLevel (needleX, set just above) and
        // stepGoal (needleY) fields, and the truncated height into heightCm.
        state.stepGoal = needleY;
        state.heightCm = (int) centimeters;
        // Label positions are relative to their parents, so each hit box adds the canvas
        // translation used for drawing. The top also adds the feet number height, since the label
        // row lies below that row.
        feetLeft = feetLabel.getLeft() + (getWidth() / 2 - labelsLayout.getWidth() / 2);
        feetRight = feetLabel.getRight() + feetLeft;
        feetTop = feetLabel.getTop() + feetTextView.getHeight() + (getHeight() / 2 - feetTextView.getHeight() / 2);
        feetBottom = feetTop + feetLabel.getHeight();
        centimetersLeft = centimetersLabel.getLeft() + (getWidth() / 2 - labelsLayout.getWidth() / 2);
        centimetersRight = centimetersLabel.getWidth() + centimetersLeft;
        centimetersTop = centimetersLabel.getTop() + feetTextView.getHeight() + (getHeight() / 2 - feetTextView.getHeight() / 2);
        centimetersBottom = centimetersTop + centimetersLabel.getHeight();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is consumed, so ACTION_MOVE keeps arriving after ACTION_DOWN. A tap inside a
        // label's box tries to move the knob and also switches feetMode. The redraw then swaps the
        // visible readout and the label styling.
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
     * Touches more than 80 pixels from the current knob on either axis (bounds exclusive) are
     * ignored. So a drag must start on the knob, and it stops following if the finger gets further
     * ahead than that between events.
     */
    private void moveNeedleTo(int x, int y) {
        // only react to touches near the current needle position
        if ((x < (needleX + 80) && x > (needleX - 80))
                && (y < (needleY + 80) && y > (needleY - 80))) {
            // Both atan2 arguments are fixed at 0 and -100, which gives π radians.
            double angle = Math.atan2(screenHeight / 2 - (screenHeight / 2),
                    screenWidth / 2 - (screenWidth / 2 + 100));
            // atan2(cy - y, cx - x) points from the touch toward the centre. Subtracting π turns
            // it to point from the centre toward the touch, since cos(θ − π) = −cos θ and sin(θ −
            // π) = −sin θ. The value is in radians.
            double desiredAngle = Math.atan2(screenHeight / 2 - y, screenWidth / 2 - x)
                    - angle;
            int incx = 0, incy = 0;
            if (desiredAngle < 90) {
                // Puts the knob on the ring in the direction of the touch from the centre. For
                // example, a touch straight right of centre gives θ = π, desiredAngle 0 and knob
                // (cx + radius, cy).
                incx = (screenWidth / 2) + (int) (radius * Math.cos(desiredAngle));
                incy = (screenHeight / 2) + (int) (radius * Math.sin(desiredAngle));
            }
            else if((desiredAngle>= 90) && (desiredAngle < 180))
            {
                incx = (screenWidth/2) - (int) (radius * Math.sin(desiredAngle));
                incy = (screenHeight / 2) + (int) (radius * Math.cos(desiredAngle));
            }
            else if ((desiredAngle >= 180) && (desiredAngle < 270)) {
                incx = (screenWidth/2) - (int) (radius * Math.cos(desiredAngle));
                incy = (screenHeight / 2) - (int) (radius * Math.sin(desiredAngle));
            } else if ((desiredAngle >= 270) && (desiredAngle < 360)) {
                incy = (screenHeight / 2) - (int) (radius * Math.cos(desiredAngle));
                incx = (screenWidth/2) + (int) (radius * Math.sin(desiredAngle));
            }
            needleX = incx;
            needleY = incy;
            // The redraw recomputes the angle, the height and the profile fields from the new knob
            // position.
            invalidate();
        }
    }
}
