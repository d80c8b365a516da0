/*
 * Receives the access code result model, or an error message string.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.AccessResCodeModel;

public interface AccessCodeCallback {
    void onSuccess(AccessResCodeModel accessResCodeModel);
    void onError(String error);
}
