/*
 * Retrofit callback for the password change, reporting through SignalErrorCallback.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Completion handler with no payload. A 2xx is signalled through onSignal. Other statuses report
 * the parsed message and log out on an invalid session. Transport failures report the exception
 * message.
 */
public final class ChangePasswordResponseHandler implements Callback<Void> {
    /**
     * Used only for logOutUser on an invalid-session failure.
     */
    final ApiRepository repository;
    final SignalErrorCallback callback;

    public ChangePasswordResponseHandler(ApiRepository repository, SignalErrorCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }


    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        if(response.isSuccessful())
        {
            callback.onSignal();
        }else
        {
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            // The error is reported before any logout, so the callback runs while the session is
            // still in place.
            callback.onError(genericFailureResponseModel.getErrorMessage());
            if(genericFailureResponseModel.isInvalidSession()){
                this.repository.logOutUser();
            }
        }
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        // The message passed on can be null when the exception has none.
        callback.onError(t.getMessage());
    }


}
