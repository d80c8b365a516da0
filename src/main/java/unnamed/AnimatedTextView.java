/*
 * FrameLayout draws its children in the order they were added, so the text is added last and sits
 * above both background views. The state field picks the background that shows, and
 * onFinishedCallback is the hook reported through OnFinishedCallback.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text with two background views that take turns behind it: state 0 shows the second, any other
 * state the first (see AnimatedTextListener). No screen places it.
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

    public interface OnFinishedCallback {
        void onFinished();
    }
}
