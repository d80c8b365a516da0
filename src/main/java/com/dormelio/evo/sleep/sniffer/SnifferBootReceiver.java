/*
 * On every broadcast it receives, refreshes API tokens through ApiManager with the application
 * context and then schedules the sniffer alarms again, so the alarm schedule is restored each time
 * it fires.
 */
package com.dormelio.evo.sleep.sniffer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ApiManager;
import unnamed.SnifferAlarmScheduler;

public class SnifferBootReceiver extends BroadcastReceiver {

    private Logger log = LoggerFactory.getLogger(SnifferBootReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        log.info("SnifferBootReceiver onReceive");
        ApiManager.getInstance().refreshTokens(context.getApplicationContext());
        SnifferAlarmScheduler.getInstance().scheduleSnifferAlarms(context);
    }
}
