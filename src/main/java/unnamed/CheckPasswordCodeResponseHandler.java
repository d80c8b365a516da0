/*
 * Retrofit callback for checking a password code, reporting through CheckPasswordCodeCallback.
 * FailureResponseParser turns non-2xx bodies into a GenericFailureResponseModel.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.CheckPasswordCodeResponse;
import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handler for the password-code check. A 2xx passes the CheckPasswordCodeResponse, null for an
 * empty body, to onSuccess. Other statuses report the parsed message and log out on an invalid
 * session. Transport failures report the exception message.
 */
public final class CheckPasswordCodeResponseHandler implements Callback<CheckPasswordCodeResponse> {
    /**
     * Kept only to call logOutUser when the parsed failure flags the session as invalid.
     */
    final ApiRepository repository;
    final CheckPasswordCodeCallback callback;

    public CheckPasswordCodeResponseHandler(ApiRepository repository, CheckPasswordCodeCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }


    @Override
    public final void onResponse(Call<CheckPasswordCodeResponse> call, Response<CheckPasswordCodeResponse> response) {
        if(response.isSuccessful())
        {
            // The body is passed on unchecked; callers must handle null.
            callback.onSuccess(response.body());
        }else
        {
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            // Reported before the logout check, so the error callback always runs on a failed
            // status.
            callback.onError(genericFailureResponseModel.getErrorMessage());
            if(genericFailureResponseModel.isInvalidSession()){
                this.repository.logOutUser();
            }
        }
    }

    @Override
    public final void onFailure(Call<CheckPasswordCodeResponse> call, Throwable t) {
        // Throwable.getMessage may be null, so onError can get null.
        callback.onError(t.getMessage());
    }


}
