/*
 * Robolectric tests for the other-dates list that drawer item 4 opens, and for the add/edit screen
 * and world-days screen reached from it. Each test writes inedatumy.txt, starts MainActivity and
 * taps the drawer row. It then builds the started activity from the recorded intent, so
 * `fromDrawer`, `started` and `reply` play the part of the system's activity switching. `started`
 * must run before `reply` for the same request, and the replying activity must already be
 * finishing. State is shared with MainScreenTest through its statics: `shown` is the activity that
 * `settle` draws, and `reset` puts the app's statics back. `NameDays.enabled` switches on the
 * checks of the full edition and is set back to false after each test.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Scanner;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.melverio.meninyamena.MainScreenTest.dialog;
import static sk.melverio.meninyamena.MainScreenTest.dialogText;
import static sk.melverio.meninyamena.MainScreenTest.settle;
import static sk.melverio.meninyamena.MainScreenTest.texts;

/** The other dates (drawer item 4): list, delete, edit, import of world days, add with a cropped photo. */
@RunWith(RobolectricTestRunner.class)
public class ListsOtherDatesTest {

    Context ctx;

    /**
     * Clears the selections of both stores and the pending reload on top of the shared reset. A
     * selection left by the long-press test would otherwise start the next test in group mode.
     */
    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        MainScreenTest.reset(ctx);
        NameDayStore.clearSelection();
        NameListStore.clearSelection();
        noReloadPending();
    }

    /**
     * Sets `NameDays.enabled` back for tests that turned it on. Clearing `shown` keeps a later
     * `settle` from drawing the window of an activity this test left behind.
     */
    @After
    public void tearDown() throws Exception {
        NameDays.enabled = false;
        MainScreenTest.shown = null;
        noReloadPending();
    }

    /** The lists ask the main screen for a reload on its next resume; a fresh app has none pending. */
    static void noReloadPending() throws Exception {
        // The field is private and static, so it is reached by reflection and set with a null
        // target; -1 is the value that means no position is waiting.
        java.lang.reflect.Field pending = AppSync.class.getDeclaredField("pendingPosition");
        pending.setAccessible(true);
        pending.setInt(null, -1);
    }

    /** Starts the app and opens a drawer item's screen with the intent the drawer sends. */
    static <T extends Activity> ActivityController<T> fromDrawer(MainActivity a, int item, Class<T> cls) throws Exception {
        // The click only records the intent the drawer sends. The screen is then built from
        // `MainScreenTest.next(a)`, and `setup()` takes it through create, start and resume before
        // it is shown and settled.
        RecyclerView drawer = a.findViewById(R.id.drawerRecyclerView);
        MainTabsTest.row(drawer, item).findViewById(R.id.drawerRowText).performClick();
        return show(Robolectric.buildActivity(cls, MainScreenTest.next(a)).setup());
    }

    /**
     * Makes this activity the one `settle` draws frames of, so its layout and scrolls advance,
     * then waits for its loads and looper work.
     */
    static <T extends Activity> ActivityController<T> show(ActivityController<T> c) throws Exception {
        MainScreenTest.shown = c.get();
        settle();
        return c;
    }

    /** Starts the activity the given one asked a result from. */
    static <T extends Activity> T started(Activity from, ShadowActivity.IntentForResult request, Class<T> cls) throws Exception {
        // Checks that the request targets the expected class first, so a wrong target fails here
        // rather than as a confusing cast or view lookup later.
        assertEquals(cls.getName(), request.intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(cls, request.intent).setup()).get();
    }

    /** Hands the finished activity's result back to the one that asked for it. */
    static void reply(Activity to, ShadowActivity.IntentForResult request, Activity from) throws Exception {
        // The result code and data are read from the finishing activity's shadow and delivered
        // together with the original request intent, which is what ties them to that request. `to`
        // becomes the drawn activity again before settling.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        MainScreenTest.shown = to;
        settle();
    }

    /**
     * The delimiter `\A` (start of input) makes the whole file a single token. An empty file has
     * no token, so "" is returned instead of an exception.
     */
    static String read(Context ctx, String file) throws Exception {
        try (Scanner s = new Scanner(ctx.openFileInput(file), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals `text` exactly, or
     * null. Buttons are TextViews, so this also finds a button by its label, as with the cropper's
     * "OK".
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /**
     * Presses the positive button of the most recently shown dialog and lets the resulting work
     * finish.
     */
    static void confirm() throws Exception {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Writes an 8×8 PNG under files/img whatever extension the name has. These tests only check
     * whether such a file exists and whether an entry names it.
     */
    File image(String name) throws Exception {
        File f = new File(ctx.getFilesDir(), "img/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * The file is written before MainActivity starts, so the start-up load reads this content into
     * the list.
     */
    ActivityController<IneDatumyActivity> open(String file) throws Exception {
        MainScreenTest.write(ctx, "inedatumy.txt", file);
        return fromDrawer(MainScreenTest.start(), 4, IneDatumyActivity.class);
    }

    /**
     * `position` is the adapter position in the other-dates recycler view.
     */
    static View row(Activity a, int position) throws Exception {
        return MainTabsTest.row(a.findViewById(R.id.lvIneDatumyRecyclerView1), position);
    }

    @Test
    public void list_showsPhotoAnniversaryAndMovableDate_exitRemovesUnusedImages() throws Exception {
        // `used` is named by the Svadba entry's `#o#` part and `unused` by no entry, so leaving
        // the screen must keep the first and delete the second.
        File used = image("a.jpg"), unused = image("stary.jpg");
        // Entry lines as these tests write them: a date key, four spaces and the name, then
        // optional `#:#year` and `#o#image` parts. `P05SU2` is the movable form, with month 05,
        // Sunday and ordinal 2, which the screen shows as the 2nd Sunday of May.
        IneDatumyActivity d = open("02.05.    Svadba#:#2010#o#a.jpg\nP05SU2    Deň matiek\n").get();

        View svadba = row(d, 0);
        assertEquals("Svadba", ((TextView) svadba.findViewById(R.id.tvIneDatumyRowMeno1)).getText().toString());
        assertEquals("2010", ((TextView) svadba.findViewById(R.id.tvIneDatumyRowYear1)).getText().toString());
        // The anniversary counts from the stored year: with the clock in 2025 this is 2025 − 2010
        // = "15. výročie".
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 2010) + ". výročie",
                ((TextView) svadba.findViewById(R.id.tvIneDatumyVyrocie1)).getText().toString());
        assertEquals(View.VISIBLE, svadba.findViewById(R.id.cvIneDatumyRowObrazok1).getVisibility());
        View matky = row(d, 1);
        assertEquals("(2. nedeľa v mesiaci máj)", ((TextView) matky.findViewById(R.id.tvIneDatumyVyrocie1)).getText().toString());
        assertEquals(View.GONE, matky.findViewById(R.id.cvIneDatumyRowObrazok1).getVisibility());

        // Home (the up arrow) finishes the screen, and leaving is when images no entry refers to
        // are deleted.
        shadowOf(d).clickMenuItem(android.R.id.home);
        assertTrue(d.isFinishing());
        assertTrue(used.exists());
        assertFalse(unused.exists());
    }

    @Test
    public void deleteOne_removesItsImage_andRefreshesWidgets() throws Exception {
        File photo = image("a.jpg");
        IneDatumyActivity d = open("02.05.    Svadba#:#2010#o#a.jpg\n03.06.    Výlet\n").get();
        // Drops earlier broadcasts so that the REFRESH check below can only match one sent by the
        // delete.
        shadowOf((Application) ctx).clearBroadcastIntents();

        row(d, 0).findViewById(R.id.tvIneDatumyRowNavigationButton1).performClick();
        // Item 1 of the row's menu is delete; its confirmation names the entry.
        MainTabsTest.pickItem(dialog(), 1);
        assertTrue(dialogText(dialog()).contains("Vymazať dátum Svadba ?"));
        confirm();

        // Only the second line remains, so the Svadba line is removed with its `#o#` photo.
        assertEquals("03.06.    Výlet\n", read(ctx, "inedatumy.txt"));
        assertFalse(photo.exists());
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.lvIneDatumyRecyclerView1)).getAdapter().getItemCount());
        assertTrue(shadowOf((Application) ctx).getBroadcastIntents().stream().anyMatch(i -> "android.appwidget.action.REFRESH".equals(i.getAction())));
    }

    @Test
    public void deleteSeveral_longPressStartsSelection_backLeavesIt() throws Exception {
        IneDatumyActivity d = open("02.05.    Jeden\n03.06.    Dva\n04.07.    Tri\n").get();

        // A long press on row 0's selection button starts group mode with that row selected, and
        // the tap on row 2 adds it. Deleting then leaves only the middle entry.
        row(d, 0).findViewById(R.id.tvIneDatumyRowSelectionButton1).performLongClick();
        settle();
        assertEquals(View.VISIBLE, d.findViewById(R.id.IneDatumyGroupModeButtonBar1).getVisibility());
        row(d, 2).findViewById(R.id.tvIneDatumyRowSelectionButton1).performClick();
        settle();
        assertTrue(((android.widget.CheckBox) row(d, 2).findViewById(R.id.cbIneDatumyRowCheckBox1)).isChecked());
        d.findViewById(R.id.btIneDatumyGroupModeVymazat1).performClick();
        confirm();

        assertEquals("03.06.    Dva\n", read(ctx, "inedatumy.txt"));
        // Back while selecting only ends selection mode; the screen stays open.
        d.onBackPressed();
        settle();
        assertFalse(NameDayStore.isSelecting());
        assertFalse(d.isFinishing());
    }

    @Test
    public void edit_movableAndFixedDate_keepsThePhoto() throws Exception {
        image("a.jpg");
        // Full edition on, since saving is refused without it (see the last test).
        NameDays.enabled = true;
        IneDatumyActivity d = open("02.05.    Svadba#:#2010#o#a.jpg\nP05SU2    Deň matiek\n").get();

        // Row 1 is the movable date; menu item 0 opens it for editing in the add screen.
        row(d, 1).findViewById(R.id.tvIneDatumyRowNavigationButton1).performClick();
        MainTabsTest.pickItem(dialog(), 0);
        ShadowActivity.IntentForResult request = shadowOf(d).getNextStartedActivityForResult();
        IneDatumyPridatActivity p = started(d, request, IneDatumyPridatActivity.class);
        // `SU` maps to day spinner position 6 and month 05 to spinner position 4 (months count
        // from 0). While editing a movable date, the fixed-date choice is disabled.
        assertEquals(6, ((Spinner) p.findViewById(R.id.spDenTyzdna1)).getSelectedItemPosition());
        assertEquals(4, ((Spinner) p.findViewById(R.id.spMesiac1)).getSelectedItemPosition());
        assertFalse(p.findViewById(R.id.rbIneDatumyPevnyDatum1).isEnabled());
        ((Spinner) p.findViewById(R.id.spPoradie1)).setSelection(2);
        // Ordinal position 2 is the third occurrence, so saving turns `P05SU2` into `P05SU3`.
        p.findViewById(R.id.btIneDatumyUlozit1).performClick();
        reply(d, request, p);

        // Rows follow `NameDayStore.entries`, whose order can change after the edit, so the Svadba
        // row is looked up by the entry's index rather than assumed to be 0.
        int svadba = NameDayStore.entries.indexOf("02.05.    Svadba#:#2010#o#a.jpg");
        row(d, svadba).findViewById(R.id.tvIneDatumyRowNavigationButton1).performClick();
        MainTabsTest.pickItem(dialog(), 0);
        request = shadowOf(d).getNextStartedActivityForResult();
        p = started(d, request, IneDatumyPridatActivity.class);
        // A fixed date with a year is shown as the full date, dd.MM.yyyy.
        assertEquals("02.05.2010", ((TextView) p.findViewById(R.id.tvIneDatumyDatum1)).getText().toString());
        ((EditText) p.findViewById(R.id.edIneDatumyMeno1)).setText("Sobáš");
        p.findViewById(R.id.btIneDatumyUlozit1).performClick();
        reply(d, request, p);

        String file = read(ctx, "inedatumy.txt");
        // Renaming keeps the date, the year and the `#o#a.jpg` photo part.
        assertTrue(file, file.contains("P05SU3    Deň matiek\n") && file.contains("02.05.    Sobáš#:#2010#o#a.jpg\n"));
        // Still two entries, so both edits replaced their line rather than adding one.
        assertEquals(2, NameDayStore.count());
    }

    @Test
    public void importWorldDays_addsTheTappedDay() throws Exception {
        NameDays.enabled = true;
        ActivityController<IneDatumyActivity> c = open("");
        IneDatumyActivity d = c.get();
        // The menu item asks first, and after the confirmation starts the world-days screen with
        // `pridatDoId` set. Pausing the list here lets its resume later pick up what was added.
        shadowOf(d).clickMenuItem(R.id.action_medzinarodne_dni);
        confirm();
        Intent world = shadowOf(d).getNextStartedActivity();
        assertTrue(world.getBooleanExtra("pridatDoId", false));
        c.pause();

        SvetoveDniActivity w = show(Robolectric.buildActivity(SvetoveDniActivity.class, world).setup()).get();
        View first = MainTabsTest.row(w.findViewById(R.id.lvSvetoveDniRecyclerView1), 0);
        String name = ((TextView) first.findViewById(R.id.tvSvetoveDniRowMeno1)).getText().toString();
        // Tapping a world day's navigation button adds it to the other dates; finishing that
        // screen and resuming the list returns to it.
        first.findViewById(R.id.tvSvetoveDniRowNavigationButton1).performClick();
        w.finish();
        show(c.resume());

        // The list started empty, so the new day is the file's last line (four spaces, then its
        // name) and row 0.
        assertTrue(read(ctx, "inedatumy.txt").endsWith("    " + name + "\n"));
        assertEquals(name, ((TextView) row(d, 0).findViewById(R.id.tvIneDatumyRowMeno1)).getText().toString());
    }

    @Test
    public void add_movableDateWithCroppedPhoto_showsInTheMainScreen() throws Exception {
        NameDays.enabled = true;
        TestContacts.loadSample(ctx);
        // No file, so the added entry becomes entry 0.
        ctx.deleteFile("inedatumy.txt");
        // The controller is kept so the main screen can be paused and resumed at the end.
        ActivityController<MainActivity> main = MainScreenTest.start(new Intent(ctx, MainActivity.class));
        IneDatumyActivity d = fromDrawer(main.get(), 4, IneDatumyActivity.class).get();
        // The add button opens the add screen for a result, which `started` builds.
        d.findViewById(R.id.fabIneDatumy).performClick();
        ShadowActivity.IntentForResult add = shadowOf(d).getNextStartedActivityForResult();
        IneDatumyPridatActivity p = started(d, add, IneDatumyPridatActivity.class);

        ((EditText) p.findViewById(R.id.edIneDatumyMeno1)).setText("Výlet");
        p.findViewById(R.id.rbIneDatumyPohyblivyDatum1).performClick();
        // The rule is set to match today, so the date falls today. The month spinner takes `MONTH`
        // directly, and the weekday maps as (DAY_OF_WEEK + 5) % 7: Monday (2) gives 0 and Sunday
        // (1) gives 6. The ordinal is (day − 1) / 7, so the 15th gives 2, the third occurrence.
        Calendar today = Calendar.getInstance();
        ((Spinner) p.findViewById(R.id.spMesiac1)).setSelection(today.get(Calendar.MONTH));
        ((Spinner) p.findViewById(R.id.spDenTyzdna1)).setSelection((today.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        ((Spinner) p.findViewById(R.id.spPoradie1)).setSelection((today.get(Calendar.DAY_OF_MONTH) - 1) / 7);

        // a 400×200 picture picked with the file chooser, cropped square
        shadowOf((Application) ctx).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The source picture is 400×200, so the square crop cannot come from its size unchanged.
        File picture = new File(Environment.getExternalStorageDirectory(), "foto.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Photo menu item 1 opens the file chooser, which must be FilePickerActivity.
        p.findViewById(R.id.ivIneDatumyPhoto1).performClick();
        MainTabsTest.pickItem(dialog(), 1);
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Returns the file's URI as the chooser's result, and the add screen then asks the cropper
        // for a result.
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        Activity cropper = started(p, crop, sk.melverio.utils.cropper.CropImageActivity.class);
        // The cropper's confirm button is found by its label "OK".
        findText(cropper.getWindow().getDecorView(), "OK").performClick();
        reply(p, crop, cropper);
        // The placeholder icon hides once a photo is set.
        assertEquals(View.GONE, p.findViewById(R.id.ivIneDatumyPhotoIcon1).getVisibility());

        p.findViewById(R.id.btIneDatumyUlozit1).performClick();
        reply(d, add, p);
        // The expected code for today's rule. On Tuesday 15 March, for example: month 3 gives
        // "03", DAY_OF_WEEK 3 gives "TU", and (15 − 1) / 7 + 1 = 3, so the code is "P03TU3".
        String code = String.format("P%02d%s%d", today.get(Calendar.MONTH) + 1,
                new String[]{"SU", "MO", "TU", "WE", "TH", "FR", "SA"}[today.get(Calendar.DAY_OF_WEEK) - 1], (today.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1);
        String entry = NameDayStore.entries.get(0);
        // No year was entered, so `#o#` and the photo's file name follow the name directly.
        assertTrue(entry, entry.startsWith(code + "    Výlet#o#"));
        assertEquals(entry + "\n", read(ctx, "inedatumy.txt"));
        // The file name is the text after `#o#`; the +3 skips the marker itself.
        File photo = new File(ctx.getFilesDir(), "img/" + entry.substring(entry.indexOf("#o#") + 3));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), size);
        // Only the bounds are decoded. The saved photo is 720×720 even though the source was
        // 400×200.
        assertEquals(720, size.outWidth);
        assertEquals(720, size.outHeight);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(photo)) { in.read(head); }
        // The first two bytes FF D8 are the JPEG start-of-image marker, so the PNG source was
        // stored as JPEG.
        assertTrue("JPEG", head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);

        // back in the main screen, the day's contacts tab lists it
        d.onBackPressed();
        // The main screen becomes the drawn activity again, and pause/resume makes it reload so
        // today's contacts tab includes the new entry.
        MainScreenTest.shown = main.get();
        main.pause().resume();
        settle();
        assertTrue(texts(MainTabsTest.contactsTab(main.get())).contains("Výlet"));
    }

    @Test
    public void save_needsANewName_andTheFullEdition_photoNeedsStorage() throws Exception {
        // An existing entry named Výlet on today's date makes the same name a duplicate.
        IneDatumyActivity d = open(new NameDays().todayMonthDay() + "    Výlet\n").get();
        d.findViewById(R.id.fabIneDatumy).performClick();
        IneDatumyPridatActivity p = started(d, shadowOf(d).getNextStartedActivityForResult(), IneDatumyPridatActivity.class);
        TextInputLayout name = p.findViewById(R.id.tilIneDatumyMeno1);
        Button save = p.findViewById(R.id.btIneDatumyUlozit1);

        ((EditText) p.findViewById(R.id.edIneDatumyMeno1)).setText("Výlet");
        // Without the full edition, saving only shows the restriction dialog and the screen stays
        // open.
        save.performClick();
        assertTrue(dialogText(dialog()).contains(ctx.getString(R.string.obmedzenie_bezplatnaskusobnaverzia)));
        assertFalse(p.isFinishing());

        NameDays.enabled = true;
        save.performClick();
        // With the full edition, a duplicate name and an empty name each put an error on the name
        // field instead of saving.
        assertEquals(ctx.getString(R.string.inedatumypridat_varovanie_uzexistuje), name.getError().toString());
        ((EditText) p.findViewById(R.id.edIneDatumyMeno1)).setText("");
        save.performClick();
        assertEquals(ctx.getString(R.string.inedatumypridat_varovanie_nezadanynazov), name.getError().toString());
        assertFalse(p.isFinishing());

        // Photo menu item 0 asks for the write-storage permission; a denied answer is fed in
        // directly and brings up the storage warning.
        p.findViewById(R.id.ivIneDatumyPhoto1).performClick();
        MainTabsTest.pickItem(dialog(), 0);
        p.onRequestPermissionsResult(52, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(dialogText(dialog()).contains(ctx.getString(R.string.check_permission_writestorage_picture)));
    }
}
