/*
 * Tests the NameDays model after calendar codes are stored in the default preferences and read
 * back through loadSettings and loadLists. The model keeps static arrays (primaryNameDays,
 * secondaryNameDays, baseNames) whose entries begin with a "dd.mm." date, four spaces and the
 * names. It also holds a current index that nextIndex and previousIndex move with wrap-around. The
 * last test checks expandEntries, which turns movable holiday codes into dates for a given year.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The merged NameDays model: calendars chosen in the preferences, search, day stepping, movable holidays. */
@RunWith(RobolectricTestRunner.class)
public class CoreNameDaysTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshSelection() {
        // The flag is static and one test sets it to false, so every test starts with it true
        // again.
        PreferencesFragment.secondaryChanged = true;
    }

    /** Stores the calendars as the settings screen does, then loads them as MainActivity does. */
    private NameDays load(String primary, String secondary) {
        // commit() writes synchronously, so loadSettings reads the new codes at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("primarny_kalendar", primary).putString("sekundarny_kalendar", secondary).commit();
        PreferencesFragment.loadSettings(context);
        NameDays nd = new NameDays();
        nd.loadLists(context);
        return nd;
    }

    @Test
    public void everyCalendarLoadsItsOwnNames() {
        String[][] cases = {
                {"SK", "Jozef"}, {"CZ", "Josef"}, {"PL", "Józef, Bogdan"}, {"HU", "Bánk, József"},
                {"FR", "Joseph"}, {"DE", "Gero, Josef, Marcel, Sibylle"}, {"AT", "Josef, Josefa, Josefine"}};
        for (String[] c : cases) {
            NameDays nd = load(c[0], "SKR");
            // The calendar code is the assertion message, so a failure names the calendar; some
            // calendars give several names for the date, joined with ", ".
            assertEquals(c[0], c[1], nd.joinMatchingDays("19.03."));
            // the extended Slovak list as the secondary calendar
            assertEquals(c[0], "Jozef, Sibyla", nd.findNames("19.03.", NameDays.secondaryNameDays));
        }
    }

    @Test
    public void slovakAndCzechKeepTheirOwnNicknames() {
        NameDays nd = load("SK", "XX");
        assertEquals("Janko, Janík, Janíčko", nd.getFullName(nd.indexOfPrefix("24.06.")));
        // After CZ is loaded, baseNames holds "Jan" for 24.06., not the Slovak "Ján".
        nd = load("CZ", "XX");
        assertEquals("Honza, Honzík, Jeník", nd.getFullName(nd.indexOfPrefix("24.06.")));
        // suggestions are the names of the loaded calendar
        assertEquals("Jan", NameDays.baseNames[nd.indexOfPrefix("24.06.")]);
    }

    @Test
    public void unsetPrimaryCalendarFallsBackToSlovakAndIsStored() {
        // An unknown primary code falls back to SK, which is written back to the preference, and
        // the secondary code "XX" leaves no secondary calendar loaded.
        NameDays nd = load("XX", "XX");
        assertEquals("Ján", nd.currentNameAt(nd.indexOfPrefix("24.06.")));
        assertEquals("SK", PreferenceManager.getDefaultSharedPreferences(context).getString("primarny_kalendar", ""));
        assertEquals(null, NameDays.secondaryNameDays);
    }

    @Test
    public void searchFindsNameWithAndWithoutDiacriticsNicknameAndDate() {
        NameDays nd = load("SK", "XX");
        int jan = nd.indexOfPrefix("24.06.");
        assertEquals("24.06.    Ján", NameDays.primaryNameDays[jan]);
        // the order MainActivity tries them in
        assertEquals(jan, nd.indexOfSuffix("ján"));
        // indexOfSuffix ignores case but not diacritics, so "ján" hits and "Jan" misses. The
        // normalized form also ignores diacritics but still misses the nickname "Janko".
        // indexOfName searches nicknames ignoring case, and its normalized form also finds
        // "Janicko" as Janíčko.
        assertEquals(-1, nd.indexOfSuffix("Jan"));
        assertEquals(jan, nd.indexOfSuffixNormalized("Jan"));
        assertEquals(-1, nd.indexOfSuffixNormalized("Janko"));
        assertEquals(jan, nd.indexOfName("JANKO"));
        assertEquals(jan, nd.indexOfNameNormalized("Janicko"));
        assertEquals(-1, nd.indexOfNameNormalized("Xaver"));
        // normalizeDayMonth pads "24.6" to "24.06." and returns "" for input that carries a year.
        assertEquals("24.06.", nd.normalizeDayMonth("24.6"));
        assertEquals(jan, nd.indexOfPrefix(nd.normalizeDayMonth("24.6")));
        assertEquals("", nd.normalizeDayMonth("24.6.2020"));
    }

    @Test
    public void nextAndPreviousDayStepAndWrap() {
        NameDays nd = load("SK", "XX");
        int last = NameDays.primaryNameDays.length - 1;
        // From index 0, previousIndex wraps to the last entry, 31.12. nextIndex then wraps back to
        // 0 and steps on to 1, which is 02.01.
        nd.setCurrentIndex(0);
        assertEquals(last, nd.previousIndex());
        assertEquals("31.12.", nd.getDailyName(nd.getCurrentIndex()));
        assertEquals(0, nd.nextIndex());
        assertEquals(1, nd.nextIndex());
        assertEquals("02.01.", nd.getDailyName(nd.getPrimaryIndex()));
    }

    @Test
    public void steppingInTheSecondaryCalendarMovesThePrimaryToTheSameDate() {
        NameDays nd = load("SK", "CZ");
        nd.setCurrentIndex(nd.indexOfPrefix("19.03."));
        // The flag is cleared only after setCurrentIndex. Each later step moves the current index
        // in CZ while the primary index follows to the same date, including the wrap from CZ's
        // last entry to 01.01.
        PreferencesFragment.secondaryChanged = false;
        assertEquals("19.03.    Josef", NameDays.secondaryNameDays[nd.getCurrentIndex()]);
        int next = nd.nextIndex();
        assertEquals("20.03.", nd.firstPartAt(next, NameDays.secondaryNameDays));
        assertEquals("20.03.", nd.getDailyName(nd.getPrimaryIndex()));
        nd.setCurrentIndex(NameDays.secondaryNameDays.length - 1);
        assertEquals(0, nd.nextIndex());
        assertEquals("01.01.", nd.getDailyName(nd.getPrimaryIndex()));
    }

    @Test
    public void movableHolidaysLandOnTheirDateForTheYear() {
        // In 2024 Easter Sunday is 31.03. X_VN-2 gives 29.03. and X_VN+1 gives 01.04., while
        // X_NK00 and X_TU00 land 39 and 49 days after Easter. Fixed dates pass through unchanged;
        // in 2025 Easter is 20.04., so the Monday is 21.04.
        String[] holidays = {"X_VN-2    Veľký piatok", "X_VN+1    Veľkonočný pondelok", "X_NK00    Nanebovstúpenie",
                "X_TU00    Turíce", "24.12.    Štedrý deň"};
        assertArrayEquals(new String[]{"29.03.    Veľký piatok", "01.04.    Veľkonočný pondelok",
                "09.05.    Nanebovstúpenie", "19.05.    Turíce", "24.12.    Štedrý deň"}, NameDays.expandEntries(holidays, 2024));
        assertEquals("21.04.    Veľkonočný pondelok", NameDays.expandEntries(holidays, 2025)[1]);
        // An X_VN code with no offset yields an entry ending in "***Error***".
        assertTrue(NameDays.expandEntries(new String[]{"X_VN"}, 2024)[0].endsWith("***Error***"));
    }
}
