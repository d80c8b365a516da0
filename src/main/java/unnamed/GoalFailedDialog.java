/*
 * Reuses GoalSuccessDialog's layout, row selection and submit handling, and overrides only the
 * rows and the title. With three rows, choose receives at most 2, so the focus case 3 is never
 * reached from this dialog.
 */
package unnamed;

import android.app.Activity;

import com.dormelio.evo.R;

import java.util.ArrayList;

/**
 * A goal was missed: keep it (Home), set an easier goal, or let Evo adjust the plan.
 */
public final class GoalFailedDialog extends GoalSuccessDialog {

    public GoalFailedDialog(Activity activity) {
        super(activity);
    }

    @Override
    ArrayList<String> options() {
        ArrayList<String> options = new ArrayList<>();
        options.add(activity.getString(R.string.text_goal_failed_option1));
        options.add(activity.getString(R.string.text_goal_failed_option2));
        options.add(activity.getString(R.string.text_goal_failed_option3));
        return options;
    }

    @Override
    String title() {
        return activity.getString(R.string.text_goal_failed_title);
    }
}
