/*
 * Edits the settings of one widget variant through a preference screen, and keeps every setting in
 * public static fields that other classes can read without a fragment instance. loadSettings fills
 * those fields from the default SharedPreferences, and exportSettings turns the same keys into
 * "type=key=value" text lines. bindPreferences finds each preference row by key, fills its summary
 * and attaches a listener. Click listeners start font, margin or appearance activities with key
 * names and current values as extras, or open a color or format dialog that commits straight to
 * storage. Change listeners copy the new value into its static field, and updateSummaries then
 * refreshes the row texts and the host activity's preview. The lifecycle order is onCreate
 * (inflate, bind), then onResume (reload, refresh), then onStop (save scroll position), and
 * onViewCreated restores that position.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
 * The host activity must be a PrefWidgetProNajmensiActivity, because updateSummaries casts
 * getActivity() to that class to refresh the preview.
 */
public class WidgetProNajmensiPrefsFragment extends PreferenceFragment {
    /**
     * Preference rows are looked up by key in bindPreferences and stay null until then.
     * updateSummaries dereferences the margin, count, summary text and date format rows, so it
     * must not run before bindPreferences has assigned them.
     */
    private Preference showNamesPref;
    private Preference showListPref;
    private Preference nameRowsCountPref;
    private Preference alignLeftPref;
    private Preference showEventCountPref;
    private Preference showListDatePref;
    private Preference showSummaryPref;
    private Preference widgetAppearancePref;
    private Preference dateFormatPref;
    private Preference dateMarginsPref;
    private Preference namesMarginsPref;
    private Preference listMarginsPref;
    private Preference summaryMarginsPref;
    private Preference widgetMarginsPref;
    private Preference configButtonMarginsPref;
    private Preference calendarIdMarginsPref;
    private Preference badgeMarginsPref;
    private Preference showCalendarIdPref;
    private Preference configButtonColorPref;
    private Preference showBadgePref;
    private Preference namesCountPref;
    private Preference summaryTextPref;
    private Preference dateFontPref;
    private Preference namesFontPref;
    private Preference listFontPref;
    private Preference summaryFontPref;
    private Preference calendarIdFontPref;
    private Preference badgeColorPref;
    private Preference showDatePref;
    /**
     * Assigned in bindPreferences. The color picker and date format dialogs read and commit
     * through it, so those listeners depend on bindPreferences having run first.
     */
    SharedPreferences sharedPreferences;

    /**
     * Set in onViewCreated from android.R.id.list. It can stay null when the view has no such
     * list, which is why saveScrollPosition checks it before use.
     */
    private ListView listView;

    /**
     * These initial values are what other classes see until loadSettings first runs. loadSettings
     * then overwrites every static field below with the stored value or with its own fallback.
     */
    public static String namesCount = "2";
    /**
     * Counts and sizes are kept as strings because loadSettings reads them with getString. They
     * are also passed on as strings in the font editor extras.
     */
    public static String nameRowsCount = "2";
    public static int dateColor = Color.WHITE;
    public static int namesColor = -1996488704;
    public static int listColor = 0x80000000;
    public static int summaryColor = -15295576;
    public static boolean showDate = true;
    public static boolean showList = false;
    public static boolean alignLeft = false;
    public static boolean showEventCount = true;
    public static boolean showListDate = false;
    public static boolean showSummary = true;
    public static String dateSize = "14";
    public static String namesSize = "11";
    public static String listSize = "9";
    public static String summarySize = "10";
    /**
     * The template is stored and shown in its summary exactly as entered. No $ token is expanded
     * in this class.
     */
    public static String summaryText = "$M, $N, $I";
    /**
     * Values below 100 index NameDayData.dateFormats, and 100 to 103 select fixed resource strings
     * in updateSummaries. A value of 100 or more also makes the date font editor receive the extra
     * "koeficient_velkosti" = 2.
     */
    public static int dateFormat;
    /**
     * Each margin setting is a four-part comma-separated string such as "0,5,0,0". It is shown
     * verbatim as a summary and handed to the margin editor as "preferencia_default".
     */
    public static String widgetMargins = "0,0,0,0";
    public static String configButtonMargins = "0,5,0,0";
    public static String dateMargins = "2,2,0,0";
    public static String namesMargins = "2,1,2,0";
    public static String listMargins = "2,0,2,0";
    public static String summaryMargins = "2,0,2,0";
    public static String calendarIdMargins = "2,4,0,0";
    public static String badgeMargins = "0,0,0,0";
    public static boolean showNames = true;
    public static boolean showCalendarId = true;
    public static int calendarIdColor = -1593835521;
    public static int configButtonColor = -1593835521;
    public static String calendarIdSize = "8";
    /**
     * Style strings default to empty and are passed unchanged to the font editor as
     * "preferencia_styl_hodnota".
     */
    public static String listStyle = "";
    public static String namesStyle = "";
    public static String dateStyle = "";
    public static String summaryStyle = "";
    public static String calendarIdStyle = "";
    public static boolean showBadge = false;


    public static int dateBackgroundColor = -10011977;
    public static int paperBackgroundColor = Color.WHITE;

