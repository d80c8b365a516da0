/*
 * Turns a message-list reply into MessagesSyncCallback events. A 2xx passes the body list to
 * onMessages. Both a non-2xx status and a transport failure only call onComplete, with no error
 * text, no failure parsing and no logout.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GetMessagesResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MessagesCallback implements Callback<List<GetMessagesResponse>> {
    final ApiRepository repository;
    final MessagesSyncCallback callback;

    public MessagesCallback(ApiRepository repository, MessagesSyncCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call<List<GetMessagesResponse>> call, Response<List<GetMessagesResponse>> response) {
        if(response.isSuccessful()){
            callback.onMessages(response.body());
        }else {
            response.message();
            callback.onComplete();
        }
    }

    @Override
    public final void onFailure(Call<List<GetMessagesResponse>> call, Throwable t) {
        t.getMessage();
        callback.onComplete();
    }


}
