/*
 * Receives the outcome of the Garmin access-token step for a GarminOAuthHelper. It hands the
 * resulting GarminDevice, or the failure, to the helper's loginCallback on the activity's UI
 * thread. In both cases it then closes the helper's closeable and ignores any IOException from
 * closing.
 */
package unnamed;

import java.io.IOException;

final class GarminOAuthResponseCallback implements ResponseCallback {
    final GarminOAuthHelper owner;

    GarminOAuthResponseCallback(final GarminOAuthHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(final Object data) {
        // data must be a GarminDevice; any other type throws ClassCastException before the UI
        // callback is posted.
        final GarminDevice device = (GarminDevice) data;
        device.toString();
        this.owner.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                owner.loginCallback.onAccessTokenReceived(device);
            }
        });
        try {
            this.owner.closeable.close();
        } catch (IOException e) {}
    }

    @Override
    public final void onError() {
        this.owner.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                owner.loginCallback.onLoginFailed();
            }
        });
        try {
            this.owner.closeable.close();
        } catch (IOException e) {}
    }
}
