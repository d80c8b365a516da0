/*
 * Runs as a WorkManager job that refreshes API tokens and then starts a timed accelerometer and
 * magnetometer capture on the shared MotionDetector singleton. doWork fills in the detector's
 * context, sensor manager, handler thread and handler, and only then registers the detector as the
 * listener for both sensors. A StopMotionCaptureTask posted on the same handler ends the capture
 * after the configured read duration, so the job finishes while sampling goes on.
 */
package com.dormelio.evo.accelerometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dormelio.evo.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ApiManager;
import unnamed.StopMotionCaptureTask;
import unnamed.MotionDetector;

/**
 * Worker that starts a timed accelerometer and magnetometer capture.
 */
public class AccelerometerSchedulingService extends Worker {

	public static final String TAG = AccelerometerSchedulingService.class.getSimpleName();
	private Logger logger = LoggerFactory.getLogger(AccelerometerSchedulingService.class);

	public AccelerometerSchedulingService(Context appContext, WorkerParameters params) {
		super(appContext, params);
	}

	@Override
	public final Result doWork() {

		logger.debug("doWork");

		ApiManager.getInstance().refreshTokens(getApplicationContext());

		MotionDetector motionDetector = MotionDetector.getInstance();

		// start listening on the detector's handler thread; the stop task ends the capture after the read duration
		motionDetector.context = getApplicationContext();
		motionDetector.sensorManager = (SensorManager) motionDetector.context.getSystemService(Context.SENSOR_SERVICE);
		// Repeated runs reuse the detector's thread while it is alive, because Thread.start may be
		// called only once on a thread.
		if (!motionDetector.handlerThread.isAlive()) {
			motionDetector.handlerThread.start();
		}
		// The handler is made once and bound to that thread's looper, so the stop task runs on the
		// detector's own thread.
		if (motionDetector.handler == null) {
			motionDetector.handler = new Handler(motionDetector.handlerThread.getLooper());
		}
		motionDetector.sensorManager.registerListener(motionDetector,
				motionDetector.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		motionDetector.sensorManager.registerListener(motionDetector,
				motionDetector.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
		// The delay comes from a resource integer in milliseconds.
		motionDetector.handler.postDelayed(new StopMotionCaptureTask(motionDetector),
				motionDetector.context.getResources().getInteger(R.integer.accelerometerReadDurationMillis));
		motionDetector.logger.debug("onMotionCaptureStart");

		// Success is reported as soon as the capture is scheduled, not when it ends.
		return new Result.Success();

	}
}
