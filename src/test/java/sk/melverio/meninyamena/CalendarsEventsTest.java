/*
 * Robolectric tests that start the world-days list, the overview of coming days and the two
 * day-events dialogs with the intents the app builds, then check what they show and what they
 * store. The fixture selects the SK calendar and builds a NameDays to find today's day-and-month
 * key and today's first name; several tests add a contact with that name so the overview has a
 * match. Starting an activity, settling the main looper, reading the latest dialog and laying out
 * list rows are shared helpers from CalendarsTest. Static flags such as NameDays.enabled are set
 * per test and reset in tearDown, because they would otherwise carry over to the next test.
 */
package sk.melverio.meninyamena;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.GregorianCalendar;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.melverio.meninyamena.CalendarsTest.dialog;
import static sk.melverio.meninyamena.CalendarsTest.rowButton;
import static sk.melverio.meninyamena.CalendarsTest.settle;
import static sk.melverio.meninyamena.CalendarsTest.start;
import static sk.melverio.meninyamena.CalendarsTest.title;

/**
 * The world days, the overview of the coming days and the day-events dialogs, as the app opens
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarsEventsTest {

    /**
     * The application context, the shared name-day lists, today's day and month key (the tests
     * append the year to it), and the first name listed for today.
     */
    Context context;
    NameDays nd;
    String today;
    String todayName;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The tests start with the flag off, which the comments below treat as the free edition;
        // tests needing the full edition switch it on before starting a screen.
        NameDays.enabled = false;
        MainActivity.appContext = context;
        // commit() writes synchronously, so loadSettings on the next line already reads SK as the
        // primary calendar.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("primarny_kalendar", "SK").commit();
        PreferencesFragment.loadSettings(context);
        nd = new NameDays();
        nd.loadLists(context);
        today = nd.todayMonthDay();
        // If today's key has no entry, the name at index zero is used, so the contact added later
        // still has a name to be matched against.
        todayName = nd.currentNameAt(nd.indexOfPrefixOrZero(today));
    }

    @After
    public void tearDown() {
        NameDays.enabled = false;
        // Both flags are statics that outlive a test, so they are reset after every test,
        // including tests that never opened the overview.
        PrehladActivity.stopRequested = true;
    }

    /** What the main screen's start-up loads: a contact named as today's name day. */
    private void contactWithTodaysName() {
        // The contact is added to the test contacts and the app's selected contacts are refreshed;
        // without the refresh the overview would not see it.
        TestContacts.register(context);
        TestContacts.add(context, todayName + " Testová", "+421 900 000 000", null, null, null, null, null);
        ContactBirthdays.refreshSelectedContacts(context);
    }

    /**
     * Starts the overview and waits for its contact scan. Polling stops after at most 200 × 20 ms
     * = 4 s even if loading has not finished, and settle() then runs the UI updates the scan
     * posted.
     */
    private PrehladActivity overview(Intent intent) throws InterruptedException {
        PrehladActivity p = start(PrehladActivity.class, intent);
        // the scan starts half a second after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < 200 && PrehladActivity.isLoading; i++) Thread.sleep(20);
        settle();
        return p;
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given text
     * exactly, in child order; returns null when none matches. Because the match is exact, callers
     * must include trailing spaces or line breaks.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * With the pridatDoId extra, a tap saves the world day at once; without it, a tap opens a
     * dialog titled with that day's secondary name.
     */
    @Test
    public void worldDaysAddToOtherDatesAndTheAddModeEndsWithoutTheExtra() {
        // the other dates' import opens the world days in add mode
        SvetoveDniActivity s = start(SvetoveDniActivity.class, new Intent(context, SvetoveDniActivity.class).putExtra("pridatDoId", true));
        RecyclerView list = s.findViewById(R.id.lvSvetoveDniRecyclerView1);
        rowButton(list, 0, R.id.tvSvetoveDniRowNavigationButton1).performClick();
        // A fresh store is loaded from storage so the static hasEntry check sees what the tap
        // saved.
        new NameDayStore().load(context);
        assertTrue(NameDayStore.hasEntry(s.dataSource.getNameAt(0), s.dataSource.getSecondaryNameAt(0), ""));

        // the calendars' menu opens it without extras: a tap asks first
        s = start(SvetoveDniActivity.class, new Intent(context, SvetoveDniActivity.class));
        assertFalse(SvetoveDniActivity.addToDateMode);
        list = s.findViewById(R.id.lvSvetoveDniRecyclerView1);
        rowButton(list, 1, R.id.tvSvetoveDniRowNavigationButton1).performClick();
        assertEquals(s.dataSource.getSecondaryNameAt(1), title(dialog()));
    }

    /**
     * A lowercase secondary name and then the primary name of row 3 must both land on index 3, so
     * the search ignores case and checks both name columns.
     */
    @Test
    public void worldDaysSearchStepsThroughMatches() {
        SvetoveDniActivity s = start(SvetoveDniActivity.class, new Intent(context, SvetoveDniActivity.class));
        String name = s.dataSource.getSecondaryNameAt(3);
        SvetoveDniActivity.searchView.setQuery(name.toLowerCase(), true);
        assertEquals(3, SvetoveDniActivity.searchMatchIndex);
        // The last search time is cleared before the second query, so it is handled as a separate
        // search.
        s.lastSearchTime = 0;
        SvetoveDniActivity.searchView.setQuery(s.dataSource.getNameAt(3), true);
        assertEquals(3, SvetoveDniActivity.searchMatchIndex);
    }

    /**
     * The world-day button of a world-day row must start the world-days screen with that day's
     * name, and that screen must open scrolled to it.
     */
    @Test
    public void allCalendarsWorldDayRowOpensThatWorldDay() {
        NameDays.enabled = true;
        VsetkyKalendareActivity v = start(VsetkyKalendareActivity.class, new Intent(context, VsetkyKalendareActivity.class));
        v.findViewById(R.id.btVsetkyKalendareAktDatum1).performClick();
        // DatePicker months are zero-based, so 3 selects April and the shown date becomes 22.04.
        // of the current year.
        CalendarsTest.pick(CalendarsTest.YEAR, 3, 22);
        assertEquals("22.04." + CalendarsTest.YEAR, v.currentDate);
        int row = 0;
        while (!CalendarListAdapter.items.get(row).startsWith("2#")) row++;
        RecyclerView list = v.findViewById(R.id.lvVsetkyKalendareRecyclerView1);
        rowButton(list, row, R.id.tvVsetkyKalendareRowSvDniSelectionButton1).performClick();
        Intent intent = shadowOf(v).getNextStartedActivity();
        String worldDay = CalendarListAdapter.items.get(row).split("#")[3];
        assertEquals(worldDay, intent.getStringExtra("nazov_svetoveho_dna"));

        SvetoveDniActivity s = start(SvetoveDniActivity.class, intent);
        RecyclerView days = s.findViewById(R.id.lvSvetoveDniRecyclerView1);
        int first = ((LinearLayoutManager) days.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals(worldDay, s.dataSource.getSecondaryNameAt(first));
    }

    /**
     * A contact named as today's name day must be listed in the overview, and tapping it must
     * record the "date,name" key and close the screen.
     */
    @Test
    public void overviewListsTodaysContactsAndReturnsThePickedName() throws Exception {
        contactWithTodaysName();
        PrehladActivity p = overview(new Intent(context, PrehladActivity.class));
        // the free edition's 7 days, today included
        String end = DateUtils.addDays(today + CalendarsTest.YEAR, 6).substring(0, 6);
        assertTrue(p.getSupportActionBar().getSubtitle().toString().startsWith(today + " - " + end + " "));
        View contact = find(p.findViewById(R.id.layoutPrehlad), todayName + " Testová");
        assertNotNull(contact);
        contact.performClick();
        assertEquals(today + "," + todayName, PrehladActivity.selectedKey);
        assertTrue(p.isFinishing());
    }

    /**
     * In the full edition, the footer's reminder button must open a calendar editor with a title
     * of the form "name surname - name-day word", and choosing the first contact offered in the
     * other button's dialog must save one contact.
     */
    @Test
    public void overviewFooterAddsAnEventToTheCalendarAndSavesTheWronglyMatchedContact() throws Exception {
        NameDays.enabled = true;
        // Settings are reloaded after the edition flag changes so the values read from them match
        // the full edition.
        PreferencesFragment.loadSettings(context);
        contactWithTodaysName();
        PrehladActivity p = overview(new Intent(context, PrehladActivity.class));
        ViewGroup content = p.findViewById(R.id.layoutPrehlad);
        View reminder = content.findViewById(R.id.ibPrehladFooterNNKRowPripomienkaButtonSrc1);
        reminder.performClick();
        Intent event = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals(todayName + " Testová - " + context.getString(R.string.activity_prehlad_meniny), event.getStringExtra("title"));

        content.findViewById(R.id.ibPrehladFooterNNKRowNNKButtonSrc1).performClick();
        settle();
        AlertDialog d = dialog();
        d.getListView().performItemClick(null, 0, 0);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Building a ContactStore loads the stored contacts before the static count is read.
        new ContactStore(context);
        assertEquals(1, ContactStore.count());
    }

    /**
     * The second entry in the length dialog stores "14". The loaded day count becomes 13, the days
     * after today, just as the 7-day overview adds 6 days to today.
     */
    @Test
    public void overviewLengthIsStored() throws Exception {
        NameDays.enabled = true;
        PrehladActivity p = overview(new Intent(context, PrehladActivity.class));
        shadowOf(p).clickMenuItem(R.id.action_set_preview_length);
        CalendarsTest.clickItem(dialog(), 1);
        assertEquals("14", PreferencesFragment.readString(context, "dlzka_prehladu", ""));
        assertEquals(13, p.daysToLoad);
    }

    /**
     * Display type 1 opens the overview as a month grid whose subtitle runs from today to the last
     * day of the current month. The test then builds a February for the first leap year after this
     * one and checks that the 29th gets a cell and that the number of week rows is correct.
     */
    @Test
    public void overviewGridFillsTheMonthAndAFutureLeapDayGetsItsOwnCell() throws Exception {
        // the start screen "3" opens the overview as a grid
        PrehladActivity p = overview(new Intent(context, PrehladActivity.class).putExtra("typ_zobrazenia", 1));
        assertTrue(((ViewGroup) p.findViewById(R.id.layoutPrehlad)).indexOfChild(p.calendarTable) > -1);
        String end = DateUtils.lastDayOfMonth(today + CalendarsTest.YEAR).substring(0, 6);
        assertTrue(p.getSupportActionBar().getSubtitle().toString().startsWith(today + " - " + end + " "));

        int leap = CalendarsTest.YEAR + 1;
        while (!new GregorianCalendar().isLeapYear(leap)) leap++;
        MonthCalendarTable february = new MonthCalendarTable(p, "01.02." + leap);
        for (int day = 1; day <= 28; day++) february.addDayCell((day < 10 ? "0" : "") + day + ".02." + leap, 0);
        // the overview adds the leap day of a later year as an empty cell
        assertNotNull(february.addDayCell("29.02." + leap, 0));
        // The table's first two rows are not week rows. The blanks before the 1st plus 29 days,
        // rounded up to whole weeks, give the week count; for example, 3 blanks give (3 + 29 + 6)
        // / 7 = 5.
        int weeks = february.getTable().getChildCount() - 2;
        int blanks = DateUtils.getWeekdayIndex(DateUtils.parseDate("01.02." + leap)) - 1;
        assertEquals((blanks + 29 + 6) / 7, weeks);
    }

    /**
     * Uses the extras a widget puts on its badge: the summary is shown without its bold tags and
     * with each leading space turned into a non-breaking space, and the hide-badge box appears
     * only when the widget flag is set. The checked box's date must already be stored once the
     * activity has been paused, stopped and destroyed.
     */
    @Test
    public void eventsDialogFromAWidgetShowsTheDayAndKeepsTheHiddenBadgeDate() {
        // the extras the pro widgets put on their badge and summary
        Intent intent = new Intent(context, UdalostiDialogActivity.class);
        intent.putExtra("prehlad_dnesnych_udalosti", "<b>Narodeniny</b>\n      Peter Novák (40)");
        intent.putExtra("prehlad_dnesnych_udalosti_datum", today);
        intent.putExtra("prehlad_dnesnych_udalosti_kalendar", "SK,XX");
        intent.putExtra("prehlad_dnesnych_udalosti_zwidgetu", true);
        intent.putExtra("prehlad_dnesnych_udalosti_meniny", nd.findNames(today, NameDays.primaryNameDays));
        ActivityController<UdalostiDialogActivity> controller = Robolectric.buildActivity(UdalostiDialogActivity.class, intent).setup();
        UdalostiDialogActivity u = controller.get();
        assertEquals(nd.findNames(today, NameDays.primaryNameDays), CalendarsTest.text(u, R.id.tvPrehladRowMeno1));
        assertNotNull(find(u.findViewById(R.id.layoutUdalostiDialog), "Narodeniny\n      Peter Novák (40)".replace("      ", "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0")));
        CheckBox hideBadge = u.findViewById(R.id.cbDnesBadgeNezobrazovat1);
        assertEquals(View.VISIBLE, hideBadge.getVisibility());
        hideBadge.setChecked(true);
        controller.pause().stop().destroy();
        assertEquals(today, PreferencesFragment.readString(context, "nezobrazuj_badge_datum", ""));
    }

    /**
     * Posts the real notification with two days configured, opens the dialog from the intent saved
     * in its content PendingIntent, and expects every heading from the resource array, followed by
     * a space, plus today's names.
     */
    @Test
    public void eventsDialogFromTheNotificationShowsEachDayUnderItsHeading() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pocet_dni_notifikacie", "2").commit();
        PreferencesFragment.loadSettings(context);
        new NameDayData().showNotification(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(4097);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        UdalostiDialogNotifActivity u = start(UdalostiDialogNotifActivity.class, intent);
        View rows = u.findViewById(R.id.layoutUdalostiDialog);
        String[] headings = context.getResources().getStringArray(R.array.dnes_zajtra_pozajtra);
        for (String heading : headings) assertNotNull(heading, find(rows, heading + " "));
        assertNotNull(find(rows, nd.findNames(today, NameDays.primaryNameDays)));
    }
}
