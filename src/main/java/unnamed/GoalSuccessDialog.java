/*
 * A full-screen single-choice list. options() and title() supply the content, tapping a row
 * records its index and enables submit, and submit passes that index to choose. The close image
 * goes to a fresh Home task. Row 2 sends a SWITCHTOEVO plan change through ApiRepository with this
 * dialog as the UserPlanUpdateCallback. Success dismisses the dialog and goes Home; an error only
 * shows a toast and leaves the dialog open for another try.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.FocusItemActivity;
import com.dormelio.evo.HomeActivity;
import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.SetUserPlanModel;

import java.util.ArrayList;

/**
 * Exercise goal reached: keep the goal (Home), set a new goal, let Evo raise it, or pick another
 * focus. The rows are in the step dialog's order.
 */
public class GoalSuccessDialog extends AlertDialog implements View.OnClickListener, AdapterView.OnItemClickListener, UserPlanUpdateCallback {
    Activity activity;
    AnswerSelectAdapter adapter;
    Button submitButton;
    /**
     * Stays -1 until a row is tapped. Submit is disabled until then, and -1 matches no case in
     * choose anyway.
     */
    int chosenOption = -1;

    public GoalSuccessDialog(Activity activity) {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
    }

    /** Title and rows; GoalFailedDialog gives its own. */
    ArrayList<String> options() {
        // The texts are added as option1, option3, option2, option4. So position 1 shows option3's
        // text and position 2 shows option2's, and choose acts by position.
        ArrayList<String> options = new ArrayList<>();
        options.add(activity.getString(R.string.text_goal_success_steps_option1));
        options.add(activity.getString(R.string.text_goal_success_steps_option3));
        options.add(activity.getString(R.string.text_goal_success_steps_option2));
        options.add(activity.getString(R.string.text_goal_success_steps_option4));
        return options;
    }

    String title() {
        // Two lines, such as "<congrats> <name>!" followed by the exercise title, with the name
        // read from the stored UserProfile.
        return activity.getString(R.string.text_goal_success_congrats) + " " + UserProfile.load(activity).getDisplayName() + "!\n"
                + activity.getString(R.string.text_exercise_goal_success_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goal_result);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView titleView = findViewById(R.id.dialog_goal_result_textView_title);
        titleView.setText(title());
        titleView.setTypeface(FontLoader.loadRegular(activity));
        findViewById(R.id.close_qtn_dailog_img).setOnClickListener(this);
        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        // Stays disabled until onItemClick enables it.
        submitButton.setEnabled(false);
        ListView listView = findViewById(R.id.dialog_question_listView);
        adapter = new AnswerSelectAdapter(activity, options(), 99);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // chosenOption and adapter.selectedAnswer are kept equal, and notifyDataSetChanged redraws
        // the rows so the highlight follows the choice.
        chosenOption = i;
        submitButton.setEnabled(true);
        submitButton.setBackground(activity.getDrawable(R.drawable.rectangle_blue));
        adapter.selectedAnswer = i;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_qtn_dailog_img) {
            dismiss();
            // CLEAR_TASK with NEW_TASK empties the back stack, so Home becomes the only screen.
            // Row 0 instead starts Home on top and only finishes this activity.
            activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            activity.finish();
            return;
        }
        // Every other click wired here is the submit button.
        choose(chosenOption);
    }

    /** Row 0 Home, 1 own goal, 2 Evo's plan, 3 focus. */
    void choose(int option) {
        switch (option) {
            case 0:
                dismiss();
                activity.startActivity(new Intent(activity, HomeActivity.class));
                activity.finish();
                break;
            case 1:
                // The goal dialog opens on top, and this dialog stays open beneath it.
                new GoalSettingDialog(activity).show();
                break;
            case 2:
                // When offline, only a toast is shown and no request is sent.
                if (!CommonUtils.isNetworkConnected(activity)) {
                    Toast.makeText(activity, activity.getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
                } else {
                    SetUserPlanModel.Builder builder = new SetUserPlanModel.Builder();
                    builder.mPlanType = "SWITCHTOEVO";
                    // The answer comes back through onUserPlanUpdated or onUserPlanUpdateError.
                    new ApiRepository(activity).setUserPlan(this, builder.build());
                }
                break;
            case 3:
                // The focus screen opens without dismissing this dialog or finishing the activity.
                Intent focusItem = new Intent(activity, FocusItemActivity.class);
                focusItem.putExtra("FocusItemActivity.EXTRA_SHOULD_SHOW_QUESTIONS", true);
                activity.startActivity(focusItem);
                break;
        }
    }

    @Override
    public void onUserPlanUpdated() {
        dismiss();
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }

    @Override
    public void onUserPlanUpdateError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
