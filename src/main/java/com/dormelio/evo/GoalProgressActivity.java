/*
 * Builds one progress fragment chosen by the fully qualified class name in the CLASS_NAME extra.
 * The close button is wired on every creation, but the fragment is added only on a fresh start.
 */
package com.dormelio.evo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import unnamed.ExerciseProgressFragment;
import unnamed.SleepProgressFragment;
import unnamed.StepProgressFragment;
import unnamed.StressProgressFragment;

/**
 * Hosts the detail of the one metric named by the CLASS_NAME extra.
 */
public class GoalProgressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_progress);
        findViewById(R.id.activity_goal_progress_close).setOnClickListener(v -> finish());
        // On recreation the fragment manager restores the fragment already added, so adding it
        // again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        String className = getIntent().getStringExtra("CLASS_NAME");
        Fragment detail = null;
        // Matches on the full class name, as HomeActivity sends with
        // ExerciseProgressFragment.class.getName().
        if (StepProgressFragment.class.getName().equals(className)) {
            detail = new StepProgressFragment();
        } else if (ExerciseProgressFragment.class.getName().equals(className)) {
            detail = new ExerciseProgressFragment();
        } else if (SleepProgressFragment.class.getName().equals(className)) {
            detail = new SleepProgressFragment();
        } else if (StressProgressFragment.class.getName().equals(className)) {
            detail = new StressProgressFragment();
        }
        // A missing or unknown name leaves detail null, and the screen shows an empty container
        // with only the close button.
        if (detail != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.activity_goal_progress_container, detail);
            transaction.commit();
        }
    }
}
