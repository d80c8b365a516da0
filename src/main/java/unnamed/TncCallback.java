/*
 * Receives the terms and conditions response, or an error message string.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GetTNCResponse;

public interface TncCallback {
    void onSuccess(GetTNCResponse getTNCResponse);
    void onError(String error);
}
