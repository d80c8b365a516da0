package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormelio.evo.R;

/**
 * A text that fades in anew on each change. Two background views take turns behind it: state 0
 * shows the second, any other state the first (see AnimatedTextListener).
 */
public class AnimatedTextView extends FrameLayout {
    int state;
    final View firstView;
    final View secondView;
    final TextView textView;
    OnFinishedCallback onFinishedCallback;

    public AnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstView = new View(context);
        secondView = new View(context);
        textView = new TextView(context);
        addView(firstView);
        addView(secondView);
        addView(textView);
    }

    public void showText(String text, OnFinishedCallback callback) {
        onFinishedCallback = callback;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
        animation.setAnimationListener(new AnimatedTextListener(this, text));
        textView.startAnimation(animation);
        state = state == 0 ? 1 : 0;
    }

    public interface OnFinishedCallback {
        void onFinished();
    }
}
