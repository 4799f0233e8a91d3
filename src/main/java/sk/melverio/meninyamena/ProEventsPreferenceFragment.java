/*
 * Shows and edits the settings of an events widget as an Android preference screen. The current
 * values live in public static fields, which loadSettings fills from the default
 * SharedPreferences. bindPreferences finds each Preference by key, fills the summaries through
 * updateSummaries and attaches the listeners. Toggle and list items set the matching static before
 * the new value is stored. Colour items open a ColorPickerDialog that writes the value itself, and
 * font, margin and icon items start separate activities with the key and current value as extras.
 * onResume reloads the statics and summaries, and onStop with onViewCreated save and restore the
 * list's scroll position in the activity's own private preferences.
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
import java.util.List;

import sk.melverio.meninyamenafree.R;

/**
 * Must be hosted by PrefWidgetProEventsActivity, because updateSummaries and the background image
 * handler cast getActivity() to that class; any other host makes them throw ClassCastException.
 */
public class ProEventsPreferenceFragment extends PreferenceFragment {
    /**
     * Preference items looked up by key in bindPreferences. rebuildScreen inflates a new
     * hierarchy, so these references and the listeners on them only stay valid until the next
     * rebuild runs bindPreferences again.
     */
    private Preference showDateItem;
    private Preference showNameDayItem;
    private Preference showSecondaryNameDayItem;
    private Preference daysCountItem;
    private Preference photoSizeItem;
    private Preference showContactPhotoItem;
    private Preference layoutItem;
    private Preference badgeColorItem;
    /**
     * Default shared preferences, assigned in bindPreferences. The colour pickers and the
     * date-format dialog read and commit through it, so bindPreferences must run before any of
     * those items can be clicked.
     */
    SharedPreferences prefs;
    /**
     * Working value of the date-format dialog. It is seeded with dateFormat when the dialog opens
     * and replaced by the chosen entry's code before that code is committed.
     */
    int formatIndex;
    /**
     * The fragment's preference list, found in onViewCreated. It stays null if the view has no
     * android.R.id.list, and then saveCurrentItem stores nothing and no scroll position is
     * restored.
     */
    private ListView listView;
    private Preference backgroundColorItem;
    private Preference dateFormatItem;
    private Preference dateMarginsItem;
    private Preference nameDayMarginsItem;
    private Preference secondaryNameDayMarginsItem;
    private Preference listMarginsItem;
    private Preference photoMarginsItem;
    private Preference nameItemMarginsItem;
    private Preference descItemMarginsItem;
    private Preference headerItemMarginsItem;
    private Preference widgetMarginsItem;
    private Preference configButtonMarginsItem;
    private Preference badgeMarginsItem;
    private Preference configButtonColorItem;
    private Preference backgroundTypeItem;
    private Preference backgroundImageItem;
    private Preference namesRowCountItem;
    private Preference secondaryRowCountItem;
    private Preference dateFontItem;
    private Preference namesFontItem;
    private Preference secondaryNamesFontItem;
    private Preference nameItemFontItem;
    private Preference descItemFontItem;
    private Preference headerItemFontItem;
    private Preference showBadgeItem;
    private Preference headerDayInWeekItem;
    private Preference headerInXDaysItem;
    private Preference publicHolidaysIconItem;

    // current widget settings, initialised with their defaults
    public static String namesRowCount = "1";
    public static String secondaryRowCount = "1";
    /**
     * Colour fields hold int colours in the same form ColorPickerDialog takes and returns and the
     * font screens receive as extras; loadSettings replaces each with the stored int or this same
     * default.
     */
    public static int dateColor = 0xff7cffec;
    public static int namesColor = 0xffffffff;
    public static String layoutFallback = "0";
    public static int backgroundColor = 0x80484848;
    public static boolean showDate = true;
    public static String dateSize = "11";
    public static boolean showNameDay = true;
    public static boolean showSecondaryNameDay = true;
    public static boolean showBadge = true;
    public static String namesSize = "13";
    /**
     * Below 100 this is an index into NameDayData.dateFormats, and 100 to 103 select the four
     * fixed date strings; the default 103 picks the last of those, as traced in updateSummaries.
     */
    public static int dateFormat = 103;
    /**
     * Margin settings are strings of four comma-separated numbers, handed unchanged to
     * NastavenieOkrajovActivity as preferencia_default and shown raw as item summaries.
     */
    public static String widgetMargins = "0,0,0,0";
    public static String configButtonMargins = "0,3,2,0";
    public static String dateMargins = "5,2,0,0";
    public static String nameDayMargins = "5,2,5,0";
    public static String secondaryNamesMargins = "6,3,2,0";
    /**
     * Style codes such as "S" or "SB" are only stored, shown and passed on to the font screen
     * here; this class never splits or interprets them.
     */
    public static String secondaryNamesStyle = "S";
    public static int secondaryNamesColor = 0xffaaaaaa;
    public static String secondaryNamesSize = "12";
    public static String listMargins = "3,0,3,0";
    public static String badgeMargins = "100,3,0,0";
    public static int configButtonColor = 0x80ffffff;
    public static String backgroundType = "2";
    public static String backgroundImage = "";
    public static String namesStyle = "SB";
    public static String dateStyle = "S";
    /**
     * Preview sizes are stored in dp, and the px fields are derived from them in loadSettings. All
     * of them stay 0 until loadSettings has run once in the process.
     */
    public static int previewWidthDp = 0;
    public static int previewHeightDp = 0;
    public static int widgetWidthPx = 0;
    public static int widgetHeightPx = 0;
    public static int previewWidthPxLandscape = 0;
    public static int previewHeightPxLandscape = 0;
    public static int previewWidthDpLandscape = 0;
    public static int previewHeightDpLandscape = 0;
    public static String daysDefault = "30";
    /**
     * Starts as daysDefault, and loadSettings also falls back to daysDefault, so changing that one
     * constant moves both the initial value and the fallback.
     */
    public static String daysCount = daysDefault;
    public static String layout = "0";
    public static int badgeColor = 0x00ff0000;
    public static String headerListMargins = "3,5,3,0";
    public static String headerItemMargins = "0,1,0,0";
    public static String headerItemStyle = "SIC";
    public static int headerItemColor = 0xff7cffec;
    public static String headerItemSize = "11";
    public static boolean showContactPhoto = true;
    public static String photoMargins = "0,3,0,1";
    public static int photoColor = 0xff5bd2ba;
    public static String photoSize = "34";
    public static String nameItemMargins = "6,1,2,0";
    public static String nameItemStyle = "S";
    public static int nameItemColor = 0xffeeeeee;
    public static String nameItemSize = "13";
    public static String descItemMargins = "6,0,2,3";
    public static String descItemStyle = "SI";
    public static int descItemColor = 0xffaaaaaa;
    public static String descItemSize = "11";
    public static boolean headerDayInWeek = true;
    public static boolean headerInXDays = true;
    public static boolean publicHolidaysDefault = false;
    /**
     * Read by loadSettings with publicHolidaysDefault as fallback, but no item in this fragment is
     * bound to it; only its icon choice has a Preference here.
     */
    public static boolean publicHolidays = false;
    public static String publicHolidaysIconDefault = "0";
    /**
     * Must remain a numeric string that indexes R.array.publicHolidaysIcon, because
     * updateSummaries parses it with Integer.parseInt and uses it as an array index.
     */
    public static String publicHolidaysIcon = publicHolidaysIconDefault;


