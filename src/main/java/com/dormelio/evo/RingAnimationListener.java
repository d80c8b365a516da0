/*
 * Animation listener that holds a RingActivity reference and does nothing on start, repeat or end,
 * so attaching it leaves an animation's run unchanged.
 */
package com.dormelio.evo;

import android.view.animation.Animation;

final class RingAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final RingActivity ringActivity;

    RingAnimationListener(RingActivity ringactivity)
    {
        super();
        ringActivity = ringactivity;
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
