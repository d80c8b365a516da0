/*
 * Callback pair: onSuccess receives a ConfigModel and onError receives a message string.
 */
package com.dormelio.evo.retrofitlib.models.wellness;

import com.dormelio.evo.retrofitlib.models.ConfigModel;

public interface ConfigDataCallback {
   void onSuccess(ConfigModel configModel);

   void onError(String errorMessage);
}
