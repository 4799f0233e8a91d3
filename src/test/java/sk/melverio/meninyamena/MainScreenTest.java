/*
 * Robolectric tests of MainActivity started as the launcher would start it: loading stores at
 * start-up, permission, news, privacy and trial dialogs, widget intents, the drawer, search, back
 * handling and the tab strip. The class also holds the helpers the other screen tests call.
 * `reset` puts the app's statics and preferences into a fresh-install state, `start` builds and
 * settles the activity, and `settle` drives the main looper and the AsyncTask pool until both are
 * quiet. `shown` is the activity that `settle` draws frames of; tests set it whenever the visible
 * screen changes. `dialog`, `texts` and `next` read what the app showed or started.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity as the launcher starts it: start-up, dialogs, drawer, search, back, the tab strip. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Every test starts from the same statics and preferences, since Robolectric keeps static
        // state between tests in one run.
        reset(ctx);
    }

    @After
    public void tearDown() {
        // Undoes the full edition for tests that switched it on, and stops later settles from
        // drawing this test's activity.
        NameDays.enabled = false;
        shown = null;
    }

    /** The app's statics outlive one test; a fresh start of the app has them as below. */
    static void reset(Context ctx) throws Exception {
        NameDays.enabled = false;
        ContactBirthdayHelper.clearBusy();
        ContactBirthdayHelper.clearCancel();
        ContactBirthdayHelper.resetIndices();
        ContactBirthdayHelper.resetAll();
        // Set back to the values start-up sees after a fresh install; values left by an earlier
        // test would change how the next start loads and reloads.
        MainActivity.loadTask = null;
        MainActivity.needsReload = false;
        MainActivity.resumeReload = false;
        MainActivity.pendingDate = "";
        PrehladActivity.selectedKey = "";
        // a reload another screen requested of the names tab (AppSync.requestReload/requestRefreshAt)
        java.lang.reflect.Field pending = AppSync.class.getDeclaredField("pendingPosition");
        pending.setAccessible(true);
        pending.setInt(null, -1);
        // Set to true, as on a fresh start, before the test contacts are registered.
        PreferencesFragment.secondaryChanged = true;
        TestContacts.register(ctx);
        // the news dialog is for a new version only: this one is known
        MainActivity.writeVersion(ctx, ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
        // `pp_displayed` skips the privacy dialog. Today's date in `temp99` puts the trial at its
        // first day, so it is neither over nor started again (compare the trial test, which stores
        // a date 11 days back).
        activityPrefs(ctx).edit().putBoolean("pp_displayed", true).putString("temp99", new NameDays().todayMonthDay()).commit();
    }

    /**
     * The private preference file in which MainActivity keeps its flags, such as `pp_displayed`
     * and the trial date.
     */
    static android.content.SharedPreferences activityPrefs(Context ctx) {
        return ctx.getSharedPreferences("sk.melverio.meninyamena.MainActivity", Context.MODE_PRIVATE);
    }

    /**
     * Replaces the whole private file with `text` encoded as UTF-8.
     */
    static void write(Context ctx, String file, String text) throws Exception {
        try (FileOutputStream out = ctx.openFileOutput(file, Context.MODE_PRIVATE)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /**
     * The activity that `settle` draws; when it is null, `settle` only runs the looper and waits
     * for tasks.
     */
    static android.app.Activity shown;

    /**
     * Lets the start-up tasks (real threads) and the main looper finish, the clock run on and the
     * screen be drawn as frames are (scrolls and the drawer's slide advance while drawing).
     */
    static void settle() throws InterruptedException {
        // A 480×800 offscreen bitmap to draw the decor view into, which makes frame-driven work
        // such as scrolls and the drawer's slide advance.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // The shared AsyncTask pool, cast so that its active count and queue can be read.
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // Each round moves the looper clock 20 ms and sleeps 20 ms of real time. There are at
        // least 25 rounds (500 ms of clock), then the loop stops after 5 quiet rounds in a row.
        // The cap is 500 rounds, about 10 s of real sleep.
        for (int i = 0, quiet = 0; i < 500 && (i < 25 || quiet < 5); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (shown != null) shown.getWindow().getDecorView().draw(frame);
            // Real sleep lets the pool's background threads run, since idling the looper only
            // advances the main thread's clock.
            Thread.sleep(20);
            // A round counts as busy if a worker is running or a task is queued, and any busy
            // round resets the quiet count.
            boolean busy = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
        }
        // Runs whatever is due at the final clock time without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MainActivity> start(Intent intent) throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shown = c.get();
        settle();
        return c;
    }

    static MainActivity start() throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
    }

    static AlertDialog dialog() {
        // The latest dialog of any kind, cast; a non-AlertDialog would throw here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The texts of a dialog's views. */
    static String dialogText(android.app.Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    static String texts(View v) {
        // A TextView, including a button, adds its text and a newline. Groups add their children's
        // texts in order, and other views add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    static Intent next(MainActivity a) {
        // Takes the next intent the activity started, or null when none is left, so repeated calls
        // walk through them in order.
        return shadowOf(a).getNextStartedActivity();
    }

    static String todayKey() {
        return new NameDays().todayMonthDay();
    }

    @Test
    public void startUp_loadsStoresSelectsTodayAndNamesTheTitle() throws Exception {
        // The three stores are written before start-up so the first load reads them.
        write(ctx, "inemena.txt", "02.05.    Zorislav\n");
        write(ctx, "uzaliasy.txt", "Zorislav=Zoro\n");
        write(ctx, "inedatumy.txt", "02.05.    Svadba#:#2010\n");
        MainActivity a = start();
        assertEquals(1, NameListStore.names.size());
        assertEquals("Zoro", AliasStore.lookupAlias("Zorislav"));
        assertEquals(1, NameDayStore.entries.size());
        NameDays nd = new NameDays();
        // Start-up selects today's entry, or index 0 when the prefix is not found.
        assertEquals(nd.indexOfPrefixOrZero(todayKey()), nd.getPrimaryIndex());
        assertEquals(nd.describeDate(ctx, todayKey()), ((Toolbar) a.findViewById(R.id.toolbar_main)).getTitle().toString());
        // The pager has three pages, and the third has a non-empty title.
        assertEquals(3, MainActivity.viewPager.getAdapter().getCount());
        assertTrue(MainActivity.viewPager.getAdapter().getPageTitle(2).toString().length() > 0);
        // the added name is in the year's list
        assertTrue(nd.indexOfSuffix("Zorislav") > -1);
    }

    @Test
    public void contactsPermissionDenied_warnsAndCloses() throws Exception {
        shadowOf((Application) ctx).denyPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity a = start();
        // With contacts denied, no load task is created.
        assertNull(MainActivity.loadTask);
        a.onRequestPermissionsResult(50, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog d = dialog();
        assertTrue(dialogText(d).contains(ctx.getString(R.string.check_permission_readcontacts_warning)));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void newVersionShowsNews_thenPrivacyOnce() throws Exception {
        // With novinky.txt missing, start-up shows the news dialog.
        ctx.deleteFile("novinky.txt");
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialogText(dialog()).contains(ctx.getString(R.string.recent_changes_free)));

        // Clearing the preferences removes `pp_displayed` and `temp99`. The privacy dialog
        // therefore returns, and the first check stores today as the trial date.
        activityPrefs(ctx).edit().clear().commit();
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog privacy = dialog();
        assertTrue(dialogText(privacy).contains(ctx.getString(R.string.ochrana_sukromia_title)));
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activityPrefs(ctx).getBoolean("pp_displayed", false));
        // the trial date is set on the first check
        assertEquals(todayKey(), activityPrefs(ctx).getString("temp99", ""));
    }

    @Test
    public void trialOver_opensFreeFinishScreen() throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -11);
        // The key has the same dd.MM. form as `todayMonthDay`; on 15 March this gives "04.03.", 11
        // days back, which opens the free-finish screen.
        String eleven = String.format("%02d.%02d.", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1);
        activityPrefs(ctx).edit().putString("temp99", eleven).commit();
        MainActivity a = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent i = next(a);
        assertEquals(FreeFinishActivity.class.getName(), i.getComponent().getClassName());
        FreeFinishActivity f = Robolectric.buildActivity(FreeFinishActivity.class, i).setup().get();
        StringBuilder shown = new StringBuilder();
        StartApp.appendTexts(f.getWindow().getDecorView(), shown);
        assertTrue(shown.toString().contains(ctx.getString(R.string.freefinish_text)));
    }

    @Test
    public void eventsWidgetDate_opensContactsTabOnThatDay() throws Exception {
        Intent i = new Intent(ctx, MainActivity.class).setAction("sk.melverio.meninyamena.eventswidget.START_APP_ACTION");
        // The widget's date extra selects that day and opens page 1, the contacts tab.
        i.putExtra("sk.melverio.meninyamena.eventswidget.EXTRA_ITEM_DATE", "24.12.");
        TestContacts.add(ctx, "Peter Novák", null, null, null, null, null, null);
        start(i);
        NameDays nd = new NameDays();
        assertEquals(nd.indexOfPrefixOrZero("24.12."), nd.getPrimaryIndex());
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        // again, with the app's data loaded (the matched contact keeps them)
        start(i.putExtra("sk.melverio.meninyamena.eventswidget.EXTRA_ITEM_DATE", "29.06."));
        assertEquals(nd.indexOfPrefixOrZero("29.06."), nd.getPrimaryIndex());
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void startScreenPreference_opensOverviewAfterFirstLoad() throws Exception {
        // Start-screen setting "2" opens the overview with `typ_zobrazenia` 0 once the first load
        // is done, and leaves no reload pending.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("zobrazit_po_starte", "2").commit();
        TestContacts.add(ctx, new NameDays().currentNameAt(0) + " Test", null, null, null, null, null, null);
        TestContacts.loadSample(ctx);
        MainActivity a = start();
        Intent i = next(a);
        while (i != null && !i.getComponent().getClassName().endsWith("PrehladActivity")) i = next(a);
        assertNotNull(i);
        assertEquals(0, i.getIntExtra("typ_zobrazenia", -1));
        assertFalse(MainActivity.needsReload);
    }

    @Test
    public void returnFromOverview_selectsThePickedDay() throws Exception {
        ActivityController<MainActivity> c = start(new Intent(ctx, MainActivity.class));
        // Stands in for the overview's return: on resume the main screen selects this day on page
        // 1 and clears the key.
        PrehladActivity.selectedKey = "01.05.";
        c.pause().resume();
        settle();
        NameDays nd = new NameDays();
        assertEquals(nd.indexOfPrefixOrZero("01.05."), nd.getPrimaryIndex());
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals("", PrehladActivity.selectedKey);
    }

    @Test
    public void drawer_headerAndItemsOpenTheirScreens_premiumItemsShowFreeDialog() throws Exception {
        MainActivity a = start();
        DrawerLayout drawer = a.findViewById(R.id.DrawerLayout);
        RecyclerView list = a.findViewById(R.id.drawerRecyclerView);
        // The menu key opens the drawer.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        settle();
        assertTrue(drawer.isDrawerOpen(list));
        View header = list.getLayoutManager().findViewByPosition(0);
        NameDays nd = new NameDays();
        assertEquals(nd.joinMatchingDays(todayKey()), ((TextView) header.findViewById(R.id.tvDrawerMeniny)).getText().toString());
        assertEquals(nd.currentYear(), ((TextView) header.findViewById(R.id.tvDrawerRok)).getText().toString());
        assertEquals(ctx.getString(R.string.draweradapter_bezplatnaskusobnaverzia), ((TextView) header.findViewById(R.id.tvDrawerRozsireneMeniny)).getText().toString());
        header.findViewById(R.id.tvDrawerMeniny).performClick();
        assertEquals(KalendareActivity.class.getName(), next(a).getComponent().getClassName());

        // Indexed by drawer position, where position 0 is the header. A class name expects that
        // screen; "" expects the free-edition dialog and no intent. Position 12 is checked for
        // ACTION_VIEW instead, so its null is never read.
        String[] opens = {null, "PrehladActivity", null, "IneMenaActivity", "IneDatumyActivity", "VzoryZelaniActivity", "",
                "NespravneNajdeneKontaktyActivity", "", "MyslienkyActivity", "", "PreferencesActivity", null, "OprogrameActivity"};
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("kalendar_typ_zobrazenia", 0).commit();
        // Item 2 opens the calendars screen when `kalendar_typ_zobrazenia` is 0.
        opens[2] = "KalendareActivity";
        for (int pos = 1; pos <= 13; pos++) {
            MainTabsTest.row(list, pos).findViewById(R.id.drawerRowText).performClick();
            if (pos == 12) {
                assertEquals(Intent.ACTION_VIEW, next(a).getAction());
            } else if (opens[pos].isEmpty()) {
                AlertDialog d = dialog();
                assertTrue(d.isShowing());
                assertTrue(dialogText(d).contains(ctx.getString(R.string.obmedzenie_bezplatnaskusobnaverzia)));
                assertNull(next(a));
                d.dismiss();
            } else {
                assertEquals("item " + pos, "sk.melverio.meninyamena." + opens[pos], next(a).getComponent().getClassName());
            }
        }
    }

    static SearchView searchView(MainActivity a) {
        Toolbar toolbar = a.findViewById(R.id.toolbar_main);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void search_dateOrNameWithoutDiacritics_suggestions_andMissToast() throws Exception {
        MainActivity a = start();
        SearchView search = searchView(a);
        NameDays nd = new NameDays();
        search.setQuery("24.12.", true);
        // A query in the dd.MM. form selects that day's entry.
        assertEquals(nd.indexOfPrefix("24.12."), nd.getPrimaryIndex());
        // Cleared before each later submit, so every query starts from the same zero value.
        a.lastSearchTime = 0;
        search.setQuery("stefan", true);
        // A name typed without diacritics, such as "stefan", finds "Štefan".
        assertEquals(nd.indexOfSuffix("Štefan"), nd.getPrimaryIndex());
        a.lastSearchTime = 0;
        search.setQuery("Xyzzy", true);
        assertEquals(ctx.getString(R.string.mainactivity_search_menonenajdene_meno) + "Xyzzy" + ctx.getString(R.string.mainactivity_search_menonenajdene_nenajdene),
                ShadowToast.getTextOfLatestToast());
        a.lastSearchTime = 0;
        // A date with dashes instead of dots gets the wrong-format toast.
        search.setQuery("24-12", true);
        assertEquals(ctx.getString(R.string.mainactivity_search_nespravnyformatdatumu), ShadowToast.getTextOfLatestToast());

        // Not submitted, so this only fills the suggestion list with names starting "Zuz".
        search.setQuery("Zuz", false);
        CursorAdapter suggestions = search.getSuggestionsAdapter();
        assertTrue(suggestions.getCount() > 0);
        suggestions.getCursor().moveToFirst();
        assertTrue(suggestions.getCursor().getString(1).startsWith("Zuz"));
        // a tap on a suggestion selects that name
        SearchView.OnSuggestionListener listener = (SearchView.OnSuggestionListener) getField(search, "mOnSuggestionListener");
        // The listener is private and is read with `getField`; clicking position 0 acts as a tap
        // on the first suggestion.
        listener.onSuggestionClick(0);
        assertEquals(nd.indexOfSuffix(suggestions.getCursor().getString(1)), nd.getPrimaryIndex());
    }

    static Object getField(Object o, String name) throws Exception {
        // Looks up the field declared on the object's own runtime class; fields inherited from
        // superclasses are not found.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void back_closesDrawer_thenSearch_thenAsks_thenExits() throws Exception {
        MainActivity a = start();
        DrawerLayout drawer = a.findViewById(R.id.DrawerLayout);
        RecyclerView list = a.findViewById(R.id.drawerRecyclerView);
        drawer.openDrawer(list);
        settle();
        SearchView search = searchView(a);
        search.setIconified(false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Each back press undoes one thing, in this order: close the drawer, close the search,
        // show the press-again toast, then finish.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        settle();
        assertFalse(drawer.isDrawerOpen(list));
        assertFalse(search.isIconified());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(search.isIconified());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(ctx.getString(R.string.mainactivity_pressbackbuttonagain), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void tabStrip_tapOpensPageAndMovesIndicator() throws Exception {
        MainActivity a = start();
        SlidingTabLayout tabs = a.findViewById(R.id.tabs);
        // Child 0 of the tab layout is the strip of tab views, and the strip keeps the indicator's
        // position in the private `selectedPosition` field.
        android.view.ViewGroup strip = (android.view.ViewGroup) tabs.getChildAt(0);
        strip.getChildAt(2).performClick();
        settle();
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
        assertEquals(2, getField(strip, "selectedPosition"));
    }
}
