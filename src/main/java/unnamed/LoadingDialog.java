/*
 * Wraps one ProgressDialog that the user cannot cancel, so it stays on screen until hideLoading is
 * called.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/** A modal "please wait" spinner shown while a request is in flight. */
public final class LoadingDialog {
    private final ProgressDialog dialog;

    public LoadingDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
    }

    public void showLoading() {
        dialog.show();
    }

    public void hideLoading() {
        // The isShowing check makes hideLoading a no-op when nothing is shown, so it can be called
        // on every outcome path.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isLoading() {
        return dialog.isShowing();
    }
}
