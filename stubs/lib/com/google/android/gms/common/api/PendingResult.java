// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult (play-services-basement);
// the stand-in service has answered by the time it is handed out.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await(long time, TimeUnit unit) {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        // Calls back at once on the caller's thread, while Play services delivers the result on
        // the main thread.
        callback.onResult(result);
    }
}
