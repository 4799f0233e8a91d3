/*
 * An Android activity that hosts the settings screen of the transparent name-day widget and adds
 * four things around it: a resizable live preview, a pipeline for the background image, saving and
 * loading named settings templates, and a refresh sent back to the widget. The preview path is
 * updatePreviewVisibility, then inflatePreview, then the static renderPreview, which reads the
 * static settings of TransparentWidgetPrefsFragment; those statics must be loaded in onCreate
 * before any preview is drawn. The background image goes through showBackgroundImageChooser,
 * checkStoragePermission, a gallery or file picker, the crop activity, saveBackgroundImage and
 * finally scaleAndSaveImage, all linked by request codes in onActivityResult. Template actions
 * start SablonyVyberActivity and come back to onActivityResult under codes 220 and 221. Whenever
 * the screen is left, sendWidgetRefresh reports the configured widget id and asks the provider to
 * redraw.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.melverio.meninyamenafree.R;
import sk.melverio.utils.cropper.CropImage;
import sk.melverio.utils.cropper.CropImageView;

// nastavenia widgetu

public class PrefWidgetProTransparentActivity extends AppCompatActivity {

	@SuppressWarnings("FieldCanBeLocal")
	private Toolbar toolbar;

	/**
	 * Created in onCreate and used by later callbacks (saveBackgroundImage, confirmLoadTemplate,
	 * clearBackgroundImage) to refresh summaries or rebuild the preference screen after settings
	 * are changed from outside it.
	 */
	public static TransparentWidgetPrefsFragment settingsFragment;
	/**
	 * Set only by the new-template dialog; the template methods and onActivityResult declare a
	 * parameter or local of the same name, so inside them this static field is not the one they
	 * use.
	 */
	public static String templateName = ""; // meno pouzivatelskej sablony
	/**
	 * Starts from the fragment's badge colour when the class loads; every renderPreview call
	 * overwrites it, taking the template's value when a template name is given.
	 */
	public static int badgeColor = TransparentWidgetPrefsFragment.badgeColor;

	/**
	 * Compared with the launching intent's action in sendWidgetRefresh, so a result and a refresh
	 * are sent only when the home screen opened this activity to configure a widget.
	 */
	public static String actionAppWidgetConfigure = "android.appwidget.action.APPWIDGET_CONFIGURE";
	/**
	 * Chooses what happens once storage permission is available: true starts the gallery pick
	 * (request 400), false starts the file picker (request 300).
	 */
	private boolean useGallery = false;

	//=== Stuff for layout Preview Size

	private MenuItem previewMenuItem;
	/**
	 * In-memory copy of the "preview_zobrazeny" flag; it is read in onCreate and written together
	 * with that flag on every toggle.
	 */
	boolean previewEnabled = false;

	/**
	 * Draft preview size in pixels, edited by the seekbars and the +/- buttons; it is stored in
	 * the preferences only when the save button is pressed.
	 */
	int previewWidth = 0;
	int previewHeight = 0;

	RelativeLayout previewLayout;
	RelativeLayout previewSettingsLayout;
	SeekBar widthSeekBar;
	SeekBar heightSeekBar;
	TextView widthMinusButton;
	TextView widthPlusButton;
	TextView heightMinusButton;
	TextView heightPlusButton;
	TextView widthText;
	TextView heightText;
	TextView orientationText;
	Button cancelButton;
	Button saveButton;
	ImageView previewSizeImage;
	ImageView previewHelpImage;

	/**
	 * Bounds used by the seekbars and buttons; they stay 0 until initPreviewSize has run for the
	 * current panel opening.
	 */
	int maxWidth;
	int maxHeight;
	int minWidth;
	int minHeight;


	// dialog s informaciou o pro widgetoch vo free verzii
	public void showFreeVersionDialog() {

		// The "shown" flag is written only from the positive button, so if the dialog is closed
		// any other way, onCreate shows it again the next time.
		final AlertDialog alert = new AlertDialog.Builder(this, MainActivity.dialogThemeRes).create();

		alert.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
		alert.setMessage(getString(R.string.pro_widgety_vo_free_verzii));

		alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btrozumiem), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setFreeLimitShown(true);
					}
				});

		alert.show();

	}
	
	// bolo uz zobrazene okno s informaciou o free verzii?
	boolean isFreeDialogShown() {
		// getPreferences is private to this activity and separate from the default shared
		// preferences that hold the widget settings; this file stores only the free-dialog flag,
		// the preview flag and the last folder.
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		return prefs.getBoolean("obmedzenie_free_zobrazene", false);
	}

	// zapamata, ci bolo okno s informaciou o free verzii zobrazene
	void setFreeLimitShown(boolean value) {
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putBoolean("obmedzenie_free_zobrazene", value);
		// commit writes synchronously, so the flag is already on disk when the dialog closes.
		preferencesEditor.commit();
	}


	//============== Preview
	// ulozi, ci je nahlad widgetu zobrazeny
	void setPreviewShown(boolean value) {
		// Persists the preview on/off state so that onCreate can restore it through
		// isPreviewShown.
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putBoolean("preview_zobrazeny", value);
		preferencesEditor.commit();
	}

	// je nahlad widgetov zobrazeny ?
	boolean isPreviewShown()
	{
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		return prefs.getBoolean("preview_zobrazeny",false);
	}


	// okno popup s help pre nastavenie nahladu
	void showPreviewHelpDialog() {

		// Shown by updatePreviewVisibility when the preview is switched on but no size has been
		// saved for the current orientation; both buttons change previewMenuItem, so they rely on
		// onCreateOptionsMenu having set it.
		final AlertDialog.Builder alert = new AlertDialog.Builder(PrefWidgetProTransparentActivity.this, MainActivity.dialogThemeRes);

		alert.setTitle(getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help_title));
		alert.setMessage(getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help));

		alert.setPositiveButton(getString(R.string.btSet), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// startnem si previewSize:
				previewEnabled = true;
				// inflatePreview sizes the layout from the saved size, which is still 0 here;
				// initPreviewSize runs after it, loads the default dimensions into the draft and
				// resizes the layout through updatePreviewLabels, so this order leaves a visible
				// preview.
				setPreviewShown(true);
				previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
				previewLayout.setVisibility(View.VISIBLE);
				previewSizeImage.setVisibility(View.VISIBLE);
				inflatePreview();
				previewSettingsLayout.setVisibility(View.VISIBLE);
				initPreviewSize();
			}
		});

		alert.setNegativeButton(getString(R.string.btCancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancel turns the preview off and hides the preview container, the size icon and
				// the settings panel.
				previewEnabled = false;
				setPreviewShown(false);
				previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
				previewLayout.setVisibility(View.GONE);
				previewSizeImage.setVisibility(View.GONE);
				previewSettingsLayout.setVisibility(View.GONE);
				previewSizeImage.setVisibility(View.GONE);
			}
		});

		alert.create().show();

	}


	/**
	 * Fills an inflated widget layout with sample content. Each setting is first copied from the
	 * static fields of TransparentWidgetPrefsFragment; if userTemplateName is not empty, the
	 * values are read from that template's section of TemplateStore instead. Every block (date,
	 * badge, names, list, summary, calendar ID, background) sits in its own try/catch Throwable,
	 * so a bad value such as a non-numeric size skips only that block. Any view changes made
	 * before the failure stay in place.
	 */
	public static void renderPreview(final Context context, View templateView, String userTemplateName, boolean preview) {
		// Density factor that every text size is multiplied by; in the template branch it is reset
		// to 1.
		float scaleFactor = NameDayData.getDensityScale(context);


		//== read the settings
		String pocetMien = TransparentWidgetPrefsFragment.namesCount;
		String pocetRiadkov = TransparentWidgetPrefsFragment.nameDayRows;
		int farbaDatumu = TransparentWidgetPrefsFragment.dateColor;
		int farbaMien = TransparentWidgetPrefsFragment.nameDayColor;
		int farbaZoznamu = TransparentWidgetPrefsFragment.listColor;
		int farbaSumu = TransparentWidgetPrefsFragment.summaryColor;
		boolean zobrazitDatum = TransparentWidgetPrefsFragment.showDate;
		boolean zobrazitZoznam = TransparentWidgetPrefsFragment.showList;
		boolean zarovnatVlavo = TransparentWidgetPrefsFragment.alignLeft;
		boolean pocetUdalosti = TransparentWidgetPrefsFragment.showEventCount;
		boolean zobrazitDatumZoznamu = TransparentWidgetPrefsFragment.showListDate;
		boolean zobrazitSumar = TransparentWidgetPrefsFragment.showSummary;
		String velkostDatumu = TransparentWidgetPrefsFragment.dateSize;
		String velkostMien = TransparentWidgetPrefsFragment.nameDaySize;
		String velkostZoznamu = TransparentWidgetPrefsFragment.listSize;
		String velkostSumaru = TransparentWidgetPrefsFragment.summarySize;
		String textSumaru = TransparentWidgetPrefsFragment.summaryText;
		int formatDatumu = TransparentWidgetPrefsFragment.dateFormat;
		String okrajeConfigButton = TransparentWidgetPrefsFragment.configButtonMargins;
		String okrajeDatum = TransparentWidgetPrefsFragment.dateMargins;
		String okrajeMeniny = TransparentWidgetPrefsFragment.nameDayMargins;
		String okrajeZoznam = TransparentWidgetPrefsFragment.listMargins;
		String okrajeSumar = TransparentWidgetPrefsFragment.summaryMargins;
		String okrajeWidget = TransparentWidgetPrefsFragment.widgetMargins;
		String okrajeKalendarID = TransparentWidgetPrefsFragment.calendarIdMargins;
		String okrajeWidgetBadge = TransparentWidgetPrefsFragment.badgeMargins;
		boolean zobrazitMeniny = TransparentWidgetPrefsFragment.showNameDays;
		boolean zobrazitKalendarID = TransparentWidgetPrefsFragment.showCalendarId;
		boolean zobrazitBadge = TransparentWidgetPrefsFragment.showBadge;
		int farbaKalendarID = TransparentWidgetPrefsFragment.calendarIdColor;
		int farbaConfig = TransparentWidgetPrefsFragment.configButtonColor;
		String velkostKalendarID = TransparentWidgetPrefsFragment.calendarIdSize;
		int farbaPozadia = TransparentWidgetPrefsFragment.backgroundColor;

		String stylMien = TransparentWidgetPrefsFragment.nameDayStyle;
		String stylZoznamu = TransparentWidgetPrefsFragment.listStyle;
		String stylDatumu = TransparentWidgetPrefsFragment.dateStyle;
		String stylSumaru = TransparentWidgetPrefsFragment.summaryStyle;
		String stylKalendarID = TransparentWidgetPrefsFragment.calendarIdStyle;

		String obrazokPozadia = TransparentWidgetPrefsFragment.backgroundImage;
		String typPozadia = TransparentWidgetPrefsFragment.backgroundType;

		// Overwrites the shared static badge colour on every render, so anything reading
		// badgeColor sees the colour of the most recent preview.
		badgeColor = TransparentWidgetPrefsFragment.badgeColor;

		// The third argument of each getter is the value used when the template lacks the key;
		// sizes and counts stay strings here and are parsed later inside the per-block try blocks.
		if(!userTemplateName.equals("")) {
			//--------------------------------------------------------
			// needed settings are read from template file
			String filename = TemplateStore.readTemplateSection(context, "PROTRANSPARENT", userTemplateName, preview);
			pocetMien = TemplateStore.getStringSetting(filename, "protransparent_pocet_mien", "3");
			pocetRiadkov = TemplateStore.getStringSetting(filename, "protransparent_pocet_riadkov_menin", "2");
			farbaDatumu = TemplateStore.getIntSetting(filename, "protransparent_farba_datumu_int", 0xff33b5e5);
			farbaMien = TemplateStore.getIntSetting(filename, "protransparent_farba_menin_int", 0xffffffff);
			farbaZoznamu = TemplateStore.getIntSetting(filename, "protransparent_farba_zoznamu_int", 0xffffffff);
			farbaSumu = TemplateStore.getIntSetting(filename, "protransparent_farba_sumaru_int", 0xff33b5e5);
			zobrazitDatum = TemplateStore.getBooleanSetting(filename, "protransparent_zobrazit_datum", true);
			zobrazitZoznam = TemplateStore.getBooleanSetting(filename, "protransparent_zobrazit_zoznam", true);
			zarovnatVlavo = TemplateStore.getBooleanSetting(filename, "protransparent_zarovnat_vlavo", true);
			pocetUdalosti = TemplateStore.getBooleanSetting(filename, "protransparent_pocet_udalosti", true);
			zobrazitDatumZoznamu = TemplateStore.getBooleanSetting(filename, "protransparent_zobrazit_datum_zoznamu", true);
			zobrazitSumar = TemplateStore.getBooleanSetting(filename, "protransparent_zobrazit_sumar", true);
			velkostDatumu = TemplateStore.getStringSetting(filename, "protransparent_velkost_datumu", "13");
			velkostMien = TemplateStore.getStringSetting(filename, "protransparent_velkost_menin", "18");
			velkostZoznamu = TemplateStore.getStringSetting(filename, "protransparent_velkost_zoznamu", "13");
			velkostSumaru = TemplateStore.getStringSetting(filename, "protransparent_velkost_sumaru", "13");
			textSumaru = TemplateStore.getStringSetting(filename, "protransparent_text_sumaru", "men $M, nar $N, in\u00e9 $I");
			formatDatumu = TemplateStore.getIntSetting(filename, "protransparent_format_datumu_int", 101);
			okrajeConfigButton = TemplateStore.getStringSetting(filename, "protransparent_okraje_configbutton", "0,3,2,0");
			okrajeDatum = TemplateStore.getStringSetting(filename, "protransparent_okraje_datum", "5,2,0,0");
			okrajeMeniny = TemplateStore.getStringSetting(filename, "protransparent_okraje_meniny", "5,0,5,0");
			okrajeZoznam = TemplateStore.getStringSetting(filename, "protransparent_okraje_zoznam", "10,0,5,0");
			okrajeSumar = TemplateStore.getStringSetting(filename, "protransparent_okraje_sumar", "5,0,5,5");
			okrajeWidget = TemplateStore.getStringSetting(filename, "protransparent_okraje_widget", "0,0,0,0");
			okrajeKalendarID = TemplateStore.getStringSetting(filename, "protransparent_okraje_kalendarid", "3,28,0,0");
			okrajeWidgetBadge = TemplateStore.getStringSetting(filename, "protransparent_okraje_widgetbadge", "78,3,0,0");
			zobrazitMeniny = TemplateStore.getBooleanSetting(filename, "protransparent_zobrazit_meniny", true);
			zobrazitKalendarID = TemplateStore.getBooleanSetting(filename, "protransparent_zobrazit_kalendarid", true);
			zobrazitBadge = TemplateStore.getBooleanSetting(filename, "protransparent_zobrazit_widgetbadge", true);
			farbaKalendarID = TemplateStore.getIntSetting(filename, "protransparent_farba_kalendarid_int", 0x80ffffff);
			farbaConfig = TemplateStore.getIntSetting(filename, "protransparent_farba_configbutton_int", 0x80ffffff);
			velkostKalendarID = TemplateStore.getStringSetting(filename, "protransparent_velkost_kalendarid", "9");
			stylMien = TemplateStore.getStringSetting(filename, "protransparent_styl_menin", "S");
			stylZoznamu = TemplateStore.getStringSetting(filename, "protransparent_styl_zoznamu", "S");
			stylDatumu = TemplateStore.getStringSetting(filename, "protransparent_styl_datumu", "S");
			stylSumaru = TemplateStore.getStringSetting(filename, "protransparent_styl_sumaru", "S");
			stylKalendarID = TemplateStore.getStringSetting(filename, "protransparent_styl_kalendarid", "IS");
			farbaPozadia = TemplateStore.getIntSetting(filename, "protransparent_farba_pozadia_int", 0x80484848);
			obrazokPozadia = TemplateStore.getStringSetting(filename, "protransparent_obrazok_pozadia", "");
			typPozadia = TemplateStore.getStringSetting(filename, "protransparent_typ_pozadia", "3");
			badgeColor = TemplateStore.getIntSetting(filename, "protransparent_farba_badge_int", 0x00ff0000);
			// Template sizes are used without density scaling, unlike the current settings.
			scaleFactor = 1;
		}

		// Most text elements exist twice, as a plain view and an "Sh" view; each block below shows
		// exactly one of the pair, depending on whether the block's style string contains "S".
		ImageView backgroundImage = templateView.findViewById(R.id.backgroundImage); // pozadie transparencia

		ImageView backgroundImageDatum = templateView.findViewById(R.id.backgroundDatumImage); // pozadie datum
		ImageView backgroundImagePapier = templateView.findViewById(R.id.backgroundPapierImage); // pozadie za menami

		ImageView ivStrunaWidgetu = templateView.findViewById(R.id.ivStrunaWidgetu1); // rlWObidvaDatumy

		TextView datum1 = templateView.findViewById(R.id.tvDatum1); // tvDatum
		TextView datum1Sh = templateView.findViewById(R.id.tvDatum1Sh); // tvDatum Sh

		TextView datum2Den = templateView.findViewById(R.id.tvDatum2Den); // tvDatum2Den
		TextView datum2DenSh = templateView.findViewById(R.id.tvDatum2DenSh); // tvDatum2Den Sh

		TextView datum2Horny = templateView.findViewById(R.id.tvDatum2HornyText); // tvDatum2HornyText
		TextView datum2HornySh = templateView.findViewById(R.id.tvDatum2HornyTextSh); // tvDatum2HornyText Sh

		TextView datum2Dolny = templateView.findViewById(R.id.tvDatum2DolnyText); // tvDatum2DolnyText
		TextView datum2DolnySh = templateView.findViewById(R.id.tvDatum2DolnyTextSh); // tvDatum2DolnyText Sh

		TextView datum2HornyOkraj = templateView.findViewById(R.id.tvDatum2HornyTextOkraj); // tvDatum2HornyText Okraj

		ImageView ivConfigButtonSrc = templateView.findViewById(R.id.ivConfigButtonSrc1); // config button

		TextView tvWidgetBadge = templateView.findViewById(R.id.tvWidgetBadge1);
		ImageView tvWidgetBadgeBackground = templateView.findViewById(R.id.tvWidgetBadgeBackground1);

		TextView meniny = templateView.findViewById(R.id.tvMeniny1); // tvMeniny
		TextView meninySh = templateView.findViewById(R.id.tvMeniny1Sh); // tvMeniny Sh

		TextView zajtra1 = templateView.findViewById(R.id.tvZajtra1); // tvZajtra
		TextView zajtra2 = templateView.findViewById(R.id.tvZajtra2); // tvZajtra
		TextView zajtra1Sh = templateView.findViewById(R.id.tvZajtra1Sh); // tvZajtra Sh
		TextView zajtra2Sh = templateView.findViewById(R.id.tvZajtra2Sh); // tvZajtra Sh

		TextView sumar = templateView.findViewById(R.id.tvSumar1); // tvSumar
		TextView sumarSh = templateView.findViewById(R.id.tvSumar1Sh); // tvSumar Sh

		TextView kalendarID = templateView.findViewById(R.id.tvKalendarID1); // tvKalendarID
		TextView kalendarIDSh = templateView.findViewById(R.id.tvKalendarID1Sh); // tvKalendarID Sh

		RelativeLayout thisWDatum = templateView.findViewById(R.id.rlWDatumJednoduchy1); // taky maly datum
		RelativeLayout thisWDatumLn = templateView.findViewById(R.id.rlWDatumVysoky1); // taky velky datum
		RelativeLayout thisPapier = templateView.findViewById(R.id.rlWBezDatumu1); // papier pre nastavenie Bez Datumu
		RelativeLayout thisDatum2 = templateView.findViewById(R.id.rlWObidvaDatumy1); // datum2
		RelativeLayout thisWidgetBadge = templateView.findViewById(R.id.rlWWidgetBadge); // widgetBadge
		RelativeLayout thismeniny = templateView.findViewById(R.id.rlWMeniny); // meniny
		RelativeLayout thiszajtra = templateView.findViewById(R.id.rlWZajtra); // zajtra
		RelativeLayout thissumar = templateView.findViewById(R.id.rlWSumar); // sumar
		RelativeLayout thisKalendarID = templateView.findViewById(R.id.rlWKalendarID); // kalendarID

		// The default locale supplies the month and weekday names for the localized date formats
		// below.
		Locale loc = Locale.getDefault();    //getting locale value

		// The user's primary calendar setting is shown as the calendar ID text in the preview.
		String primaryCallendar = PreferencesFragment.primaryCalendar;

		Calendar cal = Calendar.getInstance();
		Date now = cal.getTime();

		NameDays nameDays = new NameDays();

		//==== Format a velkost datumu
		//-----------------------------------------------------------------------------------------------------------------
		try {
			if(zobrazitDatum)
			{
				// Example: a style string "SC" gives a shadowed date in uppercase, while "" gives
				// the plain view with the text unchanged.
				boolean sh0 = stylDatumu.indexOf("S") > -1; // sh 0=bez, 1=s tienom

				// Values below 100 index NameDayData.dateFormats and produce one line. Values from
				// 100 upward produce a large day with text above and below it: up to 101 this is
				// day, month name and weekday; above 101 it is "d.M.", year and weekday.
				if (formatDatumu < 100) {
					// formatDatumu jednoduchy format
					SimpleDateFormat showJedenRiadokFormated = new SimpleDateFormat(NameDayData.dateFormats[formatDatumu], loc);
					String showJedenRiadok = showJedenRiadokFormated.format(now);

					// The style is applied before the optional uppercase, so the "C" flag also
					// uppercases whatever styleText returned.
					showJedenRiadok = NameDayData.styleText(showJedenRiadok, stylDatumu);
					// ak uzivatel nastavil stylDatumu "C (uppercase)", tak to aj dam na upper, inac nechavam
					if (stylDatumu.contains("C")) showJedenRiadok = showJedenRiadok.toUpperCase();

					// Html.fromHtml interprets any HTML tags in the formatted text before it
					// reaches the TextView.
					datum1.setText(Html.fromHtml(showJedenRiadok));
					datum1Sh.setText(Html.fromHtml(showJedenRiadok));

					datum1.setTextColor(farbaDatumu);
					datum1Sh.setTextColor(farbaDatumu);

					datum1.setTextSize(Integer.parseInt(velkostDatumu) * scaleFactor);
					datum1Sh.setTextSize(Integer.parseInt(velkostDatumu) * scaleFactor);

					if (sh0) {
						datum1Sh.setVisibility(View.VISIBLE);
						datum1.setVisibility(View.GONE);
					} else {
						datum1Sh.setVisibility(View.GONE);
						datum1.setVisibility(View.VISIBLE);
					}

					// Only one of the two date containers is visible: the single-line one here,
					// the tall one in the multi-line branch.
					thisWDatum.setVisibility(View.VISIBLE);
					thisWDatumLn.setVisibility(View.GONE);

				} else {
					// formatDatumu viac riadkov veci

					String showDen = "";
					String showHornyTxt = "";
					String showDolnyTxt = "";

					if(formatDatumu <= 101) {
						// These SimpleDateFormat calls without a locale use the default locale,
						// like the explicit loc.
						showDen =  new SimpleDateFormat("d").format(now);
						showHornyTxt = (new SimpleDateFormat("LLLL", loc).format(now));
						showDolnyTxt =  (new SimpleDateFormat("EEEE", loc)).format(now);
					} else {
						// formatDatumu > 101
						showDen =  new SimpleDateFormat("d.M.").format(now);
						showHornyTxt = (new SimpleDateFormat("yyyy", loc).format(now));
						showDolnyTxt =  (new SimpleDateFormat("EEEE", loc)).format(now);
					}

					// uppercase pre dni a mesiace pre format 101,103
					if (formatDatumu == 101 || formatDatumu == 103) {
						showHornyTxt = showHornyTxt.toUpperCase();
						showDolnyTxt = showDolnyTxt.toUpperCase();
					}


					showDen = NameDayData.styleText(showDen, stylDatumu);
					showHornyTxt = NameDayData.styleText(showHornyTxt, stylDatumu);
					showDolnyTxt = NameDayData.styleText(showDolnyTxt, stylDatumu);

					datum2Den.setText(Html.fromHtml(showDen));
					datum2DenSh.setText(Html.fromHtml(showDen));

					datum2Horny.setText(Html.fromHtml(showHornyTxt));
					datum2HornySh.setText(Html.fromHtml(showHornyTxt));

					datum2Dolny.setText(Html.fromHtml(showDolnyTxt));
					datum2DolnySh.setText(Html.fromHtml(showDolnyTxt));

					datum2Den.setTextColor(farbaDatumu);
					datum2DenSh.setTextColor(farbaDatumu);

					datum2Horny.setTextColor(farbaDatumu);
					datum2HornySh.setTextColor(farbaDatumu);

					datum2Dolny.setTextColor(farbaDatumu);
					datum2DolnySh.setTextColor(farbaDatumu);


					// The day number is twice the configured size; for size "13" and scale 1 it
					// becomes 26.
					datum2Den.setTextSize(2 * Integer.parseInt(velkostDatumu) * scaleFactor);
					datum2DenSh.setTextSize(2 * Integer.parseInt(velkostDatumu) * scaleFactor);

					// The integer arithmetic runs before the float multiply: 3*13 = 39, 39/4 = 9,
					// then times scaleFactor, so size "13" gives 9, not 9.75.
					datum2Horny.setTextSize(3 * Integer.parseInt(velkostDatumu) / 4 * scaleFactor);
					datum2HornySh.setTextSize(3 * Integer.parseInt(velkostDatumu) / 4 * scaleFactor);

					datum2Dolny.setTextSize(3 * Integer.parseInt(velkostDatumu) / 4 * scaleFactor);
					datum2DolnySh.setTextSize(3 * Integer.parseInt(velkostDatumu) / 4 * scaleFactor);

					// The spacer view above the upper text gets a quarter of the size, 13/4 = 3
					// for the default.
					datum2HornyOkraj.setTextSize(Integer.parseInt(velkostDatumu) / 4 * scaleFactor); // tvDatum2HornyTextOkraj

					if (sh0) {
						datum2DenSh.setVisibility(View.VISIBLE);
						datum2HornySh.setVisibility(View.VISIBLE);
						datum2DolnySh.setVisibility(View.VISIBLE);
						datum2Den.setVisibility(View.GONE);
						datum2Horny.setVisibility(View.GONE);
						datum2Dolny.setVisibility(View.GONE);
					} else {
						datum2DenSh.setVisibility(View.GONE);
						datum2HornySh.setVisibility(View.GONE);
						datum2DolnySh.setVisibility(View.GONE);
						datum2Den.setVisibility(View.VISIBLE);
						datum2Horny.setVisibility(View.VISIBLE);
						datum2Dolny.setVisibility(View.VISIBLE);
					}

					thisWDatum.setVisibility(View.GONE);
					thisWDatumLn.setVisibility(View.VISIBLE);
				}

				// The section's margin string (default "5,2,0,0", four comma-separated numbers) is
				// passed with the date container's id; the same call pattern is used for every
				// block below.
				NameDayData.applyViewTextSizes(context, R.id.rlWObidvaDatumy, okrajeDatum, templateView);

				thisDatum2.setVisibility(View.VISIBLE);
			}
			else
			{
				// nezobrazit datum
				thisDatum2.setVisibility(View.GONE);
			}
		} catch (Throwable ignored) {
		}

		// okraje config buttonu
		NameDayData.applyViewTextSizes(context, R.id.rlWConfigButton, okrajeConfigButton, templateView);

		// Farba configButton
		ivConfigButtonSrc.setColorFilter(null);
		// Clearing first and then setting the colour tints the config icon with farbaConfig;
		// setColorFilter(int) uses SRC_ATOP blending.
		ivConfigButtonSrc.setColorFilter(farbaConfig);

		// widgetBadge
		try {
			if (zobrazitBadge) {
				// The preview has no real count, so the badge shows "?" on a background tinted
				// with the shared badgeColor.
				tvWidgetBadge.setText("?");
				tvWidgetBadgeBackground.setColorFilter(badgeColor);
				NameDayData.applyViewTextSizes(context, R.id.rlWWidgetBadge, okrajeWidgetBadge, templateView);
				thisWidgetBadge.setVisibility(View.VISIBLE);
			} else {
				thisWidgetBadge.setVisibility(View.GONE);
			}
		} catch (Throwable ignored) {
		}

		// rlWMeniny
		//--- Naplnim meniny do textview -------------------------------
		//----------------------------------------
		try {
			if(zobrazitMeniny)
			{
				boolean sh0 = stylMien.indexOf("S") > -1; // sh 0=bez, 1=s tienom

				// Looks up today's names using the key list in NameDayData.
				String mena = nameDays.findNames(nameDays.todayMonthDay(), NameDayData.nameDayKeys);

				mena = NameDayData.styleText(mena, stylMien);
				// ak uzivatel nastavil stylMien "C (uppercase)", tak to aj dam na upper, inac nechavam
				if (stylMien.contains("C")) mena = mena.toUpperCase();


				//--------------------------------------------------------------------------
				meniny.setText(Html.fromHtml(mena));
				meninySh.setText(Html.fromHtml(mena));

				meniny.setTextSize(Integer.parseInt(velkostMien) * scaleFactor);
				meninySh.setTextSize(Integer.parseInt(velkostMien) * scaleFactor);

				// A fixed line count from the rows setting; a non-numeric value throws here and
				// skips the rest of this block.
				meniny.setLines(Integer.parseInt(pocetRiadkov));
				meninySh.setLines(Integer.parseInt(pocetRiadkov));

				meniny.setTextColor(farbaMien);
				meninySh.setTextColor(farbaMien);

				if (sh0) {
					meninySh.setVisibility(View.VISIBLE);
					meniny.setVisibility(View.GONE);
				} else {
					meninySh.setVisibility(View.GONE);
					meniny.setVisibility(View.VISIBLE);
				}

				NameDayData.applyViewTextSizes(context, R.id.rlWMeniny, okrajeMeniny, templateView);

				thismeniny.setVisibility(View.VISIBLE);

			} else {
				thismeniny.setVisibility(View.GONE);
			}
		} catch (Throwable ignored) {
		}


		//=== Nacitam data pre ZAJTRA ---------------------------------------
		try {
			if(zobrazitZoznam)
			{
				// Builds the upcoming-days list for today: the number of entries, whether dates
				// and event counts are shown, and whether the names block is hidden.
				String buildResult = NameDayData.buildPreview(nameDays.todayMonthDay(), Integer.parseInt(pocetMien), zobrazitDatumZoznamu, pocetUdalosti, !zobrazitMeniny);

				buildResult = NameDayData.styleText(buildResult, stylZoznamu);
				// Html.fromHtml ignores plain newlines, so they are turned into <br /> before
				// rendering.
				buildResult = buildResult.replaceAll("\n","<br />"); // <br /> mame v html; n nie!

				boolean sh0 = stylZoznamu.indexOf("S") > -1; // sh 0=bez, 1=s tienom
				// ak uzivatel nastavil stylZoznamu "C (uppercase)", tak to aj dam na upper, inac nechavam
				if (stylZoznamu.contains("C")) buildResult = buildResult.toUpperCase();

				thiszajtra.setVisibility(View.VISIBLE);

				zajtra1.setText(Html.fromHtml(buildResult));
				zajtra1Sh.setText(Html.fromHtml(buildResult));

				zajtra2.setText(Html.fromHtml(buildResult));
				zajtra2Sh.setText(Html.fromHtml(buildResult));

				zajtra1.setTextSize(Integer.parseInt(velkostZoznamu) * scaleFactor);
				zajtra1Sh.setTextSize(Integer.parseInt(velkostZoznamu) * scaleFactor);
				zajtra2.setTextSize(Integer.parseInt(velkostZoznamu) * scaleFactor);
				zajtra2Sh.setTextSize(Integer.parseInt(velkostZoznamu) * scaleFactor);

				zajtra1.setTextColor(farbaZoznamu);
				zajtra1Sh.setTextColor(farbaZoznamu);
				zajtra2.setTextColor(farbaZoznamu);
				zajtra2Sh.setTextColor(farbaZoznamu);


				// Two view pairs handle alignment: left-aligned uses the "2" pair and the other
				// case uses the "1" pair; combined with the shadow flag, exactly one of the four
				// views is visible.
				if(zarovnatVlavo)
				{
					if (sh0) {
						zajtra1.setVisibility(View.GONE);
						zajtra2.setVisibility(View.GONE);

						zajtra1Sh.setVisibility(View.GONE);
						zajtra2Sh.setVisibility(View.VISIBLE);
					}
					else
					{
						zajtra1.setVisibility(View.GONE);
						zajtra2.setVisibility(View.VISIBLE);

						zajtra1Sh.setVisibility(View.GONE);
						zajtra2Sh.setVisibility(View.GONE);
					}
				}
				else
				{
					if (sh0) {
						zajtra1.setVisibility(View.GONE);
						zajtra2.setVisibility(View.GONE);

						zajtra1Sh.setVisibility(View.VISIBLE);
						zajtra2Sh.setVisibility(View.GONE);
					}
					else
					{
						zajtra1.setVisibility(View.VISIBLE);
						zajtra2.setVisibility(View.GONE);

						zajtra1Sh.setVisibility(View.GONE);
						zajtra2Sh.setVisibility(View.GONE);
					}
				}

				NameDayData.applyViewTextSizes(context, R.id.rlWZajtra, okrajeZoznam, templateView);

			}
			else
			{
				thiszajtra.setVisibility(View.GONE);
			}
		} catch(Throwable ignored) {
		}

		// rlWSumar - v template
		////////////////////////////////////////
		try {
			if (zobrazitSumar)
			{
				boolean sh0 = stylSumaru.indexOf("S") > -1; // sh 0=bez, 1=s tienom

				thissumar.setVisibility(View.VISIBLE);

				sumar.setTextColor(farbaSumu);
				sumarSh.setTextColor(farbaSumu);

				sumar.setTextSize(Integer.parseInt(velkostSumaru) * scaleFactor);
				sumarSh.setTextSize(Integer.parseInt(velkostSumaru) * scaleFactor);

				NameDayData.applyViewTextSizes(context, R.id.rlWSumar, okrajeSumar, templateView);

				// Example: the default text "men $M, nar $N, iné $I" becomes "men ?, nar ?, iné
				// ?".
				String sumText = textSumaru;
				sumText = sumText.replace("$M", "?");
				sumText = sumText.replace("$N", "?");
				sumText = sumText.replace("$I", "?");

				sumText = NameDayData.styleText(sumText, stylSumaru);
				// ak uzivatel nastavil stylSumaru "C (uppercase)", tak to aj dam na upper, inac nechavam
				if (stylSumaru.contains("C")) sumText = sumText.toUpperCase();


				sumar.setText(Html.fromHtml(sumText));
				sumarSh.setText(Html.fromHtml(sumText));

				if (sh0) {
					sumar.setVisibility(View.GONE);
					sumarSh.setVisibility(View.VISIBLE);
				} else {
					sumar.setVisibility(View.VISIBLE);
					sumarSh.setVisibility(View.GONE);
				}
			}
			else
			{
				thissumar.setVisibility(View.GONE);
			}
		} catch (Throwable ignored) {
		}

		// Kalendar ID
		try {

			if (zobrazitKalendarID) {
				String showKalendarID = NameDayData.styleText(primaryCallendar, stylKalendarID);

				// Unlike the other blocks, the calendar ID is lowercased unless the style contains
				// "C", so it is never uppercased here.
				if (!stylKalendarID.contains("C")) showKalendarID = showKalendarID.toLowerCase();

				boolean sh0 = stylKalendarID.indexOf("S") > -1; // sh 0=bez, 1=s tienom

				kalendarID.setText(Html.fromHtml(showKalendarID));
				kalendarIDSh.setText(Html.fromHtml(showKalendarID));

				kalendarID.setTextSize(Integer.parseInt(velkostKalendarID) * scaleFactor);
				kalendarIDSh.setTextSize(Integer.parseInt(velkostKalendarID) * scaleFactor);

				kalendarID.setTextColor(farbaKalendarID);
				kalendarIDSh.setTextColor(farbaKalendarID);

				if (sh0) {
					kalendarID.setVisibility(View.GONE);
					kalendarIDSh.setVisibility(View.VISIBLE);
				} else {
					kalendarID.setVisibility(View.VISIBLE);
					kalendarIDSh.setVisibility(View.GONE);
				}

				NameDayData.applyViewTextSizes(context, R.id.rlWKalendarID, okrajeKalendarID, templateView);
				thisKalendarID.setVisibility(View.VISIBLE);
			} else {
				thisKalendarID.setVisibility(View.GONE);

			}

		} catch (Throwable ignored) {
		}

		// pozadie widgetu
		try {

			// A non-numeric type throws and skips the whole background block, including the tint
			// and the alpha.
			int typPozadiaNum = Integer.parseInt(typPozadia);

			switch (typPozadiaNum) {
				// Type 0 is a custom picture; types 1, 2, 4 and 5 select fixed rounded drawables;
				// 3 and every other number fall to background_round_5.
				case 0: // vlastny obrazok
					if (!obrazokPozadia.equals("")) {
						try {
							Bitmap teImage = null;

							// With the current settings the picture is the bkg_image.png that
							// saveBackgroundImage wrote into the app's files directory; a template
							// loads its own stored background instead.
							if(userTemplateName.equals("")) // aktualne nastavenia - obrazok je ulozeny v subore aplikacie
							{
								String path = context.getFilesDir().toString() + "/bkg_image.png";

								if(!FileUtils.fileExists(path)) {
									// default pozadie ak neviem ziskat obrazok
									backgroundImage.setImageResource(R.drawable.background_round_5);
									// This break leaves the switch from inside the try, skipping
									// setImageBitmap but still running the tint and alpha code
									// below.
									break;
								}

								teImage = BitmapFactory.decodeFile(context.getFilesDir().toString() + "/bkg_image.png");

								// If decoding fails, the image view keeps whatever drawable it
								// already had.
								if(teImage == null) {
									break;
								}

							}
							else
							{
								teImage = TemplateStore.loadBackground(context, "PROTRANSPARENT", userTemplateName, preview);
								if(teImage == null) {
									break;
								}
							}

							backgroundImage.setImageBitmap(teImage);
						}
						catch (Exception e){
							backgroundImage.setImageResource(R.drawable.background_round_5);
						}
					}
					else
					{
						backgroundImage.setImageResource(R.drawable.background_round_5);
					}
					break;
				case 1: // level1
					backgroundImage.setImageResource(R.drawable.background_round_0);
					break;

				case 2: // level2
					backgroundImage.setImageResource(R.drawable.background_round_3);
					break;

				case 4: // level4
					backgroundImage.setImageResource(R.drawable.background_round_7);
					break;

				case 5: // level5
					backgroundImage.setImageResource(R.drawable.background_round_9);
					break;

				case 3: // level3
				default:
					backgroundImage.setImageResource(R.drawable.background_round_5);
					break;

			}

			// clears a color filter that was set by setColorFilter(ColorFilter).
			backgroundImage.setColorFilter(null);
			// Only the drawable types are tinted, with the colour stripped of its alpha, so a
			// custom picture keeps its own colours; the alpha is applied separately below.
			if (typPozadiaNum > 0) {
				backgroundImage.setColorFilter(NameDayData.stripAlpha(farbaPozadia));
			}
			// a potom opacity
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// The alpha byte of the background colour becomes the image opacity for every
				// type; for example 0x80484848 gives 128.
				backgroundImage.setImageAlpha(Color.alpha(farbaPozadia));
			} else {
				backgroundImage.setAlpha(Color.alpha(farbaPozadia));
			}


		}
		catch (Throwable ignored)
		{

		}

		try {
			// The widget-wide margins are applied last, after every block has been set up.
			NameDayData.applyViewTextSizes(context, R.id.rlWWidget, okrajeWidget, templateView);
		} catch (Throwable ignored) {
		}
	}

	// init a populate vlastneho preview widgetu; podla orientacie -> najskor Normal
	public void initPreviewSize() {

		// zmenim hlavicku, podla orientacie
		// initniem rovno velkost aj preview podla ulozenych preferencii

		DisplayMetrics dm = new DisplayMetrics();
		// The display height is needed to derive maxHeight below.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The draft starts from the size saved for the current orientation when both values are
		// positive; otherwise it starts from the default dimension resources.
		if (!TransparentWidgetPrefsFragment.showLandscape) {
			// Normal
			orientationText.setText(getResources().getString(R.string.activity_pref_widget_vzhlad_orientacia_navysku));

			// ak mam ulozene rozmery
			if (TransparentWidgetPrefsFragment.previewWidthPx > 0 && TransparentWidgetPrefsFragment.previewHeightPx > 0) {
				previewWidth = TransparentWidgetPrefsFragment.previewWidthPx;
				previewHeight = TransparentWidgetPrefsFragment.previewHeightPx;
			} else {
				previewWidth = (int) getResources().getDimension(R.dimen.widget_vzhlad_2xn_sirka);
				previewHeight = (int) getResources().getDimension(R.dimen.widget_vzhlad_2xn_vyska);

			}

		} else {
			// Landscape
			orientationText.setText(getResources().getString(R.string.activity_pref_widget_vzhlad_orientacia_nasirku));
			// ak mam ulozene rozmery
			if (TransparentWidgetPrefsFragment.previewWidthLandscapePx > 0 && TransparentWidgetPrefsFragment.previewHeightLandscapePx > 0) {
				previewWidth = TransparentWidgetPrefsFragment.previewWidthLandscapePx;
				previewHeight = TransparentWidgetPrefsFragment.previewHeightLandscapePx;
			} else {
				previewWidth = (int) getResources().getDimension(R.dimen.widget_vzhlad_mxn_sirka);
				previewHeight = (int) getResources().getDimension(R.dimen.widget_vzhlad_2xn_vyska);

			}
		}

		// min a max rozmery
		minWidth = (int) getResources().getDimension(R.dimen.widget_vzhlad_mxn_minsirka);
		minHeight = (int) getResources().getDimension(R.dimen.widget_vzhlad_mxn_minvyska);

		if (!TransparentWidgetPrefsFragment.showLandscape) {
			// Normal
			maxWidth = (int) getResources().getDimension(R.dimen.widget_vzhlad_2xn_maxsirka);
		} else {
			maxWidth = (int) getResources().getDimension(R.dimen.widget_vzhlad_2xn_maxsirka_nasirku);
		}

		// maxHeight is half of the display height minus a correction dimension; for example a 1920
		// px display with a 100 px correction gives 910.
		maxHeight = (dm.heightPixels - (int)getResources().getDimension(R.dimen.widget_vzhlad_2xn_vyskakorekcia)) / 2;
		// The maxima are set before updatePreviewLabels, because setProgress clamps to the current
		// max and would cut a new draft value down to the old bound.
		widthSeekBar.setMax(maxWidth);
		heightSeekBar.setMax(maxHeight);

		updatePreviewLabels();
	}


	// nastavi seekbary, rozmer nahladu a napisy "Sirka" a "Vyska"
	public void updatePreviewLabels()
	{
		// Progress set from code does not change the draft, because the seekbar listeners act only
		// while isTracking is true.
		widthSeekBar.setProgress(previewWidth);
		heightSeekBar.setProgress(previewHeight);

		// The preview container follows the draft size immediately, so the user sees the result
		// while adjusting it.
		previewLayout.getLayoutParams().width = previewWidth;
		previewLayout.getLayoutParams().height = previewHeight;

		// The labels show the draft in raw pixels, not in dp.
		widthText.setText(getResources().getString(R.string.activity_pref_widget_vzhlad_sirka_nahladu) + " " + previewWidth + " px");
		heightText.setText(getResources().getString(R.string.activity_pref_widget_vzhlad_vyska_nahladu) + " " + previewHeight + " px");

	}

	// nastavi rozmer preview layoutu
	public void setPreviewSize(int newWidth, int newHeight)
	{
		// Changes only the container's layout params; the draft fields and saved preferences stay
		// as they are.
		previewLayout.getLayoutParams().width = newWidth;
		previewLayout.getLayoutParams().height = newHeight;
	}

	// prida vnutro widgetu do previewLayoutu
	public void inflatePreview() {

		// Uses the portrait or landscape widget layout according to showLandscape and sizes the
		// container from the saved size, which is 0 when nothing has been saved.
		if(previewLayout != null)
		{

			// naplnim preview layout with the widget
			LayoutInflater inflater = getLayoutInflater();
			View mView;

			int layoutWidth;
			int layoutHeight;

			if(!TransparentWidgetPrefsFragment.showLandscape) {
				mView = inflater.inflate(R.layout.meninyamena_appwidget_pro_transparent_new, null);

				layoutWidth = TransparentWidgetPrefsFragment.previewWidthPx;
				layoutHeight = TransparentWidgetPrefsFragment.previewHeightPx;

			} else {
				mView = inflater.inflate(R.layout.meninyamena_appwidget_pro_transparent_landscape_new, null);

				layoutWidth = TransparentWidgetPrefsFragment.previewWidthLandscapePx;
				layoutHeight = TransparentWidgetPrefsFragment.previewHeightLandscapePx;

			}

			setPreviewSize(layoutWidth, layoutHeight);

			// MATCH_PARENT lets the inflated widget fill the container, so resizing the container
			// resizes the preview.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

			// remove widget and then re-add it
			previewLayout.removeAllViews();
			previewLayout.addView(mView, lp);

			// render text values to template

			renderPreview(this, previewLayout, "", true);

		}
	}

	/**
	 * The result comes back to onActivityResult under request code 400, which sends the picked
	 * image to cropping.
	 */
	public void startGalleryPick() {
		Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		galleryIntent.setType("image/*");
		startActivityForResult(galleryIntent, 400);
	}

   /**
    * Returns the remembered folder only if it lies under the external storage root and still
    * exists as a directory; otherwise it returns the root.
    */
   String lastFolderPath() {
   	String returningValue = "";

		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		String lastPath = prefs.getString("zobrazeny_folder", Environment.getExternalStorageDirectory().getPath());

		// ak cesta patri prioritnemu adresaru
		if (lastPath.startsWith(Environment.getExternalStorageDirectory().getPath())) {
			File file = new File(lastPath);

			// a adresar existuje:
			if (file.exists() && file.isDirectory()) {
					returningValue = lastPath;
				}

		}

		if (returningValue.equals("")) returningValue = Environment.getExternalStorageDirectory().getPath();

   	return returningValue;
	}

	/**
	 * Keeps everything up to and including the last "/": "/storage/emulated/0/Pictures/a.jpg" is
	 * stored as "/storage/emulated/0/Pictures/". Null, empty and out-of-root paths are not saved.
	 */
	void rememberFolder(String lastPath) {
		if ((lastPath != null) && (!lastPath.equals(""))) {
			String lastFolder = lastPath.substring(0, lastPath.lastIndexOf("/") + 1);
			if (lastFolder.startsWith(Environment.getExternalStorageDirectory().getPath())) {
				SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor preferencesEditor = prefs.edit();
				preferencesEditor.putString("zobrazeny_folder", lastFolder);
				preferencesEditor.commit();
			}
		}
	}

	/*
	* Load picture from file picker for background
	*/
	public void startFilePicker() {
		// Configures FilePickerActivity through string extras: a single file, no folder creation,
		// mode 0, only .jpg and .png, starting in the last folder used; the result returns under
		// request code 300.
		Intent filePicker = new Intent(this, FilePickerActivity.class);
		filePicker.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
		filePicker.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
		filePicker.putExtra("nononsense.intent.MODE", 0);
		filePicker.putExtra("nononsense.intent.EXTENSIONS", ".jpg,.png");
		filePicker.putExtra("nononsense.intent.START_PATH", lastFolderPath());

		startActivityForResult(filePicker, 300);
	}

	/*
	* Process data returned from dialog activities
	*/
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returningIntent) {
		//=================================================================
		// [OK] Delete
		if (requestCode == 221 && resultCode == RESULT_OK && returningIntent != null) {
			// Codes 221 and 220 are the delete and apply requests sent to SablonyVyberActivity;
			// the chosen name comes back in "vybrana_sablona_meno", and an empty name is ignored.
			String templateName = returningIntent.getStringExtra("vybrana_sablona_meno");
			if (!templateName.equals("")) confirmDeleteTemplate(templateName);
		}
		// [OK] Apply
		else if (requestCode == 220 && resultCode == RESULT_OK && returningIntent != null) {
			String templateName = returningIntent.getStringExtra("vybrana_sablona_meno");
			if (!templateName.equals("")) confirmLoadTemplate(templateName);
		}
		/*
   file picker
    */
		else if (requestCode == 300 && resultCode == RESULT_OK && returningIntent != null) {
			// The multi-select branch runs only if the returned intent reports ALLOW_MULTIPLE; it
			// then starts a crop for each URI, and with the single-file request above, the else
			// branch below is the one normally taken.
			if (returningIntent.getBooleanExtra("android.intent.extra.ALLOW_MULTIPLE", false)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					ClipData clipData = returningIntent.getClipData();
					if (clipData != null) {
						for (int i = 0; i < clipData.getItemCount(); i++) {
							Uri uri = clipData.getItemAt(i).getUri();
							startBackgroundCrop(uri);
							rememberFolder(NameDayData.uriToPath(uri));
						}
					}
				} else {
					ArrayList<String> paths = returningIntent.getStringArrayListExtra("nononsense.intent.PATHS");
					if (paths != null) {
						for (String path: paths) {
							Uri uri = Uri.parse(path);
							startBackgroundCrop(uri);
							rememberFolder(NameDayData.uriToPath(uri));
						}
					}
				}
			} else {
				// The picked file's URI goes to cropping, and its folder becomes the start path
				// for the next file pick.
				Uri uri = returningIntent.getData();
				startBackgroundCrop(uri);
				rememberFolder(NameDayData.uriToPath(uri));
			}

		// galeria
		} else if (requestCode == 400 && resultCode == RESULT_OK && returningIntent != null) {

			try {

				// The gallery URI is sent straight to cropping; no folder is remembered here.
				Uri imageUri = returningIntent.getData();
				startBackgroundCrop(imageUri);

			} catch (Throwable ignored) {

			}

	} else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
		// vysledok orezania obrazku
		CropImageView.CropResult result = CropImage.getActivityResult(returningIntent);

		// On success the cropped image's path, not the originally picked URI, is scaled and saved
		// as the widget background.
		if (resultCode == RESULT_OK) {
			Uri imageUri = result.getUri();

			String imagePath = NameDayData.uriToPath(imageUri);

			saveBackgroundImage(this, imagePath);
		} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
			Toast.makeText(PrefWidgetProTransparentActivity.this, result.getError().getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}

	}

	}

	// ak bola aktivita spustena konfiguraciou widgetu, vratim vysledok a poslem widgetu refresh
	public void sendWidgetRefresh()
	{
		// Applies only when the home screen started this activity to configure a widget; the
		// result returns the widget id from the extras, or 0 if it is missing.
		if (actionAppWidgetConfigure.equals(getIntent().getAction())) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				setResult(RESULT_OK, resultValue);

				// The explicit broadcast to the provider asks it to redraw with the new settings.
				// It can fire several times per visit, because back, home and onStop all call this
				// method.
				Intent intent = new Intent(this, MeninyAMenaAppWidgetProTransparentProvider.class);
				intent.setAction("android.appwidget.action.REFRESH");

				sendBroadcast(intent);

			}
		}
	}

	@Override
	public void onBackPressed() {
		// Runs before super.onBackPressed so the result is set before the activity finishes.
		sendWidgetRefresh();
		super.onBackPressed();
	}

	/**
	 * Scales the image at source to fit the first placed transparent widget and writes it to
	 * output. It returns false, leaving output untouched, when no such widget exists, when the
	 * image can't be decoded, or when the widget's minimum height is 0 or unreadable.
	 */
	public boolean scaleAndSaveImage(Context context, String source, String output) {

		boolean success = false;

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MeninyAMenaAppWidgetProTransparentProvider.class));

		if (allWidgetIds.length == 0) {
			Toast.makeText(PrefWidgetProTransparentActivity.this, R.string.pref_widget_najskor_umiestnite_widget, Toast.LENGTH_SHORT).show();
			return success;
		}

		// Only the first placed widget's size is used, even if several widgets exist.
		int appWidgetId = allWidgetIds[0];

		Bitmap thePicture = BitmapFactory.decodeFile(source);

		if (thePicture != null) {

			int widthDp = 0;
			int heightDp = 0;

			try {
				Bundle options2 = appWidgetManager.getAppWidgetOptions(appWidgetId);
				widthDp = options2.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
				heightDp =  options2.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
			}
			catch (Throwable ignored) {

			}

			// The target height is twice the widget height converted by scaleByXdpi, capped at
			// 1280. Example: if 110 dp converts to 330 px, the target is 660; a 2000x1500 picture
			// gives ratio 0.44 and is scaled to 880x660.
			if(heightDp > 0)
			{
				Double pvh = 1.0 * 2.0;  // 2 x vyska widgetu

				pvh = 1.0 * NameDayData.scaleByXdpi(context, heightDp) * pvh;
				if (pvh > 1280) pvh = (double)1280;

				double ratio = pvh / (1.0 * thePicture.getHeight());

				int scaledHeight = pvh.intValue();
				int scaledwidth = (int) Math.round(thePicture.getWidth() * ratio);

				// A picture that is already no taller than the target keeps its own size, so
				// images are never scaled up.
				if (scaledHeight >= thePicture.getHeight()) {
					scaledwidth = thePicture.getWidth();
					scaledHeight = thePicture.getHeight();
				}

				Bitmap b2 = Bitmap.createScaledBitmap(thePicture, scaledwidth, scaledHeight, true);

				File file1 = new File(output);
				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(file1);
					// The data is JPEG at quality 70 even though the file name ends in .png;
					// BitmapFactory.decodeFile identifies the format from the content.
					b2.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
					fOut.flush();
					fOut.close();
					success = true;
				} catch (IOException ignored) {
				} finally {
					if (fOut != null) {
						try {
							fOut.close();
						} catch (IOException ignored) {
						}
					}
				}

				// ak je pozadie takmer priehladne, zvysim jeho nepriehladnost
				if (Color.alpha(TransparentWidgetPrefsFragment.backgroundColor) < 25) {
					int finalColor = NameDayData.withAlpha(TransparentWidgetPrefsFragment.backgroundColor, 200);

					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor preferencesEditor = settings.edit();
					preferencesEditor.putInt("protransparent_farba_pozadia_int", finalColor);
					TransparentWidgetPrefsFragment.backgroundType = TransparentWidgetPrefsFragment.reservedSetting;
					preferencesEditor.putString("protransparent_typ_pozadia", TransparentWidgetPrefsFragment.reservedSetting);
					preferencesEditor.commit();
				}
			}
		}

		return success;
	}

	// ulozenie vybraneho obrazku pre pozadie
	public void saveBackgroundImage(Context context, String path) {

		// Scaling and writing bkg_image.png must succeed before the preferences are changed; on
		// failure only a toast appears.
		boolean success = scaleAndSaveImage(context, path, context.getFilesDir().toString() + "/bkg_image.png");

		if (success) {
			// zapisem do nastaveni obrazok_pozadia
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor preferencesEditor = settings.edit();
			// The stored path comes from backgroundUri, the URI picked before cropping, while the
			// file written above holds the cropped and scaled picture.
			preferencesEditor.putString("protransparent_obrazok_pozadia", NameDayData.uriToPath(backgroundUri));
			TransparentWidgetPrefsFragment.backgroundImage = NameDayData.uriToPath(backgroundUri);
			preferencesEditor.commit();
			settingsFragment.updateSummaries();

			// ak nie je typ pozadia vlastny obrazok, opytam sa, ci ho nastavit
			if(!TransparentWidgetPrefsFragment.backgroundType.equals(TransparentWidgetPrefsFragment.reservedSetting)) {
				AlertDialog.Builder alert = new AlertDialog.Builder(PrefWidgetProTransparentActivity.this, MainActivity.dialogThemeRes);
				alert.setMessage(getString(R.string.pref_widget_protransparent_obrazok_nieje_vybrany));

				// Add the buttons
				alert.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// For YES
						SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PrefWidgetProTransparentActivity.this);
						SharedPreferences.Editor preferencesEditor = settings.edit();
						// Yes writes the custom-image type to the preferences and to the
						// fragment's static field, then refreshes the summaries.
						preferencesEditor.putString("protransparent_typ_pozadia", TransparentWidgetPrefsFragment.reservedSetting);
						TransparentWidgetPrefsFragment.backgroundType = TransparentWidgetPrefsFragment.reservedSetting;
						preferencesEditor.commit();
						settingsFragment.updateSummaries();


					}
				});
				alert.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// For NO
						// * robi sa ako cancel

					}
				});

				AlertDialog dialog = alert.create();


				// Show the AlertDialog
				dialog.show();

			}

		} else {
			Toast.makeText(PrefWidgetProTransparentActivity.this, R.string.pref_widget_protransparent_chyba_pri_spracovani_obrazku, Toast.LENGTH_SHORT).show();
		}

		// clear FileUtils cache
		FileUtils.clearCache(this);

	}




	/**
	 * Set by startBackgroundCrop and read later by saveBackgroundImage, so it carries the picked
	 * URI across the crop activity.
	 */
	Uri backgroundUri;

	private void startBackgroundCrop(Uri uri) {
		// spustim orezanie vybraneho obrazku
		backgroundUri = uri;
		// The crop activity's result returns under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
		CropImage.activity(uri).start(this);
	}

	// uloz pouzivatelsku nastavenu velkost widgetu (Sirka aj Vyska v px)
	public void savePreviewSize(int sirkaw, int vyskaw) {

		// The preferences keep dp values (width through pxToDp, height through pxToDpRound), while
		// the fragment's static fields take the raw pixel values for immediate use.
		int sirka = NameDayData.pxToDp(this,sirkaw);
		int vyska = NameDayData.pxToDpRound(this,vyskaw);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor preferencesEditor = settings.edit();

		// do nastaveni ukladam hodnoty v dp

		if(!TransparentWidgetPrefsFragment.showLandscape) {
			preferencesEditor.putInt("protransparent_nahlad_widgetu_sirka_dp", sirka);
			preferencesEditor.putInt("protransparent_nahlad_widgetu_vyska_dp", vyska);

			// nastavim ho do premennych aj tu:
			TransparentWidgetPrefsFragment.previewWidthPx = sirkaw;
			TransparentWidgetPrefsFragment.previewHeightPx = vyskaw;

		}
		else
		{
			preferencesEditor.putInt("protransparent_nahlad_widgetu_sirka_dp_nasirku", sirka);
			preferencesEditor.putInt("protransparent_nahlad_widgetu_vyska_dp_nasirku", vyska);

			// nastavim ho do premennych aj tu:
			TransparentWidgetPrefsFragment.previewWidthLandscapePx = sirkaw;
			TransparentWidgetPrefsFragment.previewHeightLandscapePx = vyskaw;
		}
		preferencesEditor.commit();


	}

	/*
	* Write dialog for new template entry
	*/
	public void showNewTemplateDialog() {
		// Clears the shared name before asking, so a cancelled dialog leaves it empty.
		templateName = "";
		final AlertDialog.Builder alert = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
		alert.setTitle(getString(R.string.pref_widget_zadajte_meno_sablony));
		LayoutInflater inflater = getLayoutInflater();
		final View dialogLayout = inflater.inflate(R.layout.autocomplete_edit_text, null);
		alert.setView(dialogLayout);
		final AutoCompleteTextView nameInput = dialogLayout.findViewById(R.id.autoCompleteEditText1);

		// Add the buttons
		alert.setPositiveButton(getString(R.string.btOK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User clicked OK button
				templateName = nameInput.getText().toString().replace("*", "").replace("#", "").replace(":", "");
				if (templateName.equals(""))
				{
					Toast.makeText(PrefWidgetProTransparentActivity.this, R.string.pref_widget_nezadane_meno_sablony, Toast.LENGTH_LONG).show();
					dialog.cancel();
					showNewTemplateDialog();
				}
				else if(!TemplateStore.hasTemplate(PrefWidgetProTransparentActivity.this, "PROTRANSPARENT", templateName, false)) {
					saveTemplate(templateName);
				}
				else { // existuje
					dialog.cancel();
					confirmOverwriteTemplate(templateName);
				}
			}
		});
		alert.setNegativeButton(getString(R.string.action_zrusit), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
				dialog.cancel();
			}
		});
		alert.show();
	}

	public void saveTemplate(final String templateName) {
		// Serializes the current widget preferences. The last argument tells TemplateStore whether
		// the background type is the custom image, which decides how the background is treated
		// when saved with the template.
		String settings = TransparentWidgetPrefsFragment.dumpPreferences(this);
		int result = TemplateStore.saveTemplate(this, "PROTRANSPARENT", templateName, settings, TransparentWidgetPrefsFragment.backgroundType.equals(TransparentWidgetPrefsFragment.reservedSetting));
		Toast tText;
		// 0 means success; any other result code is appended to the error text.
		if(result == 0) {
			tText = Toast.makeText(this, R.string.pref_widget_sablona_ulozena, Toast.LENGTH_LONG);
		} else {
			tText = Toast.makeText(this, getString(R.string.pref_widget_chyba_pri_ukladani_sablony) + result, Toast.LENGTH_LONG);
		}
		tText.show();
	}

	/*
	* Confirm overwrite dialog
	*/
	public void confirmOverwriteTemplate(final String templateName) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
		alert.setMessage(getString(R.string.pref_widget_sablona_uz_existuje));

		alert.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// For YES
				TemplateStore.deleteTemplate(PrefWidgetProTransparentActivity.this, "PROTRANSPARENT", templateName);
				saveTemplate(templateName);
				dialog.cancel();
			}
		});
		alert.setNegativeButton(getString(R.string.action_zrusit), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// For NO
				dialog.cancel();
				showNewTemplateDialog();
			}
		});
		alert.show();
	}

	/*
	* Delete template
	*/
		public void startDeleteTemplate() {
		String []names = TemplateStore.getTemplateNames(this, "PROTRANSPARENT", false);

		// A store whose name list is a single empty string is treated as having no user templates,
		// and the selection screen is not opened.
		boolean prv = names.length == 1;
		prv &= names[0].equals("");
		if(prv) {
			Toast.makeText(this, R.string.pref_widget_ziadna_uzivatelska_sablona_neexistuje, Toast.LENGTH_LONG).show();
			return;
		}

		Intent vyberSablony = new Intent(this, SablonyVyberActivity.class);
		vyberSablony.putExtra("typ_widgetu", "PROTRANSPARENT");
		String deleteTitle = getString(R.string.pref_widget_optionsmenu_vymazatsablonu);
		vyberSablony.putExtra("title", deleteTitle);
		vyberSablony.putExtra("request_code", 221);
		// The request code is also sent as an extra, and the chosen name returns to
		// onActivityResult under 221.
		startActivityForResult(vyberSablony, 221);

	}

	/*
	* Delete template confirm
	*/
	public void confirmDeleteTemplate(final String templateName) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
		alert.setMessage(getString(R.string.pref_widget_vymazat_sablonu_potvrdenie)+ ' ' + templateName + " ?");

		alert.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// For YES
				String warningMsg;
				// The toast reports whether TemplateStore managed to delete the template.
				if(!TemplateStore.deleteTemplate(PrefWidgetProTransparentActivity.this, "PROTRANSPARENT", templateName)) {
					warningMsg = getString(R.string.pref_widget_vymazat_sablonu_chyba_pri_mazani);
				} else {
					warningMsg = getString(R.string.pref_widget_vymazat_sablonu_oznam_vymazana);
				}
				Toast.makeText(PrefWidgetProTransparentActivity.this, warningMsg, Toast.LENGTH_LONG).show();
			}
		});
		alert.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// For NO
				// * robi sa ako cancel
			}
		});
		alert.create().show();
	}

	/*
* Load template settings
*/
	public void startLoadTemplate() {

		Intent vyberSablony = new Intent(this, SablonyVyberActivity.class);
		vyberSablony.putExtra("typ_widgetu", "PROTRANSPARENT");
		String deleteTitle = getString(R.string.pref_widget_optionsmenu_nastavitzosablony);
		vyberSablony.putExtra("title", deleteTitle);
		vyberSablony.putExtra("request_code", 220);
		// Unlike delete, no check for existing templates is made before opening the selection
		// screen; the result returns under 220.
		startActivityForResult(vyberSablony, 220);

	}

	/*
	* Confirm load template
	*/
	public void confirmLoadTemplate(final String templateName) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
		alert.setMessage(getString(R.string.pref_widget_nastavit_zosablony_potvrdenie));

		alert.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// For YES

				PreferencesFragment.writeInt(PrefWidgetProTransparentActivity.this, "protransparent_farba_badge_int", 0x00ff0000);

				String warningMsg;
				// User-entered names cannot contain "*", so the leading "*" flag passed here is
				// true only for names the store supplies itself.
				if (!TemplateStore.applyTemplate(PrefWidgetProTransparentActivity.this, "PROTRANSPARENT", templateName, templateName.startsWith("*"))) {
					warningMsg = getString(R.string.pref_widget_nastavit_zosablony_chyba);
				} else {
					warningMsg = getString(R.string.pref_widget_nastavit_zosablony_oznamok);
				}
				Toast.makeText(PrefWidgetProTransparentActivity.this, warningMsg, Toast.LENGTH_LONG).show();
				// Rebuilds the preference screen so it shows the applied values.
				settingsFragment.rebuildScreen();

			}
		});
		alert.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// For NO
				// * robi sa ako cancel
			}
		});
		alert.create().show();
	}

	/*
* Verify Permission
*/
	private void checkStoragePermission() {
		// Request code 51 matches the case in onRequestPermissionsResult, which then starts the
		// picker chosen by useGallery.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 51);
		} else if (useGallery) {
			startGalleryPick();
		} else {
			startFilePicker();
		}
	}

	/*
	* Process Permission allowed/denied
	*/
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 51: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (useGallery) {
						startGalleryPick();
					} else {
						startFilePicker();
					}
				} else {
					// alert dialog
					final AlertDialog.Builder alert = new AlertDialog.Builder(PrefWidgetProTransparentActivity.this, MainActivity.dialogThemeRes);

					alert.setTitle(getString(R.string.dialog_title_warning));
					alert.setMessage(getString(R.string.check_permission_writestorage_picture));

					alert.setPositiveButton(getString(R.string.btOK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					alert.create().show();
				}
				return;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Settings, theme and locale are applied before super.onCreate so the activity is built
		// with them.
		PreferencesFragment.loadSettings(this);
		setTheme(MainActivity.themeRes);
		LocaleHelper.applyLocale(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pref_widget_pro_transparent);

		// The fragment's static settings must be loaded before anything reads them, including the
		// preview state and the preview size below.
		TransparentWidgetPrefsFragment.loadPreferences(this);

		previewEnabled = isPreviewShown();

		/* creates the toolbar */
		toolbar = (Toolbar) findViewById(R.id.toolbar_main);
		PreferencesFragment.applyWindowTheme(toolbar, this);

		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle(R.string.pref_widget_title);
		toolbar.setSubtitle(R.string.pref_widget_protransparent_subtitle);
		toolbar.setPopupTheme(MainActivity.dialogThemeRes);

		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

		// The new fragment instance is also stored in the static field that the callbacks use.
		settingsFragment = new TransparentWidgetPrefsFragment();
		getFragmentManager().beginTransaction().replace(R.id.pref_widget_pro_transparent_frame, settingsFragment).commit();

		previewLayout = (RelativeLayout)findViewById(R.id.rlPreviewWidgetuProTransparent1);
		previewSettingsLayout = (RelativeLayout)findViewById(R.id.rlPreviewWidgetuProTransparentSettings1);

		widthSeekBar = (SeekBar) findViewById(R.id.sbPrefProTransparentPreviewSirka1);
		heightSeekBar = (SeekBar) findViewById(R.id.sbPrefProTransparentPreviewVyska1);
		widthMinusButton = (TextView) findViewById(R.id.tvPrefProTransparentPreviewSirkaMinus1);
		widthPlusButton = (TextView) findViewById(R.id.tvPrefProTransparentPreviewSirkaPlus1);
		heightMinusButton = (TextView) findViewById(R.id.tvPrefProTransparentPreviewVyskaMinus1);
		heightPlusButton = (TextView) findViewById(R.id.tvPrefProTransparentPreviewVyskaPlus1);

		widthText = (TextView) findViewById(R.id.tvPrefProTransparentPreviewSirkaText1);
		heightText = (TextView) findViewById(R.id.tvPrefProTransparentPreviewVyskaText1);
		orientationText = (TextView) findViewById(R.id.tvPrefProTransparentPreviewOrientaciaText1);

		cancelButton = (Button) findViewById(R.id.btPrefProTransparentPreviewZrusit1);
		saveButton = (Button) findViewById(R.id.btPrefProTransparentPreviewUlozit1);

		previewSizeImage = (ImageView) findViewById(R.id.ivPrefProTransparentNastavVelkostPreview1);
		previewHelpImage = (ImageView) findViewById(R.id.ivPrefProTransparentNastavVelkostPreviewHelp1);

		// KLIKY LISTENER

		// cancel
		cancelButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// navratim preview rozmer k ulozenemu, kedze nie kliknut "ULOZIT" ale "ZRUSIT"
				boolean isSaved = false;
				// Cancel throws away the draft: if a size is saved, it closes the panel and
				// restores that size; if not, it turns the whole preview off.
				if(!TransparentWidgetPrefsFragment.showLandscape) {
					if (TransparentWidgetPrefsFragment.previewWidthPx > 0 && TransparentWidgetPrefsFragment.previewHeightPx > 0) {
						isSaved = true;
					}
				} else {
					if (TransparentWidgetPrefsFragment.previewWidthLandscapePx > 0 && TransparentWidgetPrefsFragment.previewHeightLandscapePx > 0) {
						isSaved = true;
					}
				}

				if(isSaved)
				{
					previewSettingsLayout.setVisibility(View.GONE);

					if(!TransparentWidgetPrefsFragment.showLandscape) {
						setPreviewSize(TransparentWidgetPrefsFragment.previewWidthPx, TransparentWidgetPrefsFragment.previewHeightPx);
					}
					else
					{
						setPreviewSize(TransparentWidgetPrefsFragment.previewWidthLandscapePx, TransparentWidgetPrefsFragment.previewHeightLandscapePx);
					}
				}
				else
				{
					// zatvorim preview aj so vzhladom, nie je ulozene ani draft
					previewEnabled = false;
					setPreviewShown(false);
					previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
					previewLayout.setVisibility(View.GONE);
					previewSettingsLayout.setVisibility(View.GONE);
					previewSizeImage.setVisibility(View.GONE);

				}

			}
		});

		// ulozit
		saveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The draft size is saved, the preview is forced on, and the container is resized
				// to the values just stored before it is inflated again.
				savePreviewSize(previewWidth, previewHeight);
				previewEnabled = true;
				setPreviewShown(true);
				previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
				previewLayout.setVisibility(View.VISIBLE);
				previewSettingsLayout.setVisibility(View.GONE);

				if(!TransparentWidgetPrefsFragment.showLandscape) {
					setPreviewSize(TransparentWidgetPrefsFragment.previewWidthPx, TransparentWidgetPrefsFragment.previewHeightPx);
				}
				else
				{
					setPreviewSize(TransparentWidgetPrefsFragment.previewWidthLandscapePx, TransparentWidgetPrefsFragment.previewHeightLandscapePx);
				}

				updatePreviewVisibility();

			}
		});

		// otvorit Nastavenie
		previewSizeImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
                // Opening the panel reloads the draft from the saved size or the defaults, so
                // earlier unsaved edits are lost.
                previewSettingsLayout.setVisibility(View.VISIBLE);
				initPreviewSize();
			}
		});

		previewHelpImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(PrefWidgetProTransparentActivity.this, MainActivity.dialogThemeRes);
				alert.setTitle(getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help_title));
				alert.setMessage(getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help));
				// Add the buttons
				alert.setPositiveButton(getResources().getString(R.string.btOK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// For OK
						dialog.dismiss();
					}
				});

				AlertDialog dialog = alert.create();
				// Show the AlertDialog
				dialog.show();


			}
		});

		// KLIKY LISTENER - END

		widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Each seekbar listener has its own tracking flag, so only the user's drags change the
			// draft.
			boolean isTracking = false;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// reagujem len na posun pouzivatelom
				if (isTracking) {
					// nepovolim mensiu nez minimalnu sirku
					if(progress >= minWidth) previewWidth = progress;
					else previewWidth = minWidth;

					updatePreviewLabels();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isTracking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isTracking = false;
			}
		});

		widthMinusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The buttons change the draft one pixel at a time and stop at the minimum and
				// maximum.
				if(previewWidth > minWidth)
				{
					previewWidth --;
					updatePreviewLabels();
				}

			}
		});


		widthPlusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(previewWidth < maxWidth)
				{
					previewWidth ++;
					updatePreviewLabels();
				}
			}
		});

		heightMinusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(previewHeight > minHeight)
				{
					previewHeight --;
					updatePreviewLabels();
				}

			}
		});

		heightPlusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(previewHeight < maxHeight)
				{
					previewHeight ++;
					updatePreviewLabels();
				}
			}
		});



		heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			boolean isTracking = false;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// reagujem len na posun pouzivatelom
				if (isTracking) {
					// nepovolim mensiu nez minimalnu vysku
					if(progress >= minHeight) previewHeight = progress;
					else previewHeight = minHeight;
					updatePreviewLabels();
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isTracking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isTracking = false;
			}
		});


		// panel pre preview
		// zobrazit alebo Skryt Preview Widget na zaklade uzivatelovej volby
		updatePreviewVisibility();


		// dialog o free verzii ukazem s oneskorenim 500 ms, ak este nebol zobrazeny
		boolean bFreeDialogShown = NameDays.enabled || isFreeDialogShown();
		if (!bFreeDialogShown) {
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showFreeVersionDialog();
				}
			}, 500);
		}


	}

	// update: zobrazit resp. skryt preview widgetu
	public void updatePreviewVisibility()
	{
		// When the preview is on, a saved size for the current orientation shows and inflates the
		// preview; without one, the help dialog offers to set a size first.
		if(previewEnabled)
		{
			boolean hasSavedSize = false;
			int thisW = 0;
			int thisH = 0;

			if(!TransparentWidgetPrefsFragment.showLandscape) {
				if (TransparentWidgetPrefsFragment.previewWidthPx > 0 && TransparentWidgetPrefsFragment.previewHeightPx > 0) {
					hasSavedSize = true;
					thisW = TransparentWidgetPrefsFragment.previewWidthPx;
					thisH = TransparentWidgetPrefsFragment.previewHeightPx;
				}
			} else {
				if (TransparentWidgetPrefsFragment.previewWidthLandscapePx > 0 && TransparentWidgetPrefsFragment.previewHeightLandscapePx > 0) {
					hasSavedSize = true;
					thisW = TransparentWidgetPrefsFragment.previewWidthLandscapePx;
					thisH = TransparentWidgetPrefsFragment.previewHeightLandscapePx;
				}
			}

			if(hasSavedSize)
			{
				// ak uzivatel ma ulozeny rozmer, vykreslim previewLayout
				setPreviewSize(thisW, thisH);
				previewLayout.setVisibility(View.VISIBLE);
				previewSizeImage.setVisibility(View.VISIBLE);
				inflatePreview();
			}
			else
			{
				// zobrazim dialog s help pre Nastavenia nahladu
				showPreviewHelpDialog();
			}
		}
		else
		{
			// inak skryt
			previewLayout.setVisibility(View.GONE);
			previewSizeImage.setVisibility(View.GONE);
			// Hiding the preview also closes the size panel, so no draft editing stays open
			// without a preview.
			previewSettingsLayout.setVisibility(View.GONE); // aj zavriet nastavenia widgetu pokial su otvorene
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu mapMenu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_pref_widget_pro_transparent, mapMenu);

		// The icon reflects previewEnabled as restored in onCreate; other code later uses this
		// item to swap the icon.
		previewMenuItem = mapMenu.findItem(R.id.action_preview);
		previewMenuItem.setIcon(previewEnabled ? getResources().getDrawable(R.drawable.ic_action_visibility_off) : getResources().getDrawable(R.drawable.ic_action_visibility));

		if (PreferencesFragment.isWhiteTheme())
			PreferencesFragment.tintMenuIcons(this, mapMenu);

		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		// Handle action bar item clicks here.
		switch (item.getItemId()) {

			//#########################################################################
			// add new template
			case R.id.action_add_template:

				showNewTemplateDialog();

				return true;

			//#########################################################################
			// setup template
			case R.id.action_from_template:

				startLoadTemplate();

				return true;

			//#########################################################################
			// delete template
			case R.id.action_delete_template:

				startDeleteTemplate();

				return true;

			//#########################################################################
			// zobrazit nahlad widgetu
			case R.id.action_preview:

				// Each toggle also persists the new state, then updatePreviewVisibility applies it
				// to the views.
				if(previewEnabled) // ak je uz povoleny, tak ho zakazem
				{
					previewEnabled = false;
					setPreviewShown(false);
					previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));

					if(PreferencesFragment.isWhiteTheme())
					{
						Drawable tDrawable = previewMenuItem.getIcon();

						// setIcon replaced the icon tinted by tintMenuIcons, so on the white theme
						// the new drawable is tinted again with SRC_IN.
						tDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN));

						previewMenuItem.setIcon(previewMenuItem.getIcon());

					}

				}
				else
				{
					previewEnabled = true;
					setPreviewShown(true);
					previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));

					if(PreferencesFragment.isWhiteTheme())
					{
						Drawable tDrawable = previewMenuItem.getIcon();

						tDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN));

						previewMenuItem.setIcon(previewMenuItem.getIcon());
					}
				}

				updatePreviewVisibility();

				return true;

			//#########################################################################

			case android.R.id.home:
			{
				// Respond to the action bar's Up/Home button
				sendWidgetRefresh();
				// The refresh is sent before finishing so the widget result is set while the
				// activity is still alive.
				finish();

				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Also refreshes when the activity simply goes to the background, not only when the user
		// leaves it explicitly.
		sendWidgetRefresh();
	}

	// vyber zdroja obrazku pozadia: galeria, subor alebo zrusenie obrazku
	public void showBackgroundImageChooser(){
		String pozadieFrozen = getString(R.string.pref_widget_protransparent_vybrat_obrazok_zosuboru);
		String pozadieBitmap = getString(R.string.pref_widget_protransparent_vybrat_obrazok_zgalerie);
		String pozadieReset = getString(R.string.pref_widget_protransparent_vybrat_obrazok_zrusitobrazok);

		// Index 0 is the gallery, 1 the file picker and 2 removing the picture, matching the
		// switch in the click handler.
		String[] menuItems = {pozadieBitmap, pozadieFrozen, pozadieReset};

		final AlertDialog.Builder alert = new AlertDialog.Builder(PrefWidgetProTransparentActivity.this, MainActivity.dialogThemeRes);
		alert.setTitle(getString(R.string.pref_widget_protransparent_vybrat_obrazok));

		alert.setItems(menuItems, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int optionIndex) {

				switch (optionIndex) {
					case 0:

						// Both pick options go through the permission check first; useGallery
						// tells the check which picker to start.
						useGallery = true;
						checkStoragePermission();


						break;

					case 1:

						useGallery = false;
						checkStoragePermission();

						break;

					case 2:
						clearBackgroundImage();
						break;
					default:
						break;
				}
			}
		});
		AlertDialog dialog = alert.create();
		dialog.show();
	}

	public void clearBackgroundImage()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor preferencesEditor = settings.edit();
		// Clears the stored path and the static field, then deletes bkg_image.png if it exists; a
		// failed delete is ignored.
		preferencesEditor.putString("protransparent_obrazok_pozadia", "");
		TransparentWidgetPrefsFragment.backgroundImage = "";
		preferencesEditor.commit();

		try { // vymazem file z filesystemu
			File file = new File(this.getFilesDir().toString() + "/bkg_image.png");
			if (file.exists()) {
				file.delete();
			}
		}
		catch (Exception ignored) {

		}

		// ak bol typ pozadia vlastny obrazok, vratim ho na predvoleny
		if(TransparentWidgetPrefsFragment.backgroundType == TransparentWidgetPrefsFragment.reservedSetting
				|| (TransparentWidgetPrefsFragment.backgroundType != null
				&& TransparentWidgetPrefsFragment.backgroundType.equals(TransparentWidgetPrefsFragment.reservedSetting))) {
			preferencesEditor.putString("protransparent_typ_pozadia", "3");
			TransparentWidgetPrefsFragment.backgroundType = "3";
			preferencesEditor.commit();
		}

		// The summaries are refreshed so the settings screen shows that the picture was removed.
		settingsFragment.updateSummaries();

	}
}
