/*
 * Draws a legend of 24 small white dots in a row, with an hour label under each one, a sun image
 * under the first and a moon image under the last. setData builds the markers, spacing them by the
 * current view width, so it needs a laid-out view; it then requests a redraw. onDraw walks the
 * markers in order and draws the dot, the label and, for the two ends, a bitmap decoded from
 * resources.
 */
package com.dormelio.evo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormelio.evo.R;
import com.github.mikephil.charting.utils.Utils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Instrumented
public class StressBottomLegend extends View {
    /**
     * Number of markers, one per hour, and also the divisor for the horizontal spacing.
     */
    private static int HOUR_COUNT = 24;
    private Paint paint;
    Context context;

    private List<HourMarker> markers = new ArrayList<>();


    public StressBottomLegend(Context context) {
        super(context);
        this.context = context;
        paint = getPaint();
    }

    public StressBottomLegend(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = getPaint();
    }

    public StressBottomLegend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = getPaint();
    }

    public Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextSize(20);
        return paint;
    }

    /**
     * Sets today's calendar to midnight, adds index quarter-hours and formats the result as "h:mm
     * a" in the default locale. Only text containing "00" gets a label: the hour digits, with " a"
     * or " p" appended when the hour is 1. Every other time gets a single space. For example,
     * index 4 is 1:00 AM and gives "1 a", index 8 gives "2", and index 6 (1:30 AM) gives " ". Any
     * exception yields "Q".
     */
    private static String formatHour(int index) {
        String hourString = "Q";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.add(Calendar.MINUTE, index * 15);
            calendar.get(Calendar.HOUR_OF_DAY);

            SimpleDateFormat format = new SimpleDateFormat("h:mm a");
            String hourText = format.format(calendar.getTime());

            if (hourText.contains("00")) {
                hourString = hourText.split(":")[0];
                if (hourString.equals("1")) {
                    hourString += hourText.contains("AM") ? " a" : " p";
                }
            } else {
                hourString = " ";
            }

        } catch (Exception e) {
            e.printStackTrace();
            hourString = "Q";
        }

        return hourString;
    }

    /**
     * Replaces the marker list on each call.
     */
    public void setData(ArrayList<Integer> values) {
        markers = new ArrayList<>();
        int x = 0;
        // Integer division: a width of 480 gives step 20, so x runs 17, 37, … up to 477. Before
        // layout the width is 0, so every marker stacks at x 17.
        int step = getWidth() / HOUR_COUNT;
        for (int i = 0; i < HOUR_COUNT; i++){
            if (i == 0) {
                x = 17;
            } else {
                x += step;
            }
            // index i*4 quarter-hours equals i whole hours, so the labels read "12", "1 a", "2", …
            // "11", "12", "1 p", "2", … "11".
            String hour = formatHour(i * 4);

            markers.add(new HourMarker(x, hour));
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Draw markers on the canvas
        for (int i = 0; i < markers.size(); i++) {
            HourMarker marker = markers.get(i);
            // A fixed sample letter gives every label the same height, so all baselines sit three
            // text heights below the dot centers.
            float textHeight = Utils.calcTextHeight(paint, "t");
            float textWidth = Utils.calcTextWidth(paint, marker.label);

            canvas.drawCircle(marker.posX, marker.posY, marker.radius, paint);
            canvas.drawText(marker.label, marker.posX - textWidth / 2, marker.posY + textHeight * 3, paint);

            // The bitmap is decoded again on every draw. The first-marker check comes first, so a
            // list with one marker shows only the sun.
            Bitmap image = null;
            if (i == 0){
                image = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.sun_small);
            } else if (i == markers.size() - 1) {
                image = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.moon_small);
            }

            if (image != null) {
                // The bitmap is centered on the marker, and its top edge sits at the label's
                // baseline, which places it just below the text.
                canvas.drawBitmap(image, marker.posX - image.getWidth() / 2, marker.posY + textHeight * 3, paint);
            }
        }

    }

    final class HourMarker {
        public float posX;
        public float posY;
        public int radius;
        public String label;

        public HourMarker(float posX, String label) {
            this.posX = posX;
            // Every marker shares y 12 and radius 7, so the dots form a straight row near the top
            // of the view.
            this.posY = 12;
            this.radius = 7;
            this.label = label;
        }
    }
}
