package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingResponse;

/**
 * Last night's sleep against the sleep goal, shown in GoalProgressActivity; the info icon explains
 * the goal.
 */
public class SleepProgressActivityMarker extends Fragment implements PlanCallback, View.OnClickListener {
    private TextView achievedText;
    private TextView targetText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metric_progress, container, false);
        ((TextView) view.findViewById(R.id.metric_progress_title)).setText(R.string.text_sleep_title);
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

    /** The sleep info: OK and the close icon both only dismiss it. */
    @Override
    public void onClick(View v) {
        View infoView = getLayoutInflater().inflate(R.layout.dialog_metric_info, null);
        ((TextView) infoView.findViewById(R.id.dialog_metric_info_message)).setText(R.string.text_sleep_info);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(infoView).create();
        infoView.findViewById(R.id.dialog_metric_info_ok).setOnClickListener(new SleepDismissClickListener(this, dialog));
        infoView.findViewById(R.id.dialog_metric_info_close).setOnClickListener(new SleepDismissClickListener2(this, dialog));
        dialog.show();
    }

    @Override
    public void onLoadingStart() {
    }

    @Override
    public void onRingsLoaded(WellnessRingResponse wellnessRing) {
    }

    @Override
    public void onSleepLoaded() {
        achievedText.setText(WellnessRingManager.getInstance().getProgressText(WellnessRingManager.MetricType.SLEEP));
        targetText.setText(WellnessRingManager.getInstance().getDisplayText(WellnessRingManager.MetricType.SLEEP));
    }

    @Override
    public void onRingsError(String reason) {
        Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
    }
}
