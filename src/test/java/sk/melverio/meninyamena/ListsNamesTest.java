/*
 * Robolectric tests cover the added-names list opened from drawer item 3, the editor of a name's
 * meaning and the birthday diagnostics reached from the About screen. setUp reuses
 * ListsOtherDatesTest's setup and helpers, then writes three added names to inemena.txt and one
 * alias line to uzaliasy.txt. Tests act through row buttons, dialogs and started activities, then
 * check the files and the list rows. Where the main list is involved, they check what NameDays
 * finds after the main activity resumes. MeaningStore is one per process, so the meaning tests set
 * its private _instance field by reflection before starting the app.
 */
package sk.melverio.meninyamena;

import android.app.DatePickerDialog;
import android.content.Context;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.melverio.meninyamena.ListsOtherDatesTest.confirm;
import static sk.melverio.meninyamena.ListsOtherDatesTest.fromDrawer;
import static sk.melverio.meninyamena.ListsOtherDatesTest.read;
import static sk.melverio.meninyamena.ListsOtherDatesTest.reply;
import static sk.melverio.meninyamena.ListsOtherDatesTest.show;
import static sk.melverio.meninyamena.ListsOtherDatesTest.started;
import static sk.melverio.meninyamena.MainScreenTest.dialog;
import static sk.melverio.meninyamena.MainScreenTest.dialogText;
import static sk.melverio.meninyamena.MainScreenTest.settle;
import static sk.melverio.meninyamena.MainScreenTest.texts;

/** The added names (drawer item 3), the meaning editor (meaning tab) and the birthday diagnostics (About). */
@RunWith(RobolectricTestRunner.class)
public class ListsNamesTest {

    Context ctx;
    /**
     * The other test class is used as an instance for its setUp, tearDown and ctx, so both classes
     * start from the same state.
     */
    ListsOtherDatesTest shared = new ListsOtherDatesTest();

    @Before
    public void setUp() throws Exception {
        shared.setUp();
        ctx = shared.ctx;
        // Each line is a "dd.mm." date, four spaces and the name; only Zorislav has an alias.
        MainScreenTest.write(ctx, "inemena.txt", "02.05.    Zorislav\n03.05.    Bohumír\n04.05.    Ctibor\n");
        MainScreenTest.write(ctx, "uzaliasy.txt", "Zorislav=Zoro\n");
    }

    @After
    public void tearDown() throws Exception {
        shared.tearDown();
    }

    IneMenaActivity open() throws Exception {
        // Starts the main screen and opens drawer item 3, returning the added-names activity.
        return fromDrawer(MainScreenTest.start(), 3, IneMenaActivity.class).get();
    }

    static View row(IneMenaActivity m, int position) throws Exception {
        return MainTabsTest.row(m.findViewById(R.id.lvIneMenaRecyclerView1), position);
    }

    @Test
    public void list_showsAliases_deleteOneTakesItsAliases() throws Exception {
        IneMenaActivity m = open();
        assertEquals("Zoro", ((TextView) row(m, 0).findViewById(R.id.tvIneMenaRowAliasy1)).getText().toString());

        row(m, 0).findViewById(R.id.tvIneMenaRowNavigationButton1).performClick();
        // Pick 1 deletes the name; after confirming, Zorislav's line and his alias are gone and
        // Bohumír moves up to row 0.
        MainTabsTest.pickItem(dialog(), 1);
        assertTrue(dialogText(dialog()).contains("Vymazať meno Zorislav ?"));
        confirm();

        assertEquals("03.05.    Bohumír\n04.05.    Ctibor\n", read(ctx, "inemena.txt"));
        assertEquals("", AliasStore.lookupAlias("Zorislav"));
        assertEquals("Bohumír", ((TextView) row(m, 0).findViewById(R.id.tvIneMenaRowMeno1)).getText().toString());
    }

