/*
 * Robolectric tests for the calendar screens: one calendar as a list, the month grid, all
 * calendars for one day and the state holidays, each opened the way the app's menus and rows open
 * it. The class also holds the static helpers that CalendarsEventsTest reuses. start() builds an
 * activity through its full start-up and then settles the main looper; next() starts the activity
 * another one last launched; dialog, title, message, clickItem and pick read or drive the latest
 * dialog; rowButton lays out a RecyclerView so a row's view can be clicked. Settings go through
 * prefs(), which writes the value and reloads PreferencesFragment's statics, and static screen
 * state such as dateList and selectedIndex is read directly in assertions.
 */
package sk.melverio.meninyamena;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

import sk.melverio.meninyamenafree.R;
import sk.melverio.utils.fastscroll.FastScrollDelegate;
import sk.melverio.utils.fastscroll.FastScrollRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar screens as the app opens them: one calendar as a list, the month grid, all
 * calendars for one day and the state holidays.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarsTest {

    Context context;
    /**
     * Read from the clock once, at class load; expected years and month labels are all derived
     * from it.
     */
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        NameDays.enabled = false;
        MainActivity.appContext = context;
        PreferencesFragment.loadSettings(context);
    }

    @After
    public void tearDown() {
        // The edition flag is static, so it is reset after every test.
        NameDays.enabled = false;
    }

    /**
     * Runs the main looper ten times with 20 ms sleeps in between, giving work on other threads
     * about 200 ms to post results back; the final idle runs whatever was posted during the last
     * sleep.
     */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible before
        // settle() runs its posted work.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that the given one started last, with the intent it used. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Reading the next started intent also removes it from the shadow's queue, so a second
        // call returns the launch after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static String title(AlertDialog d) {
        return ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Fires the list's item-click listener for the position, as a tap on that row would, then
     * settles.
     */
    static void clickItem(AlertDialog d, int position) {
        ListView list = d.getListView();
        shadowOf(list).performItemClick(position);
        settle();
    }

    /** Sets the date in the date picker shown last and confirms it. */
    static void pick(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePicker expects: pick(YEAR + 3, 2, 19) selects 19 March.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static SearchView search(Activity a) {
        Toolbar toolbar = a.findViewById(R.id.toolbar_main);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    /**
     * Scrolls to the row, then forces one measure and layout pass at 480 × 800. Without a layout
     * pass the row has no bound view holder and the lookup returns null.
     */
    static View rowButton(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * commit() writes before loadSettings() reads, so the reloaded statics already hold the new
     * value.
     */
    void prefs(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
        PreferencesFragment.loadSettings(context);
    }

    /** The drawer's calendar item opens the main calendar (MainActivity.openKalendare). */
    private KalendareActivity openCalendarFromDrawer(String code) {
        prefs("primarny_kalendar", code);
        Intent intent = new Intent(context, KalendareActivity.class);
        // The calendar code comes from the static that prefs() has just reloaded, as the drawer
        // passes it.
        intent.putExtra("kalendar_skratka", PreferencesFragment.primaryCalendar);
        return start(KalendareActivity.class, intent);
    }

    /**
     * In the free edition, opening CZ stores calendar index 2 and selects today; Next shows the
     * current-year limit message and keeps the year. After the flag is switched on, Next moves to
     * the following year, whose list includes 29.02. only if that year is a leap year, and the
     * year button can jump several years ahead.
     */
    @Test
    public void calendarListOpensOnTodayAndTheFreeEditionKeepsTheYear() {
        KalendareActivity k = openCalendarFromDrawer("CZ");
        assertEquals(2, PreferencesFragment.readInt(context, "kalendar_zobrazeny_kalendar", 0));
        assertTrue(KalendareActivity.dateList[KalendareActivity.selectedIndex].startsWith(new NameDays().todayMonthDay()));
        assertEquals("" + YEAR, text(k, R.id.btKalendareRok1));

        k.findViewById(R.id.btKalendareNext1).performClick();
        assertEquals(context.getString(R.string.obmedzenie_bezplatnaskusobnaverzia_kalendare_aktualnyrok), message(dialog()));
        assertEquals(YEAR, KalendareActivity.displayedYear);

        NameDays.enabled = true;
        k.findViewById(R.id.btKalendareNext1).performClick();
        assertEquals("" + (YEAR + 1), text(k, R.id.btKalendareRok1));
        // 29 February is listed only in leap years
        boolean leap = new java.util.GregorianCalendar().isLeapYear(YEAR + 1);
        assertEquals(leap, NameDays.indexOfPrefix("29.02.", KalendareActivity.dateList) > -1);

        // the year button picks a date in any year
        k.findViewById(R.id.btKalendareRok1).performClick();
        pick(YEAR + 3, 2, 19);
        assertEquals("" + (YEAR + 3), text(k, R.id.btKalendareRok1));
        assertTrue(KalendareActivity.dateList[KalendareActivity.selectedIndex].startsWith("19.03."));
    }

    /**
     * Repeating the same name moves on to its next date, and a "dd.mm" query selects that date.
     */
    @Test
    public void calendarListSearchesNamesAndDatesAndRepeatsToTheNextMatch() {
        KalendareActivity k = openCalendarFromDrawer("DE");
        SearchView searchView = search(k);
        searchView.setQuery("Dietmar", true);
        assertTrue(KalendareActivity.dateList[KalendareActivity.selectedIndex].startsWith("02.01."));
        // the same name again goes on to its next date
        k.lastQueryTime = 0;
        searchView.setQuery("Dietmar", true);
        assertTrue(KalendareActivity.dateList[KalendareActivity.selectedIndex].startsWith("05.03."));
        k.lastQueryTime = 0;
        searchView.setQuery("24.12", true);
        assertTrue(KalendareActivity.dateList[KalendareActivity.selectedIndex].startsWith("24.12."));
    }

    /**
     * Dragging the fast-scroll thumb from the top of the right edge to the bottom must make the
     * bubble show the month of the last row, December.
     */
    @Test
    public void calendarListFastScrollBubbleShowsTheMonthOfTheRow() throws Exception {
        KalendareActivity k = openCalendarFromDrawer("SK");
        FastScrollRecyclerView list = k.findViewById(R.id.lvKalendareRecyclerView1);
        // Used only for its layout pass, so the list has a size before the touch events.
        rowButton(list, 0, R.id.tvKalendareRowSelectionButton1);
        long t = SystemClock.uptimeMillis();
        // drag the thumb from the top to the bottom of the list
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 2, 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, list.getWidth() - 2, list.getHeight(), 0));
        // The bubble text is private to the delegate and is read by reflection.
        Field bubble = FastScrollDelegate.class.getDeclaredField("indicatorText");
        bubble.setAccessible(true);
        assertEquals(new NameDays().shortMonthNameWithYear("31.12."), bubble.get(list.getFastScrollDelegate()));
    }

    /**
     * The name is saved as the date, four spaces and the name, in the statics of NameListStore.
     */
    @Test
    public void calendarRowNameIsAddedToTheAddedNames() {
        NameDays.enabled = true;
        KalendareActivity k = openCalendarFromDrawer("SK");
        search(k).setQuery("Jozef", true);
        RecyclerView list = k.findViewById(R.id.lvKalendareRecyclerView1);
        rowButton(list, KalendareActivity.selectedIndex, R.id.tvKalendareRowNavigationButton1).performClick();
        assertEquals("Jozef", title(dialog()));
        clickItem(dialog(), 0);
        assertTrue(NameListStore.names.contains("19.03.    Jozef"));
    }

    /**
     * Choosing the third view type stores 2 and hands over to the grid activity.
     */
    @Test
    public void viewTypeMenuHandsOverToTheMonthGrid() {
        KalendareActivity k = openCalendarFromDrawer("SK");
        shadowOf(k).clickMenuItem(R.id.action_unfold);
        clickItem(dialog(), 2);
        assertEquals(2, PreferencesFragment.readInt(context, "kalendar_typ_zobrazenia", 0));
        assertEquals(KalendareTableActivity.class.getName(), shadowOf(k).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Choosing the first view type must make the primary entries the same array object as dateList
     * and keep the selected day, compared by its first 6 characters "dd.mm.".
     */
    @Test
    public void viewTypeFirstSwitchUngroupsTheListOnTheSameDay() {
        // no view type chosen yet
        KalendareActivity k = openCalendarFromDrawer("SK");
        String day = KalendareActivity.dateList[KalendareActivity.selectedIndex].substring(0, 6);
        shadowOf(k).clickMenuItem(R.id.action_unfold);
        clickItem(dialog(), 0);
        assertSame(k.primaryEntries, KalendareActivity.dateList);
        assertTrue(KalendareActivity.dateList[KalendareActivity.selectedIndex].startsWith(day));
    }

    /** The grid cell whose names show the given text. */
    static View cell(View view, String names) {
        if (view instanceof TextView && view.getId() == R.id.tvKalendarView1Meno1 && ((TextView) view).getText().toString().equals(names)) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), names);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A search must show the match's month and mark its cell with day 19. Picking 10 March of next
     * year and pressing Next must show April with a Hugo cell, and font size entry 3 must store
     * "14" and give the names 14 sp, converted to pixels through scaledDensity.
     */
    @Test
    public void monthGridShowsNamesMarksTheFoundDayAndSteps() {
        // the main screen opens the grid when the stored view type is 2 or more
        PreferencesFragment.writeInt(context, "kalendar_typ_zobrazenia", 2);
        KalendareTableActivity t = start(KalendareTableActivity.class, new Intent(context, KalendareTableActivity.class));
        search(t).setQuery("Jozef", true);
        settle();
        NameDays nd = new NameDays();
        assertEquals(nd.monthNameOfDate("19.03." + YEAR) + " " + YEAR, text(t, R.id.btKalendareTableMesiac1));
        View jozef = cell(t.findViewById(R.id.llKalendareTableKalendarView), "Jozef");
        assertEquals(View.VISIBLE, jozef.findViewById(R.id.tvKalendarViewSelected1).getVisibility());
        assertEquals("19", ((TextView) jozef.findViewById(R.id.tvKalendarViewDay1)).getText().toString());

        t.findViewById(R.id.btKalendareTableMesiac1).performClick();
        pick(YEAR + 1, 2, 10);
        t.findViewById(R.id.btKalendareTableNext1).performClick();
        settle();
        assertEquals(nd.monthNameOfDate("01.04." + (YEAR + 1)) + " " + (YEAR + 1), text(t, R.id.btKalendareTableMesiac1));
        assertNotNull(cell(t.findViewById(R.id.llKalendareTableKalendarView), "Hugo"));

        shadowOf(t).clickMenuItem(R.id.action_font_size);
        clickItem(dialog(), 3);
        assertEquals("14", PreferencesFragment.readString(context, "kalendar_velkost_fontu", ""));
        settle();
        TextView names = (TextView) cell(t.findViewById(R.id.llKalendareTableKalendarView), "Hugo").findViewById(R.id.tvKalendarView1Meno1);
        assertEquals(14f * context.getResources().getDisplayMetrics().scaledDensity, names.getTextSize(), 0.01f);
    }

    /**
     * Both grids are captured as all their texts, so the assertion also compares the holiday
     * marks. A search started from next year's January lands on 24 April of the current year, and
     * must show that year's holidays rather than those of the year shown before it.
     */
    @Test
    public void monthGridSearchResultCarriesItsOwnYearsHolidays() {
        // holidays are marked in the full edition
        NameDays.enabled = true;
        PreferencesFragment.loadSettings(context);
        PreferencesFragment.writeInt(context, "kalendar_typ_zobrazenia", 2);
        KalendareTableActivity t = start(KalendareTableActivity.class, new Intent(context, KalendareTableActivity.class));
        t.findViewById(R.id.btKalendareTableMesiac1).performClick();
        pick(YEAR, 3, 24);
        String april = MainScreenTest.texts(t.findViewById(R.id.llKalendareTableKalendarView));
        // from next year's January, Easter differs between the two years
        t.findViewById(R.id.btKalendareTableMesiac1).performClick();
        pick(YEAR + 1, 0, 10);
        search(t).setQuery("Juraj", true);
        settle();
        assertEquals(april, MainScreenTest.texts(t.findViewById(R.id.llKalendareTableKalendarView)));
    }

    /**
     * The grid is built through a controller from the intent the list activity started, so that
     * recreate() can rebuild it as on rotation; the month picked before the rebuild must still be
     * shown after it.
     */
    @Test
    public void monthGridKeepsTheMonthShownWhenRotated() {
        // holidays are marked in the full edition
        NameDays.enabled = true;
        PreferencesFragment.loadSettings(context);
        PreferencesFragment.writeInt(context, "kalendar_typ_zobrazenia", 2);
        // the all-calendars row opens the calendar on its date, which hands over to the grid
        VsetkyKalendareActivity v = start(VsetkyKalendareActivity.class, new Intent(context, VsetkyKalendareActivity.class));
        rowButton(v.findViewById(R.id.lvVsetkyKalendareRecyclerView1), 0, R.id.tvVsetkyKalendareRowSelectionButton1).performClick();
        KalendareActivity k = next(v, KalendareActivity.class);
        // The list activity hands over to the grid because view type 2 is stored.
        ActivityController<KalendareTableActivity> c = Robolectric.buildActivity(KalendareTableActivity.class, shadowOf(k).getNextStartedActivity()).setup();
        settle();
        c.get().findViewById(R.id.btKalendareTableMesiac1).performClick();
        pick(YEAR + 1, 3, 24);
        String shown = MainScreenTest.texts(c.get().findViewById(android.R.id.content));
        c.recreate();
        settle();
        assertEquals(shown, MainScreenTest.texts(c.get().findViewById(android.R.id.content)));
    }

    /**
     * With SKR as the main calendar and SK, CZ and DE chosen, only the three chosen rows are
     * listed. The third row must pass DE and the shown date, and the opened list must store
     * calendar index 7 and select that day.
     */
    @Test
    public void allCalendarsRowOpensThatCountrysCalendarOnThatDay() {
        // the extended Slovak list as the main calendar has no row of its own here
        prefs("primarny_kalendar", "SKR");
        prefs("vsetky_kalendare_zobrazenie", "SK,CZ,DE,");
        VsetkyKalendareActivity v = start(VsetkyKalendareActivity.class, new Intent(context, VsetkyKalendareActivity.class));
        RecyclerView list = v.findViewById(R.id.lvVsetkyKalendareRecyclerView1);
        assertEquals(3, list.getAdapter().getItemCount());
        rowButton(list, 2, R.id.tvVsetkyKalendareRowSelectionButton1).performClick();
        Intent intent = shadowOf(v).getNextStartedActivity();
        assertEquals("DE", intent.getStringExtra("kalendar_skratka"));
        assertEquals(v.currentDate, intent.getStringExtra("kalendar_ddmmyyyy"));

        KalendareActivity k = start(KalendareActivity.class, intent);
        assertEquals(7, PreferencesFragment.readInt(context, "kalendar_zobrazeny_kalendar", 0));
        assertTrue(KalendareActivity.dateList[KalendareActivity.selectedIndex].startsWith(v.currentDate.substring(0, 6)));
    }

    @Test
    public void allCalendarsKeepsTheChosenCountries() {
        VsetkyKalendareActivity v = start(VsetkyKalendareActivity.class, new Intent(context, VsetkyKalendareActivity.class));
        shadowOf(v).clickMenuItem(R.id.vsetky_kalendare_zobrazene_informacie);
        settle();
        AlertDialog d = dialog();
        // a tap toggles the box
        d.getListView().performItemClick(null, 1, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("SK,PL,FR,HU,AT,DE,SVDNI,", PreferencesFragment.readString(context, "vsetky_kalendare_zobrazenie", ""));
        assertEquals("1#SK#", CalendarListAdapter.items.get(0).substring(0, 5));
        assertEquals("1#PL#", CalendarListAdapter.items.get(1).substring(0, 5));
    }

    /**
     * For HU, the holidays screen must name that calendar in its subtitle and open on the current
     * year, and Previous must move to the year before, with the Previous button showing the year
     * before that. The list must have 13 rows, row 2 being Good Friday, whose day is checked
     * against the table when that year is listed there.
     */
    @Test
    public void holidaysOpenForTheCalendarAndYearShownAndStepYears() {
        NameDays.enabled = true;
        KalendareActivity k = openCalendarFromDrawer("HU");
        shadowOf(k).clickMenuItem(R.id.action_sviatky);
        SviatkyActivity h = next(k, SviatkyActivity.class);
        assertEquals(context.getString(R.string.activity_sviatky_subtitle_kalendar) + " " + context.getResources().getStringArray(R.array.kalendare_spinner_strings)[5],
                h.getSupportActionBar().getSubtitle().toString());
        assertEquals("" + YEAR, text(h, R.id.btSviatkyRok1));
        h.findViewById(R.id.btSviatkyPrev1).performClick();
        assertEquals("" + (YEAR - 1), text(h, R.id.btSviatkyRok1));
        assertEquals("< " + (YEAR - 2), text(h, R.id.btSviatkyPrev1));
        // the state holidays of that year, Good Friday moved with Easter (its day by year)
        String[] goodFridays = {"2024-29", "2025-18", "2026-03", "2027-26", "2028-14", "2029-30", "2030-19"};
        RecyclerView list = h.findViewById(R.id.lvSviatkyRecyclerView1);
        // A zero spec is unspecified with size 0; laying out 4000 pixels tall binds every row, so
        // position 2 has a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals(13, list.getAdapter().getItemCount());
        View goodFriday = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Veľký piatok", ((TextView) goodFriday.findViewById(R.id.tvSviatkyRowMeno1)).getText().toString());
        for (String e : goodFridays) {
            if (e.startsWith("" + (YEAR - 1))) {
                assertEquals(Integer.parseInt(e.substring(5, 7)),
                        Integer.parseInt(((TextView) goodFriday.findViewById(R.id.tvSviatkyRowDay1)).getText().toString().replace(".", "").trim()));
            }
        }
    }

    /**
     * Without extras the list reads the stored view type and, for 2, starts the grid.
     */
    @Test
    public void calendarListOpenedWithoutExtrasHandsOverToTheStoredGrid() {
        PreferencesFragment.writeInt(context, "kalendar_typ_zobrazenia", 2);
        KalendareActivity k = start(KalendareActivity.class, new Intent(context, KalendareActivity.class));
        assertEquals(KalendareTableActivity.class.getName(), shadowOf(k).getNextStartedActivity().getComponent().getClassName());
    }
}
