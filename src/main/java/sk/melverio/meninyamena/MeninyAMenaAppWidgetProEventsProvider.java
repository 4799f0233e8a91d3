/*
 * Drives a home-screen widget that shows a day card above a scrolling event list. The card holds
 * the date, primary and secondary name days, a badge counting events, birthdays and reminders, and
 * a background. onReceive (custom refresh, date change, tap) and onUpdate (system) run the same
 * sequence. They load settings, show a progress indicator on the first widget, and recompute
 * counts through refreshCounts. Then they tell each list to reload its data and rebuild every
 * widget's RemoteViews through populateViews. The counts are static fields that refreshCounts
 * writes and populateViews reads, so refreshCounts must run first for the badge to show the
 * current day's totals.
 */
package sk.melverio.meninyamena;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.melverio.meninyamenafree.R;

/**
 * State is kept in static fields, so every widget instance and every call sees the same counts and
 * the same most recently built RemoteViews.
 */
public class MeninyAMenaAppWidgetProEventsProvider extends AppWidgetProvider {

    /**
     * Action set on the list's click template intent; onReceive returns early when it arrives, so
     * it never triggers a refresh.
     */
    final static String ACTION_START_APP="sk.melverio.meninyamena.eventswidget.START_APP_ACTION";
    /**
     * Action of the broadcast sent when the date block is tapped; onReceive treats it as a
     * user-requested refresh of all widgets.
     */
    final static String ACTION_REFRESH_WIDGETU="android.appwidget.action.REFRESH_WIDGETU";

    /**
     * Birthday count from buildBirthdayHtml, written by refreshCounts. It is zero in free mode or
     * when birthdays are off, and it is summed with the other two counts for the badge.
     */
    public static int pendingEventCount;
    /**
     * Return value of buildNameDayHtml for the current (or, in free mode, fixed) date.
     */
    public static int eventCount;
    /**
     * Count from buildSpecialEvents, zero in free mode or when other dates are switched off.
     */
    public static int reminderCount;

    /**
     * Id of the widget most recently passed to populateViews by the update loops.
     */
    public static int currentWidgetId;
    /**
     * Loop position of that widget within the id array being processed.
     */
    public static int currentIndex;

    /**
     * Used only for todayMonthDay() in the once-per-day notification check.
     */
    NameDays nameDays = new NameDays();

    /**
     * Reassigned with a fresh RemoteViews for each widget in the loops, so after an update it
     * holds the last widget's views.
     */
    public static RemoteViews remoteViews;

    /**
     * Maps the layout preference string "0".."5" to a layout resource; any other string falls back
     * to the same layout as "0". Both callers run ProEventsPreferenceFragment.loadSettings first,
     * and the value must not be null because a switch on a null String throws
     * NullPointerException.
     */
    private int getLayoutId() {
        switch(ProEventsPreferenceFragment.layout) {
        case "0":
            return R.layout.meninyamena_appwidget_pro_events;
        case "1":
            return R.layout.meninyamena_appwidget_pro_events_land30;
        case "2":
            return R.layout.meninyamena_appwidget_pro_events_land40;
        case "3":
            return R.layout.meninyamena_appwidget_pro_events_land50;
        case "4":
            return R.layout.meninyamena_appwidget_pro_events_land60;
        case "5":
            return R.layout.meninyamena_appwidget_pro_events_land70;
        default:
            return R.layout.meninyamena_appwidget_pro_events;
        }
    }