    @Test
    public void deleteSeveral_inSelectionMode() throws Exception {
        IneMenaActivity m = open();
        // A long click on row 2 starts selection mode with Ctibor ticked. A click on row 0 adds
        // Zorislav, so the group delete leaves only Bohumír.
        row(m, 2).findViewById(R.id.tvIneMenaRowSelectionButton1).performLongClick();
        settle();
        row(m, 0).findViewById(R.id.tvIneMenaRowSelectionButton1).performClick();
        m.findViewById(R.id.btIneMenaGroupModeVymazat1).performClick();
        confirm();

        assertEquals("03.05.    Bohumír\n", read(ctx, "inemena.txt"));
        assertEquals(1, ((RecyclerView) m.findViewById(R.id.lvIneMenaRecyclerView1)).getAdapter().getItemCount());
    }

    @Test
    public void editAliases_showsTheNewAliasInTheRow() throws Exception {
        NameDays.enabled = true;
        ActivityController<MainActivity> main = MainScreenTest.start(new Intent(ctx, MainActivity.class));
        ActivityController<IneMenaActivity> c = fromDrawer(main.get(), 3, IneMenaActivity.class);
        IneMenaActivity m = c.get();
        row(m, 1).findViewById(R.id.tvIneMenaRowNavigationButton1).performClick();
        // Pick 0 opens the alias editor with pozicia -1 and the row's name.
        MainTabsTest.pickItem(dialog(), 0);
        Intent edit = shadowOf(m).getNextStartedActivity();
        assertEquals(-1, edit.getIntExtra("pozicia", 0));
        assertEquals("Bohumír", edit.getStringExtra("meno"));
        // The list is paused while the editor runs; resuming it reloads the aliases, so row 1
        // shows the new one.
        c.pause();

        UpravaAliasovActivity u = show(Robolectric.buildActivity(UpravaAliasovActivity.class, edit).setup()).get();
        ((EditText) u.findViewById(R.id.edUzAliasyUzAlias11)).setText("Bohuš");
        u.findViewById(R.id.btUzAliasyUlozit1).performClick();
        show(c.resume());
        assertEquals("Bohuš", ((TextView) row(m, 1).findViewById(R.id.tvIneMenaRowAliasy1)).getText().toString());
    }

    @Test
    public void add_lettersOnlyAtMost26_onAPickedDate_thenInTheMainListAndSearch() throws Exception {
        NameDays.enabled = true;
        ActivityController<MainActivity> main = MainScreenTest.start(new Intent(ctx, MainActivity.class));
        IneMenaActivity m = fromDrawer(main.get(), 3, IneMenaActivity.class).get();
        m.findViewById(R.id.fabIneMena).performClick();
        ShadowActivity.IntentForResult add = shadowOf(m).getNextStartedActivityForResult();
        IneMenaPridatActivity p = started(m, add, IneMenaPridatActivity.class);

        EditText name = p.findViewById(R.id.edIneMenaMeno1);
        // Appending one character at a time mimics typing. The digit and hyphen are rejected and
        // the text stops at 26 letters: "Xaver" plus the 21 letters a to u.
        for (char ch : "Xa1ver-abcdefghijklmnopqrstuvwxyz".toCharArray()) name.append(String.valueOf(ch));
        assertEquals("Xaverabcdefghijklmnopqrstu", name.getText().toString());
        name.setText("Xaver");
        p.findViewById(R.id.tvIneMenaDatum1).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2026, 0, 15) is 15 January, shown as "15.01." with
        // no year.
        picker.updateDate(2026, 0, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("15.01.", ((TextView) p.findViewById(R.id.tvIneMenaDatum1)).getText().toString());
        p.findViewById(R.id.btIneMenaUlozit1).performClick();
        // reply delivers the add screen's result to the list, after which the new line is in
        // inemena.txt and in the list.
        reply(m, add, p);

        assertTrue(read(ctx, "inemena.txt").contains("15.01.    Xaver\n"));
        assertTrue(texts(m.findViewById(R.id.lvIneMenaRecyclerView1)).contains("Xaver"));

        m.onBackPressed();
        MainScreenTest.shown = main.get();
        // Pausing and resuming the main activity reloads its lists; searching "Xaver" then moves
        // the primary index to the added name on 15.01.
        main.pause().resume();
        settle();
        NameDays nd = new NameDays();
        MainScreenTest.searchView(main.get()).setQuery("Xaver", true);
        settle();
        assertEquals("Xaver", nd.currentNameAt(nd.getPrimaryIndex()));
        assertEquals("15.01.", nd.getDailyName(nd.getPrimaryIndex()));
    }

