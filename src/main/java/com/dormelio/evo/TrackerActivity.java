/*
 * Each button either records the choice straight away (phone) or starts a sign-in through
 * LauncherFactory. A sign-in's outcome returns through the LauncherListener callbacks. Google Fit
 * success still goes through recordSource with its data source, while Fitbit and Garmin success go
 * straight to onTrackerSelected. onTrackerSelected then logs out of every other service still
 * enabled in appConfig, adjusts registration state according to sourceClassName and opens home.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import unnamed.RegistrationStageStore;
import unnamed.LauncherFactory;
import unnamed.LauncherListener;
import unnamed.MotionDetector;
import unnamed.TrackerSource;
import unnamed.VoidErrorCallback;

/**
 * Lets the user pick the activity tracker: the phone itself, Google Fit, Fitbit or Garmin. The
 * CLASS_NAME extra names the screen that opened it (sign-up review, home, login after a device
 * change). The choice is recorded on the server as the user's data source, the services linked
 * before are unlinked, and the user goes on.
 */
public class TrackerActivity extends BaseActivity implements LauncherListener, View.OnClickListener {
    /**
     * These tracker ids are passed to LauncherFactory.createLauncher and onTrackerSelected. PHONE
     * is never passed to the factory.
     */
    public static final int FITBIT = 0;
    public static final int GOOGLE_FIT = 1;
    public static final int GARMIN = 2;
    static final int PHONE = 3;

    /**
     * This is null when the extra is absent, which matches neither case in onTrackerSelected and
     * just leads home.
     */
    String sourceClassName;
    LauncherFactory launcherFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker);
        sourceClassName = getIntent().getStringExtra("CLASS_NAME");
        launcherFactory = new LauncherFactory(this);
        findViewById(R.id.activity_tracker_button_phone).setOnClickListener(this);
        findViewById(R.id.activity_tracker_button_google_fit).setOnClickListener(this);
        findViewById(R.id.activity_tracker_button_fitbit).setOnClickListener(this);
        findViewById(R.id.activity_tracker_button_garmin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_tracker_button_phone) {
            // Motion tracking is switched on before the server confirms, and it stays on if
            // recording fails.
            MotionDetector.getInstance().setEnabled(true, this);
            recordSource(PHONE, null);
        } else if (id == R.id.activity_tracker_button_google_fit) {
            launcherFactory.createLauncher(this, GOOGLE_FIT).startLogin();
        } else if (id == R.id.activity_tracker_button_fitbit) {
            launcherFactory.createLauncher(this, FITBIT).startLogin();
        } else if (id == R.id.activity_tracker_button_garmin) {
            launcherFactory.createLauncher(this, GARMIN).startLogin();
        }
    }

    /** Records the choice on the server; the user goes on once it is stored. (The Fitbit and
     * Garmin sign-ins record their tokens themselves.) */
    private void recordSource(final int tracker, String dataSource) {
        // The phone passes a null data source, and Google Fit passes TrackerSource.GOOGLE_FIT.
        TrackerSource.record(this, dataSource, null, null, new VoidErrorCallback() {
            @Override
            public void onSuccess() {
                onTrackerSelected(tracker);
            }

            @Override
            public void onError(String error) {
                // On failure the user stays on this screen to choose again.
                onTrackerFailed();
            }
        });
    }

    /**
     * A tracker is set up: the services linked before are unlinked, then the user goes home; sign-up
     * ends there, with the personality questions.
     */
    void onTrackerSelected(int tracker) {
        // Example: choosing Fitbit while Google Fit is enabled starts a Google Fit logout and
        // leaves Fitbit linked. The chosen tracker's own flag is never touched here.
        if (tracker != PHONE && appConfig.isUseMyPhone()) {
            MotionDetector.getInstance().setEnabled(false, this);
        }
        if (tracker != GOOGLE_FIT && appConfig.isGoogleFitEnabled()) {
            launcherFactory.createLauncher(this, GOOGLE_FIT).startLogout();
        }
        if (tracker != FITBIT && appConfig.isFitBitEnabled()) {
            launcherFactory.createLauncher(this, FITBIT).startLogout();
        }
        if (tracker != GARMIN && appConfig.isGarminDevice()) {
            launcherFactory.createLauncher(this, GARMIN).startLogout();
        }
        Intent next = new Intent(this, HomeActivity.class);
        // Coming from sign-up review, the stage moves on and home is told through isIntermediate.
        if (ReviewProfileInfoActivity.class.getName().equals(sourceClassName)) {
            RegistrationStageStore.getInstance().setStage(this, 32768);
            next.putExtra("isIntermediate", true);
        } else if (LoginActivity.class.getName().equals(sourceClassName)) {
            appConfig.setUserMigrationTrackerSelectionComplete(true);
        }
        // Home opens without waiting for the logout callbacks, whose success handlers are empty.
        startActivity(next);
        finish();
    }

    /**
     * Shows a toast and leaves the screen open.
     */
    private void onTrackerFailed() {
        Toast.makeText(this, R.string.text_tracker_setup_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFitbitLoginSuccess() {
        onTrackerSelected(FITBIT);
    }

    @Override
    public void onFitbitLoginFailure() {
        onTrackerFailed();
    }

    @Override
    public void onFitbitLogoutSuccess() {
    }

    /**
     * A logout failure only shows a toast, and by then the screen may already have finished.
     */
    @Override
    public void onFitbitLogoutFailure() {
        onTrackerFailed();
    }

    @Override
    public void onGoogleFitLoginSuccess() {
        recordSource(GOOGLE_FIT, TrackerSource.GOOGLE_FIT);
    }

    @Override
    public void onGoogleFitLoginFailure() {
        onTrackerFailed();
    }

    @Override
    public void onGoogleFitLogoutSuccess() {
    }

    @Override
    public void onGoogleFitLogoutFailure() {
        onTrackerFailed();
    }

    @Override
    public void onGarminLoginSuccess() {
        onTrackerSelected(GARMIN);
    }

    @Override
    public void onGarminLogoutSuccess() {
    }

    @Override
    public void onGarminFailure() {
        onTrackerFailed();
    }
}
