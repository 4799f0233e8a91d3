/*
 * Robolectric tests of PreferencesActivity and its PreferencesFragment, together with static
 * helpers that the other settings tests share. open builds, resumes and idles the activity, and
 * pref looks a preference up by key in the fragment at R.id.preferences_frame. choose and click
 * replay what the preference UI would do. Tests then check stored values, the statics loaded into
 * PreferencesFragment and MainActivity, summaries, started intents and widget refresh broadcasts.
 * setUp resets those statics and leaves NameDays.enabled false unless a test sets it, which is the
 * state where the free edition test sees forced values.
 */
package sk.melverio.meninyamena;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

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

import java.util.ArrayList;
import java.util.List;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen as the drawer's item 11 opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPreferencesTest {

    private Context ctx;
    private SharedPreferences prefs;

    /**
     * restartRequested and resumeReload are static and some tests assert that they become set, so
     * they start false.
     */
    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        NameDays.enabled = false;
        PreferencesActivity.restartRequested = false;
        MainActivity.resumeReload = false;
        PreferencesFragment.loadSettings(ctx);
    }

    @After
    public void tearDown() {
        NameDays.enabled = false;
    }

    /**
     * setup runs create, start and resume; the idle then runs whatever the activity posted while
     * starting.
     */
    static ActivityController<PreferencesActivity> open(Context ctx) {
        ActivityController<PreferencesActivity> c = Robolectric.buildActivity(PreferencesActivity.class,
                new Intent(ctx, PreferencesActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * The lookup goes through the platform fragment manager, matching android.preference; an
     * unknown key returns null.
     */
    static Preference pref(Activity a, String key) {
        PreferencesFragment f = (PreferencesFragment) a.getFragmentManager().findFragmentById(R.id.preferences_frame);
        return f.findPreference(key);
    }

    /** What the list dialog or the check box does with a choice. */
    static void choose(Preference p, Object value) {
        // The change listener runs first and can veto the change, and the value is set only when
        // it returns true or there is no listener. A ListPreference needs a String and any other
        // preference a Boolean, otherwise the cast throws.
        Preference.OnPreferenceChangeListener l = p.getOnPreferenceChangeListener();
        if (l == null || l.onPreferenceChange(p, value)) {
            if (p instanceof ListPreference) ((ListPreference) p).setValue((String) value);
            else ((TwoStatePreference) p).setChecked((Boolean) value);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the click listener directly, so a preference without one throws NullPointerException.
     */
    static void click(Preference p) {
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChoiceIsStoredAndShownInItsSummary() {
        PreferencesActivity a = open(ctx).get();
        assertEquals(ctx.getString(R.string.title_activity_nastavenia), a.getSupportActionBar().getTitle().toString());

        Preference start = pref(a, "zobrazit_po_starte");
        // Choosing "2" stores the string, loads it into showOnStart and makes the summary entry 2
        // of the matching array.
        choose(start, "2");
        assertEquals("2", prefs.getString("zobrazit_po_starte", null));
        assertEquals("2", PreferencesFragment.showOnStart);
        assertEquals(ctx.getResources().getStringArray(R.array.zobrazitPoStarte)[2], start.getSummary());

        // A LED colour change also sets the "notif_channel_param_changed" flag.
        choose(pref(a, "notifikacia_led"), "#FFFF0000");
        assertTrue(prefs.getBoolean("notif_channel_param_changed", false));
        assertTrue(pref(a, "notifikacia_led").getSummary().toString().startsWith("Červená"));
    }

    @Test
    public void aStyleChangeRecreatesTheScreenInTheNewTheme() {
        PreferencesActivity a = open(ctx).get();
        // A style change finishes the screen, sets resumeReload and starts the screen again;
        // building that intent applies the BlueGray dark theme statics.
        choose(pref(a, "styl"), "HOLO tmavý");
        assertTrue(a.isFinishing());
        assertTrue(MainActivity.resumeReload);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(PreferencesActivity.class, next).setup();
        assertEquals(R.style.AppThemeBlueGrayDark, MainActivity.themeRes);
        assertEquals(R.style.DialogThemeBlueGrayDark, MainActivity.dialogThemeRes);
    }

    @Test
    public void leavingAfterADataChangeReloadsTheSettingsAndRefreshesTheWidgets() {
        ActivityController<PreferencesActivity> c = open(ctx);
        // The choice is stored as false; the static is then forced to true and the broadcasts are
        // cleared, so that pause's reload and widget refresh can be seen.
        choose(pref(c.get(), "filter_bez_diakritiky"), false);
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        PreferencesFragment.filterDiacritics = true;

        // Pausing reloads the statics from the stored false and refreshes six widget providers.
        c.pause();
        assertFalse(PreferencesFragment.filterDiacritics);
        List<String> refreshed = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("android.appwidget.action.REFRESH".equals(i.getAction())) refreshed.add(i.getComponent().getClassName().replace("sk.melverio.meninyamena", ""));
        assertTrue(refreshed.toString(), refreshed.contains(".MeninyAMenaAppWidgetProEventsProvider"));
        assertEquals(6, refreshed.size());
    }

    @Test
    public void leavingWithNotificationsOnOffersTheBatteryExemptionOnce() {
        prefs.edit().putBoolean("notifikacia_menin", true).commit();
        PreferencesActivity a = open(ctx).get();

        // With notifications on, the first back press shows a dialog instead of finishing, and its
        // positive button opens the battery optimisation request for this package.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + ctx.getPackageName(), request.getDataString());

        // The offer is made once, so the second back press finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void contactSelectionOpensTheContactChooserWhenSelectedContactsAreEvaluated() {
        // With the flag on and contacts value "1", the contact selection is enabled; choosing "0"
        // disables it at once.
        NameDays.enabled = true;
        prefs.edit().putString("vyhodnocovane_kontakty", "1").commit();
        PreferencesActivity a = open(ctx).get();

        Preference selection = pref(a, "vyber_kontaktov_checkstate");
        assertTrue(selection.isEnabled());
        click(selection);
        assertEquals(VyberKontaktovActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        choose(pref(a, "vyhodnocovane_kontakty"), "0");
        assertFalse(selection.isEnabled());
        assertEquals("0", prefs.getString("vyhodnocovane_kontakty", null));
    }

    @Test
    public void freeEditionForcesItsValuesAndKeepsTwoColourSchemes() {
        // These stored values are overridden on load with the flag off; for example weekend
        // highlighting "3" reads back as "0".
        prefs.edit().putString("zvyraznenie_vikendov", "3").putString("vyhodnocovane_kontakty", "1")
                .putString("primarny_kalendar", "CZ").putString("farba_zobrazenia", "BLUEGRAY").commit();
        PreferencesActivity a = open(ctx).get();
        assertEquals("0", PreferencesFragment.weekendHighlight);
        assertEquals(ctx.getResources().getStringArray(R.array.zvyraznenie_vikendov)[0], pref(a, "zvyraznenie_vikendov").getSummary());
        assertFalse(pref(a, "vyber_kontaktov_checkstate").isEnabled());
        assertFalse(pref(a, "vyznam_ekvivalentov_mien").isEnabled());

        click(pref(a, "farba_zobrazenia"));
        Intent colours = shadowOf(a).getNextStartedActivity();
        ColorDialogActivity d = Robolectric.buildActivity(ColorDialogActivity.class, colours).setup().get();
        // Teal is refused with a toast, the chooser stays open and BLUEGRAY stays stored; Brown is
        // accepted and closes it.
        d.findViewById(R.id.fabColorDialogTeal1).performClick();
        assertFalse(d.isFinishing());
        assertEquals(ctx.getString(R.string.activity_colordialog_freelendvefarby), ShadowToast.getTextOfLatestToast());
        assertEquals("BLUEGRAY", prefs.getString("farba_zobrazenia", null));

        d.findViewById(R.id.fabColorDialogBrown1).performClick();
        assertTrue(d.isFinishing());
        assertEquals("BROWN", prefs.getString("farba_zobrazenia", null));
        // Even with the static set to TEAL, applyAppTheme gives the BlueGray light theme in this
        // state.
        PreferencesFragment.colorScheme = "TEAL";
        PreferencesFragment.applyAppTheme();
        assertEquals(R.style.AppThemeBlueGrayLight, MainActivity.themeRes);
    }

    @Test
    public void everySettingsScreenAppliesTheAppLanguage() {
        // Each screen is built after storing a language code and reloading the settings. Each code
        // maps to a locale language, and CZ comes last again to show a switch back from SK.
        Class<?>[] screens = {PreferencesActivity.class, ColorDialogActivity.class, NastaveniePismaActivity.class,
                NastavenieOkrajovActivity.class, NastavenieIkonyActivity.class};
        String[] codes = {"CZ", "DE", "EN", "SK", "CZ"};
        String[] languages = {"cs", "de", "en", "sk", "cs"};
        for (int i = 0; i < screens.length; i++) {
            prefs.edit().putString("jazyk_aplikacie", codes[i]).commit();
            PreferencesFragment.loadSettings(ctx);
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) screens[i], new Intent(ctx, screens[i])).setup().get();
            assertNotNull(a);
            assertEquals(screens[i].getSimpleName(), languages[i], a.getResources().getConfiguration().locale.getLanguage());
        }
    }
}
