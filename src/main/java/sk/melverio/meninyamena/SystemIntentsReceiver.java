/*
 * Handles broadcast system intents: it logs the action, reschedules reminders, then schedules
 * name-day notifications or refreshes widgets depending on the action.
 */
package sk.melverio.meninyamena;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SystemIntentsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        FileLogger.log(context, intent.getAction() + " received");

        // naplanuje pripomienky
        ReminderScheduler.scheduleReminders(context, true);

        // notifikacia menin len ak je povolena
        if (NameDays.enabled && !intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean enabled = sharedPreferences.getBoolean("notifikacia_menin", NameDays.enabled);

            if (enabled) {
                NotificationScheduler.scheduleFromPreferences(context, true);
            }
        }

        // Only a date change refreshes the widgets.
        if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
            NameDayData.refreshWidgets(context);
        }
    }

}
