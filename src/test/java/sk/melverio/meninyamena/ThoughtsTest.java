/*
 * Drives the thoughts screen under Robolectric through its real activities, menus, dialogs and
 * list rows, then checks the thoughts file mysl.txt in the app's files directory and what the
 * screen shows. setUp resets the static state of NameDays, ThoughtManager and MyslienkyActivity,
 * which would otherwise carry over between tests, and fills MainActivity's static fields that the
 * screen reads. A test that needs a given file calls write before open, because the screen reads
 * the file when it starts. Each helper that acts runs the main looper afterwards, so work the app
 * posts has finished before the next assertion.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The thoughts screen (drawer item "Myšlienky", the thought on the main screen, the thoughts widget) and its jobs. */
@RunWith(RobolectricTestRunner.class)
public class ThoughtsTest {

    Context ctx;
    MyslienkyActivity a;
    /**
     * A header line, then "code#text" rows: two bundled thoughts numbered SK00001 and SK00002, and
     * a user thought marked XX with no number. For the search test, "STASTI" matches row 0
     * ("Šťastie") and row 2 ("šťastiu") but not row 1.
     */
    static final String SK = "$%$#SK#408001#00010\nSK00001#Šťastie praje pripraveným.\nSK00002#Bez práce nie sú koláče.\nXX#Kto sa šťastiu smeje, zle skončí.\n";

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Off by default; only the add/edit and import tests switch it on, and tearDown switches
        // it off again.
        NameDays.enabled = false;
        ThoughtManager.enabled = true;
        // Marks, the search match index and the search query are static, so a test that stops in
        // group mode or mid-search would leak them into the next test.
        ThoughtManager.clearMarks();
        MyslienkyActivity.searchMatchIndex = -1;
        MyslienkyActivity.searchQuery = "";
        // as MainActivity leaves them once it runs
        MainActivity.appContext = ctx;
        // Built but never created, so MainActivity.activityInstance is non-null; the widget test
        // sets it to null to take the other path.
        MainActivity.activityInstance = Robolectric.buildActivity(MainActivity.class).get();
        // Runs after the statics above are set, so every test starts from the settings that are
        // currently in the default preferences.
        PreferencesFragment.loadSettings(ctx);
    }

    @After
    public void tearDown() {
        NameDays.enabled = false;
        MainScreenTest.shown = null;
    }

    /**
     * Runs only the main-looper tasks that are already due; tests that wait for delayed work use
     * idleFor with a duration instead.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity.openMyslienky (drawer) and the main screen's thought start the screen this way. */
    MyslienkyActivity open() {
        // setup() takes the activity through create, start, resume and visible, which builds the
        // list from mysl.txt before any row is read.
        a = Robolectric.buildActivity(MyslienkyActivity.class, new Intent(ctx, MyslienkyActivity.class)).setup().get();
        idle();
        return a;
    }

    void write(String text) throws Exception {
        // MODE_PRIVATE replaces any earlier content, so each call leaves exactly the given text as
        // the file.
        try (FileOutputStream out = ctx.openFileOutput("mysl.txt", Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    String file() throws Exception {
        // Reads the whole file as UTF-8, the same encoding write uses, so non-ASCII text such as
        // "Šťastie" compares equal.
        return new String(Files.readAllBytes(new File(ctx.getFilesDir(), "mysl.txt").toPath()), StandardCharsets.UTF_8);
    }

    View row(int position, int id) {
        // Looks up the view with the given id inside the list row at that position; positions
        // count from 0.
        return CalendarsTest.rowButton(a.findViewById(R.id.lvMyslienkyRecyclerView1), position, id);
    }

    String rowText(int position) {
        return ((TextView) row(position, R.id.tvMyslienkyRowTextMyslienky1)).getText().toString();
    }

    String subtitle() {
        return ((Toolbar) a.findViewById(R.id.toolbar_main)).getSubtitle().toString();
    }

    static AlertDialog dialog() {
        // Idles first so that a dialog shown by posted work exists; the cast fails if the latest
        // dialog is not an AlertDialog.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(int button) {
        // Always acts on the latest dialog, so calls must follow the order in which the screen
        // opens its dialogs.
        dialog().getButton(button).performClick();
        idle();
    }

    static void pick(int item) {
        // Clicks a list item of the latest dialog by 0-based position, as a tap on a single-choice
        // or menu list would.
        shadowOf(dialog().getListView()).performItemClick(item);
        idle();
    }

    void menu(int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    /** The row's menu button, then an item of its context menu (edit, delete, copy, share). */
    void rowMenu(int position, int item) {
        row(position, R.id.tvMyslienkyRowNavigationButton1).performClick();
        pick(item);
    }

    /** MyslienkyPridatActivity as the screen started it; saves the text and hands the result back. */
    void editor(String text) {
        // Takes the next started-for-result intent off the queue, so each editor call consumes
        // exactly one start; request code 100 is the one the screen uses for the editor.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        MyslienkyPridatActivity p = Robolectric.buildActivity(MyslienkyPridatActivity.class, started.intent).setup().get();
        ((EditText) p.findViewById(R.id.edMyslienkaText1)).setText(text);
        p.findViewById(R.id.btMyslienkyUlozit1).performClick();
        assertTrue(p.isFinishing());
        // Hands the editor's result code and intent back to the screen, which is what Android does
        // when the started activity finishes.
        shadowOf(a).receiveResult(started.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        idle();
    }

    @Test
    public void theMainScreensThoughtOpensTheListBuiltFromTheBundledSet() throws Exception {
        MainScreenTest.reset(ctx);
        MainActivity main = MainScreenTest.start();
        TextView thought = main.findViewById(R.id.tvMyslienky1);
        assertEquals(ThoughtManager.getCurrentText(), thought.getText().toString());
        thought.performClick();
        Intent started = MainScreenTest.next(main);
        assertEquals(MyslienkyActivity.class.getName(), started.getComponent().getClassName());
        a = Robolectric.buildActivity(MyslienkyActivity.class, started).setup().get();
        idle();
        // the device language (English here) picks enmysl.zip on the first start
        assertTrue(file().startsWith("$%$#EN#408001#00008\nEN00001#Well done is better than well said."));
        // The subtitle is the count label plus the number of rows; the English set has 8.
        assertEquals(ctx.getString(R.string.nenajdene_kontakty_subtitle_pocet) + " 8", subtitle());
        // The stored index counts from 0 while the row shows it counting from 1, so index 3 shows
        // "4".
        int current = new ThoughtManager(ctx).getCurrentIndex();
        assertEquals(ThoughtManager.getCurrentText(), rowText(current));
        assertEquals(View.VISIBLE, row(current, R.id.tvMyslienkyRowSelected1).getVisibility());
        assertEquals("" + (current + 1), ((TextView) row(current, R.id.tvMyslienkyRowIndexMyslienky1)).getText().toString());
    }

    @Test
    public void theWidgetsClickWithoutTheAppRunningGoesThroughTheMainScreen() {
        // With no running MainActivity, the screen finishes at once and starts MainActivity
        // instead, which in turn finishes and starts the screen again.
        MainActivity.activityInstance = null;
        // the intent of the thoughts widget (MeninyAMenaAppWidgetMyslienkyProvider)
        MyslienkyActivity bounce = Robolectric.buildActivity(MyslienkyActivity.class, new Intent(ctx, MyslienkyActivity.class)).setup().get();
        assertTrue(bounce.isFinishing());
        Intent main = shadowOf(bounce).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Only create() is run, and the assertions show that is enough for MainActivity to finish
        // and start the screen.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).create().get();
        assertTrue(m.isFinishing());
        assertFalse(MainActivity.launchMyslienky);
        assertEquals(MyslienkyActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedRowBecomesTheThoughtOfTheDay() {
        open();
        row(3, R.id.tvMyslienkyRowSelectionButton1).performClick();
        // The index is stored as a string, so the tap on row 3 saves "3" and not an int.
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(ctx).getString("index_myslienky", ""));
        assertEquals(rowText(3), ThoughtManager.getCurrentText());
        assertEquals(View.VISIBLE, row(3, R.id.tvMyslienkyRowSelected1).getVisibility());
    }

    @Test
    public void searchJumpsToANumber_thenFindsTextWithoutCaseAndDiacritics_nextMatchAndEnd() throws Exception {
        write(SK);
        open();
        SearchView search = MyslienkyActivity.searchView;
        search.setIconified(false);
        // A number is taken as a row number: "2" selects 0-based index 1.
        search.setQuery("2", true);
        assertEquals(1, MyslienkyActivity.searchMatchIndex);

        // Zeroed before every submit after the first; submitting the same query again then moves
        // to the next match.
        a.lastSearchTime = 0;
        search.setQuery("STASTI", true);
        assertEquals(0, MyslienkyActivity.searchMatchIndex);
        Spanned shown = (Spanned) ((TextView) row(0, R.id.tvMyslienkyRowTextMyslienky1)).getText();
        StyleSpan[] bold = shown.getSpans(0, shown.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        // The bold span covers only the six matched characters, kept in their shown form with
        // diacritics, not the whole word "Šťastie".
        assertEquals("Šťasti", shown.subSequence(shown.getSpanStart(bold[0]), shown.getSpanEnd(bold[0])).toString());

        a.lastSearchTime = 0;
        search.setQuery("STASTI", true);
        // The second match skips row 1, which has no match, and lands on row 2; the third submit
        // finds nothing further and shows the end-reached toast.
        assertEquals(2, MyslienkyActivity.searchMatchIndex);
        a.lastSearchTime = 0;
        search.setQuery("STASTI", true);
        assertEquals(ctx.getString(R.string.myslienky_search_dosiahnutykoniec), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsAndEditsAThought() throws Exception {
        NameDays.enabled = true;
        open();
        a.findViewById(R.id.fabMyslienky).performClick();
        editor("Moja myšlienka");
        // A new thought is appended as a user row with no number; the count goes from 8 to 9 and
        // the new row is last, at position 8.
        assertTrue(file().endsWith("\nXX#Moja myšlienka\n"));
        assertEquals(ctx.getString(R.string.nenajdene_kontakty_subtitle_pocet) + " 9", subtitle());
        assertEquals("Moja myšlienka", rowText(8));

        // Item 0 of row 1's menu edits the bundled EN00002, which is saved back as XX00002.
        rowMenu(1, 0);
        editor("Upravená");
        // the edited bundled thought keeps its number, as a user's one
        assertTrue(file().contains("\nXX00002#Upravená\n"));
        assertFalse(file().contains("EN00002"));
        assertEquals("Upravená", rowText(1));

        // edited once more, it still keeps the number
        rowMenu(1, 0);
        editor("Znova upravená");
        assertTrue(file().contains("\nXX00002#Znova upravená\n"));
    }

    @Test
    public void deletesOneThought_copiesAndSharesOne() throws Exception {
        open();
        String first = rowText(0);
        rowMenu(0, 1);
        // The delete confirmation shows the thought itself as its message; after confirming, 8
        // rows become 7.
        assertEquals(first, message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file().contains(first));
        assertEquals(ctx.getString(R.string.nenajdene_kontakty_subtitle_pocet) + " 7", subtitle());

        rowMenu(0, 2);
        // Item 2 (copy) puts the row's text on the clipboard, and item 3 (share) starts
        // ACTION_SEND with the same text.
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(rowText(0), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        rowMenu(0, 3);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(rowText(0), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deletesSeveralMarkedThoughts() throws Exception {
        open();
        String first = rowText(0), third = rowText(2);
        // The long click starts group mode and marks row 0; in that mode a plain click on row 2
        // marks it too, and deleting both leaves 8 − 2 = 6 rows.
        row(0, R.id.tvMyslienkyRowSelectionButton1).performLongClick();
        row(2, R.id.tvMyslienkyRowSelectionButton1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.myslienkyGroupModeButtonBar1).getVisibility());
        assertTrue(((android.widget.CheckBox) row(2, R.id.cbMyslienkyRowCheckBox1)).isChecked());
        a.findViewById(R.id.btMyslienkyGroupModeVymazat1).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file().contains(first));
        assertFalse(file().contains(third));
        assertEquals(ctx.getString(R.string.nenajdene_kontakty_subtitle_pocet) + " 6", subtitle());
        // Back leaves group mode and clears the marks, which are static and would otherwise
        // outlast the screen.
        a.onBackPressed();
        assertFalse(ThoughtManager.hasMarks());
    }

    @Test
    public void importsTheLinesOfATxtFileChosenInTheFilePicker() throws Exception {
        NameDays.enabled = true;
        // The import reads from external storage, so the permission is granted before the file is
        // placed under Documents.
        shadowOf((Application) ctx).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File txt = new File(Environment.getExternalStorageDirectory(), "Documents/mysl.txt");
        txt.getParentFile().mkdirs();
        StringBuilder tooLong = new StringBuilder();
        // A 201-character line; together with the empty line it is skipped, so only 2 of the 4
        // lines are imported.
        for (int i = 0; i < 201; i++) tooLong.append('x');
        Files.write(txt.toPath(), ("Prvá dovezená\n\n" + tooLong + "\nDruhá dovezená\n").getBytes(StandardCharsets.UTF_8));
        open();
        menu(R.id.action_load_thoughts_from_file);
        // The menu item first asks for confirmation; only the positive button starts the file
        // picker, limited to .txt files.
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(".txt", picker.intent.getStringExtra("nononsense.intent.EXTENSIONS"));
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(txt)));
        idle();
        pick(2);    // UTF-8
        press(DialogInterface.BUTTON_POSITIVE);
        // The import finishes through delayed work that plain idle() would not run, so the test
        // advances the looper by 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ctx.getString(R.string.myslienky_loadfromfile_oznam_naimportovane) + " 2", ShadowToast.getTextOfLatestToast());
        assertTrue(file().endsWith("\nXX#Prvá dovezená\nXX#Druhá dovezená\n"));
        // 8 bundled rows plus 2 imported give 10 rows, so the last one is at position 9.
        assertEquals("Druhá dovezená", rowText(9));
        // the picker opens in that folder next time
        menu(R.id.action_load_thoughts_from_file);
        press(DialogInterface.BUTTON_POSITIVE);
        // The start path is the folder of the last chosen file with a trailing slash.
        assertEquals(txt.getParent() + "/", shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("nononsense.intent.START_PATH"));

        // the next file, confirmed without tapping an encoding, is read in the preselected windows-1250
        File txt2 = new File(txt.getParent(), "mysl2.txt");
        // The file is written in windows-1250; reading it as UTF-8 would garble "á".
        Files.write(txt2.toPath(), "Tretia dovezená\n".getBytes("windows-1250"));
        menu(R.id.action_load_thoughts_from_file);
        press(DialogInterface.BUTTON_POSITIVE);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(txt2)));
        idle();
        // A single positive press confirms the encoding dialog with its preselected entry, without
        // picking an item.
        press(DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(file().endsWith("\nXX#Tretia dovezená\n"));
    }

    @Test
    public void loadsTheDefaultSetOfAnotherLanguageKeepingTheUsersThoughts() throws Exception {
        // an edited bundled thought keeps its number and replaces that one of the new set
        write(SK + "XX00001#Moja verzia\n");
        open();
        menu(R.id.action_load_default_thoughts);
        pick(3);    // Deutsch
        press(DialogInterface.BUTTON_POSITIVE);
        // Loading another language's set asks a second time, with the replace warning, before
        // changing the file.
        assertEquals(ctx.getString(R.string.myslienky_dialog_warning_replace), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        String f = file();
        // The new DE set drops DE00001, because the user's XX00001 replaces it, and it removes
        // every SK bundled row. The user's rows stay at the end: 8 − 1 + 2 = 9 rows.
        assertTrue(f.startsWith("$%$#DE#408001#00008\nDE00002#"));
        assertFalse(f.contains("SK00001"));
        assertTrue(f.endsWith("\nXX#Kto sa šťastiu smeje, zle skončí.\nXX00001#Moja verzia\n"));
        assertEquals(ctx.getString(R.string.nenajdene_kontakty_subtitle_pocet) + " 9", subtitle());
    }

    @Test
    public void afterAnUpdateOffersTheNewBundledThoughtsOnce() throws Exception {
        // Six bundled rows in an older header plus one user row; the bundled English set has
        // eight.
        write("$%$#EN#408000#00006\nEN00001#One\nEN00002#Two\nEN00003#Three\nEN00004#Four\nEN00005#Five\nEN00006#Six\nXX#Mine\n");
        open();
        assertNotNull(a.menu.findItem(R.id.action_add_new_thoughts));
        // The offer of new thoughts appears only after a delay, so the looper is advanced by 500
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ctx.getString(R.string.activity_myslienky_kdispozicii_su_nove_myslienky), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(String.format(ctx.getString(R.string.activity_myslienky_kdispozicii_su_nove_myslienky_doplnene), 2), message(dialog()));
        String f = file();
        // The missing EN00007 and EN00008 are appended after the user's row and the header is
        // rewritten: 6 + 1 + 2 = 9 rows.
        assertTrue(f.startsWith("$%$#EN#408001#00008\nEN00001#One\n"));
        assertTrue(f.endsWith("XX#Mine\nEN00007#While we live, let us learn how to live. (Seneca)\nEN00008#The happiness of your life depends upon the quality of your thoughts. (Marcus Aurelius)\n"));
        assertEquals(ctx.getString(R.string.nenajdene_kontakty_subtitle_pocet) + " 9", subtitle());

        // Clears the recorded dialogs so the null check below sees only what the second opening
        // shows; once the file is up to date, neither the offer nor its menu item appears.
        ShadowDialog.reset();
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(a.menu.findItem(R.id.action_add_new_thoughts));
    }

    @Test
    public void aFileWithoutAHeaderOpensAfterAnUpdate() throws Exception {
        // A file with no header line still opens with its row, and no update offer follows.
        write("XX#Len moja\n");
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Len moja", rowText(0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deletesTheBundledThenTheUsersThoughts() throws Exception {
        write(SK);
        open();
        menu(R.id.action_delete_default_thoughts);
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting the bundled thoughts keeps the header and the user rows; deleting the user
        // thoughts then leaves only the header.
        assertEquals("$%$#SK#408001#00010\nXX#Kto sa šťastiu smeje, zle skončí.\n", file());
        menu(R.id.action_delete_user_thoughts);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("$%$#SK#408001#00010\n", file());
        assertEquals(ctx.getString(R.string.nenajdene_kontakty_subtitle_pocet) + " 0", subtitle());
        // With no rows left, row 0 shows the empty-list text instead of a thought.
        assertEquals(ctx.getString(R.string.myslienky_myslienka_zoznamjeprazdny), rowText(0));
    }

    @Test
    public void setsHowOftenAndHowTheThoughtChanges() {
        open();
        menu(R.id.action_set_interval_of_change);
        pick(4);
        menu(R.id.action_set_way_of_change);
        pick(1);
        // Item 4 of the interval list is stored as "8" and item 1 of the way list as "1", both as
        // strings; reopening the interval dialog shows item 4 checked.
        assertEquals("8", PreferenceManager.getDefaultSharedPreferences(ctx).getString("myslienky_interval_zmeny_myslienky", ""));
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(ctx).getString("myslienky_sposob_zmeny_myslienky", ""));
        menu(R.id.action_set_interval_of_change);
        assertEquals(4, dialog().getListView().getCheckedItemPosition());
    }
}
