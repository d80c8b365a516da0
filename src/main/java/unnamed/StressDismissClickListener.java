/*
 * Holds a StressProgressFragment and an AlertDialog; a click on the view it is set on dismisses
 * that dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener that dismisses the dialog
 * */

final class StressDismissClickListener implements View.OnClickListener{
    final StressProgressFragment owner;
    final AlertDialog dialog;

    StressDismissClickListener(final StressProgressFragment owner, final AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
