/*
 * Adapts a Retrofit email-exists call to EmailExistCallback. A 2xx delivers the body as it is. A
 * 422 is turned into a success result that says the email exists. Any other status is reported as
 * an error, and the user is logged out when the session is marked invalid.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.EmailExistResponse;
import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks whether an e-mail exists. A 422 is not treated as an error. Its body is parsed as an
 * EmailExistResponse and delivered through onSuccess with exist set to true. Other failures follow
 * the usual parse, report and logout path.
 */
public final class EmailExistResponseHandler implements Callback<EmailExistResponse> {
    final ApiRepository repository;
    final EmailExistCallback callback;

    public EmailExistResponseHandler(ApiRepository repository, EmailExistCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call<EmailExistResponse> call, Response<EmailExistResponse> response) {
        if (response.isSuccessful())
        {
            // The body is passed on unchecked and may be null.
            callback.onSuccess(response.body());
        }
        else
        {
            if(response.code() == 422)
            {
                // The 422 error body is read as a response and the e-mail marked as existing
                Gson jsonMapper = new Gson();
                // The anonymous TypeToken subclass is how Gson captures the target type.
                Type responseType = new TypeToken<EmailExistResponse>() {}.getType();
                // The error body is a one-shot stream and is consumed here, so
                // FailureResponseParser is not used for a 422.
                EmailExistResponse errorResponse = jsonMapper.fromJson(response.errorBody().charStream(), responseType);
                // The flag is set after parsing, so it reads true whatever the 422 body contained.
                errorResponse.exist = true;
                callback.onSuccess(errorResponse);
            }
            else
            {
                GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                // The error is reported before any logout.
                callback.onError(genericFailureResponseModel.getErrorMessage());
                if(genericFailureResponseModel.isInvalidSession()){
                    this.repository.logOutUser();
                }
            }
        }
    }

    @Override
    public final void onFailure(Call<EmailExistResponse> call, Throwable t) {
        // The exception message can be null.
        callback.onError(t.getMessage());
    }


}
