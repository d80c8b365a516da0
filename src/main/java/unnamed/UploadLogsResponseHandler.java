/*
 * Turns the Retrofit result of a log upload into MultipartFileUploadCallback's two signals. It
 * triggers ApiRepository's logout when the parsed error marks the session invalid. The body of a
 * successful response is never inspected.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;
import com.dormelio.evo.retrofitlib.models.GenericResponseModel;
import com.dormelio.evo.retrofitlib.models.MultipartFileUploadCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Upload result handler. The callback takes no arguments, so the parsed error text is not passed
 * on; only success or failure is signalled.
 */
public final class UploadLogsResponseHandler implements Callback<GenericResponseModel> {
    final ApiRepository repository;
    final MultipartFileUploadCallback callback;

    public UploadLogsResponseHandler(ApiRepository repository, MultipartFileUploadCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call<GenericResponseModel> call, Response<GenericResponseModel> response) {
        // Any 2xx counts as complete, whatever GenericResponseModel the body holds.
        if(response.isSuccessful())
        {
            callback.onUploadComplete();
        }else
        {
            // Parsing still runs on failure because isInvalidSession is read from the parsed
            // model.
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            genericFailureResponseModel.getErrorMessage();
            callback.onUploadFailed();
            // An invalid-session failure still logs the user out, after onUploadFailed() has been
            // delivered.
            if(genericFailureResponseModel.isInvalidSession()){
                this.repository.logOutUser();
            }
        }
    }

    @Override
    public final void onFailure(Call<GenericResponseModel> call, Throwable t) {
        // Network failures also end in onUploadFailed. No logout is attempted, since no status was
        // received.
        callback.onUploadFailed();
    }


}
