/*
 * Shows and edits a preference screen of widget display settings kept in the default
 * SharedPreferences under keys prefixed "protransparent_", and mirrors each setting into a public
 * static field. loadPreferences copies the stored values into those fields, and updateSummaries
 * uses the fields to redraw the host activity's preview and the visible summaries. bindPreferences
 * looks up the screen's preferences and attaches listeners. Some listeners open editor activities
 * or color and date-format dialogs. Others copy a changed toggle or list value into its field and
 * then refresh. Editors are started with startActivity and return no result here, so onResume
 * reloads every field from the store and refreshes.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import sk.melverio.meninyamenafree.R;

/**
 * Preference fragment that must be hosted by PrefWidgetProTransparentActivity, because
 * updateSummaries, the landscape toggle and the background-image click cast getActivity() to that
 * type; any other host throws ClassCastException on the first refresh. The static fields hold the
 * current settings for code that has no fragment instance. The private Preference fields are
 * handles into the inflated screen, valid only after bindPreferences has run against it.
 */
public class TransparentWidgetPrefsFragment extends PreferenceFragment {

    /**
     * Each static initializer equals the default that loadPreferences passes for the same key, so
     * the fields hold identical values before and after the first load on an empty store. If a
     * default changes, change it in the initializer, in loadPreferences and in dumpPreferences
     * together, or the three will disagree.
     */
    public static int nameDayColor = -1;
    public static int listColor = -1;
    public static int summaryColor = -13388315;
    public static int backgroundColor = -2142746552;
    public static boolean showDate = true;
    public static boolean showList = true;
    public static boolean alignLeft = true;
    public static boolean showEventCount = true;
    public static boolean showListDate = true;
    public static boolean showSummary = true;
    /**
     * Has no initializer, so it starts as false, which matches the false default read for
     * "protransparent_zobrazit_nasirku".
     */
    public static boolean showLandscape;
    /**
     * Font sizes are held as strings, as stored by the screen's list-type preferences, and are
     * passed unchanged to NastaveniePismaActivity as the current-value extra.
     */
    public static String dateSize = "13";
    public static String nameDaySize = "18";
    public static String listSize = "13";
    public static String summarySize = "13";
    /**
     * Stored and shown exactly as typed; the $-prefixed tokens in it are not expanded anywhere in
     * this fragment.
     */
    public static String summaryText = "men $M, nar $N, iné $I";
    /**
     * Values below 100 index NameDayData.dateFormats and are rendered as a SimpleDateFormat
     * pattern. 100 to 103 select one of four fixed label strings. The default, 101, therefore
     * shows a fixed label rather than a formatted date.
     */
    public static int dateFormat = 101;
    /**
     * Every margin setting is a string of four comma-separated numbers. This fragment only
     * displays it as a summary and hands it to NastavenieOkrajovActivity as "preferencia_default";
     * it never splits or parses it.
     */
    public static String widgetMargins = "0,0,0,0";
    public static String configButtonMargins = "0,3,2,0";
    public static String dateMargins = "5,2,0,0";
    public static String nameDayMargins = "5,0,5,0";
    public static String listMargins = "10,0,5,0";
    public static String summaryMargins = "5,0,5,5";
    public static String calendarIdMargins = "3,28,0,0";
    public static String badgeMargins = "78,3,0,0";
    public static boolean showNameDays = true;
    public static boolean showCalendarId = true;
    public static int calendarIdColor = -2130706433;
    public static int configButtonColor = -2130706433;
    public static String calendarIdSize = "9";
    /**
     * Must parse as an int that is a valid index into R.array.typPozadiaTransparent.
     * updateSummaries uses it as that index, so a non-numeric value throws NumberFormatException
     * and an out-of-range one throws ArrayIndexOutOfBoundsException.
     */
    public static String backgroundType = "3";
    /**
     * An empty default makes the background-image summary blank until a value is stored.
     */
    public static String backgroundImage = "";
    /**
     * Style codes such as "S" and "IS" are passed through to NastaveniePismaActivity as current
     * values; this fragment does not interpret them.
     */
    public static String listStyle = "S";
    public static String nameDayStyle = "S";
    public static String dateStyle = "S";
    public static String summaryStyle = "S";
    public static String calendarIdStyle = "IS";
    public static boolean showBadge = true;
    // preview size in pixels, computed from the dp values below
    public static int previewWidthPx = 0;
    public static int previewWidthLandscapePx = 0;
    public static int previewHeightPx = 0;
    public static int previewHeightLandscapePx = 0;
    /**
     * The four dp sizes are read straight from the store and default to 0, which gives 0 px as
     * well. The px fields above are recomputed from them on every load, so they follow the density
     * of the context passed to loadPreferences.
     */
    public static int previewWidthDp = 0;
    public static int previewWidthLandscapeDp = 0;
    public static int previewHeightDp = 0;
    public static int previewHeightLandscapeDp = 0;
    /**
     * 0xFF0000 is the same integer as the literal 16711680 used as the default in loadPreferences,
     * dumpPreferences and the badge color picker.
     */
    public static int badgeColor = 0xFF0000;
    public static String reservedSetting = "0";
    public static String namesCount = "3";
    public static String nameDayRows = "2";
    public static int dateColor = -13388315;
    /**
     * Set in onViewCreated and null before that; saveScrollPosition checks for null so a stop
     * before the view exists writes nothing.
     */
    private ListView listView;
    private Preference
            showListPref,
            alignLeftPref,
            eventCountPref,
            showListDatePref,
            showSummaryPref,
            landscapePref,
            badgeColorPref;
    /**
     * The default SharedPreferences, assigned in bindPreferences. The color pickers and the
     * date-format dialog write through it, so it must be bound before any of those listeners can
     * run.
     */
    SharedPreferences prefs;
    /**
     * Scratch value for the date-format dialog; it is seeded with the current format when the
     * dialog opens and replaced by the mapped choice on tap.
     */
    int selectedFormat;
    private Preference backgroundColorPref;
    private Preference dateFormatPref;
    private Preference dateMarginsPref;
    private Preference nameDayMarginsPref;
    private Preference listMarginsPref;
    private Preference summaryMarginsPref;
    private Preference widgetMarginsPref;
    private Preference configButtonMarginsPref;
    private Preference calendarIdMarginsPref;
    private Preference badgeMarginsPref;
    private Preference showCalendarIdPref;
    private Preference configButtonColorPref;
    private Preference backgroundTypePref;
    private Preference backgroundImagePref;
    private Preference namesCountPref;
    private Preference nameDayRowsPref;
    private Preference summaryTextPref;
    private Preference dateFontPref;
    private Preference nameDayFontPref;
    private Preference listFontPref;
    private Preference summaryFontPref;
    private Preference calendarIdFontPref;
    private Preference showBadgePref;
    private Preference showDatePref;
    private Preference showNameDaysPref;

