/*
 * Decides the first screen once the splash is ready. onCreate queues background work and asks the
 * server for the app version. A forced upgrade sets forceUpgrade and shows a dialog that opens the
 * Play Store. onSplashReady schedules launchNextScreen, at once for a notification tap or after
 * SPLASH_MILLIS otherwise. launchNextScreen then routes by session token, notification extras and
 * registration stage.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.dormelio.evo.retrofitlib.models.AppVersionResponse;
import com.dormelio.evo.services.BaseUrlServices;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import unnamed.RegistrationStageStore;
import unnamed.ApiRepository;
import unnamed.AppVersionCallback;
import unnamed.CommonUtils;
import unnamed.FcmMessageHandler;
import unnamed.NotificationType;
import unnamed.PreferenceStore;
import unnamed.SplashLifecycleCallbacks;

/**
 * The launcher. Shows the splash while SplashLifecycleCallbacks checks the terms, then opens the
 * screen for the user's state: login, the next sign-up step, home, or the screen a tapped
 * notification names.
 */
public class SplashActivity extends BaseActivity implements SplashLifecycleCallbacks.SplashCallback, AppVersionCallback {
    private static final long SPLASH_MILLIS = 1500;
    private final Handler handler = new Handler();
    /**
     * Once this is true, every later launchNextScreen call returns early, so the user stays on the
     * splash with the upgrade dialog.
     */
    private boolean forceUpgrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Runs BaseUrlServices once, and only when a network connection is available. The splash
        // does not wait for it.
        WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(BaseUrlServices.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build());
        new ApiRepository(this).getAppVersion(this);
    }

    @Override
    public void onSuccess(AppVersionResponse appVersionResponse) {
        // A null reply or a reply without a forced upgrade leaves the flag false, and the launch
        // goes ahead.
        if (appVersionResponse != null && appVersionResponse.forceUpgrade) {
            forceUpgrade = true;
            CommonUtils.createCustomDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.openPlayStore(SplashActivity.this);
                }
            }, getString(R.string.text_upgrade_title), getString(R.string.text_upgrade_message)).show();
        }
    }

    @Override
    public void onSplashReady() {
        if (getIntent().hasExtra("actions")) {
            handler.post(new NotificationLaunchRunnable(this));
        } else {
            handler.postDelayed(new DelayedLaunchRunnable(this), SPLASH_MILLIS);
        }
    }

    void launchNextScreen() {
        // This also stops a posted launch that runs after the screen has begun to finish.
        if (forceUpgrade || isFinishing()) {
            return;
        }
        Intent next;
        // Without a session token the user goes to login first, even for a notification tap or a
        // stored stage.
        if (TextUtils.isEmpty(new PreferenceStore(this).getEvoSessionToken())) {
            next = new Intent(this, LoginActivity.class);
        } else if (getIntent().hasExtra("actions")) {
            FcmMessageHandler handler = FcmMessageHandler.getInstance();
            // valueOf throws if the extra is not the name of a NotificationType.
            handler.notificationType = NotificationType.valueOf(getIntent().getStringExtra("actions"));
            handler.handleNotification(getIntent(), this, true);
            // The handler takes over from here, so this screen neither starts an activity nor
            // finishes.
            return;
        } else {
            switch (RegistrationStageStore.getInstance().getStage(this)) {
                case 0x2000:
                    next = new Intent(this, TermsAndConditionsActivity.class);
                    next.putExtra("TNCFrom.EXTRA_KEY_NAME", TermsAndConditionsActivity.TncFrom.BACKGROUND);
                    break;
                // Both of these stages lead to GenderActivity.
                case 4096:
                case 2048:
                    next = new Intent(this, GenderActivity.class);
                    break;
                case 1024:
                    next = new Intent(this, ReviewProfileInfoActivity.class);
                    break;
                case 65536:
                    next = new Intent(this, LoginActivity.class);
                    break;
                // Any other stage opens home, including 32768, which LoginActivity and
                // TrackerActivity set.
                default:
                    next = new Intent(this, HomeActivity.class);
            }
        }
        startActivity(next);
        finish();
    }
}
