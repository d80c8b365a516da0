/*
 * Once-per-second timer task: it increments the activity's elapsedSeconds on the timer thread,
 * then posts a HeartRateUiUpdate to the UI thread.
 */
package com.dormelio.evo;

import java.util.TimerTask;

final class HeartRateTimerTask extends TimerTask {
    final HeartRateMonitorActivity activity;

    HeartRateTimerTask(HeartRateMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ++activity.elapsedSeconds;
        activity.runOnUiThread(new HeartRateUiUpdate(this));
    }
}
