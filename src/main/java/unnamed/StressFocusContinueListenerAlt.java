/*
 * A click handler that closes the given AlertDialog and then runs the StressFocusDialog's
 * onContinue hook, which gets no view argument.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public final class StressFocusContinueListenerAlt implements View.OnClickListener {

    final AlertDialog dialog;
    final StressFocusDialog focusDialog;

    public StressFocusContinueListenerAlt(StressFocusDialog focusDialog, AlertDialog dialog) {
        this.focusDialog = focusDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismissing comes first, so onContinue always runs after the dialog has closed.
        dialog.dismiss();
        focusDialog.onContinue();
    }
}
