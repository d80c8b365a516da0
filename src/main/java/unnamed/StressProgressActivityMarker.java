package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingResponse;

/**
 * Today's stress level, shown in GoalProgressActivity; the info icon explains the level.
 */
public class StressProgressActivityMarker extends Fragment implements PlanCallback, View.OnClickListener {
    private TextView achievedText;
    private TextView targetText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metric_progress, container, false);
        ((TextView) view.findViewById(R.id.metric_progress_title)).setText(R.string.text_stress_title);
        achievedText = (TextView) view.findViewById(R.id.metric_progress_achieved);
        targetText = (TextView) view.findViewById(R.id.metric_progress_target);
        view.findViewById(R.id.metric_progress_info).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        WellnessRingManager.getInstance().init(getActivity(), this, WellnessRingManager.ViewMode.PER_DAY);
        WellnessRingManager.getInstance().refreshRingData();
    }

    /** The stress info: OK and the close icon both only dismiss it. */
    @Override
    public void onClick(View v) {
        View infoView = getLayoutInflater().inflate(R.layout.dialog_metric_info, null);
        ((TextView) infoView.findViewById(R.id.dialog_metric_info_message)).setText(R.string.text_stress_info);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(infoView).create();
        StressDismissClickListener dismiss = new StressDismissClickListener(this, dialog);
        infoView.findViewById(R.id.dialog_metric_info_ok).setOnClickListener(dismiss);
        infoView.findViewById(R.id.dialog_metric_info_close).setOnClickListener(dismiss);
        dialog.show();
    }

    @Override
    public void onLoadingStart() {
    }

    @Override
    public void onRingsLoaded(WellnessRingResponse wellnessRing) {
        achievedText.setText(WellnessRingManager.getInstance().getProgressText(WellnessRingManager.MetricType.STRESS));
        targetText.setText(WellnessRingManager.getInstance().getDisplayText(WellnessRingManager.MetricType.STRESS));
    }

    @Override
    public void onSleepLoaded() {
    }

    @Override
    public void onRingsError(String reason) {
        Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
    }
}
