/*
 * Closes the sleep goal info dialog from its OK view. SleepProgressFragment builds one for each
 * dialog it creates and binds it to that dialog's OK control.
 */
package unnamed;

import android.view.View;

/**
 * Click listener that dismisses the dialog
 * */

final class SleepInfoOkClickListener implements View.OnClickListener{
    final SleepProgressFragment owner;
    final android.support.v7.app.AlertDialog dialog;

    SleepInfoOkClickListener(final SleepProgressFragment owner, final android.support.v7.app.AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Only dismisses the dialog. The owner is not notified.
     */
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
