/*
 * Receives lists of GetMessagesResponse items, then a completion signal with no arguments.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GetMessagesResponse;

import java.util.List;

public interface MessagesCompleteCallback {
    void onMessages(List<GetMessagesResponse> messages);
    void onComplete();
}
