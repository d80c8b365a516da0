/*
 * When an animation ends, hides the ConfirmationOverlay container and then calls its callback;
 * both static fields must be set beforehand.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public final class ConfirmationAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ConfirmationOverlay.container.setVisibility(View.GONE);
        ConfirmationOverlay.listener.onComplete();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
