/*
 * Decides whether the body-sensor permission is needed before FitPermissionPresenter's connector
 * connects. A disconnect connects straight away. A connect waits until the permission is held,
 * first explaining it in PermissionDialogFragment and then asking the system. The presenter
 * reports back through prepareView and finishView, while every refusal path here ends in
 * sendFailure.
 */
package com.dormelio.evo.googlefit.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dormelio.evo.R;

import unnamed.FitPermissionPresenter;
import unnamed.GoogleFitContract;
import unnamed.NoticeDialogFragment;
import unnamed.PermissionDialogFragment;
import unnamed.TrackerSource;

/**
 * Connects (GOOGLE_FIT_LOGIN_SELECTION true) or disconnects Google Fit, then finishes. The result
 * goes back through the GOOGLE_FIT_HANDLER messenger; FitPermissionPresenter sends the outcomes of
 * the connection, this screen the refusals (200/0): body-sensor permission denied, sign-in failed.
 */
public class GoogleFitActivity extends AppCompatActivity implements GoogleFitContract.FitView,
        PermissionDialogFragment.PermissionDialogListener, NoticeDialogFragment.NoticeDialogListener {
    private static final int BODY_SENSORS_REQUEST = 1;

    FitPermissionPresenter presenter;
    private Messenger messenger;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit);
        progress = findViewById(R.id.activity_google_fit_progress);
        messenger = getIntent().getParcelableExtra("GOOGLE_FIT_HANDLER");
        presenter = new FitPermissionPresenter(messenger, this, this);
        // Disconnecting skips the permission check entirely.
        if (!getIntent().getBooleanExtra("GOOGLE_FIT_LOGIN_SELECTION", false)) {
            presenter.connector.connect();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.BODY_SENSORS)
                == PackageManager.PERMISSION_GRANTED) {
            presenter.connector.connect();
        } else {
            // When the permission is missing, the explanation dialog comes before the system
            // prompt.
            new PermissionDialogFragment().show(getSupportFragmentManager(), PermissionDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onPermissionAccepted(DialogFragment dialog) {
        dialog.dismiss();
        // Asks for the presenter's permission list, tagged with BODY_SENSORS_REQUEST so the result
        // can be matched.
        ActivityCompat.requestPermissions(this, presenter.permissions, BODY_SENSORS_REQUEST);
    }

    @Override
    public void onPermissionDenied(DialogFragment dialog) {
        dialog.dismiss();
        sendFailure();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to the superclass call above.
        if (requestCode != BODY_SENSORS_REQUEST) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.connector.connect();
        } else {
            sendFailure();
        }
    }

    @Override
    public void onNoticeConfirmed(DialogFragment dialog) {
        dialog.dismiss();
        // Confirming the notice is treated as a refusal too.
        sendFailure();
    }

    /** Google Fit login failed (LauncherFactory: 200 with RESULT_CANCELED). */
    private void sendFailure() {
        TrackerSource.reply(this, messenger, 200, RESULT_CANCELED);
    }

    @Override
    public void prepareView() {
        // Hides the progress view once the presenter reports that it is ready.
        progress.setVisibility(View.GONE);
    }

    @Override
    public void finishView() {
        finish();
    }
}
