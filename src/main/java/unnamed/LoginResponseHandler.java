/*
 * Retrofit callback for the login request. It turns each outcome into a LoginCallback call
 * carrying the success body, the parsed server error message or the exception message.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;
import com.dormelio.evo.retrofitlib.models.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login result handler. A 2xx passes the LoginResponse, which is null for an empty body, to
 * onSuccess. Any other status is parsed and reported, and an invalid-session failure also logs the
 * user out through the repository.
 */
public final class LoginResponseHandler implements Callback<LoginResponse> {
    final ApiRepository repository;
    final LoginCallback callback;


    public LoginResponseHandler(ApiRepository repository, LoginCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        if(response.isSuccessful())
        {
            callback.onSuccess(response.body());
        }else
        {
            // FailureResponseParser reads the error body into a model that gives both the message
            // for the user and whether the session is invalid.
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            callback.onError(genericFailureResponseModel.getErrorMessage());
            // onError runs before the logout, so the callback receives the message while the user
            // is still logged in.
            if(genericFailureResponseModel.isInvalidSession()){
                this.repository.logOutUser();
            }
        }
    }

    @Override
    public final void onFailure(Call<LoginResponse> call, Throwable t) {
        // A transport failure has no response, so no session check is made, and getMessage can be
        // null.
        callback.onError(t.getMessage());
    }


}
