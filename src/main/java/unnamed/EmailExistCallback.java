/*
 * Receives the email-exists response, or an error message string.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.EmailExistResponse;

public interface EmailExistCallback {
    void onSuccess(EmailExistResponse response);
    void onError(String error);
}
