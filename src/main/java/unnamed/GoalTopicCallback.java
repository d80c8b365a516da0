/*
 * Receives a GoalTopicModel on success, or an error message string.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GoalTopicModel;

public interface GoalTopicCallback {
    void onSuccess(GoalTopicModel goalTopicModel);
    void onError(String message);
}
