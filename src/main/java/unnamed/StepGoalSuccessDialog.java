/*
 * Shows a full-screen congratulation with the user's display name and a four-answer follow-up,
 * then routes the submitted answer to one of four actions. Row taps store the position and enable
 * submit. When the network is connected, one answer sends a plan-change request and closes both
 * the dialog and its host without waiting for a reply. The outcome of that request arrives later
 * through the two callback methods, which can only log it or show a toast.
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
import android.widget.Toast;

import com.dormelio.evo.FocusItemActivity;
import com.dormelio.evo.HomeActivity;
import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.SetUserPlanModel;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Step-goal version of the success survey. One row also asks the server to switch the user's plan,
 * and this dialog receives that call's result through UserPlanUpdateCallback.
 */
public class StepGoalSuccessDialog extends AlertDialog implements View.OnClickListener, AdapterView.OnItemClickListener, UserPlanUpdateCallback {
    private static final String TAG = StepGoalSuccessDialog.class.getSimpleName();
    ListView stepListView;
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
     * Row position of the last tap, -1 until a tap happens. Submit stays disabled until then, so
     * onClick only ever sees a real position.
     */
    private int chosenOption = -1;
    private Logger logger = LoggerFactory.getLogger(StepGoalSuccessDialog.class);
    Activity activity;

    public StepGoalSuccessDialog(Activity activity) {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_step_goal_success);
        // Setting the window layout after setContentView stretches the dialog to the full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        helper = new PreferenceStore(getContext());

        stepListView = findViewById(R.id.dialog_step_goal_success_listView_question);
        closeImage = findViewById(R.id.close_qtn_dailog_img);
        closeImage.setOnClickListener(this);
        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(false);
        submitButton.setTypeface(FontLoader.loadLight(activity.getApplicationContext()));

        congratsView = findViewById(R.id.dialog_step_goal_success_textView_congrats);
        congratsView.setTypeface(FontLoader.loadRegular(activity));
        // The greeting is the congrats string, a space, the stored profile's display name and an
        // exclamation mark.
        congratsView.setText(activity.getString(R.string.text_goal_success_congrats) + " " + UserProfile.load(activity).getDisplayName() + "!");

        titles = new ArrayList<>();
        titles.add(activity.getResources().getString(R.string.text_goal_success_steps_title));

        options = new ArrayList<>();
        {
            // Strings are added as option1, option3, option2, option4, so row 1 shows option3's
            // text and row 2 shows option2's. The onClick cases follow row positions, not resource
            // numbers.
            ArrayList<String> questionList = new ArrayList<>();
            questionList.add(activity.getResources().getString(R.string.text_goal_success_steps_option1));
            questionList.add(activity.getResources().getString(R.string.text_goal_success_steps_option3));
            questionList.add(activity.getResources().getString(R.string.text_goal_success_steps_option2));
            questionList.add(activity.getResources().getString(R.string.text_goal_success_steps_option4));
            options.add(questionList);
        }


        // The adapter receives options.get(0), the only list built above.
        adapter = new AnswerSelectAdapter(activity, options.get(selectedIndex), noSelection);
        stepListView.setAdapter(adapter);
        stepListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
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
                        dismiss();
                        activity.startActivity(homeAct);
                        activity.finish();
                        break;
                    case 1:
                        // Row 1 shows StepGoalDialog over this dialog, which stays open beneath
                        // it.
                        new StepGoalDialog(getContext()).show();
                        break;
                    case 2:
                        // When offline, only a toast appears and the dialog stays open, so submit
                        // can be pressed again.
                        if (!CommonUtils.isNetworkConnected(getContext())) {
                            Toast.makeText(getContext(), getContext().getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
                        } else {
                            final ApiRepository apiRepository = new ApiRepository(getContext());
                            final SetUserPlanModel.Builder builder = new SetUserPlanModel.Builder();
                            // The request carries only the plan type, and this dialog is passed as
                            // its UserPlanUpdateCallback.
                            builder.mPlanType = "SWITCHTOEVO";
                            apiRepository.setUserPlan(this, builder.build());
                            // The flow ends here at once, and the call's outcome is handled only
                            // in the callbacks below.
                            dismiss();

                            activity.finish();

                        }
                        break;
                    case 3:
                        // Row 3 opens FocusItemActivity and leaves the dialog open. The extra key
                        // is a literal string that the receiver must match exactly.
                        Intent focusItem = new Intent(getContext(), FocusItemActivity.class);
                        focusItem.putExtra("FocusItemActivity.EXTRA_SHOULD_SHOW_QUESTIONS", true);
                        getContext().startActivity(focusItem);
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Submit later dispatches on this stored position, and each new tap overwrites it before
        // the rows are redrawn.
        chosenOption = position;
        submitButton.setEnabled(true);
        submitButton.setAlpha(1);
        submitButton.setBackground(getContext().getResources().getDrawable(R.drawable.rectangle_blue));
        adapter.selectedAnswer = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back cancels the dialog via super and finishes the host, without the HomeActivity
        // restart that the close icon performs.
        super.onBackPressed();
        dismiss();
        activity.finish();
    }


    @Override
    public final void onUserPlanUpdated() {
        logger.info("onSetPlanDataSuccess");
    }

    @Override
    public final void onUserPlanUpdateError(final String error) {
        logger.error(error);
        // The dialog and its host are gone by now, so the application shows the failure.
        Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }
}
