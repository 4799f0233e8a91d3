/*
 * Robolectric checks of MainActivity's three pager tabs, driven through their views as a user
 * would. Each case resets stored state with MainScreenTest.reset and adds the same three contacts,
 * and startOn searches a day in the toolbar so the summary, contacts and meaning tabs follow that
 * day. The helpers row, pickItem and contactsTab scroll, click or switch tabs and then settle the
 * main loop, so assertions read laid-out rows, and next returns the intent started by the last
 * action. NameDays.enabled is a static flag that some cases turn on for full-edition behaviour,
 * and tearDown turns it off again.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static sk.melverio.meninyamena.MainScreenTest.dialog;
import static sk.melverio.meninyamena.MainScreenTest.dialogText;
import static sk.melverio.meninyamena.MainScreenTest.next;
import static sk.melverio.meninyamena.MainScreenTest.settle;

/** The three tabs of MainActivity: the year's names, the day's contacts, the meaning of the name. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * The Robolectric application, fetched again for every case in setUp.
     */
    Context ctx;
    /**
     * Id returned by TestContacts.add for the first contact; the photo case turns it into a raw
     * contact id to attach a picture.
     */
    long peter;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Reset runs before the contacts are added, so every case starts from the same stored
        // state; the counts asserted later (two matching contacts, three after one more is added)
        // depend on exactly these three contacts.
        MainScreenTest.reset(ctx);
        // Only this contact has a phone number and a mail address, and the contacts tab case looks
        // for both.
        peter = TestContacts.add(ctx, "Peter Novák", "+421905111222", "peter@example.sk", null, null, null, null);
        TestContacts.add(ctx, "Pavol Horváth", "+421905333444", null, null, null, null, null);
        // Its name does not match the searched day, so the contacts tab must leave it out.
        TestContacts.add(ctx, "Jana Kováčová", null, null, null, null, null, null);
    }

    @After
    public void tearDown() {
        // Static flags outlive the test instance; if they were not reset, a full-edition case
        // would change the outcome of free-edition cases that run after it.
        NameDays.enabled = false;
        MainScreenTest.shown = null;
    }

    /** Starts the app and looks up a day as a user does, in the toolbar's search. */
    static MainActivity startOn(String date) throws Exception {
        MainActivity a = MainScreenTest.start();
        // Passing true submits the query, which runs the activity's search handling as pressing
        // search would.
        MainScreenTest.searchView(a).setQuery(date, true);
        settle();
        return a;
    }

    /** The row at position, scrolled into view and laid out. */
    static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list is scrolled first and settled to let the layout pass run.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void pickItem(AlertDialog d, int item) {
        // getChildAt(item) treats the child index as the list position, so the item must be
        // visible in the dialog; the position also serves as the id.
        d.getListView().performItemClick(d.getListView().getChildAt(item), item, item);
        settleUnchecked();
    }

    static void settleUnchecked() {
        // Wraps settle's InterruptedException so pickItem needs no throws clause.
        try { settle(); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    static String texts(View root) {
        return MainScreenTest.texts(root);
    }

    // ---- tab 1: the year's names

    @Test
    public void namesTab_tapSelectsDay_addedNameMarked_todayButtonReturns() throws Exception {
        // An added name for the day goes into inemena.txt, and its row must show the added-name
        // marker.
        MainScreenTest.write(ctx, "inemena.txt", "02.05.    Zorislav\n");
        MainActivity a = MainScreenTest.start();
        NameDays nd = new NameDays();
        // Today's index is taken before any selection, so the Today button can be checked against
        // it later.
        int today = nd.getCurrentIndex();
        RecyclerView list = a.findViewById(R.id.lvZoznamRecyclerView1);
        // indexOfSuffix finds the position whose entry ends with the given name.
        int added = nd.indexOfSuffix("Zorislav");
        View r = row(list, added);
        assertEquals("Zorislav", ((TextView) r.findViewById(R.id.tvZoznamRowMeno1)).getText().toString());
        assertEquals(View.VISIBLE, r.findViewById(R.id.tvZoznamRowDoplnene1).getVisibility());
        int peter = nd.indexOfSuffix("Peter");
        // The aliases column must show the primaryNicknames element of the same position; the next
        // line makes sure that element is not empty, so the comparison cannot pass on two empty
        // strings.
        assertEquals(nd.elementAt(peter, NameDays.primaryNicknames), ((TextView) row(list, peter).findViewById(R.id.tvZoznamRowAliasy1)).getText().toString());
        assertFalse(nd.elementAt(peter, NameDays.primaryNicknames).isEmpty());
        // The row is fetched again because scrolling to another position may have recycled the
        // earlier view holder.
        r = row(list, added);
        r.findViewById(R.id.tvZoznamRowSelectionButton1).performClick();
        settle();
        assertEquals(added, nd.getCurrentIndex());
        // The row is fetched after the click because the selection rebinds it.
        assertEquals(View.VISIBLE, row(list, added).findViewById(R.id.tvZoznamRowSelected1).getVisibility());
        a.findViewById(R.id.btZoznamDnes1).performClick();
        settle();
        assertEquals(today, nd.getCurrentIndex());
    }

    @Test
    public void namesTab_rowMenuOpensAliasEditorAndAddedNames() throws Exception {
        MainActivity a = MainScreenTest.start();
        RecyclerView list = a.findViewById(R.id.lvZoznamRecyclerView1);
        int pos = new NameDays().indexOfPrefix("29.06.");
        // The navigation button opens a dialog whose item 0 starts the alias editor and whose item
        // 1 starts the added-names screen.
        row(list, pos).findViewById(R.id.tvZoznamRowNavigationButton1).performClick();
        pickItem(dialog(), 0);
        Intent i = next(a);
        assertEquals(UpravaAliasovActivity.class.getName(), i.getComponent().getClassName());
        // The -1 default makes a missing "pozicia" extra fail the check.
        assertEquals(pos, i.getIntExtra("pozicia", -1));
        row(list, pos).findViewById(R.id.tvZoznamRowNavigationButton1).performClick();
        pickItem(dialog(), 1);
        assertEquals(IneMenaActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void namesTab_summaryCountsMatchingContacts_withoutWronglyMatchedOnes() throws Exception {
        // With the flag on, the nnk.txt line marks the second contact as wrongly matched for the
        // day. The summary must then name the day's first name, count one contact and leave out
        // the second contact's name.
        NameDays.enabled = true;
        MainScreenTest.write(ctx, "nnk.txt", "29.06.#:#SK#:#Pavol#:#Pavol Horváth\n");
        MainActivity a = startOn("29.06.");
        String summary = ((TextView) a.findViewById(R.id.tvSumar1)).getText().toString();
        // pluralContact supplies the word for a count of 1, so the check follows the app's plural
        // form.
        assertTrue(summary, summary.contains("Peter") && summary.contains("1 " + NameDays.pluralContact(ctx, 1)));
        assertFalse(summary, summary.contains("Pavol"));
    }

    @Test
    public void namesTab_thoughtOverviewAndCalendarToggle() throws Exception {
        // The secondary calendar preference is set before start, so the toggle has a second
        // calendar to switch to.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("sekundarny_kalendar", "CZ").commit();
        MainActivity a = MainScreenTest.start();
        TextView thought = a.findViewById(R.id.tvMyslienky1);
        assertEquals(ThoughtManager.getCurrentText(), thought.getText().toString());
        thought.performClick();
        assertEquals(MyslienkyActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.btZoznamPrehlad1).performClick();
        assertEquals(PrehladActivity.class.getName(), next(a).getComponent().getClassName());

        // the toggle names the calendar the list shows
        TextView toggle = a.findViewById(R.id.btKalendarToggle1);
        // The toggle shows the code of the calendar the list is showing, starting on the primary
        // one.
        assertEquals("SK", toggle.getText().toString());
        toggle.performClick();
        settle();
        assertFalse(PreferencesFragment.secondaryChanged);
        assertEquals("CZ", toggle.getText().toString());
        // the day selected at the start stays selected in the other calendar
        NameDays nd = new NameDays();
        // The current index, read in the secondary array, must hold today's month and day, so the
        // selection follows the date rather than the position.
        assertEquals(nd.todayMonthDay(), nd.firstPartAt(nd.getCurrentIndex(), NameDays.secondaryNameDays));
        RecyclerView list = a.findViewById(R.id.lvZoznamRecyclerView1);
        assertEquals(View.VISIBLE, row(list, nd.getCurrentIndex()).findViewById(R.id.tvZoznamRowSelected1).getVisibility());
        // After the toggle the adapter lists the secondary array, so its item count equals that
        // array's length.
        assertEquals(NameDays.secondaryNameDays.length, list.getAdapter().getItemCount());
        assertEquals(new NameDays().nameAt(0, NameDays.secondaryNameDays),
                ((TextView) row(list, 0).findViewById(R.id.tvZoznamRowMeno1)).getText().toString());
    }

    @Test
    public void searchingTheDayShown_showsItsSummaryAndContactsAgain() throws Exception {
        MainActivity a = startOn("29.06.");
        String summary = ((TextView) a.findViewById(R.id.tvSumar1)).getText().toString();
        assertFalse(summary.isEmpty());
        // The repeated query runs with lastSearchTime cleared, and the same summary and both
        // contacts must come back.
        a.lastSearchTime = 0;
        MainScreenTest.searchView(a).setQuery("29.06.", true);
        settle();
        assertEquals(summary, ((TextView) a.findViewById(R.id.tvSumar1)).getText().toString());
        assertEquals(2, contactsTab(a).getAdapter().getItemCount());
    }

    @Test
    public void namesTab_draggingTheThumbScrollsAndShowsTheMonth() throws Exception {
        MainActivity a = MainScreenTest.start();
        RecyclerView list = a.findViewById(R.id.lvZoznamRecyclerView1);
        list.scrollToPosition(0);
        settle();
        // x is 5 px inside the right edge, where the fast-scroll thumb is; the press starts at y 5
        // because the list was scrolled to the top.
        float x = list.getWidth() - 5, h = list.getHeight();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, h / 2, 0));
        // The indicator text is read while the finger is still down, before ACTION_UP, which is
        // when the bubble is showing.
        String bubble = (String) MainScreenTest.getField(((sk.melverio.utils.fastscroll.FastScrollRecyclerView) list).getFastScrollDelegate(), "indicatorText");
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, h / 2, 0));
        settle();
        NameDays nd = new NameDays();
        int first = ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        // Dragging to half the height must land clear of both ends of the year, with at least 100
        // rows on each side.
        assertTrue("scrolled to " + first, first > 100 && first < NameDays.primaryNameDays.length - 100);
        // the bubble names a month of the middle of the year, as the list shows it
        assertEquals(nd.shortMonthNameWithYear(nd.firstPartAt(first, NameDays.primaryNameDays)).substring(0, 3), bubble.substring(0, 3));
    }

    // ---- tab 2: the day's contacts

    static RecyclerView contactsTab(MainActivity a) throws Exception {
        // viewPager is a static field of MainActivity; page 1 is the contacts tab.
        MainActivity.viewPager.setCurrentItem(1);
        settle();
        return a.findViewById(R.id.lvKontaktyRecyclerView1);
    }

    @Test
    public void contactsTab_showsTheDaysContactsWithPhoneMailPhoto_prevNext() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG encoded at quality 100 is enough to give the contact valid photo bytes.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        TestContacts.addPhoto(ctx, TestContacts.rawContactId(ctx, peter), png.toByteArray());
        MainActivity a = startOn("29.06.");
        RecyclerView list = contactsTab(a);
        assertEquals(2, list.getAdapter().getItemCount());
        // Both rows' texts are joined because the order of the two contacts is not fixed.
        String shown = texts(row(list, 0)) + texts(row(list, 1));
        assertTrue(shown, shown.contains("Peter Novák") && shown.contains("+421905111222") && shown.contains("peter@example.sk"));
        assertTrue(shown, shown.contains("Pavol Horváth") && !shown.contains("Jana"));
        assertTrue(shown, shown.contains(ctx.getString(R.string.kontakty_udalost_meniny) + " Peter"));
        // The photo row is the one whose name comes first in the joined text: row 0 if it precedes
        // the second contact's name, otherwise row 1.
        View peterRow = row(list, shown.indexOf("Peter") < shown.indexOf("Pavol") ? 0 : 1);
        assertEquals(View.VISIBLE, peterRow.findViewById(R.id.cvKontaktyPhoto1).getVisibility());

        TextView header = a.findViewById(R.id.tvKontaktyMeno1);
        assertTrue(header.getText().toString().contains("Peter"));
        a.findViewById(R.id.btKontaktyNext1).performClick();
        settle();
        // Next moves to the following day, which has no matching contact, so the list becomes
        // empty.
        assertTrue(header.getText().toString().contains("Melánia"));
        assertEquals(0, list.getAdapter().getItemCount());
        a.findViewById(R.id.btKontaktyPrevious1).performClick();
        settle();
        // Previous goes back one day, and the same two contacts are listed again.
        assertTrue(header.getText().toString().contains("Petra"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void contactsTab_swipeDownReloadsTheContacts() throws Exception {
        MainActivity a = startOn("29.06.");
        RecyclerView list = contactsTab(a);
        assertEquals(2, list.getAdapter().getItemCount());
        // The contact is added after the list has loaded, so the count rises to 3 only if the
        // refresh really reloads.
        TestContacts.add(ctx, "Petra Malá", null, null, null, null, null, null);
        // the pull-down gesture ends in the layout's refresh listener (Robolectric runs no view animations)
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = a.findViewById(R.id.srlFragmentKontakty1);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) MainScreenTest.getField(swipe, "mListener")).onRefresh();
        settle();
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void contactsTab_tapOpensDetail_longPressOpensQuickWish() throws Exception {
        MainActivity a = startOn("29.06.");
        RecyclerView list = contactsTab(a);
        View button = row(list, 0).findViewById(R.id.tvKontaktySelectionButton1);
        button.performClick();
        Intent i = next(a);
        assertEquals(KontaktyDetailActivity.class.getName(), i.getComponent().getClassName());
        // A tap passes the row position as "pozicia" and sets no quick-wish extra; a long press on
        // the same button sets "rychle_prianie" to true.
        assertEquals(0, i.getIntExtra("pozicia", -1));
        assertFalse(i.hasExtra("rychle_prianie"));
        button.performLongClick();
        assertTrue(next(a).getBooleanExtra("rychle_prianie", false));
    }

    @Test
    public void contactsTab_rowMenuAndAliases_showTheFreeEditionDialog() throws Exception {
        MainActivity a = startOn("29.06.");
        RecyclerView list = contactsTab(a);
        row(list, 0).findViewById(R.id.tvKontaktyRowNavigationButton1).performClick();
        pickItem(dialog(), 0);
        // In the free edition, the row menu's first item shows the limitation text instead of
        // acting, and so does the tab's menu icon.
        assertTrue(dialogText(dialog()).contains(ctx.getString(R.string.obmedzenie_bezplatnaskusobnaverzia)));
        dialog().dismiss();
        a.findViewById(R.id.ivKontaktyMenuIcon1).performClick();
        assertTrue(dialogText(dialog()).contains(ctx.getString(R.string.obmedzenie_bezplatnaskusobnaverzia)));
        assertNull(next(a));
    }

    @Test
    public void contactsTab_fullEdition_addsToWronglyMatched_opensContact_editsAliases() throws Exception {
        NameDays.enabled = true;
        MainActivity a = startOn("29.06.");
        RecyclerView list = contactsTab(a);
        // Index of the row that shows the first contact, because the row order is not fixed.
        int p = texts(row(list, 0)).contains("Peter") ? 0 : 1;
        row(list, p).findViewById(R.id.tvKontaktyRowNavigationButton1).performClick();
        // Item 0 opens a chooser dialog; picking its first entry and pressing the positive button
        // stores the contact as wrongly matched.
        pickItem(dialog(), 0);
        AlertDialog choose = dialog();
        pickItem(choose, 0);
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The stored entry uses the same "#:#"-separated fields as the nnk.txt line: day, calendar
        // code, name and contact name.
        assertTrue(ContactStore.items.toString(), ContactStore.items.contains("29.06.#:#SK#:#Peter#:#Peter Novák"));
        // The excluded contact disappears from the list, leaving one.
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.tvKontaktyRowNavigationButton1).performClick();
        pickItem(dialog(), 1);
        // Item 1 of the row menu opens the contact with ACTION_VIEW.
        Intent view = next(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());

        a.findViewById(R.id.ivKontaktyMenuIcon1).performClick();
        pickItem(dialog(), 0);
        Intent aliases = next(a);
        assertEquals(UpravaAliasovActivity.class.getName(), aliases.getComponent().getClassName());
        // Opened from the tab's menu icon, the alias editor gets -3 as "pozicia" instead of a row
        // position, with the name in "meno".
        assertEquals(-3, aliases.getIntExtra("pozicia", 0));
        assertEquals("Peter", aliases.getStringExtra("meno"));
    }

    // ---- tab 3: the meaning of the name

    @Test
    public void meaningTab_showsTheName_prevNext_editBehindTheEdition() throws Exception {
        MainActivity a = startOn("29.06.");
        // Page 2 is the meaning tab.
        MainActivity.viewPager.setCurrentItem(2);
        settle();
        TextView name = a.findViewById(R.id.tvVyznamMeno1);
        // endsWith is used because the shown text may carry something before the name.
        assertTrue(name.getText().toString().endsWith("Peter"));
        a.findViewById(R.id.btVyznamNext1).performClick();
        settle();
        assertTrue(name.getText().toString().endsWith("Pavol"));
        a.findViewById(R.id.btVyznamPrevious1).performClick();
        settle();
        assertTrue(name.getText().toString().endsWith("Peter"));
        assertEquals(View.GONE, a.findViewById(R.id.btVyznamKalendarToggle1).getVisibility());

        a.findViewById(R.id.ivVyznamMenaEdit1).performClick();
        assertTrue(dialogText(dialog()).contains(ctx.getString(R.string.obmedzenie_bezplatnaskusobnaverzia)));
        assertNull(next(a));
        // The flag is switched on in the middle of the case, so the same edit click now starts the
        // add-meaning screen with the name instead of showing the limitation dialog.
        NameDays.enabled = true;
        a.findViewById(R.id.ivVyznamMenaEdit1).performClick();
        Intent edit = next(a);
        assertEquals(VyznamPridatActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Peter", edit.getStringExtra("name"));
    }
}
