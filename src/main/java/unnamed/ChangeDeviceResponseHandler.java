/*
 * Retrofit callback for a device-change request that answers with a LoginResponse through
 * LoginCallback.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;
import com.dormelio.evo.retrofitlib.models.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login handler with the same flow as LoginResponseHandler. onSuccess gets a LoginResponse that can be
 * null. Otherwise the parsed error text is reported, and the user is logged out when the failure
 * marks the session invalid.
 */
public final class ChangeDeviceResponseHandler implements Callback<LoginResponse> {
    /**
     * Held only so a failure that marks the session invalid can log the user out.
     */
    final ApiRepository repository;
    final LoginCallback callback;

    public ChangeDeviceResponseHandler(ApiRepository repository, LoginCallback callback) {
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
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            // The callback gets the message first; the logout runs after it returns.
            callback.onError(genericFailureResponseModel.getErrorMessage());
            if(genericFailureResponseModel.isInvalidSession()){
                this.repository.logOutUser();
            }
        }
    }

    @Override
    public final void onFailure(Call<LoginResponse> call, Throwable t) {
        // Throwable.getMessage can be null, so onError may receive null.
        callback.onError(t.getMessage());
    }


}
