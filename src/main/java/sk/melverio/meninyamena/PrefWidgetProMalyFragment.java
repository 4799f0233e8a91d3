/*
 * A preference screen that mirrors the stored "promaly_" SharedPreferences entries in public
 * static fields, shows them as preference summaries, and opens editor activities or dialogs for
 * values that plain XML preferences cannot edit. loadSettings copies stored values into the
 * statics, and buildSettingsString writes the same keys out as typed text lines. Both repeat the
 * defaults of the field initializers, so all three must change together. onCreate inflates the XML
 * and bindPreferences attaches listeners, and onResume rereads every key so values written
 * elsewhere show up on return. Each change listener, colour picker and date-format choice ends in
 * updateSummaries, which first asks the host activity to refresh its preview.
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
 * The hosting activity must be a PrefWidgetProMalyActivity, because updateSummaries casts
 * getActivity() to that type and runs from bindPreferences during onCreate.
 */
public class PrefWidgetProMalyFragment extends PreferenceFragment
{

	/**
	 * Shared, mutable state read by other classes; its default is the same literal used by
	 * loadSettings, buildSettingsString and the badge colour picker.
	 */
	public static int badgeColor = 0x00FF0000;
	/**
	 * Has no initializer, so it is 0 until loadSettings runs; loadSettings also falls back to 0
	 * when the key is missing.
	 */
	public static int widthDp;
	public static int heightDp;
	/**
	 * Held as a string because the change listener stores newValue.toString() and loadSettings
	 * reads it with getString.
	 */
	public static String namesCount = "3";
	public static String namesPerLine = "2";
	public static int dateColor = 0xFFFFFFFF;
	public static int namesColor = 0x89000000;
	public static int listColor = 0x80000000;
	public static int summaryColor = 0xFF673AB7;
	public static boolean showDate = true;
	public static boolean showList = true;
	public static boolean alignLeft = true;
	public static boolean showEventCount = true;
	public static boolean showListDate = true;
	public static boolean showSummary = true;
	public static String dateSize = "11";
	public static String namesSize = "17";
	public static String listSize = "12";
	public static String summarySize = "12";
	/**
	 * Default text is repeated verbatim in loadSettings and buildSettingsString; updateSummaries
	 * shows it followed by a fixed resource string.
	 */
	public static String summaryText = "men $M, nar $N, iné $I";
	/**
	 * Values below 100 index NameDayData.dateFormats; 100 to 103 select one of four fixed resource
	 * strings in updateSummaries and in the format dialog.
	 */
	public static int dateFormat = 103;

	/**
	 * Each margin is a text of four comma-separated numbers; the same text is used as the
	 * preference summary and sent to the margin editor as "preferencia_default".
	 */
	public static String widgetMargins = "0,0,0,0";
	public static String configButtonMargins = "0,8,7,0";
	public static String dateMargins = "8,8,0,0";
	public static String namesMargins = "5,5,5,0";
	public static String listMargins = "10,0,5,0";
	public static String summaryMargins = "5,0,5,5";
	public static String calendarIdMargins = "9,32,0,0";
	public static String badgeMargins = "0,0,0,0";
	public static boolean showNames = true;
	
	public static boolean showCalendarId = true;
	public static int calendarIdColor = 0x60000000;
	public static int configButtonColor = 0xA0FFFFFF;
	public static String calendarIdSize = "8";
	
	/**
	 * Style fields default to an empty string and are passed unchanged to the font editor as
	 * "preferencia_styl_hodnota".
	 */
	public static String listStyle = "";
	public static String namesStyle = "";
	public static String dateStyle = "";
	public static String summaryStyle = "";
	public static String calendarIdStyle = "";

	public static boolean showBadge = true;

	public static int widgetBgColor = 0xFFCCCCCC;
	public static int dateBgColor = 0xFF673AB7;
	public static int paperBgColor = 0xFFFFFFFF;
	/**
	 * Starts as a compiled resource id; loadSettings replaces it with an id resolved from the
	 * stored resource name.
	 */
	public static int widgetBgImage = R.drawable.background_pozadie_round_5;
	public static int dateBgImage = R.drawable.background_datum_square_gradient_deeppurple;
	public static int stringImage = R.drawable.widget_spirala_4;
	public static int paperImage = R.drawable.background_papier_square_multi_gradient;
	/**
	 * Derived from widthDp in loadSettings and handed to the look editor as "sirka_nahladu".
	 */
	public static int widthPx;
	public static int heightPx;

	/**
	 * Assigned in bindPreferences; the colour pickers and the date-format dialog write through it,
	 * so it must be bound before any of those listeners fire.
	 */
	SharedPreferences		prefs;
	/**
	 * Scratch value for the date-format dialog. It is a field so the anonymous click listener can
	 * assign it, which a local variable would not allow.
	 */
	int dateFormatIndex;

