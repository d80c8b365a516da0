/*
 * Configures MetricProgressFragment for the stress metric and builds its info dialog. One
 * StressDismissClickListener is wired to both the OK and the close views.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.dormelio.evo.R;

/**
 * Today's stress level, shown in GoalProgressActivity; the info icon explains the level.
 */
public class StressProgressFragment extends MetricProgressFragment {
    public StressProgressFragment() {
        super(WellnessRingManager.MetricType.STRESS, R.string.text_stress_title, R.string.text_stress_info);
    }

    @Override
    void showInfo(View infoView) {
        // This is the framework AlertDialog, unlike the support-library one used by
        // SleepProgressFragment.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(infoView).create();
        // The single listener instance is attached to both views.
        StressDismissClickListener dismiss = new StressDismissClickListener(this, dialog);
        infoView.findViewById(R.id.dialog_metric_info_ok).setOnClickListener(dismiss);
        infoView.findViewById(R.id.dialog_metric_info_close).setOnClickListener(dismiss);
        dialog.show();
    }
}
