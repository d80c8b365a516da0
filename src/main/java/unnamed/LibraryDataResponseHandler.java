/*
 * Takes the Retrofit result of a message-list request and sends it to its
 * MessagesCompleteCallback, either as the list or as a bare signal that the request has ended.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GetMessagesResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Same flow as MessagesCallback, for a MessagesCompleteCallback. A 2xx delivers the list, which
 * can be null. Any failure only signals onComplete, and no logout check is made.
 */
public final class LibraryDataResponseHandler implements Callback<List<GetMessagesResponse>> {
    final ApiRepository repository;
    final MessagesCompleteCallback callback;

    public LibraryDataResponseHandler(ApiRepository repository, MessagesCompleteCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }


    @Override
    public final void onResponse(Call<List<GetMessagesResponse>> call, Response<List<GetMessagesResponse>> response) {
        // isSuccessful covers HTTP 200 to 299, and an empty body reaches onMessages as null, so
        // the callback must accept a null list.
        if(response.isSuccessful()){
            callback.onMessages(response.body());
        }else {
            response.message();
            // onMessages is never called on an error status, so onComplete is the caller's only
            // sign that the request finished.
            callback.onComplete();
        }
    }

    @Override
    public final void onFailure(Call<List<GetMessagesResponse>> call, Throwable t) {
        t.getMessage();
        // Network errors, timeouts and conversion failures arrive here instead of in onResponse,
        // and they end the same way as an error status.
        callback.onComplete();
    }


}
