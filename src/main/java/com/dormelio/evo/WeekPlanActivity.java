/*
 * Shows the user's weekly goals for steps, sleep and exercise and closes on either answer.
 * onCreate initializes UserPlanManager and then requests the plan. The listener fills the text
 * from the returned plan or shows the error message as a toast. Both buttons hide the content and
 * call presenter, whose onComplete is bound to finish. The New Relic hooks keep the trace handed
 * to _nr_setTrace and report start and stop to ApplicationStateMonitor.
 */
package com.dormelio.evo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.plan.UserPlanListener;
import com.dormelio.evo.plan.UserPlanManager;
import com.dormelio.evo.retrofitlib.models.UserPlan;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import unnamed.CompleteCallback;

@Instrumented
public class WeekPlanActivity extends AppCompatActivity implements View.OnClickListener, TraceFieldInterface {
    public Trace _nr_trace;
    CompleteCallback presenter;
    RelativeLayout contentLayout;

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_plan);
        contentLayout = findViewById(R.id.activity_week_plan_layout_content);
        // presenter is a method reference to finish, so presenter.onComplete() simply closes this
        // activity.
        presenter = this::finish;
        findViewById(R.id.activity_week_plan_button_yes).setOnClickListener(this);
        findViewById(R.id.activity_week_plan_button_no).setOnClickListener(this);
        final TextView planText = findViewById(R.id.activity_week_plan_textView_plan);
        // initialize runs before requestUserPlan, and both calls go to the same singleton returned
        // by getInstance.
        UserPlanManager.getInstance().initialize(this);
        UserPlanManager.getInstance().requestUserPlan(new UserPlanListener() {
            @Override
            public void onUserPlanReceived(UserPlan plan) {
                // The three goals fill the text_week_plan format string in the order steps, sleep,
                // exercise.
                planText.setText(getString(R.string.text_week_plan, plan.mWeeklyStepsGoal, plan.mWeeklySleepGoal, plan.mWeeklyExerciseGoal));
            }

            @Override
            public void onUserPlanError(String message) {
                Toast.makeText(WeekPlanActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_week_plan_button_yes:
                // Yes and No do the same thing here: hide the content, then finish through
                // presenter.
                contentLayout.setVisibility(View.INVISIBLE);
                presenter.onComplete();
                break;
            case R.id.activity_week_plan_button_no:
                contentLayout.setVisibility(View.INVISIBLE);
                presenter.onComplete();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // activityStopped in onStop pairs with this call, so the monitor sees each start matched
        // by a stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
