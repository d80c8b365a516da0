/*
 * Listens to an animation on an AnimatedTextView: when it starts, it sets which of the owner's two
 * views is visible according to owner.state, then gives the owner's text view the light typeface
 * and the new text. When it ends, it calls the owner's onFinishedCallback.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener that switches the visible views and sets the new text when the animation starts.
 * */

final class AnimatedTextListener implements Animation.AnimationListener{
    final AnimatedTextView owner;
    final String text;

    AnimatedTextListener(final AnimatedTextView owner, final String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // State 0 hides only firstView; any other state shows firstView and hides secondView.
        if (owner.state == 0) {
            this.owner.firstView.setVisibility(View.INVISIBLE);
        } else {
            this.owner.firstView.setVisibility(View.VISIBLE);
            this.owner.secondView.setVisibility(View.INVISIBLE);
        }
        owner.textView.setTypeface(FontLoader.loadLight(owner.getContext()));
        owner.textView.setText(text);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.owner.onFinishedCallback.onFinished();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
