/*
 * Schedules and cancels two exact wake-up alarms that broadcast to the sniffer start and end
 * receivers, one at 21:00 and one at the next 08:00. scheduleSnifferAlarms first checks a resource
 * flag and the stored use-my-phone preference, and cancels both alarms through cancelSnifferAlarms
 * when either is off. hasPendingIntent detects existing alarms by looking up the same request code
 * and intent without creating one, so a repeated call leaves a scheduled pair alone. isDaytime is
 * an independent clock check over the same 08:00 to 21:00 window.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.AlarmManagerCompat;

import com.dormelio.evo.R;
import com.dormelio.evo.sleep.sniffer.SnifferEndBroadcastReceiver;
import com.dormelio.evo.sleep.sniffer.SnifferStartBroadcastReceiver;

import org.joda.time.DateTime;
import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnifferAlarmScheduler {
    private static final String TAG = SnifferAlarmScheduler.class.getSimpleName();

    private Logger logger = LoggerFactory.getLogger(SnifferAlarmScheduler.class);

    private static SnifferAlarmScheduler instance;

    private SnifferAlarmScheduler() {}

    public static SnifferAlarmScheduler getInstance() {
        if (instance == null) {
            instance = new SnifferAlarmScheduler();
        }

        return instance;
    }

    private void log(String text) {
        logger.debug(text);
    }

    public final void cancelSnifferAlarms(Context context) {
        log("cancelSnifferAlarms");
        // Without an AlarmManager nothing is cancelled and the call only logs.
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            log("strangely alarm manager is null, can not cancel sniffer alarm");
        }
        else {
            Intent snifferStartIntent = new Intent(context, SnifferStartBroadcastReceiver.class);
            Intent snifferEndIntent = new Intent(context, SnifferEndBroadcastReceiver.class);

            // FLAG_NO_CREATE returns the existing PendingIntent for the same receiver and request
            // code 0, or null when none was registered, so cancelling never creates a new one.
            PendingIntent snifferStartPendingIntent = PendingIntent.getBroadcast(context, 0, snifferStartIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent snifferEndPendingIntent = PendingIntent.getBroadcast(context, 0, snifferEndIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

            if (snifferStartPendingIntent != null) {
                log("Cancelling pending alarms for sniffer start");
                // Both the alarm and the PendingIntent are cancelled, so a later hasPendingIntent
                // lookup returns false and scheduling starts over.
                alarmManager.cancel(snifferStartPendingIntent);
                snifferStartPendingIntent.cancel();
            }
            else {
                log("Found no pending intent While cancelling sniffer start");
            }
            if (snifferEndPendingIntent != null) {
                log("Cancelling pending alarms for sniffer end");
                alarmManager.cancel(snifferEndPendingIntent);
                snifferEndPendingIntent.cancel();
            }
            else {
                log("Found no pending intent While cancelling sniffer end");
            }
        }
    }

    public static boolean isDaytime() {
        DateTime now = new DateTime();
        int hourOfDay = now.getHourOfDay();
        // Night is 21:00 to 07:59; for example hour 21 and hour 7 give false, hour 8 and hour 20
        // give true.
        boolean isNightTime = hourOfDay >= 21 || hourOfDay < 8;
        return !isNightTime;
    }

    @SuppressLint("NewApi")
    public final void scheduleSnifferAlarms(Context context) {
        log("scheduleSnifferTriggers");
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null) {
            log("Strangely alarm manager is null");
        }
        else {
            Intent snifferStartIntent = new Intent(context, SnifferStartBroadcastReceiver.class);
            Intent snifferEndIntent = new Intent(context, SnifferEndBroadcastReceiver.class);

            // Monitoring requires both this configuration flag and the preference below; switching
            // either off removes any alarms already set.
            boolean snifferSleepMonitoringEnabled = context.getResources().getBoolean(R.bool.snifferSleepMonitoringEnabled);

            if (!snifferSleepMonitoringEnabled) {
                log("Sniffer not enabled in the configuration");
                cancelSnifferAlarms(context);
            }
            else if (!new PreferenceStore(context).isUseMyPhone()) {
                log("Sniffer wont process since user permission for sensor has been removed or not given");
                cancelSnifferAlarms(context);
            }
            else {
                boolean startScheduled = hasPendingIntent(snifferStartIntent, context);
                boolean endScheduled = hasPendingIntent(snifferEndIntent, context);
                // If only one of the pair exists, both are rebuilt, and FLAG_UPDATE_CURRENT reuses
                // the existing PendingIntent, so setting its alarm again replaces the old time.
                if (startScheduled && endScheduled) {
                    log("Start and end broadcast already scheduled");
                }
                else {
                    PendingIntent snifferStartPendingIntent = PendingIntent.getBroadcast(context, 0, snifferStartIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    PendingIntent snifferEndPendingIntent = PendingIntent.getBroadcast(context, 0, snifferEndIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    // Trigger sniffer start at 9PM
                    DateTime snifferStartDateTime = (new DateTime()).withTime(21, 0, 0, 0);

                    // The start stays at 21:00 today, which is still ahead before 21:00; once that
                    // time has passed AlarmManager fires the alarm straight away.

                    log("About to schedule sniffer start at " + snifferStartDateTime.toString("dd-MM-yyyy hh:mm:ss a"));
                    // setExactAndAllowWhileIdle lets the alarm fire at the exact time even in the
                    // device's idle mode; RTC_WAKEUP uses wall-clock time and wakes the device.
                    AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, snifferStartDateTime.getMillis(), snifferStartPendingIntent);

                    // Trigger sniffer end at 8AM
                    DateTime snifferEndDateTime = (new DateTime());
                    DateTimeFieldType fieldType = DateTimeFieldType.hourOfDay();
                    if (fieldType == null) {
                        throw new IllegalArgumentException("The DateTimeFieldType must not be null");
                    } else {
                        DateTimeField hourField = fieldType.getField(snifferEndDateTime.getChronology());
                        // The hour is read in the DateTime's own chronology and time zone, the
                        // same value getHourOfDay gives.
                        int hour = hourField.get(snifferEndDateTime.getMillis());
                        // From 08:00 on, today's 08:00 has passed: the end is 08:00 tomorrow
                        if(hour >= 8){
                            snifferEndDateTime = snifferEndDateTime.plusDays(1).withTime(8, 0, 0, 0);
                        }else if(hour < 8){
                            snifferEndDateTime = snifferEndDateTime.withTime(8, 0, 0, 0);
                        }
                    }
                    long endTime = snifferEndDateTime.getMillis();

                    log("About to schedule sniffer end at " + (new DateTime(endTime)).toString("dd-MM-yyyy hh:mm:ss a"));
                    AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, endTime, snifferEndPendingIntent);

                }
            }
        }
    }

    private static boolean hasPendingIntent(Intent intent, Context context) {
        // Matches by the intent's target receiver and request code 0, so the start and end intents
        // are told apart by their receiver classes.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
    }
}
