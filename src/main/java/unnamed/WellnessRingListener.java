/*
 * Declares the calls WellnessRingManager makes: onLoadingStart before each request, then either
 * onRingsLoaded followed by onSleepLoaded, or onRingsError.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingResponse;

/**
 * Receives the progress of WellnessRingManager.refreshRingData: loading started, today's rings, the
 * sleep part, or an error message.
 */
public interface WellnessRingListener {
    void onLoadingStart();

    void onRingsLoaded(WellnessRingResponse wellnessRing);

    void onSleepLoaded();

    void onRingsError(String reason);
}