	/**
	 * Handles to preferences in the inflated screen, filled by bindPreferences; they are null
	 * until the XML is inflated.
	 */
	private Preference datePrefFont;
	private Preference namesFontPref;
	private Preference listFontPref;
	private Preference summaryFontPref;
	private Preference calendarIdFontPref;
	private Preference dateMarginsPref;
	private Preference namesMarginsPref;
	private Preference listMarginsPref;
	private Preference summaryMarginsPref;
	private Preference calendarIdMarginsPref;
	private Preference widgetMarginsPref;
	private Preference configButtonMarginsPref;
	private Preference badgeMarginsPref;
	private Preference namesCountPref;
	private Preference namesPerLinePref;
	private Preference dateFormatPref;
	private Preference summaryTextPref;
	private Preference showNamesPref;
	private Preference showListPref;
	private Preference showSummaryPref;
	private Preference showDatePref;
	private Preference alignLeftPref;
	private Preference showEventCountPref;
	private Preference showListDatePref;
	private Preference widgetLookPref;
	private Preference showBadgePref;
	private Preference badgeColorPref;
	private Preference calendarIdPref;
	private Preference configButtonColorPref;
	/**
	 * Null until onViewCreated finds the list, which is why saveListPosition checks it.
	 */
	private ListView	listView;



	/**
	 * Reads every setting from the default SharedPreferences into the static fields, using the
	 * same defaults as the initializers. It can run without a fragment instance, and the date
	 * dialog calls it after a commit so all statics match storage.
	 */
	public static void loadSettings(Context context)
	{
		SharedPreferences		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		namesCount = preferences.getString("promaly_pocet_mien","3");
		namesPerLine = preferences.getString("promaly_pocet_riadkov_menin","2");
		dateColor = preferences.getInt("promaly_farba_datumu_int", 0xFFFFFFFF);
		namesColor = preferences.getInt("promaly_farba_menin_int", 0x89000000);
		listColor = preferences.getInt("promaly_farba_zoznamu_int", 0x80000000);
		summaryColor = preferences.getInt("promaly_farba_sumaru_int", 0xFF673AB7);
		showDate = preferences.getBoolean("promaly_zobrazit_datum", true);
		showList = preferences.getBoolean("promaly_zobrazit_zoznam", true);
		alignLeft = preferences.getBoolean("promaly_zarovnat_vlavo", true);
		showEventCount = preferences.getBoolean("promaly_pocet_udalosti", true);
		showListDate = preferences.getBoolean("promaly_zobrazit_datum_zoznamu", true);
		showSummary = preferences.getBoolean("promaly_zobrazit_sumar", true);
		dateSize = preferences.getString("promaly_velkost_datumu", "11");
		namesSize = preferences.getString("promaly_velkost_menin", "17");
		listSize = preferences.getString("promaly_velkost_zoznamu", "12");
		summarySize = preferences.getString("promaly_velkost_sumaru", "12");
		summaryText = preferences.getString("promaly_text_sumaru", "men $M, nar $N, iné $I");
		dateFormat = preferences.getInt("promaly_format_datumu_int", 103);

		widgetMargins= preferences.getString("promaly_okraje_widget", "0,0,0,0");
		configButtonMargins= preferences.getString("promaly_okraje_configbutton", "0,8,7,0");
		dateMargins= preferences.getString("promaly_okraje_datum","8,8,0,0");
		namesMargins= preferences.getString("promaly_okraje_meniny","5,5,5,0");
		listMargins= preferences.getString("promaly_okraje_zoznam","10,0,5,0");
		summaryMargins= preferences.getString("promaly_okraje_sumar","5,0,5,5");
		calendarIdMargins= preferences.getString("promaly_okraje_kalendarid","9,32,0,0");
		badgeMargins= preferences.getString("promaly_okraje_widgetbadge","0,0,0,0");
		showNames= preferences.getBoolean("promaly_zobrazit_meniny", true);
		showCalendarId= preferences.getBoolean("promaly_zobrazit_kalendarid", true);
		showBadge= preferences.getBoolean("promaly_zobrazit_widgetbadge", true);
		calendarIdColor = preferences.getInt("promaly_farba_kalendarid_int", 0x60000000);
		configButtonColor = preferences.getInt("promaly_farba_configbutton_int", 0xA0FFFFFF);
		calendarIdSize = preferences.getString("promaly_velkost_kalendarid", "8");

		namesStyle = preferences.getString("promaly_styl_menin", "");
		listStyle = preferences.getString("promaly_styl_zoznamu", "");
		dateStyle = preferences.getString("promaly_styl_datumu", "");
		summaryStyle = preferences.getString("promaly_styl_sumaru", "");
		calendarIdStyle = preferences.getString("promaly_styl_kalendarid", "");

		widgetBgColor = preferences.getInt("promaly_farba_pozadia_widgetu_int", 0xFFCCCCCC);
		dateBgColor = preferences.getInt("promaly_farba_pozadia_datumu_int", 0xFF673AB7);
		paperBgColor = preferences.getInt("promaly_farba_pozadia_papiera_int", 0xFFFFFFFF);

		// These keys store a resource name such as "drawable/widget_spirala_4", not an id;
		// WidgetPict turns each name into the id held in the static field.
		widgetBgImage = WidgetPict.getDrawableIdFromResourceName(context, preferences.getString("promaly_obrazok_pozadia_widgetu_int", "drawable/background_pozadie_round_5"));
		dateBgImage = WidgetPict.getDrawableIdFromResourceName(context, preferences.getString("promaly_obrazok_pozadia_datumu_int", "drawable/background_datum_square_gradient_deeppurple"));
		paperImage = WidgetPict.getDrawableIdFromResourceName(context, preferences.getString("promaly_obrazok_pozadia_papiera_int", "drawable/background_papier_square_multi_gradient"));
		stringImage = WidgetPict.getDrawableIdFromResourceName(context, preferences.getString("promaly_obrazok_struny_int", "drawable/widget_spirala_4"));

		widthDp = preferences.getInt("promaly_nahlad_widgetu_sirka_dp", 0);
		heightDp = preferences.getInt("promaly_nahlad_widgetu_vyska_dp", 0);
		// Width and height use different helpers, dpToPx and dpToPxRound. With the default of 0
		// dp, both pixel values come from converting 0.
		widthPx = NameDayData.dpToPx(context, widthDp);
		heightPx = NameDayData.dpToPxRound(context, heightDp);

		badgeColor = preferences.getInt("promaly_farba_badge_int", 0x00FF0000);


	}



