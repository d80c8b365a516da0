/*
 * Shows a full-screen congratulation with the user's display name and a two-answer follow-up.
 * Tapping a row stores its position and enables submit. Submit then either returns to HomeActivity
 * or opens FocusItemActivity. The close icon and back restart HomeActivity in a cleared task and
 * finish the host.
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

public final class StressGoalSuccessDialog extends AlertDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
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
     * Stays -1 until a row is tapped, and submit is disabled until then, so the submit switch only
     * receives 0 or 1.
     */
    private int chosenOption = -1;
    Activity activity;

    public StressGoalSuccessDialog(Activity activity) {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stress_goal_success);
        // Setting the window layout after setContentView stretches the dialog to the full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        helper = new PreferenceStore(getContext());
        questionListView = findViewById(R.id.dialog_stress_goal_success_listView_question);
        closeImage = findViewById(R.id.close_qtn_dailog_img);
        closeImage.setOnClickListener(this);
        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(false);
        submitButton.setTypeface(FontLoader.loadLight(activity.getApplicationContext()));

        congratsView = findViewById(R.id.dialog_stress_goal_success_textView_congrats);
        // The greeting is the congrats string, a space, the stored profile's display name and an
        // exclamation mark.
        congratsView.setText(activity.getString(R.string.text_goal_success_congrats) + " " + UserProfile.load(activity).getDisplayName() + "!");
        congratsView.setTypeface(FontLoader.loadRegular(activity));

        titles = new ArrayList<>();
        titles.add(activity.getResources().getString(R.string.text_stress_goal_success_stress_title));

        options = new ArrayList<>();
        {
            // There are only two rows, reusing the step option1 and option4 strings: row 0 shows
            // option1 and row 1 shows option4.
            ArrayList<String> questionList = new ArrayList<>();
            questionList.add(activity.getResources().getString(R.string.text_goal_success_steps_option1));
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
                    case 0:
                        // Row 0 closes the dialog, opens HomeActivity without task flags and
                        // finishes the host.
                        dismiss();
                        activity.startActivity(homeAct);
                        activity.finish();
                        break;
                    case 1:
                        // Row 1 launches FocusItemActivity while this dialog and its host stay
                        // open. The receiver must read this exact literal key.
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
        // The position is stored for submit; another tap overwrites it, and the adapter then
        // redraws the rows with the new choice marked.
        chosenOption = position;
        submitButton.setEnabled(true);
        submitButton.setAlpha(1);
        submitButton.setBackground(getContext().getResources().getDrawable(R.drawable.rectangle_blue));
        adapter.selectedAnswer = position;
        adapter.notifyDataSetChanged();

    }

    @Override
    public final void onBackPressed() {
        // Back cancels the dialog through super, then runs the same HomeActivity restart as the
        // close icon.
        super.onBackPressed();
        dismiss();
        activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finish();
    }
}
