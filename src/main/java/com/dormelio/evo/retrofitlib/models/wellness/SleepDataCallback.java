/*
 * Callback that receives either a SleepDataModel or an error message.
 */
package com.dormelio.evo.retrofitlib.models.wellness;

public interface SleepDataCallback {
    void onSuccess(SleepDataModel sleepDataModel);

    void onError(String errorMessage);
}
