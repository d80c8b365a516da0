/*
 * Relays the end of an animation to the completion callback stored in a CalmRingLayoutFactory;
 * start and repeat events do nothing.
 */
package unnamed;

import android.view.animation.Animation;

final class CalmRingCompletionListener implements Animation.AnimationListener {

    final CalmRingLayoutFactory factory;

    CalmRingCompletionListener(CalmRingLayoutFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reads factory.listener when the animation ends, not at construction.
        this.factory.listener.onComplete();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
