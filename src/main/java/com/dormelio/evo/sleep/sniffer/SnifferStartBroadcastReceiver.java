/*
 * On each broadcast, enqueues SnifferWorker as unique periodic work every 15 minutes, tagged with
 * SnifferWorker's tag so SnifferEndBroadcastReceiver can cancel it by that tag.
 */
package com.dormelio.evo.sleep.sniffer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

public class SnifferStartBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = SnifferStartBroadcastReceiver.class.getSimpleName();
    private Logger log = LoggerFactory.getLogger(SnifferStartBroadcastReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        log.debug("onReceive SnifferStartBroadcastReceiver");
        PeriodicWorkRequest.Builder workRequestBuilder = new PeriodicWorkRequest.Builder(
                SnifferWorker.class, 15, TimeUnit.MINUTES);
        workRequestBuilder.addTag(SnifferWorker.TAG);
        // The unique name is this receiver's simple class name; KEEP makes a repeated broadcast
        // leave an existing schedule untouched instead of restarting its timer. 15 minutes is
        // WorkManager's minimum periodic interval.
        WorkManager.getInstance().enqueueUniquePeriodicWork(
                TAG,
                ExistingPeriodicWorkPolicy.KEEP,
                workRequestBuilder.build());
    }
}
