/*
 * Retrofit callback that gives a user-plan result to a UserPlanListener and reads error bodies
 * with FailureResponseParser.
 */
package unnamed;

import com.dormelio.evo.plan.UserPlanListener;
import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;
import com.dormelio.evo.retrofitlib.models.UserPlan;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Same flow as UserPlanResponseHandler, for a second plan request. A 2xx delivers the plan, possibly null,
 * to onUserPlanReceived. Failures go to onUserPlanError, with logout on an invalid session.
 */
public final class PlanManagerResponseHandler implements Callback<UserPlan> {
    final ApiRepository repository;
    final UserPlanListener callback;

    public PlanManagerResponseHandler(ApiRepository repository, UserPlanListener callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call<UserPlan> call, Response<UserPlan> response) {
        if(response.isSuccessful())
        {
            callback.onUserPlanReceived(response.body());
        }else
        {
            // The parsed model supplies both the message for the user and the invalid-session
            // flag.
            GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
            // The listener learns of the error before the logout starts.
            callback.onUserPlanError(genericFailureResponseModel.getErrorMessage());
            if(genericFailureResponseModel.isInvalidSession()){
                this.repository.logOutUser();
            }
        }
    }

    @Override
    public final void onFailure(Call<UserPlan> call, Throwable t) {
        // A transport failure has no response, so no session check is made, and the message can be
        // null.
        callback.onUserPlanError(t.getMessage());
    }


}