    /**
     * Overwrites the static settings with the values stored in the default SharedPreferences,
     * using the same fallbacks as the field initialisers. After a call the statics mirror what has
     * been saved, and values a change listener set but that are not yet persisted are replaced. It
     * is static, so it only needs a Context, not a fragment instance.
     */
    public static void loadSettings(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        namesRowCount = prefs.getString("proevents_pocet_riadkov_menin", "1");
        dateColor = prefs.getInt("proevents_farba_datumu_int", 0xff7cffec);
        namesColor = prefs.getInt("proevents_farba_menin_int", 0xffffffff);
        backgroundColor = prefs.getInt("proevents_farba_pozadia_int", 0x80484848);
        showDate = prefs.getBoolean("proevents_zobrazit_datum", true);
        dateSize = prefs.getString("proevents_velkost_datumu", "11");
        namesSize = prefs.getString("proevents_velkost_menin", "13");
        dateFormat = prefs.getInt("proevents_format_datumu_int", 103);
        widgetMargins = prefs.getString("proevents_okraje_widget", "0,0,0,0");
        configButtonMargins = prefs.getString("proevents_okraje_configbutton", "0,3,2,0");
        dateMargins = prefs.getString("proevents_okraje_datum", "5,2,0,0");
        nameDayMargins = prefs.getString("proevents_okraje_meniny", "5,2,5,0");
        listMargins = prefs.getString("proevents_okraje_zoznam", "3,0,3,0");
        badgeMargins = prefs.getString("proevents_okraje_widgetbadge", "100,3,0,0");
        showNameDay = prefs.getBoolean("proevents_zobrazit_meniny", true);
        showBadge = prefs.getBoolean("proevents_zobrazit_widgetbadge", true);
        configButtonColor = prefs.getInt("proevents_farba_configbutton_int", 0x80ffffff);
        backgroundType = prefs.getString("proevents_typ_pozadia", "2");
        backgroundImage = prefs.getString("proevents_obrazok_pozadia", "");
        namesStyle = prefs.getString("proevents_styl_menin", "SB");
        dateStyle = prefs.getString("proevents_styl_datumu", "S");
        previewWidthDp = prefs.getInt("proevents_nahlad_widgetu_sirka_dp", 0);
        previewHeightDp = prefs.getInt("proevents_nahlad_widgetu_vyska_dp", 0);
        // Width goes through NameDayData.dpToPx and height through NameDayData.dpToPxRound. Both
        // read the dp values loaded just above, so the dp reads must stay before these
        // conversions.
        widgetWidthPx = NameDayData.dpToPx(context, previewWidthDp);
        widgetHeightPx = NameDayData.dpToPxRound(context, previewHeightDp);
        // The landscape size the same way: stored dp, then px.
        previewWidthDpLandscape = prefs.getInt("proevents_nahlad_widgetu_sirka_dp_nasirku", 0);
        previewHeightDpLandscape = prefs.getInt("proevents_nahlad_widgetu_vyska_dp_nasirku", 0);
        previewWidthPxLandscape = NameDayData.dpToPx(context, previewWidthDpLandscape);
        previewHeightPxLandscape = NameDayData.dpToPxRound(context, previewHeightDpLandscape);
        daysCount = prefs.getString("proevents_pocet_dni", daysDefault);
        headerListMargins = prefs.getString("proevents_okraje_zoznam", "3,5,3,0");
        headerItemMargins = prefs.getString("proevents_okraje_header_item", "0,1,0,0");
        headerItemStyle = prefs.getString("proevents_styl_header_item", "SIC");
        headerItemColor = prefs.getInt("proevents_farba_header_item_int", 0xff7cffec);
        headerItemSize = prefs.getString("proevents_velkost_header_item", "11");
        showContactPhoto = prefs.getBoolean("proevents_zobrazit_contact_photo", true);
        photoMargins = prefs.getString("proevents_okraje_photo", "0,3,0,1");
        photoColor = prefs.getInt("proevents_farba_photo_int", 0xff5bd2ba);
        photoSize = prefs.getString("proevents_velkost_photo_item", "34");
        nameItemMargins = prefs.getString("proevents_okraje_mena_item", "6,1,2,0");
        nameItemStyle = prefs.getString("proevents_styl_mena_item", "S");
        nameItemColor = prefs.getInt("proevents_farba_mena_item_int", 0xffeeeeee);
        nameItemSize = prefs.getString("proevents_velkost_mena_item", "13");
        descItemMargins = prefs.getString("proevents_okraje_popisu_item", "6,0,2,3");
        descItemStyle = prefs.getString("proevents_styl_popisu_item", "SI");
        descItemColor = prefs.getInt("proevents_farba_popisu_item_int", 0xffaaaaaa);
        descItemSize = prefs.getString("proevents_velkost_popisu_item", "11");
        showSecondaryNameDay = prefs.getBoolean("proevents_zobrazit_meniny_sek", true);
        secondaryRowCount = prefs.getString("proevents_pocet_riadkov_menin_sek", "1");
        secondaryNamesMargins = prefs.getString("proevents_okraje_meniny_sek", "6,3,2,0");
        secondaryNamesStyle = prefs.getString("proevents_styl_menin_sek", "S");
        secondaryNamesColor = prefs.getInt("proevents_farba_menin_sek_int", 0xffaaaaaa);
        secondaryNamesSize = prefs.getString("proevents_velkost_menin_sek", "12");
        layout = prefs.getString("proevents_layout", "0");
        badgeColor = prefs.getInt("proevents_farba_badge_int", 0x00ff0000);
        headerDayInWeek = prefs.getBoolean("proevents_header_day_in_week", true);
        headerInXDays = prefs.getBoolean("proevents_header_in_x_days", true);
        publicHolidays = prefs.getBoolean("proevents_public_holidays", publicHolidaysDefault);
        publicHolidaysIcon = prefs.getString("proevents_public_holidays_icon", publicHolidaysIconDefault);
    }

