/*
 * A click handler that closes the given AlertDialog and then passes the clicked view to the
 * StressFocusDialog's onCancel.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public final class StressFocusCancelListener implements View.OnClickListener {

    final AlertDialog dialog;
    final StressFocusDialog focusDialog;

    public StressFocusCancelListener(StressFocusDialog focusDialog, AlertDialog dialog) {
        this.focusDialog = focusDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first, so it is already closed when onCancel runs.
        dialog.dismiss();
        focusDialog.onCancel(v);
    }

}
