/*
 * Handles the result of a request to disable Google Fit: on failure it logs the status through the
 * session's logger; on success it clears the Google Fit entry in TrackerSource for the session's
 * context.
 */
package unnamed;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class FitSessionDisableCallback implements ResultCallback<Status> {

    final FitSession session;

    public FitSessionDisableCallback(final FitSession session) {
        this.session = session;
    }

    @Override
    public final void onResult(Status status) {
        // A successful disable is also recorded on the server.
        if (!status.isSuccess()) {
            session.logger.error("Google Fit wasn't disabled " + status);
        } else {
            TrackerSource.clear(session.context, TrackerSource.GOOGLE_FIT);
        }
    }

}
