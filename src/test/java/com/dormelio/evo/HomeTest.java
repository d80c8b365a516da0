/*
 * Exercises the home screen and the goal, plan, questionnaire and confirmation screens it leads
 * to, against the local server with a signed-in user. Before each test that user's plan and
 * archetype answers are cleared. Tests post monitor data through WeeklyRecapTest.post, build
 * screens and dialogs with Robolectric, click views inside shown dialogs, and wait with
 * AppHost.idleUntil for server round trips. Results are read back from the user's record on the
 * server through planValue, from PreferenceStore, or from the intents each screen starts.
 * UserPlanManager is a shared singleton, so its cached plan statuses are emptied at setup and
 * wherever a test needs a fresh status.
 */
package com.dormelio.evo;

import static com.dormelio.evo.WeeklyRecapTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dormelio.evo.localserver.ServerState;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.dormelio.evo.plan.UserPlanManager;
import com.dormelio.evo.retrofitlib.models.beans.Exercise;
import com.dormelio.evo.retrofitlib.models.beans.Monitor;
import com.dormelio.evo.retrofitlib.models.beans.StepCount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import unnamed.RegistrationStageStore;
import unnamed.ArchetypeQuestionsDialog;
import unnamed.ExerciseProgressFragment;
import unnamed.GoalFailedDialog;
import unnamed.GoalSettingDialog;
import unnamed.GoalSuccessDialog;
import unnamed.ManualGoalWarningDialog;
import unnamed.PersonalityRejectDialog;
import unnamed.PreferenceStore;
import unnamed.RestSelfReportDialog;
import unnamed.StepGoalSuccessDialog;
import unnamed.WellnessProgressDialog;
import unnamed.WellnessRingManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Application app;
    /**
     * The server's own record for the signed-in user: tests set its plan directly and read back
     * what the app sent.
     */
    private ServerState.User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = AppHost.signIn("home@example.com", "Secret12", true);
        // Clearing these on the server record means each test starts with no plan, which planValue
        // turns into its fallback.
        user.plan = null;
        user.archetypeAnswers = null;
        // The singleton's cached statuses outlive a test; emptying them makes progressDialog wait
        // for a status taken from the current plan.
        UserPlanManager.getInstance().wellnessTypeToInfoIcon.clear();
    }

    /** A field of the user's plan on the server, or the fallback until the plan exists. */
    private JsonElement planValue(String key, String fallback) {
        // Once a plan exists, JsonObject.get returns null for a key the plan lacks, so the
        // fallback applies only while there is no plan at all.
        return user.plan == null ? new JsonPrimitive(fallback) : user.plan.get(key);
    }

    private HomeActivity home(Intent intent) {
        // setup runs the screen through create, start, resume and visible, so its views can be
        // clicked at once.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static void pick(Dialog dialog, int listId, int row) {
        ListView list = dialog.findViewById(listId);
        // A null view and id 0 still reach the list's item-click listener for that row, as a tap
        // would.
        list.performItemClick(null, row, 0);
    }

    private WellnessProgressDialog progressDialog(HomeActivity home) {
        // Tapping the rings opens the progress dialog; the loop keeps the last
        // WellnessProgressDialog shown, because dialogs from earlier calls stay in the shown list.
        home.findViewById(R.id.home_rings).performClick();
        WellnessProgressDialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof WellnessProgressDialog) {
                dialog = (WellnessProgressDialog) shown;
            }
        }
        TextView steps = dialog.findViewById(R.id.step_progress_achieved);
        // Returns only once the achieved-steps text is filled and the steps status is known, so
        // both pieces of server data have arrived.
        assertTrue(AppHost.idleUntil(() -> steps.getText().length() > 0
                && UserPlanManager.getInstance().getInfoIcon(WellnessRingManager.MetricType.STEPS) != null));
        return dialog;
    }

    @Test
    public void homeShowsTodaysRingsAndLeadsToTheOtherScreens() {
        long now = System.currentTimeMillis();
        Monitor monitor = new Monitor();
        monitor.stepCount = new ArrayList<>();
        // 4321 steps at the current time; the ring text shows them with a grouping comma, as 4,321
        // followed by the goal.
        monitor.stepCount.add(new StepCount(now, now, "phone", 4321));
        post(monitor);

        HomeActivity home = home(new Intent(app, HomeActivity.class));
        TextView ringText = home.findViewById(R.id.calm_ring_text_view);
        assertTrue(AppHost.idleUntil(() -> ringText.getText().toString().startsWith("4,321 / ")));

        // buttons and targets are parallel arrays: the i-th button must start the i-th activity,
        // so any new button needs its target at the same index.
        int[] buttons = {R.id.home_button_profile, R.id.home_button_settings, R.id.home_button_faq, R.id.home_button_privacy,
                R.id.home_button_heart_rate, R.id.home_button_log_sleep, R.id.home_button_log_exercise,
                R.id.home_button_log_stress, R.id.home_button_weekly_steps, R.id.home_button_weekly_exercise, R.id.home_button_messages,
                R.id.home_button_library, R.id.home_button_weekly_sleep, R.id.home_button_weekly_stress, R.id.home_button_face_pulse};
        Class<?>[] targets = {ProfileActivity.class, SettingActivity.class, FAQWebViewActivity.class, PrivacyPolicyWebViewActivity.class,
                HeartRateMonitorActivity.class, LogSleepActivity.class, LogExerciseActivity.class,
                StressActivity.class, WeeklyStepsActivity.class, GoalProgressActivity.class, MessagesActivity.class,
                LibraryActivity.class, com.dormelio.evo.sleep.ui.WeeklySleepActivity.class, com.dormelio.evo.stress.ui.WeeklyStressActivity.class,
                com.dormelio.evo.heartrate.FacialPulseCaptureActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes each intent, so every click is checked against its
            // own start.
            assertEquals(targets[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // A PLAN_READY notification type in the start intent sends the home screen straight on to
        // the week plan.
        Intent planReady = new Intent(app, HomeActivity.class).putExtra("notification_type", "PLAN_READY");
        HomeActivity fromPush = home(planReady);
        assertEquals(WeekPlanActivity.class.getName(), shadowOf(fromPush).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ringProgressOpensEachMetricAndTheExerciseHistory() {
        long now = System.currentTimeMillis();
        Monitor monitor = new Monitor();
        monitor.exercise = new ArrayList<>();
        monitor.exercise.add(new Exercise(now, now, "phone", 45));
        post(monitor);

        HomeActivity home = home(new Intent(app, HomeActivity.class));
        WellnessProgressDialog dialog = progressDialog(home);
        // With no plan yet, the info icon opens the dialog with the manual title.
        click(dialog, R.id.infoIcon);
        assertEquals(app.getString(R.string.ringsPercentageInfoManualTitle),
                ((TextView) latest().findViewById(R.id.dialog_title)).getText().toString());

        // Each metric row starts a screen whose CLASS_NAME extra names the fragment to show; the
        // stress one is compared as a plain string.
        click(dialog, R.id.stress_progress_layout);
        Intent stress = shadowOf(home).getNextStartedActivity();
        assertEquals("unnamed.StressProgressFragment", stress.getStringExtra("CLASS_NAME"));
        click(dialog, R.id.exercise_progress_layout);
        Intent exercise = shadowOf(home).getNextStartedActivity();
        assertEquals(ExerciseProgressFragment.class.getName(), exercise.getStringExtra("CLASS_NAME"));

        // The exercise intent is replayed to build the detail screen it names.
        GoalProgressActivity detail = Robolectric.buildActivity(GoalProgressActivity.class, exercise).setup().get();
        TextView activeDays = detail.findViewById(R.id.exercise_progress_active_days);
        // 45 minutes today reach the plan's 30-minute goal: 1 of the 8 days from a week ago to today.
        assertTrue(AppHost.idleUntil(() -> "12% of days active".contentEquals(activeDays.getText())));
        detail.findViewById(R.id.exercise_progress_14_days).performClick();
        // The 14-day range likewise counts today as well: 1 of 15 days is 6.67%, shown as 6%, so
        // the share is cut down, not rounded.
        assertTrue(AppHost.idleUntil(() -> "6% of days active".contentEquals(activeDays.getText())));
        detail.findViewById(R.id.exercise_progress_custom).performClick();
        // Update applies the range the custom dialog opens with, unchanged.
        click(latest(), R.id.dialog_range_detail_button_update);
        // The custom range opens on the last 30 days and today: 1 of 31 days.
        assertTrue(AppHost.idleUntil(() -> "3% of days active".contentEquals(activeDays.getText())));

        GoalProgressActivity stressDetail = Robolectric.buildActivity(GoalProgressActivity.class, stress).setup().get();
        stressDetail.findViewById(R.id.metric_progress_info).performClick();
        Dialog info = latest();
        click(info, R.id.dialog_metric_info_ok);
        // OK must dismiss the metric info dialog, not just leave it behind another view.
        assertFalse(info.isShowing());
    }

    @Test
    public void manualStepGoalIsCheckedConfirmedAndSent() {
        HomeActivity home = home(new Intent(app, HomeActivity.class));
        click(progressDialog(home), R.id.set_goal_manualy);
        click(latest(), R.id.goal_setting_steps);
        Dialog steps = latest();
        EditText field = steps.findViewById(R.id.steps_edit_text);
        TextView update = steps.findViewById(R.id.step_update_button);
        // The field opens on the default of 10,000 steps, formatted with a grouping comma.
        assertEquals("10,000", field.getText().toString());

        // 500 is below the minimum: the first Update shows the warning and relabels the button,
        // and the second sets 1,000.
        field.setText("500");
        update.performClick();
        assertEquals(View.VISIBLE, steps.findViewById(R.id.warning_layout).getVisibility());
        assertEquals(app.getString(R.string.text_set_to_min), update.getText().toString());
        update.performClick();
        assertEquals("1,000", field.getText().toString());

        // 30000 is above the recommended maximum: the warning text changes, and the second Update
        // caps the value at 25,000.
        field.setText("30000");
        update.performClick();
        assertEquals(app.getString(R.string.text_recommended_max), ((TextView) steps.findViewById(R.id.warning_text)).getText().toString());
        update.performClick();
        assertEquals("25,000", field.getText().toString());

        // 12000 is in range, so Update goes straight to the warning dialog, whose confirm sends
        // the goal.
        field.setText("12000");
        update.performClick();
        assertTrue(latest() instanceof ManualGoalWarningDialog);
        click(latest(), R.id.manual_goal_warning_confirm);
        // The confirmation screen starts only after the server has answered, so waiting for it
        // also means the plan is stored.
        assertTrue(AppHost.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        // The stored goal is checked on the server record itself, with -1 as the no-plan fallback.
        assertEquals(12000, planValue("weeklyStepsGoal", "-1").getAsLong());
        assertEquals("MANUAL", planValue("planType", "").getAsString());
        Intent confirmation = shadowOf(home).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals("manual_goal_set", confirmation.getStringExtra("from"));
        assertTrue(new PreferenceStore(app).isManualGoalSet());
    }

    @Test
    public void sleepGoalStaysBetweenSixAndNineHours() {
        // A bare Activity hosts the dialog, so none of HomeActivity's code runs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GoalSettingDialog goals = new GoalSettingDialog(host);
        goals.show();
        click(goals, R.id.goal_setting_sleep);
        Dialog sleep = latest();
        TimePicker picker = sleep.findViewById(R.id.manual_sleep_goal_set_timePicker);
        TextView update = sleep.findViewById(R.id.step_update_button);
        EditText hours = sleep.findViewById(R.id.sleep_hour_edt_text);

        // Hour 10 is over the 9-hour cap: the first Update relabels the button, and the second
        // sets 09.
        picker.setHour(10);
        update.performClick();
        assertEquals(app.getString(R.string.text_set_to_max), update.getText().toString());
        update.performClick();
        assertEquals("09", hours.getText().toString());
        // Hour 5 is under the 6-hour floor, so two Updates set 06.
        picker.setHour(5);
        update.performClick();
        update.performClick();
        assertEquals("06", hours.getText().toString());

        // 7:30 is 7 × 60 + 30 = 450 minutes, the value the plan stores.
        picker.setHour(7);
        picker.setMinute(30);
        update.performClick();
        click(latest(), R.id.manual_goal_warning_confirm);
        assertTrue(AppHost.idleUntil(() -> planValue("weeklySleepGoal", "-1").getAsLong() == 450));

        ((EditText) goals.findViewById(R.id.goal_setting_exercise_edit)).setText("25");
        click(goals, R.id.goal_setting_exercise);
        click(latest(), R.id.manual_goal_warning_confirm);
        assertTrue(AppHost.idleUntil(() -> planValue("weeklyExerciseGoal", "-1").getAsLong() == 25));
        // The local store keeps the exercise goal as a float, hence the comparison with 25f.
        assertTrue(AppHost.idleUntil(() -> new PreferenceStore(app).getManualGoalSetExercise() == 25f));
    }

    @Test
    public void letEvoGuideMeHandsThePlanBackAndTheInfoFollowsThePlanStatus() {
        HomeActivity home = home(new Intent(app, HomeActivity.class));
        WellnessProgressDialog dialog = progressDialog(home);
        View guide = dialog.findViewById(R.id.letEvoGuideMeButton);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        // Handing the plan back stores the EVOINPROGRESS type, reuses the manual_goal_set
        // confirmation, and clears the local manual flag.
        assertEquals("EVOINPROGRESS", planValue("planType", "").getAsString());
        assertEquals("manual_goal_set", shadowOf(home).getNextStartedActivity().getStringExtra("from"));
        assertFalse(new PreferenceStore(app).isManualGoalSet());

        // The plan now exists on the server record, so a 45-minute exercise goal can be added to
        // it directly.
        user.plan.addProperty("ultimateExerciseGoal", 45L);
        long now = System.currentTimeMillis();
        Monitor monitor = new Monitor();
        monitor.exercise = new ArrayList<>();
        monitor.exercise.add(new Exercise(now, now, "phone", 40));
        post(monitor);
        // Emptying the cache makes the second progress dialog wait for the status of the changed
        // plan.
        UserPlanManager.getInstance().wellnessTypeToInfoIcon.clear();
        WellnessProgressDialog again = progressDialog(home);
        // With the plan back under EVO, the guide button is gone and the info shows the default
        // title.
        assertEquals(View.GONE, again.findViewById(R.id.letEvoGuideMeButton).getVisibility());
        click(again, R.id.infoIcon);
        assertEquals(app.getString(R.string.ringsPercentageInfoDefaultTitle),
                ((TextView) latest().findViewById(R.id.dialog_title)).getText().toString());
        click(again, R.id.exercise_progress_layout);
        GoalProgressActivity detail = Robolectric.buildActivity(GoalProgressActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView activeDays = detail.findViewById(R.id.exercise_progress_active_days);
        // 40 minutes today fall short of the plan's 45-minute goal.
        assertTrue(AppHost.idleUntil(() -> "0% of days active".contentEquals(activeDays.getText())));
    }

    @Test
    public void planTypesMapToPlanStatuses() {
        // Each case pairs a planType the server sends with the status name expected: EVOREADY
        // becomes PLANREADY, mixed-case Manual becomes MANUAL, and EVOINPROGRESS stays as it is.
        String[][] cases = {{"EVOREADY", "PLANREADY"}, {"Manual", "MANUAL"}, {"EVOINPROGRESS", "EVOINPROGRESS"}};
        UserPlanManager manager = UserPlanManager.getInstance();
        manager.initialize(app);
        for (String[] c : cases) {
            // Sleep is the focus area with an empty entry of its own, while Stress carries the
            // same type in nonFocusedPlanTypes; both must end with the expected status.
            user.plan = new JsonParser().parse("{\"weeklyStepsGoal\":7000,\"planType\":\"" + c[0] + "\",\"focusArea\":\"sleep\","
                    + "\"nonFocusedPlanTypes\":{\"Exercise\":\"MANUAL\",\"Sleep\":\"\",\"Stress\":\"" + c[0] + "\",\"Steps\":\"MANUAL\"}}").getAsJsonObject();
            // A one-element array lets the anonymous listener set a flag that the lambda below can
            // read.
            final boolean[] done = {false};
            manager.requestUserPlan(new com.dormelio.evo.plan.UserPlanListener() {
                public void onUserPlanReceived(com.dormelio.evo.retrofitlib.models.UserPlan plan) {
                    done[0] = true;
                }

                public void onUserPlanError(String message) {
                }
            });
            assertTrue(AppHost.idleUntil(() -> done[0]));
            assertEquals(c[1], manager.getInfoIcon(WellnessRingManager.MetricType.SLEEP).name());
            assertEquals(c[1], manager.getInfoIcon(WellnessRingManager.MetricType.STRESS).name());
            // Steps keep their own MANUAL entry whatever the top-level type is.
            assertEquals(WellnessRingManager.PlanStatus.MANUAL, manager.getInfoIcon(WellnessRingManager.MetricType.STEPS));
        }
    }

    @Test
    public void focusAreaIsReadUnderAnyLocaleAndAnUnknownOneIsReported() {
        UserPlanManager manager = UserPlanManager.getInstance();
        manager.initialize(app);
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        try {
            for (String focus : new String[] {"exercise", "nutrition"}) {
                user.plan = new JsonParser().parse("{\"planType\":\"MANUAL\",\"focusArea\":\"" + focus + "\",\"nonFocusedPlanTypes\":{}}").getAsJsonObject();
                final String[] outcome = {null};
                manager.requestUserPlan(new com.dormelio.evo.plan.UserPlanListener() {
                    public void onUserPlanReceived(com.dormelio.evo.retrofitlib.models.UserPlan plan) {
                        outcome[0] = "plan";
                    }

                    public void onUserPlanError(String message) {
                        outcome[0] = "error";
                    }
                });
                assertTrue(AppHost.idleUntil(() -> outcome[0] != null));
                // exercise must load the plan and nutrition must reach onUserPlanError; the focus
                // name is the assertion message.
                assertEquals(focus, "exercise".equals(focus) ? "plan" : "error", outcome[0]);
            }
        } finally {
            // Restored in finally so later tests run under the locale they started with.
            java.util.Locale.setDefault(locale);
        }
        // The status from the plan that loaded is still there after the failed request.
        assertEquals(WellnessRingManager.PlanStatus.MANUAL, manager.getInfoIcon(WellnessRingManager.MetricType.EXERCISE));
    }

    @Test
    public void goalReachedDialogsOfferTheirChoices() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StepGoalSuccessDialog steps = new StepGoalSuccessDialog(host);
        steps.show();
        // Row 2 of the step-goal question, once submitted, finishes the host and hands the plan
        // back to EVO on the server.
        pick(steps, R.id.dialog_step_goal_success_listView_question, 2);
        click(steps, R.id.submitButton);
        assertTrue(host.isFinishing());
        assertTrue(AppHost.idleUntil(() -> "EVOINPROGRESS".equals(planValue("planType", "").getAsString())));

        Activity host2 = Robolectric.buildActivity(Activity.class).setup().get();
        GoalSuccessDialog exercise = new GoalSuccessDialog(host2);
        exercise.show();
        // Row 3 leads to the focus choice with its questions turned on.
        pick(exercise, R.id.dialog_question_listView, 3);
        click(exercise, R.id.submitButton);
        Intent focus = shadowOf(host2).getNextStartedActivity();
        assertEquals(FocusItemActivity.class.getName(), focus.getComponent().getClassName());
        assertTrue(focus.getBooleanExtra(FocusItemActivity.EXTRA_SHOULD_SHOW_QUESTIONS, false));

        GoalFailedDialog failed = new GoalFailedDialog(host2);
        failed.show();
        // The failed-goal dialog offers exactly three answers; row 0 sends the user home and
        // finishes the host.
        assertEquals(3, ((ListView) failed.findViewById(R.id.dialog_question_listView)).getAdapter().getCount());
        pick(failed, R.id.dialog_question_listView, 0);
        click(failed, R.id.submitButton);
        assertEquals(HomeActivity.class.getName(), shadowOf(host2).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host2.isFinishing());
    }

    @Test
    public void focusOnStressAsksForADeviceThenSendsTheFocus() {
        Intent intent = new Intent(app, FocusItemActivity.class).putExtra(FocusItemActivity.EXTRA_SHOULD_SHOW_QUESTIONS, true);
        FocusItemActivity focus = Robolectric.buildActivity(FocusItemActivity.class, intent).setup().get();
        ListView list = focus.findViewById(R.id.activity_focus_item_listView);
        // Row 3 is the stress focus, which first asks whether the user has a device.
        list.performItemClick(null, 3, 0);
        Dialog question = latest();
        click(question, R.id.device_faq);
        Intent faq = shadowOf(focus).getNextStartedActivity();
        assertEquals(DeviceFAQWebViewActivity.class.getName(), faq.getComponent().getClassName());
        // The extra key is the literal string shown, not a constant, so the test breaks if the
        // screen changes the key.
        assertEquals(app.getString(R.string.deviceFaqStressUrl), faq.getStringExtra("DeviceFAQWebViewActivity.EXTRA_URL"));
        click(question, R.id.continue_btn);
        // Continue sends the focus and closes the screen once the server answers.
        assertTrue(AppHost.idleUntil(focus::isFinishing));
        assertEquals("stress", planValue("focusArea", "").getAsString());

        WeekPlanActivity plan = Robolectric.buildActivity(WeekPlanActivity.class).setup().get();
        TextView planText = plan.findViewById(R.id.activity_week_plan_textView_plan);
        // The week plan's text is filled in asynchronously, so the test waits for it to mention
        // 7000 steps; No then closes the screen.
        assertTrue(AppHost.idleUntil(() -> planText.getText().toString().contains("7000 steps")));
        plan.findViewById(R.id.activity_week_plan_button_no).performClick();
        assertTrue(plan.isFinishing());
    }

    @Test
    public void confirmationTakesTheUserOnBySource() {
        // Each row pairs a from extra with the flags the started home intent must carry; null
        // means no screen starts at all. Every route must finish the confirmation screen.
        Object[][] routes = {
                {"rest_self", 0},
                {"log_stress_clear_top", Intent.FLAG_ACTIVITY_CLEAR_TOP},
                {"manual_goal_set", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK},
                {LogSleepActivity.class.getName(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK},
                {"somewhere_else", null}};
        for (Object[] route : routes) {
            Intent intent = new Intent(app, ConfirmationActivity.class).putExtra("from", (String) route[0]);
            ConfirmationActivity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, intent).setup().get();
            confirmation.findViewById(R.id.activity_confirmation_button_ok).performClick();
            Intent next = shadowOf(confirmation).getNextStartedActivity();
            if (route[1] == null) {
                assertNull(next);
            } else {
                assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
                // route[1] is a boxed Integer and getFlags is boxed as well, so assertEquals
                // compares their values.
                assertEquals(route[1], next.getFlags());
            }
            assertTrue(confirmation.isFinishing());
        }
    }

    @Test
    public void personalityQuestionnaireFromAPushIsAnsweredAndSent() {
        // A psychographic push marked intermediate opens the archetype questions over the home
        // screen.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("notification_type", "PSYCHOGRAPHIC_QUESTION")
                .putExtra("isIntermediate", true);
        HomeActivity home = home(intent);
        assertTrue(AppHost.idleUntil(() -> latest() instanceof ArchetypeQuestionsDialog));
        Dialog questions = latest();
        TextView question = questions.findViewById(R.id.question);
        assertEquals("What keeps you going on a busy day?", question.getText().toString());
        // Three rounds, each picking row i and moving on; the third answer, picked at row 2, must
        // reach the server with ansKey 3.
        for (int i = 0; i < 3; i++) {
            pick(questions, R.id.dialog_question_listView, i);
            click(questions, R.id.next_qtn_btn);
        }
        assertTrue(AppHost.idleUntil(() -> user.archetypeAnswers != null));
        assertEquals(3, user.archetypeAnswers.size());
        assertEquals(3, user.archetypeAnswers.get(2).getAsJsonObject().get("ansKey").getAsInt());
        ViewGroup parent = questions.findViewById(R.id.question_parent_layout);
        // After the answers are sent, the question layout is rebuilt to hold two children.
        assertTrue(AppHost.idleUntil(() -> parent.getChildCount() == 2));
        assertEquals(32, RegistrationStageStore.getInstance().getStage(app));

        // Closing the questions asks for confirmation first; yes restarts the home screen and
        // finishes this one.
        click(questions, R.id.close_qtn_dailog_img);
        assertTrue(latest() instanceof PersonalityRejectDialog);
        click(latest(), R.id.dialog_personality_profile_reject_button_yes);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void restSelfReportLeadsToConfirmation() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RestSelfReportDialog report = new RestSelfReportDialog(host);
        report.show();
        // Row 1 then submit leads to the confirmation screen with the rest_self source and
        // finishes the host.
        pick(report, R.id.dialog_question_listView, 1);
        click(report, R.id.self_rest_submit_button);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rest_self", next.getStringExtra("from"));
        assertTrue(host.isFinishing());
    }
}
