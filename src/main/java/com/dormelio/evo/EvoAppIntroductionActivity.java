/*
 * Runs the app introduction as two fragments in one container. onReady swaps the intro fragment
 * for the ready fragment, and onDone either opens GenderActivity or finishes. The choice depends
 * on the registration stage read in onCreate: any stage other than 32 means the gender step still
 * follows.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.os.Bundle;

import unnamed.IntroductionFragment;
import unnamed.IntroductionReadyFragment;
import unnamed.ReadyCallback;
import unnamed.RegistrationStageStore;
import unnamed.PreferenceStore;

public class EvoAppIntroductionActivity extends BaseActivity implements ReadyCallback {
    /**
     * Set once in onCreate from the stored stage and read again in onDone.
     */
    private boolean genderNeeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_introduction);
        // preferenceStore is inherited from BaseActivity and is initialised here.
        preferenceStore = new PreferenceStore(getApplicationContext());
        // Any stage other than 32 sets genderNeeded and calls setStage.
        genderNeeded = RegistrationStageStore.getInstance().getStage(this) != 32;
        if(genderNeeded) {
            // Because the stage is now 4096, a later re-creation still reads a stage other than 32
            // and keeps genderNeeded true.
            RegistrationStageStore.getInstance().setStage(this, 4096);
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_app_introduction_frame_layout_container, new IntroductionFragment())
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public final void onReady() {
        // replace removes the intro fragment rather than stacking the ready fragment on top of it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_app_introduction_frame_layout_container,
                        new IntroductionReadyFragment())
                .commit();
    }

    @Override
    public final void onDone() {
        if(genderNeeded) {
            // GenderActivity is started without finishing this screen, so it stays on the back
            // stack.
            startActivity(new Intent(this, GenderActivity.class));
        } else {
            finish();
        }
    }

}
