/*
 * Exercises the messaging side of the app against the local server: the message centre and library
 * lists, push messages handled by the Firebase services, routing from a notification type to a
 * screen or dialog, push-token registration, and the info-needed and missing-Fitbit-auth
 * follow-ups. setUp signs in one account and keeps the server state; tests seed messages there
 * with addMessage and look them up by id through message to see what the app reported back, such
 * as read, delivery or DELETE status. row lays a list out before reading holders, and route drives
 * the FcmMessageHandler singleton from the SettingActivity stored in host.
 */
package com.dormelio.evo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelio.evo.feedback.activities.InfoNeededActivity;
import com.dormelio.evo.feedback.model.TypeOfInfoNeeded;
import com.dormelio.evo.localserver.ServerState;
import com.dormelio.evo.retrofitlib.models.ProfileDataModel;
import com.dormelio.evo.services.EvoFireBaseMessagingService;
import com.dormelio.evo.services.EvoFireBaseService;
import com.dormelio.evo.sleep.ui.WeeklySleepActivity;
import com.dormelio.evo.stress.ui.WeeklyStressActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ApiRepository;
import unnamed.FcmMessageHandler;
import unnamed.GoalFailedDialog;
import unnamed.GoalSuccessDialog;
import unnamed.MessageDialog;
import unnamed.NotificationDialog;
import unnamed.NotificationType;
import unnamed.PreferenceStore;
import unnamed.RestSelfReportDialog;
import unnamed.StepGoalSuccessDialog;
import unnamed.StringDoneCallback;

