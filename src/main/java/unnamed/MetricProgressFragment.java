/*
 * Base fragment for one metric's page: a subclass passes the metric, a title string id and an info
 * string id to the constructor. Each onResume hands this fragment to the shared
 * WellnessRingManager in per-day mode and asks it to refresh. The manager's callbacks then fill
 * the achieved and target texts from the manager's own data. Ring metrics redraw on onRingsLoaded
 * and sleep redraws only on onSleepLoaded.
 */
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
 * One metric's progress against its goal, shown in GoalProgressActivity; the info icon, where the
 * metric has an info text, opens it in a dialog the subclass shows.
 */
abstract class MetricProgressFragment extends Fragment implements WellnessRingListener, View.OnClickListener {
    /**
     * Decides which manager callback triggers a redraw and which progress and goal texts are read.
     */
    private final WellnessRingManager.MetricType metric;
    private final int titleId;
    /**
     * A string resource id; 0 hides the info icon, so onClick only ever runs with a non-zero id.
     */
    private final int infoId;
    /**
     * Both text views are assigned in onCreateView, and showProgress dereferences them, so the
     * manager's callbacks must not arrive before the view exists.
     */
    private TextView achievedText;
    private TextView targetText;

    MetricProgressFragment(WellnessRingManager.MetricType metric, int titleId, int infoId) {
        this.metric = metric;
        this.titleId = titleId;
        this.infoId = infoId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metric_progress, container, false);
        ((TextView) view.findViewById(R.id.metric_progress_title)).setText(titleId);
        achievedText = view.findViewById(R.id.metric_progress_achieved);
        targetText = view.findViewById(R.id.metric_progress_target);
        // Resource id 0 is never a real resource, so here it stands for a metric with no info
        // text.
        if (infoId == 0) {
            view.findViewById(R.id.metric_progress_info).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.metric_progress_info).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment registers with the shared manager again on every resume, before the refresh
        // whose results come back through the listener methods below.
        WellnessRingManager.getInstance().init(getActivity(), this, WellnessRingManager.ViewMode.PER_DAY);
        WellnessRingManager.getInstance().refreshRingData();
    }

    @Override
    public void onClick(View v) {
        // The view is inflated with a null parent because it goes into a dialog, not into this
        // fragment's layout.
        View infoView = getLayoutInflater().inflate(R.layout.dialog_metric_info, null);
        ((TextView) infoView.findViewById(R.id.dialog_metric_info_message)).setText(infoId);
        showInfo(infoView);
    }

    /** Shows the info view in a dialog whose OK and close icon both only dismiss it. */
    void showInfo(View infoView) {
    }

    /**
     * Nothing changes while loading, so the previous texts stay visible until new data arrives.
     */
    @Override
    public void onLoadingStart() {
    }

    @Override
    public void onRingsLoaded(WellnessRingResponse wellnessRing) {
        // The texts are read from the manager, not from wellnessRing, so a sleep page ignores this
        // callback and waits for onSleepLoaded.
        if (metric != WellnessRingManager.MetricType.SLEEP) showProgress();
    }

    @Override
    public void onSleepLoaded() {
        if (metric == WellnessRingManager.MetricType.SLEEP) showProgress();
    }

    private void showProgress() {
        achievedText.setText(WellnessRingManager.getInstance().getProgressText(metric));
        targetText.setText(WellnessRingManager.getInstance().getDisplayText(metric));
    }

    @Override
    public void onRingsError(String reason) {
        Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
    }
}
