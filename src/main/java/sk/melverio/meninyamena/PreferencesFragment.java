/*
 * Backs the app's settings screen and also holds, in public static fields, the settings the rest
 * of the app reads. loadSettings copies each stored value from the default SharedPreferences into
 * those fields and then calls applyAppTheme, which derives MainActivity's theme and dialog theme
 * from the style and colour scheme. The screen's listeners update summaries and enabled states and
 * set reload flags on MainActivity and ContactBirthdayHelper. Language, style and calendar changes
 * also finish and restart PreferencesActivity. Static helpers read and write single keys, restore
 * keys from backup files, and colour window bars and menu icons by style. The scroll position is
 * kept in the activity's private preferences across restarts.
 */
package sk.melverio.meninyamena;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import sk.melverio.meninyamenafree.R;

/**
 * A fragment built on the framework preference API. Its static members form a settings cache and
 * helper set that the rest of the app uses without an instance. Its instance members drive the
 * settings list itself.
 */
@SuppressWarnings("deprecation")
public class PreferencesFragment extends PreferenceFragment {

    /**
     * Preference handles from meninyamena_preferences, looked up in bindPreferences. The listeners
     * keep them so they can later update summaries and enabled states.
     */
    private Preference timePref;
    private Preference stylePref;
    private Preference colorPref;
    private Preference languagePref;
    private Preference primaryCalendarPref;
    private Preference secondaryCalendarPref;
    private Preference highlightHolidaysPref;
    private Preference weekendPref;
    private Preference ledPref;
    private Preference soundPref;
    private Preference meaningPref;
    private Preference notifDayCountPref;
    private Preference notificationsPref;
    private Preference contactsCheckPref;
    private Preference contactsPref;
    private Preference showOnStartPref;
    private Preference stateHolidaysPref;

    /**
     * The fragment's list view, set in onViewCreated. It stays null until then, which is why
     * saveListPosition checks for null before reading the scroll position.
     */
    private ListView listView;

    /**
     * In-memory copies of the stored settings, overwritten by every loadSettings call; these
     * initializers only hold until the first load. Several defaults follow NameDays.enabled, in
     * the same way as the defaults that loadSettings passes to the getters.
     */
    public static boolean summaryEnabled = true;
    public static boolean showThought = ThoughtManager.enabled;
    public static boolean aliasesEnabled = true;
    public static boolean userAliasesEnabled = true;
    public static boolean filterDiacritics = true;
    public static boolean notificationsEnabled = false;
    public static boolean notificationCancel = true;
    /**
     * The LED setting's summary looks this value up in the argbLED array, so a stored value must
     * be one of that array's entries.
     */
    public static String ledColor = "\u017eiadna";
    public static boolean evalBirthdays = true;
    public static boolean evalOtherDates = true;
    public static String style = "HOLO svetl\u00fd";
    /**
     * Stored as a string because list preferences persist string values.
     */
    public static String overviewLength = "7";
    public static String notifTime = "08:00";
    public static String notifSound = null;
    public static String colorScheme = "BLUEGRAY";
    /**
     * "XX" is the default for the language and both calendars. For the secondary calendar the
     * summary shows it as "-", and loadSettings resets the secondary to "XX" whenever it equals
     * the primary.
     */
    public static String language = "XX";
    public static String primaryCalendar = "XX";
    public static String secondaryCalendar = "XX";
    public static boolean highlightHolidays = NameDays.enabled;
    public static boolean themeFlag = NameDays.enabled;
    public static boolean removeDiacritics = true;
    public static boolean meaningEquivalents = NameDays.enabled;
    /**
     * notifDayCount and notifDayCountText hold the same number, as int and as string. Both
     * loadSettings and the change listener keep them in step. The text form is an index into the
     * co_notifikovat array.
     */
    public static int notifDayCount = 0;
    public static String notifDayCountText = "0";
    /**
     * The thought index and its timestamp are written together by saveThoughtIndex. "-1" and
     * "0000" are the values used before anything is saved.
     */
    public static String thoughtIndex = "-1";
    public static String thoughtDate = "0000";
    /**
     * onCreate replaces the weekend default with "0" when NameDays.enabled is false. loadSettings
     * then uses that default for a missing key, and the summary lookup needs it to appear in
     * zvyraznenie_vikendovh.
     */
    public static String weekendHighlightDefault = "3";
    public static String weekendHighlight = weekendHighlightDefault;
    /**
     * Default list of calendar codes, the same string loadSettings uses when the key
     * vsetky_kalendare_zobrazenie is absent.
     */
    public static String allCalendarsDisplay = "SK,CZ,PL,FR,HU,AT,DE,SVDNI,";
    /**
     * "0" disables the contact-selection preference and is also used as an index into the
     * vyhodnocovane_kontakty labels.
     */
    public static String evaluatedContacts = "0";
    public static String contactsCheckState = "";
    public static boolean contactsByNameDay = true;
    public static boolean meaningTabDefault = true;
    public static boolean meaningTab = meaningTabDefault;
    public static String showOnStart = "0";
    public static boolean notifyStateHolidays = false;
    /**
     * Set to true by the secondary-calendar listener.
     */
    public static boolean secondaryChanged = true;
    /**
     * Set by listeners whose changes affect widget data. onPause refreshes the widgets once and
     * clears it, so several changes in one visit cause a single refresh.
     */
    public static boolean dataChanged = false;
    /**
     * Assigned in onCreate after bindPreferences returns. Only the time preference's click handler
     * reads it, and that runs later, after the assignment.
     */
    private SharedPreferences prefs = null;

