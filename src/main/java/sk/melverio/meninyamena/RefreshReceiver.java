/*
 * Handles the refresh broadcast: it reloads settings, posts at most one name-day notification per
 * day once the configured notification time has passed, refreshes the widgets, and records the
 * "forcedrefresh_lu" timestamp that the feedback report shows as RALast.
 */
package sk.melverio.meninyamena;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefreshReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
      {
        FileLogger.log (context, "RefreshAlarm starts handling");
        try
          {
            PreferencesFragment.loadSettings(context);

            NameDays namedays = new NameDays ();
            // The saved notification date is compared with today's month-day and overwritten after
            // showing, so later broadcasts on the same day skip the notification.
            if (NameDays.enabled)
              if (PreferencesFragment.notificationsEnabled && NameDayData.isTimePassed(PreferencesFragment.notifTime))
                if (!NameDayData.readNotifDate (context).equals (namedays.todayMonthDay ()))
                  {
                    NameDayData data = new NameDayData ();
                    data.showNotification (context);
                    data.saveNotifDate (context, namedays.todayMonthDay ());
                  }

            NameDayData.refreshWidgets (context);
            NameDayData.refreshMyslienkyWidget (context);
            PreferencesFragment.writeTimestamp (context, "forcedrefresh_lu");
          }
        catch (Exception e)
          {
            // Any exception is logged; widget refresh and the timestamp are skipped if the failure
            // happens before them.
            FileLogger.log (context, "RefreshAlarm starts handlingException: " + e.getLocalizedMessage ());
          }
      }
  }
