package sk.melverio.meninyamena;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * The repeating refresh alarm that fires RefreshReceiver (widget refresh and the fallback
 * name-day notification). Its request code 1 sits beside NotificationScheduler's 0.
 */
public class ReminderScheduler {

    private static final int REQUEST_CODE = 1;

    /**
     * FLAG_NO_CREATE returns null instead of creating a PendingIntent, so this only detects an
     * alarm already set for RefreshReceiver.
     */
    public static boolean isActive(Context context) {
        Intent intent = new Intent(context, RefreshReceiver.class);
        return PendingIntent.getBroadcast(context.getApplicationContext(),
                REQUEST_CODE, intent, PendingIntent.FLAG_NO_CREATE) != null;
    } // endof isActive

    /**
     * true sets (or replaces) the hourly alarm, starting at the next full hour; false cancels it.
     */
    public static void scheduleReminders(Context context, boolean restarted) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, RefreshReceiver.class);
        String text; // log entry
        if (restarted) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                    REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Calendar trigger = Calendar.getInstance();
            trigger.set(Calendar.MINUTE, 0);
            trigger.set(Calendar.SECOND, 0);
            trigger.set(Calendar.MILLISECOND, 0);
            trigger.add(Calendar.HOUR_OF_DAY, 1); // next full hour
            alarmManager.setInexactRepeating(AlarmManager.RTC, trigger.getTimeInMillis(),
                    AlarmManager.INTERVAL_HOUR, pendingIntent);
            text = "RefreshAlarm set to " + NotificationScheduler.formatTime(trigger.getTimeInMillis());
        } else {
            if (!isActive(context)) {
                return;
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                    REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
            text = "RefreshAlarm stopped";
        }
        FileLogger.log(context, text);
    } // endof scheduleReminders

} // endof class ReminderScheduler
