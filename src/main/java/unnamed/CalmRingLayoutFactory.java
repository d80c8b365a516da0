/*
 * Builds the calm-ring screen: an inflated layout with a title text over four RingView rings, each
 * spinning with a clockwise rotation animation, and reports through a CompleteCallback when a text
 * fade-in ends. createRingView must run first, because it sets the context, callback, views and
 * animations that setRingStates and showText use. The slow and fast rotation animations are single
 * objects, each given to two rings. setRingStates later gives the stress and exercise rings their
 * own newly loaded animations.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelio.evo.R;
import com.dormelio.evo.views.RingView;

public final class CalmRingLayoutFactory {

    private static int colorWhite = Color.parseColor("#ffffff");
    private static int colorBlue = Color.rgb(68, 149, 209);
    private static int colorTranslucentBlue = Color.parseColor("#660085AB");
    public Context context;
    public TextView textView;
    private TextView titleView;
    private RelativeLayout rootLayout;
    private Animation rotateAnimationSlow;
    private Animation rotateAnimationFast;
    private RingView sleepRing;
    private RingView stepRing;
    private RingView stressRing;
    private RingView exerciseRing;
    /**
     * Package-private so CalmRingCompletionListener can read it; both fade-in listeners call it,
     * so it must be non-null before a fade-in ends.
     */
    CompleteCallback listener;

    public CalmRingLayoutFactory() {
    }

    public final RelativeLayout createRingView(Context context, String title, CompleteCallback completeCallback) {
        this.context = context;
        this.listener = completeCallback;

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the caller must add the returned layout to its own view
        // tree.
        rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.calm_ring, null);

        titleView = rootLayout.findViewById(R.id.calm_ring_text_view);
        titleView.setTypeface(FontLoader.loadLight(context));

        sleepRing = rootLayout.findViewById(R.id.sleep_ring);
        stressRing = rootLayout.findViewById(R.id.stress_ring);
        stepRing = rootLayout.findViewById(R.id.step_ring);
        exerciseRing = rootLayout.findViewById(R.id.exersice_ring);
        // The same resource is loaded twice so the rings can turn at two speeds: 10000 ms for the
        // slow animation, 8000 ms for the fast one.
        rotateAnimationSlow = AnimationUtils.loadAnimation(context, R.anim.rotate_clock);
        rotateAnimationSlow.setDuration(10000);
        rotateAnimationFast = AnimationUtils.loadAnimation(context, R.anim.rotate_clock);
        rotateAnimationFast.setDuration(8000);

        sleepRing.setColors(colorBlue, colorBlue);
        sleepRing.setShapeRadiusRatio(0.41f);
        sleepRing.setShapeInnerRadiusRatio(0.39f);
        // sleepRing and stressRing use the one slow Animation object; stepRing and exerciseRing
        // use the one fast object.
        sleepRing.setAnimation(rotateAnimationSlow);

        stepRing.setColors(colorBlue, colorBlue);
        stepRing.setShapeRadiusRatio(0.41f);
        stepRing.setShapeInnerRadiusRatio(0.39f);
        stepRing.setAnimation(rotateAnimationFast);

        stressRing.setColors(colorBlue, colorBlue);
        stressRing.setShapeRadiusRatio(0.4f);
        stressRing.setShapeInnerRadiusRatio(0.39f);
        stressRing.setAnimation(rotateAnimationSlow);

        exerciseRing.setColors(colorBlue, colorBlue);
        exerciseRing.setShapeRadiusRatio(0.4f);
        exerciseRing.setShapeInnerRadiusRatio(0.4f);
        exerciseRing.setAnimation(rotateAnimationFast);

        titleView.setText(title);
        // Aliases the title so showText, which only touches textView, updates this same widget.
        this.textView = this.titleView;
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.fadein);
        this.textView.startAnimation(animation);
        animation.setAnimationListener(new CalmRingCompletionListener(this));

        return rootLayout;
    }

    /**
     * Parameter order is sleep, exercise, stress, step. Every outer radius ratio becomes 0.41,
     * including stress and exercise, which createRingView set to 0.4.
     */
    public final void setRingStates(int sleepState, int exerciseState, int stressState, int stepState) {

        sleepRing.setShapeRadiusRatio(0.41F);
        sleepRing.setState(sleepState);
        sleepRing.setAnimation(rotateAnimationSlow);
        stepRing.setShapeRadiusRatio(0.41F);
        stepRing.setState(stepState);
        stepRing.setAnimation(rotateAnimationFast);
        // Stress and exercise get new animations on each call, 12000 ms and 6000 ms, while sleep
        // and step keep the shared 10000 ms and 8000 ms ones.
        Animation stressAnimation =
                AnimationUtils.loadAnimation(context, R.anim.rotate_clock);
        stressAnimation.setDuration(12000L);
        stressRing.setShapeRadiusRatio(0.41F);
        stressRing.setState(stressState);
        stressRing.setAnimation(stressAnimation);
        Animation exerciseAnimation =
                AnimationUtils.loadAnimation(this.context, R.anim.rotate_clock);
        exerciseAnimation.setDuration(6000L);
        exerciseRing.setShapeRadiusRatio(0.41F);
        exerciseRing.setState(exerciseState);
        exerciseRing.setAnimation(exerciseAnimation);
    }

    /**
     * A duration of 0 keeps the fadein resource's own duration; any other value replaces it, e.g.
     * 1500 gives a 1.5 s fade. Needs createRingView to have set textView and context.
     */
    public final void showText(String text, long duration) {
        this.textView.setText(text);
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.fadein);
        if (duration != 0L) {
            animation.setDuration(duration);
        }
        this.textView.setTypeface(FontLoader.loadLight(this.context));
        this.textView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onComplete();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
