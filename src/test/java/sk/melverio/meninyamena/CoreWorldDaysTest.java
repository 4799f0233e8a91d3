/*
 * Tests NameDayCalendar's world days after the app language is stored in the preferences, applied
 * through loadSettings and LocaleHelper, and read from that language's list. For Slovak it checks
 * the entry count, the first name and filtering by a full date. It also checks entries rebuilt for
 * a year, where movable days get a concrete date, and the index found for a date. loadIn commits
 * the language before building the calendar so the constructor reads the new list.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** World days read from the asset of the app's language, with movable days resolved per year. */
@RunWith(RobolectricTestRunner.class)
public class CoreWorldDaysTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private NameDayCalendar loadIn(String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("jazyk_aplikacie", language).commit();
        PreferencesFragment.loadSettings(context);
        LocaleHelper.applyLocale(context);
        return new NameDayCalendar(context);
    }

    @Test
    public void slovakWorldDaysWithMovableDaysForTheYear() {
        NameDayCalendar days = loadIn("SK");
        assertEquals(10, days.getCount());
        assertEquals("Medzinárodný deň žien", days.getSecondaryNameAt(0));
        // filterEntries takes a date with a year and returns the entries whose day and month match
        // it.
        assertEquals(Arrays.asList("08.03.    Medzinárodný deň žien"), days.filterEntries(null, "08.03.2024"));
        ArrayList<String> y2024 = days.buildEntriesForYear("2024");
        // Mother's Day is the second Sunday of May, 12.05. in 2024 and 10.05. in 2026, and
        // Father's Day the third Sunday of June, 16.06. in 2024. The rule text stays after the
        // name.
        assertEquals("12.05.    Deň matiek    druhá nedeľa v máji", y2024.get(4));
        assertEquals("16.06.    Deň otcov    tretia nedeľa v júni", y2024.get(7));
        assertEquals("10.05.", days.buildEntriesForYear("2026").get(4).substring(0, 6));
        // the first entry of June follows the May rule line
        assertEquals(5, days.findEntryIndex("01.06.2024"));
        // no file is left behind in the files dir
        assertEquals(0, context.getFilesDir().list((d, n) -> n.contains("svdni")).length);
    }

    @Test
    public void otherLanguagesReadTheirOwnList() {
        // Each language's list holds the same day at index 3, so that position gives its
        // translated name.
        assertEquals("Tag der Erde", loadIn("DE").getSecondaryNameAt(3));
        assertEquals("Den Země", loadIn("CZ").getSecondaryNameAt(3));
        assertEquals("Earth Day", loadIn("EN").getSecondaryNameAt(3));
    }
}