    /**
     * These fields hold drawable resource ids. Storage keeps resource names such as
     * "drawable/widget_spirala_2", and loadSettings converts them into ids.
     */
    public static int dateBackgroundDrawable = R.drawable.background_datum_round_9_gradient_cyan;
    public static int spiralDrawable = R.drawable.widget_spirala_2;

    public static int paperBackgroundDrawable = R.drawable.background_papier_round_9_stroke_gradient;


    /**
     * The dp values are read from storage, and the px values are derived from them in
     * loadSettings. Both stay 0 until a preview size has been stored, and the px pair is passed to
     * the appearance activity.
     */
    public static int previewWidthPx = 0;
    public static int previewHeightPx = 0;
    public static int previewWidthDp = 0;
    public static int previewHeightDp = 0;

    public static int badgeColor = 16711680;

    /**
     * Holds the date format while the format dialog is open: first the current value, then the
     * index the user taps.
     */
    int selectedDateFormat;

    /**
     * Reads every static field from the default SharedPreferences, using a fallback per key. The
     * same fallbacks appear in the field initializers and in exportSettings, so a changed default
     * has to be changed in all three places to stay consistent. Being static, it can be called
     * with any Context and needs no fragment.
     */
    public static void loadSettings(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Pocet mien
        namesCount = pref.getString("pronajmensi_pocet_mien", "2");
        // Pocet riadkov
        nameRowsCount = pref.getString("pronajmensi_pocet_riadkov_menin", "2");

        dateColor = pref.getInt("pronajmensi_farba_datumu_int", Color.WHITE);
        namesColor = pref.getInt("pronajmensi_farba_menin_int", -1996488704);
        listColor = pref.getInt("pronajmensi_farba_zoznamu_int",0x80000000);
        summaryColor = pref.getInt("pronajmensi_farba_sumaru_int", -15295576);
        showDate = pref.getBoolean("pronajmensi_zobrazit_datum", true);
        showList = pref.getBoolean("pronajmensi_zobrazit_zoznam", true);
        alignLeft = pref.getBoolean("pronajmensi_zarovnat_vlavo", false);
        showEventCount = pref.getBoolean("pronajmensi_pocet_udalosti", true);
        showListDate = pref.getBoolean("pronajmensi_zobrazit_datum_zoznamu", false);
        showSummary = pref.getBoolean("pronajmensi_zobrazit_sumar", true);
        dateSize = pref.getString("pronajmensi_velkost_datumu", "14");
        namesSize = pref.getString("pronajmensi_velkost_menin", "11");
        listSize = pref.getString("pronajmensi_velkost_zoznamu", "9");
        summarySize = pref.getString("pronajmensi_velkost_sumaru", "10");
        summaryText = pref.getString("pronajmensi_text_sumaru", "$M, $N, $I");
        // The fallback 0 selects the first pattern in NameDayData.dateFormats.
        dateFormat = pref.getInt("pronajmensi_format_datumu_int",0);
        widgetMargins = pref.getString("pronajmensi_okraje_widget","0,0,0,0");
        configButtonMargins = pref.getString("pronajmensi_okraje_configbutton","0,5,0,0");
        dateMargins = pref.getString("pronajmensi_okraje_datum","2,2,0,0");
        namesMargins = pref.getString("pronajmensi_okraje_meniny","2,1,2,0");
        listMargins = pref.getString("pronajmensi_okraje_zoznam","2,0,2,0");
        summaryMargins = pref.getString("pronajmensi_okraje_sumar","2,0,2,0");
        calendarIdMargins = pref.getString("pronajmensi_okraje_kalendarid","2,4,0,0");
        badgeMargins = pref.getString("pronajmensi_okraje_widgetbadge","0,0,0,0");
        showNames = pref.getBoolean("pronajmensi_zobrazit_meniny",true);
        showCalendarId = pref.getBoolean("pronajmensi_zobrazit_kalendarid",true);
        showBadge = pref.getBoolean("pronajmensi_zobrazit_widgetbadge",false);
        calendarIdColor = pref.getInt("pronajmensi_farba_kalendarid_int", -1593835521);
        configButtonColor = pref.getInt("pronajmensi_farba_configbutton_int", -1593835521);
        calendarIdSize = pref.getString("pronajmensi_velkost_kalendarid", "8");
        namesStyle = pref.getString("pronajmensi_styl_menin","");
        listStyle = pref.getString("pronajmensi_styl_zoznamu","");
        dateStyle = pref.getString("pronajmensi_styl_datumu","");
        summaryStyle = pref.getString("pronajmensi_styl_sumaru","");
        calendarIdStyle = pref.getString("pronajmensi_styl_kalendarid","");
        dateBackgroundColor = pref.getInt("pronajmensi_farba_pozadia_datumu_int",-10011977);
        paperBackgroundColor = pref.getInt("pronajmensi_farba_pozadia_papiera_int",-1);
        // The stored value is a resource name string, not an id.
        // WidgetPict.getDrawableIdFromResourceName turns it into the id kept in the field, and the
        // default names correspond to the initializer drawables.
        dateBackgroundDrawable = WidgetPict.getDrawableIdFromResourceName(context,pref.getString("pronajmensi_obrazok_pozadia_datumu_int","drawable/background_datum_round_9_gradient_cyan"));
        paperBackgroundDrawable = WidgetPict.getDrawableIdFromResourceName(context,pref.getString("pronajmensi_obrazok_pozadia_papiera_int","drawable/background_papier_round_9_stroke_gradient"));
        spiralDrawable = WidgetPict.getDrawableIdFromResourceName(context,pref.getString("pronajmensi_obrazok_struny_int","drawable/widget_spirala_2"));
        // The dp values must be read before the two px conversions below, because those
        // conversions use the fields just assigned. Width goes through NameDayData.dpToPx and
        // height through dpToPxRound, so the two may round differently.
        previewWidthDp = pref.getInt("pronajmensi_nahlad_widgetu_sirka_dp",0);
        previewHeightDp = pref.getInt("pronajmensi_nahlad_widgetu_vyska_dp",0);
        previewWidthPx = NameDayData.dpToPx(context,previewWidthDp);
        previewHeightPx = NameDayData.dpToPxRound(context,previewHeightDp);
        badgeColor = pref.getInt("pronajmensi_farba_badge_int", 16711680);
    }


