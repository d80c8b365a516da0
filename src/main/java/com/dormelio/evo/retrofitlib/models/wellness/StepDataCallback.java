/*
 * Callback that receives either a StepDataModel or an error message.
 */
package com.dormelio.evo.retrofitlib.models.wellness;

public interface StepDataCallback {
    void onSuccess(StepDataModel stepDataModel);

    void onError(String errorMessage);
}
