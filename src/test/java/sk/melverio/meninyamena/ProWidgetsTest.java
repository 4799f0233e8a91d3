/*
 * Places the Pro 2×N, 1×1 and transparent M×N widgets through Robolectric's shadow
 * AppWidgetManager and checks the views each provider builds. The checks cover date formats and
 * layouts, names from the primary or secondary calendar, the event summary and badge, click
 * targets, the free-edition fallback, and how several instances split the calendars between them.
 * setUp sets the static NameDays.enabled flag and SK as primary calendar, tearDown clears the
 * flag, and namesOf gives the expected names from the app's own table. Clicks are checked through
 * the activities and broadcasts that the shadow application records. Some tests hand a captured
 * broadcast back to a new provider's onReceive to trigger and observe the redraw.
 */
package sk.melverio.meninyamena;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Pro 2×N, 1×1 and transparent M×N name-day widgets placed through the AppWidgetManager, as
 * the host places them (createWidgets calls the provider's onUpdate).
 */
@RunWith(RobolectricTestRunner.class)
public class ProWidgetsTest {

    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * Padded "dd.MM." key, for example "05.03.", used both for name lookups and as the value in
     * preferences and extras.
     */
    private final String today = new SimpleDateFormat("dd.MM.").format(new Date());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NameDays.enabled = true;
        prefs().edit().putString("primarny_kalendar", "SK").commit();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // Registered before any widget is placed, in every test.
        TestContacts.register(app);
    }

    @After
    public void tearDown() {
        NameDays.enabled = false;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private String text(int widgetId, int viewId) {
        // Calls getViewFor on each use, so after a refresh it returns the recreated views, not the
        // ones from placement.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    private boolean shown(int widgetId, int viewId) {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return widgets.getViewFor(widgetId).findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** The names of a day in a calendar, as the app's name-day table holds them. */
    private String namesOf(String calendar, String day) {
        // Swaps the static primary calendar only while loadLists runs and restores it before the
        // lookup in NameDays.primaryNameDays.
        String primary = PreferencesFragment.primaryCalendar;
        PreferencesFragment.primaryCalendar = calendar;
        NameDays nameDays = new NameDays();
        nameDays.loadLists(app);
        PreferencesFragment.primaryCalendar = primary;
        return nameDays.findNames(day, NameDays.primaryNameDays);
    }

    /** A contact named like the first of today's names, born today 28 years ago (a leap year too). */
    private void addTodaysContact() {
        // The first of today's comma-separated names becomes the contact's first name, so the
        // contact has a name day today.
        String first = namesOf("SK", today).split(", ")[0];
        Calendar born = Calendar.getInstance();
        // Going back 28 years keeps today's month and day, so a birthday with age 28 falls today.
        born.add(Calendar.YEAR, -28);
        TestContacts.add(app, first + " Testovací", null, null, new SimpleDateFormat("yyyy-MM-dd").format(born.getTime()), null, null, null);
    }

    private void refresh(AppWidgetProvider provider, Intent intent) {
        // Delivers the intent straight to onReceive on the test thread rather than broadcasting
        // it.
        provider.onReceive(app, intent);
    }

    private Intent lastBroadcast() {
        // Assumes at least one broadcast was sent; with none, get(-1) throws.
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void maly_showsDateInChosenFormatAndTodaysNames() {
        prefs().edit().putInt("promaly_format_datumu_int", 2).commit();
        int id = widgets.createWidget(MeninyAMenaAppWidgetProMalyProvider.class, R.layout.meninyamena_appwidget_pro_maly_new);

        assertEquals(new SimpleDateFormat(NameDayData.dateFormats[2]).format(new Date()), text(id, R.id.tvDatum1));
        // For this format the simple date block shows and the tall block stays hidden.
        assertTrue(shown(id, R.id.rlWDatumJednoduchy1));
        assertFalse(shown(id, R.id.rlWDatumVysoky1));
        assertEquals(namesOf("SK", today), text(id, R.id.tvMeniny1));
        assertFalse(shown(id, R.id.tvWidgetNonProText1));
    }

    @Test
    public void maly_tallDateFormatAndTransparentDateLayout() {
        // The date background is a drawable name given as a string; this choice goes with the
        // transparent-date layout.
        prefs().edit().putString("promaly_obrazok_pozadia_datumu_int", "drawable/background_datum_transparent").commit();
        int id = widgets.createWidget(MeninyAMenaAppWidgetProMalyProvider.class, R.layout.meninyamena_appwidget_pro_maly_datumtransp_new);

        // default format 103: "d.M." large, the year above and the weekday below, upper-cased
        assertEquals(R.layout.meninyamena_appwidget_pro_maly_datumtransp_new, MeninyAMenaAppWidgetProMalyProvider.remoteViews.getLayoutId());
        assertTrue(shown(id, R.id.rlWDatumVysoky1));
        assertEquals(new SimpleDateFormat("d.M.").format(new Date()), text(id, R.id.tvDatum2Den));
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()), text(id, R.id.tvDatum2HornyText));
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()).toUpperCase(), text(id, R.id.tvDatum2DolnyText));
    }

    @Test
    public void freeEdition_showsFixedDayAndNotice() {
        NameDays.enabled = false;
        // Format 0 leads to the expected "29.6." below.
        prefs().edit().putInt("promaly_format_datumu_int", 0).commit();
        int id = widgets.createWidget(MeninyAMenaAppWidgetProMalyProvider.class, R.layout.meninyamena_appwidget_pro_maly_new);

        // The free edition shows this fixed day instead of today, and its names are looked up
        // under the padded "29.06." key.
        assertEquals("29.6.", text(id, R.id.tvDatum1));
        assertEquals(namesOf("SK", "29.06."), text(id, R.id.tvMeniny1));
        assertTrue(shown(id, R.id.tvWidgetNonProText1));
        assertEquals(NameDays.slice2("fgrtehee"), text(id, R.id.tvWidgetNonProText1));
        // birthdays and other dates are not counted in the free edition
        assertTrue(text(id, R.id.tvSumar1).contains("nar -, iné -"));
    }

    @Test
    public void maly_summaryAndBadgeCountTodaysEvents() {
        addTodaysContact();
        int id = widgets.createWidget(MeninyAMenaAppWidgetProMalyProvider.class, R.layout.meninyamena_appwidget_pro_maly_new);

        // One test contact yields men 1 (its name day), nar 1 (its birthday) and iné 0; the badge
        // shows their sum, 1 + 1 = 2.
        assertEquals("men 1, nar 1, iné 0", text(id, R.id.tvSumar1));
        assertTrue(shown(id, R.id.rlWWidgetBadge));
        assertEquals("2", text(id, R.id.tvWidgetBadge1));

        // the events dialog's "do not show today" hides the badge for this day only
        prefs().edit().putString("nezobrazuj_badge_datum", today).commit();
        refresh(new MeninyAMenaAppWidgetProMalyProvider(), new Intent("android.appwidget.action.REFRESH"));
        assertFalse(shown(id, R.id.rlWWidgetBadge));
    }

    @Test
    public void maly_tapsOpenDialogAppAndRefresh() {
        addTodaysContact();
        int id = widgets.createWidget(MeninyAMenaAppWidgetProMalyProvider.class, R.layout.meninyamena_appwidget_pro_maly_new);
        View widget = widgets.getViewFor(id);

        // Tapping the badge opens the events dialog for today, marked as opened from the widget.
        widget.findViewById(R.id.rlWWidgetBadge1).performClick();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, UdalostiDialogActivity.class), dialog.getComponent());
        assertEquals(today, dialog.getStringExtra("prehlad_dnesnych_udalosti_datum"));
        assertTrue(dialog.getBooleanExtra("prehlad_dnesnych_udalosti_zwidgetu", false));

        // The summary block opens the same dialog.
        widget.findViewById(R.id.rlWSumar1).performClick();
        assertEquals(new ComponentName(app, UdalostiDialogActivity.class), shadowOf(app).getNextStartedActivity().getComponent());

        widget.findViewById(R.id.tvWidgetSelectButton1).performClick();
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(app).getNextStartedActivity().getComponent());

        // Tapping the date block sends a refresh broadcast addressed to the Maly provider by
        // component rather than drawing directly.
        widget.findViewById(R.id.rlWObidvaDatumy1).performClick();
        assertEquals("android.appwidget.action.REFRESH_WIDGETU", lastBroadcast().getAction());
        assertEquals(new ComponentName(app, MeninyAMenaAppWidgetProMalyProvider.class), lastBroadcast().getComponent());
    }

    @Test
    public void najmensi_tapOnCalendarIdSwitchesToSecondaryCalendar() {
        prefs().edit().putString("sekundarny_kalendar", "CZ").commit();
        int id = widgets.createWidget(MeninyAMenaAppWidgetProNajmensiProvider.class, R.layout.meninyamena_appwidget_pro_najmensi_new);
        // The calendar id is shown in lower case, so "sk" for SK.
        assertEquals("sk", text(id, R.id.tvKalendarID1));
        assertEquals(namesOf("SK", today), text(id, R.id.tvMeniny1));

        widgets.getViewFor(id).findViewById(R.id.tvKalendarID1).performClick();
        // The tap only sends a broadcast carrying the toggle extra, so the test captures it and
        // feeds it back to the provider.
        Intent tap = lastBroadcast();
        assertTrue(tap.getBooleanExtra("zmen_zobrazeny_kalendar", false));
        refresh(new MeninyAMenaAppWidgetProNajmensiProvider(), tap);

        // The provider keeps the toggle in preferences and redraws with CZ: id "cz" and the CZ
        // names.
        assertTrue(prefs().getBoolean("pronajmensi_zobrazeny_sekundarny_kalendar", false));
        assertEquals("cz", text(id, R.id.tvKalendarID1));
        assertEquals(namesOf("CZ", today), text(id, R.id.tvMeniny1));
    }

    @Test
    public void najmensi_noContactsWarning() {
        // Denying READ_CONTACTS before placing makes the summary line show the no-contacts warning
        // in red.
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_CONTACTS);
        int id = widgets.createWidget(MeninyAMenaAppWidgetProNajmensiProvider.class, R.layout.meninyamena_appwidget_pro_najmensi_new);

        assertTrue(shown(id, R.id.tvSumar1Sh));
        assertEquals(app.getString(R.string.widget_error_message_nocontacts), text(id, R.id.tvSumar1Sh));
        assertEquals(Color.RED, ((TextView) widgets.getViewFor(id).findViewById(R.id.tvSumar1Sh)).getCurrentTextColor());
    }

    @Test
    public void transparent_instancesSplitCalendarsAndListNextDays() {
        prefs().edit().putString("sekundarny_kalendar", "CZ").putBoolean("protransparent_zobrazeny_sekundarny_kalendar", true).commit();
        int[] ids = widgets.createWidgets(MeninyAMenaAppWidgetProTransparentProvider.class, R.layout.meninyamena_appwidget_pro_transparent_new, 2);

        // The first instance shows the primary calendar and the second the secondary one.
        assertEquals(namesOf("SK", today), text(ids[0], R.id.tvMeniny1));
        assertEquals(namesOf("CZ", today), text(ids[1], R.id.tvMeniny1));
        // several instances alternate calendars, so the single-widget toggle is reset
        assertFalse(prefs().getBoolean("protransparent_zobrazeny_sekundarny_kalendar", true));

        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls over month and year; for example, "31.12." becomes "01.01.", which is
        // the key the tomorrow line must contain.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrowKey = new SimpleDateFormat("dd.MM.").format(tomorrow.getTime());
        // contains is used because the tomorrow view can hold more than the names.
        assertTrue(text(ids[0], R.id.tvZajtra2).contains(namesOf("SK", tomorrowKey)));
    }

    @Test
    public void transparent_landscapeLayoutAndRoundBackground() {
        // Landscape is switched on and background type "1" is chosen; the test checks the
        // resulting layout and that the background image got a drawable.
        prefs().edit().putBoolean("protransparent_zobrazit_nasirku", true).putString("protransparent_typ_pozadia", "1").commit();
        int id = widgets.createWidget(MeninyAMenaAppWidgetProTransparentProvider.class, R.layout.meninyamena_appwidget_pro_transparent_landscape_new);

        // The layout id is read from the provider's static widgetViews, which is the last
        // RemoteViews it built.
        assertEquals(R.layout.meninyamena_appwidget_pro_transparent_landscape_new, MeninyAMenaAppWidgetProTransparentProvider.widgetViews.getLayoutId());
        assertNotNull(((ImageView) widgets.getViewFor(id).findViewById(R.id.backgroundImage)).getDrawable());
        assertEquals(namesOf("SK", today), text(id, R.id.tvMeniny1));
    }

    @Test
    public void transparent_removingOneInstanceRedrawsTheRest() {
        int[] ids = widgets.createWidgets(MeninyAMenaAppWidgetProTransparentProvider.class, R.layout.meninyamena_appwidget_pro_transparent_new, 2);
        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED);
        deleted.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[1]);
        // Cleared so that only broadcasts sent while the deletion is handled are examined.
        shadowOf(app).clearBroadcastIntents();

        refresh(new MeninyAMenaAppWidgetProTransparentProvider(), deleted);

        boolean refreshed = false;
        // Any one matching broadcast passes: a REFRESH action addressed to the transparent
        // provider's component.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            refreshed |= "android.appwidget.action.REFRESH".equals(sent.getAction())
                    && new ComponentName(app, MeninyAMenaAppWidgetProTransparentProvider.class).equals(sent.getComponent());
        }
        assertTrue(refreshed);
    }

    @Test
    public void maly_aSecondInstanceShowsTheSecondaryCalendar() {
        prefs().edit().putString("sekundarny_kalendar", "CZ").commit();
        // Placing a second Maly instance should give it the secondary calendar (CZ), while the
        // first keeps SK.
        int first = widgets.createWidget(MeninyAMenaAppWidgetProMalyProvider.class, R.layout.meninyamena_appwidget_pro_maly_new);
        int second = widgets.createWidget(MeninyAMenaAppWidgetProMalyProvider.class, R.layout.meninyamena_appwidget_pro_maly_new);
        assertEquals(namesOf("SK", today), text(first, R.id.tvMeniny1));
        assertEquals(namesOf("CZ", today), text(second, R.id.tvMeniny1));
    }

    @Test
    public void najmensi_aSecondInstanceShowsTheSecondaryCalendar() {
        prefs().edit().putString("sekundarny_kalendar", "CZ").commit();
        // Same check for the 1×1 widget: the first instance shows SK and the second shows the
        // secondary CZ.
        int first = widgets.createWidget(MeninyAMenaAppWidgetProNajmensiProvider.class, R.layout.meninyamena_appwidget_pro_najmensi_new);
        int second = widgets.createWidget(MeninyAMenaAppWidgetProNajmensiProvider.class, R.layout.meninyamena_appwidget_pro_najmensi_new);
        assertEquals(namesOf("SK", today), text(first, R.id.tvMeniny1));
        assertEquals(namesOf("CZ", today), text(second, R.id.tvMeniny1));
    }
}
