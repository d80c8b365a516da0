package com.dormelio.evo.heartrate;

import android.view.View;

/**
 * Click listener bound to one activity; each click posts a no-op callback to that activity's
 * handler.
 */
final class FacialPulseCaptureActivity$1 implements View.OnClickListener
{
    final FacialPulseCaptureActivity activity;

    FacialPulseCaptureActivity$1(FacialPulseCaptureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.handler.post(new Runnable() {

            @Override
            public final void run() {
                // The posted callback does no work.
            }
        });
    }
}
