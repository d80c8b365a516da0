/*
 * Configures MetricProgressFragment for the sleep metric and builds the info dialog. The OK and
 * close views inside that dialog each get their own dismissing listener.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dormelio.evo.R;

/**
 * Last night's sleep against the sleep goal, shown in GoalProgressActivity; the info icon explains
 * the goal.
 */
public class SleepProgressFragment extends MetricProgressFragment {
    public SleepProgressFragment() {
        super(WellnessRingManager.MetricType.SLEEP, R.string.text_sleep_title, R.string.text_sleep_info);
    }

    @Override
    void showInfo(View infoView) {
        // The dialog is created before the listeners because each listener holds it in order to
        // dismiss it. Both buttons are looked up inside infoView, the dialog's own content.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(infoView).create();
        infoView.findViewById(R.id.dialog_metric_info_ok).setOnClickListener(new SleepInfoOkClickListener(this, dialog));
        infoView.findViewById(R.id.dialog_metric_info_close).setOnClickListener(new SleepInfoCloseClickListener(this, dialog));
        // The listeners are attached before show(), so they are active as soon as the dialog
        // appears.
        dialog.show();
    }
}
