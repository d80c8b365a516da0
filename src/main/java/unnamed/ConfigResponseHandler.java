/*
 * Adapts a Retrofit configuration call to ConfigDataCallback, so each request yields exactly one
 * onSuccess or onError. HTTP errors go through FailureResponseParser, and for a session marked
 * invalid the repository then logs the user out.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.ConfigModel;
import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;
import com.dormelio.evo.retrofitlib.models.wellness.ConfigDataCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Delivers the ConfigModel on a 2xx; it is null if the response carries no body. Other statuses
 * report the parsed error message and then log out if the session was marked invalid.
 */
public final class ConfigResponseHandler implements Callback<ConfigModel> {
    final ApiRepository repository;
    final ConfigDataCallback callback;

    public ConfigResponseHandler(ApiRepository repository, ConfigDataCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call<ConfigModel> call, Response<ConfigModel> response) {
        if(response.isSuccessful())
        {
            // The body is passed on unchecked, so the callback must handle null.
            callback.onSuccess(response.body());
        }else
        {
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            // The error is reported before any logout, so the callback runs while the session
            // still looks active.
            callback.onError(genericFailureResponseModel.getErrorMessage());
            if(genericFailureResponseModel.isInvalidSession()){
                // The same repository that issued the call performs the logout.
                this.repository.logOutUser();
            }

        }
    }

    @Override
    public final void onFailure(Call<ConfigModel> call, Throwable t) {
        // The exception message can be null.
        callback.onError(t.getMessage());
    }

}
