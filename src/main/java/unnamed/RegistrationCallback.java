/*
 * Handles the user-registration reply for a RegisterUserCallback. A 2xx passes the
 * RegisterUserResponse body to onSuccess. A non-2xx is parsed by FailureResponseParser, its
 * message goes to onError, and the stored repository logs the user out if the session is invalid.
 * A transport failure forwards the throwable's message, which may be null.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;
import com.dormelio.evo.retrofitlib.models.RegisterUserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RegistrationCallback implements Callback<RegisterUserResponse> {
    final ApiRepository repository;
    final RegisterUserCallback callback;

    public RegistrationCallback(ApiRepository repository, RegisterUserCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call<RegisterUserResponse> call, Response<RegisterUserResponse> response) {
        if(response.isSuccessful())
        {
            // The body is passed on unchecked, so a 204 or 205 reply, which Retrofit turns into a
            // null body, reaches onSuccess as null.
            RegisterUserResponse registerUserResponse = response.body();
            callback.onSuccess(registerUserResponse);
        }else
        {
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            callback.onError(genericFailureResponseModel.getErrorMessage());
            if(genericFailureResponseModel.isInvalidSession()){
                repository.logOutUser();
            }
        }
    }

    @Override
    public final void onFailure(Call<RegisterUserResponse> call, Throwable t) {
        callback.onError(t.getMessage());
    }


}
