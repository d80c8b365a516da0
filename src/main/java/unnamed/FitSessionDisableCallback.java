package unnamed;

import com.google.android.gms.common.api.Status;

public final class FitSessionDisableCallback implements ResultCallback {

    final FitSession session;

    public FitSessionDisableCallback(final FitSession session) {
        this.session = session;
    }

    @Override
    public final void onResult(FitResult result) {
        // The result must be a Status, or the cast fails. A successful status causes no action.
        Status status = (Status) result;
        if (!status.b()) {
            new StringBuilder("Google Fit wasn't disabled ").append(status);
        }
    }

}
