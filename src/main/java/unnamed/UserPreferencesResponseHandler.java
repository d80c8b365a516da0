/*
 * Passes UserPreferences fetched by a Retrofit call to UserPreferencesCallback and reduces every
 * failure to onCancel. When the server marks the session invalid, it still has ApiRepository log
 * the user out.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;
import com.dormelio.evo.retrofitlib.models.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handler for fetching preferences. The callback gets no error text: a non-2xx status and a
 * transport failure both end in onCancel, so callers cannot tell the two apart.
 */
public final class UserPreferencesResponseHandler implements Callback<UserPreferences> {
    final ApiRepository repository;
    final UserPreferencesCallback callback;


    public UserPreferencesResponseHandler(ApiRepository repository, UserPreferencesCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call<UserPreferences> call, Response<UserPreferences> response) {
        if(response.isSuccessful()) {
            // A 2xx with an empty body passes null to onSuccess.
            callback.onSuccess(response.body());
        }
        else
        {
            // The error body is parsed only for isInvalidSession; its message is discarded.
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            genericFailureResponseModel.getErrorMessage();
            callback.onCancel();
            // Logout on an invalid session runs after onCancel.
            if(genericFailureResponseModel.isInvalidSession()){
                this.repository.logOutUser();
            }
        }
    }

    @Override
    public final void onFailure(Call<UserPreferences> call, Throwable t) {
        t.getMessage();
        // Network failures cancel without a logout check, since no error body exists.
        callback.onCancel();
    }


}
