/*
 * A click handler that dismisses the given AlertDialog and then calls the StressFocusDialog's
 * onContinue, which takes no view.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public final class StressFocusContinueListener implements View.OnClickListener {

    final AlertDialog dialog;
    final StressFocusDialog focusDialog;

    public StressFocusContinueListener(StressFocusDialog focusDialog, AlertDialog dialog) {
        this.focusDialog = focusDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is closed before onContinue runs, so the hook never sees it open.
        dialog.dismiss();
        focusDialog.onContinue();
    }
}
