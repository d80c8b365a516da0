/*
 * Shows a full-screen congratulation that greets the user by display name and asks one follow-up
 * question with four answers. A row tap stores its position in chosenOption and in the adapter and
 * enables submit. Submit then routes by that position to HomeActivity, a SleepGoalDialog or
 * FocusItemActivity. The close icon and back ignore any answer and restart HomeActivity in a
 * cleared task.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelio.evo.FocusItemActivity;
import com.dormelio.evo.HomeActivity;
import com.dormelio.evo.R;

import java.util.ArrayList;

public final class SleepGoalSuccessDialog extends AlertDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = StepGoalSuccessDialog.class.getSimpleName();
    ListView questionListView;
    TextView congratsView;
    ImageView closeImage;
    PreferenceStore helper;
    AnswerSelectAdapter adapter;
    private ArrayList<ArrayList<String>> options;
    private ArrayList<String> titles;
    private Button submitButton;
    private int noSelection = 99;
    private int selectedIndex = 0;
    /**
     * Row position of the last tap. It stays -1 until a row is tapped, and tapping is the only
     * path that enables submit, so the switch in onClick never receives -1 from the button.
     */
    private int chosenOption = -1;
    Activity activity;

    public SleepGoalSuccessDialog(Activity activity) {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sleep_goal_success);
        // Setting the window layout after setContentView stretches the dialog to the full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        helper = new PreferenceStore(getContext());
        questionListView = findViewById(R.id.dialog_sleep_goal_success_listView_question);
        closeImage = findViewById(R.id.close_qtn_dailog_img);
        closeImage.setOnClickListener(this);
        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(false);
        submitButton.setTypeface(FontLoader.loadLight(activity.getApplicationContext()));

        congratsView = findViewById(R.id.dialog_sleep_goal_success_textView_congrats);
        // The greeting is the congrats string, a space, the stored profile's display name and an
        // exclamation mark.
        congratsView.setText(activity.getString(R.string.text_goal_success_congrats) + " " + UserProfile.load(activity).getDisplayName() + "!");
        congratsView.setTypeface(FontLoader.loadRegular(activity));

        titles = new ArrayList<>();
        titles.add(activity.getResources().getString(R.string.text_sleep_goal_success_sleep_title));

        options = new ArrayList<>();
        {
            // The rows reuse the step-goal option strings in order 1 to 4, so row position n shows
            // option n+1.
            ArrayList<String> questionList = new ArrayList<>();
            questionList.add(activity.getResources().getString(R.string.text_goal_success_steps_option1));
            questionList.add(activity.getResources().getString(R.string.text_goal_success_steps_option2));
            questionList.add(activity.getResources().getString(R.string.text_goal_success_steps_option3));
            questionList.add(activity.getResources().getString(R.string.text_goal_success_steps_option4));
            options.add(questionList);
        }


        adapter = new AnswerSelectAdapter(activity, options.get(selectedIndex), noSelection);

        questionListView.setAdapter(adapter);
        questionListView.setOnItemClickListener(this);

    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_qtn_dailog_img:
                dismiss();
                activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK));
                activity.finish();
                break;
            case R.id.submitButton:
                Intent homeAct = new Intent(getContext(), HomeActivity.class);
                switch (chosenOption) {
                    // Positions 0 and 1 behave the same way: close, open HomeActivity without task
                    // flags, and finish the host.
                    case 0:
                        dismiss();
                        activity.startActivity(homeAct);
                        activity.finish();
                        break;
                    case 1:
                        dismiss();
                        activity.startActivity(homeAct);
                        activity.finish();
                        break;
                    case 2:
                        // Position 2 opens SleepGoalDialog over this one, while this dialog and
                        // its host stay open underneath.
                        new SleepGoalDialog(getContext()).show();
                        break;
                    case 3:
                        // Position 3 launches FocusItemActivity without dismissing anything. The
                        // receiver must read this exact literal key to see the flag.
                        Intent focusItem = new Intent(getContext(), FocusItemActivity.class);
                        focusItem.putExtra("FocusItemActivity.EXTRA_SHOULD_SHOW_QUESTIONS", true);
                        getContext().startActivity(focusItem);
                        break;
                }
                break;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Submit later dispatches on this stored position; tapping a different row overwrites it.
        chosenOption = position;
        submitButton.setEnabled(true);
        submitButton.setAlpha(1);
        submitButton.setBackground(getContext().getResources().getDrawable(R.drawable.rectangle_blue));
        adapter.selectedAnswer = position;
        adapter.notifyDataSetChanged();

    }

    @Override
    public final void onBackPressed() {
        // Back cancels the dialog through super, then follows the same HomeActivity restart as the
        // close icon.
        super.onBackPressed();
        dismiss();
        activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finish();
    }
}
