/*
 * Receives the user registration response, or an error message string.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.RegisterUserResponse;

public interface RegisterUserCallback {
    void onSuccess(RegisterUserResponse registerUserResponse);
    void onError(String error);
}
