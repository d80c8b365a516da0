/*
 * Asks the user to confirm a manual goal, sends it to the server and, only after success, stores
 * it locally and opens the confirmation screen. The caller sets kind through the constructor and
 * fills the public field that kind selects before the user confirms; the other two fields are
 * ignored. ApiRepository reports the outcome back through onUserPlanUpdated or
 * onUserPlanUpdateError.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.ConfirmationActivity;
import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.SetUserPlanModel;

/**
 * Warns that a manual goal replaces Evo's plan. Confirm sends the goal with setUserPlan (kind 0
 * steps, 1 sleep minutes, 2 exercise minutes), records it as the manual goal and opens
 * ConfirmationActivity.
 */
public final class ManualGoalWarningDialog extends AlertDialog implements View.OnClickListener, UserPlanUpdateCallback {
    private final int kind;
    /**
     * The caller fills these after construction. Only the field matching kind is sent and stored,
     * and it is 0 if it was never set.
     */
    public int stepCount;
    public int sleepMinutes;
    public int exerciseMinutes;

    public ManualGoalWarningDialog(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_manual_goal_warning);
        ((TextView) findViewById(R.id.manual_goal_warning_message)).setTypeface(FontLoader.loadLight(getContext()));
        findViewById(R.id.manual_goal_warning_confirm).setOnClickListener(this);
        findViewById(R.id.manual_goal_warning_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than cancel is treated as confirm, because only these two buttons have
        // this listener.
        if (v.getId() == R.id.manual_goal_warning_cancel) {
            dismiss();
            return;
        }
        // The check comes before the request is built, so an offline confirm shows a toast and
        // leaves the dialog open for another try.
        if (!CommonUtils.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
            return;
        }
        SetUserPlanModel.Builder builder = new SetUserPlanModel.Builder();
        builder.mPlanType = "MANUAL";
        // Only the goal that kind selects goes on the builder. For example, kind 1 with
        // sleepMinutes 480 calls setSleepGoal(480L) and sets no steps or exercise goal.
        if (kind == 0) {
            builder.setStepsGoal((long) stepCount);
        } else if (kind == 1) {
            builder.setSleepGoal((long) sleepMinutes);
        } else {
            // Any kind other than 0 or 1 ends up here and is treated as exercise.
            builder.setExerciseGoal((long) exerciseMinutes);
        }
        // The dialog passes itself as the callback, so the server's answer comes back to one of
        // the two methods below.
        new ApiRepository(getContext()).setUserPlan(this, builder.build());
    }

    @Override
    public void onUserPlanUpdated() {
        PreferenceStore goalPrefs = new PreferenceStore(getContext());
        // Local preferences change only after the server has accepted the plan, so the two never
        // disagree after a failed request.
        goalPrefs.setManualGoalSet(true);
        if (kind == 0) {
            goalPrefs.setManualGoalSetSteps(stepCount);
        } else if (kind == 1) {
            goalPrefs.setManualGoalSetSleep(sleepMinutes);
        } else {
            // The int minutes widen to float here, because the exercise setter stores a float.
            goalPrefs.setManualGoalSetExercise(exerciseMinutes);
        }
        // The dialog is dismissed first, and its context then starts ConfirmationActivity with
        // manual_goal_set as the from extra.
        dismiss();
        Intent intent = new Intent(getContext(), ConfirmationActivity.class);
        intent.putExtra("from", "manual_goal_set");
        getContext().startActivity(intent);
    }

    @Override
    public void onUserPlanUpdateError(String message) {
        // On an error the dialog stays open, so the user can try again or cancel.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
