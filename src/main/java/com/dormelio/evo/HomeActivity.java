/*
 * Acts as the hub screen. It builds the ring view from CalmRingLayoutFactory and then serves as
 * listener for several async sources: ring data from WellnessRingManager, questionnaire questions
 * from ApiRepository, and the questionnaire dialog's submit. Ring data is fetched again on every
 * resume, so values logged on other screens show on return. Clicks on the rings and on every
 * button go through a single switch on view id. Each button opens an activity; the questionnaire
 * button instead fetches questions, and their arrival opens the dialog.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dormelio.evo.retrofitlib.models.architypequestions.ArchiTypeQuestionAnswersResponse;
import com.dormelio.evo.retrofitlib.models.wellness.ring.AbstractWellnessRingModel;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingResponse;

import com.dormelio.evo.heartrate.FacialPulseCaptureActivity;
import com.dormelio.evo.sleep.ui.WeeklySleepActivity;
import com.dormelio.evo.stress.ui.WeeklyStressActivity;

import unnamed.ApiRepository;
import unnamed.ArchetypeQuestionsDialog;
import unnamed.ArchetypeSubmitListener;
import unnamed.ArchiTypeQuestionsCallback;
import unnamed.CalmRingLayoutFactory;
import unnamed.CompleteCallback;
import unnamed.ExerciseProgressFragment;
import unnamed.WellnessRingListener;
import unnamed.WellnessProgressDialog;
import unnamed.WellnessRingManager;

/**
 * Today's four rings from the server; tapping them opens WellnessProgressDialog. Extras:
 * isIntermediate (true: open the personality questionnaire) and notification_type (PLAN_READY opens
 * the week plan). The buttons lead to the screens nothing else starts.
 */
public class HomeActivity extends BaseActivity implements WellnessRingListener, View.OnClickListener,
        ArchiTypeQuestionsCallback, ArchetypeSubmitListener, CompleteCallback {

    /**
     * Kept so onRingsLoaded can update the states and text of the view it created.
     */
    CalmRingLayoutFactory ringFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ringFactory = new CalmRingLayoutFactory();
        RelativeLayout rings = ringFactory.createRingView(this, getString(R.string.text_home_today), this);
        // Given a fixed id so onClick's switch can recognise taps on the rings.
        rings.setId(R.id.home_rings);
        rings.setOnClickListener(this);
        ((ViewGroup) findViewById(R.id.home_rings_container)).addView(rings);

        // Every id here must exist in activity_home, or findViewById returns null and the
        // setOnClickListener call throws.
        int[] entries = {R.id.home_button_questionnaire, R.id.home_button_profile, R.id.home_button_settings, R.id.home_button_faq, R.id.home_button_privacy, R.id.home_button_heart_rate, R.id.home_button_face_pulse, R.id.home_button_log_sleep, R.id.home_button_log_exercise, R.id.home_button_log_stress, R.id.home_button_weekly_steps, R.id.home_button_weekly_stress,
                R.id.home_button_weekly_exercise, R.id.home_button_messages, R.id.home_button_library, R.id.home_button_weekly_sleep};
        // All buttons share this activity as listener; onClick tells them apart by id.
        for (int entry : entries) {
            findViewById(entry).setOnClickListener(this);
        }

        // Same fetch the questionnaire button makes; the dialog opens in onSuccess once the
        // questions arrive.
        if (getIntent().getBooleanExtra("isIntermediate", false)) {
            new ApiRepository(this).getArchetypeQuestions(this);
        }
        // Started on top of home, so leaving the week plan returns here.
        if ("PLAN_READY".equals(getIntent().getStringExtra("notification_type"))) {
            startActivity(new Intent(this, WeekPlanActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs init before refresh on every resume to register this activity and the per-day mode;
        // results arrive through onRingsLoaded or onRingsError.
        WellnessRingManager.getInstance().init(this, this, WellnessRingManager.ViewMode.PER_DAY);
        WellnessRingManager.getInstance().refreshRingData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_rings:
                // The dialog opens straight away and does not wait for ring data to finish
                // loading.
                new WellnessProgressDialog(this).show();
                break;
            case R.id.home_button_questionnaire:
                new ApiRepository(this).getArchetypeQuestions(this);
                break;
            case R.id.home_button_profile:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.home_button_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.home_button_faq:
                startActivity(new Intent(this, FAQWebViewActivity.class));
                break;
            case R.id.home_button_privacy:
                startActivity(new Intent(this, PrivacyPolicyWebViewActivity.class));
                break;
            case R.id.home_button_heart_rate:
                startActivity(new Intent(this, HeartRateMonitorActivity.class));
                break;
            case R.id.home_button_face_pulse:
                startActivity(new Intent(this, FacialPulseCaptureActivity.class));
                break;
            case R.id.home_button_log_sleep:
                startActivity(new Intent(this, LogSleepActivity.class));
                break;
            case R.id.home_button_log_exercise:
                startActivity(new Intent(this, LogExerciseActivity.class));
                break;
            case R.id.home_button_log_stress:
                startActivity(new Intent(this, StressActivity.class));
                break;
            case R.id.home_button_weekly_steps:
                startActivity(new Intent(this, WeeklyStepsActivity.class));
                break;
            case R.id.home_button_weekly_stress:
                startActivity(new Intent(this, WeeklyStressActivity.class));
                break;
            case R.id.home_button_messages:
                startActivity(new Intent(this, MessagesActivity.class));
                break;
            case R.id.home_button_library:
                startActivity(new Intent(this, LibraryActivity.class));
                break;
            case R.id.home_button_weekly_sleep:
                startActivity(new Intent(this, WeeklySleepActivity.class));
                break;
            case R.id.home_button_weekly_exercise:
                // Weekly exercise has no own activity here; it reuses GoalProgressActivity, which
                // picks its fragment from this class name.
                startActivity(new Intent(this, GoalProgressActivity.class).putExtra("CLASS_NAME", ExerciseProgressFragment.class.getName()));
                break;
        }
    }

    /**
     * Missing ring data counts as state 0; for example, a response with no stress entry draws the
     * stress ring in state 0.
     */
    private static int state(AbstractWellnessRingModel ring) {
        return ring == null ? 0 : ring.getRingState();
    }

    @Override
    public void onLoadingStart() {
    }

    @Override
    public void onRingsLoaded(WellnessRingResponse wellnessRing) {
        // States are passed in the order sleep, exercise, stress, step, which differs from the
        // order of the buttons.
        ringFactory.setRingStates(state(wellnessRing.sleep), state(wellnessRing.exercise), state(wellnessRing.stress), state(wellnessRing.step));
        WellnessRingManager manager = WellnessRingManager.getInstance();
        // The text shows steps only: the manager's progress text followed directly by its display
        // text, with no separator.
        ringFactory.showText(manager.getProgressText(WellnessRingManager.MetricType.STEPS)
                + manager.getDisplayText(WellnessRingManager.MetricType.STEPS), 0);
    }

    @Override
    public void onSleepLoaded() {
    }

    @Override
    public void onRingsError(String reason) {
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ArchiTypeQuestionAnswersResponse answersResponse) {
        // This activity is passed as the submit listener, so sending the answers ends in
        // onComplete.
        new ArchetypeQuestionsDialog(this, answersResponse, this).show();
    }

    @Override
    public void onQuestionsError(String message) {
        // A failed questions fetch only toasts; no dialog opens.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** The rings' text faded in, or the questionnaire's answers were sent: nothing more to do. */
    @Override
    public void onComplete() {
    }
}