    // Lists the stored settings as "type=key=value" lines (s = string, i = int, b = boolean)
    public static String describeSettings(Context context) {
        // Reads each key with the same fallback the loader uses, so an unset key is reported with
        // its default. Besides the keys loadSettings reads, it also reports several booleans, such
        // as proevents_zarovnat_vlavo and proevents_zobrazit_kalendarid, that no field here holds.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String text;
        // With nothing stored, the first line is "s=proevents_pocet_riadkov_menin=1" followed by a
        // newline. Every line, including the last, ends in "\n".
        text = "s=proevents_pocet_riadkov_menin="+prefs.getString("proevents_pocet_riadkov_menin", "1")+"\n";
        // Int colours are appended as signed decimal numbers, so any colour with the top bit set,
        // such as this default, is written as a negative value.
        text+= "i=proevents_farba_datumu_int="+prefs.getInt("proevents_farba_datumu_int", 0xff7cffec)+"\n";
        text+= "i=proevents_farba_menin_int="+prefs.getInt("proevents_farba_menin_int", 0xffffffff)+"\n";
        text+= "i=proevents_farba_pozadia_int="+prefs.getInt("proevents_farba_pozadia_int", 0x80484848)+"\n";
        text+= "b=proevents_zobrazit_datum="+prefs.getBoolean("proevents_zobrazit_datum", true)+"\n";
        text+= "b=proevents_zarovnat_vlavo="+prefs.getBoolean("proevents_zarovnat_vlavo", true)+"\n";
        text+= "b=proevents_pocet_udalosti="+prefs.getBoolean("proevents_pocet_udalosti", true)+"\n";
        text+= "b=proevents_zobrazit_sumar="+prefs.getBoolean("proevents_zobrazit_sumar", true)+"\n";
        text+= "b=proevents_zobrazit_nasirku="+prefs.getBoolean("proevents_zobrazit_nasirku", false)+"\n";
        text+= "s=proevents_velkost_datumu="+prefs.getString("proevents_velkost_datumu", "11")+"\n";
        text+= "s=proevents_velkost_menin="+prefs.getString("proevents_velkost_menin", "13")+"\n";
        text+= "i=proevents_format_datumu_int="+prefs.getInt("proevents_format_datumu_int", 103)+"\n";
        text+= "s=proevents_okraje_configbutton="+prefs.getString("proevents_okraje_configbutton", "0,3,2,0")+"\n";
        text+= "s=proevents_okraje_datum="+prefs.getString("proevents_okraje_datum", "5,2,0,0")+"\n";
        text+= "s=proevents_okraje_meniny="+prefs.getString("proevents_okraje_meniny", "5,2,5,0")+"\n";
        text+= "s=proevents_okraje_zoznam="+prefs.getString("proevents_okraje_zoznam", "3,0,3,0")+"\n";
        text+= "s=proevents_okraje_widget="+prefs.getString("proevents_okraje_widget", "0,0,0,0")+"\n";
        text+= "s=proevents_okraje_widgetbadge="+prefs.getString("proevents_okraje_widgetbadge", "100,3,0,0")+"\n";
        text+= "b=proevents_zobrazit_meniny="+prefs.getBoolean("proevents_zobrazit_meniny", true)+"\n";
        text+= "b=proevents_zobrazit_kalendarid="+prefs.getBoolean("proevents_zobrazit_kalendarid", true)+"\n";
        text+= "b=proevents_zobrazit_widgetbadge="+prefs.getBoolean("proevents_zobrazit_widgetbadge", true)+"\n";
        text+= "i=proevents_farba_configbutton_int="+prefs.getInt("proevents_farba_configbutton_int", 0x80ffffff)+"\n";
        text+= "s=proevents_typ_pozadia="+prefs.getString("proevents_typ_pozadia", "2")+"\n";
        text+= "s=proevents_obrazok_pozadia="+prefs.getString("proevents_obrazok_pozadia", "")+"\n";
        text+= "s=proevents_styl_menin="+prefs.getString("proevents_styl_menin", "SB")+"\n";
        text+= "s=proevents_styl_datumu="+prefs.getString("proevents_styl_datumu", "S")+"\n";
        text+= "i=proevents_nahlad_widgetu_sirka_dp="+prefs.getInt("proevents_nahlad_widgetu_sirka_dp", 0)+"\n";
        text+= "i=proevents_nahlad_widgetu_vyska_dp="+prefs.getInt("proevents_nahlad_widgetu_vyska_dp", 0)+"\n";
        text+= "i=proevents_nahlad_widgetu_sirka_dp_nasirku="+prefs.getInt("proevents_nahlad_widgetu_sirka_dp_nasirku", 0)+"\n";
        text+= "i=proevents_nahlad_widgetu_vyska_dp_nasirku="+prefs.getInt("proevents_nahlad_widgetu_vyska_dp_nasirku", 0)+"\n";
        text+= "s=proevents_pocet_dni="+prefs.getString("proevents_pocet_dni", daysDefault)+"\n";
        text+= "s=proevents_okraje_zoznam="+prefs.getString("proevents_okraje_zoznam", "3,5,3,0")+"\n";
        text+= "s=proevents_okraje_header_item="+prefs.getString("proevents_okraje_header_item", "0,1,0,0")+"\n";
        text+= "s=proevents_styl_header_item="+prefs.getString("proevents_styl_header_item", "SIC")+"\n";
        text+= "i=proevents_farba_header_item_int="+prefs.getInt("proevents_farba_header_item_int", 0xff7cffec)+"\n";
        text+= "s=proevents_velkost_header_item="+prefs.getString("proevents_velkost_header_item", "11")+"\n";
        text+= "b=proevents_zobrazit_contact_photo="+prefs.getBoolean("proevents_zobrazit_contact_photo", true)+"\n";
        text+= "s=proevents_okraje_photo="+prefs.getString("proevents_okraje_photo", "0,3,0,1")+"\n";
        text+= "i=proevents_farba_photo_int="+prefs.getInt("proevents_farba_photo_int", 0xff5bd2ba)+"\n";
        text+= "s=proevents_velkost_photo_item="+prefs.getString("proevents_velkost_photo_item", "34")+"\n";
        text+= "s=proevents_okraje_mena_item="+prefs.getString("proevents_okraje_mena_item", "6,1,2,0")+"\n";
        text+= "s=proevents_styl_mena_item="+prefs.getString("proevents_styl_mena_item", "S")+"\n";
        text+= "i=proevents_farba_mena_item_int="+prefs.getInt("proevents_farba_mena_item_int", 0xffeeeeee)+"\n";
        text+= "s=proevents_velkost_mena_item="+prefs.getString("proevents_velkost_mena_item", "13")+"\n";
        text+= "s=proevents_okraje_popisu_item="+prefs.getString("proevents_okraje_popisu_item", "6,0,2,3")+"\n";
        text+= "s=proevents_styl_popisu_item="+prefs.getString("proevents_styl_popisu_item", "SI")+"\n";
        text+= "i=proevents_farba_popisu_item_int="+prefs.getInt("proevents_farba_popisu_item_int", 0xffaaaaaa)+"\n";
        text+= "s=proevents_velkost_popisu_item="+prefs.getString("proevents_velkost_popisu_item", "11")+"\n";
        text+= "b=proevents_zobrazit_meniny_sek="+prefs.getBoolean("proevents_zobrazit_meniny_sek", true)+"\n";
        text+= "s=proevents_pocet_riadkov_menin_sek="+prefs.getString("proevents_pocet_riadkov_menin_sek", "1")+"\n";
        text+= "s=proevents_okraje_meniny_sek="+prefs.getString("proevents_okraje_meniny_sek", "6,3,2,0")+"\n";
        text+= "s=proevents_styl_menin_sek="+prefs.getString("proevents_styl_menin_sek", "S")+"\n";
        text+= "i=proevents_farba_menin_sek_int="+prefs.getInt("proevents_farba_menin_sek_int", 0xffaaaaaa)+"\n";
        text+= "s=proevents_velkost_menin_sek="+prefs.getString("proevents_velkost_menin_sek", "12")+"\n";
        text+= "s=proevents_layout="+prefs.getString("proevents_layout", "0")+"\n";
        text+= "i=proevents_farba_badge_int="+prefs.getInt("proevents_farba_badge_int", 0x00ff0000)+"\n";
        text+= "b=proevents_header_day_in_week="+prefs.getBoolean("proevents_header_day_in_week", true)+"\n";
        text+= "b=proevents_header_in_x_days="+prefs.getBoolean("proevents_header_in_x_days", true)+"\n";
        text+= "b=proevents_public_holidays="+prefs.getBoolean("proevents_public_holidays", publicHolidaysDefault)+"\n";
        text+= "s=proevents_public_holidays_icon="+prefs.getString("proevents_public_holidays_icon", publicHolidaysIconDefault)+"\n";

        return text;
    }

