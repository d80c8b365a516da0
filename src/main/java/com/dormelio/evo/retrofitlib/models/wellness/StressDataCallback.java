/*
 * Callback that receives either a StressDataModel or an error message.
 */
package com.dormelio.evo.retrofitlib.models.wellness;

public interface StressDataCallback {
   void onSuccess(StressDataModel stressDataModel);

   void onError(String errorMessage);
}