    /**
     * A public no-argument constructor lets the framework re-create the fragment from saved state.
     */
    public TransparentWidgetPrefsFragment() {
        super();
    }

    /**
     * Static so it needs only a Context. Every key is read with the same default as the matching
     * field initializer, so missing keys leave the defaults in place. It is called from onResume,
     * from rebuildScreen and after a date format is picked, and each call overwrites every field,
     * including any change a listener made that was not saved to the store.
     */
    public static void loadPreferences(Context context) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);

        {

            // These two are read with getString because the store holds them as strings; reading a
            // key with a getter of another type throws ClassCastException.
            nameDayRows = settings.getString("protransparent_pocet_riadkov_menin", "2");
            namesCount = settings.getString("protransparent_pocet_mien", "3");
        }
        {
            // Colors live under keys ending in "_int" and are read as packed ints. The color
            // pickers write the same keys with putInt, so the types match.
            dateColor = settings.getInt("protransparent_farba_datumu_int", -13388315);
            nameDayColor = settings.getInt("protransparent_farba_menin_int", -1);
            listColor = settings.getInt("protransparent_farba_zoznamu_int", -1);
            summaryColor = settings.getInt("protransparent_farba_sumaru_int", -13388315);
            backgroundColor = settings.getInt("protransparent_farba_pozadia_int", -2142746552);
            showDate = settings.getBoolean("protransparent_zobrazit_datum", true);
            showList = settings.getBoolean("protransparent_zobrazit_zoznam", true);
            alignLeft = settings.getBoolean("protransparent_zarovnat_vlavo", true);
            showEventCount = settings.getBoolean("protransparent_pocet_udalosti", true);
            showListDate = settings.getBoolean("protransparent_zobrazit_datum_zoznamu", true);
            showSummary = settings.getBoolean("protransparent_zobrazit_sumar", true);
            showLandscape = settings.getBoolean("protransparent_zobrazit_nasirku", false);
            dateSize = settings.getString("protransparent_velkost_datumu", "13");
            nameDaySize = settings.getString("protransparent_velkost_menin", "18");
            listSize = settings.getString("protransparent_velkost_zoznamu", "13");
            summarySize = settings.getString("protransparent_velkost_sumaru", "13");

            summaryText = settings.getString("protransparent_text_sumaru", "men $M, nar $N, iné $I");


            // Read as an int, unlike the other list-like settings, because the date-format dialog
            // stores it with putInt rather than through a list preference.
            dateFormat = settings.getInt("protransparent_format_datumu_int", 101);


            widgetMargins = settings.getString("protransparent_okraje_widget", "0,0,0,0");
            configButtonMargins = settings.getString("protransparent_okraje_configbutton", "0,3,2,0");
            dateMargins = settings.getString("protransparent_okraje_datum", "5,2,0,0");
            nameDayMargins = settings.getString("protransparent_okraje_meniny", "5,0,5,0");
            listMargins = settings.getString("protransparent_okraje_zoznam", "10,0,5,0");
            summaryMargins = settings.getString("protransparent_okraje_sumar", "5,0,5,5");
            calendarIdMargins = settings.getString("protransparent_okraje_kalendarid", "3,28,0,0");
            badgeMargins = settings.getString("protransparent_okraje_widgetbadge", "78,3,0,0");
            showNameDays = settings.getBoolean("protransparent_zobrazit_meniny", true);
            showCalendarId = settings.getBoolean("protransparent_zobrazit_kalendarid", true);
            showBadge = settings.getBoolean("protransparent_zobrazit_widgetbadge", true);

            calendarIdColor = settings.getInt("protransparent_farba_kalendarid_int", -2130706433);

            configButtonColor = settings.getInt("protransparent_farba_configbutton_int", -2130706433);

            calendarIdSize = settings.getString("protransparent_velkost_kalendarid", "9");

            backgroundType = settings.getString("protransparent_typ_pozadia", "3");

            backgroundImage = settings.getString("protransparent_obrazok_pozadia", "");

            nameDayStyle = settings.getString("protransparent_styl_menin", "S");


            listStyle = settings.getString("protransparent_styl_zoznamu", "S");


            dateStyle = settings.getString("protransparent_styl_datumu", "S");

            summaryStyle = settings.getString("protransparent_styl_sumaru", "S");


            calendarIdStyle = settings.getString("protransparent_styl_kalendarid", "IS");

            // The dp sizes must be read before the conversions below, which depend on them.
            previewWidthDp = settings.getInt("protransparent_nahlad_widgetu_sirka_dp", 0);
            previewWidthLandscapeDp = settings.getInt("protransparent_nahlad_widgetu_sirka_dp_nasirku", 0);
            previewHeightDp = settings.getInt("protransparent_nahlad_widgetu_vyska_dp", 0);
            previewHeightLandscapeDp = settings.getInt("protransparent_nahlad_widgetu_vyska_dp_nasirku", 0);

            // Widths go through dpToPx and heights through dpToPxRound; both convert with the
            // density of the context passed in.
            previewWidthPx = NameDayData.dpToPx(context, previewWidthDp);
            previewWidthLandscapePx = NameDayData.dpToPx(context, previewWidthLandscapeDp);
            previewHeightPx = NameDayData.dpToPxRound(context, previewHeightDp);
            previewHeightLandscapePx = NameDayData.dpToPxRound(context, previewHeightLandscapeDp);

            // The fallback matches the initial badgeColor value, so an unset key leaves the badge
            // color unchanged.
            badgeColor = settings.getInt("protransparent_farba_badge_int", 16711680);
        }
        return;
    }

    /**
     * Builds a text listing of the stored settings, one line per key in the form type letter, '=',
     * key, '=', value, and a newline. The letter is s for string, i for int and b for boolean. For
     * example, on an empty store the date-format line reads
     * "i=protransparent_format_datumu_int=101". The values come from the store, not from the
     * static fields, so they show what is saved even if a field holds something else.
     */
    public static String dumpPreferences(Context context) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The result grows by string concatenation, one line per key; the key set is fixed, so its
        // length depends only on the stored string values.
        String out = "";

        {

            // A single Object variable holds string, int and boolean reads alike; ints and
            // booleans are boxed, and concatenation prints them through toString.
            Object value = settings.getString("protransparent_pocet_riadkov_menin", "2");
            out += "s=protransparent_pocet_riadkov_menin=" + value + "\n";
            value = settings.getString("protransparent_pocet_mien", "3");
            out += "s=protransparent_pocet_mien=" + value + "\n";
        }
        {

            // The type letter on each line must match the getter used, so an edited or added key
            // needs both changed together.
            Object value = settings.getInt("protransparent_farba_datumu_int", -13388315);
            out += "i=protransparent_farba_datumu_int=" + value + "\n";
            value = settings.getInt("protransparent_farba_menin_int", -1);
            out += "i=protransparent_farba_menin_int=" + value + "\n";
            value = settings.getInt("protransparent_farba_zoznamu_int", -1);
            out += "i=protransparent_farba_zoznamu_int=" + value + "\n";
            value = settings.getInt("protransparent_farba_sumaru_int", -13388315);
            out += "i=protransparent_farba_sumaru_int=" + value + "\n";
            value = settings.getInt("protransparent_farba_pozadia_int", -2142746552);
            out += "i=protransparent_farba_pozadia_int=" + value + "\n";
            value = settings.getBoolean("protransparent_zobrazit_datum", true);
            out += "b=protransparent_zobrazit_datum=" + value + "\n";
            value = settings.getBoolean("protransparent_zobrazit_zoznam", true);
            out += "b=protransparent_zobrazit_zoznam=" + value + "\n";
            value = settings.getBoolean("protransparent_zarovnat_vlavo", true);
            out += "b=protransparent_zarovnat_vlavo=" + value + "\n";
            value = settings.getBoolean("protransparent_pocet_udalosti", true);
            out += "b=protransparent_pocet_udalosti=" + value + "\n";

            value = settings.getBoolean("protransparent_zobrazit_datum_zoznamu", true);
            out += "b=protransparent_zobrazit_datum_zoznamu=" + value + "\n";
            value = settings.getBoolean("protransparent_zobrazit_sumar", true);
            out += "b=protransparent_zobrazit_sumar=" + value + "\n";
            value = settings.getBoolean("protransparent_zobrazit_nasirku", false);
            out += "b=protransparent_zobrazit_nasirku=" + value + "\n";

            value = settings.getString("protransparent_velkost_datumu", "13");
            out += "s=protransparent_velkost_datumu=" + value + "\n";
            value = settings.getString("protransparent_velkost_menin", "18");
            out += "s=protransparent_velkost_menin=" + value + "\n";
            value = settings.getString("protransparent_velkost_zoznamu", "13");
            out += "s=protransparent_velkost_zoznamu=" + value + "\n";
            value = settings.getString("protransparent_velkost_sumaru", "13");
            out += "s=protransparent_velkost_sumaru=" + value + "\n";

            value = settings.getString("protransparent_text_sumaru", "men $M, nar $N, iné $I");
            out += "s=protransparent_text_sumaru=" + value + "\n";


            value = settings.getInt("protransparent_format_datumu_int", 101);
            out += "i=protransparent_format_datumu_int=" + value + "\n";


            // The margin keys are listed in a different order from loadPreferences, with the
            // widget margins after the summary margins; the output order is fixed by these lines
            // alone.
            value = settings.getString("protransparent_okraje_configbutton", "0,3,2,0");
            out += "s=protransparent_okraje_configbutton=" + value + "\n";

            value = settings.getString("protransparent_okraje_datum", "5,2,0,0");
            out += "s=protransparent_okraje_datum=" + value + "\n";

            value = settings.getString("protransparent_okraje_meniny", "5,0,5,0");
            out += "s=protransparent_okraje_meniny=" + value + "\n";

            value = settings.getString("protransparent_okraje_zoznam", "10,0,5,0");
            out += "s=protransparent_okraje_zoznam=" + value + "\n";

            value = settings.getString("protransparent_okraje_sumar", "5,0,5,5");
            out += "s=protransparent_okraje_sumar=" + value + "\n";

            value = settings.getString("protransparent_okraje_widget", "0,0,0,0");
            out += "s=protransparent_okraje_widget=" + value + "\n";

            value = settings.getString("protransparent_okraje_kalendarid", "3,28,0,0");
            out += "s=protransparent_okraje_kalendarid=" + value + "\n";


            value = settings.getString("protransparent_okraje_widgetbadge", "78,3,0,0");
            out += "s=protransparent_okraje_widgetbadge=" + value + "\n";

            value = settings.getBoolean("protransparent_zobrazit_meniny", true);
            out += "b=protransparent_zobrazit_meniny=" + value + "\n";

            value = settings.getBoolean("protransparent_zobrazit_kalendarid", true);
            out += "b=protransparent_zobrazit_kalendarid=" + value + "\n";

            value = settings.getBoolean("protransparent_zobrazit_widgetbadge", true);
            out += "b=protransparent_zobrazit_widgetbadge=" + value + "\n";

            value = settings.getInt("protransparent_farba_kalendarid_int", -2130706433);
            out += "i=protransparent_farba_kalendarid_int=" + value + "\n";


            value = settings.getInt("protransparent_farba_configbutton_int", -2130706433);
            out += "i=protransparent_farba_configbutton_int=" + value + "\n";


            value = settings.getString("protransparent_velkost_kalendarid", "9");
            out += "s=protransparent_velkost_kalendarid=" + value + "\n";

            value = settings.getString("protransparent_typ_pozadia", "3");
            out += "s=protransparent_typ_pozadia=" + value + "\n";

            value = settings.getString("protransparent_obrazok_pozadia", "");
            out += "s=protransparent_obrazok_pozadia=" + value + "\n";

            value = settings.getString("protransparent_styl_menin", "S");
            out += "s=protransparent_styl_menin=" + value + "\n";

            value = settings.getString("protransparent_styl_zoznamu", "S");
            out += "s=protransparent_styl_zoznamu=" + value + "\n";

            value = settings.getString("protransparent_styl_datumu", "S");
            out += "s=protransparent_styl_datumu=" + value + "\n";

            value = settings.getString("protransparent_styl_sumaru", "S");
            out += "s=protransparent_styl_sumaru=" + value + "\n";

            value = settings.getString("protransparent_styl_kalendarid", "IS");
            out += "s=protransparent_styl_kalendarid=" + value + "\n";

            // Only the dp preview sizes are listed; the px values exist only in the static fields
            // and do not appear here.
            value = settings.getInt("protransparent_nahlad_widgetu_sirka_dp", 0);
            out += "i=protransparent_nahlad_widgetu_sirka_dp=" + value + "\n";

            value = settings.getInt("protransparent_nahlad_widgetu_vyska_dp", 0);
            out += "i=protransparent_nahlad_widgetu_vyska_dp=" + value + "\n";

            value = settings.getInt("protransparent_nahlad_widgetu_sirka_dp_nasirku", 0);
            out += "i=protransparent_nahlad_widgetu_sirka_dp_nasirku=" + value + "\n";

            value = settings.getInt("protransparent_nahlad_widgetu_vyska_dp_nasirku", 0);
            out += "i=protransparent_nahlad_widgetu_vyska_dp_nasirku=" + value + "\n";

            value = settings.getInt("protransparent_farba_badge_int", 16711680);
            out += "i=protransparent_farba_badge_int=" + value + "\n";

        }


        // On an empty store every line carries its default, so the text is never empty.
        return out;


    }

    /**
     * Redraws the preview and refreshes the summaries from the static fields, not from the store.
     * Callers must update the fields first, as every change listener does before calling here. The
     * Preference fields it touches must already be bound, so within bindPreferences it is called
     * only after all of them have been looked up.
     */
    public void updateSummaries() {
        ((PrefWidgetProTransparentActivity) getActivity()).inflatePreview();

        // Parses the stored type as an array index. For example, the default "3" selects element 3
        // of R.array.typPozadiaTransparent.
        backgroundTypePref.setSummary(getActivity().getResources().getStringArray(R.array.typPozadiaTransparent)[Integer.parseInt(backgroundType)]);

        backgroundImagePref.setSummary(backgroundImage);


        dateMarginsPref.setSummary(dateMargins);
        nameDayMarginsPref.setSummary(nameDayMargins);
        listMarginsPref.setSummary(listMargins);
        summaryMarginsPref.setSummary(summaryMargins);
        widgetMarginsPref.setSummary(widgetMargins);
        configButtonMarginsPref.setSummary(configButtonMargins);
        calendarIdMarginsPref.setSummary(calendarIdMargins);
        badgeMarginsPref.setSummary(badgeMargins);


        namesCountPref.setSummary(namesCount);
        nameDayRowsPref.setSummary(nameDayRows);
        // Shows the user's text on its first line, followed by a fixed explanatory string from
        // resources on a second line.
        summaryTextPref.setSummary(summaryText + "\n" + getResources().getString(R.string.app_preferences_widget_text_sumaru_summary));

        // Stays empty when dateFormat is above 103, because the switch has no case for it; the
        // summary is then blank.
        String a = "";
        // Pattern formats are shown as today's date rendered with that pattern in the default
        // locale. For example, dateFormat 0 renders the current time with
        // NameDayData.dateFormats[0]. A value at or past the end of that array throws
        // ArrayIndexOutOfBoundsException.
        if (dateFormat < 100) {
            Date currentTime = Calendar.getInstance().getTime();
            a = new SimpleDateFormat(NameDayData.dateFormats[dateFormat]).format(currentTime);
        } else {
            switch (dateFormat) {
                case 100:
                    a = getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd);
                    break;
                case 101:
                    a = getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd_uppercase);

                    break;
                case 102:
                    a = getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm);
                    break;
                case 103:
                    a = getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm_uppercase);

                    break;
                default:
                    break;
            }
        }


        dateFormatPref.setSummary(a);
    }

    /**
     * Reads from the activity's own private preferences, not from the default store, so the scroll
     * position is kept apart from the widget settings. A missing key gives 0, the top of the list.
     */
    int getSavedScrollPosition() {
        SharedPreferences sp = getActivity().getPreferences(getActivity().MODE_PRIVATE);
        return sp.getInt("current_item_w_protransparent", 0);


    }

    /**
     * Replaces the whole screen. Clearing it first makes addPreferencesFromResource start a new
     * root instead of merging a second copy of the XML into the existing one. bindPreferences
     * refreshes summaries from the fields as they stand, so after loadPreferences reloads them the
     * summaries are refreshed again.
     */
    public void rebuildScreen() {
        this.setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.meninyamena_preferences_widgetpro_transparent);
        bindPreferences();
        loadPreferences(getActivity());


        updateSummaries();
    }

    /**
     * Stores the first visible row under the same key getSavedScrollPosition reads. commit writes
     * synchronously, so the value is on disk before onStop returns.
     */
    void saveScrollPosition() {
        if (listView != null) {
            SharedPreferences sp = getActivity().getPreferences(getActivity().MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("current_item_w_protransparent", listView.getFirstVisiblePosition());
            ed.commit();

        }
    }

    /**
     * Saving on every stop lets the list reopen at the same row when the fragment's view is
     * created again.
     */
    @Override
    public void onStop() {
        super.onStop();

        saveScrollPosition();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = view.findViewById(android.R.id.list);
        if (listView != null) {
            // Turns on nested scrolling for the list so scroll events can be shared with a parent
            // that takes part in nested scrolling.
            ViewCompat.setNestedScrollingEnabled(listView, true);

            // A Handler made with no arguments posts to the current thread's looper, here the UI
            // thread, so the delayed setSelection runs where view calls are allowed.
            Handler handler = new Handler();

            // restore the scroll position once the list is laid out
            handler.postDelayed(() -> listView.setSelection(getSavedScrollPosition()), 100);
        }
    }

    /**
     * Must run after the preference XML has been inflated: every findPreference key must exist in
     * it, or the matching setOn...Listener call below throws NullPointerException. Click listeners
     * for fonts and margins pass a preference key and its current value to an editor activity.
     * Color and date-format listeners write the store themselves and refresh at once. Change
     * listeners copy the new value into its static field and return true, which lets the framework
     * save it.
     */
    public void bindPreferences() {


        // Same store that loadPreferences reads, so values written through prefs are seen by the
        // next load.
        prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
        backgroundColorPref = findPreference("protransparent_farba_pozadia_int");
        dateFormatPref = findPreference("protransparent_format_datumu_int");


        dateMarginsPref = findPreference("protransparent_okraje_datum");
        nameDayMarginsPref = findPreference("protransparent_okraje_meniny");
        listMarginsPref = findPreference("protransparent_okraje_zoznam");
        summaryMarginsPref = findPreference("protransparent_okraje_sumar");
        widgetMarginsPref = findPreference("protransparent_okraje_widget");
        configButtonMarginsPref = findPreference("protransparent_okraje_configbutton");
        calendarIdMarginsPref = findPreference("protransparent_okraje_kalendarid");
        badgeMarginsPref = findPreference("protransparent_okraje_widgetbadge");

        showCalendarIdPref = findPreference("protransparent_farba_kalendarid_int");
        configButtonColorPref = findPreference("protransparent_farba_configbutton_int");

        backgroundTypePref = findPreference("protransparent_typ_pozadia");
        backgroundImagePref = findPreference("protransparent_obrazok_pozadia");
        namesCountPref = findPreference("protransparent_pocet_mien");
        nameDayRowsPref = findPreference("protransparent_pocet_riadkov_menin");

        summaryTextPref = findPreference("protransparent_text_sumaru");
        dateFontPref = findPreference("protransparent_pismo_datumu");
        nameDayFontPref = findPreference("protransparent_pismo_menin");
        listFontPref = findPreference("protransparent_pismo_zoznamu");
        summaryFontPref = findPreference("protransparent_pismo_sumaru");
        calendarIdFontPref = findPreference("protransparent_pismo_kalendarid");

        showBadgePref = findPreference("protransparent_zobrazit_widgetbadge");
        showNameDaysPref = findPreference("protransparent_zobrazit_meniny");

        showListPref = findPreference("protransparent_zobrazit_zoznam");
        showSummaryPref = findPreference("protransparent_zobrazit_sumar");

        namesCountPref = findPreference("protransparent_pocet_mien");

        alignLeftPref = findPreference("protransparent_zarovnat_vlavo");
        eventCountPref = findPreference("protransparent_pocet_udalosti");
        showListDatePref = findPreference("protransparent_zobrazit_datum_zoznamu");

        showDatePref = findPreference("protransparent_zobrazit_datum");
        showCalendarIdPref = findPreference("protransparent_zobrazit_kalendarid");

        // Runs with the fields as they stand, either their initial values or those from the last
        // load. onResume reloads and refreshes again, so the first display is corrected before the
        // user sees it.
        updateSummaries();

        showDatePref = findPreference("protransparent_zobrazit_datum");

        landscapePref = findPreference("protransparent_zobrazit_nasirku");


        badgeColorPref = findPreference("protransparent_farba_badge_int");

        // Each font editor gets three key names (size, color, style), the current value of each,
        // and a title. The values come from the static fields, so they are those from the last
        // load or the last change.
        dateFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NastaveniePismaActivity.class);

                intent.putExtra("preferencia_velkost", "protransparent_velkost_datumu");
                intent.putExtra("preferencia_velkost_hodnota", dateSize);
                intent.putExtra("preferencia_farba", "protransparent_farba_datumu_int");
                intent.putExtra("preferencia_farba_hodnota", dateColor);
                intent.putExtra("preferencia_styl", "protransparent_styl_datumu");
                intent.putExtra("preferencia_styl_hodnota", dateStyle);
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismodatumu));

                // The extra "koeficient_velkosti" with value 2 is added only for formats 100 to
                // 103; for pattern formats it is absent.
                if (dateFormat >= 100) intent.putExtra("koeficient_velkosti", 2);

                startActivity(intent);


                return true;

            }
        });
        // Same extras as the date font editor, pointed at the name-day size, color and style keys.
        nameDayFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NastaveniePismaActivity.class);

                intent.putExtra("preferencia_velkost", "protransparent_velkost_menin");
                intent.putExtra("preferencia_velkost_hodnota", nameDaySize);

                intent.putExtra("preferencia_farba", "protransparent_farba_menin_int");
                intent.putExtra("preferencia_farba_hodnota", nameDayColor);

                intent.putExtra("preferencia_styl", "protransparent_styl_menin");
                intent.putExtra("preferencia_styl_hodnota", nameDayStyle);
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismodnesnehomena));

                startActivity(intent);
                return true;
            }
        });
        // Same pattern for the list font keys, with no extra beyond the title.
        listFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NastaveniePismaActivity.class);

                intent.putExtra("preferencia_velkost", "protransparent_velkost_zoznamu");
                intent.putExtra("preferencia_velkost_hodnota", listSize);
                intent.putExtra("preferencia_farba", "protransparent_farba_zoznamu_int");
                intent.putExtra("preferencia_farba_hodnota", listColor);
                intent.putExtra("preferencia_styl", "protransparent_styl_zoznamu");
                intent.putExtra("preferencia_styl_hodnota", listStyle);
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismonaslmien));

                startActivity(intent);
                return true;
            }
        });
        // Same pattern for the summary font keys.
        summaryFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NastaveniePismaActivity.class);

                intent.putExtra("preferencia_velkost", "protransparent_velkost_sumaru");
                intent.putExtra("preferencia_velkost_hodnota", summarySize);
                intent.putExtra("preferencia_farba", "protransparent_farba_sumaru_int");
                intent.putExtra("preferencia_farba_hodnota", summaryColor);
                intent.putExtra("preferencia_styl", "protransparent_styl_sumaru");
                intent.putExtra("preferencia_styl_hodnota", summaryStyle);
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismosumaru));

                startActivity(intent);
                return true;
            }
        });


        // Same pattern for the calendar-id font keys. The style value passed here defaults to
        // "IS", not "S".
        calendarIdFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NastaveniePismaActivity.class);

                intent.putExtra("preferencia_velkost", "protransparent_velkost_kalendarid");
                intent.putExtra("preferencia_velkost_hodnota", calendarIdSize);
                intent.putExtra("preferencia_farba", "protransparent_farba_kalendarid_int");
                intent.putExtra("preferencia_farba_hodnota", calendarIdColor);
                intent.putExtra("preferencia_styl", "protransparent_styl_kalendarid");
                intent.putExtra("preferencia_styl_hodnota", calendarIdStyle);
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismoidkalendara));

                startActivity(intent);
                return true;
            }
        });


        // Each margin editor gets the key, the current four-number string, a "maska" string and
        // two display labels. The four element margins (date, name day, list, summary) all pass
        // "1,1,1,1" and no "max".
        dateMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);

                intent.putExtra("preferencia", "protransparent_okraje_datum");
                intent.putExtra("preferencia_default", dateMargins);
                intent.putExtra("maska", "1,1,1,1");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektdatum));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajedatumu));

                startActivity(intent);
                return true;
            }
        });


        nameDayMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);

                intent.putExtra("preferencia", "protransparent_okraje_meniny");
                intent.putExtra("preferencia_default", nameDayMargins);
                intent.putExtra("maska", "1,1,1,1");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektmeniny));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajednesnehomena));

                startActivity(intent);
                return true;
            }
        });

        listMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);

                intent.putExtra("preferencia", "protransparent_okraje_zoznam");
                intent.putExtra("preferencia_default", listMargins);
                intent.putExtra("maska", "1,1,1,1");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektzoznam));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajenaslmien));

                startActivity(intent);
                return true;
            }
        });
        summaryMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);

                intent.putExtra("preferencia", "protransparent_okraje_sumar");
                intent.putExtra("preferencia_default", summaryMargins);
                intent.putExtra("maska", "1,1,1,1");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektsumar));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajesumaru));

                startActivity(intent);
                return true;
            }
        });
        // The widget margins add a "max" of "50,50,50,50" alongside the full mask.
        widgetMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);

                intent.putExtra("preferencia", "protransparent_okraje_widget");
                intent.putExtra("preferencia_default", widgetMargins);
                intent.putExtra("maska", "1,1,1,1");
                intent.putExtra("max", "50,50,50,50");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektwidget));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajewidgetu));

                startActivity(intent);
                return true;
            }
        });
        // The config button margins use "0,1,1,0" as mask and "0,10,10,0" as max, with zeros in
        // the same positions in both. They are one of three editors that also pass "typ_objektu".
        configButtonMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);

                intent.putExtra("preferencia", "protransparent_okraje_configbutton");
                intent.putExtra("preferencia_default", configButtonMargins);
                intent.putExtra("maska", "0,1,1,0");
                intent.putExtra("max", "0,10,10,0");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektconfigbutton));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajeconfigbutton));
                intent.putExtra("typ_objektu", "CONFIGBUTTON");
                startActivity(intent);
                return true;
            }
        });

        // The calendar-id and badge margin editors share mask "1,1,0,0" and max "150,200,0,0" and
        // differ only in labels, key and "typ_objektu".
        calendarIdMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);

                intent.putExtra("preferencia", "protransparent_okraje_kalendarid");
                intent.putExtra("preferencia_default", calendarIdMargins);
                intent.putExtra("maska", "1,1,0,0");
                intent.putExtra("max", "150,200,0,0");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektidkalendara));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajeidkalendara));
                intent.putExtra("typ_objektu", "KALENDARID");
                startActivity(intent);
                return true;


            }
        });

        badgeMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);

                intent.putExtra("preferencia", "protransparent_okraje_widgetbadge");
                intent.putExtra("preferencia_default", badgeMargins);
                intent.putExtra("maska", "1,1,0,0");
                intent.putExtra("max", "150,200,0,0");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektupozornenie));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajeupozornenia));
                intent.putExtra("typ_objektu", "BADGE");
                startActivity(intent);
                return true;
            }
        });


        // The picker opens on the stored color, falling back to the static field when the key is
        // missing, and shows an alpha slider. On confirm the color is committed, copied into the
        // static field and the preview is refreshed. All three steps are needed because
        // updateSummaries reads the field, not the store. Cancel does nothing beyond closing the
        // dialog.
        configButtonColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                final ColorPickerDialog cp = new ColorPickerDialog(getActivity(), MainActivity.dialogThemeRes, prefs.getInt("protransparent_farba_configbutton_int", configButtonColor));

                cp.setAlphaSliderVisible(true);

                cp.setPositiveButton(getActivity().getResources().getString(R.string.btSet),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                SharedPreferences.Editor editor2 = prefs.edit();

                                editor2.putInt("protransparent_farba_configbutton_int", cp.getColor());

                                // commit is synchronous, so the color is stored before the preview
                                // is redrawn and before any later load could read it back.
                                editor2.commit();
                                configButtonColor = cp.getColor();
                                updateSummaries();

                            }

                        });

                cp.setNegativeButton(getActivity().getResources().getString(R.string.btCancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });


                cp.create().show();
                return true;
            }
        });


        // Same flow as the config button picker, including the alpha slider, for the background
        // color key and field.
        backgroundColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                final ColorPickerDialog cp = new ColorPickerDialog(getActivity(), MainActivity.dialogThemeRes, prefs.getInt("protransparent_farba_pozadia_int", backgroundColor));

                cp.setAlphaSliderVisible(true);

                cp.setPositiveButton(getActivity().getResources().getString(R.string.btSet),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                SharedPreferences.Editor editor2 = prefs.edit();

                                editor2.putInt("protransparent_farba_pozadia_int", cp.getColor());

                                editor2.commit();
                                backgroundColor = cp.getColor();

                                updateSummaries();

                            }

                        });

                cp.setNegativeButton(getActivity().getResources().getString(R.string.btCancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });


                cp.create().show();
                return true;
            }
        });

        // Lists one entry per pattern in NameDayData.dateFormats, each rendered with the current
        // time, followed by four fixed labels. With N patterns there are N+4 items: a tap below N
        // stores that index, and the last four map to 100 to 103. For example, with N = 5, item 2
        // stores 2 and item 5 stores 100. The choice is committed and then every field is reloaded
        // from the store before the summaries refresh.
        dateFormatPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                selectedFormat = dateFormat;
                String a;
                ArrayList<String> array = new ArrayList<>();
                Date currentTime = Calendar.getInstance().getTime();
                for (int i = 0; i < NameDayData.dateFormats.length; i++) {
                    a = new SimpleDateFormat(NameDayData.dateFormats[i]).format(currentTime);
                    array.add(a);
                }
                array.add(getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd));
                array.add(getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd_uppercase));

                array.add(getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm));
                array.add(getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm_uppercase));
                // The array is sized from the list, so its length is N+4 and the tail mapping
                // below stays correct however many patterns exist.
                final String[] items = array.toArray(new String[array.size()]);


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), MainActivity.dialogThemeRes);
                builder.setTitle(getActivity().getResources().getString(R.string.pref_widget_settings_category_datum_formattitle));
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // the last four items are the special formats 100-103
                        if (item == items.length - 4) {
                            selectedFormat = 100;
                        } else if (item == items.length - 3) {
                            selectedFormat = 101;

                        } else if (item == items.length - 2) {
                            selectedFormat = 102;
                        } else if (item == items.length - 1) {
                            selectedFormat = 103;
                        } else selectedFormat = item;

                        SharedPreferences.Editor editor = prefs.edit();


                        editor.putInt("protransparent_format_datumu_int", selectedFormat);
                        editor.commit();

                        // Reloads all fields, not only dateFormat, so any other field changed
                        // without being saved is replaced by its stored value.
                        loadPreferences(getActivity());
                        updateSummaries();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            }
        });


        // Runs before the framework saves the new value, so the static field is set from newValue
        // rather than read from the store. Returning true accepts the value and lets it be saved.
        // The explicit summary is set again by updateSummaries with the same result.
        backgroundTypePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {


                backgroundTypePref.setSummary(getActivity().getResources().getStringArray(R.array.typPozadiaTransparent)[Integer.parseInt(newValue.toString())]);

                backgroundType = (String) newValue;
                updateSummaries();
                return true;
            }
        });

        // The count and rows values arrive as strings, matching the getString reads in
        // loadPreferences; the cast fails if a non-string value is ever delivered.
        namesCountPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                {
                    namesCountPref.setSummary(newValue.toString());
                    namesCount = (String) newValue;
                    updateSummaries();
                }
                return true;
            }
        });


        nameDayRowsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                {
                    nameDayRowsPref.setSummary(newValue.toString());
                    nameDayRows = (String) newValue;
                    updateSummaries();
                }
                return true;
            }
        });


        // Besides copying the toggle into showBadge, writes an empty string under
        // "nezobrazuj_badge_datum" through PreferencesFragment.writeString every time the badge
        // toggle changes, in either direction.
        showBadgePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                {

                    showBadge = (Boolean) newValue;

                    PreferencesFragment.writeString(getActivity(), "nezobrazuj_badge_datum", "");

                    updateSummaries();
                }
                return true;
            }
        });


        // Each toggle listener casts newValue to Boolean and unboxes it into its field; the cast
        // throws ClassCastException if the preference delivers another type.
        showNameDaysPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                {
                    showNameDays = (Boolean) newValue;

                    updateSummaries();
                }
                return true;
            }
        });
        showListPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                {
                    showList = (Boolean) newValue;

                    updateSummaries();
                }
                return true;
            }
        });


        alignLeftPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                {
                    alignLeft = (Boolean) newValue;

                    updateSummaries();
                }
                return true;
            }
        });

        eventCountPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                {
                    showEventCount = (Boolean) newValue;

                    updateSummaries();
                }
                return true;
            }
        });

        showListDatePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                {
                    showListDate = (Boolean) newValue;

                    updateSummaries();
                }
                return true;
            }
        });


        // The summary is built from newValue because the field still holds the old text until the
        // next line, and updateSummaries then writes the same string again.
        summaryTextPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                {

                    summaryTextPref.setSummary(newValue.toString() + "\n" + getResources().getString(R.string.app_preferences_widget_text_sumaru_summary));
                    summaryText = (String) newValue;

                    updateSummaries();
                }
                return true;
            }
        });

        showSummaryPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                {
                    showSummary = (Boolean) newValue;

                    updateSummaries();
                }
                return true;
            }
        });


        showCalendarIdPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                {
                    showCalendarId = (Boolean) newValue;

                    updateSummaries();
                }
                return true;
            }
        });


        showDatePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                {
                    showDate = (Boolean) newValue;

                    updateSummaries();
                }
                return true;
            }
        });


        // Unlike the other toggles, this one does not call updateSummaries; it asks the host
        // activity to update which preview is visible.
        landscapePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                {
                    showLandscape = (Boolean) newValue;


                    ((PrefWidgetProTransparentActivity) getActivity()).updatePreviewVisibility();
                }
                return true;
            }
        });


        //select Background picture
        backgroundImagePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            // Delegates picking to the host activity; this fragment only shows backgroundImage as
            // the summary, which changes after the field is reloaded.
            @Override
            public boolean onPreferenceClick(Preference preference) {

                ((PrefWidgetProTransparentActivity) getActivity()).showBackgroundImageChooser();
                return true;
            }
        });


        // Same flow as the other color pickers, but with no alpha slider, and with the literal
        // 16711680 rather than the static field as the fallback when the key is missing.
        badgeColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                final ColorPickerDialog cp = new ColorPickerDialog(getActivity(), MainActivity.dialogThemeRes, prefs.getInt("protransparent_farba_badge_int", 16711680));


                cp.setPositiveButton(getActivity().getResources().getString(R.string.btSet),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                SharedPreferences.Editor editor2 = prefs.edit();

                                editor2.putInt("protransparent_farba_badge_int", cp.getColor());

                                editor2.commit();
                                badgeColor = cp.getColor();

                                updateSummaries();

                            }

                        });

                cp.setNegativeButton(getActivity().getResources().getString(R.string.btCancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });


                cp.create().show();
                return true;
            }
        });


    }

    /**
     * Inflation must come before bindPreferences, which looks up every preference by key in the
     * inflated screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.meninyamena_preferences_widgetpro_transparent);


        bindPreferences();


    }

    /**
     * Reloading here picks up values written to the store while this fragment was stopped, such as
     * those saved by the font and margin editors. updateSummaries then redraws the preview and
     * summaries from the fresh fields.
     */
    @Override
    public void onResume() {
        super.onResume();


        loadPreferences(getActivity());


        updateSummaries();
    }

}