    /** Starts the app with the given meanings store on 29.06. and taps the meaning tab's edit icon. */
    ActivityController<MainActivity> editMeaning(MeaningStore store) throws Exception {
        // The singleton field is private, so it is set by reflection; null makes the app start
        // with no store, as a fresh process would.
        java.lang.reflect.Field instance = MeaningStore.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, store);
        NameDays.enabled = true;
        ActivityController<MainActivity> main = MainScreenTest.start(new Intent(ctx, MainActivity.class));
        // Searching "29.06." selects that date, whose name is Peter, and page 2 is the meaning tab
        // holding the edit icon.
        MainScreenTest.searchView(main.get()).setQuery("29.06.", true);
        MainActivity.viewPager.setCurrentItem(2);
        settle();
        main.get().findViewById(R.id.ivVyznamMenaEdit1).performClick();
        return main;
    }

    @Test
    public void meaning_withEmptyCharacteristic_isKeptAndShown() throws Exception {
        // the store is one per process; a fresh app has none yet
        ActivityController<MainActivity> main = editMeaning(null);
        // next() takes the intent the edit icon started, and the meaning editor is built from it.
        VyznamPridatActivity v = show(Robolectric.buildActivity(VyznamPridatActivity.class, MainScreenTest.next(main.get())).setup()).get();
        assertEquals("Peter", ((TextView) v.findViewById(R.id.tvVyznamPridatMenoLabel1)).getText().toString());

        ((EditText) v.findViewById(R.id.edVyznamPridatVyznam1)).setText("Skala");
        // Leaving with unsaved text asks whether to save. Confirming writes
        // "name#:#calendar#:#meaning#:#characteristic" with the characteristic left empty.
        v.onBackPressed();
        assertTrue(dialogText(dialog()).contains(ctx.getString(R.string.activity_pref_widget_vzhlad_ulozitzmeny)));
        confirm();
        assertTrue(v.isFinishing());
        assertEquals("Peter#:#SK#:#Skala#:#\n", read(ctx, "vyznam.txt"));

        MainScreenTest.shown = main.get();
        main.pause().resume();
        settle();
        assertEquals("Skala", ((TextView) main.get().findViewById(R.id.tvVyznamVyznamMena1)).getText().toString());
    }

    /** The app's files on storage that fails: reading the meanings breaks off, or writing finds no space. */
    static class FailingStorage extends android.content.ContextWrapper {
        /**
         * The flags switch failures on or off between calls, so one wrapped context can serve the
         * failing and the passing steps.
         */
        boolean readFails, writeFails;

        FailingStorage(Context base) {
            super(base);
        }

        @Override
        public java.io.FileInputStream openFileInput(String name) throws java.io.FileNotFoundException {
            // Without readFails the base context's stream is returned; with it, the stream opens
            // the real file but every array read throws an IOException.
            return !readFails ? super.openFileInput(name) : new java.io.FileInputStream(getFileStreamPath(name)) {
                @Override
                public int read(byte[] b, int off, int len) throws java.io.IOException {
                    throw new java.io.IOException("I/O error");
                }
            };
        }

        @Override
        public java.io.FileOutputStream openFileOutput(String name, int mode) throws java.io.FileNotFoundException {
            // With writeFails set, every array write throws "No space left on device".
            return !writeFails ? super.openFileOutput(name, mode) : new java.io.FileOutputStream(getFileStreamPath(name)) {
                @Override
                public void write(byte[] b, int off, int len) throws java.io.IOException {
                    throw new java.io.IOException("No space left on device");
                }
            };
        }
    }

    @Test
    public void meaning_aFailedReadOrWriteKeepsTheStoredMeanings() throws Exception {
        String stored = "Ján#:#SK#:#Boh je milostivý#:#hebrejské\n";
        MainScreenTest.write(ctx, "vyznam.txt", stored);
        FailingStorage storage = new FailingStorage(ctx);
        storage.readFails = true;
        java.lang.reflect.Constructor<MeaningStore> store = MeaningStore.class.getDeclaredConstructor(Context.class);
        store.setAccessible(true);
        // The store is built on FailingStorage through its private constructor, with reads failing
        // from the start.
        Intent edit = MainScreenTest.next(editMeaning(store.newInstance(storage)).get());

        // Step 0 fails the read and step 1 the write; each save must leave vyznam.txt as stored
        // and show the matching error toast.
        for (int step = 0; step < 2; step++) {
            storage.readFails = step == 0;
            storage.writeFails = step == 1;
            VyznamPridatActivity v = show(Robolectric.buildActivity(VyznamPridatActivity.class, edit).setup()).get();
            ((EditText) v.findViewById(R.id.edVyznamPridatVyznam1)).setText("Skala");
            v.findViewById(R.id.btVyznamPridatUlozit1).performClick();
            assertEquals(stored, read(ctx, "vyznam.txt"));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(ctx.getString(step == 0
                    ? R.string.vzoryzelani_chyba_pri_vycitani_zo_suboru : R.string.vzoryzelani_chyba_pri_zapise_do_suboru)));
        }
        // With both flags off, the new meaning is appended after the stored line.
        storage.writeFails = false;
        VyznamPridatActivity v = show(Robolectric.buildActivity(VyznamPridatActivity.class, edit).setup()).get();
        ((EditText) v.findViewById(R.id.edVyznamPridatVyznam1)).setText("Skala");
        v.findViewById(R.id.btVyznamPridatUlozit1).performClick();
        assertEquals(stored + "Peter#:#SK#:#Skala#:#\n", read(ctx, "vyznam.txt"));
    }

    @Test
    public void birthdayDiagnostics_fromAboutsHelperTools() throws Exception {
        // The birthdays are given as a full date and as "--03-08", which has no year.
        TestContacts.add(ctx, "Peter Novák", null, null, "1985-06-29", null, null, null);
        TestContacts.add(ctx, "Jana Malá", null, null, "--03-08", null, null, null);
        NameDays.enabled = true;
        // Drawer item 13 opens the About screen; pick 4 in its helper-tools dialog opens the
        // birthday diagnostics.
        OprogrameActivity about = fromDrawer(MainScreenTest.start(), 13, OprogrameActivity.class).get();
        about.findViewById(R.id.btOProgramePomocne1).performClick();
        MainTabsTest.pickItem(dialog(), 4);
        NarodeninyPomocneActivity n = show(Robolectric.buildActivity(NarodeninyPomocneActivity.class, shadowOf(about).getNextStartedActivity()).setup()).get();

        String shown = texts(n.findViewById(R.id.layoutNarodeninyPomocne));
        assertTrue(shown, shown.contains("Peter Novák\n29.06.1985 (1985-06-29)\nZnamenie: Rak\n"));
        // A birthday without a year is shown with year 0000, followed by the raw value in brackets
        // and then the zodiac sign.
        assertTrue(shown, shown.contains("Jana Malá\n08.03.0000 (--03-08)\nZnamenie: Ryby\n"));
        assertTrue(shown, shown.contains("Počet všetkých kontaktov: 2\n"));
    }
}
