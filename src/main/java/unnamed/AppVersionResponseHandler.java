/*
 * Retrofit callback for the app-version request. A 2xx passes the body straight to
 * AppVersionCallback.onSuccess. Any other status is parsed by the shared FailureResponseParser
 * into a GenericFailureResponseModel.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.AppVersionResponse;
import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * App version check. Only a 2xx reaches the callback, and its body can be null.
 */
public final class AppVersionResponseHandler implements Callback<AppVersionResponse> {
    /**
     * Used only to log the user out when a failed response marks the session invalid.
     */
    final ApiRepository repository;
    final AppVersionCallback callback;

    public AppVersionResponseHandler(ApiRepository repository, AppVersionCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call<AppVersionResponse> call, Response<AppVersionResponse> response) {
        if(response.isSuccessful())
        {
            callback.onSuccess(response.body());
        }
        else
        {
            // The error body becomes a model through the parser singleton; only its
            // invalid-session flag changes what happens next.
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            String errorMessage = genericFailureResponseModel.getErrorMessage();
            // The invalid-session check still runs on a failed status, so a rejected session logs
            // the user out.
            if(genericFailureResponseModel.isInvalidSession()){
                this.repository.logOutUser();
            }
        };
    }

    @Override
    public final void onFailure(Call<AppVersionResponse> call, Throwable t) {
        String error = ""+t.getMessage();
    }


}
