/*
 * Tests of ContactBirthdayHelper's static contact data and helpers. After MainScreenTest.start
 * loads the contacts, the names are read in sorted order, and the birthdays run parallel to them
 * as dd.MM.yyyy, with 0000 for a missing year and an empty string for no birthday; aliases come
 * from the uzaliasy.txt file. Further tests cover age texts, parsing of the birthday formats
 * contacts apps write, matching names as whole words with or without diacritics, the
 * excluded-contacts filter and the intents that open a contact. setUp and tearDown reset the
 * static fields these tests change.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The evaluated contacts with their phone birthdays and the user's aliases, name matching, ages, opening a contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactsLoadTest {

    Context ctx;
    /**
     * Today as "dd.MM", for example "15.07"; the first test builds a birthday on this day from it.
     */
    String today = new SimpleDateFormat("dd.MM").format(new Date());
    int year = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        MainScreenTest.reset(ctx);
        // No contact is excluded, and diacritics are ignored when matching, unless a test changes
        // these fields.
        ContactBirthdayHelper.excludedNames = "";
        PreferencesFragment.filterDiacritics = true;
    }

    @After
    public void tearDown() {
        NameDays.enabled = false;
    }

    @Test
    public void theAppsStartLoadsTheContactsWithTheirPhoneBirthdays_andTellsAges() throws Exception {
        String[] md = today.split("\\.");
        // The birthday is built from today's month and day in 1990, for example "1990-07-15" when
        // today is "15.07".
        TestContacts.add(ctx, "Zuzana Kováčová", null, null, "1990-" + md[1] + "-" + md[0], null, null, null);
        // A birthday written without a year is stored with the year 0000.
        TestContacts.add(ctx, "Peter Novák", null, null, "--06-29", null, null, null);
        TestContacts.add(ctx, "Martin Horváth", null, null, null, null, null, null);
        // Alias file line: the name before "=" maps to the comma-separated aliases after it.
        MainScreenTest.write(ctx, "uzaliasy.txt", "Martin=Maťo, Maťko\n");
        MainScreenTest.start();
        assertEquals("Maťo, Maťko", AliasStore.lookupAlias("Martin"));
        // The contacts were added as Zuzana, Peter, Martin but come back sorted by name, and
        // contactBirthdays follows the same order, with "" for Martin.
        assertEquals("[Martin Horváth, Peter Novák, Zuzana Kováčová]", Arrays.toString(ContactBirthdayHelper.contactNames));
        assertEquals("[, 29.06.0000, " + today + ".1990]", Arrays.toString(ContactBirthdayHelper.contactBirthdays));

        int age = year - 1990;
        // Only Zuzana has a birthday today; resultText is her name, two spaces, then her age in
        // parentheses, for example 35 in 2025.
        assertEquals(1, ContactBirthdayHelper.collectBirthdaysNow(ctx, today));
        assertEquals("Zuzana Kováčová  (" + age + ctx.getString(R.string.vek_kontaktu_right_string) + ")", ContactBirthdayHelper.resultText);
        assertEquals(1, ContactBirthdayHelper.collectBirthdaysAt(ctx, "29.06", 2030));
        // With the year 0000 the age is unknown and is shown as "? r.".
        assertEquals("Peter Novák  (? r.)", ContactBirthdayHelper.resultText);
        // Born 01.01.2020, the age in 2023 is 3, followed by the do4 suffix string.
        assertEquals("3" + ctx.getString(R.string.vek_kontaktu_right_string_do4), ContactBirthdayHelper.formatAgeAt(ctx, "01.01.2020", 2023));
        assertEquals(age + ctx.getString(R.string.radova_cislovka_4), ContactBirthdayHelper.formatOrdinalAge(ctx, today + ".1990"));
        // Born in 2000, the year 2001 gives the ordinal 1 with radova_cislovka_1.
        assertEquals("1" + ctx.getString(R.string.radova_cislovka_1), ContactBirthdayHelper.formatAgeForYear(ctx, "05.05.2000", 2001));
    }

    @Test
    public void birthdaysInTheFormsContactsAppsWrite() {
        assertEquals("07.03.1985", ContactBirthdayHelper.normalizeBirthday("1985-03-07"));
        assertEquals("07.03.1985", ContactBirthdayHelper.normalizeBirthday("19850307"));
        assertEquals("07.03.0000", ContactBirthdayHelper.normalizeBirthday("--03-07"));
        assertEquals("07.03.1985", ContactBirthdayHelper.normalizeBirthday("7.3.1985"));
        assertEquals("03.01.1969", ContactBirthdayHelper.normalizeBirthday("Jan 03, 1969"));
        // Month 13 is rejected with an empty string.
        assertEquals("", ContactBirthdayHelper.normalizeBirthday("1985-13-07"));
        assertEquals("07.03." + year, ContactBirthdayHelper.normalizeBirthday(year + "-03-07"));
        // A date in the current year is accepted, but one in the next year is rejected as empty.
        assertEquals("", ContactBirthdayHelper.normalizeBirthday((year + 1) + "-01-01"));
    }

    @Test
    public void aBirthdayWrittenJan3IsRead() throws Exception {
        // Same written form as above, but with a single-digit day.
        TestContacts.add(ctx, "Peter Novák", null, null, "Jan 3, 1969", null, null, null);
        MainScreenTest.start();
        assertEquals("[03.01.1969]", Arrays.toString(ContactBirthdayHelper.contactBirthdays));
    }

    @Test
    public void namesMatchAsWholeWords_withoutCaseAndDiacritics_exceptExcludedContacts() throws Exception {
        long jan = TestContacts.add(ctx, "Ján Novák", null, null, null, null, null, null);
        TestContacts.add(ctx, "Jana Malá", null, null, null, null, null, null);
        long janko = TestContacts.add(ctx, "Peter JAN", null, null, null, null, null, null);
        // "Jana" is a whole word only where it occurs second
        TestContacts.add(ctx, "Janáková Jana (práca)", null, null, null, null, null, null);
        ContactBirthdays.refreshSelectedContacts(ctx);
        // "Jan" matches "Ján Novák" because diacritics are ignored and "Peter JAN" because case is
        // ignored, but not "Jana" or "Janáková", which are other words.
        assertEquals(2, ContactBirthdayHelper.searchNames("Jan"));
        assertEquals("Ján Novák\nPeter JAN", ContactBirthdayHelper.resultText);
        // A comma-separated list matches 4 contacts: the two above, "Jana Malá", and the last
        // contact through its second word.
        assertEquals(4, ContactBirthdayHelper.searchPhones("Jan, Jana"));
        // Excluded names are written between "#:#" markers; excluding Ján Novák leaves only Peter
        // JAN.
        ContactBirthdayHelper.excludedNames = "#:#Ján Novák#:#";
        assertEquals(1, ContactBirthdayHelper.searchPhones("Jan"));
        // resultPhones holds the matching contact ids, each followed by a space.
        assertEquals(janko + " ", ContactBirthdayHelper.resultPhones);
        PreferencesFragment.filterDiacritics = false;
        ContactBirthdayHelper.excludedNames = "";
        // With diacritics kept, "Ján" matches only Ján Novák; "JAN" no longer counts.
        assertEquals(1, ContactBirthdayHelper.searchNames("Ján"));
        assertEquals(jan + " ", ContactBirthdayHelper.searchPhones("Ján") == 1 ? ContactBirthdayHelper.resultPhones : "");
    }

    @Test
    public void opensAndEditsAContactInTheContactsApp() throws Exception {
        NameDays.enabled = true;
        long id = TestContacts.add(ctx, "Peter Novák", null, null, null, null, null, null);
        MainActivity a = MainScreenTest.start();
        String lookup = "content://com.android.contacts/contacts/lookup/0r" + id + "/" + id;
        // The id is passed as a string and opened through a lookup URI with ACTION_VIEW;
        // openContactForEdit uses ACTION_EDIT instead.
        ContactBirthdayHelper.openContact(a, String.valueOf(id));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(lookup, view.getDataString());
        ContactBirthdayHelper.openContactForEdit(a, String.valueOf(id));
        assertEquals(Intent.ACTION_EDIT, shadowOf(a).getNextStartedActivity().getAction());
    }
}
