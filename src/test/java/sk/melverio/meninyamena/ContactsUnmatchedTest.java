/*
 * Robolectric tests cover the unmatched-contacts screen, the list of wrongly matched contacts and
 * the alias editor. setUp clears the static markers, search results and alias arrays, adds Peter
 * Novák and Jessica Brown, and starts MainActivity so contacts and aliases are loaded. searched()
 * opens the unmatched screen, taps its search button and waits until the helper's secondFound
 * array holds a first element other than "0". Row actions go through a navigation dialog picked by
 * index with pickItem. Results are checked through started intents, files in the app's files dir
 * and the static helper arrays.
 */
package sk.melverio.meninyamena;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.melverio.meninyamena.MainScreenTest.dialog;
import static sk.melverio.meninyamena.MainScreenTest.settle;
import static sk.melverio.meninyamena.MainTabsTest.pickItem;

/** Unmatched contacts, wrongly matched contacts and the user's aliases of a name. */
@RunWith(RobolectricTestRunner.class)
public class ContactsUnmatchedTest {

    Context ctx;
    long jessica;
    /**
     * The main activity is kept so tests can pause and resume it and see its lists take up changes
     * made on other screens.
     */
    ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        MainScreenTest.reset(ctx);
        // These statics outlive any activity, so each test resets them; " " is the value the
        // free-edition test expects to stay unchanged.
        NenajdeneKontaktyActivity.foundMarkers = " ";
        ContactBirthdayHelper.secondFound = new String[0];
        AliasStore.aliasKeys = new String[0];
        AliasStore.aliasValues = new String[0];
        TestContacts.add(ctx, "Peter Novák", null, null, null, null, null, null);
        jessica = TestContacts.add(ctx, "Jessica Brown", "+44 20 7946 0000", "jessica@example.com", null, null, null, null);
        // the app's start loads the contacts and the user's aliases
        main = MainScreenTest.start(new Intent(ctx, MainActivity.class));
    }

    @After
    public void tearDown() {
        NameDays.enabled = false;
    }

    /**
     * Reads a whole file from the app's private files dir as UTF-8; opening a file that does not
     * exist throws.
     */
    static String read(Context ctx, String file) throws Exception {
        try (java.io.InputStream in = ctx.openFileInput(file)) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    static View row(Activity a, int listId, int position) throws Exception {
        return MainTabsTest.row(a.findViewById(listId), position);
    }

    /** Opens the screen (drawer "Nenájdené kontakty") and runs the search to its end. */
    static ActivityController<NenajdeneKontaktyActivity> searched() throws Exception {
        ActivityController<NenajdeneKontaktyActivity> c = Robolectric.buildActivity(NenajdeneKontaktyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NenajdeneKontaktyActivity.class)).setup();
        NenajdeneKontaktyActivity a = c.get();
        a.findViewById(R.id.fabNenajdeneKontakty1).performClick();
        // Settles up to 40 times while secondFound is empty or starts with "0"; the count ends the
        // loop even if that condition never clears.
        for (int i = 0; i < 40 && (ContactBirthdayHelper.secondFound.length == 0 || ContactBirthdayHelper.secondFound[0].equals("0")); i++) settle();
        return c;
    }

    @Test
    public void freeEditionDoesNotSearch() throws Exception {
        NenajdeneKontaktyActivity a = Robolectric.buildActivity(NenajdeneKontaktyActivity.class,
                new Intent(ctx, NenajdeneKontaktyActivity.class)).setup().get();
        a.findViewById(R.id.fabNenajdeneKontakty1).performClick();
        settle();
        // With NameDays.enabled left off, the search button only shows the free-trial toast and
        // foundMarkers keeps its reset value.
        assertEquals(ctx.getString(R.string.obmedzenie_bezplatnaskusobnaverzia), ShadowToast.getTextOfLatestToast());
        assertEquals(" ", NenajdeneKontaktyActivity.foundMarkers);
    }

    @Test
    public void findsContactsWithoutANameDay_andAddsTheFirstNameOnADate() throws Exception {
        NameDays.enabled = true;
        NenajdeneKontaktyActivity a = searched().get();
        // Peter Novák is matched to a name day, so only Jessica Brown is listed.
        assertEquals("[Jessica Brown]", Arrays.toString(ContactBirthdayHelper.secondNames));
        View r = row(a, R.id.lvNenajdeneKontaktyRecyclerView1, 0);
        String shown = MainTabsTest.texts(r);
        // The phone number is checked as "+4420", which holds only if the row drops the space that
        // was stored between "+44" and "20".
        assertTrue(shown, shown.contains("Jessica Brown") && shown.contains("+4420") && shown.contains("jessica@example.com"));
        // The subtitle is the count label followed by the number of listed contacts, here 1.
        assertEquals(ctx.getString(R.string.nenajdene_kontakty_subtitle_pocet) + "1",
                ((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar_main)).getSubtitle().toString());

        // Pick 0 twice adds the contact's first name. This starts IneMenaPridatActivity for a
        // result, with "meno" set to "Jessica".
        r.findViewById(R.id.tvNenajdeneKontaktyRowNavigationButton1).performClick();
        pickItem(dialog(), 0);
        pickItem(dialog(), 0);   // the first name of "Jessica Brown"
        ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(IneMenaPridatActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals("Jessica", add.intent.getStringExtra("meno"));
        // Returning RESULT_OK with a name and a date makes the screen write the name into
        // inemena.txt.
        shadowOf(a).receiveResult(add.intent, Activity.RESULT_OK,
                new Intent().putExtra("menoIM", "Jessica").putExtra("datumIM", "04.11."));
        assertTrue(read(ctx, "inemena.txt").contains("Jessica"));
        // back on the main screen, its list takes the added name
        main.pause().resume();
        // Resuming the main screen reloads its name lists, so indexOfSuffix now finds the added
        // name.
        settle();
        assertTrue(new NameDays().indexOfSuffix("Jessica") > -1);
    }

    @Test
    public void addsTheContactAsAnAliasOfAName_andOpensItInContacts() throws Exception {
        NameDays.enabled = true;
        ActivityController<NenajdeneKontaktyActivity> c = searched();
        NenajdeneKontaktyActivity a = c.get();
        row(a, R.id.lvNenajdeneKontaktyRecyclerView1, 0).findViewById(R.id.tvNenajdeneKontaktyRowNavigationButton1).performClick();
        // Pick 1 then 0 asks for a name; entering Peter and confirming opens the alias editor with
        // pozicia -2, the name Peter and the alias Jessica.
        pickItem(dialog(), 1);
        pickItem(dialog(), 0);
        AlertDialog ask = dialog();
        ((AutoCompleteTextView) ask.findViewById(R.id.autoCompleteEditText1)).setText("Peter");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent alias = shadowOf(a).getNextStartedActivity();
        assertEquals(UpravaAliasovActivity.class.getName(), alias.getComponent().getClassName());
        assertEquals(-2, alias.getIntExtra("pozicia", 0));
        assertEquals("Peter", alias.getStringExtra("meno"));
        assertEquals("Jessica", alias.getStringExtra("alias"));

        row(a, R.id.lvNenajdeneKontaktyRecyclerView1, 0).findViewById(R.id.tvNenajdeneKontaktyRowNavigationButton1).performClick();
        // Pick 2 opens the contact itself with an ACTION_VIEW intent.
        pickItem(dialog(), 2);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // deleted in the Contacts app: the row is marked on return
        TestContacts.delete(ctx, jessica);
        // The contact is deleted while the screen is in the background; on resume, statusFlags[0]
        // becomes "1" and the row's deleted icon is shown.
        c.pause().resume();
        settle();
        assertEquals("1", ContactBirthdayHelper.statusFlags[0]);
        assertEquals(View.VISIBLE, row(a, R.id.lvNenajdeneKontaktyRecyclerView1, 0).findViewById(R.id.ivNenajdeneKontaktyDeleted1).getVisibility());
    }

    @Test
    public void aliasesOfANameAreEditedAndFoundInContacts() throws Exception {
        NameDays.enabled = true;
        TestContacts.add(ctx, "Peťo Hraško", null, null, null, null, null, null);
        // Reloading the selected contacts makes the newly added Peťo Hraško count in searchNames
        // below.
        ContactBirthdays.refreshSelectedContacts(ctx);
        // from the unmatched contacts: the alias Jessica goes into the first field
        ActivityController<UpravaAliasovActivity> c = Robolectric.buildActivity(UpravaAliasovActivity.class,
                new Intent(ctx, UpravaAliasovActivity.class).putExtra("pozicia", -2).putExtra("meno", "Peter")
                        .putExtra("datum", "").putExtra("alias", "Jessica")).setup();
        UpravaAliasovActivity a = c.get();
        assertEquals("Peter", ((TextView) a.findViewById(R.id.tvUzAliasyMeno1)).getText().toString());
        EditText second = a.findViewById(R.id.edUzAliasyUzAlias21);
        second.setText("Peťo");
        // The digit and the space are both dropped, as the saved value "Peťo" shows.
        second.append("7 x");   // letters only
        a.findViewById(R.id.btUzAliasyUlozit1).performClick();
        assertTrue(a.isFinishing());
        // The intent's alias fills the first field and the typed one the second. They are joined
        // with ", " and saved as a "name=aliases" line in uzaliasy.txt.
        assertEquals("Jessica, Peťo", AliasStore.lookupAlias("Peter"));
        assertEquals("Peter=Jessica, Peťo\n", read(ctx, "uzaliasy.txt"));
        // Searching "Peter, Jessica, Peťo" counts three contacts: Peter Novák, Jessica Brown and
        // Peťo Hraško.
        assertEquals(3, ContactBirthdayHelper.searchNames("Peter, " + AliasStore.lookupAlias("Peter")));

        // reopened from the added names, the stored aliases fill the fields
        a = Robolectric.buildActivity(UpravaAliasovActivity.class,
                new Intent(ctx, UpravaAliasovActivity.class).putExtra("pozicia", -1).putExtra("meno", "Peter")).setup().get();
        assertEquals("Peťo", ((EditText) a.findViewById(R.id.edUzAliasyUzAlias21)).getText().toString());
        main.pause().resume();
        settle();
    }

    @Test
    public void wronglyMatchedContactsAreListed_andDeletedOneOrSeveral() throws Exception {
        NameDays.enabled = true;
        // Each line of nnk.txt is a date, a calendar code, the name and the contact's name,
        // separated by "#:#".
        MainScreenTest.write(ctx, "nnk.txt", "29.06.#:#SK#:#Peter#:#Peter Novák\n"
                + "01.08.#:#SK#:#Peter#:#Peter Pan\n" + "04.11.#:#SK#:#Karol#:#Karol Veľký\n");
        ActivityController<NespravneNajdeneKontaktyActivity> c = Robolectric.buildActivity(NespravneNajdeneKontaktyActivity.class,
                new Intent(ctx, NespravneNajdeneKontaktyActivity.class)).setup();
        NespravneNajdeneKontaktyActivity a = c.get();
        int list = R.id.lvNespravneNajdeneKontaktyRecyclerView1;
        assertEquals(3, ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount());
        // With entries present, the help text stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tvNespravneNajdeneKontaktyHelp1).getVisibility());

        // On row 1, pick 0 and a confirmation delete only that line; the other two keep their
        // order in the file.
        row(a, list, 1).findViewById(R.id.tvNNKKontaktyRowNavigationButton1).performClick();
        pickItem(dialog(), 0);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("29.06.#:#SK#:#Peter#:#Peter Novák\n04.11.#:#SK#:#Karol#:#Karol Veľký\n", read(ctx, "nnk.txt"));

        // A long click on row 0 starts selection mode with that row ticked. A click adds row 1,
        // and the group delete removes both remaining entries.
        row(a, list, 0).findViewById(R.id.tvNNKKontaktyRowSelectionButton1).performLongClick();
        settle();
        row(a, list, 1).findViewById(R.id.tvNNKKontaktyRowSelectionButton1).performClick();
        a.findViewById(R.id.btNnkGroupModeVymazat1).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Once every entry is deleted, ContactStore holds none, nnk.txt is removed rather than
        // left empty, and Peter Novák's entry has no notes left.
        assertEquals(0, ContactStore.count());
        assertTrue(!ctx.getFileStreamPath("nnk.txt").exists());
        assertEquals("", new ContactStore(ctx).getNotes("29.06.", "SK", "Peter"));
    }
}
