/*
 * Callback that receives either a WellnessRingResponse or an error message.
 */
package com.dormelio.evo.retrofitlib.models.wellness.ring;

public interface WellnessRingCallback {
    void onSuccess(WellnessRingResponse wellnessRingResponse);

    void onError(String errorMessage);
}
