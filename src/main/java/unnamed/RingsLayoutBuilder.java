/*
 * Builds a layout of four rotating rings and their text labels, then runs a chain of fade-ins that
 * ends with a completion callback. createLayout inflates the layout, sets up the rings and text
 * views, and starts the first fade. Each fade's end handler reads the animationStage counter and
 * either reveals the ring text and starts the next fade or calls onComplete. createLayout must run
 * before fadeInText, because fadeInText reads the stored context, the text layouts and the
 * callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelio.evo.R;
import com.dormelio.evo.views.RingView;

public final class RingsLayoutBuilder {
    private static int ringColor = Color.parseColor("#00aeef");
    private static int instanceCount = 0;


    private RingView ringOne;
    private RingView ringTwo;
    private RingView ringThree;
    private RingView ringFour;
    ImageView arrowIcon;
    /**
     * Loaded from the same resource as rotateFast but as its own object, so the two can have
     * different durations.
     */
    private Animation rotateSlow;
    private Animation rotateFast;
    private RelativeLayout rootLayout;

    private Context context;

    private CompleteCallback callback;
    /**
     * Shared by every fade's listener. Only the stage-0 branch increments it, so it takes the
     * values 0 and 1 here.
     */
    private int animationStage = 0;
    private TextView stepsText;
    private TextView sleepText;
    private TextView stressText;
    private TextView exerciseText;
    /**
     * createLayout resets this to false. If it is true at the first fade end, onComplete is called
     * at once and the ring text stays as the layout left it.
     */
    private boolean finished = false;

    private LinearLayout textLayout1;
    private LinearLayout textLayout2;
    private LinearLayout textLayout3;
    private LinearLayout textLayout4;

    /**
     * Inverted in use: false fades in the legend string, true fades in a single space.
     */
    private boolean showBandLegend;

    private TextView bandText;

    public final RelativeLayout createLayout(Context context, CompleteCallback callback, boolean showBandLegend) {

        this.context = context;
        this.callback = callback;
        this.finished = false;
        this.showBandLegend = showBandLegend;

        // Inflating with a null root returns an unattached view whose XML root layout attributes
        // are not applied until a parent gives it params.
        RelativeLayout layout = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.seperated_four_rings, null);

        this.rootLayout = layout;

        // Create the animations we will later apply to the rings.
        this.rotateSlow = AnimationUtils
                .loadAnimation(context, R.anim.rotate_clock);
        // A 10000 ms cycle overrides whatever duration the XML animation declares.
        this.rotateSlow.setDuration(10000);

        this.rotateFast = AnimationUtils.loadAnimation(context,
                R.anim.rotate_clock);
        this.rotateFast.setDuration(8000);

        // Find the ring views
        this.ringOne   = layout.findViewById(R.id.seperated_ring1);
        this.ringTwo   = layout.findViewById(R.id.seperated_ring2);
        this.ringThree = layout.findViewById(R.id.seperated_ring3);
        this.ringFour  = layout.findViewById(R.id.seperated_ring4);

        // The rings get states 10, 9, 8 and 7 in order, all with the same 0.41 radius ratio.
        ringOne.setState(10);
        ringOne.setShapeRadiusRatio(0.41f);
        // setAnimation attaches without calling start. ringOne and ringThree share one Animation
        // object, as do ringTwo and ringFour, so each pair turns in step.
        ringOne.setAnimation(this.rotateSlow);
        ringOne.setVisibility(View.VISIBLE);

        ringTwo.setState(9);
        ringTwo.setShapeRadiusRatio(0.41f);
        ringTwo.setAnimation(this.rotateFast);
        ringTwo.setVisibility(View.VISIBLE);

        ringThree.setState(8);
        ringThree.setShapeRadiusRatio(0.41f);
        ringThree.setAnimation(this.rotateSlow);
        ringThree.setVisibility(View.VISIBLE);

        ringFour.setState(7);
        ringFour.setShapeRadiusRatio(0.41f);
        ringFour.setAnimation(this.rotateFast);
        ringFour.setVisibility(View.VISIBLE);



        arrowIcon = layout.findViewById(R.id.myProgressTextViewDrawableRight);

        this.stepsText     = layout.findViewById(R.id.text_steps_taken);
        this.stressText    = layout.findViewById(R.id.text_stress_taken);
        this.sleepText     = layout.findViewById(R.id.text_sleep_taken);
        this.exerciseText  = layout.findViewById(R.id.text_exercise_taken);

        //apply custom fonts
        stepsText.setTypeface(FontLoader.loadLight(context));
        stressText.setTypeface(FontLoader.loadLight(context));
        sleepText.setTypeface(FontLoader.loadLight(context));
        exerciseText.setTypeface(FontLoader.loadLight(context));


        // These stay as the XML defines them until the first fade end makes all four visible.
        textLayout1 = layout.findViewById(R.id.ring1_text_layout);
        textLayout2 = layout.findViewById(R.id.ring2_text_layout);

        textLayout3 = layout.findViewById(R.id.ring3_text_layout);
        textLayout4 = layout.findViewById(R.id.ring4_text_layout);

        bandText = layout.findViewById(R.id.each_band_text_view);

        if(!showBandLegend)
        {
            fadeInText(context.getResources().getString(R.string.text_each_band_represent_one), bandText);
        }
        else if(showBandLegend)
        {
            // A blank fade still runs, because the ring text is only revealed from a fade's end
            // handler; without it, onComplete would never fire.
            fadeInText(" ", bandText);
        }

        // The caller must attach this view to a parent for it to appear.
        return layout;
    }

    /**
     * Each call loads a fresh fadein animation, so overlapping calls on different views do not
     * share timing.
     */
    public final void fadeInText(String text, final TextView textView) {
        textView.setText(text);
        textView.setTypeface(FontLoader.loadLight(context));
        Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.fadein);
        textView.startAnimation(inAnim);
        // The listener is set after startAnimation but still takes effect, since the animation
        // only begins ticking on the next draw.
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {

                // animationStage is shared by every fade this builder starts, and createLayout
                // does not reset it. The first fade to end moves it to 1 and reveals the ring
                // text. When the legend then fades in again, its end at stage 1 calls onComplete.
                // With showBandLegend true no second fade starts, so onComplete is called at once.
                if (animationStage == 0) {
                    textView.setVisibility(TextView.VISIBLE);
                    animationStage++;

                    // If finished is true, onComplete is called here and the legend fade is not
                    // started.
                    if (finished) {
                        callback.onComplete();
                    }
                    else {
                        //show the band legend text unless it is hidden
                        if(!showBandLegend) {
                            fadeInText(context.getResources().getString(R.string.text_each_band_represent_one), bandText);
                        }
                        // ImageView.VISIBLE is the inherited View.VISIBLE constant, so these calls
                        // work on LinearLayouts.
                        textLayout1.setVisibility(ImageView.VISIBLE);
                        textLayout2.setVisibility(ImageView.VISIBLE);
                        textLayout3.setVisibility(ImageView.VISIBLE);
                        textLayout4.setVisibility(ImageView.VISIBLE);
                        // No legend fade follows, so the sequence ends here.
                        if(showBandLegend) {
                            callback.onComplete();
                        }
                    }
                } else if (animationStage == 1) {
                    // With the legend shown, this is the second fade's end, which closes the
                    // sequence.
                    callback.onComplete();
                } else if (animationStage == 2) {
                    callback.onComplete();
                }
            }


            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