    /**
     * Copies the current static values into the item summaries, not the stored preferences; this
     * is why every change listener sets its static before calling it. It first asks the host
     * activity to refresh its preview, so each summary update also redraws the preview. Every item
     * field it touches must already be bound, so it may only run after bindPreferences has looked
     * them up.
     */
    public void updateSummaries() {
        ((PrefWidgetProEventsActivity) getActivity()).refreshPreview();
        // backgroundType is parsed as an index into the typPozadiaTransparent array, so the
        // default "2" shows the third entry. A non-numeric string throws NumberFormatException and
        // a number outside the array throws ArrayIndexOutOfBoundsException, so stored values must
        // stay within the array's entries.
        backgroundTypeItem.setSummary(getActivity().getResources().getStringArray(R.array.typPozadiaTransparent)[Integer.parseInt(backgroundType)]);
        backgroundImageItem.setSummary(backgroundImage);
        dateMarginsItem.setSummary(dateMargins);
        nameDayMarginsItem.setSummary(nameDayMargins);
        secondaryNameDayMarginsItem.setSummary(secondaryNamesMargins);
        listMarginsItem.setSummary(listMargins);
        photoMarginsItem.setSummary(photoMargins);
        // Only the photo size summary gets a label prefix; with the default size it reads as the
        // localised size label, a colon, a space and 34.
        photoSizeItem.setSummary(getString(R.string.activity_nastaveniepisma_label_velkost)+": "+ photoSize);
        nameItemMarginsItem.setSummary(nameItemMargins);
        descItemMarginsItem.setSummary(descItemMargins);
        headerItemMarginsItem.setSummary(headerItemMargins);
        widgetMarginsItem.setSummary(widgetMargins);
        configButtonMarginsItem.setSummary(configButtonMargins);
        badgeMarginsItem.setSummary(badgeMargins);
        // Day and row counts are shown exactly as stored strings, with no parsing, so an
        // unexpected value appears in the summary instead of failing.
        daysCountItem.setSummary(daysCount);
        namesRowCountItem.setSummary(namesRowCount);
        secondaryRowCountItem.setSummary(secondaryRowCount);

        // Same index rule as the background type: layout must parse to a valid position in
        // rozmiestnenieWidgetu, and the default "0" shows its first entry.
        layoutItem.setSummary(getActivity().getResources().getStringArray(R.array.rozmiestnenieWidgetu)[Integer.parseInt(layout)]);

        // values below 100 index AlarmScheduler.dateFormats, 100-103 are the special date styles
        String text;
        // dateFormat 2, for example, formats the current time with NameDayData.dateFormats[2],
        // while the default 103 shows the fixed uppercase string. Codes of 100 or more outside 100
        // to 103 fall to the default branch and give an empty summary. A negative code, or one
        // from dateFormats.length up to 99, fails the array lookup.
        if (dateFormat < 100) {
            Date thedate = Calendar.getInstance().getTime();
            // The pattern is formatted with the default locale at the moment updateSummaries runs,
            // so the summary shows today's date in that pattern and changes from day to day.
            SimpleDateFormat sdf = new SimpleDateFormat(NameDayData.dateFormats[dateFormat]);
            text = sdf.format(thedate);
        } else {
            switch (dateFormat) {
                case 100:
                    text = getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd);
                    break;
                case 101:
                    text = getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd_uppercase);
                    break;
                case 102:
                    text = getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm);
                    break;
                case 103:
                    text = getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm_uppercase);
                    break;
                default:
                    text = "";
                    break;
            }
        }
        dateFormatItem.setSummary(text);
        // The icon code is parsed and used as an index into R.array.publicHolidaysIcon; the
        // default "0" shows its first entry.
        publicHolidaysIconItem.setSummary(getActivity().getResources().getStringArray(R.array.publicHolidaysIcon)[Integer.parseInt(publicHolidaysIcon)]);
    }

    /**
     * Reads the saved first visible list position from the activity's private preferences
     * (getActivity().getPreferences), which are separate from the default preferences holding the
     * widget settings. It returns 0, the top of the list, when nothing was saved yet.
     */
    int loadCurrentItem() {
        SharedPreferences activityPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        return activityPrefs.getInt("current_item_w_events", 0);
    }

    /**
     * Rebuilds the whole screen from the XML and then re-reads the stored settings, so the items,
     * listeners and summaries all end up consistent with what is saved.
     */
    public void rebuildScreen() {
        // Clearing the screen first makes addPreferencesFromResource start from an empty
        // hierarchy; without it the inflated items would be added to the existing ones.
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.meninyamena_preferences_widgetpro_events);
        // The old Preference objects are discarded, so the fields must be looked up again and the
        // listeners reattached before anything touches them.
        bindPreferences();
        // bindPreferences has already run updateSummaries with the previous statics. Reloading and
        // then calling updateSummaries again makes the summaries and preview show the stored
        // values.
        loadSettings(getActivity());
        updateSummaries();
    }

    /**
     * Stores the first visible list position under the same key loadCurrentItem reads. commit
     * writes synchronously, so the value is on disk before onStop returns. Nothing is stored when
     * the list was never found.
     */
    void saveCurrentItem() {
        if (listView != null) {
            SharedPreferences activityPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor activityEd = activityPrefs.edit();
            activityEd.putInt("current_item_w_events", listView.getFirstVisiblePosition());
            activityEd.commit();
        }
    }

    /**
     * Must run after the preference XML has been inflated, because each findPreference looks an
     * item up by its key. A key missing from the XML yields null, and the listener setup below
     * would then throw. An item's key is also the key it persists under, which is why the change
     * listeners can leave the storing to the Preference itself.
     */
    public void bindPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        backgroundColorItem = (Preference) findPreference("proevents_farba_pozadia_int");

        dateFormatItem = (Preference) findPreference("proevents_format_datumu_int");

        dateMarginsItem = (Preference) findPreference("proevents_okraje_datum");
        nameDayMarginsItem = (Preference) findPreference("proevents_okraje_meniny");
        secondaryNameDayMarginsItem = (Preference) findPreference("proevents_okraje_meniny_sek");
        listMarginsItem = (Preference) findPreference("proevents_okraje_zoznam");
        photoMarginsItem = (Preference) findPreference("proevents_okraje_photo");
        photoSizeItem = (Preference) findPreference("proevents_velkost_photo_item");
        nameItemMarginsItem = (Preference) findPreference("proevents_okraje_mena_item");
        descItemMarginsItem = (Preference) findPreference("proevents_okraje_popisu_item");
        headerItemMarginsItem = (Preference) findPreference("proevents_okraje_header_item");
        widgetMarginsItem = (Preference) findPreference("proevents_okraje_widget");
        configButtonMarginsItem = (Preference) findPreference("proevents_okraje_configbutton");
        badgeMarginsItem = (Preference) findPreference("proevents_okraje_widgetbadge");
        configButtonColorItem = (Preference) findPreference("proevents_farba_configbutton_int");
        backgroundTypeItem = (Preference) findPreference("proevents_typ_pozadia");
        backgroundImageItem = (Preference) findPreference("proevents_obrazok_pozadia");
        daysCountItem = (Preference) findPreference("proevents_pocet_dni");
        namesRowCountItem = (Preference) findPreference("proevents_pocet_riadkov_menin");
        secondaryRowCountItem = (Preference) findPreference("proevents_pocet_riadkov_menin_sek");
        dateFontItem = (Preference) findPreference("proevents_pismo_datumu");
        namesFontItem = (Preference) findPreference("proevents_pismo_menin");
        secondaryNamesFontItem = (Preference) findPreference("proevents_pismo_menin_sek");
        nameItemFontItem = (Preference) findPreference("proevents_pismo_mena_item");
        descItemFontItem = (Preference) findPreference("proevents_pismo_popisu_item");
        headerItemFontItem = (Preference) findPreference("proevents_pismo_header_item");
        showBadgeItem = (Preference) findPreference("proevents_zobrazit_widgetbadge");

        showNameDayItem = (Preference) findPreference("proevents_zobrazit_meniny");
        showSecondaryNameDayItem = (Preference) findPreference("proevents_zobrazit_meniny_sek");
        showDateItem = (Preference) findPreference("proevents_zobrazit_datum");
        showContactPhotoItem = (Preference) findPreference("proevents_zobrazit_contact_photo");
        layoutItem = (Preference) findPreference("proevents_layout");
        badgeColorItem = (Preference) findPreference("proevents_farba_badge_int");

        headerDayInWeekItem = (Preference) findPreference("proevents_header_day_in_week");
        headerInXDaysItem = (Preference) findPreference("proevents_header_in_x_days");

        publicHolidaysIconItem = (Preference) findPreference("proevents_public_holidays_icon");

        // Runs before any listener is attached and uses whatever the statics hold at this moment.
        // On the first run, onCreate has not called loadSettings, so unless it ran earlier in the
        // process these are still the field initialisers.
        updateSummaries();

        // Each font item starts NastaveniePismaActivity with three preference keys (size, colour
        // and style), the current static value for each key, and a localised title. The values
        // come from the statics, so they are as fresh as the last loadSettings or listener update.
        // When the started activity closes, onResume reloads every static from the default
        // preferences and refreshes the summaries.
        dateFontItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastaveniePismaActivity.class);
                i.putExtra("preferencia_velkost", "proevents_velkost_datumu");
                i.putExtra("preferencia_velkost_hodnota", dateSize);
                i.putExtra("preferencia_farba", "proevents_farba_datumu_int");
                i.putExtra("preferencia_farba_hodnota", dateColor);
                i.putExtra("preferencia_styl", "proevents_styl_datumu");
                i.putExtra("preferencia_styl_hodnota", dateStyle);
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismodatumu));
                // Only the fixed date styles (dateFormat 100 to 103) add koeficient_velkosti with
                // the value 2. With a pattern index such as 0 the extra is absent entirely rather
                // than set to 1.
                if (dateFormat >= 100) {
                    i.putExtra("koeficient_velkosti", 2);
                }
                startActivity(i);
                return true;
            }
        });

        // Same extras as the date font, built from the keys and statics of the names line, and
        // without the size coefficient.
        namesFontItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastaveniePismaActivity.class);
                i.putExtra("preferencia_velkost", "proevents_velkost_menin");
                i.putExtra("preferencia_velkost_hodnota", namesSize);
                i.putExtra("preferencia_farba", "proevents_farba_menin_int");
                i.putExtra("preferencia_farba_hodnota", namesColor);
                i.putExtra("preferencia_styl", "proevents_styl_menin");
                i.putExtra("preferencia_styl_hodnota", namesStyle);
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismodnesnehomena));
                startActivity(i);
                return true;
            }
        });

        // Uses the _sek keys and statics, so the secondary names line is edited separately from
        // the primary one even though both go through the same activity.
        secondaryNamesFontItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastaveniePismaActivity.class);
                i.putExtra("preferencia_velkost", "proevents_velkost_menin_sek");
                i.putExtra("preferencia_velkost_hodnota", secondaryNamesSize);
                i.putExtra("preferencia_farba", "proevents_farba_menin_sek_int");
                i.putExtra("preferencia_farba_hodnota", secondaryNamesColor);
                i.putExtra("preferencia_styl", "proevents_styl_menin_sek");
                i.putExtra("preferencia_styl_hodnota", secondaryNamesStyle);
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_settings_category_dnesnemeno_sek_pismodnesnehomena));
                startActivity(i);
                return true;
            }
        });

        // Name, description and header items each follow the same pattern with their own keys,
        // statics and title string, so any new font item needs all three pairs kept in step.
        nameItemFontItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastaveniePismaActivity.class);
                i.putExtra("preferencia_velkost", "proevents_velkost_mena_item");
                i.putExtra("preferencia_velkost_hodnota", nameItemSize);
                i.putExtra("preferencia_farba", "proevents_farba_mena_item_int");
                i.putExtra("preferencia_farba_hodnota", nameItemColor);
                i.putExtra("preferencia_styl", "proevents_styl_mena_item");
                i.putExtra("preferencia_styl_hodnota", nameItemStyle);
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_settings_category_nasledujuceudalosti_pismo_mena));
                startActivity(i);
                return true;
            }
        });

        descItemFontItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastaveniePismaActivity.class);
                i.putExtra("preferencia_velkost", "proevents_velkost_popisu_item");
                i.putExtra("preferencia_velkost_hodnota", descItemSize);
                i.putExtra("preferencia_farba", "proevents_farba_popisu_item_int");
                i.putExtra("preferencia_farba_hodnota", descItemColor);
                i.putExtra("preferencia_styl", "proevents_styl_popisu_item");
                i.putExtra("preferencia_styl_hodnota", descItemStyle);
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_settings_category_nasledujuceudalosti_pismo_popisu));
                startActivity(i);
                return true;
            }
        });

        headerItemFontItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastaveniePismaActivity.class);
                i.putExtra("preferencia_velkost", "proevents_velkost_header_item");
                i.putExtra("preferencia_velkost_hodnota", headerItemSize);
                i.putExtra("preferencia_farba", "proevents_farba_header_item_int");
                i.putExtra("preferencia_farba_hodnota", headerItemColor);
                i.putExtra("preferencia_styl", "proevents_styl_header_item");
                i.putExtra("preferencia_styl_hodnota", headerItemStyle);
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_settings_category_nasledujuceudalosti_pismo_header_item));
                startActivity(i);
                return true;
            }
        });

        // Margin items start NastavenieOkrajovActivity with the key, the current margin string as
        // preferencia_default, a maska, a nazov and a title. The margin string and maska are both
        // four comma-separated numbers.
        dateMarginsItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                i.putExtra("preferencia", "proevents_okraje_datum");
                i.putExtra("preferencia_default", dateMargins);
                i.putExtra("maska", "1,1,1,1");
                i.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektdatum));
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajedatumu));
                startActivity(i);
                return true;
            }
        });

        // Primary and secondary name-day margins pass the same nazov string and differ only in
        // key, current value and title.
        nameDayMarginsItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                i.putExtra("preferencia", "proevents_okraje_meniny");
                i.putExtra("preferencia_default", nameDayMargins);
                i.putExtra("maska", "1,1,1,1");
                i.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektmeniny));
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajednesnehomena));
                startActivity(i);
                return true;
            }
        });

        secondaryNameDayMarginsItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                i.putExtra("preferencia", "proevents_okraje_meniny_sek");
                i.putExtra("preferencia_default", secondaryNamesMargins);
                i.putExtra("maska", "1,1,1,1");
                i.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektmeniny));
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_settings_category_dnesnemeno_sek_okrajednesnehomena));
                startActivity(i);
                return true;
            }
        });

        listMarginsItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                i.putExtra("preferencia", "proevents_okraje_zoznam");
                i.putExtra("preferencia_default", listMargins);
                i.putExtra("maska", "1,1,1,1");
                i.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektzoznam));
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajenaslmien));
                startActivity(i);
                return true;
            }
        });

        // Photo margins send the current photoMargins static under the proevents_okraje_photo key;
        // as with the others, the static is refreshed on the next onResume.
        photoMarginsItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                i.putExtra("preferencia", "proevents_okraje_photo");
                i.putExtra("preferencia_default", photoMargins);
                i.putExtra("maska", "1,1,1,1");
                i.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_settings_category_nasledujuceudalosti_okraje_mena_objekt));
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_settings_category_nasledujuceudalosti_okraje_mena));
                startActivity(i);
                return true;
            }
        });

        nameItemMarginsItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                i.putExtra("preferencia", "proevents_okraje_mena_item");
                i.putExtra("preferencia_default", nameItemMargins);
                i.putExtra("maska", "1,1,1,1");
                i.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_settings_category_nasledujuceudalosti_photo_okraje_objekt));
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_settings_category_nasledujuceudalosti_photo_okraje));
                startActivity(i);
                return true;
            }
        });

        headerItemMarginsItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                i.putExtra("preferencia", "proevents_okraje_header_item");
                i.putExtra("preferencia_default", headerItemMargins);
                i.putExtra("maska", "1,1,1,1");
                i.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_settings_category_nasledujuceudalosti_okraje_header_item_object));
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_settings_category_nasledujuceudalosti_okraje_header_item));
                startActivity(i);
                return true;
            }
        });

        // The description item is the last margin item without a max extra; the widget, config
        // button and badge items below add one.
        descItemMarginsItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                i.putExtra("preferencia", "proevents_okraje_popisu_item");
                i.putExtra("preferencia_default", descItemMargins);
                i.putExtra("maska", "1,1,1,1");
                i.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_settings_category_nasledujuceudalosti_okraje_popisu_ojekt));
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_settings_category_nasledujuceudalosti_okraje_popisu));
                startActivity(i);
                return true;
            }
        });

        // Only this item and the two below pass a max, here 50 for each of the four sides.
        widgetMarginsItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                i.putExtra("preferencia", "proevents_okraje_widget");
                i.putExtra("preferencia_default", widgetMargins);
                i.putExtra("maska", "1,1,1,1");
                i.putExtra("max", "50,50,50,50");
                i.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektwidget));
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajewidgetu));
                startActivity(i);
                return true;
            }
        });

        // Config button margins use maska "0,1,1,0", max "0,10,10,0" and typ_objektu CONFIGBUTTON.
        // The default "0,3,2,0" is non-zero only where the maska has a 1, and both values lie
        // within the max of 10.
        configButtonMarginsItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                i.putExtra("preferencia", "proevents_okraje_configbutton");
                i.putExtra("preferencia_default", configButtonMargins);
                i.putExtra("maska", "0,1,1,0");
                i.putExtra("max", "0,10,10,0");
                i.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektconfigbutton));
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajeconfigbutton));
                i.putExtra("typ_objektu", "CONFIGBUTTON");
                startActivity(i);
                return true;
            }
        });

        // Badge margins use maska "1,1,0,0", max "200,200,0,0" and typ_objektu BADGE. The default
        // "100,3,0,0" again sets only the first two values, and 100 is within the max of 200.
        badgeMarginsItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastavenieOkrajovActivity.class);
                i.putExtra("preferencia", "proevents_okraje_widgetbadge");
                i.putExtra("preferencia_default", badgeMargins);
                i.putExtra("maska", "1,1,0,0");
                i.putExtra("max", "200,200,0,0");
                i.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektupozornenie));
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajeupozornenia));
                i.putExtra("typ_objektu", "BADGE");
                startActivity(i);
                return true;
            }
        });

        // Photo size goes to NastavenieIkonyActivity with the size and colour keys and their
        // current statics but no style pair. Its summary is the only one built with a label
        // prefix.
        photoSizeItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent i = new Intent(getActivity(), NastavenieIkonyActivity.class);
                i.putExtra("preferencia_velkost", "proevents_velkost_photo_item");
                i.putExtra("preferencia_velkost_hodnota", photoSize);
                i.putExtra("preferencia_farba", "proevents_farba_photo_int");
                i.putExtra("preferencia_farba_hodnota", photoColor);
                i.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_settings_category_nasledujuceudalosti_photo_farbaavelkost));
                startActivity(i);
                return true;
            }
        });

        // Opens the colour picker on the stored value, falling back to the static when the key is
        // unset, with the alpha slider shown. On Set the colour is committed synchronously, then
        // the static is updated and the summaries refreshed, so the preview shows it at once.
        // Cancel changes neither the preference nor the static.
        configButtonColorItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                final int currentValue = prefs.getInt("proevents_farba_configbutton_int", configButtonColor);
                final ColorPickerDialog picker = new ColorPickerDialog(getActivity(), MainActivity.dialogThemeRes, currentValue);
                picker.setAlphaSliderVisible(true);

                picker.setPositiveButton(getActivity().getResources().getString(R.string.btSet), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("proevents_farba_configbutton_int", picker.getColor());
                        editor.commit();
                        configButtonColor = picker.getColor();
                        updateSummaries();
                    }
                });
                picker.setNegativeButton(getActivity().getResources().getString(R.string.btCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                picker.create().show();
                return true;
            }
        });

        // Same flow as the config button colour, for the background colour key and the
        // backgroundColor static, again with the alpha slider visible.
        backgroundColorItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                final int currentValue = prefs.getInt("proevents_farba_pozadia_int", backgroundColor);
                final ColorPickerDialog picker = new ColorPickerDialog(getActivity(), MainActivity.dialogThemeRes, currentValue);
                picker.setAlphaSliderVisible(true);

                picker.setPositiveButton(getActivity().getResources().getString(R.string.btSet), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("proevents_farba_pozadia_int", picker.getColor());
                        editor.commit();
                        backgroundColor = picker.getColor();
                        updateSummaries();
                    }
                });
                picker.setNegativeButton(getActivity().getResources().getString(R.string.btCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                picker.create().show();
                return true;
            }
        });

        // Builds a chooser with one line per NameDayData.dateFormats pattern, each rendered with
        // the current date, followed by the four fixed style strings. The picked position is then
        // turned into the stored code.
        dateFormatItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                formatIndex = dateFormat;
                List<String> list = new ArrayList<>();
                Date thedate = Calendar.getInstance().getTime();
                // The patterns are added first and in array order, so a list position below
                // dateFormats.length is exactly the pattern index that updateSummaries reads back.
                for (int i = 0; i < NameDayData.dateFormats.length; i++) {
                    SimpleDateFormat sdf = new SimpleDateFormat(NameDayData.dateFormats[i]);
                    String text = sdf.format(thedate);
                    list.add(text);
                }
                list.add(getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd));
                list.add(getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd_uppercase));
                list.add(getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm));
                list.add(getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm_uppercase));

                // The dialog takes an array; the list itself is still read inside onClick to
                // locate the last four positions.
                String[] arr = list.toArray(new String[list.size()]);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), MainActivity.dialogThemeRes);
                builder.setTitle(getActivity().getResources().getString(R.string.pref_widget_settings_category_datum_formattitle));
                builder.setItems(arr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // the last four entries map to the special formats 100-103
                        if (which == list.size()-4) {
                            formatIndex = 100;
                        }
                        else if (which == list.size()-3) {
                            formatIndex = 101;
                        }
                        else if (which == list.size()-2) {
                            formatIndex = 102;
                        }
                        else if (which == list.size()-1) {
                            formatIndex = 103;
                        }
                        else {
                            // With N patterns the list holds N+4 entries: position N stores 100,
                            // position N+3 stores 103, and any position below N is stored as that
                            // pattern index. With 5 patterns, for example, position 8 stores 103
                            // and position 3 stores 3.
                            formatIndex = which;
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        // The code is committed before loadSettings, so the reload picks up the
                        // new format; the reload also replaces every other static with its stored
                        // value.
                        editor.putInt("proevents_format_datumu_int", formatIndex);
                        editor.commit();
                        loadSettings(getActivity());
                        updateSummaries();
                    }
                });
                builder.create().show();
                return true;
            }
        });

        // Change listeners run before the Preference stores the new value, so the static is set
        // from newValue first and updateSummaries and the preview see the choice. Returning true
        // then lets the Preference persist the value under its key, where the next loadSettings
        // finds it.
        backgroundTypeItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                backgroundTypeItem.setSummary(getActivity().getResources().getStringArray(R.array.typPozadiaTransparent)[Integer.parseInt(newValue.toString())]);
                // The cast assumes the item hands over a String, and updateSummaries later parses
                // it as an index into typPozadiaTransparent.
                backgroundType = (String) newValue;
                updateSummaries();
                return true;
            }
        });

        // Row counts are kept as the raw strings the item reports; the summary is set directly and
        // then again from the static inside updateSummaries.
        namesRowCountItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                namesRowCountItem.setSummary(newValue.toString());
                namesRowCount = (String) newValue;
                updateSummaries();
                return true;
            }
        });

        secondaryRowCountItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                secondaryRowCountItem.setSummary(newValue.toString());
                secondaryRowCount = (String) newValue;
                updateSummaries();
                return true;
            }
        });

        // Besides updating the static, every change of this toggle, on or off, writes an empty
        // string under nezobrazuj_badge_datum through PreferencesFragment.writeString.
        showBadgeItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Unboxing the Boolean assumes a two-state item such as a check box; any other
                // value type throws ClassCastException.
                showBadge = (Boolean) newValue;
                PreferencesFragment.writeString(getActivity(), "nezobrazuj_badge_datum", "");
                updateSummaries();
                return true;
            }
        });

        showNameDayItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                showNameDay = (Boolean) newValue;
                updateSummaries();
                return true;
            }
        });

        showSecondaryNameDayItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                showSecondaryNameDay = (Boolean) newValue;
                updateSummaries();
                return true;
            }
        });

        // daysCount is stored as the string the item reports and is only shown as a summary here;
        // nothing in this class parses it as a number.
        daysCountItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                daysCount = (String) newValue;
                updateSummaries();
                return true;
            }
        });

        showDateItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                showDate = (Boolean) newValue;
                updateSummaries();
                return true;
            }
        });

        // The background image is not picked here: the click is passed to the host activity's
        // showImageSourceDialog, so backgroundImage changes only through the host activity.
        backgroundImageItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                PrefWidgetProEventsActivity activity = (PrefWidgetProEventsActivity) getActivity();
                activity.showImageSourceDialog();
                return true;
            }
        });

        showContactPhotoItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                showContactPhoto = (Boolean) newValue;
                updateSummaries();
                return true;
            }
        });

        layoutItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                layout = (String) newValue;
                updateSummaries();
                return true;
            }
        });

        // Unlike the other two pickers, the alpha slider is not enabled, and the fallback is the
        // literal default rather than the badgeColor static.
        badgeColorItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                final int currentValue = prefs.getInt("proevents_farba_badge_int", 0x00ff0000);
                final ColorPickerDialog picker = new ColorPickerDialog(getActivity(), MainActivity.dialogThemeRes, currentValue);

                picker.setPositiveButton(getActivity().getResources().getString(R.string.btSet), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("proevents_farba_badge_int", picker.getColor());
                        editor.commit();
                        badgeColor = picker.getColor();
                        updateSummaries();
                    }
                });
                picker.setNegativeButton(getActivity().getResources().getString(R.string.btCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                picker.create().show();
                return true;
            }
        });

        // Only the static is updated, with no updateSummaries call. The preview picks up the new
        // value at the next updateSummaries, for example on onResume or after another item
        // changes.
        headerDayInWeekItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                headerDayInWeek = (Boolean) newValue;
                return true;
            }
        });

        headerInXDaysItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                headerInXDays = (Boolean) newValue;
                return true;
            }
        });

        // The new icon value must be a numeric string, because updateSummaries immediately parses
        // it as an index into R.array.publicHolidaysIcon.
        publicHolidaysIconItem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                publicHolidaysIcon = (String) newValue;
                updateSummaries();
                return true;
            }
        });
    }

    /**
     * Inflates the XML and binds the items, but leaves loadSettings to onResume, which follows
     * onCreate before the screen becomes interactive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.meninyamena_preferences_widgetpro_events);
        bindPreferences();
    }

    /**
     * Runs on first show and again each time a started font, margin, icon or image screen closes.
     * Values stored under the passed keys are therefore reloaded into the statics, and the
     * summaries and preview refreshed.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        loadSettings(getActivity());
        updateSummaries();
    }

    /**
     * Saving the scroll position in onStop means it is written whenever the screen leaves view,
     * including when one of the editor activities opens on top.
     */
    @Override
    public void onStop() {
        super.onStop();
        saveCurrentItem();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // android.R.id.list is the list a PreferenceFragment shows its items in; the cast assumes
        // that view is a ListView.
        View listView2 = view.findViewById(android.R.id.list);
        listView = (ListView) listView2;
        if (listView != null) {
            // Enables nested scrolling on the list, so its scroll events are passed to any
            // nested-scrolling parent in the layout.
            ViewCompat.setNestedScrollingEnabled(listView, true);
            // restore the saved scroll position once the list is laid out
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The no-argument Handler uses the looper of the thread calling onViewCreated,
                    // the main thread, so setSelection runs on the UI thread. It reads the
                    // listView field, so the list current when the delay ends is the one scrolled.
                    listView.setSelection(loadCurrentItem());
                }
            }, 100);
        }
    }
}
