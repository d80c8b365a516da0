package unnamed;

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
 * Today's steps against the step goal, shown in GoalProgressActivity.
 */
public class StepProgressActivityMarker extends Fragment implements PlanCallback {
    private TextView achievedText;
    private TextView targetText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metric_progress, container, false);
        ((TextView) view.findViewById(R.id.metric_progress_title)).setText(R.string.text_steps_title);
        achievedText = (TextView) view.findViewById(R.id.metric_progress_achieved);
        targetText = (TextView) view.findViewById(R.id.metric_progress_target);
        view.findViewById(R.id.metric_progress_info).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        WellnessRingManager.getInstance().init(getActivity(), this, WellnessRingManager.ViewMode.PER_DAY);
        WellnessRingManager.getInstance().refreshRingData();
    }

    @Override
    public void onLoadingStart() {
    }

    @Override
    public void onRingsLoaded(WellnessRingResponse wellnessRing) {
        achievedText.setText(WellnessRingManager.getInstance().getProgressText(WellnessRingManager.MetricType.STEPS));
        targetText.setText(WellnessRingManager.getInstance().getDisplayText(WellnessRingManager.MetricType.STEPS));
    }

    @Override
    public void onSleepLoaded() {
    }

    @Override
    public void onRingsError(String reason) {
        Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
    }
}
