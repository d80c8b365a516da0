/*
 * A click handler that dismisses the given AlertDialog and then calls the StressFocusDialog's
 * onCancel with the view that was clicked.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public final class StressFocusCancelListenerAlt implements View.OnClickListener {

    final AlertDialog dialog;
    final StressFocusDialog focusDialog;

    public StressFocusCancelListenerAlt(StressFocusDialog focusDialog, final AlertDialog dialog) {
        this.focusDialog = focusDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismissal comes first, so onCancel runs with the dialog already closed.
        dialog.dismiss();
        focusDialog.onCancel(v);
    }
}
