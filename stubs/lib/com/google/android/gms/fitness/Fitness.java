// Stand-in for Google Fit's com.google.android.gms.fitness.Fitness (play-services-fitness).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

/**
 * These Api keys carry no client builder in this stub, unlike Play services.
 */
public final class Fitness {
    public static final Api RECORDING_API = new Api();
    public static final Api SESSIONS_API = new Api();
    public static final Api HISTORY_API = new Api();
    public static final Api CONFIG_API = new Api();

    public static final HistoryApi HistoryApi = new HistoryApi();
    public static final ConfigApi ConfigApi = new ConfigApi();

    private Fitness() {
    }
}
