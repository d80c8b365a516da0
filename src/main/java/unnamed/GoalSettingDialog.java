/*
 * Full-screen dialog with three goal buttons and a close button. The step and sleep buttons open
 * their own dialogs on top and leave this one open. The exercise button reads whole minutes from
 * the text field and hands them to a ManualGoalWarningDialog created with 2, which is shown on
 * top.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dormelio.evo.R;

/**
 * "Set goal manually": opens the step or the sleep goal dialog, or takes the daily exercise goal
 * in minutes and confirms it through ManualGoalWarningDialog.
 */
public final class GoalSettingDialog extends AlertDialog implements View.OnClickListener {
    private EditText exerciseEdit;

    public GoalSettingDialog(Context context) {
        super(context, R.style.full_screen_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goal_setting);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // AlertDialog windows can carry these flags, which keep the soft keyboard from appearing
        // for the EditText. Clearing them lets the minutes be typed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        exerciseEdit = findViewById(R.id.goal_setting_exercise_edit);
        findViewById(R.id.goal_setting_steps).setOnClickListener(this);
        findViewById(R.id.goal_setting_sleep).setOnClickListener(this);
        findViewById(R.id.goal_setting_exercise).setOnClickListener(this);
        findViewById(R.id.fragment_edit_gender_imageView_close_image).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goal_setting_steps:
                new StepGoalDialog(getContext()).show();
                break;
            case R.id.goal_setting_sleep:
                new SleepGoalDialog(getContext()).show();
                break;
            case R.id.goal_setting_exercise:
                String minutes = exerciseEdit.getText().toString();
                // Empty input is ignored, and nothing opens.
                if (!minutes.isEmpty()) {
                    ManualGoalWarningDialog warningDialog = new ManualGoalWarningDialog(getContext(), 2);
                    // The minutes are set after construction but before show, so they are in place
                    // when the warning dialog is created on screen. parseInt throws on text that
                    // is not an int.
                    warningDialog.exerciseMinutes = Integer.parseInt(minutes);
                    warningDialog.show();
                }
                break;
            case R.id.fragment_edit_gender_imageView_close_image:
                dismiss();
                break;
        }
    }
}
