// Stand-in for the Google Play services app on the device: the sign-in and Google Fit service that
// GoogleApiClient, Fitness.HistoryApi and Fitness.ConfigApi talk to. The start or a test hands it
// the sign-in answer and the fitness history it serves.
package com.google.android.gms.common;

import com.google.android.gms.fitness.data.Bucket;

import java.util.ArrayList;
import java.util.List;

public final class PlayServicesStandIn {
    /** ConnectionResult code answered to the next connections (SUCCESS signs the user in). */
    public static volatile int signInAnswer = ConnectionResult.SUCCESS;
    /** Whether the app's access to Google Fit is on; disableFit turns it off. */
    public static volatile boolean fitEnabled;
    /** The user's Google Fit history, already bucketed by activity segment. */
    public static final List<Bucket> history = new ArrayList<>();

    private PlayServicesStandIn() {
    }

    /** Buckets (activity segments) that ended within (start, end], in milliseconds. */
    public static synchronized List<Bucket> read(long start, long end) {
        List<Bucket> out = new ArrayList<>();
        for (Bucket bucket : history) {
            if (bucket.endMillis > start && bucket.endMillis <= end) {
                out.add(bucket);
            }
        }
        return out;
    }
}