    /**
     * Builds one line per key in the form "<type>=<key>=<value>\n", where s is a string, i an int
     * and b a boolean. For an unset names count it writes "s=pronajmensi_pocet_mien=2\n". It reads
     * storage directly, not the static fields, so it reflects committed values even if
     * loadSettings has not run.
     */
    public static String exportSettings(Context context) {
        String ret = "";
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Pocet mien
        ret = ret + "s=pronajmensi_pocet_mien=" + pref.getString("pronajmensi_pocet_mien","2") + "\n";
        // Pocet riadkov
        ret = ret + "s=pronajmensi_pocet_riadkov_menin=" + pref.getString("pronajmensi_pocet_riadkov_menin","2") + "\n";

        // Colors are written as signed decimal ints; for example, Color.WHITE appears as -1.
        ret = ret + "i=pronajmensi_farba_datumu_int=" + pref.getInt("pronajmensi_farba_datumu_int", Color.WHITE) + "\n";
        ret = ret + "i=pronajmensi_farba_menin_int=" + pref.getInt("pronajmensi_farba_menin_int", -1996488704) + "\n";
        ret = ret + "i=pronajmensi_farba_zoznamu_int=" + pref.getInt("pronajmensi_farba_zoznamu_int",0x80000000) + "\n";
        ret = ret + "i=pronajmensi_farba_sumaru_int=" + pref.getInt("pronajmensi_farba_sumaru_int", -15295576) + "\n";
        ret = ret + "b=pronajmensi_zobrazit_datum=" + pref.getBoolean("pronajmensi_zobrazit_datum", true) + "\n";
        ret = ret + "b=pronajmensi_zobrazit_zoznam=" + pref.getBoolean("pronajmensi_zobrazit_zoznam", true) + "\n";
        ret = ret + "b=pronajmensi_zarovnat_vlavo=" + pref.getBoolean("pronajmensi_zarovnat_vlavo", false) + "\n";
        ret = ret + "b=pronajmensi_pocet_udalosti=" + pref.getBoolean("pronajmensi_pocet_udalosti", true) + "\n";
        ret = ret + "b=pronajmensi_zobrazit_datum_zoznamu=" + pref.getBoolean("pronajmensi_zobrazit_datum_zoznamu", false) + "\n";
        ret = ret + "b=pronajmensi_zobrazit_sumar=" + pref.getBoolean("pronajmensi_zobrazit_sumar", true) + "\n";
        ret = ret + "s=pronajmensi_velkost_datumu=" + pref.getString("pronajmensi_velkost_datumu","14") + "\n";
        ret = ret + "s=pronajmensi_velkost_menin=" + pref.getString("pronajmensi_velkost_menin","11") + "\n";
        ret = ret + "s=pronajmensi_velkost_zoznamu=" + pref.getString("pronajmensi_velkost_zoznamu","9") + "\n";
        ret = ret + "s=pronajmensi_velkost_sumaru=" + pref.getString("pronajmensi_velkost_sumaru","10") + "\n";
        ret = ret + "s=pronajmensi_text_sumaru=" + pref.getString("pronajmensi_text_sumaru","$M, $N, $I") + "\n";
        ret = ret + "i=pronajmensi_format_datumu_int=" + pref.getInt("pronajmensi_format_datumu_int",0) + "\n";

        ret = ret + "s=pronajmensi_okraje_configbutton=" + pref.getString("pronajmensi_okraje_configbutton","0,5,0,0") + "\n";
        ret = ret + "s=pronajmensi_okraje_datum=" + pref.getString("pronajmensi_okraje_datum","2,2,0,0") + "\n";
        ret = ret + "s=pronajmensi_okraje_meniny=" + pref.getString("pronajmensi_okraje_meniny","2,1,2,0") + "\n";
        ret = ret + "s=pronajmensi_okraje_zoznam=" + pref.getString("pronajmensi_okraje_zoznam","2,0,2,0") + "\n";
        ret = ret + "s=pronajmensi_okraje_sumar=" + pref.getString("pronajmensi_okraje_sumar","2,0,2,0") + "\n";
        ret = ret + "s=pronajmensi_okraje_widget=" + pref.getString("pronajmensi_okraje_widget","0,0,0,0") + "\n";
        ret = ret + "s=pronajmensi_okraje_kalendarid=" + pref.getString("pronajmensi_okraje_kalendarid","2,4,0,0") + "\n";
        ret = ret + "s=pronajmensi_okraje_widgetbadge=" + pref.getString("pronajmensi_okraje_widgetbadge","0,0,0,0") + "\n";

        ret = ret + "b=pronajmensi_zobrazit_meniny=" + pref.getBoolean("pronajmensi_zobrazit_meniny",true) + "\n";
        ret = ret + "b=pronajmensi_zobrazit_kalendarid=" + pref.getBoolean("pronajmensi_zobrazit_kalendarid",true) + "\n";
        ret = ret + "b=pronajmensi_zobrazit_widgetbadge=" + pref.getBoolean("pronajmensi_zobrazit_widgetbadge",false) + "\n";

        ret = ret + "i=pronajmensi_farba_kalendarid_int=" + pref.getInt("pronajmensi_farba_kalendarid_int", -1593835521) + "\n";
        ret = ret + "i=pronajmensi_farba_configbutton_int=" + pref.getInt("pronajmensi_farba_configbutton_int", -1593835521) + "\n";

        ret = ret + "s=pronajmensi_velkost_kalendarid=" + pref.getString("pronajmensi_velkost_kalendarid", "8") + "\n";
        ret = ret + "s=pronajmensi_styl_menin=" + pref.getString("pronajmensi_styl_menin","") + "\n";
        ret = ret + "s=pronajmensi_styl_zoznamu=" + pref.getString("pronajmensi_styl_zoznamu","") + "\n";
        ret = ret + "s=pronajmensi_styl_datumu=" + pref.getString("pronajmensi_styl_datumu","") + "\n";
        ret = ret + "s=pronajmensi_styl_sumaru=" + pref.getString("pronajmensi_styl_sumaru","") + "\n";
        ret = ret + "s=pronajmensi_styl_kalendarid=" + pref.getString("pronajmensi_styl_kalendarid","") + "\n";

        ret = ret + "i=pronajmensi_farba_pozadia_datumu_int=" + pref.getInt("pronajmensi_farba_pozadia_datumu_int",-10011977) + "\n";
        ret = ret + "i=pronajmensi_farba_pozadia_papiera_int=" + pref.getInt("pronajmensi_farba_pozadia_papiera_int",-1) + "\n";
        // Drawable settings are exported as their stored resource names with type s, not as the
        // resolved ids held in the static fields.
        ret = ret + "s=pronajmensi_obrazok_pozadia_datumu_int=" + pref.getString("pronajmensi_obrazok_pozadia_datumu_int","drawable/background_datum_round_9_gradient_cyan") + "\n";
        ret = ret + "s=pronajmensi_obrazok_pozadia_papiera_int=" + pref.getString("pronajmensi_obrazok_pozadia_papiera_int","drawable/background_papier_round_9_stroke_gradient") + "\n";
        ret = ret + "s=pronajmensi_obrazok_struny_int=" + pref.getString("pronajmensi_obrazok_struny_int","drawable/widget_spirala_2") + "\n";
        // Only the dp preview sizes are exported; the px values are always recomputed by
        // loadSettings.
        ret = ret + "i=pronajmensi_nahlad_widgetu_sirka_dp=" + pref.getInt("pronajmensi_nahlad_widgetu_sirka_dp",0) + "\n";
        ret = ret + "i=pronajmensi_nahlad_widgetu_vyska_dp=" + pref.getInt("pronajmensi_nahlad_widgetu_vyska_dp",0) + "\n";
        ret = ret + "i=pronajmensi_farba_badge_int=" + pref.getInt("pronajmensi_farba_badge_int", 16711680) + "\n";
        return ret;
    }

