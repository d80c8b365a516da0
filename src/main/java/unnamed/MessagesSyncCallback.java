/*
 * Reports message retrieval: message lists, warning strings, error strings, and a final completion
 * signal.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GetMessagesResponse;

import java.util.List;

public interface MessagesSyncCallback {
    void onMessages(List<GetMessagesResponse> messages);
    void onWarning(String warning);
    void onError(String error);
    void onComplete();
}
