/*
 * Four user-preference notifications: updated, loaded with the model, finished, or cancelled.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.UserPreferences;

public interface UserPreferencesCallback {
    void onUpdated();
    void onSuccess(UserPreferences userPreferences);
    void onFinish();
    void onCancel();
}
