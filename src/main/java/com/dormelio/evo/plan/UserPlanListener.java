/*
 * Callback pair that delivers either a fetched user plan or an error message.
 */
package com.dormelio.evo.plan;

import com.dormelio.evo.retrofitlib.models.UserPlan;

public interface UserPlanListener {
    void onUserPlanReceived(UserPlan plan);

    void onUserPlanError(String message);
}
