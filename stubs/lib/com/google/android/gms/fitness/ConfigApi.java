// Stand-in for Google Fit's com.google.android.gms.fitness.ConfigApi (play-services-fitness).
package com.google.android.gms.fitness;

import com.google.android.gms.common.PlayServicesStandIn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class ConfigApi {
    ConfigApi() {
    }

    /** Revokes the app's access to Google Fit. */
    public PendingResult<Status> disableFit(GoogleApiClient client) {
        if (!client.isConnected()) {
            return new PendingResult<>(new Status(Status.SIGN_IN_REQUIRED));
        }
        PlayServicesStandIn.fitEnabled = false;
        return new PendingResult<>(new Status(Status.SUCCESS));
    }
}
