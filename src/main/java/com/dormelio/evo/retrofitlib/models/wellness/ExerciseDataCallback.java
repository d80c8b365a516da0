/*
 * Callback that receives either an ExerciseDataModel or an error message.
 */
package com.dormelio.evo.retrofitlib.models.wellness;

public interface ExerciseDataCallback {
    void onSuccess(ExerciseDataModel exerciseDataModel);

    void onError(String errorMessage);
}
