// Stand-in for Google Fit's com.google.android.gms.fitness.HistoryApi (play-services-fitness): reads
// are answered from PlayServicesStandIn's history.
package com.google.android.gms.fitness;

import com.google.android.gms.common.PlayServicesStandIn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public final class HistoryApi {
    HistoryApi() {
    }

    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        if (!client.isConnected()) {
            return new PendingResult<>(new DataReadResult(Collections.<Bucket>emptyList(), new Status(Status.SIGN_IN_REQUIRED)));
        }
        // Buckets come back as stored, whatever types or bucketing the request named; Google Fit
        // aggregates the requested types per bucket.
        return new PendingResult<>(new DataReadResult(
                PlayServicesStandIn.read(request.getStartTime(TimeUnit.MILLISECONDS), request.getEndTime(TimeUnit.MILLISECONDS)),
                new Status(Status.SUCCESS)));
    }
}
