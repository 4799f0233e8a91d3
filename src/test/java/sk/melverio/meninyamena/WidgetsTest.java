/*
 * Checks the name-day widgets, the thoughts widget and its configure activity through
 * Robolectric's ShadowAppWidgetManager, plus NameDayData's refresh broadcasts, daily notification
 * and contacts cache. place creates a widget and idles the main looper so the provider's update
 * work runs, and text reads a view from the layout the host holds for that widget. Expected names
 * come from todayAndNext, which reads the app's own SK table instead of fixed strings, so the
 * tests hold on any date. Clicks on the host's views fire the widgets' pending intents, recorded
 * as started activities or broadcasts on the application shadow. NameDays.enabled is reset after
 * each test because it changes what the providers do.
 */
package sk.melverio.meninyamena;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The name-day widgets, the thoughts widget and its configure screen, placed and updated through
 * the host's AppWidgetManager; NameDayData's refresh broadcast, daily notification and contacts cache.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    Application context;
    ShadowAppWidgetManager host;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // One shadow host shared by place, text and the click tests.
        host = shadowOf(AppWidgetManager.getInstance(context));
    }

    @After
    public void tearDown() {
        NameDays.enabled = false;
    }

    int place(Class<? extends AppWidgetProvider> provider, int layout) {
        int id = host.createWidget(provider, layout);
        // Without idling, queued update work has not run and the host view would still show the
        // layout's defaults.
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    String text(int widgetId, int viewId) {
        return ((TextView) host.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    static String today(String pattern) {
        // Formats with the default locale, as the widget's date text is expected to.
        return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
    }

    // Today's names and the next name day of the SK calendar, read from the app's own table.
    static String[] todayAndNext() {
        NameDays nameDays = new NameDays();
        String day = nameDays.todayMonthDay();
        // Starts at the first table entry whose key is today's month-day.
        int i = nameDays.indexOfFirstPrefix(day, NameDays.skNameDays);
        while (NameDays.skNameDays[i].startsWith(day)) i = (i + 1) % NameDays.skNameDays.length;
        return new String[]{nameDays.findNames(day, NameDays.skNameDays), nameDays.getDayLabelFrom(i, NameDays.skNameDays) + " "
                + nameDays.findNames(NameDays.skNameDays[i].substring(0, 6), NameDays.skNameDays)};
    }

    @Test
    public void smallWidgetShowsDateTodaysNamesAndTheNextDays() {
        int id = place(MeninyAMenaAppWidgetMalyProvider.class, R.layout.meninyamena_appwidget_maly);
        String[] expected = todayAndNext();
        // "LLLL" is the full stand-alone month name, lowercased to match the widget.
        assertEquals(today("dd. LLLL").toLowerCase(), text(id, R.id.tvDatum1));
        assertEquals(expected[0], text(id, R.id.tvMeniny1));
        assertEquals(expected[1], text(id, R.id.tvZajtra1));
        // The last of the following-day rows must be filled too.
        assertFalse(text(id, R.id.tvZajtra4).isEmpty());
        // Shows the provider recorded a last-update time under "w2x2_lu".
        assertTrue(PreferencesFragment.readLong(context, "w2x2_lu") > 0);
    }

    @Test
    public void smallestWidgetShowsDateTodaysNameAndNextDate() {
        int id = place(MeninyAMenaAppWidgetNajmensiProvider.class, R.layout.meninyamena_appwidget_najmensi);
        String[] expected = todayAndNext();
        // The smallest widget uses the short month, "LLL".
        assertEquals(today("dd. LLL").toLowerCase(), text(id, R.id.tvDatum1));
        assertEquals(expected[0], text(id, R.id.tvMeniny1));
        assertEquals(expected[1], text(id, R.id.tvZajtra1));
    }

    @Test
    public void tappingTheDateRefreshesTheWidgetAndTheNamesOpenTheApp() {
        int id = place(MeninyAMenaAppWidgetMalyProvider.class, R.layout.meninyamena_appwidget_maly);
        host.getViewFor(id).findViewById(R.id.tvWidgetSelectButton1).performClick();
        Intent started = shadowOf(context).getNextStartedActivity();
        // The select button opens MainActivity.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        host.getViewFor(id).findViewById(R.id.tvDatum1).performClick();
        Intent tap = lastBroadcast();
        // Tapping the date broadcasts a refresh action to the same provider instead of opening an
        // activity.
        assertEquals("android.appwidget.action.REFRESH_WIDGETU", tap.getAction());
        assertEquals(MeninyAMenaAppWidgetMalyProvider.class.getName(), tap.getComponent().getClassName());
    }

    Intent lastBroadcast() {
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        // Fails with an index error if nothing was broadcast.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void refreshBroadcastReachesEachNameDayWidgetProvider() {
        int id = place(MeninyAMenaAppWidgetMalyProvider.class, R.layout.meninyamena_appwidget_maly);
        // Cleared so that only refreshWidgets' broadcasts are counted below.
        shadowOf(context).clearBroadcastIntents();
        NameDayData.refreshWidgets(context);
        List<String> receivers = new ArrayList<>();
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            assertEquals("android.appwidget.action.REFRESH", intent.getAction());
            receivers.add(intent.getComponent().getClassName());
        }
        // Exactly six providers, in this order, each named explicitly.
        assertEquals(Arrays.asList(MeninyAMenaAppWidgetMalyProvider.class.getName(), MeninyAMenaAppWidgetNajmensiProvider.class.getName(),
                MeninyAMenaAppWidgetProMalyProvider.class.getName(), MeninyAMenaAppWidgetProNajmensiProvider.class.getName(),
                MeninyAMenaAppWidgetProTransparentProvider.class.getName(), MeninyAMenaAppWidgetProEventsProvider.class.getName()), receivers);

        // Delivered as Android does, the 2x2 provider redraws its placed widget.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("w2x2_lu").commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferencesFragment.readLong(context, "w2x2_lu") > 0);
        assertEquals(todayAndNext()[0], text(id, R.id.tvMeniny1));

        // The thoughts widget is refreshed by its own call, separate from the name-day set.
        NameDayData.refreshMyslienkyWidget(context);
        assertEquals(MeninyAMenaAppWidgetMyslienkyProvider.class.getName(), lastBroadcast().getComponent().getClassName());
    }

    @Test
    public void nameDayNotificationIsPostedOnceADayAfterItsTime() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("notifikacia_menin", true).putString("cas_notifikacie", "00:00").commit();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The free edition posts none.
        place(MeninyAMenaAppWidgetMalyProvider.class, R.layout.meninyamena_appwidget_maly);
        // With NameDays.enabled false, placing a widget posts nothing.
        assertEquals(0, shadowOf(manager).size());

        NameDays.enabled = true;
        place(MeninyAMenaAppWidgetMalyProvider.class, R.layout.meninyamena_appwidget_maly);
        assertEquals(1, shadowOf(manager).size());
        // Fetched by the id the code posts it under.
        Notification notification = shadowOf(manager).getNotification(4097);
        assertNotNull(notification);
        assertTrue(shadowOf(notification).getContentTitle().toString().endsWith(todayAndNext()[0]));
        // The stored date equals today's key; this is what stops a second post the same day.
        assertEquals(new NameDays().todayMonthDay(), NameDayData.readNotifDate(context));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UdalostiDialogNotifActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(new NameDays().todayMonthDay(), tap.getStringExtra("prehlad_dnesnych_udalosti_datum0"));

        manager.cancelAll();
        // A same-day refresh posts nothing because the stored date already matches.
        new MeninyAMenaAppWidgetMalyProvider().onReceive(context, new Intent("android.appwidget.action.REFRESH"));
        assertEquals(0, shadowOf(manager).size());

        // The day is kept in notifikacia.txt: the reset value lets it show again.
        OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput("notifikacia.txt", Context.MODE_PRIVATE));
        // Overwritten with a value that matches no day, so the next refresh posts again.
        writer.write("00.00.");
        writer.close();
        new MeninyAMenaAppWidgetMalyProvider().onReceive(context, new Intent("android.appwidget.action.REFRESH"));
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void refreshAllPutsTheContactsIntoTheWidgetsCache() {
        TestContacts.register(context);
        TestContacts.add(context, "Ján Widgetový", null, null, "1980-06-24", null, null, null);
        NameDayData data = new NameDayData();
        // refreshAll returns the same time it stores in the static lastUpdateTime.
        long time = data.refreshAll(context);
        assertEquals(NameDayData.lastUpdateTime, time);
        assertTrue(NameDayData.enabled);
        int index = Arrays.asList(NameDayData.names).indexOf("Ján Widgetový");
        assertTrue(index >= 0);
        // names, birthdayKeys and descriptions are parallel static arrays: one index gives the
        // contact's name, its birthday as dd.MM.yyyy, and its description.
        assertEquals("24.06.1980", NameDayData.birthdayKeys[index]);
        assertEquals(index, NameDayData.indexOfDescription(NameDayData.descriptions[index]));
        // 24.06. is Ján in the SK calendar: the widgets count the contact's name day there.
        assertEquals(1, data.buildNameDayHtml(context, "24.06."));
        assertTrue(NameDayData.summaryHtml.contains("Ján Widgetový"));
    }

    @Test
    public void thoughtsWidgetShowsTheThoughtChangedByTheInterval() throws Exception {
        OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput("mysl.txt", Context.MODE_PRIVATE));
        // A header line followed by two thoughts.
        writer.write("$%$#SK#1#0\nXX1#Prvá myšlienka\nXX2#Druhá myšlienka\n");
        writer.close();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("index_myslienky", "0")
                .putString("index_myslienky_datum", Long.toString(System.currentTimeMillis() - 2 * 3600 * 1000))
                .putString("myslienky_interval_zmeny_myslienky", "1")
                .putString("myslienky_sposob_zmeny_myslienky", "0").commit();
        int id = place(MeninyAMenaAppWidgetMyslienkyProvider.class, R.layout.meninyamena_appwidget_myslienky);
        assertEquals("Druhá myšlienka", text(id, R.id.tvMyslienka1Sh));
        assertEquals(View.VISIBLE, host.getViewFor(id).findViewById(R.id.tvMyslienka1Sh).getVisibility());

        host.getViewFor(id).findViewById(R.id.tvWidgetSelectButton1).performClick();
        assertEquals(MyslienkyActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        host.getViewFor(id).findViewById(R.id.tvConfigButton1).performClick();
        // The gear button starts the configure activity carrying this widget's id.
        Intent gear = shadowOf(context).getNextStartedActivity();
        assertEquals(PrefWidgetMyslienkyActivity.class.getName(), gear.getComponent().getClassName());
        assertEquals(id, gear.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void configureScreenOpenedByTheHostReturnsTheWidgetAndRefreshesIt() {
        int id = place(MeninyAMenaAppWidgetMyslienkyProvider.class, R.layout.meninyamena_appwidget_myslienky);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(context, PrefWidgetMyslienkyActivity.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ActivityController<PrefWidgetMyslienkyActivity> controller = Robolectric.buildActivity(PrefWidgetMyslienkyActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PrefWidgetMyslienkyActivity activity = controller.get();
        // The static settingsFragment is set once the activity is set up, so its preferences can
        // be looked up.
        assertNotNull(PrefWidgetMyslienkyActivity.settingsFragment.findPreference("myslienky_interval_zmeny_myslienky"));

        shadowOf(context).clearBroadcastIntents();
        // Back press is what sets RESULT_OK with the widget id, as a host's configure request
        // requires, and broadcasts a refresh to the thoughts provider.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(MeninyAMenaAppWidgetMyslienkyProvider.class.getName(), lastBroadcast().getComponent().getClassName());
    }
}
