/*
 * Stops sensor capture for a MotionDetector, saves its captured samples to FitDataStore, clears
 * them, and has the store load samples back into onItemsLoaded.
 */
package unnamed;

import java.util.ArrayList;

public final class StopMotionCaptureTask implements Runnable {
    final MotionDetector motionDetector;

    public StopMotionCaptureTask(MotionDetector motionDetector) {
        this.motionDetector = motionDetector;
    }

    @Override
    public final void run() {
        motionDetector.logger.debug("stopMotionCapture");
        motionDetector.sensorManager.unregisterListener(motionDetector);

        FitDataStore fitDataStore = FitDataStore.getInstance(motionDetector.context);
        fitDataStore.insertAccelerometerSamples(
                new ArrayList<>(motionDetector.samples),
                motionDetector
        );
        // A copy was handed to the store, so clearing the live list does not empty what is being
        // saved.
        motionDetector.samples.clear();
        fitDataStore.loadAccelerometerSamples(motionDetector);
    }
}
