/*
 * Lists four focus areas, but only when the caller asks for them. A tap maps the row's position to
 * a fixed key and sends it to the server as a plan switch. The chosen key is saved locally only
 * after the server confirms. If the server reports an error, a toast shows it and the screen stays
 * open, so the user can pick again.
 */
package com.dormelio.evo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dormelio.evo.retrofitlib.models.SetUserPlanModel;

import java.util.ArrayList;

import unnamed.AnswerSelectAdapter;
import unnamed.ApiRepository;
import unnamed.UserPlanUpdateCallback;
import unnamed.StressFocusDialog;

/**
 * Pick the area Evo's plan focuses on. Stress first asks, in StressFocusDialog, to confirm that a
 * heart-rate device is at hand. The choice is sent with setUserPlan and kept as the focus item.
 */
public class FocusItemActivity extends BaseActivity implements AdapterView.OnItemClickListener, UserPlanUpdateCallback {
    public static final String EXTRA_SHOULD_SHOW_QUESTIONS = "FocusItemActivity.EXTRA_SHOULD_SHOW_QUESTIONS";
    /**
     * Indexed by list position, so its order must match the labels added in onCreate: position 0
     * is steps and position 3 is stress.
     */
    private static final String[] FOCUS_AREAS = {"steps", "sleep", "exercise", "stress"};

    AnswerSelectAdapter adapter;
    String chosenFocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_item);
        ArrayList<String> labels = new ArrayList<>();
        labels.add(getString(R.string.text_steps_title));
        labels.add(getString(R.string.text_sleep_title));
        labels.add(getString(R.string.text_exercise_title));
        labels.add(getString(R.string.text_stress_title));
        adapter = new AnswerSelectAdapter(this, labels, 99);
        ListView listView = findViewById(R.id.activity_focus_item_listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Without the extra set to true the list is gone and only the close button is usable.
        listView.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOULD_SHOW_QUESTIONS, false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.activity_focus_item_close).setOnClickListener(v -> finish());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Highlights the tapped row before any network call, so the highlight shows even if the
        // send later fails.
        adapter.selectedAnswer = position;
        adapter.notifyDataSetChanged();
        // Kept in a field because onUserPlanUpdated runs later and stores this value; for example,
        // row 2 gives "exercise".
        chosenFocus = FOCUS_AREAS[position];
        if ("stress".equals(chosenFocus)) {
            new StressFocusDialog(this) {
                @Override
                public void onContinue() {
                    sendFocus();
                }

                // Cancelling sends nothing, but the stress row stays highlighted and chosenFocus
                // stays "stress" until another row is tapped.
                @Override
                public void onCancel(View v) {
                }
            }.showDialog();
        } else {
            sendFocus();
        }
    }

    /**
     * Builds a plan of type "SWITCHTOEVO" carrying chosenFocus; this activity is the callback for
     * the result.
     */
    void sendFocus() {
        SetUserPlanModel.Builder builder = new SetUserPlanModel.Builder();
        builder.mPlanType = "SWITCHTOEVO";
        builder.mFocus = chosenFocus;
        new ApiRepository(this).setUserPlan(this, builder.build());
    }

    @Override
    public void onUserPlanUpdated() {
        // Reached only after a successful setUserPlan, so the stored focus always matches what the
        // server accepted.
        appConfig.setFocusItem(chosenFocus);
        finish();
    }

    @Override
    public void onUserPlanUpdateError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