@RunWith(RobolectricTestRunner.class)
public class MessagesPushTest {
    private Application app;
    private ServerState state;
    /**
     * Server-side account whose messages and pushDevices lists the tests seed and inspect.
     */
    private ServerState.User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = AppHost.signIn("grace@example.com", "Secret1!", true);
        state = AppHost.state();
    }

    /**
     * Linear search of the user's server messages; an unknown id fails the test with the id as its
     * message. Deleted messages are expected to stay in the list, marked DELETE.
     */
    private JsonObject message(String id) {
        for (JsonObject m : user.messages) {
            if (id.equals(m.get("messageId").getAsString())) {
                return m;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * A missing messageStatus reads as the empty string instead of throwing.
     */
    private static String status(JsonObject m) {
        return m.has("messageStatus") ? m.get("messageStatus").getAsString() : "";
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Plain 480 and 800 used as measure specs carry the UNSPECIFIED mode with those sizes;
        // layout then fixes the list at 480 by 800 so holders exist for visible rows, and
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String title(RecyclerView.ViewHolder holder) {
        return ((TextView) holder.itemView.findViewById(R.id.item_message_textView_message_name)).getText().toString();
    }

    @Test
    public void messageCentreNewestFirstReadDeleteAndSwipe() {
        // The first message gets a dateTime of 1000 ms so it sorts below the second, and the
        // LIBRARY message must stay out of the inbox, hence a count of 2.
        String older = state.addMessage(user, "MESSAGE_CENTER", "Older", "first", "DASHBOARD");
        message(older).addProperty("dateTime", 1000L);
        String newer = state.addMessage(user, "MESSAGE_CENTER", "Newer", "second", "DASHBOARD");
        state.addMessage(user, "LIBRARY", "Article", "not in the inbox", "LIBRARY_CONTENT_DETAIL");
        MessagesActivity activity = Robolectric.setupActivity(MessagesActivity.class);
        RecyclerView list = activity.findViewById(R.id.activity_messages_recyclerView);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("Newer", title(row(list, 0)));

        // Opening a row shows a MessageDialog and reports the message as read to the server.
        row(list, 0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog);
        assertTrue(AppHost.idleUntil(() -> message(newer).get("read").getAsBoolean()));
        // Deleting from the dialog dismisses it, marks the server copy DELETE and drops the row,
        // leaving only the older message.
        dialog.findViewById(R.id.dialog_messageView_imageView_delete).performClick();
        assertTrue(AppHost.idleUntil(() -> !dialog.isShowing()));
        assertEquals("DELETE", status(message(newer)));
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 1));

        // The swipe handler is called directly with START; the row leaves the adapter at once,
        // while the server status changes later and is awaited.
        activity.swipeCallback.onSwiped(row(list, 0), ItemTouchHelper.START);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(AppHost.idleUntil(() -> "DELETE".equals(status(message(older)))));
    }

    @Test
    public void tappingTheWelcomeMessageOpensItsScreen() {
        // Saving a profile is what makes the server add a welcome message, which is the single row
        // opened below.
        new ApiRepository(app).setProfile(new StringDoneCallback() {
            public void onError(String message) { }
            public void onDone() { }
        }, new ProfileDataModel("1990-01-01", "Grace", "F", 165, "Hopper", "M", 60, "Grace", true));
        assertTrue(AppHost.idleUntil(() -> !user.messages.isEmpty()));
        MessagesActivity activity = Robolectric.setupActivity(MessagesActivity.class);
        RecyclerView list = activity.findViewById(R.id.activity_messages_recyclerView);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        row(list, 0).itemView.performClick();
        // Tapping the message body runs its action, which for this message starts HomeActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAMessageKeepsTheMessageCentreAndAnUnknownActionOpensNothing() {
        String sleep = state.addMessage(user, "MESSAGE_CENTER", "Log your sleep", "How did you sleep?", "SLEEP_LOG");
        // The sleep message is pushed back to 1000 ms, so the STEPS_CHALLENGE message is row 0 and
        // the sleep one row 1.
        message(sleep).addProperty("dateTime", 1000L);
        state.addMessage(user, "MESSAGE_CENTER", "Coming soon", "A new kind of message", "STEPS_CHALLENGE");
        MessagesActivity activity = Robolectric.setupActivity(MessagesActivity.class);
        RecyclerView list = activity.findViewById(R.id.activity_messages_recyclerView);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 2));

        // STEPS_CHALLENGE has no screen: tapping its body leaves the dialog up and starts nothing,
        // and the back button closes it.
        row(list, 0).itemView.performClick();
        Dialog unknown = ShadowDialog.getLatestDialog();
        unknown.findViewById(R.id.linearLayout).performClick();
        assertTrue(unknown.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        unknown.findViewById(R.id.dialog_messageView_imageView_back).performClick();

        row(list, 1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout).performClick();
        // SLEEP_LOG opens the sleep log, and the message centre stays open underneath.
        assertEquals(LogSleepActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void libraryOpensAnArticleAndSwipeDeletes() {
        String first = state.addMessage(user, "LIBRARY", "Sleep tips", "Sleep better", "LIBRARY_CONTENT_DETAIL");
        String second = state.addMessage(user, "LIBRARY", "Walking", "Move more", "LIBRARY_CONTENT_DETAIL");
        // Backdating the first article puts the second at row 0 and the first at row 1.
        message(first).addProperty("dateTime", 1000L);
        LibraryActivity activity = Robolectric.setupActivity(LibraryActivity.class);
        RecyclerView list = activity.findViewById(R.id.activity_library_recyclerView);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 2));

        // The older row's holder is taken before the swipe so its click can still be used after
        // the list shrinks; the adapter's swipe handler then deletes row 0, the newer article, on
        // the server.
        RecyclerView.ViewHolder older = row(list, 1);
        ((unnamed.SwipeCallback) list.getAdapter()).onItemSwiped(0);
        assertTrue(AppHost.idleUntil(() -> "DELETE".equals(status(message(second)))));
        assertEquals(1, list.getAdapter().getItemCount());

        older.itemView.findViewById(R.id.layout_2).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The article URL is relative and built from the message id.
        assertEquals("pages/library/" + first + ".html", open.getStringExtra("url"));
        LibraryWebViewActivity article = Robolectric.buildActivity(LibraryWebViewActivity.class, open).setup().get();
        // The web view must load it against the local server's base URL.
        String base = AppHost.start().baseUrl();
        assertEquals(base + "pages/library/" + first + ".html",
                shadowOf((android.webkit.WebView) article.findViewById(R.id.webview01)).getLastLoadedUrl());
    }

    /**
     * Builds a RemoteMessage from alternating key and value strings; an odd count throws on the
     * missing value.
     */
    private static RemoteMessage push(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushReportsDeliveryRecordsInfoNeededAndPostsANotification() {
        String id = state.addMessage(user, "MESSAGE_CENTER", "Missing data", "Tell us", "DATA_MISSING");
        EvoFireBaseMessagingService service = Robolectric.buildService(EvoFireBaseMessagingService.class).create().get();
        // messageId ties the push to the seeded server message, whose delivery status must become
        // DELIVERED, and actions carries its follow-up.
        service.onMessageReceived(push("google.message_id", "m1", "messageId", id, "actions", "DATA_MISSING",
                "notificationTitle", "Missing data", "notificationBody", "We missed yesterday"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHost.idleUntil(() -> shadowOf(manager).size() == 1));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Missing data", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's tap intent opens SplashActivity with the action, and the action is
        // also saved as pending info-needed in preferences.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("DATA_MISSING", open.getStringExtra("actions"));
        assertTrue(new PreferenceStore(app).containsInfoNeededAction("DATA_MISSING"));
        assertTrue(AppHost.idleUntil(() -> "DELIVERED".equals(message(id).get("deliveryStatus").getAsString())));

        AppHost.startWorkManager();
        // Launching the splash with that intent routes on to InfoNeededActivity with the
        // DATA_MISSING type.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        assertTrue(AppHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(InfoNeededActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NotificationType.DATA_MISSING, next.getSerializableExtra(TypeOfInfoNeeded.BUNDLE_KEY));
    }

    @Test
    public void silentSnifferPushReschedulesTheSnifferWithoutANotification() {
        // commit writes the preference synchronously, so it is in place before the push is
        // handled.
        new PreferenceStore(app).sharedPreferences.edit().putBoolean("USE_MY_PHONE", true).commit();
        EvoFireBaseMessagingService service = Robolectric.buildService(EvoFireBaseMessagingService.class).create().get();
        // A silent sniffer push must schedule two alarms and post no notification.
        service.onMessageReceived(push("silent", "true", "sniffer", "1"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(AppHost.idleUntil(() -> shadowOf(alarms).getScheduledAlarms().size() == 2));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /**
     * Activity that route passes to handleNotification and reads started activities from; the
     * routing test sets it before any route call.
     */
    private SettingActivity host;

    private Object route(NotificationType type) {
        // Dialog count before the call, so the dialog this call shows is the one at that index.
        int dialogs = ShadowDialog.getShownDialogs().size();
        FcmMessageHandler handler = FcmMessageHandler.getInstance();
        handler.notificationType = type;
        // getNextStartedActivity consumes the intent, so each call sees only what it started. When
        // nothing starts, the new dialog's class is returned; if no dialog appeared either, get
        // throws.
        handler.handleNotification(null, host, true);
        Intent started = shadowOf(host).getNextStartedActivity();
        return started != null ? started.getComponent().getClassName() : ShadowDialog.getShownDialogs().get(dialogs).getClass();
    }

    @Test
    public void eachNotificationTypeOpensItsScreenOrDialog() {
        // Expected outcome for each type: an activity class, compared by name because route
        // returns names, or a dialog class, compared as a class.
        Object[][] routes = {
                {NotificationType.LOG_EXERCISE, LogExerciseActivity.class}, {NotificationType.DASHBOARD, HomeActivity.class},
                {NotificationType.STRESS_HEART_RATE_LOG, HeartRateMonitorActivity.class}, {NotificationType.SLEEP_LOG, LogSleepActivity.class},
                {NotificationType.DAILY_RECAP_STRESS, GoalProgressActivity.class}, {NotificationType.WEEKLY_RECAP_SLEEP, WeeklySleepActivity.class},
                {NotificationType.WEEKLY_RECAP_STRESS, WeeklyStressActivity.class}, {NotificationType.WEEKLY_RECAP_EXERCISE, GoalProgressActivity.class},
                {NotificationType.WEEKLY_RECAP_STEPS, WeeklyStepsActivity.class}, {NotificationType.TRACKER_SELECTION, TrackerActivity.class},
                {NotificationType.TERMS_AND_CONDITIONS, TermsAndConditionsActivity.class}, {NotificationType.PLAN_READY, HomeActivity.class},
                {NotificationType.PSYCHOGRAPHIC_QUESTION, HomeActivity.class}, {NotificationType.DATA_ANOMALY, HomeActivity.class},
                {NotificationType.EXERCISE_GOAL_SUCCESS, GoalSuccessDialog.class}, {NotificationType.STEPS_GOAL_SUCCESS, StepGoalSuccessDialog.class},
                {NotificationType.SLEEP_SELF_QUALITY, RestSelfReportDialog.class}, {NotificationType.GOAL_FAIL, GoalFailedDialog.class},
                {NotificationType.NOTIFICATIONS, NotificationDialog.class},
        };
        host = Robolectric.setupActivity(SettingActivity.class);
        for (Object[] r : routes) {
            Object expected = r[1] instanceof Class && android.app.Activity.class.isAssignableFrom((Class<?>) r[1])
                    ? ((Class<?>) r[1]).getName() : r[1];
            // The type name labels a failing assertion.
            assertEquals(r[0].toString(), expected, route((NotificationType) r[0]));
        }
        // Once DATA_ANOMALY and MISSING_AUTH are pending info-needed actions, DATA_ANOMALY goes to
        // InfoNeededActivity instead of HomeActivity, and MISSING_AUTH to MissingFitBitAuth.
        new PreferenceStore(app).setInfoNeededActions(new ArrayList<>(Arrays.asList("DATA_ANOMALY", "MISSING_AUTH")));
        assertEquals(InfoNeededActivity.class.getName(), route(NotificationType.DATA_ANOMALY));
        assertEquals(MissingFitBitAuth.class.getName(), route(NotificationType.MISSING_AUTH));
    }

    @Test
    public void deviceTokenIsRegisteredOnceAndAgainWhenItChanges() {
        FirebaseInstanceId.getInstance().setToken("push-token-1");
        EvoFireBaseService service = Robolectric.buildService(EvoFireBaseService.class).create().get();
        // The first refresh stores the token locally and registers it on the server.
        service.onTokenRefresh();
        PreferenceStore prefs = new PreferenceStore(app);
        assertTrue(AppHost.idleUntil(() -> "push-token-1".equals(prefs.getFcmToken())));
        assertEquals("push-token-1", user.pushDevices.get(0).get("pnRegistrationToken").getAsString());

        // The server list is cleared and the same token refreshed: nothing may be registered
        // again.
        user.pushDevices.clear();
        service.onTokenRefresh();
        // The condition never holds, so this just runs the app for the full bound of 300 before
        // checking that no registration arrived.
        AppHost.idleUntil(() -> false, 300);
        assertTrue(user.pushDevices.isEmpty());

        // A new token must be stored and registered afresh.
        FirebaseInstanceId.getInstance().setToken("push-token-2");
        service.onTokenRefresh();
        assertTrue(AppHost.idleUntil(() -> "push-token-2".equals(prefs.getFcmToken())));
        assertEquals("push-token-2", user.pushDevices.get(0).get("pnRegistrationToken").getAsString());
    }

    @Test
    public void infoNeededAnswerIsSentAndCancelKeepsTheAction() {
        PreferenceStore prefs = new PreferenceStore(app);
        prefs.setInfoNeededActions(new ArrayList<>(Arrays.asList("SLEEP_DATA_FLAG")));
        Intent intent = new Intent(app, InfoNeededActivity.class).putExtra(TypeOfInfoNeeded.BUNDLE_KEY, NotificationType.SLEEP_DATA_FLAG);
        InfoNeededActivity cancelled = Robolectric.buildActivity(InfoNeededActivity.class, intent).setup().get();
        // Closing without answering finishes the screen and keeps SLEEP_DATA_FLAG pending.
        cancelled.findViewById(R.id.activity_info_needed_close).performClick();
        assertTrue(cancelled.isFinishing());
        assertTrue(prefs.containsInfoNeededAction("SLEEP_DATA_FLAG"));

        InfoNeededActivity screen = Robolectric.buildActivity(InfoNeededActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.activity_info_needed_response)).setText("I slept at a friend's");
        screen.findViewById(R.id.activity_info_needed_submit).performClick();
        assertTrue(AppHost.idleUntil(screen::isFinishing));
        // The last feedback the server received carries the typed response and the info-needed
        // code as screenCode.
        JsonObject sent = state.feedback.get(state.feedback.size() - 1);
        assertEquals("I slept at a friend's", sent.get("response").getAsString());
        assertEquals("SLEEP_DATA_FLAG", sent.get("screenCode").getAsString());
        // Submitting clears the action and goes to home.
        assertFalse(prefs.containsInfoNeededAction("SLEEP_DATA_FLAG"));
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingFitbitAuthReconnectsAndEndsAtConfirmation() {
        new PreferenceStore(app).setInfoNeededActions(new ArrayList<>(Arrays.asList("MISSING_AUTH")));
        MissingFitBitAuth screen = Robolectric.setupActivity(MissingFitBitAuth.class);
        android.view.View next = screen.findViewById(R.id.activity_missing_fitbit_auth_continue);
        // Continue stays disabled until the Fitbit button is tapped.
        assertFalse(next.isEnabled());
        screen.fitbitButton.performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        // Tapping continue clears the pending MISSING_AUTH action at once and starts the Fitbit
        // login screen.
        assertFalse(new PreferenceStore(app).containsInfoNeededAction("MISSING_AUTH"));

        android.app.Activity login = Robolectric.buildActivity(unnamed.FitbitLoginActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The login screen's WebView is the first child of its content view; the last URL it
        // loaded is the authorize page.
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        String authorize = shadowOf(page).getLastLoadedUrl();
        // The URL that accept builds from the authorize page and the code is handed to the page's
        // WebViewClient as its next navigation, which completes the sign-in.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, com.fitbit.authentication.FitbitSignInStandIn.accept(authorize, "4XYZ"));
        assertTrue(AppHost.idleUntil(screen::isFinishing));
        // After sign-in the missing-auth screen finishes and opens the confirmation, naming itself
        // in from.
        Intent confirmation = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals(MissingFitBitAuth.class.getName(), confirmation.getStringExtra("from"));
    }
}
