/*
 * Handles the reply to a call whose body is ignored and reports it to an ErrorDoneListener. A 2xx
 * calls onDone. A non-2xx is parsed by FailureResponseParser and its message goes to onError. A
 * transport failure forwards the throwable's message. An invalid session then logs the user out
 * through the stored repository.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AcceptTncCallback implements Callback<Void> {
    final ApiRepository repository;
    final ErrorDoneListener callback;

    public AcceptTncCallback(ApiRepository repository, ErrorDoneListener callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        if(response.isSuccessful())
        {
            callback.onDone();
        }else
        {
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            callback.onError(genericFailureResponseModel.getErrorMessage());
            if(genericFailureResponseModel.isInvalidSession()){
                this.repository.logOutUser();
            }
        }
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        callback.onError(t.getMessage());
    }


}
