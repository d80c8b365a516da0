/*
 * Lets a user whose Fitbit access lapsed either sign in to Fitbit again or choose a tracker
 * afresh. Continue stays off until a radio button is checked. On click, the MISSING_AUTH entry is
 * removed from the pending actions before either path starts. Fitbit's result comes back through
 * the LauncherListener callbacks, and only the two Fitbit login ones do anything here.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.List;

import unnamed.LauncherFactory;
import unnamed.LauncherListener;
import unnamed.NotificationType;

/**
 * Opened from a MISSING_AUTH notification: the user reconnects Fitbit or picks another tracker.
 * Reconnecting ends at ConfirmationActivity; either way the recorded MISSING_AUTH action is done.
 */
public class MissingFitBitAuth extends BaseActivity implements View.OnClickListener, LauncherListener {
    static final String TAG = MissingFitBitAuth.class.getSimpleName();

    RadioButton fitbitButton;
    RadioButton fitbitAnotherButton;
    private Button continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missing_fitbit_auth);
        fitbitButton = findViewById(R.id.activity_tracker_button_fitbit);
        fitbitAnotherButton = findViewById(R.id.activity_tracker_button_fitbit_another);
        continueButton = findViewById(R.id.activity_missing_fitbit_auth_continue);
        continueButton.setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.activity_missing_fitbit_auth_radioGroup))
                .setOnCheckedChangeListener(new MissingFitBitAuthCheckedListener(this));
        clearSelection();
    }

    /**
     * Continue is off until onTrackerSelected runs, so onClick is only reached once a choice
     * exists.
     */
    void clearSelection() {
        continueButton.setEnabled(false);
    }

    void onTrackerSelected() {
        continueButton.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        // The list is read, changed and written back whole. If the name is not in it, the list is
        // left unchanged.
        List<String> actions = appConfig.getInfoNeededActions();
        actions.remove(NotificationType.MISSING_AUTH.name());
        appConfig.setInfoNeededActions(actions);
        // Any checked option other than Fitbit counts as choosing another tracker.
        if (fitbitButton.isChecked()) {
            new LauncherFactory(this).createLauncher(this, TrackerActivity.FITBIT).startLogin();
        } else {
            Intent intent = new Intent(this, TrackerActivity.class);
            // HomeActivity as CLASS_NAME matches neither special case in
            // TrackerActivity.onTrackerSelected, so after a choice there the user just goes home.
            intent.putExtra("CLASS_NAME", HomeActivity.class.getName());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onFitbitLoginSuccess() {
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra("from", MissingFitBitAuth.class.getName());
        startActivity(intent);
        finish();
    }

    @Override
    public void onFitbitLoginFailure() {
        // The screen stays open so the user can try again or switch option.
        Toast.makeText(this, R.string.text_tracker_setup_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the Fitbit sign-in is started here, so the remaining callbacks have nothing to do.
     */
    @Override
    public void onFitbitLogoutSuccess() {
    }

    @Override
    public void onFitbitLogoutFailure() {
    }

    @Override
    public void onGoogleFitLoginSuccess() {
    }

    @Override
    public void onGoogleFitLoginFailure() {
    }

    @Override
    public void onGoogleFitLogoutSuccess() {
    }

    @Override
    public void onGoogleFitLogoutFailure() {
    }

    @Override
    public void onGarminLoginSuccess() {
    }

    @Override
    public void onGarminLogoutSuccess() {
    }

    @Override
    public void onGarminFailure() {
    }
}