	/**
	 * Serializes the same keys that loadSettings reads, one line per key as "type=key=value". The
	 * type letter shows which getter produced the value: s for getString, i for getInt, b for
	 * getBoolean. With nothing stored, the first line is "s=promaly_pocet_mien=3".
	 */
	public static String buildSettingsString(Context context)
	{
		SharedPreferences		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Built by repeated string concatenation in a fixed order; a missing key is written with
		// the same default loadSettings would use.
		String      settingsString = "";

		settingsString += "s=promaly_pocet_mien=" + preferences.getString("promaly_pocet_mien","3") + "\n";
		settingsString += "s=promaly_pocet_riadkov_menin=" + preferences.getString("promaly_pocet_riadkov_menin","2") + "\n";
		// Colours are written as signed decimal ints, so the default 0xFFFFFFFF appears as
		// "i=promaly_farba_datumu_int=-1" and 0xFF673AB7 as -10011977.
		settingsString += "i=promaly_farba_datumu_int=" + preferences.getInt("promaly_farba_datumu_int", 0xFFFFFFFF) + "\n";
		settingsString += "i=promaly_farba_menin_int=" + preferences.getInt("promaly_farba_menin_int", 0x89000000) + "\n";
		settingsString += "i=promaly_farba_zoznamu_int=" + preferences.getInt("promaly_farba_zoznamu_int", 0x80000000) + "\n";
		settingsString += "i=promaly_farba_sumaru_int=" + preferences.getInt("promaly_farba_sumaru_int", 0xFF673AB7) + "\n";
		settingsString += "b=promaly_zobrazit_datum=" + preferences.getBoolean("promaly_zobrazit_datum", true) + "\n";
		settingsString += "b=promaly_zobrazit_zoznam=" + preferences.getBoolean("promaly_zobrazit_zoznam", true) + "\n";
		settingsString += "b=promaly_zarovnat_vlavo=" + preferences.getBoolean("promaly_zarovnat_vlavo", true) + "\n";
		settingsString += "b=promaly_pocet_udalosti=" + preferences.getBoolean("promaly_pocet_udalosti", true) + "\n";
		settingsString += "b=promaly_zobrazit_datum_zoznamu=" + preferences.getBoolean("promaly_zobrazit_datum_zoznamu", true) + "\n";
		settingsString += "b=promaly_zobrazit_sumar=" + preferences.getBoolean("promaly_zobrazit_sumar", true) + "\n";
		settingsString += "s=promaly_velkost_datumu=" + preferences.getString("promaly_velkost_datumu", "11") + "\n";
		settingsString += "s=promaly_velkost_menin=" + preferences.getString("promaly_velkost_menin", "17") + "\n";
		settingsString += "s=promaly_velkost_zoznamu=" + preferences.getString("promaly_velkost_zoznamu", "12") + "\n";
		settingsString += "s=promaly_velkost_sumaru=" + preferences.getString("promaly_velkost_sumaru", "12") + "\n";
		settingsString += "s=promaly_text_sumaru=" + preferences.getString("promaly_text_sumaru", "men $M, nar $N, iné $I") + "\n";
		settingsString += "i=promaly_format_datumu_int=" + preferences.getInt("promaly_format_datumu_int", 103) + "\n";

		settingsString += "s=promaly_okraje_configbutton=" + preferences.getString("promaly_okraje_configbutton", "0,8,7,0") + "\n";
		settingsString += "s=promaly_okraje_datum=" + preferences.getString("promaly_okraje_datum","8,8,0,0") + "\n";
		settingsString += "s=promaly_okraje_meniny=" + preferences.getString("promaly_okraje_meniny","5,5,5,0") + "\n";
		settingsString += "s=promaly_okraje_zoznam=" + preferences.getString("promaly_okraje_zoznam","10,0,5,0") + "\n";
		settingsString += "s=promaly_okraje_sumar=" + preferences.getString("promaly_okraje_sumar","5,0,5,5") + "\n";
		settingsString += "s=promaly_okraje_widget=" + preferences.getString("promaly_okraje_widget","0,0,0,0") + "\n";
		settingsString += "s=promaly_okraje_kalendarid=" + preferences.getString("promaly_okraje_kalendarid","9,32,0,0") + "\n";
		settingsString += "s=promaly_okraje_widgetbadge=" + preferences.getString("promaly_okraje_widgetbadge","0,0,0,0") + "\n";

		settingsString += "b=promaly_zobrazit_meniny=" + preferences.getBoolean("promaly_zobrazit_meniny", true) + "\n";
		settingsString += "b=promaly_zobrazit_kalendarid=" + preferences.getBoolean("promaly_zobrazit_kalendarid", true) + "\n";
		settingsString += "b=promaly_zobrazit_widgetbadge=" + preferences.getBoolean("promaly_zobrazit_widgetbadge", true) + "\n";

		settingsString += "i=promaly_farba_kalendarid_int=" + preferences.getInt("promaly_farba_kalendarid_int", 0x60000000) + "\n";
		settingsString += "i=promaly_farba_configbutton_int=" + preferences.getInt("promaly_farba_configbutton_int", 0xA0FFFFFF) + "\n";
		settingsString += "s=promaly_velkost_kalendarid=" + preferences.getString("promaly_velkost_kalendarid", "8") + "\n";

		settingsString += "s=promaly_styl_menin=" + preferences.getString("promaly_styl_menin", "") + "\n";
		settingsString += "s=promaly_styl_zoznamu=" + preferences.getString("promaly_styl_zoznamu", "") + "\n";
		settingsString += "s=promaly_styl_datumu=" + preferences.getString("promaly_styl_datumu", "") + "\n";
		settingsString += "s=promaly_styl_sumaru=" + preferences.getString("promaly_styl_sumaru", "") + "\n";
		settingsString += "s=promaly_styl_kalendarid=" + preferences.getString("promaly_styl_kalendarid", "") + "\n";

		settingsString += "i=promaly_farba_pozadia_widgetu_int=" + preferences.getInt("promaly_farba_pozadia_widgetu_int", 0xFFCCCCCC) + "\n";
		settingsString += "i=promaly_farba_pozadia_datumu_int=" + preferences.getInt("promaly_farba_pozadia_datumu_int", 0xFF673AB7) + "\n";
		settingsString += "i=promaly_farba_pozadia_papiera_int=" + preferences.getInt("promaly_farba_pozadia_papiera_int", 0xFFFFFFFF) + "\n";

		// Image settings are written as the stored resource-name strings, not the resolved ids
		// that loadSettings keeps in the statics.
		settingsString += "s=promaly_obrazok_pozadia_widgetu_int=" + preferences.getString("promaly_obrazok_pozadia_widgetu_int", "drawable/background_pozadie_round_5") + "\n";
		settingsString += "s=promaly_obrazok_pozadia_datumu_int=" + preferences.getString("promaly_obrazok_pozadia_datumu_int", "drawable/background_datum_square_gradient_deeppurple") + "\n";
		settingsString += "s=promaly_obrazok_pozadia_papiera_int=" + preferences.getString("promaly_obrazok_pozadia_papiera_int", "drawable/background_papier_square_multi_gradient") + "\n";
		settingsString += "s=promaly_obrazok_struny_int=" + preferences.getString("promaly_obrazok_struny_int", "drawable/widget_spirala_4") + "\n";

		// Preview size stays in dp here; the pixel values are computed only in loadSettings.
		settingsString += "i=promaly_nahlad_widgetu_sirka_dp=" + preferences.getInt("promaly_nahlad_widgetu_sirka_dp", 0) + "\n";
		settingsString += "i=promaly_nahlad_widgetu_vyska_dp=" + preferences.getInt("promaly_nahlad_widgetu_vyska_dp", 0) + "\n";

		settingsString += "i=promaly_farba_badge_int=" + preferences.getInt("promaly_farba_badge_int", 0x00FF0000) + "\n";


		return settingsString;
	}

