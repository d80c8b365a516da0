/*
 * Ends a night of sniffing. It cancels all work tagged with SnifferWorker's tag, cancels the
 * sniffer alarms, and enqueues one SnifferEndWorker run that needs a network connection. That
 * worker then processes the stored sniffs and schedules the next alarms itself.
 */
package com.dormelio.evo.sleep.sniffer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import unnamed.SnifferAlarmScheduler;

public class SnifferEndBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = SnifferEndBroadcastReceiver.class.getSimpleName();
    private Logger log = LoggerFactory.getLogger(SnifferEndBroadcastReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        log.debug(TAG + " onReceive");
        // Stops the periodic sniffing that SnifferStartBroadcastReceiver enqueues under this same
        // tag.
        WorkManager.getInstance().cancelAllWorkByTag(SnifferWorker.TAG);
        // The fired alarms' PendingIntents outlive them; dropping them lets the end worker
        // schedule the next night.
        SnifferAlarmScheduler.getInstance().cancelSnifferAlarms(context);
        // When the worker returns Retry, WorkManager waits 30 s, then doubling delays of 60 s, 120
        // s and so on, up to its own cap.
        OneTimeWorkRequest workRequest
                = new OneTimeWorkRequest.Builder(SnifferEndWorker.class)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        30,
                        TimeUnit.SECONDS
                )
                .build();
        WorkManager.getInstance().enqueue(workRequest);
    }
}
