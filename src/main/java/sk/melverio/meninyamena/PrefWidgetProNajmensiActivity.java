/*
 * Provides the settings screen for the smallest pro widget: a preference fragment edits the
 * options, an optional preview panel draws a live mock-up of the widget, and a set of dialogs
 * saves, applies and deletes named templates. fillPreview does the drawing. refreshPreviewLayout
 * inflates one of two widget layouts and passes it in with no template name, so the fragment's
 * static fields supply every value; a template name makes it read a stored template section
 * instead. Preview size is held in previewWidth and previewHeight while the size panel is open,
 * and in the fragment's previewWidthPx and previewHeightPx once saved; those saved values decide
 * whether the preview can be shown directly. When the widget configure action opened the screen,
 * leaving it returns the widget id as the result and broadcasts a refresh to the widget provider.
 */
package sk.melverio.meninyamena;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.melverio.meninyamenafree.R;

/**
 * The options menu toggles the preview and starts the template actions. Request codes 220 and 221
 * link each template chooser launch to its handling in onActivityResult.
 */
public class PrefWidgetProNajmensiActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Assigned only in onCreateOptionsMenu, so every handler that swaps its icon relies on the
     * menu having been created first.
     */
    private MenuItem previewMenuItem;
    /**
     * Records whether the user wants the preview panel. It is loaded from and written back to this
     * activity's private preferences under preview_zobrazeny, so the choice survives restarts.
     */
    boolean previewVisible = false;
    /**
     * Same string as AppWidgetManager.ACTION_APPWIDGET_CONFIGURE. sendWidgetRefresh compares the
     * launching intent's action against it to tell whether a widget is being placed.
     */
    public static String configureAction = "android.appwidget.action.APPWIDGET_CONFIGURE";
    /**
     * Static so the template dialogs can call reloadPreferences on the fragment now shown; each
     * onCreate replaces it with a new instance.
     */
    public static WidgetProNajmensiPrefsFragment settingsFragment;

    /**
     * Shared between the name dialog and its button handler. askTemplateName resets it to empty
     * before each prompt.
     */
    public static String templateName = "";
    /**
     * Starts from the fragment's value, and every fillPreview call overwrites it, from the
     * template when one is given.
     */
    public static int badgeColor = WidgetProNajmensiPrefsFragment.badgeColor;

    /**
     * Draws the widget look into rootView, which must hold the widget layout's views. Values are
     * first copied from the static fields of WidgetProNajmensiPrefsFragment; a non-empty
     * templateName replaces them with settings read from that template's PRONAJMENSI section. Each
     * visual block (date, settings button, badge, names, next-day list, summary, calendar id,
     * images, outer margins) is filled in its own try block. An exception therefore skips only the
     * rest of that block, and later blocks still run.
     */
    public static void fillPreview(final Context context, View rootView, String templateName, boolean isUserTemplate) {
        // Scale factor multiplied into every text size below. The live preview keeps it, but it is
        // forced to 1 when a template is shown.
        float density = NameDayData.getDensityScale(context);
        // The count and line limit are kept as strings and parsed with Integer.parseInt where they
        // are used. A non-numeric value throws inside its block and leaves that block unfilled.
        String pocetMien = WidgetProNajmensiPrefsFragment.namesCount;
        String pocetPlatesMien = WidgetProNajmensiPrefsFragment.nameRowsCount;



        int farbaDatumu = WidgetProNajmensiPrefsFragment.dateColor;
        int farbaMien = WidgetProNajmensiPrefsFragment.namesColor;
        int farbaZajtra = WidgetProNajmensiPrefsFragment.listColor;
        int farbaSumar = WidgetProNajmensiPrefsFragment.summaryColor;

        boolean zobrazitDatum = WidgetProNajmensiPrefsFragment.showDate;
        boolean zobrazitZajtra = WidgetProNajmensiPrefsFragment.showList;
        boolean zarovnatVlavo = WidgetProNajmensiPrefsFragment.alignLeft;
        boolean zobrazitPocetUdalosti = WidgetProNajmensiPrefsFragment.showEventCount;
        boolean zobrazitDatumZoznamu = WidgetProNajmensiPrefsFragment.showListDate;
        boolean zobrazitSumar = WidgetProNajmensiPrefsFragment.showSummary;
        String velkostDatumu = WidgetProNajmensiPrefsFragment.dateSize;
        String velkostMien = WidgetProNajmensiPrefsFragment.namesSize;
        String velkostZajtra = WidgetProNajmensiPrefsFragment.listSize;
        String velkostSumaru = WidgetProNajmensiPrefsFragment.summarySize;
        String sumarText = WidgetProNajmensiPrefsFragment.summaryText;
        int formatDatumu = WidgetProNajmensiPrefsFragment.dateFormat;
        String okrajeConfigButtonu = WidgetProNajmensiPrefsFragment.configButtonMargins;
        String okrajeDatum   = WidgetProNajmensiPrefsFragment.dateMargins;
        String okrajeMeniny  = WidgetProNajmensiPrefsFragment.namesMargins;
        String okrajeZoznam  = WidgetProNajmensiPrefsFragment.listMargins;
        String okrajeSumar   = WidgetProNajmensiPrefsFragment.summaryMargins;
        String okrajeWidget  = WidgetProNajmensiPrefsFragment.widgetMargins;
        String okrajeKalendarId = WidgetProNajmensiPrefsFragment.calendarIdMargins;
        String okrajeBadge = WidgetProNajmensiPrefsFragment.badgeMargins;
        boolean zobrazitMeniny = WidgetProNajmensiPrefsFragment.showNames;
        boolean zobrazitKalendarId = WidgetProNajmensiPrefsFragment.showCalendarId;
        int farbaKalendarId = WidgetProNajmensiPrefsFragment.calendarIdColor;
        int farbaConfigButtonu = WidgetProNajmensiPrefsFragment.configButtonColor;
        String velkostKalendarId = WidgetProNajmensiPrefsFragment.calendarIdSize;
        String stylMien = WidgetProNajmensiPrefsFragment.namesStyle;
        String stylZajtra = WidgetProNajmensiPrefsFragment.listStyle;
        String stylDatumu = WidgetProNajmensiPrefsFragment.dateStyle;
        String stylSumaru = WidgetProNajmensiPrefsFragment.summaryStyle;
        String stylKalendarId = WidgetProNajmensiPrefsFragment.calendarIdStyle;
        boolean zobrazitBadge = WidgetProNajmensiPrefsFragment.showBadge;

        int farbaPozadiaDatumu = WidgetProNajmensiPrefsFragment.dateBackgroundColor;
        int farbaPozadiaPapiera = WidgetProNajmensiPrefsFragment.paperBackgroundColor;
        int obrazokPozadiaDatumu = WidgetProNajmensiPrefsFragment.dateBackgroundDrawable;
        int obrazokPozadiaPapiera = WidgetProNajmensiPrefsFragment.paperBackgroundDrawable;
        int obrazokStruny = WidgetProNajmensiPrefsFragment.spiralDrawable;

        // Writes the shared static, so anything that reads badgeColor after this call sees the
        // colour used for this preview.
        badgeColor = WidgetProNajmensiPrefsFragment.badgeColor;



        // A non-empty name switches every setting to the stored template. isUserTemplate is only
        // passed on to TemplateStore.readTemplateSection here, so it has no effect when the name
        // is empty.
        if (!templateName.equals("")) {
            String templateContent = TemplateStore.readTemplateSection(context, "PRONAJMENSI", templateName, isUserTemplate);

            // Each getter takes the section text, a key and a fallback value. Numeric settings
            // such as counts and sizes still come back as strings and are parsed later.
            pocetMien = TemplateStore.getStringSetting(templateContent, "pronajmensi_pocet_mien", "2");
            pocetPlatesMien = TemplateStore.getStringSetting(templateContent, "pronajmensi_pocet_riadkov_menin", "2");

            farbaDatumu = TemplateStore.getIntSetting(templateContent, "pronajmensi_farba_datumu_int", Color.WHITE);
            farbaMien = TemplateStore.getIntSetting(templateContent, "pronajmensi_farba_menin_int", -1996488704);
            farbaZajtra = TemplateStore.getIntSetting(templateContent, "pronajmensi_farba_zoznamu_int", Color.parseColor("#80000000"));
            farbaSumar = TemplateStore.getIntSetting(templateContent, "pronajmensi_farba_sumaru_int", -15295576);

            zobrazitDatum = TemplateStore.getBooleanSetting(templateContent, "pronajmensi_zobrazit_datum", true);
            zobrazitZajtra = TemplateStore.getBooleanSetting(templateContent, "pronajmensi_zobrazit_zoznam", true);
            zarovnatVlavo = TemplateStore.getBooleanSetting(templateContent, "pronajmensi_zarovnat_vlavo", true);
            zobrazitPocetUdalosti = TemplateStore.getBooleanSetting(templateContent, "pronajmensi_pocet_udalosti", true);
            zobrazitDatumZoznamu = TemplateStore.getBooleanSetting(templateContent, "pronajmensi_zobrazit_datum_zoznamu", true);
            zobrazitSumar = TemplateStore.getBooleanSetting(templateContent, "pronajmensi_zobrazit_sumar", true);

            velkostDatumu = TemplateStore.getStringSetting(templateContent, "pronajmensi_velkost_datumu", "14");
            velkostMien = TemplateStore.getStringSetting(templateContent, "pronajmensi_velkost_menin", "11");
            velkostZajtra = TemplateStore.getStringSetting(templateContent, "pronajmensi_velkost_zoznamu", "9");
            velkostSumaru = TemplateStore.getStringSetting(templateContent, "pronajmensi_velkost_sumaru", "10");
            sumarText = TemplateStore.getStringSetting(templateContent, "pronajmensi_text_sumaru", "$M, $N, $I");
            // Date format code: below 100 it is an index into NameDayData.dateFormats; from 100 up
            // it selects one of the three-line layouts.
            formatDatumu = TemplateStore.getIntSetting(templateContent, "pronajmensi_format_datumu_int", 0);

            // Margin settings are strings of four comma-separated numbers, for example 0,5,0,0.
            // They are passed unchanged to NameDayData.applyViewTextSizes with the id of the
            // matching container.
            okrajeConfigButtonu = TemplateStore.getStringSetting(templateContent, "pronajmensi_okraje_configbutton", "0,5,0,0");
            okrajeDatum = TemplateStore.getStringSetting(templateContent, "pronajmensi_okraje_datum", "2,2,0,0");
            okrajeMeniny = TemplateStore.getStringSetting(templateContent, "pronajmensi_okraje_meniny", "2,1,2,0");
            okrajeZoznam = TemplateStore.getStringSetting(templateContent, "pronajmensi_okraje_zoznam", "2,0,2,0");
            okrajeSumar = TemplateStore.getStringSetting(templateContent, "pronajmensi_okraje_sumar", "2,0,2,0");
            okrajeWidget = TemplateStore.getStringSetting(templateContent, "pronajmensi_okraje_widget", "0,0,0,0");
            okrajeKalendarId = TemplateStore.getStringSetting(templateContent, "pronajmensi_okraje_kalendarid", "2,4,0,0");
            okrajeBadge = TemplateStore.getStringSetting(templateContent, "pronajmensi_okraje_widgetbadge", "0,0,0,0");

            zobrazitMeniny = TemplateStore.getBooleanSetting(templateContent, "pronajmensi_zobrazit_meniny", true);
            zobrazitKalendarId = TemplateStore.getBooleanSetting(templateContent, "pronajmensi_zobrazit_kalendarid", true);
            zobrazitBadge = TemplateStore.getBooleanSetting(templateContent, "pronajmensi_zobrazit_widgetbadge", true);

            farbaKalendarId = TemplateStore.getIntSetting(templateContent, "pronajmensi_farba_kalendarid_int", -1593835521);
            farbaConfigButtonu = TemplateStore.getIntSetting(templateContent, "pronajmensi_farba_configbutton_int", -1593835521);

            velkostKalendarId = TemplateStore.getStringSetting(templateContent, "pronajmensi_velkost_kalendarid", "8");

            stylMien = TemplateStore.getStringSetting(templateContent, "pronajmensi_styl_menin", "");
            stylZajtra = TemplateStore.getStringSetting(templateContent, "pronajmensi_styl_zoznamu", "");
            stylDatumu = TemplateStore.getStringSetting(templateContent, "pronajmensi_styl_datumu", "");
            stylSumaru = TemplateStore.getStringSetting(templateContent, "pronajmensi_styl_sumaru", "");
            stylKalendarId = TemplateStore.getStringSetting(templateContent, "pronajmensi_styl_kalendarid", "");

            farbaPozadiaDatumu = TemplateStore.getIntSetting(templateContent, "pronajmensi_farba_pozadia_datumu_int", -10011977);
            farbaPozadiaPapiera = TemplateStore.getIntSetting(templateContent, "pronajmensi_farba_pozadia_papiera_int", Color.WHITE);
            // Templates store drawables as resource names such as drawable/widget_spirala_2, which
            // WidgetPict.getDrawableIdFromResourceName turns into resource ids. The live path
            // takes ids straight from the fragment.
            obrazokPozadiaDatumu = WidgetPict.getDrawableIdFromResourceName(context, TemplateStore.getStringSetting(templateContent, "pronajmensi_obrazok_pozadia_datumu_int", "drawable/background_datum_round_9_gradient_cyan"));
            obrazokPozadiaPapiera = WidgetPict.getDrawableIdFromResourceName(context, TemplateStore.getStringSetting(templateContent, "pronajmensi_obrazok_pozadia_papiera_int", "drawable/background_papier_round_9_stroke_gradient"));
            obrazokStruny = WidgetPict.getDrawableIdFromResourceName(context, TemplateStore.getStringSetting(templateContent, "pronajmensi_obrazok_struny_int", "drawable/widget_spirala_2"));

            badgeColor = TemplateStore.getIntSetting(templateContent, "pronajmensi_farba_badge_int", 0xff0000);


            // Template sizes are applied without the device scale factor, so a template renders
            // with its raw numbers.
            density = 1;
        }

        // Every view is looked up once from rootView. Each id must exist in the inflated layout,
        // or the block that uses it throws and is skipped.
        ImageView ivBackgroundImage1 = rootView.findViewById(R.id.backgroundImage);
        ImageView ivBackgroundDatumImage1 = rootView.findViewById(R.id.backgroundDatumImage);
        ImageView ivBackgroundPapierImage1 = rootView.findViewById(R.id.backgroundPapierImage);
        ImageView ivStrunaWidgetu1 = rootView.findViewById(R.id.ivStrunaWidgetu1);

        TextView tvDatum1 = rootView.findViewById(R.id.tvDatum1);
        TextView tvDatum1Sh = rootView.findViewById(R.id.tvDatum1Sh);
        TextView tvDatum2Den = rootView.findViewById(R.id.tvDatum2Den);
        TextView tvDatum2DenSh = rootView.findViewById(R.id.tvDatum2DenSh);
        TextView tvDatum2HornyText = rootView.findViewById(R.id.tvDatum2HornyText);
        TextView tvDatum2HornyTextSh = rootView.findViewById(R.id.tvDatum2HornyTextSh);
        TextView tvDatum2DolnyText = rootView.findViewById(R.id.tvDatum2DolnyText);
        TextView tvDatum2DolnyTextSh = rootView.findViewById(R.id.tvDatum2DolnyTextSh);
        TextView tvDatum2HornyTextOkraj = rootView.findViewById(R.id.tvDatum2HornyTextOkraj);

        ImageView ivConfigButtonSrc1 = rootView.findViewById(R.id.ivConfigButtonSrc1);
        TextView tvWidgetBadge1 = rootView.findViewById(R.id.tvWidgetBadge1);
        ImageView tvWidgetBadgeBackground1 = rootView.findViewById(R.id.tvWidgetBadgeBackground1);

        TextView tvMeniny1 = rootView.findViewById(R.id.tvMeniny1);
        TextView tvMeniny1Sh = rootView.findViewById(R.id.tvMeniny1Sh);
        TextView tvZajtra1 = rootView.findViewById(R.id.tvZajtra1);
        TextView tvZajtra2 = rootView.findViewById(R.id.tvZajtra2);
        TextView tvZajtra1Sh = rootView.findViewById(R.id.tvZajtra1Sh);
        TextView tvZajtra2Sh = rootView.findViewById(R.id.tvZajtra2Sh);
        TextView tvSumar1 = rootView.findViewById(R.id.tvSumar1);
        TextView tvSumar1Sh = rootView.findViewById(R.id.tvSumar1Sh);
        TextView tvKalendarID1 = rootView.findViewById(R.id.tvKalendarID1);
        TextView tvKalendarID1Sh = rootView.findViewById(R.id.tvKalendarID1Sh);

        RelativeLayout rlWDatumJednoduchy1 = rootView.findViewById(R.id.rlWDatumJednoduchy1);
        RelativeLayout rlWDatumVysoky1 = rootView.findViewById(R.id.rlWDatumVysoky1);
        RelativeLayout rlWBezDatumu1 = rootView.findViewById(R.id.rlWBezDatumu1);
        RelativeLayout rlWObidvaDatumy1 = rootView.findViewById(R.id.rlWObidvaDatumy1);
        RelativeLayout rlWWidgetBadge = rootView.findViewById(R.id.rlWWidgetBadge);
        RelativeLayout rlWMeniny = rootView.findViewById(R.id.rlWMeniny);
        RelativeLayout rlWZajtra = rootView.findViewById(R.id.rlWZajtra);
        RelativeLayout rlWSumar = rootView.findViewById(R.id.rlWSumar);
        RelativeLayout rlWKalendarID = rootView.findViewById(R.id.rlWKalendarID);

        // Datum a cas
        Locale slovakLocale = Locale.getDefault();
        // The calendar id block shows PreferencesFragment.primaryCalendar, read at the moment of
        // the call.
        String calendarId = PreferencesFragment.primaryCalendar;
        // One timestamp serves every date text, so all lines describe the same moment.
        Date aktualnyDatum = Calendar.getInstance().getTime();
        NameDays nameDays = new NameDays();


        if (zobrazitDatum) {
            try {
                // Style strings are sets of letters: S selects the shadow view and C controls
                // letter case. The whole string is also passed to NameDayData.styleText, and its
                // output is parsed as HTML.
                boolean zobrazitTien = stylDatumu.indexOf("S") > -1;
                // Fixes the ratio used below: the side lines of a three-line date get 3/4 of the
                // base size, and the spacer gets 1/4.
                int pocetRiadkovDatum = 3;

                // Codes 100 and 101 give the day number, the stand-alone month name (LLLL) and the
                // weekday. Codes above 101 give d.M., the four-digit year and the weekday. Codes
                // 101 and 103 uppercase the second and third lines before styling, so for these
                // layouts the format code, not the C letter, controls case.
                if (formatDatumu >= 100) {   // Datum v troch riadkoch: v prvom riadku je cislo, druhy riadok je mesiac (alebo rok), treti je den v tyzdni
                    String formatovanyDatum1, formatovanyDatum2, formatovanyDatum3;
                    if (formatDatumu > 101) {
                        formatovanyDatum1 = new SimpleDateFormat("d.M.").format(aktualnyDatum);
                        formatovanyDatum2 = new SimpleDateFormat("yyyy", slovakLocale).format(aktualnyDatum);
                        formatovanyDatum3 = new SimpleDateFormat("EEEE", slovakLocale).format(aktualnyDatum);
                    } else {
                        formatovanyDatum1 = new SimpleDateFormat("d").format(aktualnyDatum);
                        formatovanyDatum2 = new SimpleDateFormat("LLLL", slovakLocale).format(aktualnyDatum);
                        formatovanyDatum3 = new SimpleDateFormat("EEEE", slovakLocale).format(aktualnyDatum);
                    }
                    if (formatDatumu == 101 || formatDatumu == 103) {
                        formatovanyDatum2 = formatovanyDatum2.toUpperCase();
                        formatovanyDatum3 = formatovanyDatum3.toUpperCase();
                    }

                    formatovanyDatum1 = NameDayData.styleText(formatovanyDatum1, stylDatumu);
                    formatovanyDatum3 = NameDayData.styleText(formatovanyDatum3, stylDatumu);
                    formatovanyDatum2 = NameDayData.styleText(formatovanyDatum2, stylDatumu);

                    // Plain and shadow views get the same text. Only visibility decides which one
                    // the user sees.
                    tvDatum2Den.setText(Html.fromHtml(formatovanyDatum1));
                    tvDatum2DenSh.setText(Html.fromHtml(formatovanyDatum1));
                    tvDatum2HornyText.setText(Html.fromHtml(formatovanyDatum2));
                    tvDatum2HornyTextSh.setText(Html.fromHtml(formatovanyDatum2));
                    tvDatum2DolnyText.setText(Html.fromHtml(formatovanyDatum3));
                    tvDatum2DolnyTextSh.setText(Html.fromHtml(formatovanyDatum3));

                    tvDatum2Den.setTextColor(farbaDatumu);
                    tvDatum2DenSh.setTextColor(farbaDatumu);
                    tvDatum2HornyText.setTextColor(farbaDatumu);
                    tvDatum2HornyTextSh.setTextColor(farbaDatumu);
                    tvDatum2DolnyText.setTextColor(farbaDatumu);
                    tvDatum2DolnyTextSh.setTextColor(farbaDatumu);

                    // The day number uses twice the base size: size 14 at scale 1 gives 28.
                    tvDatum2Den.setTextSize(Integer.parseInt(velkostDatumu) * density * 2);
                    tvDatum2DenSh.setTextSize(Integer.parseInt(velkostDatumu) * density * 2);
                    // Integer arithmetic runs before the scale multiply. Size 14 gives 14*3 = 42,
                    // then 42/4 = 10, so the side lines get 10 at scale 1 rather than 10.5.
                    tvDatum2HornyText.setTextSize(Integer.parseInt(velkostDatumu) * pocetRiadkovDatum / (pocetRiadkovDatum + 1) * density);
                    tvDatum2HornyTextSh.setTextSize(Integer.parseInt(velkostDatumu) * pocetRiadkovDatum / (pocetRiadkovDatum + 1) * density);
                    tvDatum2DolnyText.setTextSize(Integer.parseInt(velkostDatumu) * pocetRiadkovDatum / (pocetRiadkovDatum + 1) * density);
                    tvDatum2DolnyTextSh.setTextSize(Integer.parseInt(velkostDatumu) * pocetRiadkovDatum / (pocetRiadkovDatum + 1) * density);
                    // The spacer gets size/4 in integers: 14/4 = 3 at scale 1, and any size below
                    // 4 gives 0.
                    tvDatum2HornyTextOkraj.setTextSize(Integer.parseInt(velkostDatumu) / (pocetRiadkovDatum + 1) * density);

                    // Shadow and plain views sit on top of each other, and each branch makes
                    // exactly one view of every pair visible.
                    if (!zobrazitTien) {
                        tvDatum2DenSh.setVisibility(View.GONE);
                        tvDatum2HornyTextSh.setVisibility(View.GONE);
                        tvDatum2DolnyTextSh.setVisibility(View.GONE);
                        tvDatum2Den.setVisibility(View.VISIBLE);
                        tvDatum2HornyText.setVisibility(View.VISIBLE);
                        tvDatum2DolnyText.setVisibility(View.VISIBLE);
                    } else {
                        tvDatum2DenSh.setVisibility(View.VISIBLE);
                        tvDatum2HornyTextSh.setVisibility(View.VISIBLE);
                        tvDatum2DolnyTextSh.setVisibility(View.VISIBLE);
                        tvDatum2Den.setVisibility(View.GONE);
                        tvDatum2HornyText.setVisibility(View.GONE);
                        tvDatum2DolnyText.setVisibility(View.GONE);
                    }
                    // This branch shows only the tall date container. The single-line branch below
                    // does the reverse.
                    rlWDatumJednoduchy1.setVisibility(View.GONE);
                    rlWDatumVysoky1.setVisibility(View.VISIBLE);
                } else {  // Datum v jednom riadku
                    // formatDatumu indexes the dateFormats array directly, so a code below 100
                    // must be a valid position in it. An out-of-range code throws, and the date
                    // block keeps whatever the layout already showed.
                    SimpleDateFormat modelDatumu = new SimpleDateFormat(NameDayData.dateFormats[formatDatumu], slovakLocale);
                    String rawFormatovanyDatum = modelDatumu.format(aktualnyDatum);
                    rawFormatovanyDatum = NameDayData.styleText(rawFormatovanyDatum, stylDatumu);
                    // In the single-line date, the C letter uppercases the text after styleText
                    // has run.
                    if (stylDatumu.contains("C")) {
                        rawFormatovanyDatum = rawFormatovanyDatum.toUpperCase();
                    }

                    tvDatum1.setText(Html.fromHtml(rawFormatovanyDatum));
                    tvDatum1Sh.setText(Html.fromHtml(rawFormatovanyDatum));

                    tvDatum1.setTextColor(farbaDatumu);
                    tvDatum1Sh.setTextColor(farbaDatumu);

                    tvDatum1.setTextSize(Integer.parseInt(velkostDatumu) * density);
                    tvDatum1Sh.setTextSize(Integer.parseInt(velkostDatumu) * density);

                    if (zobrazitTien) {
                        tvDatum1Sh.setVisibility(View.VISIBLE);
                        tvDatum1.setVisibility(View.GONE);
                    } else {
                        tvDatum1Sh.setVisibility(View.GONE);
                        tvDatum1.setVisibility(View.VISIBLE);
                    }

                    rlWDatumJednoduchy1.setVisibility(View.VISIBLE);
                    rlWDatumVysoky1.setVisibility(View.GONE);
                }
                // Passes the date container id and its margin string to
                // NameDayData.applyViewTextSizes, then hides the no-date variant.
                NameDayData.applyViewTextSizes(context, R.id.rlWObidvaDatumy, okrajeDatum, rootView);
                rlWBezDatumu1.setVisibility(View.GONE);
            } catch (Throwable e) {
            }
        } else {
            // Podla konfiguracie sa datum nezobrazuje
            try {
                // With the transparent date background, the date area and the no-date variant both
                // disappear. Any other background keeps its area by showing rlWBezDatumu1 and
                // hiding only the date texts.
                if (obrazokPozadiaDatumu == R.drawable.background_datum_transparent) {
                    rlWObidvaDatumy1.setVisibility(View.GONE);
                    rlWBezDatumu1.setVisibility(View.GONE);
                } else {
                    rlWDatumJednoduchy1.setVisibility(View.GONE);
                    rlWDatumVysoky1.setVisibility(View.GONE);
                    rlWBezDatumu1.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) { }
        }

        // TLACIDLO NASTAVENI
        NameDayData.applyViewTextSizes(context, R.id.rlWConfigButton, okrajeConfigButtonu, rootView);
        ivConfigButtonSrc1.setColorFilter(null);
        // The settings icon is tinted with the configured colour through
        // ImageView.setColorFilter(int).
        ivConfigButtonSrc1.setColorFilter(farbaConfigButtonu);

        // BADGE
        if (zobrazitBadge) {
            try {
                // The preview has no real count, so the badge shows a question mark on a
                // background tinted with badgeColor.
                tvWidgetBadge1.setText("?");
                tvWidgetBadgeBackground1.setColorFilter(badgeColor);
                NameDayData.applyViewTextSizes(context, R.id.rlWWidgetBadge, okrajeBadge, rootView);
                rlWWidgetBadge.setVisibility(View.VISIBLE);
            }
            catch (Throwable e) { }
        } else {
            try {
                rlWWidgetBadge.setVisibility(View.GONE);
            }
            catch (Throwable e) { }
        }


        // MENINY
        if (zobrazitMeniny) {
            try {
                // Today's names come from NameDays, looked up with the current month-day key and
                // NameDayData.nameDayKeys.
                String listMien = NameDayData.styleText(nameDays.findNames(nameDays.todayMonthDay(), NameDayData.nameDayKeys), stylMien);
                if (stylMien.contains("C")) {
                    listMien = listMien.toUpperCase();
                }

                tvMeniny1.setText(Html.fromHtml(listMien));
                tvMeniny1Sh.setText(Html.fromHtml(listMien));

                tvMeniny1.setTextSize(Integer.parseInt(velkostMien) * density);
                tvMeniny1Sh.setTextSize(Integer.parseInt(velkostMien) * density);

                // The configured row count becomes a fixed line count, so the block keeps the same
                // height whether one name is found or several.
                tvMeniny1.setLines(Integer.parseInt(pocetPlatesMien));
                tvMeniny1Sh.setLines(Integer.parseInt(pocetPlatesMien));

                tvMeniny1.setTextColor(farbaMien);
                tvMeniny1Sh.setTextColor(farbaMien);

                if (stylMien.indexOf("S") > -1) {
                    tvMeniny1Sh.setVisibility(View.VISIBLE);
                    tvMeniny1.setVisibility(View.GONE);
                } else {
                    tvMeniny1Sh.setVisibility(View.GONE);
                    tvMeniny1.setVisibility(View.VISIBLE);
                }
                NameDayData.applyViewTextSizes(context, R.id.rlWMeniny, okrajeMeniny, rootView);
                rlWMeniny.setVisibility(View.VISIBLE);
            }
            catch (Throwable e) { }
        } else {
            try {
                rlWMeniny.setVisibility(View.GONE);
            }
            catch (Throwable e) { }
        }


        // DALSI DEN
        if (zobrazitZajtra) {
            try {
                // buildPreview receives today's month-day key, the parsed count, the list-date and
                // event-count flags, and true when the names block is hidden.
                String listMien = NameDayData.buildPreview(nameDays.todayMonthDay(), Integer.parseInt(pocetMien), zobrazitDatumZoznamu, zobrazitPocetUdalosti, !zobrazitMeniny);
                listMien = NameDayData.styleText(listMien, stylZajtra);
                // Html.fromHtml treats newlines as spaces, so each line break becomes a <br /> tag
                // to keep one entry per line.
                listMien = listMien.replaceAll("\n", "<br />");

                boolean zobrazitTienZajtra = stylZajtra.indexOf("S") > -1;

                if (stylZajtra.contains("C")) {
                    listMien = listMien.toUpperCase();
                }

                rlWZajtra.setVisibility(View.VISIBLE);

                tvZajtra1.setText(Html.fromHtml(listMien));
                tvZajtra1Sh.setText(Html.fromHtml(listMien));
                tvZajtra2.setText(Html.fromHtml(listMien));
                tvZajtra2Sh.setText(Html.fromHtml(listMien));

                tvZajtra1.setTextSize(Integer.parseInt(velkostZajtra) * density);
                tvZajtra1Sh.setTextSize(Integer.parseInt(velkostZajtra) * density);
                tvZajtra2.setTextSize(Integer.parseInt(velkostZajtra) * density);
                tvZajtra2Sh.setTextSize(Integer.parseInt(velkostZajtra) * density);

                tvZajtra1.setTextColor(farbaZajtra);
                tvZajtra1Sh.setTextColor(farbaZajtra);
                tvZajtra2.setTextColor(farbaZajtra);
                tvZajtra2Sh.setTextColor(farbaZajtra);

                // Four views cover the combinations of alignment and shadow. Left alignment uses
                // the views numbered 2 and right alignment those numbered 1, and in each of the
                // four cases exactly one view stays visible.
                if (zarovnatVlavo) {
                    if (zobrazitTienZajtra) {
                        tvZajtra1.setVisibility(View.GONE);
                        tvZajtra2.setVisibility(View.GONE);
                        tvZajtra1Sh.setVisibility(View.GONE);
                        tvZajtra2Sh.setVisibility(View.VISIBLE);
                    } else {
                        tvZajtra1.setVisibility(View.GONE);
                        tvZajtra2.setVisibility(View.VISIBLE);
                        tvZajtra1Sh.setVisibility(View.GONE);
                        tvZajtra2Sh.setVisibility(View.GONE);
                    }
                } else {
                    if (zobrazitTienZajtra) {
                        tvZajtra1.setVisibility(View.GONE);
                        tvZajtra2.setVisibility(View.GONE);
                        tvZajtra1Sh.setVisibility(View.VISIBLE);
                    } else {
                        tvZajtra1.setVisibility(View.VISIBLE);
                        tvZajtra2.setVisibility(View.GONE);
                        tvZajtra1Sh.setVisibility(View.GONE);
                    }
                    tvZajtra2Sh.setVisibility(View.GONE);
                }

                NameDayData.applyViewTextSizes(context, R.id.rlWZajtra, okrajeZoznam, rootView);
            }
            catch (Throwable e) { }
        } else {
            try {
                rlWZajtra.setVisibility(View.GONE);
            }
            catch (Throwable e) { }
        }


        // SUMAR
        if (zobrazitSumar) {
            try {
                boolean zobrazitTienSumar = stylSumaru.indexOf("S") > -1;

                rlWSumar.setVisibility(View.VISIBLE);

                tvSumar1.setTextColor(farbaSumar);
                tvSumar1Sh.setTextColor(farbaSumar);
                tvSumar1.setTextSize(Integer.parseInt(velkostSumaru) * density);
                tvSumar1Sh.setTextSize(Integer.parseInt(velkostSumaru) * density);
                NameDayData.applyViewTextSizes(context, R.id.rlWSumar, okrajeSumar, rootView);
                String vysledokSumaru = sumarText.replace("$M", "?");
                vysledokSumaru = vysledokSumaru.replace("$N", "?");
                vysledokSumaru = vysledokSumaru.replace("$I", "?");
                vysledokSumaru = NameDayData.styleText(vysledokSumaru, stylSumaru);
                if (stylSumaru.contains("C")) {
                    vysledokSumaru = vysledokSumaru.toUpperCase();
                }

                tvSumar1.setText(Html.fromHtml(vysledokSumaru));
                tvSumar1Sh.setText(Html.fromHtml(vysledokSumaru));


                if (zobrazitTienSumar) {
                    tvSumar1Sh.setVisibility(View.VISIBLE);
                    tvSumar1.setVisibility(View.GONE);
                } else {
                    tvSumar1Sh.setVisibility(View.GONE);
                    tvSumar1.setVisibility(View.VISIBLE);
                }

            }
            catch (Throwable e) { }
        } else {
            try {
                rlWSumar.setVisibility(View.GONE);
            }
            catch (Throwable e) { }
        }


        // KALENDAR ID
        if (zobrazitKalendarId) {
            try {
                boolean zobrazitTienKalendarId = stylKalendarId.indexOf("S") > -1;

                // Here the C letter keeps the original case, and without it the id is lowercased.
                // In the other blocks C forces uppercase.
                String vysledokKalendarId = NameDayData.styleText(calendarId, stylKalendarId);
                if (!stylKalendarId.contains("C")) {
                    vysledokKalendarId = vysledokKalendarId.toLowerCase();
                }

                tvKalendarID1.setText(Html.fromHtml(vysledokKalendarId));
                tvKalendarID1Sh.setText(Html.fromHtml(vysledokKalendarId));

                tvKalendarID1.setTextSize(Integer.parseInt(velkostKalendarId) * density);
                tvKalendarID1Sh.setTextSize(Integer.parseInt(velkostKalendarId) * density);

                tvKalendarID1.setTextColor(farbaKalendarId);
                tvKalendarID1Sh.setTextColor(farbaKalendarId);

                if (zobrazitTienKalendarId) {
                    tvKalendarID1Sh.setVisibility(View.VISIBLE);
                    tvKalendarID1.setVisibility(View.GONE);
                } else {
                    tvKalendarID1Sh.setVisibility(View.GONE);
                    tvKalendarID1.setVisibility(View.VISIBLE);
                }

                NameDayData.applyViewTextSizes(context, R.id.rlWKalendarID, okrajeKalendarId, rootView);
                rlWKalendarID.setVisibility(View.VISIBLE);
            }
            catch (Throwable e) { }
        } else {
            try {
                rlWKalendarID.setVisibility(View.GONE);
            }
            catch (Throwable e) { }
        }


        // obrazok pozadia datumu a papiera
        try {
            // The date background, paper background and spiral images are set together. For each
            // background, WidgetPict.jeFarbitelny decides whether the configured colour is applied
            // as a filter or any filter is removed.
            ivBackgroundDatumImage1.setImageResource(obrazokPozadiaDatumu);
            ivBackgroundPapierImage1.setImageResource(obrazokPozadiaPapiera);
            ivStrunaWidgetu1.setImageResource(obrazokStruny);
            if (WidgetPict.jeFarbitelny(obrazokPozadiaDatumu)) {
                ivBackgroundDatumImage1.setColorFilter(farbaPozadiaDatumu);
            } else {
                ivBackgroundDatumImage1.setColorFilter(null);
            }
            if (WidgetPict.jeFarbitelny(obrazokPozadiaPapiera)) {
                ivBackgroundPapierImage1.setColorFilter(farbaPozadiaPapiera);
            } else {
                ivBackgroundPapierImage1.setColorFilter(null);
            }
        } catch (Throwable e) {}

        // Rezanie (odsadenie) vysledneho zobrazenia widgetu
        try {
            // The outer widget margins are applied last, after every inner block has been filled.
            NameDayData.applyViewTextSizes(context, R.id.rlWWidget, okrajeWidget, rootView);
        } catch (Throwable e) {}

    }

    /**
     * Pushes previewWidth and previewHeight to the seek bars, the preview layout params and the
     * two labels, for example "<width label> 180 px". setProgress calls back into the seek bar
     * listeners, which ignore it unless a drag is in progress, so these calls do not loop.
     */
    public void updatePreviewSize() {
        String lHorizontal = getResources().getString(R.string.activity_pref_widget_vzhlad_sirka_nahladu);
        String lVertical = getResources().getString(R.string.activity_pref_widget_vzhlad_vyska_nahladu);
        seekBarWidth.setProgress(previewWidth);
        seekBarHeight.setProgress(previewHeight);
        previewLayout.getLayoutParams().width = previewWidth;
        previewLayout.getLayoutParams().height = previewHeight;
        widthValueText.setText(lHorizontal + " " + previewWidth + " px");
        heightValueText.setText(lVertical + " " + previewHeight + " px");
    }

    /**
     * Resizes only the preview container; the seek bars and labels are left as they are, unlike in
     * updatePreviewSize.
     */
    public void setPreviewSize(int width, int height) {
        previewLayout.getLayoutParams().width = width;
        previewLayout.getLayoutParams().height = height;
    }

    /**
     * Opens the template chooser for this widget type with request code 220. The chosen name comes
     * back through onActivityResult and goes to confirmApplyTemplate.
     */
    public void openTemplateChooser() {
        Intent intent = new Intent(PrefWidgetProNajmensiActivity.this, SablonyVyberActivity.class);
        // Naplnit udaje, s ktorymi sa ide hladat
        intent.putExtra("typ_widgetu", "PRONAJMENSI");
        intent.putExtra("title", getString(R.string.pref_widget_optionsmenu_nastavitzosablony));
        intent.putExtra("request_code", 220);
        startActivityForResult(intent, 220);
    }

    /**
     * Asks before applying the chosen template. On Yes, the badge colour preference is first
     * written as 0xff0000, and then TemplateStore.applyTemplate runs, with names starting with *
     * passed as user templates. The fragment reloads its preferences whether or not applying
     * succeeded. No does nothing.
     */
    public void confirmApplyTemplate(final String templateName) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(PrefWidgetProNajmensiActivity.this, MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.pref_widget_nastavit_zosablony_potvrdenie));
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PreferencesFragment.writeInt(PrefWidgetProNajmensiActivity.this, "pronajmensi_farba_badge_int", 0xff0000);

                if (TemplateStore.applyTemplate(PrefWidgetProNajmensiActivity.this, "PRONAJMENSI", templateName, templateName.startsWith("*"))) {
                    Toast.makeText(PrefWidgetProNajmensiActivity.this, R.string.pref_widget_nastavit_zosablony_oznamok, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PrefWidgetProNajmensiActivity.this, R.string.pref_widget_nastavit_zosablony_chyba, Toast.LENGTH_LONG).show();
                }
                // The reload goes through the static settingsFragment, so it reaches the fragment
                // created in the latest onCreate.
                PrefWidgetProNajmensiActivity.settingsFragment.reloadPreferences();
            }
        });
        builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }


    // Pri dokonceni nastavenia treba poslat spat broadcast na update widgetu
    public void sendWidgetRefresh() {
        // Acts only when the configure action started the activity, and does nothing when the
        // extras bundle is null. The result carries the widget id from the extras, or
        // INVALID_APPWIDGET_ID when that extra is missing. Back press, the home button and onStop
        // all call this method, so it can run more than once per visit.
        if (configureAction.equals(getIntent().getAction())) {
            // Je vykonavana konfiguracia widgetu - pri ukonceni musim konfiguraciu "uzavriet"
            // Najst si ID konfigurovaneho widgetu
            Intent intent=getIntent();
            Bundle bundle=intent.getExtras();
            if (bundle != null) {
                int mAppWidgetId = bundle.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
                Intent izvod = new Intent();
                izvod.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                // The widget host reads this result to complete placing the widget; a result other
                // than RESULT_OK counts as a cancelled configuration.
                setResult(RESULT_OK, izvod);

                // Poslem broadcast na obnovenie widgetu
                Intent refIntent = new Intent(this, MeninyAMenaAppWidgetProNajmensiProvider.class);
                // The intent names the provider class explicitly, so only
                // MeninyAMenaAppWidgetProNajmensiProvider receives this refresh broadcast.
                refIntent.setAction("android.appwidget.action.REFRESH");
                sendBroadcast(refIntent);
            }
        }
    }

    /**
     * Rebuilds the preview from scratch. The layout variant follows the current date background,
     * because the transparent one has its own layout. All children of previewLayout are replaced,
     * and the new view is filled from the live fragment values. Does nothing until onCreate has
     * found previewLayout.
     */
    public void refreshPreviewLayout() {
        if (previewLayout != null) {
            // Naplnime preview hlavickou widgetu a menin
            View meninyAMenaView;
            if (WidgetProNajmensiPrefsFragment.dateBackgroundDrawable == R.drawable.background_datum_transparent) {
                meninyAMenaView = getLayoutInflater().inflate(R.layout.meninyamena_appwidget_pro_najmensi_datumtransp_new, null);
            } else {
                meninyAMenaView = getLayoutInflater().inflate(R.layout.meninyamena_appwidget_pro_najmensi_new, null);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            previewLayout.removeAllViews();
            previewLayout.addView(meninyAMenaView, layoutParams);
            // An empty template name makes fillPreview use the fragment's statics and the device
            // scale factor; the true flag then has no effect.
            fillPreview(this, previewLayout, "", true);
        }
    }


    /**
     * Serialises the current settings with exportSettings and stores them under the given name. A
     * return of 0 means saved; any other code is appended to the error toast, so code 2 shows the
     * error text followed by 2.
     */
    public void saveTemplate(String templateName) {
        String nastaveniaSablony = WidgetProNajmensiPrefsFragment.exportSettings(this);
        int odpoved = TemplateStore.saveTemplate(this, "PRONAJMENSI", templateName, nastaveniaSablony, false);
        if (odpoved == 0) {
            Toast.makeText(this, R.string.pref_widget_sablona_ulozena, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.pref_widget_chyba_pri_ukladani_sablony) + odpoved, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prompts for a template name.
     */
    public void askTemplateName() {
        AlertDialog.Builder builder;

        templateName = "";

        // Dialog pre zadanie mena sablony
        builder = new AlertDialog.Builder(PrefWidgetProNajmensiActivity.this, MainActivity.dialogThemeRes);
        builder.setTitle(getString(R.string.pref_widget_zadajte_meno_sablony));

        View customView = getLayoutInflater().inflate(R.layout.autocomplete_edit_text, null);
        builder.setView(customView);
        final AutoCompleteTextView input = customView.findViewById(R.id.autoCompleteEditText1);

        builder.setPositiveButton(getString(R.string.btOK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                templateName = input.getText().toString();
                // The characters *, # and : are stripped from the input, so a typed *A:B# is saved
                // as AB. * is the prefix that confirmApplyTemplate reads as the user-template
                // marker.
                templateName = templateName.replace("*", "").replace("#", "");
                templateName = templateName.replace(":", "");
                // An empty name shows a toast and reopens this prompt. An existing name goes to
                // the overwrite confirmation. Any other name is saved at once.
                if (templateName.equals("")) {
                    Toast.makeText(PrefWidgetProNajmensiActivity.this, R.string.pref_widget_nezadane_meno_sablony, Toast.LENGTH_LONG).show();
                    dialog.cancel();
                    askTemplateName();
                } else {
                    if (!TemplateStore.hasTemplate(PrefWidgetProNajmensiActivity.this, "PRONAJMENSI", templateName, false)) {
                        saveTemplate(templateName);
                    } else {
                        // Pozor - meno sablony uz existuje - chcete prepisat ?
                        dialog.cancel();
                        confirmOverwriteTemplate(templateName);
                    }
                }
            }
        });
        builder.setNegativeButton(getString(R.string.action_zrusit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }


    /**
     * On Yes, the old template is deleted and the current settings are saved under the same name.
     * No returns to the name prompt so another name can be chosen.
     */
    public void confirmOverwriteTemplate(final String templateName) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(PrefWidgetProNajmensiActivity.this, MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.pref_widget_sablona_uz_existuje));
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                TemplateStore.deleteTemplate(PrefWidgetProNajmensiActivity.this, "PRONAJMENSI", templateName);
                saveTemplate(templateName);
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getString(R.string.action_zrusit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                askTemplateName();
            }
        });
        builder.show();
    }



    @Override
    public void onBackPressed() {
        // Closes the configuration round-trip before the default back handling finishes the
        // activity.
        sendWidgetRefresh();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 221 comes from deleteTemplate and leads to the delete confirmation; 220 comes
        // from openTemplateChooser and leads to the apply confirmation. A result other than
        // RESULT_OK, a null intent or an empty chosen name does nothing.
        if ((requestCode == 221) && (resultCode == RESULT_OK) && (intent != null)) {
            String vybranyTemplateNazov = intent.getStringExtra("vybrana_sablona_meno");
            if (!vybranyTemplateNazov.equals("")) {
                confirmDeleteTemplate(vybranyTemplateNazov);
            }
        } else if ((requestCode == 220) && (resultCode == RESULT_OK) && (intent != null)) {
            String vybranyTemplateNazov = intent.getStringExtra("vybrana_sablona_meno");
            if (!vybranyTemplateNazov.equals("")) {
                confirmApplyTemplate(vybranyTemplateNazov);
            }
        }
    }

    /**
     * Preview size state in pixels. previewWidth and previewHeight hold the size being edited in
     * the size panel. The min and max bounds come from dimension resources in initPreviewSizes,
     * and the max values also set the seek bar ranges.
     */
    int maxWidth, maxHeight, minWidth, minHeight, previewWidth=0, previewHeight=0;
    SeekBar seekBarWidth, seekBarHeight;
    TextView widthMinusText, widthPlusText, heightMinusText, heightPlusText, widthValueText, heightValueText;
    Button resetPreviewButton, savePreviewButton;
    RelativeLayout previewLayout, previewSettingsLayout;
    ImageView previewSizeButton, previewHelpButton;



    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // Settings, theme and locale are applied before super.onCreate and setContentView, because
        // a theme must be set before any view is inflated.
        PreferencesFragment.loadSettings(this);
        setTheme(MainActivity.themeRes);
        sk.melverio.meninyamena.LocaleHelper.applyLocale(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref_widget_pro_najmensi);

        // Loads the fragment's statics before anything reads them for the preview, and reads the
        // saved preview flag used by refreshPreviewVisibility at the end of onCreate.
        WidgetProNajmensiPrefsFragment.loadSettings(this);
        previewVisible = hasShownPreview();

        toolbar = findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar, this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.pref_widget_title);
        toolbar.setSubtitle(R.string.pref_widget_pronajmensi_subtitle);
        toolbar.setPopupTheme(MainActivity.dialogThemeRes);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);


        // A new fragment replaces whatever is in the frame and becomes the static settingsFragment
        // used by the template dialogs.
        settingsFragment = new WidgetProNajmensiPrefsFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.pref_widget_pro_najmensi_frame, settingsFragment)
                .commit();

        previewLayout = findViewById(R.id.rlPreviewWidgetuProNajmensi1);

        previewSettingsLayout = findViewById(R.id.rlPreviewWidgetuProNajmensiSettings1);
        seekBarWidth = findViewById(R.id.sbPrefProNajmensiPreviewSirka1);
        seekBarHeight = findViewById(R.id.sbPrefProNajmensiPreviewVyska1);

        widthMinusText = findViewById(R.id.tvPrefProNajmensiPreviewSirkaMinus1);
        widthPlusText = findViewById(R.id.tvPrefProNajmensiPreviewSirkaPlus1);
        heightMinusText = findViewById(R.id.tvPrefProNajmensiPreviewVyskaMinus1);
        heightPlusText = findViewById(R.id.tvPrefProNajmensiPreviewVyskaPlus1);
        widthValueText = findViewById(R.id.tvPrefProNajmensiPreviewSirkaText1);
        heightValueText = findViewById(R.id.tvPrefProNajmensiPreviewVyskaText1);
        resetPreviewButton = findViewById(R.id.btPrefProNajmensiPreviewZrusit1);
        savePreviewButton = findViewById(R.id.btPrefProNajmensiPreviewUlozit1);

        previewSizeButton = findViewById(R.id.ivPrefProNajmensiNastavVelkostPreview1);
        previewHelpButton = findViewById(R.id.ivPrefProNajmensiNastavVelkostPreviewHelp1);

        // Cancel in the size panel. With a saved size, the panel closes and the preview returns to
        // that size. Without one, the preview is turned off and that choice is saved, since there
        // is no size to fall back on.
        resetPreviewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ((WidgetProNajmensiPrefsFragment.previewWidthPx > 0) && (WidgetProNajmensiPrefsFragment.previewHeightPx > 0)) {
                    previewSettingsLayout.setVisibility(View.GONE);
                    setPreviewSize(WidgetProNajmensiPrefsFragment.previewWidthPx, WidgetProNajmensiPrefsFragment.previewHeightPx);
                } else {
                    previewVisible = false;
                    savePreviewShown(false);
                    previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
                    previewLayout.setVisibility(View.GONE);
                    previewSettingsLayout.setVisibility(View.GONE);
                    previewSizeButton.setVisibility(View.GONE);
                }
            }
        });
        // Stores the edited size as the new saved size, marks the preview as shown, closes the
        // panel and applies the saved pixel size.
        savePreviewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                savePreviewSize(previewWidth, previewHeight);
                previewVisible = true;
                savePreviewShown(true);
                previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
                previewLayout.setVisibility(View.VISIBLE);
                previewSettingsLayout.setVisibility(View.GONE);
                setPreviewSize(WidgetProNajmensiPrefsFragment.previewWidthPx, WidgetProNajmensiPrefsFragment.previewHeightPx);
            }
        });

        // Opens the size panel and loads its limits and starting size.
        previewSizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                previewSettingsLayout.setVisibility(View.VISIBLE);
                initPreviewSizes();
            }
        });

        previewHelpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(PrefWidgetProNajmensiActivity.this, MainActivity.dialogThemeRes);
                builder.setTitle(PrefWidgetProNajmensiActivity.this.getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help_title));
                builder.setMessage(PrefWidgetProNajmensiActivity.this.getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help));
                builder.setPositiveButton(PrefWidgetProNajmensiActivity.this.getResources().getString(R.string.btOK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo, int id) {
                        dialogo.dismiss();
                    }
                });
                AlertDialog dokumentacnyDialog = builder.create();
                dokumentacnyDialog.show();
            }
        });



        // progressChanging is true only between the start and end of a touch, so progress set by
        // updatePreviewSize is ignored and only user drags change previewWidth. A drag below
        // minWidth is clamped up: with minWidth 100, a drag to 60 sets 100.
        seekBarWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            boolean progressChanging = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressChanging) {
                    if (progress >= minWidth) {
                        previewWidth = progress;
                    } else {
                        previewWidth = minWidth;
                    }
                    updatePreviewSize();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressChanging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                progressChanging = false;
            }
        });
        // The minus and plus labels step by one pixel and stop at the bounds; at previewWidth
        // equal to minWidth, the minus label does nothing.
        widthMinusText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (previewWidth > minWidth) {
                    previewWidth--;
                    updatePreviewSize();
                }
            }
        });
        widthPlusText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (previewWidth < maxWidth) {
                    previewWidth++;
                    updatePreviewSize();
                }
            }
        });
        heightMinusText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (previewHeight > minHeight) {
                    previewHeight--;
                    updatePreviewSize();
                }
            }
        });
        heightPlusText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (previewHeight < maxHeight) {
                    previewHeight++;
                    updatePreviewSize();
                }
            }
        });
        // Follows the same drag-only rule and lower clamp as the width bar, using previewHeight
        // and minHeight.
        seekBarHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            boolean progressChanging = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressChanging) {
                    if (progress >= minHeight) {
                        previewHeight = progress;
                    } else {
                        previewHeight = minHeight;
                    }
                    updatePreviewSize();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressChanging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                progressChanging = false;
            }
        });

        // Runs after every view and listener exists, because it may rebuild the preview or open a
        // dialog that uses them.
        refreshPreviewVisibility();

        // When NameDays.enabled is false and the notice has not been recorded, the notice opens
        // 500 ms after start. Only its button records it as shown, so closing it any other way
        // brings it back next time.
        if (!NameDays.enabled && !hasShownFreeLimit()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    showFreeVersionDialog();
                }
            }, 500);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pref_widget_pro_najmensi, menu);
        // The toggle icon shows the action it would take: visibility_off while the preview is on,
        // visibility while it is off.
        previewMenuItem = menu.findItem(R.id.action_preview);
        previewMenuItem.setIcon(previewVisible ? getResources().getDrawable(R.drawable.ic_action_visibility_off) : getResources().getDrawable(R.drawable.ic_action_visibility));

        // On the white theme, PreferencesFragment.tintMenuIcons tints all menu icons.
        if (PreferencesFragment.isWhiteTheme()) PreferencesFragment.tintMenuIcons(this, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Home, the toolbar back arrow, closes the configuration round-trip and finishes the
        // activity.
        if (id == android.R.id.home) {
            sendWidgetRefresh();
            finish(); // Zavrie aktivitu
            return true;
        }

        // Flips previewVisible, saves it and swaps the icon. On the white theme the new icon is
        // re-tinted to match the other menu icons, and refreshPreviewVisibility then applies the
        // new state.
        if (id == R.id.action_preview) {
            if (previewVisible) {
                previewVisible = false;
                savePreviewShown(false);
                previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
                if (PreferencesFragment.isWhiteTheme()) {
                    previewMenuItem.getIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN));
                    previewMenuItem.setIcon(previewMenuItem.getIcon());
                }
            } else {
                previewVisible = true;
                savePreviewShown(true);
                previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
                if (PreferencesFragment.isWhiteTheme()) {
                    previewMenuItem.getIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN));
                    previewMenuItem.setIcon(previewMenuItem.getIcon());
                }
            }
            refreshPreviewVisibility();
            return true;
        }

        // Template actions: delete opens the chooser for deletion, from-template opens it for
        // applying, and add asks for a new name.
        switch (item.getItemId()) {
            case R.id.action_delete_template:
                deleteTemplate();
                return true;
            case R.id.action_from_template:
                openTemplateChooser();
                return true;
            case R.id.action_add_template:
                askTemplateName();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also sends the refresh whenever the activity leaves the screen, so settings changed
        // before the user switches away still reach the widget.
        sendWidgetRefresh();
    }

    /**
     * These flags live in this activity's private preferences from getPreferences, not in the
     * default shared preferences that hold the preview size.
     */
    boolean hasShownFreeLimit() {
        SharedPreferences settings = PrefWidgetProNajmensiActivity.this.getPreferences(MODE_PRIVATE);
        return settings.getBoolean("obmedzenie_free_zobrazene", false);
    }

    boolean hasShownPreview() {
        SharedPreferences settings = PrefWidgetProNajmensiActivity.this.getPreferences(MODE_PRIVATE);
        return settings.getBoolean("preview_zobrazeny", false);
    }

    /**
     * Opens the chooser for deletion with request code 221. A name list made of a single empty
     * string counts as having no user templates and only shows a toast.
     */
    public void deleteTemplate() {
        String[] templateNames = TemplateStore.getTemplateNames(this, "PRONAJMENSI", false);
        boolean templNazDefault = templateNames.length==1;
        templNazDefault = templateNames[0].equals("") & templNazDefault;
        if (!templNazDefault) {
            Intent intent = new Intent(PrefWidgetProNajmensiActivity.this, SablonyVyberActivity.class);
            // Naplnit udaje, s ktorymi sa ide hladat
            intent.putExtra("typ_widgetu", "PRONAJMENSI");
            intent.putExtra("title", getString(R.string.pref_widget_optionsmenu_vymazatsablonu));
            intent.putExtra("request_code", 221);
            startActivityForResult(intent, 221);
        } else {
            Toast.makeText(this, R.string.pref_widget_ziadna_uzivatelska_sablona_neexistuje, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The message includes the template name. Yes deletes through TemplateStore and reports
     * success or failure in a toast; No does nothing.
     */
    public void confirmDeleteTemplate(final String templateName) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(PrefWidgetProNajmensiActivity.this, MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.pref_widget_vymazat_sablonu_potvrdenie) + " " + templateName + " ?");
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (TemplateStore.deleteTemplate(PrefWidgetProNajmensiActivity.this, "PRONAJMENSI", templateName)) {
                    Toast.makeText(PrefWidgetProNajmensiActivity.this, R.string.pref_widget_vymazat_sablonu_oznam_vymazana, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PrefWidgetProNajmensiActivity.this, R.string.pref_widget_vymazat_sablonu_chyba_pri_mazani, Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }

    /**
     * Width and height are stored in dp in the default shared preferences under the two
     * pronajmensi_nahlad_widgetu keys, with width converted by pxToDp and height by pxToDpRound.
     * The fragment's static pixel fields get the raw values for immediate use. commit writes
     * synchronously, so the values are saved before the method returns.
     */
    public void savePreviewSize(int previewWidth, int previewHeight) {
        // Ulozime tieto hodnoty jako hlavnu velkost pre vypocet preview
        // Konverotvane na dp, aby zodpovedali velkosti zariadenia, kde sa editovalo

        int previewWidthDp = NameDayData.pxToDp(this, previewWidth);
        int previewHeightDp = NameDayData.pxToDpRound(this, previewHeight);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("pronajmensi_nahlad_widgetu_sirka_dp", previewWidthDp);
        editor.putInt("pronajmensi_nahlad_widgetu_vyska_dp", previewHeightDp);
        editor.commit();

        WidgetProNajmensiPrefsFragment.previewWidthPx = previewWidth;
        WidgetProNajmensiPrefsFragment.previewHeightPx = previewHeight;
    }

    /**
     * commit writes the flag synchronously to this activity's private preferences.
     */
    void saveFreeLimitShown(boolean ano) {
        SharedPreferences settings = PrefWidgetProNajmensiActivity.this.getPreferences(MODE_PRIVATE);
        settings.edit().putBoolean("obmedzenie_free_zobrazene", ano).commit();
    }

    /**
     * commit writes the flag synchronously, so the next onCreate reads the latest choice.
     */
    void savePreviewShown(boolean ano) {
        SharedPreferences settings = PrefWidgetProNajmensiActivity.this.getPreferences(MODE_PRIVATE);
        settings.edit().putBoolean("preview_zobrazeny", ano).commit();
    }

    /**
     * Starts from the saved pixel size when both parts are positive, otherwise from the 1x1
     * dimension defaults. It then loads the min and max bounds and sets the seek bar maxima before
     * refreshing the controls.
     */
    public void initPreviewSizes() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if ((WidgetProNajmensiPrefsFragment.previewWidthPx>0) && (WidgetProNajmensiPrefsFragment.previewHeightPx>0)) {
            previewWidth = WidgetProNajmensiPrefsFragment.previewWidthPx;
            previewHeight = WidgetProNajmensiPrefsFragment.previewHeightPx;
        } else {
            // Casting each dimension to int drops any fraction, so 110.5 px becomes 110.
            previewWidth = (int) getResources().getDimension(R.dimen.widget_vzhlad_1x1_sirka);
            previewHeight = (int) getResources().getDimension(R.dimen.widget_vzhlad_1x1_vyska);
        }
        minWidth = (int) getResources().getDimension(R.dimen.widget_vzhlad_1x1_minsirka);
        minHeight = (int) getResources().getDimension(R.dimen.widget_vzhlad_1x1_minvyska);
        maxWidth = (int) getResources().getDimension(R.dimen.widget_vzhlad_1x1_maxsirka);
        maxHeight = (int) getResources().getDimension(R.dimen.widget_vzhlad_1x1_maxvyska);

        seekBarWidth.setMax(maxWidth);
        seekBarHeight.setMax(maxHeight);

        updatePreviewSize();
    }

    /**
     * Notice dialog; only its positive button calls saveFreeLimitShown(true).
     */
    public void showFreeVersionDialog() {
        AlertDialog dialogo = new AlertDialog.Builder(this, MainActivity.dialogThemeRes).create();

        dialogo.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
        dialogo.setMessage(getString(R.string.pro_widgety_vo_free_verzii));
        dialogo.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btrozumiem), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo, int id) {
                saveFreeLimitShown(true);
            }
        });
        dialogo.show();
    }

    /**
     * Has three outcomes. With the preview off, the preview, its size button and the size panel
     * are hidden. With the preview on and a saved size, the preview is shown at that size and
     * rebuilt. With the preview on and no saved size, a dialog asks first: Set opens the preview
     * together with the size panel so a size can be chosen, and Cancel turns the preview off and
     * saves that.
     */
    public void refreshPreviewVisibility() {
        if (this.previewVisible) {
            if ((WidgetProNajmensiPrefsFragment.previewWidthPx>0) && (WidgetProNajmensiPrefsFragment.previewHeightPx>0)) {
                setPreviewSize(WidgetProNajmensiPrefsFragment.previewWidthPx, WidgetProNajmensiPrefsFragment.previewHeightPx);
                previewLayout.setVisibility(View.VISIBLE);
                previewSizeButton.setVisibility(View.VISIBLE);
                refreshPreviewLayout();
            } else {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(PrefWidgetProNajmensiActivity.this, MainActivity.dialogThemeRes);
                builder.setTitle(PrefWidgetProNajmensiActivity.this.getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help_title));
                builder.setMessage(PrefWidgetProNajmensiActivity.this.getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help));
                builder.setPositiveButton(getString(R.string.btSet), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo, int id) {
                        previewVisible = true;
                        savePreviewShown(true);
                        previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
                        previewLayout.setVisibility(View.VISIBLE);
                        previewSizeButton.setVisibility(View.VISIBLE);
                        refreshPreviewLayout();
                        previewSettingsLayout.setVisibility(View.VISIBLE);
                        initPreviewSizes();
                    }
                });
                builder.setNegativeButton(getString(R.string.btCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo, int id) {
                        previewVisible = false;
                        savePreviewShown(false);
                        previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
                        previewLayout.setVisibility(View.GONE);
                        previewSizeButton.setVisibility(View.GONE);
                        previewSettingsLayout.setVisibility(View.GONE);
                        previewSizeButton.setVisibility(View.GONE);
                    }
                });
                AlertDialog dokumentacnyDialog = builder.create();
                dokumentacnyDialog.show();
            }
        } else {
            previewLayout.setVisibility(View.GONE);
            previewSizeButton.setVisibility(View.GONE);
            previewSettingsLayout.setVisibility(View.GONE);
        }
    }



}
