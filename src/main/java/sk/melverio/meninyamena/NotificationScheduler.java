/*
 * Arms or cancels the daily name-day notification alarm that broadcasts to NotificationReceiver.
 * Both public entry points do nothing when NameDays.enabled is false. Otherwise applySchedule
 * either sets a one-shot wake-up alarm for the next occurrence of an HH:mm time, choosing the
 * AlarmManager call by Android version, or cancels the existing alarm, and it logs what it did
 * through FileLogger. Every call builds the same PendingIntent (request code 0, same intent), so
 * there is at most one such alarm and isScheduled can find it.
 */
package sk.melverio.meninyamena;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NotificationScheduler {

    public static String formatTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Day.month.year with a 24-hour clock in the device's default time zone, used here for log
        // text.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        return format.format(calendar.getTime());
    }

    public static boolean isScheduled(Context context) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches this
        // intent and request code 0. A non-null result therefore means one is still registered
        // from an earlier applySchedule.
        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(),
                0, intent, PendingIntent.FLAG_NO_CREATE);
        if (sender != null) {
            return true;
        }
        return false;
    } // endof isScheduled

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void setAlarmApi16(AlarmManager alarmManager, int type, long timeMillis, PendingIntent pendingIntent) {
        // Below API 19, plain set fires at the requested time.
        alarmManager.set(type, timeMillis, pendingIntent);
    } // endof setAlarmApi16

    // API 19+
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setAlarmApi19(AlarmManager alarmManager, int type, long timeMillis, PendingIntent pendingIntent) {
        // From API 19 plain set may be deferred by the system, so setExact keeps the requested
        // time.
        alarmManager.setExact(type, timeMillis, pendingIntent);
    } // endof setAlarmApi19

    @TargetApi(Build.VERSION_CODES.M)
    private static void setAlarmApi23(AlarmManager alarmManager, int type, long timeMillis, PendingIntent pendingIntent) {
        // From API 23, exact alarms are also held back in Doze unless set with AllowWhileIdle.
        alarmManager.setExactAndAllowWhileIdle(type, timeMillis, pendingIntent);
    } // endof setAlarmApi23

    public static void scheduleFromPreferences(Context context, boolean restarted) {
        if (!NameDays.enabled) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The time is stored as "HH:mm", defaulting to 08:00. The on-off switch defaults to
        // NameDays.enabled, which is true once the check above has passed.
        String notificationTime = preferences.getString("cas_notifikacie", "08:00");
        boolean notificationActivated = preferences.getBoolean("notifikacia_menin", NameDays.enabled);
        applySchedule(context, restarted, notificationTime, notificationActivated);
    } // endof scheduleFromPreferences

    public static void schedule(Context context, boolean restarted, String notificationTime, boolean notificationActivated) {
        if (!NameDays.enabled) {
            return;
        }
        applySchedule(context, restarted, notificationTime, notificationActivated);
    } // endof schedule

    private static void applySchedule(Context context, boolean restarted,
                                      String notificationTime, boolean notificationActivated) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationReceiver.class);
        PendingIntent pendingIntent;
        String text; // log entry
        // An alarm is armed only when restarted and notificationActivated are both true; every
        // other combination cancels the current one.
        if ((restarted) && (notificationActivated)) {
            // FLAG_UPDATE_CURRENT reuses the matching PendingIntent, so the new alarm replaces any
            // earlier one instead of adding a second.
            pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            long triggerTimeInMillis = nextTriggerMillis(notificationTime);
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion < Build.VERSION_CODES.KITKAT) {
                setAlarmApi16(alarmManager, AlarmManager.RTC_WAKEUP, triggerTimeInMillis, pendingIntent);
                text = "NotifAlarm set to " + formatTime(triggerTimeInMillis) + " (API16)";
            } else if (sdkVersion < Build.VERSION_CODES.M) {
                setAlarmApi19(alarmManager, AlarmManager.RTC_WAKEUP, triggerTimeInMillis, pendingIntent);
                text = "NotifAlarm set to " + formatTime(triggerTimeInMillis) + " (API19)";
            } else {
                setAlarmApi23(alarmManager, AlarmManager.RTC_WAKEUP, triggerTimeInMillis, pendingIntent);
                text = "NotifAlarm set to " + formatTime(triggerTimeInMillis) + " (API23)";
            }
        } else {
            if (!isScheduled(context)) {
                // With nothing to cancel, the method returns without writing a log entry.
                return;
            }
            pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Both the alarm and the PendingIntent are cancelled, so a later isScheduled returns
            // false.
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
            text = "NotifAlarm stopped";
        }
        FileLogger.log(context, text);
    } // endof applySchedule

    private static long nextTriggerMillis(String timeOfDay) {
        int hours, minutes;
        try {
            // Hours come from characters 0–1 and minutes from characters 3–4, so "07:30" gives 7
            // and 30; a shorter or non-numeric string falls back to 08:00.
            hours = Integer.parseInt(timeOfDay.substring(0, 2));
            minutes = Integer.parseInt(timeOfDay.substring(3, 5));
        } catch (Throwable e) {
            hours = 8;
            minutes = 0;
        }
        Calendar trigger = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        trigger.set(Calendar.HOUR_OF_DAY, hours);
        trigger.set(Calendar.MINUTE, minutes);
        trigger.set(Calendar.SECOND, 0);
        trigger.set(Calendar.MILLISECOND, 0);
        long triggerTime = trigger.getTimeInMillis();
        // Today's time is kept only if it is at least five seconds ahead. At 09:00, "08:00" yields
        // tomorrow at 08:00; at 07:59:57 it also yields tomorrow, because only three seconds
        // remain.
        if (triggerTime < (now.getTimeInMillis() + 5000)) {
            trigger.add(Calendar.DATE, 1); // next day
            triggerTime = trigger.getTimeInMillis();
        }
        return triggerTime;
    } // endof nextTriggerMillis
  
} // endof class NotificationScheduler
