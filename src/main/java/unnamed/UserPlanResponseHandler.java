/*
 * Delivers the user plan fetched through Retrofit to UserPlanListener, with exactly one listener
 * call per outcome. It asks ApiRepository to log out when the parsed error marks the session
 * invalid.
 */
package unnamed;

import com.dormelio.evo.plan.UserPlanListener;
import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;
import com.dormelio.evo.retrofitlib.models.UserPlan;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * User plan handler. A 2xx delivers the plan, possibly null, via onUserPlanReceived. Every failure
 * goes to onUserPlanError, and an invalid-session status also logs the user out afterwards. For
 * transport failures the error text can be null.
 */
public final class UserPlanResponseHandler implements Callback<UserPlan> {
    final ApiRepository repository;
    final UserPlanListener callback;

    public UserPlanResponseHandler(ApiRepository repository, UserPlanListener callback) {
        this.repository = repository;
        this.callback = callback;
    }


    @Override
    public final void onResponse(Call<UserPlan> call, Response<UserPlan> response) {
        if(response.isSuccessful())
        {
            // Receivers must check for a null plan before reading its fields.
            callback.onUserPlanReceived(response.body());
        }else
        {
            // The failure body is parsed once and used for both the message and the session check.
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            callback.onUserPlanError(genericFailureResponseModel.getErrorMessage());
            if(genericFailureResponseModel.isInvalidSession()){
                this.repository.logOutUser();
            }
        }
    }

    @Override
    public final void onFailure(Call<UserPlan> call, Throwable t) {
        // No status exists here, so no session check or logout follows.
        callback.onUserPlanError(t.getMessage());
    }

}
