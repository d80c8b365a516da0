/*
 * Turns incoming Firebase messages into system notifications, and later turns a chosen
 * notification type into a screen or dialog. onMessageReceived queues each message on one
 * background thread. There MessageTask reads the title and body, reports delivery, and, for a
 * non-silent message with a known "actions" type, posts a notification whose tap opens
 * SplashActivity carrying that type. For five info-needed types it also records the type in
 * PreferenceStore, and handleNotification later checks that list to choose between the info screen
 * and the home screen. handleNotification needs the notificationType field set beforehand and a
 * live activity to start screens from.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.dormelio.evo.GoalProgressActivity;
import com.dormelio.evo.HomeActivity;
import com.dormelio.evo.LibraryWebViewActivity;
import com.dormelio.evo.LogExerciseActivity;
import com.dormelio.evo.HeartRateMonitorActivity;
import com.dormelio.evo.LogSleepActivity;
import com.dormelio.evo.MissingFitBitAuth;
import com.dormelio.evo.R;
import com.dormelio.evo.SplashActivity;
import com.dormelio.evo.TermsAndConditionsActivity;
import com.dormelio.evo.TrackerActivity;
import com.dormelio.evo.WeeklyStepsActivity;
import com.dormelio.evo.feedback.activities.InfoNeededActivity;
import com.dormelio.evo.feedback.model.TypeOfInfoNeeded;
import com.dormelio.evo.retrofitlib.models.GetMessagesResponse;
import com.dormelio.evo.retrofitlib.models.PatchNotificationModel;
import com.dormelio.evo.sleep.ui.WeeklySleepActivity;
import com.dormelio.evo.stress.ui.WeeklyStressActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FcmMessageHandler {

    static final String TAG = FcmMessageHandler.class.getSimpleName();
    /**
     * The double-checked locking in getInstance relies on volatile to keep other threads from
     * seeing the reference before construction has finished.
     */
    private static volatile FcmMessageHandler instance = null;

    private Logger logger = LoggerFactory.getLogger(FcmMessageHandler.class);
    /**
     * A single background looper thread, so messages run one at a time in arrival order; it is
     * created here but only started by the first onMessageReceived.
     */
    private HandlerThread handlerThread = new HandlerThread("fcm", Process.THREAD_PRIORITY_BACKGROUND);

    private Handler handler;

    /**
     * Read by the switch in handleNotification; if it is still null there, switching on it throws
     * NullPointerException.
     */
    public NotificationType notificationType;

    public static FcmMessageHandler getInstance() {
        FcmMessageHandler rv = instance;
        if (rv == null) {
            synchronized (FcmMessageHandler.class) {
                rv = instance;
                if (rv == null) {
                    instance = rv = new FcmMessageHandler();
                }
            }
        }
        return rv;
    }

    /**
     * Rejects a second construction only after getInstance has stored the instance.
     */
    private FcmMessageHandler() {
        if (instance != null) {
            throw new RuntimeException("Reflection not allowed");
        }
    }

    /**
     * The intent is the one the activity was started with, and it is read only for the url of
     * LIBRARY_CONTENT_DETAIL and LEADER_BOARD. isFinish closes the calling activity after a new
     * screen starts; the dialog cases never finish it, since the dialog is shown on that activity.
     * Types without a case fall to default and do nothing.
     */
    public final void handleNotification(Intent intent, final Activity activity, boolean isFinish) {
        switch (notificationType) {
            case LOG_EXERCISE:
                Intent logExerciseIntent = new Intent(activity, LogExerciseActivity.class);
                // The type is passed on as its toString value under "notification_type"; several
                // cases below, such as heart rate, tracker and terms, send no such extra.
                logExerciseIntent.putExtra("notification_type", notificationType.toString());
                activity.startActivity(logExerciseIntent);
                if (isFinish) {
                    activity.finish();
                }
                break;
            case WELCOME_NOTIFICATION:
            case DASHBOARD:
                Intent homeIntent = new Intent(activity, HomeActivity.class);
                homeIntent.putExtra("notification_type", notificationType.toString());
                activity.startActivity(homeIntent);
                if (isFinish) {
                    activity.finish();
                }
                break;
            case EXERCISE_GOAL_SUCCESS:
                new GoalSuccessDialog(activity).show();
                break;
            case STEPS_GOAL_SUCCESS:
                new StepGoalSuccessDialog(activity).show();
                break;
            case SLEEP_GOAL_SUCCESS:
                new SleepGoalSuccessDialog(activity).show();
                break;
            case STRESS_GOAL_SUCCESS:
                new StressGoalSuccessDialog(activity).show();
                break;
            case STRESS_HEART_RATE_LOG:
                Intent heartRateIntent = new Intent(activity, HeartRateMonitorActivity.class);
                activity.startActivity(heartRateIntent);
                if (isFinish) {
                    activity.finish();
                }
                break;
            case SLEEP_LOG:
                Intent logSleepIntent = new Intent(activity, LogSleepActivity.class);
                logSleepIntent.putExtra("notification_type", notificationType.toString());
                activity.startActivity(logSleepIntent);
                if (isFinish) {
                    activity.finish();
                }
                break;
            case SLEEP_SELF_QUALITY:
                new RestSelfReportDialog(activity).show();
                break;
            case DAILY_RECAP_STRESS:
                // GoalProgressActivity is told which fragment to show by its class name under
                // "CLASS_NAME"; the weekly exercise recap below reuses it with the exercise
                // fragment.
                Intent getDetailsIntent = new Intent(activity, GoalProgressActivity.class);
                getDetailsIntent.putExtra("isFromNotification", true);
                getDetailsIntent.putExtra("CLASS_NAME", StressProgressFragment.class.getName());
                activity.startActivity(getDetailsIntent);
                if (isFinish) {
                    activity.finish();
                }
                break;
            case WEEKLY_RECAP_SLEEP:
                Intent weeklyRecapSleepIntent = new Intent(activity, WeeklySleepActivity.class);
                weeklyRecapSleepIntent.putExtra("notification_type", notificationType.toString());
                activity.startActivity(weeklyRecapSleepIntent);
                if (isFinish) {
                    activity.finish();
                }
                break;
            case WEEKLY_RECAP_STRESS:
                Intent weeklyRecapStressIntent = new Intent(activity, WeeklyStressActivity.class);
                weeklyRecapStressIntent.putExtra("notification_type", notificationType.toString());
                activity.startActivity(weeklyRecapStressIntent);
                if (isFinish) {
                    activity.finish();
                }
                break;
            case WEEKLY_RECAP_EXERCISE:
                Intent weeklyRecapIntent = new Intent(activity, GoalProgressActivity.class);
                weeklyRecapIntent.putExtra("CLASS_NAME", ExerciseProgressFragment.class.getName());
                weeklyRecapIntent.putExtra("notification_type", notificationType.toString());
                activity.startActivity(weeklyRecapIntent);
                if (isFinish) {
                    activity.finish();
                }
                break;
            case TRACKER_SELECTION:
                Intent trackerIntent = new Intent(activity, TrackerActivity.class);
                // Here "CLASS_NAME" names HomeActivity rather than a fragment.
                trackerIntent.putExtra("CLASS_NAME", HomeActivity.class.getName());
                activity.startActivity(trackerIntent);
                if (isFinish) {
                    activity.finish();
                }
                break;
            case WEEKLY_RECAP_STEPS:
                Intent weeklyRecapStepsIntent = new Intent(activity, WeeklyStepsActivity.class);
                weeklyRecapStepsIntent.putExtra("notification_type", notificationType.toString());
                activity.startActivity(weeklyRecapStepsIntent);
                if (isFinish) {
                    activity.finish();
                }
                break;
            // The four info-needed cases below are identical apart from the type. The action is in
            // the stored list only if MessageTask recorded it on receipt and it was not removed
            // since. When it is present the user gets InfoNeededActivity with the enum itself as a
            // Serializable extra; otherwise the home screen opens with a thanks toast.
            case DATA_ANOMALY:
                if (new PreferenceStore(activity).containsInfoNeededAction(notificationType.toString())) {
                    Intent infoNeededIntent = new Intent(activity, InfoNeededActivity.class);
                    infoNeededIntent.putExtra(TypeOfInfoNeeded.BUNDLE_KEY, notificationType);
                    activity.startActivity(infoNeededIntent);
                } else {
                    activity.startActivity(new Intent(activity, HomeActivity.class));
                    Toast.makeText(activity, activity.getString(R.string.msg_thanks_for_input), Toast.LENGTH_SHORT).show();
                }
                if (isFinish) {
                    activity.finish();
                }
                break;
            case STRESS_HIGH_WARNING:
                if (new PreferenceStore(activity).containsInfoNeededAction(notificationType.toString())) {
                    Intent infoNeededIntent = new Intent(activity, InfoNeededActivity.class);
                    infoNeededIntent.putExtra(TypeOfInfoNeeded.BUNDLE_KEY, notificationType);
                    activity.startActivity(infoNeededIntent);
                } else {
                    activity.startActivity(new Intent(activity, HomeActivity.class));
                    Toast.makeText(activity, activity.getString(R.string.msg_thanks_for_input), Toast.LENGTH_SHORT).show();
                }
                if (isFinish) {
                    activity.finish();
                }
                break;
            case SLEEP_DATA_FLAG:
                if (new PreferenceStore(activity).containsInfoNeededAction(notificationType.toString())) {
                    Intent infoNeededIntent = new Intent(activity, InfoNeededActivity.class);
                    infoNeededIntent.putExtra(TypeOfInfoNeeded.BUNDLE_KEY, notificationType);
                    activity.startActivity(infoNeededIntent);
                } else {
                    activity.startActivity(new Intent(activity, HomeActivity.class));
                    Toast.makeText(activity, activity.getString(R.string.msg_thanks_for_input), Toast.LENGTH_SHORT).show();
                }
                if (isFinish) {
                    activity.finish();
                }
                break;

            case DATA_MISSING:
                if (new PreferenceStore(activity).containsInfoNeededAction(notificationType.toString())) {
                    Intent infoNeededIntent = new Intent(activity, InfoNeededActivity.class);
                    infoNeededIntent.putExtra(TypeOfInfoNeeded.BUNDLE_KEY, notificationType);
                    activity.startActivity(infoNeededIntent);
                } else {
                    activity.startActivity(new Intent(activity, HomeActivity.class));
                    Toast.makeText(activity, activity.getString(R.string.msg_thanks_for_input), Toast.LENGTH_SHORT).show();
                }
                if (isFinish) {
                    activity.finish();
                }
                break;
            // This is the same stored-list check, but a stored entry leads to MissingFitBitAuth
            // and the enum is not passed along.
            case MISSING_AUTH:
                if (new PreferenceStore(activity).containsInfoNeededAction(notificationType.toString()))
                    activity.startActivity(new Intent(activity, MissingFitBitAuth.class));
                else {
                    activity.startActivity(new Intent(activity, HomeActivity.class));
                    Toast.makeText(activity, activity.getString(R.string.msg_thanks_for_input), Toast.LENGTH_SHORT).show();
                }
                if (isFinish) {
                    activity.finish();
                }
                break;
            case GOAL_FAIL:
                new GoalFailedDialog(activity).show();
                break;
            case TERMS_AND_CONDITIONS:
                Intent tncIntent = new Intent(activity, TermsAndConditionsActivity.class);
                tncIntent.putExtra("TNCFrom.EXTRA_KEY_NAME", TermsAndConditionsActivity.TncFrom.NOTIFICATION);
                activity.startActivity(tncIntent);
                if (isFinish) {
                    activity.finish();
                }
                break;
            case UPGRADE_APP_VERSION:
                CommonUtils.openPlayStore(activity);
                if (isFinish) {
                    activity.finish();
                }
                break;
            case NOTIFICATIONS:
                new NotificationDialog(activity, true).show();
                break;
            case LIBRARY_CONTENT_DETAIL:
            case LEADER_BOARD:
                // Without a starting intent there is no url, so only a log line is written and the
                // activity stays open even when isFinish is true.
                if (intent != null) {
                    // The url extra may itself be missing, in which case null is saved and passed
                    // on.
                    final String URL = intent.getStringExtra("url");

                    if (notificationType == NotificationType.LEADER_BOARD) {
                        // Only LEADER_BOARD stores the url in the saved user profile before
                        // opening it.
                        PreferenceStore preferenceStore = new PreferenceStore(activity);
                        UserProfile userProfile = preferenceStore.getUserData();
                        userProfile.leaderboardLink = URL;
                        UserProfile.save(activity, userProfile);
                    }

                    Intent detailIntent = new Intent(activity, LibraryWebViewActivity.class);
                    detailIntent.putExtra("url", URL);
                    // Building a task stack adds the parent activities declared for
                    // LibraryWebViewActivity, so back from the page leads to its declared parent;
                    // the stack is launched by sending a PendingIntent rather than by
                    // startActivity.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
                    stackBuilder.addNextIntentWithParentStack(detailIntent);
                    PendingIntent resultPendingIntent =
                            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
                    try {
                        resultPendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                    if (isFinish) {
                        activity.finish();
                    }
                } else {
                    logger.info("Can not get url for " + notificationType.name() + " type since startingIntent == null");
                }
                break;
            case PSYCHOGRAPHIC_QUESTION:
                Intent homeIntentIntermediate = new Intent(activity, HomeActivity.class);
                homeIntentIntermediate.putExtra("notification_type", notificationType.toString());
                // This case differs from PLAN_READY only by the "isIntermediate" flag.
                homeIntentIntermediate.putExtra("isIntermediate", true);
                activity.startActivity(homeIntentIntermediate);
                if (isFinish) {
                    activity.finish();
                }
                break;
            case PLAN_READY:
                Intent homeIntentNegotiate = new Intent(activity, HomeActivity.class);
                homeIntentNegotiate.putExtra("notification_type", notificationType.toString());
                activity.startActivity(homeIntentNegotiate);
                if (isFinish) {
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Synchronized so two concurrent first calls cannot both start the thread or create two
     * handlers. getLooper blocks until the started thread has prepared its looper, so the handler
     * is never built on a null looper.
     */
    public final synchronized void onMessageReceived(Context context, RemoteMessage remoteMessage) {

        if (!handlerThread.isAlive()) {
            handlerThread.start();
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }
        // Returns at once; the message is processed later on the background thread.
        handler.post(new MessageTask(context, remoteMessage));
    }

    final class MessageTask implements Runnable {

        /**
         * The context is kept until the task runs, and is then used for preferences, the API call
         * and posting the notification.
         */
        private Context context;
        private RemoteMessage message;

        public MessageTask(Context context, RemoteMessage message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public final void run() {
            Map<String, String> extraParames = new HashMap<>();

            // Rebuilds the notification part from the raw bundle when the parsed field is empty
            // but the bundle still carries notification keys, so such messages are not treated as
            // data-only.
            if (message.notification == null && NotificationBundleUtils.hasNotification(message.bundle)) {
                message.notification = new RemoteMessage.RemoteNotification(message.bundle);
            }
            RemoteMessage.RemoteNotification remoteNotification = message.notification;
            Map<String, String> data = message.getData();

            // Get messageId
            String messageId = message.bundle.getString("google.message_id");
            // Falls back to the "message_id" key when the Google-prefixed one is absent; the id is
            // used only for logging.
            if (messageId == null) {
                messageId = message.bundle.getString("message_id");
            }

            logger.debug("onMessageReceived messageId : " + messageId);
            final String title, body;
            if (remoteNotification == null) {
                logger.debug("remoteMessage.getNotification() == null");
            }

            if (data.isEmpty()) {
                logger.debug("remoteMessage.getData().isEmpty() == true");
            }

            for (Map.Entry<String, String> entry : data.entrySet()) {
                logger.debug(String.format("Key : %s; Value : %s", entry.getKey(), entry.getValue()));
            }

            // A message with neither a notification part nor data ends here with only a log line.
            if (remoteNotification == null && data.isEmpty()) {
                logger.debug("nothing to display in notification");
            } else {
                // Data-only messages take title and body from "notificationTitle" and
                // "notificationBody"; either one is null when its key is absent.
                if (remoteNotification == null) {
                    title = data.get("notificationTitle");
                    body = data.get("notificationBody");
                } else {
                    title = remoteNotification.title;
                    body = remoteNotification.body;
                }

                // This "messageId" data key is separate from the transport id above; when it is
                // non-empty the server is told the message was DELIVERED. All four callbacks are
                // empty, so the outcome is neither logged nor retried.
                String messageIdForPatch = data.get("messageId");
                if (!TextUtils.isEmpty(messageIdForPatch)){
                    logger.debug("messageIdForPatch : " + messageIdForPatch);
                    ApiRepository apiRepository = new ApiRepository(context);
                    apiRepository.patchMessageFromPushNotification(new PatchNotificationModel("DELIVERED"), messageIdForPatch, new MessagesSyncCallback() {
                        @Override
                        public void onMessages(List<GetMessagesResponse> messages) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onWarning(String error) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }

                // Boolean.valueOf is true only for "true" in any letter case, so "TRUE" makes the
                // message silent, while "1", "yes" or a missing key do not.
                final boolean isSilentNotification = data.containsKey("silent") ? Boolean.valueOf(data.get("silent")).booleanValue() : false;
                // A silent message never posts a notification; only one that also has a "sniffer"
                // key schedules the sniffer alarms, and any other silent message ends here.
                if (isSilentNotification) {
                    // silent notification
                    if (data.containsKey("sniffer")) {
                        logger.debug("isSilentNotification : " + isSilentNotification);
                        SnifferAlarmScheduler.getInstance().scheduleSnifferAlarms(context);
                    }
                } else {
                    // The tap restarts the app at SplashActivity: NEW_TASK with CLEAR_TASK clears
                    // whatever task the app had, and the notification type travels along under
                    // "actions".
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    NotificationType notificationType;
                    // Without an "actions" key nothing is shown, because the else branch returns.
                    // valueOf is exact and case-sensitive, so "dashboard" or an unknown name
                    // throws, is caught, and the message is dropped after delivery was already
                    // reported above.
                    if (data.containsKey("actions")) {
                        try {
                            notificationType = NotificationType.valueOf(data.get("actions"));
                        } catch (Exception e) {
                            logger.error("Invalid type", e);
                            return;
                        }

                        intent.putExtra("actions", notificationType.name());

                        switch (notificationType) {
                            case LIBRARY_CONTENT_DETAIL:
                            case LEADER_BOARD:
                                // These two types carry their page address from the data under
                                // "url", which handleNotification reads back from the starting
                                // intent.
                                intent.putExtra("url", data.get("url"));
                                break;
                            case DATA_ANOMALY:
                            case DATA_MISSING:
                            case SLEEP_DATA_FLAG:
                            case STRESS_HIGH_WARNING:
                            case MISSING_AUTH:
                                // Each of the five info-needed types is added to the stored list
                                // once; a repeat of the same type finds it already present and
                                // leaves the list unchanged.
                                PreferenceStore preferenceStore = new PreferenceStore(context);
                                if (!preferenceStore.containsInfoNeededAction(notificationType.name())) {
                                    String action = notificationType.name();
                                    List<String> actions = preferenceStore.getInfoNeededActions();
                                    actions.add(action);
                                    preferenceStore.setInfoNeededActions(actions);
                                }
                                break;
                        }

                        // The type's code is the request code. With FLAG_UPDATE_CURRENT, a later
                        // message of the same type replaces the extras of the earlier
                        // PendingIntent, and FLAG_ONE_SHOT lets it launch only once.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationType.code,
                                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        // On Android 8 and later the notification goes to channel "general" and is
                        // not shown unless that channel exists.
                        NotificationCompat.Builder notificationBuilder =
                                new NotificationCompat.Builder(context, "general")
                                        .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.evo_icon_white : R.mipmap.evo_icon)
                                        .setContentTitle(title)
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                                        .setContentText(body)
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setContentIntent(pendingIntent);

                        NotificationManager notificationManager =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        // The type's code is also the notification id, so a new message of the
                        // same type replaces the one still in the tray; two DASHBOARD messages
                        // leave one notification.
                        notificationManager.notify(notificationType.code /* ID of notification */, notificationBuilder.build());
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Clears every notification this app has posted, not only those from this class.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
