/*
 * Receives the login response on success, or an error message string.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.LoginResponse;

public interface LoginCallback {
    void onSuccess(LoginResponse loginResponse);
    void onError(String error);
}
