/*
 * Schedules a Google Fit sync through FitSession for each broadcast it receives, whatever the
 * action, in the same way as the alarm receiver.
 */
package com.dormelio.evo.googlefit.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.FitSession;

public class GoogleFitBootListener extends BroadcastReceiver {

    Logger logger = LoggerFactory.getLogger(GoogleFitBootListener.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("onReceive googlefit boot listener");
        FitSession.scheduleSync(context);

    }
}
