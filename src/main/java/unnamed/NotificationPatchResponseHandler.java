/*
 * Retrofit callback for patching a single message. It reports back through MessagesSyncCallback
 * using the id it was built with and never reads the response body.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GetMessagesResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of patching a message. messageId is kept so that both outcomes name their message. A 2xx
 * goes to onWarning and anything else to onError, with no logout check.
 */
public final class NotificationPatchResponseHandler implements Callback<GetMessagesResponse> {
    final ApiRepository repository;
    final MessagesSyncCallback callback;
    final String messageId;

    public NotificationPatchResponseHandler(ApiRepository repository, MessagesSyncCallback callback, String messageId) {
        this.repository = repository;
        this.callback = callback;
        this.messageId = messageId;
    }

    @Override
    public final void onResponse(Call<GetMessagesResponse> call, Response<GetMessagesResponse> response) {
        // Any 2xx counts as success, whatever the body holds.
        if(response.isSuccessful()){
            callback.onWarning(messageId);
        }else{
            // Error statuses and transport failures below both lead to the same onError call, so
            // the callback cannot tell them apart.
            callback.onError(messageId);
        }
    }

    @Override
    public final void onFailure(Call<GetMessagesResponse> call, Throwable t) {
        callback.onError(messageId);
    }

}