    /**
     * Each typed read returns the default when the key is absent. A value stored under another
     * type makes the framework getter throw ClassCastException.
     */
    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, defaultValue);
    }

    public static int readInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, defaultValue);
    }

    public static String readString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, defaultValue);
    }

    /**
     * Each write helper opens its own editor and uses commit, which writes synchronously before
     * returning. The returned success flag is ignored.
     */
    public static void writeBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.putBoolean(key, value);
        prefEditor.commit();
    }

    public static void writeInt(Context context, String key, int value) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.putInt(key, value);
        prefEditor.commit();
    }

    public static void writeString(Context context, String key, String value) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.putString(key, value);
        prefEditor.commit();
    }

    /**
     * For the black style: paints the content view with the black window colour. From API 23 it
     * also sets the status bar to the same colour; the navigation bar is left unchanged.
     */
    public static void applyDarkBars(View contentView, AppCompatActivity act) {
        contentView.setBackgroundColor(act.getResources().getColor(R.color.window_background_black));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Window window = act.getWindow();
            window.setStatusBarColor(act.getResources().getColor(R.color.window_background_black));
        }
    }


    /**
     * For the white and light styles. Traced by case: white on API 26+ sets the light status and
     * navigation flags and paints both bars white. White on API 23–25 sets only the light status
     * flag and paints the status bar, then returns. White below API 23 only switches the theme and
     * background. Light on API 26+ sets the light navigation flag and paints the navigation bar
     * white. Light below that, or any other style, changes nothing.
     */
    public static void applyLightBars(View contentView, AppCompatActivity act) {
        if (isWhiteTheme()) {
            contentView.getContext().setTheme(R.style.WhiteToolbarTheme);
            contentView.setBackgroundColor(act.getResources().getColor(R.color.bar_background_white));
            // The light flags are ORed into the current visibility so flags set elsewhere on the
            // view are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // light status bar and light navigation bar
                contentView.setSystemUiVisibility(contentView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // light status bar only
                contentView.setSystemUiVisibility(contentView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // This branch paints the status bar and returns, so it never reaches the
                // navigation-bar colour at the end of the method.
                act.getWindow().setStatusBarColor(act.getResources().getColor(R.color.bar_background_white));
                return;
            } else {
                return;
            }
            // Only the API 26+ white path gets here. It paints the status bar and then falls
            // through to paint the navigation bar as well.
            final Window window = act.getWindow();
            window.setStatusBarColor(act.getResources().getColor(R.color.bar_background_white));
        } else if (isLightTheme()) {
            // The light style keeps the themed status bar and only lightens the navigation bar,
            // and only where API 26 flags exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // light navigation bar
                contentView.setSystemUiVisibility(contentView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                return;
            }
        } else {
            return;
        }
        // Reached from the white path on API 26+ and the light path on API 26+.
        final Window window = act.getWindow();
        window.setNavigationBarColor(act.getResources().getColor(R.color.bar_background_white));
    }

    /**
     * Dispatches on the current style. The dark style ("HOLO tmavý") matches neither branch and
     * leaves the window as the theme set it.
     */
    public static void applyWindowTheme(View contentView, AppCompatActivity act) {
        if (isWhiteTheme() || isLightTheme()) {
            applyLightBars(contentView, act);
        } else if (isBlackTheme()) {
            applyDarkBars(contentView, act);
        }
    }

    /**
     * Tints every menu icon with one colour: the light secondary text colour for the white style,
     * and the dark primary text colour for all others. Items without an icon are skipped.
     */
    public static void tintMenuIcons(Context context, Menu menu) {
        boolean whiteTheme = isWhiteTheme();
        int accent = context.getResources().getColor(
                whiteTheme ? R.color.text_color_secondary_light : R.color.text_color_primary_dark);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                // SRC_IN keeps the icon's shape and alpha and replaces its colours with the
                // accent. The icon is set back on the item afterwards.
                icon.setColorFilter(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_IN));
                item.setIcon(icon);
            }
        }
    }

    /**
     * Looks up each preference by key and attaches its listener and initial summary. It must run
     * after addPreferencesFromResource, because findPreference returns null for keys not yet
     * added. Change listeners return true so that the framework stores the new value after the
     * callback.
     */
    private void bindPreferences() {
        stylePref = findPreference("styl");
        // A style change finishes the preferences activity and starts a new one so the new theme
        // is applied to a fresh window.
        stylePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                PreferencesFragment.loadSettings(PreferencesFragment.this.getActivity());
                MainActivity.resumeReload = true;
                ContactBirthdayHelper.clearBusy();
                ContactBirthdayHelper.markNotCancelled();
                // The scroll position is saved before finish so that the restarted screen can
                // scroll back to the same row in onViewCreated.
                saveListPosition();
                getActivity().finish();
                Intent i = new Intent(getActivity(), PreferencesActivity.class);
                startActivity(i);
                return true;
            }
        });

        colorPref = findPreference("farba_zobrazenia");
        // Opens ColorDialogActivity for the colour scheme and sets the reload flags first.
        // Returning false reports the click as not handled.
        colorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                MainActivity.resumeReload = true;
                ContactBirthdayHelper.clearBusy();
                ContactBirthdayHelper.markNotCancelled();
                Intent i = new Intent(getActivity(), ColorDialogActivity.class);
                startActivity(i);
                return false;
            }
        });

        meaningPref = findPreference("vyznam_ekvivalentov_mien");
        // The meaning-equivalents option is disabled when the meaning tab is off or when neither
        // calendar is "CZ" (& binds tighter than ||). Otherwise it follows NameDays.enabled.
        // Example: tab on, primary "SK", secondary "CZ" gives NameDays.enabled; tab on, "SK" and
        // "XX" gives disabled. The same rule is repeated in four listeners.
        if (!meaningTab || !primaryCalendar.equals("CZ") & !secondaryCalendar.equals("CZ"))
            meaningPref.setEnabled(false);
        else
            meaningPref.setEnabled(NameDays.enabled);
        meaningPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                MainActivity.resumeReload = true;
                return true;
            }
        });

        languagePref = findPreference("jazyk_aplikacie");
        // jazyk holds display labels and jazykh holds codes in the same order. The position of the
        // current language code in jazykh picks the label; for example, a code at position 2 shows
        // jazyk[2]. The code must be present, since the index is used directly.
        String[] jazyky = this.getActivity().getResources().getStringArray(R.array.jazyk);
        List<String> jazykyh = new ArrayList<String>(Arrays.asList(this.getActivity().getResources().getStringArray(R.array.jazykh)));
        languagePref.setSummary(jazyky[jazykyh.indexOf(language)]);
        languagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                PreferencesFragment.loadSettings(PreferencesFragment.this.getActivity());
                if (!meaningTab || !primaryCalendar.equals("CZ") & !secondaryCalendar.equals("CZ"))
                    meaningPref.setEnabled(false);
                else
                    meaningPref.setEnabled(NameDays.enabled);
                // A language change marks widget data as changed and asks MainActivity to reload
                // and reselect on its next start.
                dataChanged = true;
                MainActivity.resumeReload = true;
                MainActivity.reselectOnStart = true;
                ContactBirthdayHelper.clearBusy();
                ContactBirthdayHelper.markNotCancelled();
                // Calls setPrimaryIndex(0) on a fresh NameDays instance, as the primary-calendar
                // listener also does.
                NameDays md = new NameDays();
                md.setPrimaryIndex(0);
                saveListPosition();
                getActivity().finish();
                Intent i = new Intent(getActivity(), PreferencesActivity.class);
                startActivity(i);
                return true;
            }
        });

        primaryCalendarPref = findPreference("primarny_kalendar");
        // The summary shows the calendar code on the first line and the fixed explanatory text
        // below it.
        primaryCalendarPref.setSummary(primaryCalendar + "\n" + getResources().getString(R.string.app_preferences_primarny_kalendar_summary));
        primaryCalendarPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                PreferencesFragment.loadSettings(PreferencesFragment.this.getActivity());
                primaryCalendarPref.setSummary(primaryCalendar + "\n" + getResources().getString(R.string.app_preferences_primarny_kalendar_summary));
                if (!meaningTab || !primaryCalendar.equals("CZ") & !secondaryCalendar.equals("CZ"))
                    meaningPref.setEnabled(false);
                else
                    meaningPref.setEnabled(NameDays.enabled);
                MainActivity.resumeReload = true;
                MainActivity.reselectOnStart = true;
                ContactBirthdayHelper.clearBusy();
                ContactBirthdayHelper.markNotCancelled();
                NameDays md = new NameDays();
                md.setPrimaryIndex(0);
                // Widgets are refreshed at once here, not through dataChanged in onPause, because
                // the activity is restarted straight away.
                NameDayData.refreshWidgets(getActivity());
                saveListPosition();
                getActivity().finish();
                Intent i = new Intent(getActivity(), PreferencesActivity.class);
                startActivity(i);
                return true;
            }
        });

        secondaryCalendarPref = findPreference("sekundarny_kalendar");
        // "XX" is shown as "-"; any other code is shown as it is, above the same fixed explanatory
        // text.
        secondaryCalendarPref.setSummary(secondaryCalendar.equals("XX") ?
                "-\n" + getResources().getString(R.string.app_preferences_sekundarny_kalendar_summary)
                : secondaryCalendar + "\n" + getResources().getString(R.string.app_preferences_sekundarny_kalendar_summary));
        secondaryCalendarPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // secondaryChanged is raised before the settings are reloaded and the activity
                // restarts.
                secondaryChanged = true;
                PreferencesFragment.loadSettings(MainActivity.appContext);
                if (!meaningTab || !primaryCalendar.equals("CZ") & !secondaryCalendar.equals("CZ"))
                    meaningPref.setEnabled(false);
                else
                    meaningPref.setEnabled(NameDays.enabled);
                MainActivity.resumeReload = true;
                ContactBirthdayHelper.clearBusy();
                ContactBirthdayHelper.markNotCancelled();
                NameDayData.refreshWidgets(getActivity());
                saveListPosition();
                getActivity().finish();
                Intent i = new Intent(getActivity(), PreferencesActivity.class);
                startActivity(i);
                return true;
            }
        });

        highlightHolidaysPref = findPreference("zvyraznenie_sviatkov");
        highlightHolidaysPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Holiday highlighting only asks AppSync for a reload and does not restart the
                // screen.
                AppSync.requestReload();
                return true;
            }
        });

        weekendPref = findPreference("zvyraznenie_vikendov");
        String[] vikendy = this.getActivity().getResources().getStringArray(R.array.zvyraznenie_vikendov);
        List<String> vikendyh = new ArrayList<String>(Arrays.asList(getActivity().getResources().getStringArray(R.array.zvyraznenie_vikendovh)));
        // The weekend summary uses the same parallel-array lookup as the language, with codes in
        // zvyraznenie_vikendovh and labels in zvyraznenie_vikendov.
        weekendPref.setSummary(vikendy[vikendyh.indexOf(weekendHighlight)]);
        weekendPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String[] vikendy = PreferencesFragment.this.getActivity().getResources().getStringArray(R.array.zvyraznenie_vikendov);
                List<String> vikendyh = new ArrayList<String>(Arrays.asList(getActivity().getResources().getStringArray(R.array.zvyraznenie_vikendovh)));
                // newValue is used instead of weekendHighlight because the framework stores the
                // new value only after this callback returns.
                weekendPref.setSummary(vikendy[vikendyh.indexOf(newValue)]);
                AppSync.requestReload();
                return true;
            }
        });

        findPreference("kontakty_meninydatumu")
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Changing how contacts are grouped resets the helper's indices. The
                        // stored value itself is read back later by loadSettings.
                        ContactBirthdayHelper.resetIndices();
                        return true;
                    }
                });

        ledPref = findPreference("notifikacia_led");
        final String[] leds = this.getActivity().getResources().getStringArray(R.array.farbaLED);
        final List<String> ledsh = new ArrayList<String>(Arrays.asList(this.getActivity().getResources().getStringArray(R.array.argbLED)));
        // The summary joins the label for the current LED colour and the fixed LED text on a new
        // line. The index comes from the value's position in argbLED.
        ledPref.setSummary(leds[ledsh.indexOf(ledColor)].concat("\n").concat(getResources().getString(R.string.app_preferences_notifikacna_led_summary)));
        ledPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ledPref.setSummary(leds[ledsh.indexOf(newValue)].concat("\n").concat(getResources().getString(R.string.app_preferences_notifikacna_led_summary)));
                // Sets the stored flag notif_channel_param_changed to true. The sound preference
                // sets the same flag.
                PreferencesFragment.writeBoolean(PreferencesFragment.this.getActivity(), "notif_channel_param_changed", true);
                return true;
            }
        });

        notifDayCountPref = findPreference("pocet_dni_notifikacie");
        final String[] notifCount = this.getActivity().getResources().getStringArray(R.array.co_notifikovat);
        // notifDayCountText is used directly as an index into co_notifikovat; for example, "2"
        // selects the third label.
        notifDayCountPref.setSummary(notifCount[Integer.parseInt(notifDayCountText)]);
        notifDayCountPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The assignment inside the call updates the text field and the parsed count
                // together, so both stay equal.
                notifDayCount = Integer.parseInt(notifDayCountText = (String) newValue);
                notifDayCountPref.setSummary(notifCount[notifDayCount]);
                return true;
            }
        });

        soundPref = findPreference("zvuk_notifikacie");
        soundPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                writeBoolean(getActivity(), "notif_channel_param_changed", true);
                return true;
            }
        });

        findPreference("aliasy_mena")
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Both alias switches mark widget data as changed, request an AppSync
                        // reload and set the main screen's reload flags.
                        dataChanged = true;
                        AppSync.requestReload();
                        MainActivity.resumeReload = true;
                        ContactBirthdayHelper.clearBusy();
                        ContactBirthdayHelper.markNotCancelled();
                        return true;
                    }
                });

        findPreference("aliasy_mena_uziv")
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        dataChanged = true;
                        AppSync.requestReload();
                        MainActivity.resumeReload = true;
                        ContactBirthdayHelper.clearBusy();
                        ContactBirthdayHelper.markNotCancelled();
                        return true;
                    }
                });

        // These three switches only mark the data as changed, so the widget refresh waits until
        // onPause.
        findPreference("filter_bez_diakritiky")
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        dataChanged = true;
                        return true;
                    }
                });

        findPreference("vyhodnocuj_narodeniny")
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        dataChanged = true;
                        return true;
                    }
                });

        findPreference("vyhodnocuj_inedatumy")
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        dataChanged = true;
                        return true;
                    }
                });

        // Kept only so that the notifications listener can enable or disable it.
        stateHolidaysPref = findPreference("notifikovat_statne_sviatky");

        notificationsPref = findPreference("notifikacia_menin");
        notificationsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The notification switch is a two-state preference, so newValue arrives as a
                // Boolean. The holiday option is enabled only while notifications are on.
                notificationsEnabled = (Boolean) newValue;
                if(notificationsEnabled) {
                    FileLogger.log(getActivity(), "NotifAlarm started by setting preference");
                    stateHolidaysPref.setEnabled(true);
                }
                else {
                    FileLogger.log(getActivity(), "NotifAlarm stopped by setting preference");
                    stateHolidaysPref.setEnabled(false);
                }
                // The alarm is rescheduled with the new state and the current notification time,
                // passing the on/off state twice.
                NotificationScheduler.schedule(getActivity(), notificationsEnabled, notifTime, notificationsEnabled);
                return true;
            }
        });

        timePref = findPreference("cas_notifikacie");
        // The summary shows the stored time string, such as "08:00", above the fixed explanatory
        // text.
        timePref.setSummary(notifTime + "\n" + getResources().getString(R.string.app_preferences_cas_notifikacie_summary));
        timePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The time is re-read from storage to seed the picker. It must have the form
                // "HH:MM": "08:00" splits into hour 8 and minute 0, while a string without a colon
                // would fail at split[1].
                notifTime = prefs.getString("cas_notifikacie", "08:00");
                String[] split = notifTime.split(":");
                int hour = Integer.parseInt(split[0]);
                int min = Integer.parseInt(split[1]);
                // The final true argument makes the picker use a 24-hour clock.
                TimePickerDialog bAlertDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // A picked time is stored directly with the editor, because this
                        // preference is handled by clicks and has no change listener that would
                        // persist it. The summary is then updated and the alarm rescheduled.
                        notifTime = NameDays.formatTime(hourOfDay, minute);
                        SharedPreferences.Editor prefEditor = prefs.edit();
                        prefEditor.putString("cas_notifikacie", notifTime);
                        prefEditor.commit();
                        timePref.setSummary(notifTime + "\n" + getResources().getString(R.string.app_preferences_cas_notifikacie_summary));
                        FileLogger.log(getActivity(), "NotifAlarm time changed by setting preference");
                        NotificationScheduler.schedule(getActivity(), notificationsEnabled, notifTime, notificationsEnabled);
                        try {
                            // MODE_PRIVATE overwrites notifikacia.txt with "00.00." each time the
                            // time changes. Any failure while writing is ignored.
                            OutputStreamWriter outStreamWriter = new OutputStreamWriter(getActivity().getApplicationContext().openFileOutput("notifikacia.txt", Context.MODE_PRIVATE));
                            outStreamWriter.write("00.00.");
                            outStreamWriter.close();
                        } catch (Throwable tt) {
                        }
                    }
                }, hour, min, true);
                bAlertDialog.setTitle(getActivity().getResources().getString(R.string.preferences_dialogtitle_casnotifikacie));
                bAlertDialog.show();
                return true;
            }
        });

        contactsPref = findPreference("vyhodnocovane_kontakty");
        final String[] contacts_type = this.getActivity().getResources().getStringArray(R.array.vyhodnocovane_kontakty);
        // evaluatedContacts is used as an index into the vyhodnocovane_kontakty labels, so "0"
        // shows the first label.
        contactsPref.setSummary(contacts_type[Integer.parseInt(evaluatedContacts)]);
        contactsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                evaluatedContacts = (String) newValue;
                contactsPref.setSummary(contacts_type[Integer.parseInt(evaluatedContacts)]);
                contactsCheckPref = findPreference("vyber_kontaktov_checkstate");
                // Value "0" disables contact selection and any other value enables it, matching
                // the initial state set below.
                if(newValue.equals("0"))
                    contactsCheckPref.setEnabled(false);
                else
                    contactsCheckPref.setEnabled(true);
                MainActivity.resumeReload = true;
                ContactBirthdayHelper.clearBusy();
                ContactBirthdayHelper.markNotCancelled();
                dataChanged = true;
                return true;
            }
        });

        // Sets the initial enabled state with the same rule the change listener applies later.
        contactsCheckPref = findPreference("vyber_kontaktov_checkstate");
        if(!evaluatedContacts.equals("0"))
            contactsCheckPref.setEnabled(true);
        else
            contactsCheckPref.setEnabled(false);
        // Opens VyberKontaktovActivity and marks the data as changed so widgets refresh when this
        // screen pauses. Returning false reports the click as not handled.
        contactsCheckPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                MainActivity.resumeReload = true;
                ContactBirthdayHelper.clearBusy();
                ContactBirthdayHelper.markNotCancelled();
                Intent i = new Intent(getActivity(), VyberKontaktovActivity.class);
                startActivity(i);
                dataChanged = true;
                return false;
            }
        });

        findPreference("zalozka_vyznam").setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference pref, Object newVal) {
                        // meaningTab is updated from newVal before the shared rule is checked,
                        // because the stored value changes only after this callback returns.
                        meaningTab = (Boolean) newVal;
                        if (!meaningTab || !primaryCalendar.equals("CZ") & !secondaryCalendar.equals("CZ"))
                            meaningPref.setEnabled(false);
                        else
                            meaningPref.setEnabled(NameDays.enabled);
                        MainActivity.resumeReload = true;
                        return true;
                    }
                });

        showOnStartPref = findPreference("zobrazit_po_starte");
        final String[] showOnStartValues = this.getActivity().getResources().getStringArray(R.array.zobrazitPoStarte);
        // showOnStart is used as an index into the zobrazitPoStarte labels, so it must parse as a
        // number within that array.
        showOnStartPref.setSummary(showOnStartValues[Integer.parseInt(showOnStart)]);
        showOnStartPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                showOnStart = (String) newValue;
                showOnStartPref.setSummary(showOnStartValues[Integer.parseInt(showOnStart)]);
                return true;
            }
        });
    }

    /**
     * Each style test is an exact, case-sensitive string match. A style string that matches none
     * of the four makes all four tests false.
     */
    public static boolean isBlackTheme() {
        return style.equals("HOLO čierny");
    }

    public static boolean isDarkTheme() {
        return style.equals("HOLO tmavý");
    }

    public static boolean isLightTheme() {
        return style.equals("HOLO svetlý");
    }

    public static boolean isWhiteTheme() {
        return style.equals("HOLO biely");
    }



    /**
     * Chooses an app theme and a dialog theme from the style (light, dark, white, black) and
     * colorScheme, and stores both in MainActivity. An unknown scheme falls back to BlueGray.
     */
    public static void applyAppTheme() {
        int themeRes;
        int dialogThemeRes;

        if (isLightTheme()) {
            if (colorScheme.equals("BLUE")) {
                themeRes = R.style.AppThemeBlueLight;
                dialogThemeRes = R.style.DialogThemeBlueLight;
            } else if (colorScheme.equals("CYAN")) {
                themeRes = R.style.AppThemeCyanLight;
                dialogThemeRes = R.style.DialogThemeCyanLight;
            } else if (colorScheme.equals("DEEPPURPLE")) {
                themeRes = R.style.AppThemeDeepPurpleLight;
                dialogThemeRes = R.style.DialogThemeDeepPurpleLight;
            } else if (colorScheme.equals("PURPLE")) {
                themeRes = R.style.AppThemePurpleLight;
                dialogThemeRes = R.style.DialogThemePurpleLight;
            } else if (colorScheme.equals("RED")) {
                themeRes = R.style.AppThemeRedLight;
                dialogThemeRes = R.style.DialogThemeRedLight;
            } else if (colorScheme.equals("INDIGO")) {
                themeRes = R.style.AppThemeIndigoLight;
                dialogThemeRes = R.style.DialogThemeIndigoLight;
            } else if (colorScheme.equals("TEAL")) {
                themeRes = R.style.AppThemeTealLight;
                dialogThemeRes = R.style.DialogThemeTealLight;
            } else if (colorScheme.equals("GREEN")) {
                themeRes = R.style.AppThemeGreenLight;
                dialogThemeRes = R.style.DialogThemeGreenLight;
            } else if (colorScheme.equals("DEEPORANGE")) {
                themeRes = R.style.AppThemeDeepOrangeLight;
                dialogThemeRes = R.style.DialogThemeDeepOrangeLight;
            } else if (colorScheme.equals("PINK")) {
                themeRes = R.style.AppThemePinkLight;
                dialogThemeRes = R.style.DialogThemePinkLight;
            } else if (colorScheme.equals("BROWN")) {
                themeRes = R.style.AppThemeBrownLight;
                dialogThemeRes = R.style.DialogThemeBrownLight;
            } else {
                themeRes = R.style.AppThemeBlueGrayLight;
                dialogThemeRes = R.style.DialogThemeBlueGrayLight;
            }
            // When NameDays.enabled is false, only BLUEGRAY and BROWN keep their own theme and
            // every other scheme becomes BlueGray. Example: style light, scheme "RED", flag false
            // gives AppThemeBlueGrayLight.
            if (NameDays.enabled || colorScheme.equals("BLUEGRAY") || colorScheme.equals("BROWN")) {
                MainActivity.themeRes = themeRes;
                MainActivity.dialogThemeRes = dialogThemeRes;
            } else {
                MainActivity.themeRes = R.style.AppThemeBlueGrayLight;
                MainActivity.dialogThemeRes = R.style.DialogThemeBlueGrayLight;
            }
        } else if (isDarkTheme()) {
            if (colorScheme.equals("BLUE")) {
                themeRes = R.style.AppThemeBlueDark;
                dialogThemeRes = R.style.DialogThemeBlueDark;
            } else if (colorScheme.equals("CYAN")) {
                themeRes = R.style.AppThemeCyanDark;
                dialogThemeRes = R.style.DialogThemeCyanDark;
            } else if (colorScheme.equals("DEEPPURPLE")) {
                themeRes = R.style.AppThemeDeepPurpleDark;
                dialogThemeRes = R.style.DialogThemeDeepPurpleDark;
            } else if (colorScheme.equals("PURPLE")) {
                themeRes = R.style.AppThemePurpleDark;
                dialogThemeRes = R.style.DialogThemePurpleDark;
            } else if (colorScheme.equals("RED")) {
                themeRes = R.style.AppThemeRedDark;
                dialogThemeRes = R.style.DialogThemeRedDark;
            } else if (colorScheme.equals("INDIGO")) {
                themeRes = R.style.AppThemeIndigoDark;
                dialogThemeRes = R.style.DialogThemeIndigoDark;
            } else if (colorScheme.equals("TEAL")) {
                themeRes = R.style.AppThemeTealDark;
                dialogThemeRes = R.style.DialogThemeTealDark;
            } else if (colorScheme.equals("GREEN")) {
                themeRes = R.style.AppThemeGreenDark;
                dialogThemeRes = R.style.DialogThemeGreenDark;
            } else if (colorScheme.equals("DEEPORANGE")) {
                themeRes = R.style.AppThemeDeepOrangeDark;
                dialogThemeRes = R.style.DialogThemeDeepOrangeDark;
            } else if (colorScheme.equals("PINK")) {
                themeRes = R.style.AppThemePinkDark;
                dialogThemeRes = R.style.DialogThemePinkDark;
            } else if (colorScheme.equals("BROWN")) {
                themeRes = R.style.AppThemeBrownDark;
                dialogThemeRes = R.style.DialogThemeBrownDark;
            } else {
                themeRes = R.style.AppThemeBlueGrayDark;
                dialogThemeRes = R.style.DialogThemeBlueGrayDark;
            }
            // Same fallback rule as the light branch, with the dark resources.
            if (NameDays.enabled || colorScheme.equals("BLUEGRAY") || colorScheme.equals("BROWN")) {
                MainActivity.themeRes = themeRes;
                MainActivity.dialogThemeRes = dialogThemeRes;
            } else {
                MainActivity.themeRes = R.style.AppThemeBlueGrayDark;
                MainActivity.dialogThemeRes = R.style.DialogThemeBlueGrayDark;
            }
        } else if (isWhiteTheme()) {
            if (colorScheme.equals("BLUE")) {
                themeRes = R.style.AppThemeBlueWhite;
                dialogThemeRes = R.style.DialogThemeBlueWhite;
            } else if (colorScheme.equals("CYAN")) {
                themeRes = R.style.AppThemeCyanWhite;
                dialogThemeRes = R.style.DialogThemeCyanWhite;
            } else if (colorScheme.equals("DEEPPURPLE")) {
                themeRes = R.style.AppThemeDeepPurpleWhite;
                dialogThemeRes = R.style.DialogThemeDeepPurpleWhite;
            } else if (colorScheme.equals("PURPLE")) {
                themeRes = R.style.AppThemePurpleWhite;
                dialogThemeRes = R.style.DialogThemePurpleWhite;
            } else if (colorScheme.equals("RED")) {
                themeRes = R.style.AppThemeRedWhite;
                dialogThemeRes = R.style.DialogThemeRedWhite;
            } else if (colorScheme.equals("INDIGO")) {
                themeRes = R.style.AppThemeIndigoWhite;
                dialogThemeRes = R.style.DialogThemeIndigoWhite;
            } else if (colorScheme.equals("TEAL")) {
                themeRes = R.style.AppThemeTealWhite;
                dialogThemeRes = R.style.DialogThemeTealWhite;
            } else if (colorScheme.equals("GREEN")) {
                themeRes = R.style.AppThemeGreenWhite;
                dialogThemeRes = R.style.DialogThemeGreenWhite;
            } else if (colorScheme.equals("DEEPORANGE")) {
                themeRes = R.style.AppThemeDeepOrangeWhite;
                dialogThemeRes = R.style.DialogThemeDeepOrangeWhite;
            } else if (colorScheme.equals("PINK")) {
                themeRes = R.style.AppThemePinkWhite;
                dialogThemeRes = R.style.DialogThemePinkWhite;
            } else if (colorScheme.equals("BROWN")) {
                themeRes = R.style.AppThemeBrownWhite;
                dialogThemeRes = R.style.DialogThemeBrownWhite;
            } else {
                themeRes = R.style.AppThemeBlueGrayWhite;
                dialogThemeRes = R.style.DialogThemeBlueGrayWhite;
            }
            // Same fallback rule, with the white resources.
            if (NameDays.enabled || colorScheme.equals("BLUEGRAY") || colorScheme.equals("BROWN")) {
                MainActivity.themeRes = themeRes;
                MainActivity.dialogThemeRes = dialogThemeRes;
            } else {
                MainActivity.themeRes = R.style.AppThemeBlueGrayWhite;
                MainActivity.dialogThemeRes = R.style.DialogThemeBlueGrayWhite;
            }
        } else if (isBlackTheme()) {
            if (colorScheme.equals("BLUE")) {
                themeRes = R.style.AppThemeBlueBlack;
                dialogThemeRes = R.style.DialogThemeBlueBlack;
            } else if (colorScheme.equals("CYAN")) {
                themeRes = R.style.AppThemeCyanBlack;
                dialogThemeRes = R.style.DialogThemeCyanBlack;
            } else if (colorScheme.equals("DEEPPURPLE")) {
                themeRes = R.style.AppThemeDeepPurpleBlack;
                dialogThemeRes = R.style.DialogThemeDeepPurpleBlack;
            } else if (colorScheme.equals("PURPLE")) {
                themeRes = R.style.AppThemePurpleBlack;
                dialogThemeRes = R.style.DialogThemePurpleBlack;
            } else if (colorScheme.equals("RED")) {
                themeRes = R.style.AppThemeRedBlack;
                dialogThemeRes = R.style.DialogThemeRedBlack;
            } else if (colorScheme.equals("INDIGO")) {
                themeRes = R.style.AppThemeIndigoBlack;
                dialogThemeRes = R.style.DialogThemeIndigoBlack;
            } else if (colorScheme.equals("TEAL")) {
                themeRes = R.style.AppThemeTealBlack;
                dialogThemeRes = R.style.DialogThemeTealBlack;
            } else if (colorScheme.equals("GREEN")) {
                themeRes = R.style.AppThemeGreenBlack;
                dialogThemeRes = R.style.DialogThemeGreenBlack;
            } else if (colorScheme.equals("DEEPORANGE")) {
                themeRes = R.style.AppThemeDeepOrangeBlack;
                dialogThemeRes = R.style.DialogThemeDeepOrangeBlack;
            } else if (colorScheme.equals("PINK")) {
                themeRes = R.style.AppThemePinkBlack;
                dialogThemeRes = R.style.DialogThemePinkBlack;
            } else if (colorScheme.equals("BROWN")) {
                themeRes = R.style.AppThemeBrownBlack;
                dialogThemeRes = R.style.DialogThemeBrownBlack;
            } else {
                themeRes = R.style.AppThemeBlueGrayBlack;
                dialogThemeRes = R.style.DialogThemeBlueGrayBlack;
            }
            // Same fallback rule, with the black resources.
            if (NameDays.enabled || colorScheme.equals("BLUEGRAY") || colorScheme.equals("BROWN")) {
                MainActivity.themeRes = themeRes;
                MainActivity.dialogThemeRes = dialogThemeRes;
            } else {
                MainActivity.themeRes = R.style.AppThemeBlueGrayBlack;
                MainActivity.dialogThemeRes = R.style.DialogThemeBlueGrayBlack;
            }
        } else {
            // No known style matched, so MainActivity keeps whatever theme it already had.
            return;
        }
    }

    /**
     * Reads a long stored as a string. A missing key gives "0", and a value that does not parse
     * gives 0 because the exception is ignored.
     */
    public static long readLong(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long long_ = 0L;
        try {
            long_ = Long.parseLong(prefs.getString(key, "0"));
        } catch (Throwable t) {
        }
        return long_;
    }

    /**
     * Stores the current time in milliseconds as a decimal string, the form that readLong parses.
     */
    public static void writeTimestamp(Context context, String key) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.putString(key, Long.toString(Calendar.getInstance().getTimeInMillis()));
        prefEditor.commit();
    }

    /**
     * Reloads every cached setting from the default preferences and then recomputes the theme. It
     * is called on pause and from several listeners. Most defaults match the field initializers,
     * and several of them follow NameDays.enabled.
     */
    public static void loadSettings(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean contactsByBirthDays = prefs.getBoolean("zalozka_kontakty", true);
        summaryEnabled = prefs.getBoolean("sumar_menin", true);
        showThought = prefs.getBoolean("myslienky", ThoughtManager.enabled);
        aliasesEnabled = prefs.getBoolean("aliasy_mena", true);
        userAliasesEnabled = prefs.getBoolean("aliasy_mena_uziv", NameDays.enabled);
        filterDiacritics = prefs.getBoolean("filter_bez_diakritiky", true);
        notificationsEnabled = prefs.getBoolean("notifikacia_menin", NameDays.enabled);
        notificationCancel = prefs.getBoolean("notifikacia_zrus", NameDays.enabled);
        ledColor = prefs.getString("notifikacia_led", "žiadna");
        evalBirthdays = prefs.getBoolean("vyhodnocuj_narodeniny", NameDays.enabled);
        evalOtherDates = prefs.getBoolean("vyhodnocuj_inedatumy", NameDays.enabled);
        style = prefs.getString("styl", "HOLO svetlý");
        overviewLength = prefs.getString("dlzka_prehladu", "7");
        notifTime = prefs.getString("cas_notifikacie", "08:00");
        notifSound = prefs.getString("zvuk_notifikacie", "DEFAULT_SOUND");
        colorScheme = prefs.getString("farba_zobrazenia", NameDays.enabled ? "DEEPPURPLE" : "BLUEGRAY");
        // The language code is upper-cased so that lower-case stored values still match the codes
        // in jazykh.
        language = prefs.getString("jazyk_aplikacie", "XX").toUpperCase();
        primaryCalendar = prefs.getString("primarny_kalendar", "XX");
        secondaryCalendar = prefs.getString("sekundarny_kalendar", "XX");
        // Two equal calendars are not allowed: the secondary is reset to "XX" in both storage and
        // the field. This also happens when both are "XX", which rewrites the same value.
        if (primaryCalendar.equals(secondaryCalendar))
            saveSecondaryCalendar(context, "XX");
        highlightHolidays = prefs.getBoolean("zvyraznenie_sviatkov", NameDays.enabled);
        themeFlag = NameDays.enabled;
        removeDiacritics = prefs.getBoolean("odstranit_diakritiku", true);
        meaningEquivalents = prefs.getBoolean("vyznam_ekvivalentov_mien", NameDays.enabled);
        notifDayCountText = prefs.getString("pocet_dni_notifikacie", "0");
        // Throws NumberFormatException if the stored count is not numeric, so the value must be a
        // plain integer string such as "0".
        notifDayCount = Integer.parseInt(notifDayCountText);
        thoughtIndex = prefs.getString("index_myslienky", "-1");
        thoughtDate = prefs.getString("index_myslienky_datum", "0000");
        weekendHighlight = prefs.getString("zvyraznenie_vikendov", weekendHighlightDefault);
        prefs.getString("format_prehladu", "0");
        allCalendarsDisplay = prefs.getString("vsetky_kalendare_zobrazenie", "SK,CZ,PL,FR,HU,AT,DE,SVDNI,");
        evaluatedContacts = prefs.getString("vyhodnocovane_kontakty", "0");
        contactsCheckState = prefs.getString("vyber_kontaktov_checkstate", "");
        contactsByNameDay = prefs.getBoolean("kontakty_meninydatumu", true);
        meaningTab = prefs.getBoolean("zalozka_vyznam", meaningTabDefault);
        showOnStart = prefs.getString("zobrazit_po_starte", "0");
        notifyStateHolidays = prefs.getBoolean("notifikovat_statne_sviatky", false);

        applyAppTheme();
    }

    /**
     * Writes the calendar code and then updates the cached field, so later reads see the new value
     * without reloading.
     */
    public static void savePrimaryCalendar(Context context, String value) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.putString("primarny_kalendar", value);
        prefEditor.commit();
        primaryCalendar = value;
    }

    /**
     * Also called by loadSettings to clear a secondary calendar that equals the primary.
     */
    public static void saveSecondaryCalendar(Context context, String value) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.putString("sekundarny_kalendar", value);
        prefEditor.commit();
        secondaryCalendar = value;
    }

    /**
     * The index and its timestamp are written in one commit so that they always change together.
     * Both are cached as strings; for example, index 5 is stored as "5".
     */
    public static void saveThoughtIndex(Context context, int index) {
        String timestamp = Long.toString(Calendar.getInstance().getTimeInMillis());
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.putString("index_myslienky", Integer.toString(index));
        prefEditor.putString("index_myslienky_datum", timestamp);
        prefEditor.commit();
        thoughtIndex = Integer.toString(index);
        thoughtDate = timestamp;
    }

    /**
     * Persists the summary switch and updates its cached field. saveThoughtsEnabled follows the
     * same order for the thoughts switch.
     */
    public static void saveSummaryEnabled(Context context, boolean value) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.putBoolean("sumar_menin", value);
        prefEditor.commit();
        summaryEnabled = value;
    }

    public static void saveThoughtsEnabled(Context context, boolean value) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.putBoolean("myslienky", value);
        prefEditor.commit();
        showThought = value;
    }

    // Backup lines have the form type=key=value (type b, s or i)
    public static void restoreAppPreferences(Context context){
        InputStream inputStream;
        // All parsed values go into a single editor and are committed together once the file has
        // been read through. A failure before the commit, including a missing file, discards every
        // value and leaves the stored settings as they were.
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        try {
            // The file is read while holding the lock on MainActivity.EMPTY_ARRAY, so other code
            // that locks the same object cannot interleave with it.
            synchronized (MainActivity.EMPTY_ARRAY) {
                inputStream = context.openFileInput("app_preferences.bkp");
                if (inputStream != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    while ((receiveString = bufferedReader.readLine()) != null) {
                        // Only lines with exactly two '=' are used. "b=sumar_menin=true"
                        // qualifies; a line with a third '=' inside the value is skipped.
                        if(receiveString.length() - receiveString.replace("=", "").length() == 2) {
                            // split drops trailing empty strings, so "s=key=" yields two parts and
                            // the value stays "", which stores an empty string.
                            String[] val = receiveString.split("=");
                            String type = "", key = "", value = "";
                            if(val.length > 0)
                                type = val[0];
                            if(val.length > 1)
                                key = val[1];
                            if(val.length > 2)
                                value = val[2];
                            // A bad integer makes Integer.parseInt throw, which skips just that
                            // line. An unknown type letter is skipped silently, and
                            // Boolean.parseBoolean reads anything but "true" (ignoring case) as
                            // false.
                            try {
                                if (type.equals("b"))
                                    prefEditor.putBoolean(key, Boolean.parseBoolean(value));
                                else if (type.equals("s"))
                                    prefEditor.putString(key, value);
                                else if (type.equals("i"))
                                    prefEditor.putInt(key, Integer.parseInt(value));
                            } catch (Throwable t) {
                            }
                        }
                    }
                    inputStream.close();
                    prefEditor.commit();
                }
            }
        } catch (Throwable tt) {
        }
    }

    /**
     * Same line format, locking and single commit as restoreAppPreferences, but reading
     * widget_preferences.bkp. These values also go into the default preferences, not into a
     * separate widget store.
     */
    public static void restoreWidgetPreferences(Context context){
        InputStream inputStream;
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        try {
            synchronized (MainActivity.EMPTY_ARRAY) {
                inputStream = context.openFileInput("widget_preferences.bkp");
                if (inputStream != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    while ((receiveString = bufferedReader.readLine()) != null) {
                        // Same filter: only lines with exactly two '=' are split into type, key
                        // and value.
                        if(receiveString.length() - receiveString.replace("=", "").length() == 2) {
                            String[] val = receiveString.split("=");
                            String type = "", key = "", value = "";
                            if(val.length > 0)
                                type = val[0];
                            if(val.length > 1)
                                key = val[1];
                            if(val.length > 2)
                                value = val[2];
                            try {
                                if (type.equals("b"))
                                    prefEditor.putBoolean(key, Boolean.parseBoolean(value));
                                else if (type.equals("s"))
                                    prefEditor.putString(key, value);
                                else if (type.equals("i"))
                                    prefEditor.putInt(key, Integer.parseInt(value));
                            } catch (Throwable t) {
                            }
                        }
                    }
                    inputStream.close();
                    prefEditor.commit();
                }
            }
        } catch (Throwable tt) {
        }
    }

    /**
     * Stores the first visible row in the activity's private preferences, separate from the
     * app-wide default preferences. Nothing is saved before the list view exists.
     */
    void saveListPosition() {
        if (listView != null) {
            SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
            preferences.edit().putInt("current_item_preferences", listView.getFirstVisiblePosition()).commit();
        }
    }

    /**
     * Returns the saved row, or 0 if none has been saved, so a first visit opens at the top.
     */
    int getListPosition() {
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        return preferences.getInt("current_item_preferences", 0);
    }

    /**
     * Sets up the screen. The preference XML must be added before bindPreferences looks up keys.
     * The NameDays overrides must come before binding so that the summaries use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NameDays.dirty is cleared each time this screen is created.
        NameDays.dirty = false;
        addPreferencesFromResource(R.xml.meninyamena_preferences);
        // With NameDays disabled, the weekend highlight and the contact settings are forced to "0"
        // or empty in memory. The weekend summary and the contact preferences' enabled states then
        // start from those values.
        if(!NameDays.enabled){
            weekendHighlightDefault = "0";
            weekendHighlight = "0";
            contactsCheckState = "";
            evaluatedContacts = "0";
        }
        bindPreferences();
        // Assigned after binding; the time listener reads this field only when clicked, which is
        // later.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Cleared after binding so that setup alone never triggers a widget refresh on pause.
        dataChanged = false;
    }

    /**
     * Reloads the cache from storage on every pause so that values the framework stored after the
     * listeners ran are picked up. Widgets are refreshed only if something marked the data as
     * changed.
     */
    @Override
    public void onPause() {
        super.onPause();
        PreferencesFragment.loadSettings(getActivity());
        if(dataChanged) {
            NameDayData.refreshWidgets(getActivity());
            dataChanged = false;
        }
    }

    /**
     * Saving on stop keeps the scroll position for the next time the screen opens, not only for
     * restarts from listeners.
     */
    @Override
    public void onStop() {
        super.onStop();
        saveListPosition();
    }

    /**
     * Finds the fragment's built-in list, enables nested scrolling on it, and restores the saved
     * row.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(android.R.id.list);
        if (listView != null) {
            ViewCompat.setNestedScrollingEnabled(listView, true);
            Handler handler = new Handler();
            // The Handler is bound to the main thread's looper. The selection is applied 100 ms
            // after the view is created, not immediately.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(getListPosition());
                }
            }, 100L); // Set the delay time in milliseconds
        }
    }

}
