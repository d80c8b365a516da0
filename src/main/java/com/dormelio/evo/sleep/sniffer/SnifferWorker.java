/*
 * Periodic worker that, outside the daytime window, samples the accelerometer for 15 seconds and
 * records one sniff row. A ShakeDetector is registered with this worker as its ShakeListener, and
 * any onShake during the sample stores the time. makeDbEntry then writes an awake row with that
 * time, or a sleep row with the current time if no shake came. Each run returns Success, so
 * WorkManager keeps the period going.
 */
package com.dormelio.evo.sleep.sniffer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.FitDataStore;
import unnamed.ShakeDetector;
import unnamed.ShakeListener;
import unnamed.SnifferAlarmScheduler;

public class SnifferWorker extends Worker implements ShakeListener {

    public static final String TAG = SnifferWorker.class.getSimpleName();

    private Logger log = LoggerFactory.getLogger(SnifferWorker.class);
    /**
     * -1 means no shake in this run; WorkManager builds a new worker for each run, so it starts at
     * -1 every time.
     */
    private long lastAwakeTime = -1;

    public SnifferWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        log.debug("doWork");

        if (SnifferAlarmScheduler.getInstance().isDaytime()) {
            log.debug("Outside Sniffer time window, hence not sniffing");
        } else {
            runSniffing();
            makeDbEntry();
        }

        return new ListenableWorker.Result.Success();
    }

    private boolean runSniffing() {
        ShakeDetector detector = new ShakeDetector(getApplicationContext(), this);
        detector.logMessage("startSniffing");
        // Fills in the detector's sensor manager if it is still null when sniffing starts.
        if (detector.sensorManager == null) {
            detector.sensorManager = (SensorManager) detector.context.getSystemService(Context.SENSOR_SERVICE);
        }
        // Unregistering first prevents the same listener from being registered twice.
        detector.sensorManager.unregisterListener(detector);
        detector.sensorManager.registerListener(detector,
                detector.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST);
        try {
            // Blocks the worker thread for the 15 s sample; because doWork runs on this thread,
            // makeDbEntry runs only after the sample ends.
            Thread.sleep(15 * 1000);
        } catch (InterruptedException e) {
            // On interrupt the listener is removed and false is returned, but doWork does not
            // check the result and still writes a row.
            log.error("Unable to sleep thread", e);
            detector.sensorManager.unregisterListener(detector);
            return false;
        }
        detector.logMessage("stopSniffing");
        if (detector.sensorManager != null) {
            detector.sensorManager.unregisterListener(detector);
        }
        return true;
    }

    private void makeDbEntry() {
        log.debug("makeDbEntry");
        if (lastAwakeTime == -1) {
            log.debug("makeDbEntry - sleeping");
            FitDataStore.getInstance(getApplicationContext()).insertSniff(System.currentTimeMillis(), "sleep");
        } else {
            log.debug("makeDbEntry - awake");
            FitDataStore.getInstance(getApplicationContext()).insertSniff(lastAwakeTime, "awake");
        }
    }

    @Override
    public final void onShake() {
        // Overwrites on each call, so the awake row carries the last shake of the sample.
        lastAwakeTime = System.currentTimeMillis();
    }
}
