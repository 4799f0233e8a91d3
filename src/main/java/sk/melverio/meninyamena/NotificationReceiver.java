/*
 * Handles the notification alarm: once the configured time has passed and both switches are on, it
 * shows today's name-day notification, then reschedules the alarm and records a timestamp.
 */
package sk.melverio.meninyamena;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

@SuppressWarnings("deprecation")

public class NotificationReceiver extends BroadcastReceiver {

    @Override
   public void onReceive(Context context, Intent intent) {

       FileLogger.log(context, "NotifAlarm starts handling");

       PreferencesFragment.loadSettings(context);

       if (NameDays.enabled && PreferencesFragment.notificationsEnabled) {

           if (NameDayData.isTimePassed(PreferencesFragment.notifTime)) {

               // skip if today's notification was already sent
               if (!NameDayData.readNotifDate(context).equals(NameDays.todayDayMonth())) {

                   NameDayData nd = new NameDayData();
                   nd.showNotification(context);
                   nd.saveNotifDate(context, NameDays.todayDayMonth());
               }
           }
       }

       PreferenceManager.getDefaultSharedPreferences(context);
       // Reschedule if notifications are enabled
       if (PreferencesFragment.notificationsEnabled) {
           // Rescheduling happens on every receipt while notifications are enabled, whether or not
           // a notification went out.
           NotificationScheduler.scheduleFromPreferences(context, true);
           FileLogger.log(context, "NotifAlarm started");
       }

       PreferencesFragment.writeTimestamp(context, "notifalarm_lu");
   }
}
