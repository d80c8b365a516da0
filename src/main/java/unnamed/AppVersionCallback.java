/*
 * Receives the app version response when the version check succeeds.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.AppVersionResponse;

public interface AppVersionCallback {
    void onSuccess(AppVersionResponse appVersionResponse);
}
