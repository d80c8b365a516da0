/*
 * Receives the password-code check response, or an error message string.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.CheckPasswordCodeResponse;

public interface CheckPasswordCodeCallback {
    void onSuccess(CheckPasswordCodeResponse response);
    void onError(String error);
}