	/**
	 * Refreshes the host preview first, then rewrites summaries from the static fields. It does
	 * not reread storage, so callers that changed storage directly must update the statics first.
	 * The change listeners set a field, and the date dialog calls loadSettings.
	 */
	public void updateSummaries()
	{
		((PrefWidgetProMalyActivity)getActivity()).refreshPreviewWidget();

		dateMarginsPref.setSummary(dateMargins);
		namesMarginsPref.setSummary(namesMargins);
		listMarginsPref.setSummary(listMargins);
		summaryMarginsPref.setSummary(summaryMargins);
		widgetMarginsPref.setSummary(widgetMargins);
		configButtonMarginsPref.setSummary(configButtonMargins);
		calendarIdMarginsPref.setSummary(calendarIdMargins);
		badgeMarginsPref.setSummary(badgeMargins);
		namesCountPref.setSummary(namesCount);
		namesPerLinePref.setSummary(namesPerLine);
		// The summary text is shown with a fixed explanatory resource string on a second line; the
		// change listener builds the same two-line form.
		summaryTextPref.setSummary(summaryText + "\n" + getResources().getString(R.string.app_preferences_widget_text_sumaru_summary));

		String dateFormatString = "";
		// A format below 100 is rendered live against the current time, so the summary shows
		// today's date in that pattern.
		if(dateFormat<100)
		{
			Date currentDate = Calendar.getInstance().getTime();
			// SimpleDateFormat here uses the device's default locale; the dialog uses the same
			// construction, so the summary and the list entries match.
			dateFormatString = new SimpleDateFormat(NameDayData.dateFormats[dateFormat]).format(currentDate);
		}
		else
		{
			// Only 100 to 103 have cases; any other value of 100 or more leaves the summary as an
			// empty string.
			switch(dateFormat)
			{
				case 100 : dateFormatString = getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd); break;
				case 101 : dateFormatString = getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd_uppercase); break;
				case 102 : dateFormatString = getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm); break;
				case 103 : dateFormatString = getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm_uppercase); break;
			}
		}
		dateFormatPref.setSummary(dateFormatString);
	}

	/**
	 * Reads the position that saveListPosition stored in the activity's own private preferences,
	 * falling back to 0, the top of the list.
	 */
	int getSavedListPosition()
	{
		return getActivity().getPreferences(Context.MODE_PRIVATE).getInt("current_item_w_promaly", 0);
	}
	
	/**
	 * Rebuilds the whole screen from XML and re-attaches listeners. The order matters: the screen
	 * must exist before binding, and the statics must be loaded before the final summary pass.
	 */
	public void reloadPreferences()
	{
		// addPreferencesFromResource merges into an existing screen, so clearing it first keeps
		// the preferences from appearing twice.
		setPreferenceScreen(null);
		addPreferencesFromResource(R.xml.meninyamena_preferences_widgetpro_maly);
		bindPreferences();
		loadSettings(getActivity());
		updateSummaries();
	}
	
	/**
	 * Stores the first visible row with a synchronous commit under "current_item_w_promaly"; it
	 * does nothing if the view was never created.
	 */
	void saveListPosition()
	{
		if(listView != null)
			getActivity().getPreferences(Context.MODE_PRIVATE).edit().putInt("current_item_w_promaly", listView.getFirstVisiblePosition()).commit();
	}
	

	/**
	 * Looks up each Preference by its key and attaches click or change listeners; it must run
	 * after the XML has been inflated, or findPreference returns null and the setters throw.
	 */
	public void bindPreferences()
	{
		// Same default SharedPreferences file that loadSettings and buildSettingsString read.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		widgetLookPref = findPreference("promaly_vzhlad_widgetu");
		dateFormatPref = findPreference("promaly_format_datumu_int");
		dateMarginsPref = findPreference("promaly_okraje_datum");
		namesMarginsPref = findPreference("promaly_okraje_meniny");
		listMarginsPref = findPreference("promaly_okraje_zoznam");
		summaryMarginsPref = findPreference("promaly_okraje_sumar");
		widgetMarginsPref = findPreference("promaly_okraje_widget");
		configButtonMarginsPref = findPreference("promaly_okraje_configbutton");
		calendarIdMarginsPref = findPreference("promaly_okraje_kalendarid");
		badgeMarginsPref = findPreference("promaly_okraje_widgetbadge");
		calendarIdPref = findPreference("promaly_farba_kalendarid_int");
		configButtonColorPref = findPreference("promaly_farba_configbutton_int");
		findPreference("promaly_farba_pozadia_datumu_int");
		namesCountPref = findPreference("promaly_pocet_mien");
		summaryTextPref = findPreference("promaly_text_sumaru");

		datePrefFont = findPreference("promaly_pismo_datumu");
		namesFontPref = findPreference("promaly_pismo_menin");
		listFontPref = findPreference("promaly_pismo_zoznamu");
		summaryFontPref = findPreference("promaly_pismo_sumaru");
		calendarIdFontPref = findPreference("promaly_pismo_kalendarid");

		showBadgePref = findPreference("promaly_zobrazit_widgetbadge");
		showNamesPref = findPreference("promaly_zobrazit_meniny");
		showListPref = findPreference("promaly_zobrazit_zoznam");
		showSummaryPref = findPreference("promaly_zobrazit_sumar");
		namesCountPref = findPreference("promaly_pocet_mien");
		namesPerLinePref = findPreference("promaly_pocet_riadkov_menin");
		alignLeftPref = findPreference("promaly_zarovnat_vlavo");
		showEventCountPref = findPreference("promaly_pocet_udalosti");
		showListDatePref = findPreference("promaly_zobrazit_datum_zoznamu");
		// This reassignment replaces the colour preference found earlier, so calendarIdPref ends
		// up holding the "promaly_zobrazit_kalendarid" toggle, and the change listener further
		// down is attached to that toggle.
		calendarIdPref = findPreference("promaly_zobrazit_kalendarid");
		showDatePref = findPreference("promaly_zobrazit_datum");
		badgeColorPref = findPreference("promaly_farba_badge_int");

		// Runs before loadSettings when called from onCreate, so summaries briefly show the
		// current static values; onResume then reloads and refreshes them.
		updateSummaries();

		// Each font entry opens the same editor activity with three key names, the current values
		// for those keys and a title. The editor receives keys, not a callback, and onResume picks
		// up any change on return.
		datePrefFont.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent          intent = new Intent(getActivity(), NastaveniePismaActivity.class);

				intent.putExtra("preferencia_velkost","promaly_velkost_datumu");
				intent.putExtra("preferencia_velkost_hodnota",dateSize);
				intent.putExtra("preferencia_farba","promaly_farba_datumu_int");
				intent.putExtra("preferencia_farba_hodnota",dateColor);
				intent.putExtra("preferencia_styl","promaly_styl_datumu");
				intent.putExtra("preferencia_styl_hodnota",dateStyle);
				intent.putExtra("title",getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismodatumu));
				// Sent only when the date uses a fixed format (100 and above); other font editors
				// never receive this extra.
				if(dateFormat>=100)
					intent.putExtra("koeficient_velkosti",2);

				startActivity(intent);
				return(true);
			}
		});
		namesFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent          intent = new Intent(getActivity(), NastaveniePismaActivity.class);

				intent.putExtra("preferencia_velkost","promaly_velkost_menin");
				intent.putExtra("preferencia_velkost_hodnota",namesSize);
				intent.putExtra("preferencia_farba","promaly_farba_menin_int");
				intent.putExtra("preferencia_farba_hodnota",namesColor);
				intent.putExtra("preferencia_styl","promaly_styl_menin");
				intent.putExtra("preferencia_styl_hodnota",namesStyle);
				intent.putExtra("title",getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismodnesnehomena));

				startActivity(intent);
				return(true);
			}
		});
		listFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent          intent = new Intent(getActivity(), NastaveniePismaActivity.class);

				intent.putExtra("preferencia_velkost","promaly_velkost_zoznamu");
				intent.putExtra("preferencia_velkost_hodnota",listSize);
				intent.putExtra("preferencia_farba","promaly_farba_zoznamu_int");
				intent.putExtra("preferencia_farba_hodnota",listColor);
				intent.putExtra("preferencia_styl","promaly_styl_zoznamu");
				intent.putExtra("preferencia_styl_hodnota",listStyle);
				intent.putExtra("title",getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismonaslmien));

				startActivity(intent);
				return(true);
			}
		});
		summaryFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent          intent = new Intent(getActivity(), NastaveniePismaActivity.class);

				intent.putExtra("preferencia_velkost","promaly_velkost_sumaru");
				intent.putExtra("preferencia_velkost_hodnota",summarySize);
				intent.putExtra("preferencia_farba","promaly_farba_sumaru_int");
				intent.putExtra("preferencia_farba_hodnota",summaryColor);
				intent.putExtra("preferencia_styl","promaly_styl_sumaru");
				intent.putExtra("preferencia_styl_hodnota",summaryStyle);
				intent.putExtra("title",getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismosumaru));

				startActivity(intent);
				return(true);
			}
		});

		calendarIdFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent          intent = new Intent(getActivity(), NastaveniePismaActivity.class);

				intent.putExtra("preferencia_velkost","promaly_velkost_kalendarid");
				intent.putExtra("preferencia_velkost_hodnota",calendarIdSize);
				intent.putExtra("preferencia_farba","promaly_farba_kalendarid_int");
				intent.putExtra("preferencia_farba_hodnota",calendarIdColor);
				intent.putExtra("preferencia_styl","promaly_styl_kalendarid");
				intent.putExtra("preferencia_styl_hodnota",calendarIdStyle);
				intent.putExtra("title",getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismoidkalendara));

				startActivity(intent);
				return(true);
			}
		});

		// Each margin entry opens the margin editor with the key, the current four-number text and
		// a "maska" text of the same shape. Some entries add "max" and "typ_objektu".
		dateMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent          intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
				intent.putExtra("preferencia","promaly_okraje_datum");
				intent.putExtra("preferencia_default",dateMargins);
				intent.putExtra("maska","1,1,1,1");
				intent.putExtra("nazov",getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektdatum));
				intent.putExtra("title",getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajedatumu));
				startActivity(intent);
				return(true);
			}
		});
		namesMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent          intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
				intent.putExtra("preferencia","promaly_okraje_meniny");
				intent.putExtra("preferencia_default",namesMargins);
				intent.putExtra("maska","1,1,1,1");
				intent.putExtra("nazov",getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektmeniny));
				intent.putExtra("title",getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajednesnehomena));
				startActivity(intent);
				return(true);
			}
		});

		listMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent          intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
				intent.putExtra("preferencia","promaly_okraje_zoznam");
				intent.putExtra("preferencia_default",listMargins);
				intent.putExtra("maska","1,1,1,1");
				intent.putExtra("nazov",getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektzoznam));
				intent.putExtra("title",getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajenaslmien));
				startActivity(intent);
				return(true);
			}
		});

		summaryMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent          intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
				intent.putExtra("preferencia","promaly_okraje_sumar");
				intent.putExtra("preferencia_default",summaryMargins);
				intent.putExtra("maska","1,1,1,1");
				intent.putExtra("nazov",getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektsumar));
				intent.putExtra("title",getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajesumaru));
				startActivity(intent);
				return(true);
			}
		});

		widgetMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent          intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
				intent.putExtra("preferencia","promaly_okraje_widget");
				intent.putExtra("preferencia_default",widgetMargins);
				intent.putExtra("maska","1,1,1,1");
				// Only the widget, config-button, calendar-id and badge margins send a "max" text;
				// the date, names, list and summary margins send none.
				intent.putExtra("max","50,50,50,50");
				intent.putExtra("nazov",getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektwidget));
				intent.putExtra("title",getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajewidgetu));
				startActivity(intent);
				return(true);
			}
		});

		configButtonMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent          intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
				intent.putExtra("preferencia","promaly_okraje_configbutton");
				intent.putExtra("preferencia_default", configButtonMargins);
				// The config button uses "0,1,1,0" where the other margins use "1,1,1,1" or
				// "1,1,0,0", again four comma-separated values in the same order as the margin
				// text.
				intent.putExtra("maska","0,1,1,0");
				intent.putExtra("max","0,15,15,0");
				intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektconfigbutton));
				intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajeconfigbutton));
				// "typ_objektu" is sent only for CONFIGBUTTON, KALENDARID and BADGE.
				intent.putExtra("typ_objektu","CONFIGBUTTON");
				startActivity(intent);
				return(true);
			}
		});

		calendarIdMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent          intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
				intent.putExtra("preferencia","promaly_okraje_kalendarid");
				intent.putExtra("preferencia_default", calendarIdMargins);
				intent.putExtra("maska","1,1,0,0");
				intent.putExtra("max","150,200,0,0");
				intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektidkalendara));
				intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajeidkalendara));
				intent.putExtra("typ_objektu","KALENDARID");
				startActivity(intent);
				return(true);
			}
		});

		badgeMarginsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent          intent = new Intent(getActivity(), NastavenieOkrajovActivity.class);
				intent.putExtra("preferencia","promaly_okraje_widgetbadge");
				intent.putExtra("preferencia_default", badgeMargins);
				intent.putExtra("maska","1,1,0,0");
				intent.putExtra("max","150,200,0,0");
				intent.putExtra("nazov", getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektupozornenie));
				intent.putExtra("title", getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajeupozornenia));
				intent.putExtra("typ_objektu","BADGE");
				startActivity(intent);
				return(true);
			}
		});

		// Opens a colour picker seeded from storage. On confirm it commits the colour, mirrors it
		// into the static field and refreshes the summaries and preview.
		configButtonColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				// The stored value wins; the static configButtonColor is only the fallback when
				// the key is absent.
				final ColorPickerDialog  picker = new ColorPickerDialog(getActivity(), MainActivity.dialogThemeRes, prefs.getInt("promaly_farba_configbutton_int", configButtonColor));
				// The alpha slider is enabled here but not in the badge colour picker below.
				picker.setAlphaSliderVisible(true);
				picker.setPositiveButton(getActivity().getResources().getString(R.string.btSet), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The commit comes first so storage and the static field agree before
						// updateSummaries refreshes the preview.
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("promaly_farba_configbutton_int", picker.getColor());
						editor.commit();
						configButtonColor = picker.getColor();
						updateSummaries();
					}
				});
				// Cancel leaves storage and statics untouched.
				picker.setNegativeButton(getActivity().getResources().getString(R.string.btCancel), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				picker.create().show();

				return (true);
			}
		});

		// Builds a list with one entry per pattern in NameDayData.dateFormats, rendered for today,
		// plus four fixed entries. The chosen list position is mapped to a stored format value.
		dateFormatPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				// Seeded with the current format so it holds a defined value before any selection
				// is made.
				dateFormatIndex = dateFormat;

				ArrayList<String> dateFormatStrings = new ArrayList<>();
				Date currentDate = Calendar.getInstance().getTime();
				for(int f = 0; f < NameDayData.dateFormats.length; f++)
				{
					// This local shadows the static int dateFormat inside the loop only; the field
					// keeps its value.
					SimpleDateFormat dateFormat = new SimpleDateFormat(NameDayData.dateFormats[f]);
					String dateString = dateFormat.format(currentDate);
					dateFormatStrings.add(dateString);
				}
				// The four fixed entries are always the last four rows, in the order of values 100
				// to 103.
				dateFormatStrings.add(getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd));
				dateFormatStrings.add(getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokyd_uppercase));
				dateFormatStrings.add(getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm));
				dateFormatStrings.add(getActivity().getString(R.string.app_preferences_widget_items_formatdatumu_vysokydm_uppercase));
				final String [] dateFormatsArray = dateFormatStrings.toArray(new String[dateFormatStrings.size()]);

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), MainActivity.dialogThemeRes);
				builder.setTitle(getActivity().getResources().getString(R.string.pref_widget_settings_category_datum_formattitle));
				builder.setItems(dateFormatsArray, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The last four rows map to 100 to 103, and any earlier row stores its own
						// index. For example, with 10 patterns the list has 14 rows; tapping row
						// 12 equals size-2 and stores 102, while tapping row 3 stores 3.
						if(which == dateFormatStrings.size()-4)
							dateFormatIndex=100;
						else if(which == dateFormatStrings.size()-3)
							dateFormatIndex=101;
						else if(which == dateFormatStrings.size()-2)
							dateFormatIndex=102;
						else if(which == dateFormatStrings.size()-1)
							dateFormatIndex=103;
						else
							dateFormatIndex=which;
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("promaly_format_datumu_int", (int)(dateFormatIndex));
						editor.commit();
						// All statics are reloaded from storage instead of only setting
						// dateFormat, and then the summaries are rebuilt.
						loadSettings(getActivity());
						updateSummaries();
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				return(true);
			}
		});

		// Preference change listeners run before Android persists the new value, so each one
		// copies newValue into its static field first. That lets updateSummaries and the preview
		// see the new value. Returning true lets the value be saved.
		namesCountPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				namesCount = newValue.toString();
				namesCountPref.setSummary(newValue.toString());
				updateSummaries();
				return true;
			}
		});

		namesPerLinePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				namesPerLinePref.setSummary(newValue.toString());
				// Cast directly to String, while the names-count listener uses toString(); both
				// expect a string value from this preference.
				namesPerLine = (String) newValue;
				updateSummaries();
				return true;
			}
		});

		// Besides mirroring the toggle, it stores an empty string under "nezobrazuj_badge_datum"
		// through PreferencesFragment.writeString, whichever way the toggle was set.
		showBadgePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				showBadge = (boolean) newValue;
				PreferencesFragment.writeString(getActivity(), "nezobrazuj_badge_datum", "");
				updateSummaries();
				return true;
			}
		});

		// Each boolean toggle follows the same pattern: cast newValue to boolean, store it in the
		// static field, then refresh.
		showNamesPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				showNames = (boolean) newValue;
				updateSummaries();
				return true;
			}
		});

		showListPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				showList = (boolean) newValue;
				updateSummaries();
				return true;
			}
		});

