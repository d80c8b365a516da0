/*
 * Public listener that, once an animation ends, calls onComplete on the callback held in the given
 * CalmRingLayoutFactory's listener field; start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

public final class CalmRingTextAnimationListener implements Animation.AnimationListener {

    final CalmRingLayoutFactory factory;

    public CalmRingTextAnimationListener(CalmRingLayoutFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.factory.listener.onComplete();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