    /**
     * Fills every part of the widget except the list adapter, which the callers attach beforehand.
     * The badge, date, name-day, secondary-name, list-margin, background and outer-margin sections
     * each sit in their own try block. A failure in one section therefore leaves the views it had
     * not yet set untouched and the remaining sections still run. Badge numbers come from the
     * static counts, so refreshCounts must have run first.
     */
    public static void populateViews(Context context, RemoteViews views, int appWidgetId, int currentIndex) {
        NameDays nd = new NameDays();
        NameDayData nameDayDataPreview = new NameDayData();

        // Every text size below is the preference value multiplied by this factor.
        float scale = NameDayData.getDensityScale(context);

        // Opens MainActivity; request code 0 and no flags.
        PendingIntent startAppPendingIntent = PendingIntent.getActivity(context,0,
                new Intent(context, MainActivity.class),0);

        // True exactly when the primary name day is hidden; it becomes the last argument of
        // fillPreview.
        boolean rokovUdalNeprazdne = !ProEventsPreferenceFragment.showNameDay;

        Calendar mCal = Calendar.getInstance();
        Date mDate = mCal.getTime();
        // In free mode, the shown date is replaced by normalizeDayMonth("29.6.") joined with the
        // current four-digit year and parsed as d.M.yyyy. If parsing fails, mCal keeps the current
        // time and the real day is shown.
        if (!NameDays.enabled) {
            // zobrazi free aplikacia len meniny na nejaky den
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy");
            String dnesPrevedeny = NameDays.normalizeDayMonth("29.6.")+df1.format(mDate);
            SimpleDateFormat df2 = new SimpleDateFormat("d.M.yyyy");
            try {
                mCal.setTime(df2.parse(dnesPrevedeny));
            } catch (Throwable e) {
                //male zlyhanie
            }
            mDate = mCal.getTime();
        }
        // Zero-padded day and month with trailing dots, so day 5 of month 3 gives "05.03."; this
        // key is used for the badge check and the secondary name lookup.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.");
        String dateMatch = df.format(mDate);
        Locale locale = Locale.getDefault();
        // Skonštruuj obsah súhrnu zostavený aj v widgete
        nameDayDataPreview.fillPreview(context, NameDayData.nameDayKeys, dateMatch, 0, false, false, false, rokovUdalNeprazdne);
        PendingIntent pendingIntentMain = startAppPendingIntent;

        // Tapping the badge opens the day-summary dialog with today's summary HTML, date, calendar
        // types and names, flagged as coming from the widget.
        Intent intentSummary1 = new Intent(context, UdalostiDialogActivity.class);
        intentSummary1.putExtra("prehlad_dnesnych_udalosti", NameDayData.summaryHtml);
        intentSummary1.putExtra("prehlad_dnesnych_udalosti_datum", NameDayData.currentDate);
        intentSummary1.putExtra("prehlad_dnesnych_udalosti_kalendar", NameDayData.dayTypes);
        intentSummary1.putExtra("prehlad_dnesnych_udalosti_zwidgetu", true);
        // Names looked up for NameDayData.currentDate; this value only goes into the dialog extra,
        // since the name-day section below replaces it with NameDays.currentName.
        String dnesneMeniny = nd.findNames(NameDayData.currentDate, NameDayData.nameDayKeys);
        intentSummary1.putExtra("prehlad_dnesnych_udalosti_meniny", dnesneMeniny);
        // Request code 0 with FLAG_UPDATE_CURRENT means all widgets share one PendingIntent, and
        // each build replaces its extras with the latest values.
        PendingIntent pendingIntentSummary1 = PendingIntent.getActivity(context, 0,
                intentSummary1,
                PendingIntent.FLAG_UPDATE_CURRENT);

        //config action
        Intent configIntent = new Intent(context, PrefWidgetProEventsActivity.class);
        configIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        configIntent.putExtra("appWidgetId",appWidgetId);
        // Using appWidgetId as the request code gives each widget its own configure PendingIntent.
        // With a shared code, FLAG_UPDATE_CURRENT would overwrite the extra and every widget would
        // open the configuration for the last id built.
        PendingIntent configPendingIntent = PendingIntent.getActivity(context,appWidgetId,configIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        Intent updateIntent = new Intent(context, MeninyAMenaAppWidgetProEventsProvider.class);
        updateIntent.setAction(ACTION_REFRESH_WIDGETU);
        configIntent.putExtra("appWidgetId",appWidgetId);
        // Broadcast back to this provider; onReceive then refreshes every widget, not only the one
        // that was tapped.
        PendingIntent updatePendingIntent = PendingIntent.getBroadcast(context,0,updateIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        // priradenie akcií
        views.setOnClickPendingIntent(R.id.tvConfigButton1,configPendingIntent);
        // The badge opens the summary dialog, both name-day areas open the main app, and the date
        // block triggers the refresh broadcast.
        views.setOnClickPendingIntent(R.id.rlWWidgetBadge1,pendingIntentSummary1);
        views.setOnClickPendingIntent(R.id.rlWMeniny,pendingIntentMain);
        views.setOnClickPendingIntent(R.id.rlWMeninySek,pendingIntentMain);
        views.setOnClickPendingIntent(R.id.rlWObidvaDatumy1,updatePendingIntent);


        //config text & appearance

        NameDayData.applyWidgetTextSizes(context, views, R.id.rlWConfigButton, ProEventsPreferenceFragment.configButtonMargins);

        // The tint uses the color without its alpha; the alpha is applied separately, through
        // setImageAlpha on API 16 and later or setAlpha on older releases.
        views.setInt(R.id.ivConfigButtonSrc1,"setColorFilter", NameDayData.stripAlpha(ProEventsPreferenceFragment.configButtonColor));
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            views.setInt(R.id.ivConfigButtonSrc1, "setImageAlpha", Color.alpha(ProEventsPreferenceFragment.configButtonColor));
        }else{
            views.setInt(R.id.ivConfigButtonSrc1, "setAlpha", Color.alpha(ProEventsPreferenceFragment.configButtonColor));
        }

        //badge
        try {

            //pridanie udalosti, pripominaci a narodenin do celkoveho poctu
            if (ProEventsPreferenceFragment.showBadge && (eventCount+pendingEventCount+reminderCount) > 0) {
                // A stored value equal to today's dateMatch hides the badge for the rest of that
                // day. Any other stored value is reset to "", so a date left from an earlier day
                // cannot hide later badges.
                String a=PreferencesFragment.readString(context,"nezobrazuj_badge_datum","");
                if (!dateMatch.equals(a)) {
                    PreferencesFragment.writeString(context,"nezobrazuj_badge_datum","");
                    // Shows the sum of all three counts, for example 2 events + 1 birthday + 0
                    // reminders gives "3". The badge is shown only when that sum is above zero and
                    // the badge option is on.
                    views.setTextViewText(R.id.tvWidgetBadge1, "" + (eventCount + pendingEventCount + reminderCount));
                    views.setInt(R.id.tvWidgetBadgeBackground1, "setColorFilter", ProEventsPreferenceFragment.badgeColor);
                    NameDayData.applyWidgetTextSizes(context, views, R.id.rlWWidgetBadge, ProEventsPreferenceFragment.badgeMargins);
                    views.setViewVisibility(R.id.rlWWidgetBadge,View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.rlWWidgetBadge,View.GONE);
                }
            } else {
                views.setViewVisibility(R.id.rlWWidgetBadge,View.GONE);
            }
        } catch (Throwable ex) {
        }


        //datum
        try {
            if (ProEventsPreferenceFragment.showDate) {
                // skratene becomes 1 when dateStyle contains "S"; that selects the "Sh" twin of
                // each text view and hides the plain one.
                int skratene = 0;
                int i = -1;
                i = ProEventsPreferenceFragment.dateStyle.indexOf("S");
                skratene = i>-1?1:0;

                // Values under 100 index NameDayData.dateFormats for a single-line date. Values of
                // 100 and above switch to the tall block with a large day and two smaller lines.
                if (ProEventsPreferenceFragment.dateFormat < 100) {
                    //jednoduchy datum
                    SimpleDateFormat df1 = new SimpleDateFormat(NameDayData.dateFormats[ProEventsPreferenceFragment.dateFormat], locale);
                    String dnes;
                    dnes = df1.format(mDate);
                    dnes = NameDayData.styleText(dnes, ProEventsPreferenceFragment.dateStyle);
                    if (ProEventsPreferenceFragment.dateStyle.contains("C")) {
                        // The "C" flag uppercases after styleText, so it also applies to whatever
                        // styleText produced.
                        dnes = dnes.toUpperCase();
                    }
                    views.setTextViewText(R.id.tvDatum1, Html.fromHtml(dnes));
                    views.setTextViewText(R.id.tvDatum1Sh, Html.fromHtml(dnes));
                    views.setTextColor(R.id.tvDatum1, ProEventsPreferenceFragment.dateColor);
                    views.setTextColor(R.id.tvDatum1Sh, ProEventsPreferenceFragment.dateColor);
                    // A non-numeric size throws NumberFormatException here; the outer catch then
                    // skips the rest of the date section, including the visibility switches.
                    views.setFloat(R.id.tvDatum1, "setTextSize", Integer.parseInt(ProEventsPreferenceFragment.dateSize) * scale);
                    views.setFloat(R.id.tvDatum1Sh, "setTextSize", Integer.parseInt(ProEventsPreferenceFragment.dateSize) * scale);
                    if (skratene==1) {
                        views.setViewVisibility(R.id.tvDatum1Sh,View.VISIBLE);
                        views.setViewVisibility(R.id.tvDatum1,View.GONE);
                    } else {
                        views.setViewVisibility(R.id.tvDatum1Sh,View.GONE);
                        views.setViewVisibility(R.id.tvDatum1,View.VISIBLE);
                    }
                    views.setViewVisibility(R.id.rlWDatumJednoduchy1,View.VISIBLE);
                    views.setViewVisibility(R.id.rlWDatumVysoky1,View.GONE);

                } else {
                    String den;
                    String hornyText;
                    String denTyzdna;

                    // Formats 100 and 101 show the day number, the standalone month name and the
                    // weekday. Formats above 101 show "d.M.", the year and the weekday. Formats
                    // 101 and 103 uppercase the two smaller lines.
                    if (ProEventsPreferenceFragment.dateFormat <= 101) {
                        den = new SimpleDateFormat("d").format(mDate);
                        hornyText = new SimpleDateFormat("LLLL", locale).format(mDate);
                        denTyzdna = new SimpleDateFormat("EEEE", locale).format(mDate);
                    } else {
                        den = new SimpleDateFormat("d.M.").format(mDate);
                        hornyText = new SimpleDateFormat("yyyy", locale).format(mDate);
                        denTyzdna = new SimpleDateFormat("EEEE", locale).format(mDate);
                    }

                    if (ProEventsPreferenceFragment.dateFormat==101||ProEventsPreferenceFragment.dateFormat==103) {
                        hornyText = hornyText.toUpperCase();
                        denTyzdna = denTyzdna.toUpperCase();
                    }
                    den = NameDayData.styleText(den, ProEventsPreferenceFragment.dateStyle);
                    denTyzdna = NameDayData.styleText(denTyzdna, ProEventsPreferenceFragment.dateStyle);
                    hornyText = NameDayData.styleText(hornyText, ProEventsPreferenceFragment.dateStyle);

                    views.setTextViewText(R.id.tvDatum2Den, Html.fromHtml(den));
                    views.setTextViewText(R.id.tvDatum2DenSh, Html.fromHtml(den));
                    views.setTextViewText(R.id.tvDatum2HornyText, Html.fromHtml(hornyText));
                    views.setTextViewText(R.id.tvDatum2HornyTextSh, Html.fromHtml(hornyText));
                    views.setTextViewText(R.id.tvDatum2DolnyText, Html.fromHtml(denTyzdna));
                    views.setTextViewText(R.id.tvDatum2DolnyTextSh, Html.fromHtml(denTyzdna));
                    views.setTextColor(R.id.tvDatum2Den, ProEventsPreferenceFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2DenSh, ProEventsPreferenceFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2HornyText, ProEventsPreferenceFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2HornyTextSh, ProEventsPreferenceFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2DolnyText, ProEventsPreferenceFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2DolnyTextSh, ProEventsPreferenceFragment.dateColor);
                    // The day number gets twice the size. The upper and lower lines use integer
                    // 3/4 before the density factor, so a dateSize of 14 gives 14*3/4 = 10, then
                    // 10*scale.
                    views.setFloat(R.id.tvDatum2Den, "setTextSize", Integer.parseInt(ProEventsPreferenceFragment.dateSize)*scale*2);
                    views.setFloat(R.id.tvDatum2DenSh, "setTextSize", Integer.parseInt(ProEventsPreferenceFragment.dateSize)*scale*2);
                    views.setFloat(R.id.tvDatum2HornyText, "setTextSize", Integer.parseInt(ProEventsPreferenceFragment.dateSize)*3/4*scale);
                    views.setFloat(R.id.tvDatum2HornyTextSh, "setTextSize", Integer.parseInt(ProEventsPreferenceFragment.dateSize)*3/4*scale);
                    views.setFloat(R.id.tvDatum2DolnyText, "setTextSize", Integer.parseInt(ProEventsPreferenceFragment.dateSize)*3/4*scale);
                    views.setFloat(R.id.tvDatum2DolnyTextSh, "setTextSize", Integer.parseInt(ProEventsPreferenceFragment.dateSize)*3/4*scale);
                    // The spacer gets a quarter in integer arithmetic, so 14 gives 3 before
                    // scaling and sizes below 4 give 0.
                    views.setFloat(R.id.tvDatum2HornyTextOkraj, "setTextSize", Integer.parseInt(ProEventsPreferenceFragment.dateSize)/4*scale);

                    if (skratene==1) {
                        views.setViewVisibility(R.id.tvDatum2DenSh,View.VISIBLE);
                        views.setViewVisibility(R.id.tvDatum2HornyTextSh,View.VISIBLE);
                        views.setViewVisibility(R.id.tvDatum2DolnyTextSh,View.VISIBLE);
                        views.setViewVisibility(R.id.tvDatum2Den,View.GONE);
                        views.setViewVisibility(R.id.tvDatum2HornyText,View.GONE);
                        views.setViewVisibility(R.id.tvDatum2DolnyText,View.GONE);
                    } else {
                        views.setViewVisibility(R.id.tvDatum2DenSh,View.GONE);
                        views.setViewVisibility(R.id.tvDatum2HornyTextSh,View.GONE);
                        views.setViewVisibility(R.id.tvDatum2DolnyTextSh,View.GONE);
                        views.setViewVisibility(R.id.tvDatum2Den,View.VISIBLE);
                        views.setViewVisibility(R.id.tvDatum2HornyText,View.VISIBLE);
                        views.setViewVisibility(R.id.tvDatum2DolnyText,View.VISIBLE);
                    }
                    views.setViewVisibility(R.id.rlWDatumJednoduchy1,View.GONE);
                    views.setViewVisibility(R.id.rlWDatumVysoky1,View.VISIBLE);
                }
                // Margins are applied to the container that holds both date variants, and only
                // then is it made visible.
                NameDayData.applyWidgetTextSizes(context, views, R.id.rlWObidvaDatumy, ProEventsPreferenceFragment.dateMargins);
                views.setViewVisibility(R.id.rlWObidvaDatumy,View.VISIBLE);

            } else {
                views.setViewVisibility(R.id.rlWObidvaDatumy,View.GONE);
            }
        } catch (Throwable ex) {
            // chyba, nezobraz moznost datumu
        }


        // meniny
        try {
            if (ProEventsPreferenceFragment.showNameDay) {
                // The displayed names come from NameDays.currentName, not from the findNames
                // result used for the dialog.
                dnesneMeniny = NameDays.currentName;

                dnesneMeniny = NameDayData.styleText(dnesneMeniny, ProEventsPreferenceFragment.namesStyle);
                if (ProEventsPreferenceFragment.namesStyle.contains("C")) {
                    dnesneMeniny = dnesneMeniny.toUpperCase();
                }

                views.setTextViewText(R.id.tvMeniny1,Html.fromHtml(dnesneMeniny));
                views.setTextViewText(R.id.tvMeniny1Sh,Html.fromHtml(dnesneMeniny));
                views.setFloat(R.id.tvMeniny1, "setTextSize", Integer.parseInt(ProEventsPreferenceFragment.namesSize)*scale);
                views.setFloat(R.id.tvMeniny1Sh, "setTextSize", Integer.parseInt(ProEventsPreferenceFragment.namesSize)*scale);
                views.setTextColor(R.id.tvMeniny1, ProEventsPreferenceFragment.namesColor);
                views.setTextColor(R.id.tvMeniny1Sh, ProEventsPreferenceFragment.namesColor);
                // setLines fixes the view height to namesRowCount lines whatever the text length;
                // a non-numeric value aborts this section through the catch.
                views.setInt(R.id.tvMeniny1,"setLines",Integer.parseInt(ProEventsPreferenceFragment.namesRowCount));
                views.setInt(R.id.tvMeniny1Sh,"setLines",Integer.parseInt(ProEventsPreferenceFragment.namesRowCount));
                // As with the date, an "S" in the style shows the "Sh" twin instead of the plain
                // view.
                int i = ProEventsPreferenceFragment.namesStyle.indexOf("S");
                if (i>-1) {
                    views.setViewVisibility(R.id.tvMeniny1Sh,View.VISIBLE);
                    views.setViewVisibility(R.id.tvMeniny1,View.GONE);
                } else {
                    views.setViewVisibility(R.id.tvMeniny1Sh,View.GONE);
                    views.setViewVisibility(R.id.tvMeniny1,View.VISIBLE);
                }
                NameDayData.applyWidgetTextSizes(context, views, R.id.rlWMeniny, ProEventsPreferenceFragment.nameDayMargins);
                views.setViewVisibility(R.id.rlWMeniny,View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.rlWMeniny,View.GONE);
            }
        } catch (Throwable ex) {
            // chyba, nezobraz moznost
        }


        // sekundarne meniny
        try {
            // Shown only when enabled and when a secondary calendar other than "XX" is selected.
            // The text is that calendar's code, " - ", and the names found for dateMatch in
            // nameDayKeysSkr.
            if (ProEventsPreferenceFragment.showSecondaryNameDay && !PreferencesFragment.secondaryCalendar.equals("XX")) {
                String strSekundarneMeniny = "";
                strSekundarneMeniny = PreferencesFragment.secondaryCalendar+" - "+nd.findNames(dateMatch,NameDayData.nameDayKeysSkr);
                strSekundarneMeniny = NameDayData.styleText(strSekundarneMeniny, ProEventsPreferenceFragment.secondaryNamesStyle);
                if (ProEventsPreferenceFragment.secondaryNamesStyle.contains("C")) {
                    strSekundarneMeniny = strSekundarneMeniny.toUpperCase();
                }

                views.setTextViewText(R.id.tvMeninySek1,Html.fromHtml(strSekundarneMeniny));
                views.setTextViewText(R.id.tvMeninySek1Sh,Html.fromHtml(strSekundarneMeniny));
                views.setFloat(R.id.tvMeninySek1, "setTextSize", Integer.parseInt(ProEventsPreferenceFragment.secondaryNamesSize) *scale);
                views.setFloat(R.id.tvMeninySek1Sh, "setTextSize", Integer.parseInt(ProEventsPreferenceFragment.secondaryNamesSize) *scale);
                views.setTextColor(R.id.tvMeninySek1, ProEventsPreferenceFragment.secondaryNamesColor);
                views.setTextColor(R.id.tvMeninySek1Sh, ProEventsPreferenceFragment.secondaryNamesColor);
                views.setInt(R.id.tvMeninySek1,"setLines",Integer.parseInt(ProEventsPreferenceFragment.secondaryRowCount));
                views.setInt(R.id.tvMeninySek1Sh,"setLines",Integer.parseInt(ProEventsPreferenceFragment.secondaryRowCount));
                int i = ProEventsPreferenceFragment.secondaryNamesStyle.indexOf("S");
                if (i>-1) {
                    views.setViewVisibility(R.id.tvMeninySek1Sh,View.VISIBLE);
                    views.setViewVisibility(R.id.tvMeninySek1,View.GONE);
                } else {
                    views.setViewVisibility(R.id.tvMeninySek1Sh,View.GONE);
                    views.setViewVisibility(R.id.tvMeninySek1,View.VISIBLE);
                }
                NameDayData.applyWidgetTextSizes(context, views, R.id.rlWMeninySek, ProEventsPreferenceFragment.secondaryNamesMargins);
                views.setViewVisibility(R.id.rlWMeninySek,View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.rlWMeninySek,View.GONE);
            }
        } catch (Throwable ex ) {
            // chyba, nezobraz modzost
        }

        try {
            // Only margins are set for the list container; its rows come from the service adapter
            // attached by the caller.
            NameDayData.applyWidgetTextSizes(context, views, R.id.rlWEvents, ProEventsPreferenceFragment.listMargins);
        } catch (Throwable ex) {
            // chyba, nezobraz moznost zoznamu
        }

        // ak je free, zobraz info, inak skry
        int free = 8;
        // free is passed straight to setViewVisibility, where 8 is View.GONE and 0 is
        // View.VISIBLE, so the notice appears only in free mode.
        if (!NameDays.enabled) {
            free = 0;
            views.setTextViewText(R.id.tvWidgetNonProText1,NameDays.slice2("fgrtehee"));
        }

        views.setViewVisibility(R.id.tvWidgetNonProText1,free);

        // background image & color
        int backgroundIndex = 3;
        try {
            // The default 3 stays when backgroundType is missing or not numeric; it maps to
            // background_round_5, the same drawable as the default case.
            backgroundIndex=Integer.parseInt(ProEventsPreferenceFragment.backgroundType);
        } catch (Throwable ex) {
            //opravka chyby
        }
        try {
            switch (backgroundIndex) {
                case 0:
                    // Type 0 uses the custom image file bkg_image_events.png from the app's files
                    // directory. It is used only when the backgroundImage preference is non-empty
                    // and the file exists; otherwise, or on any exception while decoding, it falls
                    // back to background_round_5.
                    if (!ProEventsPreferenceFragment.backgroundImage.equals(""))
                        try {
                            if (FileUtils.fileExists(context.getFilesDir().toString() + "/bkg_image_events.png")) {
                                views.setImageViewBitmap(R.id.backgroundImage, BitmapFactory.decodeFile(context.getFilesDir().toString() + "/bkg_image_events.png"));
                            } else
                                views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
                        } catch (Exception e) {
                            views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
                        }
                    else
                        views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
                    break;
                case 1:
                    views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_0);
                    break;
                case 2:
                    views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_3);
                    break;
                case 3:
                    views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
                    break;
                case 4:
                    views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_7);
                    break;
                case 5:
                    views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_9);
                    break;
                default:
                    views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
                    break;
            }
            // The filter is cleared first and reapplied only for preset shapes (index above 0), so
            // a custom image is never tinted. The alpha below applies to every type.
            views.setInt(R.id.backgroundImage,"setColorFilter",0);
            if (backgroundIndex>0)
                views.setInt(R.id.backgroundImage, "setColorFilter", NameDayData.stripAlpha(ProEventsPreferenceFragment.backgroundColor));
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The background's transparency comes from the alpha byte of backgroundColor,
                // while the tint above uses the color without that byte.
                views.setInt(R.id.backgroundImage,"setImageAlpha",Color.alpha(ProEventsPreferenceFragment.backgroundColor));
            }else{
                views.setInt(R.id.backgroundImage, "setAlpha", Color.alpha(ProEventsPreferenceFragment.backgroundColor));
            }

        } catch (Throwable ex ) {
            // background sa nezmeni
        }

        try {
            // The whole widget's margins are applied last, after every inner section has been set.
            NameDayData.applyWidgetTextSizes(context, views, R.id.rlWWidget, ProEventsPreferenceFragment.widgetMargins);
        } catch (Throwable ex) {
            // text ostane taky, aky je
        }

        // Stores the time of this build under "wproevents_lu".
        PreferencesFragment.writeTimestamp(context,"wproevents_lu");

        FileLogger.log(context, "Events Pro widget updated");

    }

    /**
     * Recomputes the three static counts that populateViews shows on the badge. It picks the date
     * the same way as populateViews, with a fixed date in free mode and the current day otherwise.
     * refreshAll reloads data before the build calls run. Birthdays and reminders are counted only
     * in the paid mode with their preference on; otherwise they are set to 0 so stale values do
     * not carry over.
     */
    public void refreshCounts(Context context) {
        //pocet udalosti
        Calendar mCal = Calendar.getInstance();
        Date mDate = mCal.getTime();
        if (!NameDays.enabled) {
        // zobrazi free aplikacia len meniny na nejaky den
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy");
            String dnesPrevedeny = NameDays.normalizeDayMonth("29.6.")+df1.format(mDate);
            SimpleDateFormat df2 = new SimpleDateFormat("d.M.yyyy");
            try {
                mCal.setTime(df2.parse(dnesPrevedeny));
            } catch (Throwable e) {
                //male zlyhanie
            }
            mDate = mCal.getTime();
        }
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.");
        String dateMatch = df.format(mDate);

        NameDayData nameDayDataPreview = new NameDayData();
        //obnov data
        nameDayDataPreview.refreshAll(context);

        // Skonštruuj obsah súhrnu
        eventCount = nameDayDataPreview.buildNameDayHtml(context, dateMatch);

        //pocet narodenin
        int pocetMeninyNeg = NameDayData.menyCount;
        int pocetMeninyPoz = NameDayData.menyExtraCount;

        pendingEventCount = 0;
        // The non-short-circuit & on two booleans gives the same result as &&; both operands are
        // simply read.
        if (NameDays.enabled & PreferencesFragment.evalBirthdays) {
            pendingEventCount = nameDayDataPreview.buildBirthdayHtml(context);
        }
        reminderCount = 0;
        if (NameDays.enabled & PreferencesFragment.evalOtherDates) {
            reminderCount = nameDayDataPreview.buildSpecialEvents(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Four actions are handled here: the generic refresh action, the system date change, the
        // tap refresh and the list click action. Anything else goes to the superclass, which
        // dispatches standard widget broadcasts such as updates to onUpdate.
        if ("android.appwidget.action.REFRESH".equals(intent.getAction())||Intent.ACTION_DATE_CHANGED.equals(intent.getAction())||ACTION_REFRESH_WIDGETU.equals(intent.getAction())||ACTION_START_APP.equals(intent.getAction())) {
            // A list-item click action ends here with no refresh and no view changes.
            if (ACTION_START_APP.equals(intent.getAction())) {
                int mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);

                int viewIndex = intent.getIntExtra("sk.melverio.meninyamena.eventswidget.EXTRA_ITEM", 0);
                String meniny = intent.getStringExtra("sk.melverio.meninyamena.eventswidget.EXTRA_ITEM_CONTACTID");
                String detaildate = intent.getStringExtra("sk.melverio.meninyamena.eventswidget.EXTRA_ITEM_DATE");

                return;
            }

            // Settings, locale and accessibility state are loaded before any view is built, so
            // text and formats follow the current configuration.
            PreferencesFragment.loadSettings(context);
            LocaleHelper.applyLocale(context);
            TouchExplorationUtil.checkTouchExploration(context);

            String updateReason;
            switch (intent.getAction()) {
                case "android.appwidget.action.REFRESH":
                    updateReason = "Events Pro widget update by user config/change/FR";
                    break;
                case Intent.ACTION_DATE_CHANGED:
                    updateReason = "Events Pro widget update by date changed";
                    break;
                case ACTION_REFRESH_WIDGETU:
                    updateReason = "Events Pro widget update by user tap";
                    break;
                default:
                    updateReason = "Events Pro widget update by action " + intent.getAction();
                    break;
            }
            FileLogger.log(context, updateReason);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Every instance of this provider is rebuilt, whichever one sent the broadcast.
            int name[] = appWidgetManager.getAppWidgetIds (new ComponentName(context.getPackageName(), MeninyAMenaAppWidgetProEventsProvider.class.getName()));
            int N = name.length;

            // With no widgets placed there is nothing to update, so counts, views and
            // notifications are all skipped.
            if (name.length == 0) {
                return;
            }
            currentWidgetId = name[0];


            //---
            ProEventsPreferenceFragment.loadSettings(context);
            // Only the first widget gets a layout with the progress indicator visible before the
            // slower count refresh; each widget's rebuild below hides it again.
            remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());
            remoteViews.setViewVisibility(R.id.pbWidgetRefresh1,View.VISIBLE);
            appWidgetManager.updateAppWidget(name[0], remoteViews);

            //---

            //pocet udalosti
            refreshCounts(context);

            // notifications
            appWidgetManager.notifyAppWidgetViewDataChanged(name,R.id.appwidget_pro_events_view);

            // Each list has already been told to reload its data. Each widget then gets a new
            // RemoteViews with its adapter, empty view, click template and card content, and is
            // pushed at once.
            for (int i=0; i<N; i++) {

                Intent svcIntent = new Intent(context, MeninyAMenaAppWidgetProEventsService.class);
                svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, name[i]);
                // Making the intent's own URI its data makes each widget's service intent differ
                // under Intent equality, which ignores extras. Otherwise all widgets would share
                // one list adapter.
                svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));


                remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());

                remoteViews.setRemoteAdapter(name[i], R.id.appwidget_pro_events_view, svcIntent);
                remoteViews.setEmptyView(R.id.appwidget_pro_events_view, R.id.appwidget_pro_events_empty_view);

                Intent clickIntent = new Intent(context, MainActivity.class);
                clickIntent.setAction(ACTION_START_APP);
                clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, name[i]);

                svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

                // One shared click template with request code 0; the list's rows supply fill-in
                // intents that are merged into it when a row is tapped.
                PendingIntent clickPI = PendingIntent.getActivity(context, 0,
                        clickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setPendingIntentTemplate(R.id.appwidget_pro_events_view, clickPI);

                currentWidgetId = name[i];
                currentIndex = i;
                // This runs after refreshCounts, so the badge shows the fresh counts; the progress
                // indicator is hidden before the views are pushed.
                populateViews(context, remoteViews, currentWidgetId, currentIndex);
                remoteViews.setViewVisibility(R.id.pbWidgetRefresh1,View.GONE);
                appWidgetManager.updateAppWidget(currentWidgetId, remoteViews);
            }
            try {
                // In paid mode with notifications on, once the configured time has passed, a
                // notification is shown if the stored notification date differs from today. Today
                // is then saved, so later refreshes that day skip it; any exception is ignored.
                if (NameDays.enabled && PreferencesFragment.notificationsEnabled) {
                    if (NameDayData.isTimePassed(PreferencesFragment.notifTime)) {
                        String notifDate = NameDayData.readNotifDate(context);
                        if (!notifDate.equals(nameDays.todayMonthDay())) {
                            NameDayData nameDayData = new NameDayData();
                            nameDayData.showNotification(context);
                            nameDayData.saveNotifDate(context, nameDays.todayMonthDay());
                        }
                    }
                }
            } catch (Exception e) {
                // nevypisuj chybu
            }
        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * System-driven path that mirrors the custom refresh in onReceive. It covers only the ids
     * passed in, and it shows the progress indicator on the first of those ids.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        PreferencesFragment.loadSettings(context);
        LocaleHelper.applyLocale(context);
        TouchExplorationUtil.checkTouchExploration(context);
        FileLogger.log(context, "Events Pro widget update by system");

        final int N = appWidgetIds.length;

        //---
        ProEventsPreferenceFragment.loadSettings(context);
        remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());
        remoteViews.setViewVisibility(R.id.pbWidgetRefresh1,View.VISIBLE);
        appWidgetManager.updateAppWidget(appWidgetIds[0], remoteViews);

        //---
        //pocet udalosti
        refreshCounts(context);

        // notifications
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds,R.id.appwidget_pro_events_view);

        // Same per-widget sequence as in onReceive: adapter, empty view, click template, card
        // content, then hide the progress indicator and push.
        for (int i=0; i<N; i++) {

            Intent svcIntent = new Intent(context, MeninyAMenaAppWidgetProEventsService.class);
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Gives each widget's service intent a distinct identity so each list gets its own
            // adapter.
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));


            remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());

            remoteViews.setRemoteAdapter(appWidgetIds[i], R.id.appwidget_pro_events_view, svcIntent);
            remoteViews.setEmptyView(R.id.appwidget_pro_events_view, R.id.appwidget_pro_events_empty_view);

            Intent clickIntent = new Intent(context, MainActivity.class);
            clickIntent.setAction(ACTION_START_APP);
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);

            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

            PendingIntent clickPI = PendingIntent.getActivity(context, 0,
                    clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(R.id.appwidget_pro_events_view, clickPI);

            currentWidgetId = appWidgetIds[i];
            currentIndex = i;
            // refreshCounts has already run above, so populateViews sees this update's counts.
            populateViews(context, remoteViews, currentWidgetId, currentIndex);
            remoteViews.setViewVisibility(R.id.pbWidgetRefresh1,View.GONE);
            appWidgetManager.updateAppWidget(currentWidgetId, remoteViews);
        }

        try {
            // Same once-per-day notification check as in onReceive, guarded by the stored date so
            // it fires at most once per day.
            if (NameDays.enabled && PreferencesFragment.notificationsEnabled) {
                if (NameDayData.isTimePassed(PreferencesFragment.notifTime)) {
                    String notifDate = NameDayData.readNotifDate(context);
                    if (!notifDate.equals(nameDays.todayMonthDay())) {
                        NameDayData nameDayData = new NameDayData();
                        nameDayData.showNotification(context);
                        nameDayData.saveNotifDate(context, nameDays.todayMonthDay());
                    }
                }
            }
        } catch (Exception e) {
            // nevypisuj chybu
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