//alignLeft
alignLeftPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
	// Same pattern as the other toggles, for "promaly_zarovnat_vlavo".
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		alignLeft = (boolean) newValue;
		updateSummaries();
		return true;
	}
});

		showEventCountPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				showEventCount = (boolean) newValue;
				updateSummaries();
				return true;
			}
		});

		showListDatePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				showListDate = (boolean) newValue;
				updateSummaries();
				return true;
			}
		});

		summaryTextPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Builds the same two-line summary as updateSummaries, and updateSummaries then
				// rebuilds it from summaryText once that field is set.
				summaryTextPref.setSummary(newValue.toString() + "\n" + getResources().getString(R.string.app_preferences_widget_text_sumaru_summary));
				summaryText = newValue.toString();
				updateSummaries();
				return true;
			}
		});

		showSummaryPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				showSummary = (boolean) newValue;
				updateSummaries();
				return true;
			}
		});



		// Because of the second lookup above, this listener is attached to the
		// "promaly_zobrazit_kalendarid" toggle and sets showCalendarId.
		calendarIdPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				showCalendarId = (boolean) newValue;
				updateSummaries();
				return true;
			}
		});

		showDatePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				showDate = (boolean) newValue;
				updateSummaries();
				return true;
			}
		});

		// Opens the look editor with the key names for the four images and three background
		// colours, plus the preview size in pixels from the last loadSettings.
		widgetLookPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent intent = new Intent(getActivity(), PrefWidgetVzhladActivity.class);
				intent.putExtra("subtitle", getActivity().getResources().getString(R.string.pref_widget_promaly_subtitle));
				intent.putExtra("preferencia_pozadie_widgetu", "promaly_obrazok_pozadia_widgetu_int");
				intent.putExtra("preferencia_pozadie_datumu", "promaly_obrazok_pozadia_datumu_int");
				intent.putExtra("preferencia_papier", "promaly_obrazok_pozadia_papiera_int");
				intent.putExtra("preferencia_struna", "promaly_obrazok_struny_int");
				intent.putExtra("preferencia_farba_pozadia_widgetu", "promaly_farba_pozadia_widgetu_int");
				intent.putExtra("preferencia_farba_pozadia_datumu", "promaly_farba_pozadia_datumu_int");
				intent.putExtra("preferencia_farba_pozadia_papiera", "promaly_farba_pozadia_papiera_int");
				// Pixel sizes, not dp, are sent; they stay at whatever loadSettings last computed,
				// which before any load is the default 0.
				intent.putExtra("sirka_nahladu", widthPx);
				intent.putExtra("vyska_nahladu", heightPx);

				startActivity(intent);
				return (true);
			}
		});

		// Same flow as the config-button picker, but without the alpha slider and with the literal
		// 0x00FF0000 as the fallback instead of the static field.
		badgeColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				// The fallback literal matches the badgeColor initializer and the defaults in
				// loadSettings and buildSettingsString.
				final ColorPickerDialog  picker = new ColorPickerDialog(getActivity(), MainActivity.dialogThemeRes, prefs.getInt("promaly_farba_badge_int", 0x00FF0000));
				picker.setPositiveButton(getActivity().getResources().getString(R.string.btSet), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("promaly_farba_badge_int", picker.getColor());
						editor.commit();
						badgeColor = picker.getColor();
						updateSummaries();
					}
				});
				picker.setNegativeButton(getActivity().getResources().getString(R.string.btCancel), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				picker.create().show();

				return (true);
			}
		});
	}

	/**
	 * The XML must be inflated before bindPreferences runs, because the bindings look up
	 * preferences from that inflated screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.meninyamena_preferences_widgetpro_maly);
		bindPreferences();
	}

	/**
	 * Runs on first display and again on return from the font, margin and look editors, rereading
	 * every key so the statics and summaries match storage.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		loadSettings(getActivity());
		updateSummaries();
	}

	/**
	 * Saves the scroll position whenever the fragment stops, including when an editor activity
	 * covers it.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		saveListPosition();
	}

	/**
	 * Finds the framework list that holds the preferences, lets it take part in nested scrolling,
	 * and restores the saved scroll position.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		listView = (ListView)view.findViewById(android.R.id.list);

		if(listView != null)
		{
			ViewCompat.setNestedScrollingEnabled(listView, true);
			// The saved position is applied 100 ms later on a Handler bound to the calling
			// thread's looper, not during onViewCreated itself; the lambda reads listView, which
			// is non-null at this point.
			new Handler().postDelayed(() -> listView.setSelection(getSavedListPosition()), 100);
		}
	}
}
