/*
 * Closes a confirmation screen and, depending on the screen that opened it, first opens
 * HomeActivity. On each click it compares the owning activity's sourceScreen, ignoring case,
 * against fixed tags and class names; each match starts HomeActivity with its own set of
 * back-stack flags. The activity is finished after the checks whatever the outcome.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.view.View;

final class ConfirmationClickListener implements View.OnClickListener {
    /**
     * The screen this listener belongs to; its sourceScreen picks the destination, and it is the
     * one finished after every click.
     */
    final ConfirmationActivity activity;

    ConfirmationClickListener(ConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // "rest_self" starts HomeActivity with no flags, so the home screen is stacked on top of
        // whatever the task already holds.
        if (activity.sourceScreen != null && activity.sourceScreen.equalsIgnoreCase("rest_self")) {
            activity.startActivity(new Intent(activity, HomeActivity.class));
        }
        if (activity.sourceScreen != null && activity.sourceScreen.equalsIgnoreCase("log_stress_clear_top")) {
            Intent intent = new Intent(activity, HomeActivity.class);
            // setFlags replaces any existing flags; CLEAR_TOP reuses a HomeActivity already in the
            // task and drops the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        if (activity.sourceScreen != null && activity.sourceScreen.equalsIgnoreCase("manual_goal_set")) {
            Intent intent = new Intent(activity, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the task before HomeActivity starts, so
            // Back cannot return to the earlier screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // Compared with the fully qualified class name, so the caller must pass getName(), not the
        // simple name.
        if (activity.sourceScreen != null && activity.sourceScreen.equalsIgnoreCase(LogSleepActivity.class.getName())) {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        if (activity.sourceScreen != null && activity.sourceScreen.equalsIgnoreCase(LogExerciseActivity.class.getName())) {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        if (activity.sourceScreen != null && activity.sourceScreen.equalsIgnoreCase(MissingFitBitAuth.class.getName())) {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // Runs even when nothing matched, so a null or unknown sourceScreen just closes the
        // screen.
        activity.finish();
    }
}