    /**
     * Asks the host activity to rebuild its preview, then copies the current static values into
     * the row summaries. Callers must update the static fields before calling it, since nothing
     * here reads storage. It is called after every listener change and from onResume.
     */
    public void updateSummaries() {

        ((PrefWidgetProNajmensiActivity) getActivity()).refreshPreviewLayout();

        dateMarginsPref.setSummary(dateMargins);
        namesMarginsPref.setSummary(namesMargins);
        listMarginsPref.setSummary(listMargins);
        summaryMarginsPref.setSummary(summaryMargins);
        widgetMarginsPref.setSummary(widgetMargins);

        configButtonMarginsPref.setSummary(configButtonMargins);

        calendarIdMarginsPref.setSummary(calendarIdMargins);


        badgeMarginsPref.setSummary(badgeMargins);
        namesCountPref.setSummary(namesCount);
        nameRowsCountPref.setSummary(nameRowsCount);
        // The summary shows the template on the first line and a fixed help string from resources
        // on the second.
        summaryTextPref.setSummary(summaryText + "\n" + getResources().getString(R.string.app_preferences_widget_text_sumaru_summary));

        String format_datumu="";
        // For a pattern index, the summary shows today's date formatted with that pattern in the
        // default locale, so the user sees a sample rather than the pattern itself.
        if (dateFormat < 100)
        {
            Date currentTime = Calendar.getInstance().getTime();
            format_datumu = new SimpleDateFormat(NameDayData.dateFormats[dateFormat]).format(currentTime);
        }
        else
        {
            // Only 100 to 103 have a case. Any other value of 100 or more leaves the summary as
            // the empty string.
            switch (dateFormat)
            {
                case 100:
                    format_datumu=getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd);
                    break;
                case 101:
                    format_datumu=getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd_uppercase);
                    break;
                case 102:
                    format_datumu=getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm);
                    break;
                case 103:
                    format_datumu=getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm_uppercase);
                    break;

            }
        }

        dateFormatPref.setSummary(format_datumu);
    }

    /**
     * Reads from the activity's own private preferences file (mode 0), not the default shared
     * file. It returns 0, meaning the top of the list, when no position has been saved.
     */
    int getSavedScrollPosition(){
        return getActivity().getPreferences(0).getInt("current_item_w_pronajmensi", 0);
    }

    /**
     * Clears the current screen, inflates the XML again and rebinds, so the listeners are attached
     * to the new Preference objects. bindPreferences already refreshes the summaries from the old
     * static values. loadSettings and the second updateSummaries then replace them with what
     * storage currently holds.
     */
    public void reloadPreferences(){
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.meninyamena_preferences_widgetpro_najmensi);
        bindPreferences();
        loadSettings (getActivity());
        updateSummaries();
    }

    /**
     * Saves the index of the first visible row. commit writes synchronously, so the value is on
     * disk before onStop returns.
     */
    void saveScrollPosition(){
        if (listView == null) return;
        getActivity().getPreferences(0)
                .edit()
                .putInt("current_item_w_pronajmensi", listView.getFirstVisiblePosition())
                .commit();
    }

    /** Looks up the preferences and attaches their listeners. */
    public void bindPreferences() {

        // Must be assigned before any dialog listener below can run, because those listeners read
        // and commit through it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // findPreference returns null for a key absent from the inflated XML. Every key used here
        // must exist there, or the setSummary and listener calls below throw.
        widgetAppearancePref = (Preference) findPreference("pronajmensi_vzhlad_widgetu");
        dateFormatPref = (Preference) findPreference("pronajmensi_format_datumu_int");

        dateMarginsPref = (Preference) findPreference("pronajmensi_okraje_datum");
        namesMarginsPref = (Preference) findPreference("pronajmensi_okraje_meniny");
        listMarginsPref = (Preference) findPreference("pronajmensi_okraje_zoznam");
        summaryMarginsPref = (Preference) findPreference("pronajmensi_okraje_sumar");
        widgetMarginsPref = (Preference) findPreference("pronajmensi_okraje_widget");

        configButtonMarginsPref = (Preference) findPreference("pronajmensi_okraje_configbutton");
        calendarIdMarginsPref = (Preference) findPreference("pronajmensi_okraje_kalendarid");
        badgeMarginsPref = (Preference) findPreference("pronajmensi_okraje_widgetbadge");
        // This field is reassigned further down to the "pronajmensi_zobrazit_kalendarid" row, so
        // the change listener attached later goes to that row.
        showCalendarIdPref =  findPreference("pronajmensi_farba_kalendarid_int");
        configButtonColorPref =  findPreference("pronajmensi_farba_configbutton_int");

        findPreference("pronajmensi_farba_pozadia_datumu_int");

        namesCountPref = (Preference) findPreference("pronajmensi_pocet_mien");
        nameRowsCountPref = (Preference) findPreference("pronajmensi_pocet_riadkov_menin");
        summaryTextPref = (Preference) findPreference("pronajmensi_text_sumaru");

        dateFontPref = (Preference) findPreference("pronajmensi_pismo_datumu");
        namesFontPref = (Preference) findPreference("pronajmensi_pismo_menin");
        listFontPref = (Preference) findPreference("pronajmensi_pismo_zoznamu");
        summaryFontPref = (Preference) findPreference("pronajmensi_pismo_sumaru");
        calendarIdFontPref = (Preference) findPreference("pronajmensi_pismo_kalendarid");

        showBadgePref = findPreference("pronajmensi_zobrazit_widgetbadge");

        showNamesPref = findPreference("pronajmensi_zobrazit_meniny");
        showListPref = findPreference("pronajmensi_zobrazit_zoznam");
        showSummaryPref = findPreference("pronajmensi_zobrazit_sumar");
        namesCountPref = (Preference) findPreference("pronajmensi_pocet_mien");
        alignLeftPref = findPreference("pronajmensi_zarovnat_vlavo");
        showEventCountPref = findPreference("pronajmensi_pocet_udalosti");
        showListDatePref = findPreference("pronajmensi_zobrazit_datum_zoznamu");

        showCalendarIdPref = findPreference("pronajmensi_zobrazit_kalendarid");
        showDatePref = findPreference("pronajmensi_zobrazit_datum");

        badgeColorPref = (Preference) findPreference("pronajmensi_farba_badge_int");

        // Runs after all lookups because it dereferences them, and before any listener exists, so
        // the first preview refresh uses the static values as they stand.
        updateSummaries();

        // Opens the font editor with key names and current values for size, color and style. The
        // values come from the static fields, so they are whatever loadSettings or a listener last
        // set. onResume reloads the statics from storage when this screen returns, which is how
        // values saved under these keys reach the summaries and preview.
        dateFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {


                Intent intent = new Intent(getActivity(), NastaveniePismaActivity.class);
                intent.putExtra("preferencia_velkost", "pronajmensi_velkost_datumu");
                intent.putExtra("preferencia_velkost_hodnota", dateSize);

                intent.putExtra("preferencia_farba", "pronajmensi_farba_datumu_int");
                intent.putExtra("preferencia_farba_hodnota", dateColor);

                intent.putExtra("preferencia_styl", "pronajmensi_styl_datumu");
                intent.putExtra("preferencia_styl_hodnota", dateStyle);

                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismodatumu));

                // The size factor extra is added only for the high date formats (100 or more); for
                // pattern formats the extra is absent altogether.
                if (dateFormat >= 100) intent.putExtra("koeficient_velkosti", 2);
                startActivity(intent);

                return true;
            }
        });

        // Same font editor flow as the date row, using the names keys and title; no size factor
        // extra is sent.
        namesFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {


                Intent intent = new Intent(getActivity(), NastaveniePismaActivity.class);
                intent.putExtra("preferencia_velkost", "pronajmensi_velkost_menin");
                intent.putExtra("preferencia_velkost_hodnota", namesSize);

                intent.putExtra("preferencia_farba", "pronajmensi_farba_menin_int");
                intent.putExtra("preferencia_farba_hodnota", namesColor);

                intent.putExtra("preferencia_styl", "pronajmensi_styl_menin");
                intent.putExtra("preferencia_styl_hodnota", namesStyle);

                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismodnesnehomena));
                startActivity(intent);

                return true;
            }
        });

        // Same font editor flow for the list keys.
        listFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {


                Intent intent = new Intent(getActivity(), NastaveniePismaActivity.class);
                intent.putExtra("preferencia_velkost", "pronajmensi_velkost_zoznamu");
                intent.putExtra("preferencia_velkost_hodnota", listSize);

                intent.putExtra("preferencia_farba", "pronajmensi_farba_zoznamu_int");
                intent.putExtra("preferencia_farba_hodnota", listColor);

                intent.putExtra("preferencia_styl", "pronajmensi_styl_zoznamu");
                intent.putExtra("preferencia_styl_hodnota", listStyle);

                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismonaslmien));
                startActivity(intent);

                return true;
            }
        });

        // Same font editor flow for the summary text keys.
        summaryFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {


                Intent intent = new Intent(getActivity(), NastaveniePismaActivity.class);
                intent.putExtra("preferencia_velkost", "pronajmensi_velkost_sumaru");
                intent.putExtra("preferencia_velkost_hodnota", summarySize);

                intent.putExtra("preferencia_farba", "pronajmensi_farba_sumaru_int");
                intent.putExtra("preferencia_farba_hodnota", summaryColor);

                intent.putExtra("preferencia_styl", "pronajmensi_styl_sumaru");
                intent.putExtra("preferencia_styl_hodnota", summaryStyle);

                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismosumaru));
                startActivity(intent);

                return true;
            }
        });

        // Same font editor flow for the calendar id keys.
        calendarIdFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {


                Intent intent = new Intent(getActivity(), NastaveniePismaActivity.class);
                intent.putExtra("preferencia_velkost", "pronajmensi_velkost_kalendarid");
                intent.putExtra("preferencia_velkost_hodnota", calendarIdSize);

                intent.putExtra("preferencia_farba", "pronajmensi_farba_kalendarid_int");
                intent.putExtra("preferencia_farba_hodnota", calendarIdColor);

                intent.putExtra("preferencia_styl", "pronajmensi_styl_kalendarid");
                intent.putExtra("preferencia_styl_hodnota", calendarIdStyle);

                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismoidkalendara));
                startActivity(intent);

                return true;
            }
        });

        // Opens the margin editor with the key, the current margin string and a four-part "maska".
        // The date, names, list and summary rows all send mask "1,1,1,1" and no "max" extra.
        dateMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                intent.putExtra("preferencia", "pronajmensi_okraje_datum");
                intent.putExtra("preferencia_default", dateMargins);
                intent.putExtra("maska", "1,1,1,1");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektdatum));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajedatumu));
                startActivity(intent);

                return true;
            }
        });


        namesMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);

               intent.putExtra("preferencia", "pronajmensi_okraje_meniny");
                intent.putExtra("preferencia_default", namesMargins);
                intent.putExtra("maska", "1,1,1,1");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektmeniny));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajednesnehomena));
                startActivity(intent);

                return true;
            }
        });

        listMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);

                intent.putExtra("preferencia", "pronajmensi_okraje_zoznam");
                intent.putExtra("preferencia_default", listMargins);
                intent.putExtra("maska", "1,1,1,1");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektzoznam));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajenaslmien));
                startActivity(intent);

                return true;
            }
        });


        summaryMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                intent.putExtra("preferencia", "pronajmensi_okraje_sumar");
                intent.putExtra("preferencia_default", summaryMargins);
                intent.putExtra("maska", "1,1,1,1");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektsumar));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajesumaru));
                startActivity(intent);

                return true;
            }
        });

        // The widget row is the only one with mask "1,1,1,1" that also sends a per-position "max"
        // of "30,30,30,30".
        widgetMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                intent.putExtra("preferencia", "pronajmensi_okraje_widget");
                intent.putExtra("preferencia_default", widgetMargins);
                intent.putExtra("maska", "1,1,1,1");
                intent.putExtra("max", "30,30,30,30");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektwidget));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajewidgetu));
                startActivity(intent);

                return true;
            }
        });

        // Positions with 0 in the mask also have 0 in the max. "typ_objektu" is sent only by this
        // row and the calendar id and badge rows.
        configButtonMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                intent.putExtra("preferencia", "pronajmensi_okraje_configbutton");
                intent.putExtra("preferencia_default", configButtonMargins);
                intent.putExtra("maska", "0,1,1,0");
                intent.putExtra("max", "0,15,15,0");
                intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektconfigbutton));
                intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajeconfigbutton));
                intent.putExtra("typ_objektu", "CONFIGBUTTON");
                startActivity(intent);

                return true;
            }
        });
        // The calendar id and badge rows send the same mask "1,1,0,0" and max "150,200,0,0"; only
        // the name, title and "typ_objektu" differ.
        calendarIdMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                intent.putExtra("preferencia", "pronajmensi_okraje_kalendarid");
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
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                intent.putExtra("preferencia", "pronajmensi_okraje_widgetbadge");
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



        // The picker starts from the stored color, falling back to the static field, so it shows
        // what is committed. Only this picker shows the alpha slider; the badge picker does not.
        configButtonColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                final ColorPickerDialog picker = new ColorPickerDialog(getActivity(), MainActivity.dialogThemeRes
                        , sharedPreferences.getInt("pronajmensi_farba_configbutton_int", configButtonColor));
                picker.setAlphaSliderVisible(true);
                picker.setPositiveButton(getActivity().getResources().getString(R.string.btSet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor ed;
                        ed = sharedPreferences.edit();
                        ed.putInt("pronajmensi_farba_configbutton_int", picker.getColor());
                        ed.commit();
                        // Only this one static field is updated, not the whole set through
                        // loadSettings. It must be set before updateSummaries so the preview uses
                        // the new color.
                        configButtonColor=picker.getColor();
                        updateSummaries();

                    }
                });
                // Cancel has an empty handler: nothing is written and the static field keeps its
                // value.
                picker.setNegativeButton(getActivity().getResources().getString(R.string.btCancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                picker.create().show();


                return true;
            }
        });

        // Lists every pattern in NameDayData.dateFormats formatted with the current time, so item
        // i corresponds to index i, and the tapped index is stored as is. The values 100 to 103
        // are never offered here.
        dateFormatPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                // Reset to the current format each time the dialog opens, so a stale pick from an
                // earlier dialog does not carry over.
                selectedDateFormat = dateFormat;
                ArrayList<String> fmtarray = new ArrayList<String>();
                Date currentTime = Calendar.getInstance().getTime();
                for(int i=0;i<NameDayData.dateFormats.length; i++) {
                    fmtarray.add(new SimpleDateFormat(NameDayData.dateFormats[i]).format(currentTime));
                }
                String[] formats = fmtarray.toArray(new String[fmtarray.size()]);

                AlertDialog.Builder builder =
                        new AlertDialog.Builder(getActivity(),MainActivity.dialogThemeRes);

                builder.setTitle(getActivity().getResources().getString(R.string.pref_widget_settings_category_datum_formattitle));
                builder.setItems(formats, new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedDateFormat = which;
                        SharedPreferences.Editor ed;
                        ed = sharedPreferences.edit();
                        ed.putInt("pronajmensi_format_datumu_int", selectedDateFormat);
                        ed.commit();
                        // After the commit, loadSettings reloads every static field from storage
                        // so that dateFormat matches the stored value before the summaries are
                        // rebuilt.
                        loadSettings(getActivity());
                        updateSummaries();
                    }
                });

                builder.create().show();

                return true;
            }
        });



        // A change listener runs before the platform stores the new value. The field is therefore
        // taken from newValue, since loadSettings would still read the old one. Returning true
        // lets the platform then persist the value.
        namesCountPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                namesCount = newValue.toString();
                namesCountPref.setSummary(newValue.toString());
                updateSummaries();
                return true;
            }
        });

        nameRowsCountPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                nameRowsCountPref.setSummary(newValue.toString());
                // The cast assumes this row yields a String; any other value type would throw
                // ClassCastException.
                nameRowsCount = (String) newValue;
                updateSummaries();
                return true;
            }
        });

        showBadgePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Besides updating the flag, each toggle, whether on or off, writes an empty
                // string under "nezobrazuj_badge_datum" through PreferencesFragment.writeString.
                showBadge = (Boolean) newValue;
                String pouziteBadge="";
                PreferencesFragment.writeString(getActivity(),"nezobrazuj_badge_datum",pouziteBadge);
                updateSummaries();

                return true;
            }
        });



        // The boolean toggles below cast newValue to Boolean, so each of these rows must produce
        // Boolean values.
        showNamesPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                showNames = (Boolean) newValue;
                updateSummaries();
                return true;
            }
        });

        showListPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                showList = (Boolean) newValue;
                updateSummaries();
                return true;
            }
        });

        alignLeftPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                alignLeft = (Boolean) newValue;
                updateSummaries();
                return true;
            }
        });

        showEventCountPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                showEventCount = (Boolean) newValue;
                updateSummaries();
                return true;
            }
        });

        showListDatePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                showListDate = (Boolean) newValue;
                updateSummaries();
                return true;
            }
        });


        summaryTextPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Builds the same two-line summary as updateSummaries, which then sets it again
                // from the updated field.
                summaryTextPref.setSummary(newValue.toString() + "\n" + getResources().getString(R.string.app_preferences_widget_text_sumaru_summary));
                summaryText = newValue.toString();
                updateSummaries();
                return true;
            }
        });

        showSummaryPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                showSummary = (Boolean) newValue;
                updateSummaries();
                return true;

            }
        });

        showCalendarIdPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                showCalendarId = (Boolean) newValue;
                updateSummaries();
                return true;

            }
        });

        showDatePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                showDate = (Boolean) newValue;
                updateSummaries();
                return true;

            }
        });

        // Passes only the key names for the background images and colors, plus the preview size in
        // pixels. The px values are those computed by the last loadSettings, and are 0 if no
        // preview size was stored.
        widgetAppearancePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), PrefWidgetVzhladActivity.class);
                intent.putExtra("subtitle", getActivity().getResources().getString(R.string.pref_widget_pronajmensi_subtitle));
                intent.putExtra("preferencia_pozadie_datumu", "pronajmensi_obrazok_pozadia_datumu_int");
                intent.putExtra("preferencia_papier", "pronajmensi_obrazok_pozadia_papiera_int");
                intent.putExtra("preferencia_struna", "pronajmensi_obrazok_struny_int");
                intent.putExtra("preferencia_farba_pozadia_datumu", "pronajmensi_farba_pozadia_datumu_int");
                intent.putExtra("preferencia_farba_pozadia_papiera", "pronajmensi_farba_pozadia_papiera_int");
                intent.putExtra("sirka_nahladu", previewWidthPx);
                intent.putExtra("vyska_nahladu", previewHeightPx);
                startActivity(intent);
                return true;
            }
        });

        badgeColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The fallback 16711680 matches the one used in loadSettings and exportSettings
                // for this key.
                final ColorPickerDialog picker = new ColorPickerDialog(getActivity(), MainActivity.dialogThemeRes
                        , sharedPreferences.getInt("pronajmensi_farba_badge_int", 16711680));
                picker.setPositiveButton(getActivity().getResources().getString(R.string.btSet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor ed;
                        ed = sharedPreferences.edit();
                        ed.putInt("pronajmensi_farba_badge_int", picker.getColor());
                        ed.commit();
                        badgeColor=picker.getColor();
                        updateSummaries();

                    }
                });
                picker.setNegativeButton(getActivity().getResources().getString(R.string.btCancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                picker.create().show();


                return true;
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The XML has to be inflated before bindPreferences, because bindPreferences looks every
        // row up by key.
        addPreferencesFromResource(R.xml.meninyamena_preferences_widgetpro_najmensi);


        // bindPreferences already calls updateSummaries here, so the host's refreshPreviewLayout
        // runs before onResume has reloaded storage.
        bindPreferences();
    }
    /**
     * Reloading on every resume picks up values that the font, margin and appearance activities
     * stored under the keys passed to them.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSettings(getActivity());
        updateSummaries();

    }

    @Override
    public void onStop(){
        super.onStop();
        // Saving in onStop means the position survives leaving the screen and is restored on the
        // next onViewCreated.
        saveScrollPosition();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nested scrolling lets the list cooperate with a nested-scrolling parent in the host
        // layout.
        listView = view.findViewById(android.R.id.list);
        if (listView != null) {
            ViewCompat.setNestedScrollingEnabled(listView, true);
            // The Handler uses the current thread's looper. The lambda reads the saved position
            // only when it runs 100 ms later, rather than at post time.
            Handler handler = new Handler();
            handler.postDelayed(() -> listView.setSelection(getSavedScrollPosition()), 100);

        }
    }

}
