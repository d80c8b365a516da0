/*
 * Reports the Retrofit result of a feedback submission to UserFeedbackApiListener and hands
 * invalid sessions to ApiRepository for logout. No response body is expected.
 */
package unnamed;

import com.dormelio.evo.feedback.model.UserFeedbackApiListener;
import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feedback submission handler. Success is reported through onSuccess.
 * Failures go to onError, followed by logout when the parsed failure marks the session invalid.
 */
public final class UserFeedbackResponseHandler implements Callback<Void> {
    final ApiRepository repository;
    final UserFeedbackApiListener callback;

    public UserFeedbackResponseHandler(ApiRepository repository, UserFeedbackApiListener callback) {
        this.repository = repository;
        this.callback = callback;
    }


    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        if(response.isSuccessful())
        {
            // Any 2xx counts as success; with a Void response type nothing is read.
            callback.onSuccess();
        }else
        {
            // The failure body is parsed once for both the message and the session check, and the
            // listener hears the message before logout starts.
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            callback.onError(genericFailureResponseModel.getErrorMessage());
            if(genericFailureResponseModel.isInvalidSession()){
                this.repository.logOutUser();
            }
        }
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        // Transport failures skip parsing and logout, and the message passed on may be null.
        callback.onError(t.getMessage());
    }


}
