/*
 * Robolectric tests drive the contact-selection screen through its rows, buttons and options menu.
 * They read back the static presenter, the saved "vyber_kontaktov_checkstate" preference and the
 * names the birthday loader returns. Each test starts from a reset app with the evaluated-contacts
 * preference set to "1" and an empty check state. It adds fake contacts to a Google account and to
 * the local store, then opens the screen with open(), which waits until the presenter has rows.
 * Tests that expect saving turn NameDays.enabled on, while the free-edition test leaves it off and
 * expects nothing stored.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static sk.melverio.meninyamena.MainScreenTest.dialog;
import static sk.melverio.meninyamena.MainScreenTest.dialogText;
import static sk.melverio.meninyamena.MainScreenTest.settle;

/** Choosing the evaluated contacts (VyberKontaktovActivity, opened from the preferences). */
@RunWith(RobolectricTestRunner.class)
public class ContactsSelectionTest {

    /**
     * The account name and account type given to every Google-account contact and to the group
     * lookup.
     */
    static final String GMAIL = "peter.novak@gmail.com", GOOGLE = "com.google";
    Context ctx;
    /**
     * Id of the "Rodina" group as returned by TestContacts.group; it ends the saved check-state
     * string asserted later.
     */
    long rodina;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        MainScreenTest.reset(ctx);
        // An empty check state means no selection has been saved yet, which the screen shows with
        // everything ticked.
        PreferencesFragment.writeString(ctx, "vyhodnocovane_kontakty", "1");
        PreferencesFragment.writeString(ctx, "vyber_kontaktov_checkstate", "");
    }

    @After
    public void tearDown() {
        // NameDays.enabled is static, so resetting it keeps a test that switched it on from
        // changing the next test's outcome.
        NameDays.enabled = false;
    }

    /**
     * Three Google contacts (two in Rodina, one in Práca) and one contact with no account give the
     * six-row tree asserted in the first test.
     */
    void addGroups() {
        TestContacts.add(ctx, "Peter Novák", "+421905123456", null, null, GMAIL, GOOGLE, "Rodina");
        TestContacts.add(ctx, "Zuzana Kováčová", null, null, null, GMAIL, GOOGLE, "Rodina");
        TestContacts.add(ctx, "Martin Horváth", null, null, null, GMAIL, GOOGLE, "Práca");
        TestContacts.add(ctx, "Jessica Brown", null, null, null, null, null, null);
        rodina = TestContacts.group(ctx, "Rodina", GMAIL, GOOGLE);
    }

    /** Opens the screen as the preference item does and waits for the accounts to load. */
    static ActivityController<VyberKontaktovActivity> open() throws Exception {
        ActivityController<VyberKontaktovActivity> c = Robolectric.buildActivity(VyberKontaktovActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VyberKontaktovActivity.class)).setup();
        // Accounts load asynchronously, so settle() runs up to 20 times until the presenter has an
        // item; if nothing loads, the loop still ends and the later assertions fail instead.
        for (int i = 0; i < 20 && VyberKontaktovActivity.presenter.getItemCount() == 0; i++) settle();
        return c;
    }

    static View row(VyberKontaktovActivity a, int position) throws Exception {
        return MainTabsTest.row(a.findViewById(R.id.lvVyberKontaktovRecyclerView1), position);
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * ANDROID_ID of the test device, which opens the saved check-state string.
     */
    static String device(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reloads the selected contacts from the saved preferences and returns the names left in the
     * helper's static array.
     */
    static String[] loadedNames(Context ctx) {
        ContactBirthdays.refreshSelectedContacts(ctx);
        return ContactBirthdayHelper.contactNames;
    }

    @Test
    public void listsAccountsAndGroupsWithCounts_expandsAndShowsContacts() throws Exception {
        addGroups();
        VyberKontaktovActivity a = open().get();
        ContactSelectionPresenter p = VyberKontaktovActivity.presenter;
        // local account with its "all contacts" row, the Google account with Práca, Rodina, other contacts
        assertEquals(6, p.getItemCount());
        View account = row(a, 2);
        assertEquals(GMAIL, text(account, R.id.tvVyberKontaktovUcetRowNazovUctu1));
        // Counts read as selected over total: Jessica Brown has no account, so the Google account
        // has three contacts, all selected, and two groups, both ticked.
        assertEquals("3 / 3", text(account, R.id.tvVyberKontaktovUcetRowPocetKontaktov1));
        assertEquals("2 / 2", text(account, R.id.tvVyberKontaktovUcetRowPocetSkupin1));
        assertEquals("local", text(row(a, 0), R.id.tvVyberKontaktovUcetRowNazovUctu1));
        View group = row(a, 4);
        assertEquals("Rodina", text(group, R.id.tvVyberKontaktovSkupinaRowNazovSkupiny1));
        assertEquals("2", text(group, R.id.tvVyberKontaktovSkupinaRowPocetKontaktov1));
        assertTrue(((CheckBox) group.findViewById(R.id.cbVyberKontaktovSkupinaRowCheckBox1)).isChecked());

        // one account folds and unfolds, then all from the menu
        row(a, 2).findViewById(R.id.tvVyberKontaktovUcetRowRozbalButton1).performClick();
        settle();
        // Folding the Google account at row 2 hides its children, such as Práca at row 3, while
        // the local all-contacts row 1 stays visible.
        assertFalse(p.getItem(3).visible);
        assertTrue(p.getItem(1).visible);
        row(a, 2).findViewById(R.id.tvVyberKontaktovUcetRowRozbalButton1).performClick();
        // After the second click everything is unfolded again, so the first action_unfold folds
        // every account and the second unfolds them all.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_unfold));
        settle();
        assertFalse(p.getItem(1).visible || p.getItem(4).visible || p.getItem(2).expanded);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_unfold));
        settle();
        assertTrue(p.getItem(1).visible && p.getItem(4).visible && p.getItem(2).expanded);

        // a group's contacts, then the account's selected contacts
        row(a, 4).findViewById(R.id.tvVyberKontaktovSkupinaRowSelectionButton1).performClick();
        settle();
        // The group dialog lists only Rodina's two members; the account dialog lists all three
        // selected Google contacts in alphabetical order, not the order they were added.
        assertEquals("Peter Novák\nZuzana Kováčová\n", listText(dialog()));
        row(a, 2).findViewById(R.id.tvVyberKontaktovUcetRowSelectionButton1).performClick();
        settle();
        assertEquals("Martin Horváth\nPeter Novák\nZuzana Kováčová\n", listText(dialog()));
    }

    static String listText(AlertDialog d) {
        StringBuilder out = new StringBuilder();
        // Each adapter entry is written on its own line with a trailing newline, so an empty list
        // gives "".
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++)
            out.append(d.getListView().getAdapter().getItem(i)).append('\n');
        return out.toString();
    }

    @Test
    public void tickedGroupsAreSavedForTheLoader_andSurviveRotation() throws Exception {
        NameDays.enabled = true;
        addGroups();
        ActivityController<VyberKontaktovActivity> c = open();
        ContactSelectionPresenter p = VyberKontaktovActivity.presenter;
        // untick the local contacts and the group Práca
        row(c.get(), 1).findViewById(R.id.cbVyberKontaktovSkupinaRowCheckBox1).performClick();
        // Row 1 is the local all-contacts row and row 3 is Práca; unticking Práca drops Martin
        // Horváth, so the account shows 2 of 3 contacts.
        row(c.get(), 3).findViewById(R.id.cbVyberKontaktovSkupinaRowCheckBox1).performClick();
        settle();
        assertEquals("2 / 3", text(row(c.get(), 2), R.id.tvVyberKontaktovUcetRowPocetKontaktov1));

        // recreate() rebuilds the activity as a rotation does; the same static presenter must
        // still hold Práca unticked.
        c.recreate();
        settle();
        assertSame(p, VyberKontaktovActivity.presenter);
        VyberKontaktovActivity a = c.get();
        assertFalse(((CheckBox) row(a, 3).findViewById(R.id.cbVyberKontaktovSkupinaRowCheckBox1)).isChecked());

        a.findViewById(R.id.btVyberKontaktovUlozit1).performClick();
        settle();
        assertTrue(a.isFinishing());
        // Expected string: device id, "#@#", the account as "A;name;type", "#%#", then the ticked
        // group as "G;name;id". The unticked local row and Práca do not appear.
        assertEquals(device(ctx) + "#@#A;" + GMAIL + ";" + GOOGLE + "#%#G;Rodina;" + rodina,
                PreferencesFragment.readString(ctx, "vyber_kontaktov_checkstate", ""));
        // With only Rodina ticked, the loader evaluates just its two members.
        assertEquals("[Peter Novák, Zuzana Kováčová]", Arrays.toString(loadedNames(ctx)));
    }

    @Test
    public void allNoneAndAChoiceStayDistinct() throws Exception {
        NameDays.enabled = true;
        TestContacts.add(ctx, "Peter Novák", null, null, null, GMAIL, GOOGLE, null);
        TestContacts.add(ctx, "Jessica Brown", null, null, null, null, null, null);
        // nothing saved yet: all contacts, shown ticked; saving says so
        VyberKontaktovActivity a = open().get();
        // With no saved state, the local all-contacts row at position 1 starts selected.
        assertTrue(VyberKontaktovActivity.presenter.getItem(1).selected);
        a.findViewById(R.id.btVyberKontaktovUlozit1).performClick();
        settle();
        assertTrue(dialogText(dialog()).contains(ctx.getString(R.string.activity_vyber_kontaktov_oznam_vsetky_kontakty_vybrane)));
        // Saving the untouched all-ticked state stores an empty string, not readString's default
        // "x", and the loader then sees both contacts.
        assertEquals("", PreferencesFragment.readString(ctx, "vyber_kontaktov_checkstate", "x"));
        assertEquals(2, loadedNames(ctx).length);

        // none ticked: saved as such, and the loader evaluates no one
        a = open().get();
        // Here the tree has four rows: row 1 is the local all-contacts row and row 3 is the Google
        // account's only child. Unticking both leaves nothing selected.
        row(a, 1).findViewById(R.id.cbVyberKontaktovSkupinaRowCheckBox1).performClick();
        row(a, 3).findViewById(R.id.cbVyberKontaktovSkupinaRowCheckBox1).performClick();
        a.findViewById(R.id.btVyberKontaktovUlozit1).performClick();
        settle();
        assertTrue(dialogText(dialog()).contains(ctx.getString(R.string.activity_vyber_kontaktov_oznam_ziadne_kontakty_nevybrane)));
        // An empty selection gives zero names; it does not fall back to all contacts.
        assertEquals(0, loadedNames(ctx).length);
        a = open().get();
        // Reopening reads the saved empty selection back with both rows unticked.
        assertFalse(VyberKontaktovActivity.presenter.getItem(1).selected || VyberKontaktovActivity.presenter.getItem(3).selected);

        // only the local contacts
        row(a, 1).findViewById(R.id.cbVyberKontaktovSkupinaRowCheckBox1).performClick();
        // With only the local row ticked, the saved choice loads just Jessica Brown.
        a.findViewById(R.id.btVyberKontaktovUlozit1).performClick();
        settle();
        assertEquals("[Jessica Brown]", Arrays.toString(loadedNames(ctx)));
    }

    @Test
    public void freeEditionSavesNothing() throws Exception {
        addGroups();
        VyberKontaktovActivity a = open().get();
        // Rodina is unticked and saved with NameDays.enabled off, so the screen shows the
        // free-trial restriction. Confirming it closes the screen and leaves the check state
        // empty.
        row(a, 4).findViewById(R.id.cbVyberKontaktovSkupinaRowCheckBox1).performClick();
        a.findViewById(R.id.btVyberKontaktovUlozit1).performClick();
        settle();
        AlertDialog d = dialog();
        assertTrue(dialogText(d).contains(ctx.getString(R.string.obmedzenie_bezplatnaskusobnaverzia)));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(a.isFinishing());
        assertEquals("", PreferencesFragment.readString(ctx, "vyber_kontaktov_checkstate", ""));
    }

    @Test
    public void aSimAccountWithoutASimPhonebookListsNoNames() {
        // A SIM account name and type with no SIM phonebook present gives an empty array.
        assertEquals(0, ContactBirthdays.getSimContactNames(ctx, "SIM", "vnd.sec.contact.sim").length);
    }
}
