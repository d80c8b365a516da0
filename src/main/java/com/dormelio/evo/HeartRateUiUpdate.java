/*
 * Runs on the UI thread after each timer tick and drives the pulse circle from the activity's
 * shared fields. Each run either aborts the measurement or redraws the arc. Aborting stops the
 * preview and timer, shows a place-finger toast and the retake button, and clears the frame flag.
 */
package com.dormelio.evo;

import android.view.View;
import android.widget.Toast;

import com.dormelio.evo.views.PulseRateCircleView;

final class HeartRateUiUpdate implements Runnable {
    final HeartRateTimerTask timerTask;

    HeartRateUiUpdate(HeartRateTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        // `&&` binds tighter than `||`. So the check aborts after 3 seconds when the red average
        // is below 199, or at any second when the keep-still label reads "0".
        if (timerTask.activity.redAverage < 199 && timerTask.activity.elapsedSeconds > 3 || timerTask.activity.pulseCircle.getKeepStillView().getText().toString().trim().equals("0")) {

            HeartRateMonitorActivity.processingFrame.set(false);
            PulseRateCircleView.hideKeepStill = true;
            timerTask.activity.pulseCircle.invalidate();
            String messageText = timerTask.activity.appContext.getResources().getString(R.string.text_place_finger);
            if (timerTask.activity.toast != null)
                timerTask.activity.toast.cancel();
            timerTask.activity.toast = Toast.makeText(timerTask.activity.appContext, messageText, Toast.LENGTH_LONG);
            timerTask.activity.toast.show();
            timerTask.activity.camera.stopPreview();
            timerTask.activity.readingText.setVisibility(View.INVISIBLE);
            timerTask.activity.retakeView.setVisibility(View.VISIBLE);
            timerTask.activity.timer.cancel();
            timerTask.activity.elapsedSeconds = 0;

        } else if (timerTask.activity.elapsedSeconds > 3) {
            // The arc grows 18 units per second, for example 90 at 5 s, and shows currentRate; for
            // the first three seconds it is drawn at 0.
            timerTask.activity.pulseCircle.update(timerTask.activity.elapsedSeconds * 18, "#ff0000", timerTask.activity.currentRate);
            timerTask.activity.pulseCircle.invalidate();

        } else {
            timerTask.activity.pulseCircle.update(0, "#ff0000", 0);
            timerTask.activity.pulseCircle.invalidate();

        }
    }
}
