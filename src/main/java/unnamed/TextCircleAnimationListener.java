/*
 * When the animation ends, hides the layout last stored by ThankYouLayoutFactory and then calls
 * its stored callback; both are static fields there.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class TextCircleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ThankYouLayoutFactory.rootLayout.setVisibility(View.GONE);
        ThankYouLayoutFactory.listener.onComplete();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
