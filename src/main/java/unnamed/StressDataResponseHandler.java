/*
 * Bridges the Retrofit stress-data call to a StressDataCallback such as StressDataManager. It asks
 * ApiRepository to log the user out when the parsed error marks the session invalid. Exactly one
 * callback method runs per outcome.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;
import com.dormelio.evo.retrofitlib.models.wellness.StressDataCallback;
import com.dormelio.evo.retrofitlib.models.wellness.StressDataModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stress data handler. A 2xx passes the StressDataModel, null for an empty body, to onSuccess.
 * Other statuses are parsed, reported, and followed by logout when the session is invalid.
 * Transport failures report the exception message.
 */
public final class StressDataResponseHandler implements Callback<StressDataModel> {
    final ApiRepository repository;
    final StressDataCallback callback;

    public StressDataResponseHandler(ApiRepository repository, StressDataCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }


    @Override
    public final void onResponse(Call<StressDataModel> call, Response<StressDataModel> response) {
        if(response.isSuccessful())
        {
            // Receivers of onSuccess must accept a null model, because an empty 2xx body arrives
            // as null.
            callback.onSuccess(response.body());
        }else
        {
            // The failure body is parsed once and used for both the message and the session check.
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            // onError runs before logOutUser, so the receiver hears the failure first.
            callback.onError(genericFailureResponseModel.getErrorMessage());
            if(genericFailureResponseModel.isInvalidSession()){
                this.repository.logOutUser();
            }
        }
    }

    @Override
    public final void onFailure(Call<StressDataModel> call, Throwable t) {
        // Network or conversion failures skip parsing and logout, and the Throwable's message may
        // be null.
        callback.onError(t.getMessage());
    }


}
