/*
 * Receives the profile data response on success, or an error message string.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.ProfileDataResponse;

public interface ProfileDataCallback {
    void onSuccess(ProfileDataResponse profileDataResponse);
    void onError(String error);
}
