/*
 * Reacts to any broadcast it gets by logging it and scheduling a Google Fit sync through
 * FitSession. The intent's action is not checked, so every delivered broadcast leads to a schedule
 * call.
 */
package com.dormelio.evo.googlefit.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.FitSession;

/**
 * Sets the Google Fit alarm when its broadcast is received.
 */

public class GoogleFitAlarmReceiver extends BroadcastReceiver {
    private Logger logger = LoggerFactory.getLogger(GoogleFitAlarmReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("Received broadcast for setting alarm for gfit");
        FitSession.scheduleSync(context);
    }
}
