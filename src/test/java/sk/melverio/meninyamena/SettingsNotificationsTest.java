/*
 * Robolectric tests for the daily name-day notification alarm and the repeating refresh alarm.
 * They set the notification switch and time through the SettingsPreferencesTest helpers and find
 * scheduled alarms in the ShadowAlarmManager. An alarm is fired by creating its target receiver by
 * reflection and calling onReceive directly. The day already notified is read back from the
 * private file "notifikacia.txt", and the widgets refreshed from the broadcasts Robolectric
 * recorded. NameDays.enabled is turned on before every test and off after it, because the flag is
 * static and shared with other test classes.
 */
package sk.melverio.meninyamena;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The name-day notification alarm, the refresh alarm and the receivers they and the system fire. */
@RunWith(RobolectricTestRunner.class)
public class SettingsNotificationsTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        NameDays.enabled = true;
        PreferencesFragment.loadSettings(app);
    }

    @After
    public void tearDown() {
        NameDays.enabled = false;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent targets the given receiver, matched by
     * full class name, or null if none; callers then fail with NullPointerException rather than an
     * assertion.
     */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) return a;
        return null;
    }

    /** Delivers what the alarm manager would send when the alarm goes off. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // The saved intent's component names the receiver, which is built with its no-argument
        // constructor so that onReceive runs synchronously; the looper is then drained of anything
        // it posted.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        ((android.content.BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance()).onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the components of broadcasts with the widget refresh action and strips the package
     * prefix, so entries read like ".MeninyAMenaAppWidgetMalyProvider". The recorded list grows
     * until clearBroadcastIntents is called.
     */
    private List<String> refreshedProviders() {
        List<String> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("android.appwidget.action.REFRESH".equals(i.getAction())) out.add(i.getComponent().getClassName().replace("sk.melverio.meninyamena", ""));
        return out;
    }

    /**
     * Reads only the first line of the file; a missing file makes openFileInput throw.
     */
    private String notifiedDay() throws Exception {
        BufferedReader r = new BufferedReader(new InputStreamReader(app.openFileInput("notifikacia.txt")));
        String s = r.readLine();
        r.close();
        return s;
    }

    @Test
    public void notificationSwitchSetsTheDailyAlarmAtItsTimeAndCancelsIt() {
        PreferencesActivity a = SettingsPreferencesTest.open(app).get();
        // Switching on with no stored time schedules the next 8:00, which the last check shows
        // lies in the future.
        SettingsPreferencesTest.choose(SettingsPreferencesTest.pref(a, "notifikacia_menin"), true);
        assertTrue(NotificationScheduler.isScheduled(app));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarmFor(NotificationReceiver.class).triggerAtTime);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());

        SettingsPreferencesTest.choose(SettingsPreferencesTest.pref(a, "notifikacia_menin"), false);
        assertFalse(NotificationScheduler.isScheduled(app));
    }

    @Test
    public void newNotificationTimeIsStoredRescheduledAndClearsTheNotifiedDay() throws Exception {
        // The switch is on beforehand so the time change reschedules an existing alarm.
        prefs.edit().putBoolean("notifikacia_menin", true).commit();
        PreferencesActivity a = SettingsPreferencesTest.open(app).get();
        SettingsPreferencesTest.click(SettingsPreferencesTest.pref(a, "cas_notifikacie"));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button runs the settings' time listener, the same
        // path a user confirmation takes.
        picker.updateTime(6, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The time is stored zero-padded as "HH:mm" and begins the summary; the alarm moves to it
        // and the notified day is reset to "00.00.".
        assertEquals("06:45", prefs.getString("cas_notifikacie", null));
        assertTrue(SettingsPreferencesTest.pref(a, "cas_notifikacie").getSummary().toString().startsWith("06:45"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarmFor(NotificationReceiver.class).triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        assertEquals("00.00.", notifiedDay());
    }

    @Test
    public void notificationAlarmShowsTheNotificationOnceADayAndReschedules() throws Exception {
        prefs.edit().putBoolean("notifikacia_menin", true).putString("cas_notifikacie", "00:00").commit();
        // The alarm is set from the stored switch and time so alarmFor can find it.
        NotificationScheduler.scheduleFromPreferences(app, true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The first firing shows one notification, records today as the notified day, stores a
        // nonzero "notifalarm_lu" and sets the alarm again.
        fire(alarmFor(NotificationReceiver.class));
        assertEquals(1, shadowOf(nm).size());
        assertEquals(NameDays.todayDayMonth(), notifiedDay());
        assertNotEquals(0L, PreferencesFragment.readLong(app, "notifalarm_lu"));
        assertTrue(NotificationScheduler.isScheduled(app));

        // With today already recorded, a second firing and a refresh on the same day show nothing.
        nm.cancelAll();
        fire(alarmFor(NotificationReceiver.class));
        new RefreshReceiver().onReceive(app, new Intent(app, RefreshReceiver.class));
        assertEquals(0, shadowOf(nm).size());

        // the refresh alarm shows a notification the notification alarm missed
        new NameDayData().saveNotifDate(app, "00.00.");
        // Resetting the stored day to "00.00." makes the refresh receiver treat today as not yet
        // notified.
        new RefreshReceiver().onReceive(app, new Intent(app, RefreshReceiver.class));
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void appStartSetsTheRefreshAlarmWhichRefreshesTheWidgets() throws Exception {
        // The flag is cleared here, overriding setUp, and the refresh alarm must not be active
        // before the app starts.
        NameDays.enabled = false;
        assertFalse(ReminderScheduler.isActive(app));
        StartApp.Host.install(app);
        Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The refresh alarm appears only after MainActivity starts, so the loop polls up to 400
        // times, draining the looper and sleeping 25 ms each, about ten seconds at most.
        for (int i = 0; i < 400 && !ReminderScheduler.isActive(app); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(ReminderScheduler.isActive(app));
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(RefreshReceiver.class);
        // The refresh alarm repeats hourly.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);

        // Firing it sends refresh broadcasts that include the two providers checked and stores a
        // nonzero "forcedrefresh_lu".
        fire(alarm);
        List<String> refreshed = refreshedProviders();
        assertTrue(refreshed.toString(), refreshed.contains(".MeninyAMenaAppWidgetMalyProvider"));
        assertTrue(refreshed.toString(), refreshed.contains(".MeninyAMenaAppWidgetMyslienkyProvider"));
        assertNotEquals(0L, PreferencesFragment.readLong(app, "forcedrefresh_lu"));

        // Passing false cancels the refresh alarm.
        ReminderScheduler.scheduleReminders(app, false);
        assertFalse(ReminderScheduler.isActive(app));
    }

    @Test
    public void bootReschedulesBothAlarmsAndDateChangeRefreshesTheWidgets() {
        prefs.edit().putBoolean("notifikacia_menin", true).commit();
        // The boot broadcast reaches the receivers registered for it; with notifications on, both
        // alarms are set again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ReminderScheduler.isActive(app));
        assertTrue(NotificationScheduler.isScheduled(app));

        // Clearing the recorded broadcasts first means only refreshes caused by the date change
        // are counted.
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refreshedProviders().contains(".MeninyAMenaAppWidgetNajmensiProvider"));
    }
}
