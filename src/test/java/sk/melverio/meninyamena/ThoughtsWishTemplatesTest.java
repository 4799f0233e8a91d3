package sk.melverio.meninyamena;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.melverio.meninyamena.ThoughtsTest.dialog;
import static sk.melverio.meninyamena.ThoughtsTest.idle;
import static sk.melverio.meninyamena.ThoughtsTest.message;
import static sk.melverio.meninyamena.ThoughtsTest.pick;
import static sk.melverio.meninyamena.ThoughtsTest.press;

/** Wish templates: the list from the drawer, its editor, and the picker the contact detail opens. */
@RunWith(RobolectricTestRunner.class)
public class ThoughtsWishTemplatesTest {

    Context ctx;
    VzoryZelaniActivity a;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Static state shared with other tests is reset so each test starts at the three-template
        // limit with nothing selected.
        NameDays.enabled = false;
        SmsTemplates.clearSelection();
        MainActivity.appContext = ctx;
        PreferencesFragment.loadSettings(ctx);
    }

    @After
    public void tearDown() {
        NameDays.enabled = false;
        // Clears what MainScreenTest.start stored, so the next test using it starts fresh.
        MainScreenTest.shown = null;
    }

    /** What the app's first start writes (MainActivity's load task), then the drawer's "Vzory želaní". */
    VzoryZelaniActivity open() {
        // Writes the defaults before the activity is built, because the list is filled from this
        // file.
        new SmsTemplates().exportToFile(ctx);
        a = Robolectric.buildActivity(VzoryZelaniActivity.class, new Intent(ctx, VzoryZelaniActivity.class)).setup().get();
        idle();
        return a;
    }

    List<String> file() throws Exception {
        return Files.readAllLines(new File(ctx.getFilesDir(), "vzorysms.txt").toPath(), StandardCharsets.UTF_8);
    }

    View row(int position, int id) {
        // Goes through CalendarsTest.rowButton to reach a view of a bound row.
        return CalendarsTest.rowButton(a.findViewById(R.id.lvVzoryZelaniRecyclerView1), position, id);
    }

    String title(int position) {
        return ((TextView) row(position, R.id.tvVzoryZelaniRowNazovVzoru1)).getText().toString();
    }

    int count() {
        return ((RecyclerView) a.findViewById(R.id.lvVzoryZelaniRecyclerView1)).getAdapter().getItemCount();
    }

    /** The row's menu button, then an item of its context menu (edit, duplicate, delete, move, copy). */
    void rowMenu(int position, int item) {
        row(position, R.id.tvVzoryZelaniRowNavigationButton1).performClick();
        // pick answers the context menu by item index: 0 edit, 1 duplicate, 2 delete, 3 move, 4
        // copy.
        pick(item);
    }

    /** VzoryZelaniPridatActivity as the list started it: fills in the fields, saves, returns the result. */
    VzoryZelaniPridatActivity editor(String name, String text) {
        // Consumes the intent the fab or the edit item started, so a click must come right before.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        VzoryZelaniPridatActivity p = Robolectric.buildActivity(VzoryZelaniPridatActivity.class, started.intent).setup().get();
        ((EditText) p.findViewById(R.id.edVzoryZelaniNazov1)).setText(name);
        ((EditText) p.findViewById(R.id.edVzoryZelaniText1)).setText(text);
        p.findViewById(R.id.btVzoryZelaniUlozit1).performClick();
        // When the limit blocks saving the editor stays open, no result is forwarded, and the
        // caller checks the dialog instead.
        if (p.isFinishing()) {
            shadowOf(a).receiveResult(started.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
            idle();
        }
        return p;
    }

    @Test
    public void theFirstStartWritesTheDefaults_theDrawerOpensTheirList() throws Exception {
        // Reset and file removal make MainActivity's first start write fresh defaults.
        MainScreenTest.reset(ctx);
        ctx.deleteFile("vzorysms.txt");
        MainActivity main = MainScreenTest.start();
        // the free edition gets three templates of the device language
        assertEquals(3, file().size());
        // The first line must begin with the first English template's title and the separator, as
        // the test runs in the default English locale.
        assertTrue(file().get(0).startsWith(SmsTemplates.englishTemplates[0].split("#:#")[0] + "#:#"));
        main.openVzory();   // drawer item 5
        Intent started = MainScreenTest.next(main);
        a = Robolectric.buildActivity(VzoryZelaniActivity.class, started).setup().get();
        idle();
        assertEquals(3, count());
        assertEquals("Throw away worries", title(0));
        assertEquals(SmsTemplates.getBody(0), ((TextView) row(0, R.id.tvVzoryZelaniRowTextVzoru1)).getText().toString());
    }

    @Test
    public void addsAndEditsATemplate() throws Exception {
        NameDays.enabled = true;
        open();
        a.findViewById(R.id.fabVzoryZelani).performClick();
        editor("Krátke", "Všetko najlepšie!\nPeter");
        // Ten defaults plus the new one gives 11, and the new one is appended at index 10; the
        // newline becomes <CRLF> and one more <CRLF> ends the body.
        assertEquals(11, count());
        assertEquals("Krátke#:#Všetko najlepšie!<CRLF>Peter<CRLF>", file().get(10));

        // Item 0 edits row 0 in place, so the first file line is replaced rather than appended.
        rowMenu(0, 0);
        editor("Prvé", "Nový text");
        assertEquals("Prvé", title(0));
        assertEquals("Prvé#:#Nový text<CRLF>", file().get(0));
    }

    @Test
    public void theFreeEditionKeepsThreeTemplates() throws Exception {
        open();
        a.findViewById(R.id.fabVzoryZelani).performClick();
        VzoryZelaniPridatActivity p = editor("Štvrtý", "text");
        // Save did not close the editor because three templates already exist.
        assertFalse(p.isFinishing());
        assertEquals(ctx.getString(R.string.obmedzenie_bezplatnaskusobnaverzia_vzoryzelani), message(dialog()));
        rowMenu(0, 1);
        assertEquals(ctx.getString(R.string.obmedzenie_bezplatnaskusobnaverzia_vzoryzelani), message(dialog()));
        // Copying is blocked too, but with the general limit message rather than the template one.
        rowMenu(0, 4);
        assertEquals(ctx.getString(R.string.obmedzenie_bezplatnaskusobnaverzia), message(dialog()));
        // None of the blocked actions changed the file.
        assertEquals(3, file().size());
        // loading defaults only replaces, with three
        shadowOf(a).clickMenuItem(R.id.action_list_add);
        // With the append button hidden, loading defaults can only replace.
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void duplicatesMovesAndCopiesATemplate() throws Exception {
        NameDays.enabled = true;
        open();
        String first = file().get(0), second = file().get(1);
        rowMenu(0, 1);
        assertEquals(11, count());
        assertEquals(first, file().get(1));

        // Moving row 0 to position 3 traced on [first, first, second, …]: removing index 0 gives
        // [first, second, x, …], inserting at 3 gives [first, second, x, first, …].
        rowMenu(0, 3);
        pick(3);
        assertEquals(first, file().get(3));
        assertEquals(first, file().get(0));
        assertEquals(second, file().get(1));
        // The list and SmsTemplates' in-memory model stay in step after the move.
        assertEquals(title(3), SmsTemplates.getTitle(3));

        rowMenu(1, 4);
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy item puts only the body, not the title, on the clipboard.
        assertEquals(SmsTemplates.getBody(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deletesOneTemplateThenSeveralMarkedOnes() throws Exception {
        open();
        List<String> before = file();
        rowMenu(0, 2);
        // The prompt is the resource text, the row's title and " ?".
        assertEquals(ctx.getString(R.string.vzoryzelani_dialog_vymazatvzor) + title(0) + " ?", message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(before.subList(1, 3), file());

        // A long click starts selection mode with row 0 marked; a plain click then marks row 1.
        row(0, R.id.tvVzoryZelaniRowSelectionButton1).performLongClick();
        row(1, R.id.tvVzoryZelaniRowSelectionButton1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.vzoryZelaniGroupModeButtonBar1).getVisibility());
        a.findViewById(R.id.btVzoryZelaniGroupModeVymazat1).performClick();
        // Confirming the group delete removes both remaining templates, empties the list and
        // clears SmsTemplates' selection.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, file().size());
        assertEquals(0, count());
        assertFalse(SmsTemplates.hasSelection());
    }

    @Test
    public void loadsTheDefaultsOfALanguage_appendingOrReplacing() throws Exception {
        NameDays.enabled = true;
        open();
        shadowOf(a).clickMenuItem(R.id.action_list_add);
        pick(3);    // Deutsch
        // Positive appends: ten German defaults after the ten already there gives 20, the first
        // German one at index 10.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(20, file().size());
        assertTrue(file().get(10).startsWith("Der Tag heute#:#"));

        shadowOf(a).clickMenuItem(R.id.action_list_add);
        pick(1);    // čeština
        // Negative does not cancel; it opens a second dialog asking whether to replace.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ctx.getString(R.string.vzoryzelani_dialog_replace), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        // Replacing leaves only the ten Czech defaults.
        assertEquals(10, file().size());
        assertEquals("Přeji Ti", title(0));
    }

    @Test
    public void theContactDetailsPickerReturnsThePickedTemplate() {
        // The dialog activity reads the same file, so the defaults are written first.
        new SmsTemplates().exportToFile(ctx);
        // KontaktyDetailActivity's template button
        VzoryZelaniDialogActivity d = Robolectric.buildActivity(VzoryZelaniDialogActivity.class, new Intent(ctx, VzoryZelaniDialogActivity.class)).setup().get();
        idle();
        RecyclerView list = d.findViewById(R.id.lvVzoryZelaniDialogRecyclerView1);
        // Layout is needed so position 2 has a bound view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(SmsTemplates.getTitle(2), ((TextView) row.findViewById(R.id.tvVzoryZelaniDialogRowNazovVzoru1)).getText().toString());
        row.findViewById(R.id.tvVzoryZelaniDialogRowSelectionButton1).performClick();
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // The picked row's position is returned in the "poziciaVZ" extra; -1 would mean it is
        // missing.
        assertEquals(2, shadowOf(d).getResultIntent().getIntExtra("poziciaVZ", -1));
    }
}
