/*
 * Configures MetricProgressFragment for steps, passing 0 as the info text resource, unlike sleep
 * and stress.
 */
package unnamed;

import com.dormelio.evo.R;

/**
 * Today's steps against the step goal, shown in GoalProgressActivity.
 */
public class StepProgressFragment extends MetricProgressFragment {
    public StepProgressFragment() {
        super(WellnessRingManager.MetricType.STEPS, R.string.text_steps_title, 0);
    }
}
