/*
 * Shows a full-screen rest survey with one question and four answer rows. onCreate builds the
 * option list and hands it to AnswerSelectAdapter. A row tap records its position in the adapter
 * and activates submit. Submit opens ConfirmationActivity tagged with from=rest_self, while the
 * close icon and back both restart HomeActivity in a cleared task; each of these exits also
 * finishes the host activity.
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

import com.dormelio.evo.ConfirmationActivity;
import com.dormelio.evo.HomeActivity;
import com.dormelio.evo.R;

import java.util.ArrayList;

public final class RestSelfReportDialog extends AlertDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = StepGoalSuccessDialog.class.getSimpleName();
    ListView questionListView;
    ImageView closeImage;
    PreferenceStore helper;
    AnswerSelectAdapter adapter;
    private ArrayList<ArrayList<String>> options;
    private ArrayList<String> titles;
    private Button submitButton;
    /**
     * Passed to the adapter at creation; a row tap later replaces adapter.selectedAnswer with the
     * real row position.
     */
    private int noSelection = 99;
    /**
     * Index into options; only index 0 exists, and it holds the four rest answers.
     */
    private int selectedIndex = 0;
    Activity activity;
    public RestSelfReportDialog(Activity activity) {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
    }
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rest_self_report);
        // Resizing the window after setContentView makes the dialog fill the screen in both
        // directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        helper = new PreferenceStore(getContext());
        questionListView = findViewById(R.id.dialog_question_listView);
        closeImage = findViewById(R.id.close_qtn_dailog_img);
        closeImage.setOnClickListener(this);
        submitButton=findViewById(R.id.self_rest_submit_button);
        submitButton.setOnClickListener(this);

        titles = new ArrayList<>();
        titles.add(activity.getResources().getString(R.string.text_self_rest_qtn_title));

        options = new ArrayList<>();
        {
            ArrayList<String> optionList = new ArrayList<>();
            optionList.add(activity.getResources().getString(R.string.text_self_rest_option1));
            optionList.add(activity.getResources().getString(R.string.text_self_rest_option2));
            optionList.add(activity.getResources().getString(R.string.text_self_rest_option3));
            optionList.add(activity.getResources().getString(R.string.text_self_rest_option4));
            options.add(optionList);
        }
        // The adapter receives the four-entry list found at options.get(0).
        adapter = new AnswerSelectAdapter(activity, options.get(selectedIndex), noSelection);
        questionListView.setAdapter(adapter);
        questionListView.setOnItemClickListener(this);

    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_qtn_dailog_img:
                dismiss();
                // CLEAR_TASK together with NEW_TASK starts HomeActivity as the only activity of a
                // new task, and finishing the host keeps it from lingering behind the new task.
                activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK));
                activity.finish();
                break;
            case R.id.self_rest_submit_button:
                dismiss();
                Intent selfReport =new Intent(getContext(), ConfirmationActivity.class);
                selfReport.putExtra("from","rest_self");
                // Only the "from" tag travels in this intent; the tapped position stays in the
                // adapter.
                getContext().startActivity(selfReport);
                activity.finish();
                break;

        }
    }
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each tap makes submit usable, fully opaque and blue, then stores the position so that
        // notifyDataSetChanged redraws the rows with the new choice marked. Tapping another row
        // simply overwrites the stored position.
        submitButton.setEnabled(true);
        submitButton.setAlpha(1);
        submitButton.setBackground(getContext().getResources().getDrawable(R.drawable.rectangle_blue));
        adapter.selectedAnswer = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed cancels the dialog, then the same HomeActivity restart as the close
        // icon runs.
        super.onBackPressed();
        dismiss();
        activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finish();
    }
}
