/*
 * Draws and refreshes every placed instance of the 1x1 name-day widget. onUpdate (system updates)
 * and onReceive (the two custom refresh actions and date-change broadcasts) follow the same
 * sequence: reload the static preference fields, rebuild the shared static RemoteViews from one of
 * two layouts, show a progress indicator on the first instance, and call loadCounts once to fill
 * the static event counters. They then call updateWidgetViews for each instance in order and push
 * the result. updateWidgetViews reads only static state, so loadCounts and both loadSettings calls
 * must run before it. Afterwards a notification is shown unless the stored notification date
 * already equals today's month-day.
 */
package sk.melverio.meninyamena;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.melverio.meninyamenafree.R;

/**
 * Trieda zabezpecujuca udalostne spravanie 1x1 widgetu
 */

public class MeninyAMenaAppWidgetProNajmensiProvider extends AppWidgetProvider {

    /**
     * Every refresh creates one RemoteViews and reuses it for all instances in the loop.
     * RemoteViews keeps each setter as an action, so a setting applied for one instance stays in
     * effect for the next unless updateWidgetViews sets that view again. This is why every section
     * sets the visibility of both its shown and its hidden views.
     */
    public static RemoteViews remoteViews;
    /**
     * widgetCount is taken from the ids the system reports, not from the ids passed in.
     * updateWidgetViews uses it to choose between the single-widget toggle mode and the
     * alternating multi-widget mode. widgetIndex mirrors the loop index, and the even/odd test
     * depends on it.
     */
    public static int widgetCount, widgetId, widgetIndex; // pocet instancii widgetu, ID aktualnej instancie, index spracovavanej instancie (ciselovane od nuly)
    /**
     * loadCounts fills these counters once per refresh, before the instance loop.
     * updateWidgetViews then reads them for the badge, the summary template and the TalkBack
     * descriptions. Because they are static, calling updateWidgetViews without loadCounts first
     * shows the values from the previous refresh.
     */
    public static int todayNameDays, primaryCalendarCount, secondaryCalendarCount, birthdayCount, otherDatesCount;       // aktualna hodnota mien, primarneho kalendara, sekundarneho kalendara, narodenin a inych datumov - pouzivana aj pre badge widgetu
    /**
     * onReceive and onUpdate use this instance only to get today's month-day for the notification
     * check. updateWidgetViews is static and builds its own local NameDays.
     */
    NameDays nameDays = new NameDays();

    /**
     * Zisti, ci je zobrazeny sekundarny kalendar vo widgete alebo nie. Ak je to nedostupna informacia, tak zisti, ze nie je zobrazeny sekundarny
     *
     * @return ci je zobrazeny sekundarny kalendar
     */
    public static boolean isSecondaryCalendarShown(Context context) {
        // Starts as false, so both a missing key and an exception while reading give false. A
        // fresh install therefore starts on the primary calendar.
        boolean rtn = false;
        try {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // This key is also written by setSecondaryCalendarShown; renaming it on one side alone
            // would break the tap toggle.
            rtn = settings.getBoolean("pronajmensi_zobrazeny_sekundarny_kalendar", false);
        } catch (Throwable ignored) {
        }
        return rtn;
    }

    /**
     * Aktualizuje vzhlad jednej instancie widgetu
     *
     * @param context   kontext
     * @param views     objekt views widgetu
     * @param widgetId  ID aktualnej instancie
     * @param widgetIdx index spracovavanej instancie (ciselovane od nuly)
     */
    public static void updateWidgetViews(Context context, RemoteViews views, int widgetId, int widgetIdx) {

        // pomocne premenne
        NameDays nameDays = new NameDays();
        // A new NameDayData is created per call and filled by the fillPreview branch chosen below.
        // The intent extras further down read static NameDayData fields, not fields of this
        // instance.
        NameDayData nameDaysData1 = new NameDayData();
        // Every setTextSize call below multiplies the preference size by this factor. For example,
        // a size of "12" with a factor of 2.0 passes 24.0.
        float densityFactor = NameDayData.getDensityScale(context);

        // When names are hidden, each fillPreview branch below is told to skip its alphanumeric
        // check. The same flag goes unchanged to every branch.
        boolean skipAlphaNumericChecking = !WidgetProNajmensiPrefsFragment.showNames;

        // Starts at the device locale. If a secondary calendar is configured, it switches to that
        // calendar's locale. Each branch that picks the primary calendar resets it to the default,
        // so only instances that show the secondary calendar format month and weekday names in its
        // locale.
        Locale dateLocale = Locale.getDefault();
        // lokalizacia pre primarny (defaultny) kalendar

        if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
            // A secondaryCalendar value of "XX" is the code's marker for "no secondary calendar".
            // The same comparison gates the branch choice, the TalkBack text, the badge, the
            // calendar tag and the summary below.
            dateLocale = nameDaysData1.localeFor(PreferencesFragment.secondaryCalendar);
        }

        // lokalizacia podla sekundarneho kalendara pre sekundarne kalendare

        String calendar = PreferencesFragment.primaryCalendar;

        // Fixed once at entry, so every part of one instance's render refers to the same moment.
        Calendar now = Calendar.getInstance();
        Date date = now.getTime();

        // When NameDays.enabled is false, the rendered day is pinned to the day-month "29.6." of
        // the current year instead of today. loadCounts applies the same substitution, and the two
        // must stay in step; otherwise the counts and the rendered names would refer to different
        // days.
        if (!NameDays.enabled) {
            SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
            String nahrada = "29.6.";

            // The normalized day-month and the four-digit year from formatYear are concatenated,
            // so the result must parse with the "d.M.yyyy" pattern below.
            nahrada = NameDays.normalizeDayMonth(nahrada) + formatYear.format(date);

            SimpleDateFormat format1 = new SimpleDateFormat("d.M.yyyy");
            // If parsing fails, the exception is swallowed and now keeps the real current time, so
            // the widget falls back to today.
            try {
                now.setTime(format1.parse(nahrada));
            } catch (Throwable throwable) {
            }

            date = now.getTime();
        }

        // myDate is the zero-padded day-month key: day 5 of month 3 gives "05.03.". It is passed
        // to fillPreview and compared with the stored badge-suppression value.
        SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.");
        String myDate = formatDate.format(date);

        if (!PreferencesFragment.secondaryCalendar.equals("XX")) {

            // With several instances, the loop index fixes which calendar each one shows. Indexes
            // 0, 2, 4 show the primary calendar and 1, 3, 5 the secondary. For example, with three
            // widgets, indexes 0 and 2 are primary and 1 is secondary. The persisted toggle flag
            // is reset to false, so a tap made while only one widget existed does not carry over.
            if (widgetCount > 1) { // ak je viac widgetov, tak sa kalendare striedaju podla indexu instancie

                setSecondaryCalendarShown(context, false);

                // The index is the position in the id array returned by getAppWidgetIds, so which
                // instance counts as even depends on the order the system reports.
                if (0 == widgetIdx % 2) {
                    nameDaysData1.fillPreview(context, nameDaysData1.nameDayKeys, myDate, Integer.parseInt(WidgetProNajmensiPrefsFragment.namesCount), WidgetProNajmensiPrefsFragment.showListDate, WidgetProNajmensiPrefsFragment.alignLeft, WidgetProNajmensiPrefsFragment.showEventCount, skipAlphaNumericChecking);
                    calendar = PreferencesFragment.primaryCalendar;
                    dateLocale = Locale.getDefault();
                } else {
                    // Uses nameDayKeysSkr instead of nameDayKeys. The calendar variable takes the
                    // secondary code, and dateLocale keeps the secondary locale set earlier.
                    nameDaysData1.fillPreview(context, nameDaysData1.nameDayKeysSkr, myDate, Integer.parseInt(WidgetProNajmensiPrefsFragment.namesCount), WidgetProNajmensiPrefsFragment.showListDate, WidgetProNajmensiPrefsFragment.alignLeft, WidgetProNajmensiPrefsFragment.showEventCount, skipAlphaNumericChecking);
                    calendar = PreferencesFragment.secondaryCalendar;
                }
            } else {


                // One instance with the calendar tag hidden always shows the primary calendar. The
                // flag is forced to false because there is no tag to tap for switching back.
                if (!WidgetProNajmensiPrefsFragment.showCalendarId) {
                    setSecondaryCalendarShown(context, false);
                    nameDaysData1.fillPreview(context, nameDaysData1.nameDayKeys, myDate, Integer.parseInt(WidgetProNajmensiPrefsFragment.namesCount), WidgetProNajmensiPrefsFragment.showListDate, WidgetProNajmensiPrefsFragment.alignLeft, WidgetProNajmensiPrefsFragment.showEventCount, skipAlphaNumericChecking);
                    calendar = PreferencesFragment.primaryCalendar;
                    dateLocale = Locale.getDefault();
                } else {
                    // One instance with the tag shown follows the persisted flag. Tapping the tag
                    // sends pendingIntentUpdate, and onReceive flips the flag before this code
                    // runs again.
                    boolean ok = isSecondaryCalendarShown(context);
                    if (ok) {
                        nameDaysData1.fillPreview(context, nameDaysData1.nameDayKeysSkr, myDate, Integer.parseInt(WidgetProNajmensiPrefsFragment.namesCount), WidgetProNajmensiPrefsFragment.showListDate, WidgetProNajmensiPrefsFragment.alignLeft, WidgetProNajmensiPrefsFragment.showEventCount, skipAlphaNumericChecking);
                        calendar = PreferencesFragment.secondaryCalendar;
                    } else {
                        nameDaysData1.fillPreview(context, nameDaysData1.nameDayKeys, myDate, Integer.parseInt(WidgetProNajmensiPrefsFragment.namesCount), WidgetProNajmensiPrefsFragment.showListDate, WidgetProNajmensiPrefsFragment.alignLeft, WidgetProNajmensiPrefsFragment.showEventCount, skipAlphaNumericChecking);
                        calendar = PreferencesFragment.primaryCalendar;
                        dateLocale = Locale.getDefault();
                    }
                }
            }

        } else {
            // Without a secondary calendar, calendar becomes empty. The calendar tag is hidden
            // later by the same "XX" test, so the empty value is never displayed there.
            setSecondaryCalendarShown(context, false);
            nameDaysData1.fillPreview(context, nameDaysData1.nameDayKeys, myDate, Integer.parseInt(WidgetProNajmensiPrefsFragment.namesCount), WidgetProNajmensiPrefsFragment.showListDate, WidgetProNajmensiPrefsFragment.alignLeft, WidgetProNajmensiPrefsFragment.showEventCount, skipAlphaNumericChecking);
            calendar = "";
        }


        // Defaultna akcia po dotyku/kliku na widget - spusti hlavnu aktivitu
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);

        // pre target sumaru definujem prechod na aktivitu spravy dnesnych udalosti
        Intent intent = new Intent(context, UdalostiDialogActivity.class);
        // These extras are read from static NameDayData fields at this point of the loop. The
        // activity therefore receives whatever those fields hold after the latest fillPreview
        // call.
        intent.putExtra("prehlad_dnesnych_udalosti", NameDayData.summaryHtml);
        intent.putExtra("prehlad_dnesnych_udalosti_datum", NameDayData.currentDate);
        intent.putExtra("prehlad_dnesnych_udalosti_kalendar", NameDayData.dayTypes);
        intent.putExtra("prehlad_dnesnych_udalosti_zwidgetu", true);
        intent.putExtra("prehlad_dnesnych_udalosti_meniny", nameDays.findNames(NameDayData.currentDate, NameDayData.nameDayKeys));
        // Request code 0 and the same target activity mean every instance shares one
        // PendingIntent. FLAG_UPDATE_CURRENT replaces its extras each time, so after the loop they
        // hold the values written for the last instance.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // target nastavenia - konfiguracia widgetu
        Intent fromIntent = new Intent(context, PrefWidgetProNajmensiActivity.class);
        fromIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        fromIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Using widgetId as the request code gives each instance its own configuration
        // PendingIntent with its own EXTRA_APPWIDGET_ID. A shared code combined with
        // FLAG_UPDATE_CURRENT would leave every instance opening the configuration of the last one
        // rendered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, fromIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // This broadcast comes back to this provider. Its REFRESH action together with the
        // zmen_zobrazeny_kalendar extra makes onReceive flip the persisted calendar flag before
        // redrawing.
        final Intent intentUpdate = new Intent(context, MeninyAMenaAppWidgetProNajmensiProvider.class); //triger na update widgetu so zmenou kalendara

        intentUpdate.setAction("android.appwidget.action.REFRESH");
        intentUpdate.putExtra("zmen_zobrazeny_kalendar", true);

        // This is the PendingIntent attached to the calendar tag when exactly one instance exists.
        PendingIntent pendingIntentUpdate = PendingIntent.getBroadcast(context, 0, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentUpdateWidget = new Intent(context, MeninyAMenaAppWidgetProNajmensiProvider.class); //triger na update widgetu

        intentUpdateWidget.setAction("android.appwidget.action.REFRESH_WIDGETU");

        // Uses the same request code 0 as pendingIntentUpdate, but the different action keeps the
        // two PendingIntents separate, so neither replaces the other's extras. onReceive treats
        // this action as a plain redraw without toggling.
        PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(context, 0, intentUpdateWidget, PendingIntent.FLAG_UPDATE_CURRENT);

        // Each clickable area gets its own target: the config button opens this instance's
        // configuration, and the badge and summary open today's events. The select button opens
        // the main activity, and the date block triggers a plain redraw.
        views.setOnClickPendingIntent(R.id.tvConfigButton1, pendingIntent); // clicknutie na config button vyvolava konfig widgetu
        views.setOnClickPendingIntent(R.id.rlWWidgetBadge1, pendingIntent1);  // badge spusti aktivitu dnesne udalosti
        views.setOnClickPendingIntent(R.id.tvWidgetSelectButton1, mainPendingIntent);            //tvWidgetSelectButton spusti hlavnu aktivitu
        views.setOnClickPendingIntent(R.id.rlWSumar1, pendingIntent1);  // sumar spusti aktivitu dnesne udalosti
        views.setOnClickPendingIntent(R.id.rlWObidvaDatumy1, pendingUpdateIntent);      // klik na datumy updatne widget

        // TalkBack support
        try {
            // Descriptions are set only when touch exploration was found enabled; onReceive and
            // onUpdate check this before rendering. Any exception while building them is swallowed
            // so the visual update still completes.
            if (TouchExplorationUtil.touchExplorationEnabled) {

                // The badge description uses the same total as the single-widget badge: name days,
                // birthdays and other dates. It does not use the primary/secondary split.
                int sum = todayNameDays + birthdayCount + otherDatesCount;
                String contentDescription;

                views.setContentDescription(R.id.tvConfigButton1, context.getResources().getString(R.string.bf_widget_configbutton));
                views.setContentDescription(R.id.rlWWidgetBadge1, context.getResources().getString(R.string.mainactivity_titulok_zaciatok) + sum + NameDays.pluralEvent(context, sum));

                // When a secondary calendar exists, the description names the calendar chosen for
                // this instance above, followed by the current names. Otherwise it gives only the
                // names.
                if (!PreferencesFragment.secondaryCalendar.equals("XX"))
                    contentDescription = "" +
                            context.getResources().getString(R.string.activity_sviatky_subtitle_kalendar) +
                            "  " +
                            calendar +
                            "  " +
                            "," +
                            context.getResources().getString(R.string.bf_widget_dnesmameniny) +
                            "  " +
                            NameDays.currentName + "  ";
                else
                    contentDescription = "" +
                            context.getResources().getString(R.string.bf_widget_dnesmameniny) +
                            "  " +
                            NameDays.currentName + "  ";

                // Podla toho, ci je alebo nie je zobrazeny zoznam, tak nastav content description

                if (WidgetProNajmensiPrefsFragment.showList) {
                    // The upcoming-names list is described only when the list itself is shown, so
                    // the spoken text matches what is visible.
                    contentDescription += "" +
                            "," +
                            context.getResources().getString(R.string.bf_widget_nasledujucednimajumeniny) +
                            "  " +
                            nameDaysData1.formatText(context, NameDays.currentDate);
                }


                views.setContentDescription(R.id.tvWidgetSelectButton1, contentDescription);

                // The summary description mirrors the visual summary. With a secondary calendar it
                // gives per-calendar counts; otherwise it gives the single name-day count.
                // Birthday and other-date parts are appended only when those evaluations are
                // enabled.
                if (!PreferencesFragment.secondaryCalendar.equals("XX"))
                    contentDescription = "" +
                            context.getResources().getString(R.string.app_preferences_primarny_kalendar_title) + "  " +
                            PreferencesFragment.primaryCalendar + "  " +
                            primaryCalendarCount + "  " +
                            NameDays.pluralEvent(context, primaryCalendarCount) + "  " +
                            "," +
                            context.getResources().getString(R.string.app_preferences_sekundarny_kalendar_title) + "  " +
                            PreferencesFragment.secondaryCalendar + "  " +
                            secondaryCalendarCount + "  " +
                            NameDays.pluralEvent(context, secondaryCalendarCount) + "  " +
                            ",";
                else
                    contentDescription =
                            "" +
                                    context.getResources().getString(R.string.kontakty_udalost_meniny) + "  " +
                                    todayNameDays + "  " +
                                    NameDays.pluralEvent(context, todayNameDays) + "  " +
                                    ",";

                if (PreferencesFragment.evalBirthdays) {
                    contentDescription +=
                            context.getResources().getString(R.string.kontakty_udalost_narodeniny) + "  " + birthdayCount + "  " + NameDays.pluralEvent(context, birthdayCount) + "  " +
                                    ",";
                }

                if (PreferencesFragment.evalOtherDates) {
                    contentDescription +=
                            context.getResources().getString(R.string.kontakty_udalost_inedatumy) + "  " + otherDatesCount + "  " + NameDays.pluralEvent(context, otherDatesCount);
                }

                views.setContentDescription(R.id.rlWSumar1, contentDescription);
            }
        } catch (Throwable throwable) {
        }

        NameDayData.applyWidgetTextSizes(context, views, R.id.rlWConfigButton, WidgetProNajmensiPrefsFragment.configButtonMargins);

        // The colour filter is applied without alpha, and the colour's alpha is applied separately
        // as image alpha. For example, a colour with alpha 128 draws the icon about half
        // transparent. Image alpha is set through setImageAlpha from API 16 onward and through
        // setAlpha on older versions.
        views.setInt(R.id.ivConfigButtonSrc1, "setColorFilter", NameDayData.stripAlpha(WidgetProNajmensiPrefsFragment.configButtonColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            views.setInt(R.id.ivConfigButtonSrc1, "setImageAlpha", Color.alpha(WidgetProNajmensiPrefsFragment.configButtonColor));
        } else {
            views.setInt(R.id.ivConfigButtonSrc1, "setAlpha", Color.alpha(WidgetProNajmensiPrefsFragment.configButtonColor));
        }

        //zobrazenie Badge s poctom dnesnych udalosti
        try {
            // The badge needs three things: the option on, a total above 0, and a stored
            // suppression value different from today's myDate. A stored value equal to myDate
            // hides the badge for that day. Once a different day shows the badge, the stored value
            // is cleared.
            int todayMailNo = todayNameDays + birthdayCount + otherDatesCount;
            if (WidgetProNajmensiPrefsFragment.showBadge &&
                    todayMailNo > 0 &&
                    !myDate.equals(PreferencesFragment.readString(context, "nezobrazuj_badge_datum", ""))) {
                PreferencesFragment.writeString(context, "nezobrazuj_badge_datum", "");

                // With themeFlag set and a secondary calendar configured, the badge count depends
                // on the instance. For example, with primary 2, birthdays 1, other dates 0 and
                // secondary 4, an even instance shows "3" and an odd one shows "4". Both hide the
                // badge when their count is 0.
                if (PreferencesFragment.themeFlag &&
                        !PreferencesFragment.secondaryCalendar.equals("XX")) {
                    // A single instance shows the combined total including todayNameDays, matching
                    // the TalkBack total above, whichever calendar is currently displayed.
                    if (widgetCount == 1) {
                        // jeden widget - aktualizuj badge dnesnymi eventami spolu

                        views.setTextViewText(R.id.tvWidgetBadge1, "" + (todayNameDays + birthdayCount + otherDatesCount));
                        NameDayData.applyWidgetTextSizes(context, views, R.id.rlWWidgetBadge, WidgetProNajmensiPrefsFragment.badgeMargins);
                        views.setViewVisibility(R.id.rlWWidgetBadge, View.VISIBLE);

                    } else if (0 == widgetIdx % 2) {
                        // zobraz sumar primarneho kalendara
                        views.setTextViewText(R.id.tvWidgetBadge1, "" + (primaryCalendarCount + birthdayCount + otherDatesCount));

                        NameDayData.applyWidgetTextSizes(context, views, R.id.rlWWidgetBadge, WidgetProNajmensiPrefsFragment.badgeMargins);
                        if (primaryCalendarCount + birthdayCount + otherDatesCount != 0)
                            views.setViewVisibility(R.id.rlWWidgetBadge, View.VISIBLE);
                        else
                            views.setViewVisibility(R.id.rlWWidgetBadge, View.GONE);

                    } else {
                        // zobraz sumar sekundarneho kalendara
                        views.setTextViewText(R.id.tvWidgetBadge1, "" + secondaryCalendarCount);
                        NameDayData.applyWidgetTextSizes(context, views, R.id.rlWWidgetBadge, WidgetProNajmensiPrefsFragment.badgeMargins);
                        if (secondaryCalendarCount != 0)
                            views.setViewVisibility(R.id.rlWWidgetBadge, View.VISIBLE);
                        else
                            views.setViewVisibility(R.id.rlWWidgetBadge, View.GONE);
                    }

                } else {
                    // Without the per-calendar split, every instance shows the same combined
                    // total.
                    views.setTextViewText(R.id.tvWidgetBadge1, "" + todayMailNo);
                    NameDayData.applyWidgetTextSizes(context, views, R.id.rlWWidgetBadge, WidgetProNajmensiPrefsFragment.badgeMargins);
                    views.setViewVisibility(R.id.rlWWidgetBadge, View.VISIBLE);
                }
                // The background tint is applied only when the badge is visible; a hidden badge
                // keeps its previous tint.
                views.setInt(R.id.tvWidgetBadgeBackground1, "setColorFilter", WidgetProNajmensiPrefsFragment.badgeColor);

            } else
                views.setViewVisibility(R.id.rlWWidgetBadge, View.GONE);


        } catch (Throwable throwable) {
        }

        // strikeThrough is shared by the date, list and summary sections. Each section reassigns
        // it from its own style string before using it.
        boolean strikeThrough;

        // When the date is hidden, the transparent date background hides the whole date block. Any
        // other background hides only the two date formats and shows rlWBezDatumu1 in their place,
        // so the background image stays visible.
        try {
            // ak chceme zobrazenie bez datumu
            if (!WidgetProNajmensiPrefsFragment.showDate) {

                if (WidgetProNajmensiPrefsFragment.dateBackgroundDrawable == R.drawable.background_datum_transparent) {
                    views.setViewVisibility(R.id.rlWObidvaDatumy1, View.GONE);
                    views.setViewVisibility(R.id.rlWBezDatumu1, View.GONE);
                } else {
                    views.setViewVisibility(R.id.rlWDatumJednoduchy1, View.GONE);
                    views.setViewVisibility(R.id.rlWDatumVysoky1, View.GONE);
                    views.setViewVisibility(R.id.rlWBezDatumu1, View.VISIBLE);
                }

            } else {

                // A style string containing "S" shows each text's "Sh" twin view instead of the
                // plain one; exactly one of each pair is visible. This rule repeats for the date,
                // calendar tag, names, list and summary.
                if (WidgetProNajmensiPrefsFragment.dateStyle.indexOf("S") > -1)
                    strikeThrough = true;
                else
                    strikeThrough = false;

                //format datumu = jednoduchy
                if (WidgetProNajmensiPrefsFragment.dateFormat < 100) {

                    // A dateFormat value below 100 is an index into NameDayData.dateFormats,
                    // formatted with dateLocale. Values of 100 and above select the tall layout
                    // below.
                    String datum = NameDayData.styleText(new SimpleDateFormat(NameDayData.dateFormats[WidgetProNajmensiPrefsFragment.dateFormat], dateLocale).format(date), WidgetProNajmensiPrefsFragment.dateStyle);

                    // In every section, "C" in the style string uppercases the text after
                    // styleText has run.
                    if (WidgetProNajmensiPrefsFragment.dateStyle.contains("C"))
                        datum = datum.toUpperCase();

                    views.setTextViewText(R.id.tvDatum1, Html.fromHtml(datum));
                    views.setTextViewText(R.id.tvDatum1Sh, Html.fromHtml(datum));
                    views.setTextColor(R.id.tvDatum1, WidgetProNajmensiPrefsFragment.dateColor);
                    views.setTextColor(R.id.tvDatum1Sh, WidgetProNajmensiPrefsFragment.dateColor);
                    views.setFloat(R.id.tvDatum1, "setTextSize", Integer.parseInt(WidgetProNajmensiPrefsFragment.dateSize) * densityFactor);
                    views.setFloat(R.id.tvDatum1Sh, "setTextSize", Integer.parseInt(WidgetProNajmensiPrefsFragment.dateSize) * densityFactor);

                    if (strikeThrough) {
                        views.setViewVisibility(R.id.tvDatum1Sh, View.VISIBLE);
                        views.setViewVisibility(R.id.tvDatum1, View.GONE);
                    } else {
                        views.setViewVisibility(R.id.tvDatum1Sh, View.GONE);
                        views.setViewVisibility(R.id.tvDatum1, View.VISIBLE);
                    }

                    views.setViewVisibility(R.id.rlWDatumJednoduchy1, View.VISIBLE);
                    views.setViewVisibility(R.id.rlWDatumVysoky1, View.GONE);

                } else {

                    //format datumu = vysoky
                    String tvDen = null;
                    String tvHornyText = null;
                    String tvDolnyText = null;

                    // Values 100 and 101 show the day number, the month name and the weekday.
                    // Values above 101 show "d.M.", the year and the weekday. Values 101 and 103
                    // also uppercase the upper and lower texts, but not the day.
                    if (WidgetProNajmensiPrefsFragment.dateFormat <= 101) {
                        tvDen = new SimpleDateFormat("d").format(date);
                        tvHornyText = new SimpleDateFormat("LLLL", dateLocale).format(date);
                        tvDolnyText = new SimpleDateFormat("EEEE", dateLocale).format(date);
                    } else {
                        tvDen = new SimpleDateFormat("d.M.").format(date);
                        tvHornyText = new SimpleDateFormat("yyyy", dateLocale).format(date);
                        tvDolnyText = new SimpleDateFormat("EEEE", dateLocale).format(date);
                    }

                    if (WidgetProNajmensiPrefsFragment.dateFormat == 101 || WidgetProNajmensiPrefsFragment.dateFormat == 103) {
                        tvHornyText = tvHornyText.toUpperCase();
                        tvDolnyText = tvDolnyText.toUpperCase();
                    }

                    tvDen = NameDayData.styleText(tvDen, WidgetProNajmensiPrefsFragment.dateStyle);
                    tvHornyText = NameDayData.styleText(tvHornyText, WidgetProNajmensiPrefsFragment.dateStyle);
                    tvDolnyText = NameDayData.styleText(tvDolnyText, WidgetProNajmensiPrefsFragment.dateStyle);

                    views.setTextViewText(R.id.tvDatum2Den, Html.fromHtml(tvDen));
                    views.setTextViewText(R.id.tvDatum2DenSh, Html.fromHtml(tvDen));
                    views.setTextViewText(R.id.tvDatum2HornyText, Html.fromHtml(tvHornyText));
                    views.setTextViewText(R.id.tvDatum2HornyTextSh, Html.fromHtml(tvHornyText));
                    views.setTextViewText(R.id.tvDatum2DolnyText, Html.fromHtml(tvDolnyText));
                    views.setTextViewText(R.id.tvDatum2DolnyTextSh, Html.fromHtml(tvDolnyText));
                    views.setTextColor(R.id.tvDatum2Den, WidgetProNajmensiPrefsFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2DenSh, WidgetProNajmensiPrefsFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2HornyText, WidgetProNajmensiPrefsFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2HornyTextSh, WidgetProNajmensiPrefsFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2DolnyText, WidgetProNajmensiPrefsFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2DolnyTextSh, WidgetProNajmensiPrefsFragment.dateColor);
                    // The tall layout scales from dateSize using integer arithmetic before the
                    // density factor. For a size of 14, the day gets 2*14=28, the upper and lower
                    // texts get 3*14/4=10 (42/4 truncated), and the spacer gets 14/4=3, each then
                    // multiplied by densityFactor.
                    views.setFloat(R.id.tvDatum2Den, "setTextSize", 2 * Integer.parseInt(WidgetProNajmensiPrefsFragment.dateSize) * densityFactor);
                    views.setFloat(R.id.tvDatum2DenSh, "setTextSize", 2 * Integer.parseInt(WidgetProNajmensiPrefsFragment.dateSize) * densityFactor);
                    views.setFloat(R.id.tvDatum2HornyText, "setTextSize", 3 * Integer.parseInt(WidgetProNajmensiPrefsFragment.dateSize) / 4 * densityFactor);
                    views.setFloat(R.id.tvDatum2HornyTextSh, "setTextSize", 3 * Integer.parseInt(WidgetProNajmensiPrefsFragment.dateSize) / 4 * densityFactor);
                    views.setFloat(R.id.tvDatum2DolnyText, "setTextSize", 3 * Integer.parseInt(WidgetProNajmensiPrefsFragment.dateSize) / 4 * densityFactor);
                    views.setFloat(R.id.tvDatum2DolnyTextSh, "setTextSize", 3 * Integer.parseInt(WidgetProNajmensiPrefsFragment.dateSize) / 4 * densityFactor);

                    views.setFloat(R.id.tvDatum2HornyTextOkraj, "setTextSize", Integer.parseInt(WidgetProNajmensiPrefsFragment.dateSize) / 4 * densityFactor);

                    // All three Sh twins are shown or all three plain views are shown, so the tall
                    // date never mixes the two variants.
                    if (strikeThrough) {
                        views.setViewVisibility(R.id.tvDatum2DenSh, View.VISIBLE);
                        views.setViewVisibility(R.id.tvDatum2HornyTextSh, View.VISIBLE);
                        views.setViewVisibility(R.id.tvDatum2DolnyTextSh, View.VISIBLE);
                        views.setViewVisibility(R.id.tvDatum2Den, View.GONE);
                        views.setViewVisibility(R.id.tvDatum2HornyText, View.GONE);
                        views.setViewVisibility(R.id.tvDatum2DolnyText, View.GONE);
                    } else {
                        views.setViewVisibility(R.id.tvDatum2DenSh, View.GONE);
                        views.setViewVisibility(R.id.tvDatum2HornyTextSh, View.GONE);
                        views.setViewVisibility(R.id.tvDatum2DolnyTextSh, View.GONE);
                        views.setViewVisibility(R.id.tvDatum2Den, View.VISIBLE);
                        views.setViewVisibility(R.id.tvDatum2HornyText, View.VISIBLE);
                        views.setViewVisibility(R.id.tvDatum2DolnyText, View.VISIBLE);
                    }

                    // The simple and tall containers are always set to opposite visibility,
                    // because the shared RemoteViews may still show the other one from an earlier
                    // instance.
                    views.setViewVisibility(R.id.rlWDatumJednoduchy1, View.GONE);
                    views.setViewVisibility(R.id.rlWDatumVysoky1, View.VISIBLE);
                }

                NameDayData.applyWidgetTextSizes(context, views, R.id.rlWObidvaDatumy, WidgetProNajmensiPrefsFragment.dateMargins);

                // Hidden here so the no-date placeholder does not stay visible after the date is
                // turned back on.
                views.setViewVisibility(R.id.rlWBezDatumu1, View.GONE);
            }
        } catch (Throwable throwable) {
        }

        try {
            // The tag shows the calendar chosen for this instance earlier. It is lowercased unless
            // the style contains "C"; unlike the other sections, "C" here keeps the case styleText
            // produced instead of uppercasing it.
            if (!PreferencesFragment.secondaryCalendar.equals("XX") && WidgetProNajmensiPrefsFragment.showCalendarId) {
                String myTag = calendar;
                myTag = NameDayData.styleText(myTag, WidgetProNajmensiPrefsFragment.calendarIdStyle);

                if (!WidgetProNajmensiPrefsFragment.calendarIdStyle.contains("C"))
                    myTag = myTag.toLowerCase();

                views.setTextViewText(R.id.tvKalendarID1, Html.fromHtml(myTag));
                views.setTextViewText(R.id.tvKalendarID1Sh, Html.fromHtml(myTag));
                views.setFloat(R.id.tvKalendarID1, "setTextSize", Integer.parseInt(WidgetProNajmensiPrefsFragment.calendarIdSize) * densityFactor);
                views.setFloat(R.id.tvKalendarID1Sh, "setTextSize", Integer.parseInt(WidgetProNajmensiPrefsFragment.calendarIdSize) * densityFactor);

                views.setTextColor(R.id.tvKalendarID1, WidgetProNajmensiPrefsFragment.calendarIdColor);
                views.setTextColor(R.id.tvKalendarID1Sh, WidgetProNajmensiPrefsFragment.calendarIdColor);
                if (WidgetProNajmensiPrefsFragment.calendarIdStyle.indexOf("S") > -1) {
                    views.setViewVisibility(R.id.tvKalendarID1Sh, View.VISIBLE);
                    views.setViewVisibility(R.id.tvKalendarID1, View.GONE);
                } else {
                    views.setViewVisibility(R.id.tvKalendarID1Sh, View.GONE);
                    views.setViewVisibility(R.id.tvKalendarID1, View.VISIBLE);
                }

                NameDayData.applyWidgetTextSizes(context, views, R.id.rlWKalendarID, WidgetProNajmensiPrefsFragment.calendarIdMargins);

                views.setViewVisibility(R.id.rlWKalendarID, View.VISIBLE);

                // Only a single instance lets a tag tap toggle the calendar. With several
                // instances the alternation is fixed by index, so the tag opens the main activity.
                if (widgetCount == 1) {
                    views.setOnClickPendingIntent(R.id.tvKalendarID1, pendingIntentUpdate); // Ak je iba 1 widget, tak klik prepne kalendar
                    views.setOnClickPendingIntent(R.id.tvKalendarID1Sh, pendingIntentUpdate);
                } else {
                    views.setOnClickPendingIntent(R.id.tvKalendarID1, mainPendingIntent);         //kalendarID spusti hlavnu aktivitu
                    views.setOnClickPendingIntent(R.id.tvKalendarID1Sh, mainPendingIntent);         //kalendarID spusti hlavnu aktivitu
                }
            } else {
                views.setViewVisibility(R.id.rlWKalendarID, View.GONE);

            }
        } catch (Throwable throwable) {
        }

        try {
// Ak sa nemaju zobrazovat mena, tak ich nemusis ani generovat

            if (WidgetProNajmensiPrefsFragment.showNames) {
                // The names come from the static NameDays.currentName, read after fillPreview has
                // run for this instance.
                String textMeniny = NameDayData.styleText(NameDays.currentName, WidgetProNajmensiPrefsFragment.namesStyle);
                if (WidgetProNajmensiPrefsFragment.namesStyle.contains("C"))
                    textMeniny = textMeniny.toUpperCase();

                views.setTextViewText(R.id.tvMeniny1, Html.fromHtml(textMeniny));
                views.setTextViewText(R.id.tvMeniny1Sh, Html.fromHtml(textMeniny));

                views.setFloat(R.id.tvMeniny1, "setTextSize", Integer.parseInt(WidgetProNajmensiPrefsFragment.namesSize) * densityFactor);
                views.setFloat(R.id.tvMeniny1Sh, "setTextSize", Integer.parseInt(WidgetProNajmensiPrefsFragment.namesSize) * densityFactor);

                // The line count is parsed from a string preference. A value that does not parse
                // throws NumberFormatException; the surrounding catch then leaves the rest of this
                // section unapplied for the instance.
                views.setInt(R.id.tvMeniny1, "setLines", Integer.parseInt(WidgetProNajmensiPrefsFragment.nameRowsCount)); // nastavenie riadkov pre mena
                views.setInt(R.id.tvMeniny1Sh, "setLines", Integer.parseInt(WidgetProNajmensiPrefsFragment.nameRowsCount)); // nastavenie riadkov pre mena

                views.setTextColor(R.id.tvMeniny1, WidgetProNajmensiPrefsFragment.namesColor);
                views.setTextColor(R.id.tvMeniny1Sh, WidgetProNajmensiPrefsFragment.namesColor);
                if (WidgetProNajmensiPrefsFragment.namesStyle.indexOf("S") > -1) {
                    views.setViewVisibility(R.id.tvMeniny1Sh, View.VISIBLE);
                    views.setViewVisibility(R.id.tvMeniny1, View.GONE);
                } else {
                    views.setViewVisibility(R.id.tvMeniny1Sh, View.GONE);
                    views.setViewVisibility(R.id.tvMeniny1, View.VISIBLE);
                }

                NameDayData.applyWidgetTextSizes(context, views, R.id.rlWMeniny, WidgetProNajmensiPrefsFragment.namesMargins);

                views.setViewVisibility(R.id.rlWMeniny, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.rlWMeniny, View.GONE);
            }
        } catch (Throwable throwable) {
        }

        try {
            // The list text is NameDays.currentDate. Newlines are turned into "<br />" because
            // Html.fromHtml treats a plain newline as ordinary whitespace.
            if (WidgetProNajmensiPrefsFragment.showList) {
                // pripravit text do zoznamu
                String zoznamMien = NameDays.currentDate;

                zoznamMien = NameDayData.styleText(zoznamMien, WidgetProNajmensiPrefsFragment.listStyle).replaceAll("\n", "<br />");

                if (WidgetProNajmensiPrefsFragment.listStyle.indexOf("S") > -1)
                    strikeThrough = true;
                else
                    strikeThrough = false;

                if (WidgetProNajmensiPrefsFragment.listStyle.contains("C"))
                    zoznamMien = zoznamMien.toUpperCase();

                views.setViewVisibility(R.id.rlWZajtra, View.VISIBLE);
                views.setTextViewText(R.id.tvZajtra1, Html.fromHtml(zoznamMien));
                views.setTextViewText(R.id.tvZajtra2, Html.fromHtml(zoznamMien));
                views.setTextViewText(R.id.tvZajtra1Sh, Html.fromHtml(zoznamMien));
                views.setTextViewText(R.id.tvZajtra2Sh, Html.fromHtml(zoznamMien));

                views.setFloat(R.id.tvZajtra1, "setTextSize", Integer.parseInt(WidgetProNajmensiPrefsFragment.listSize) * densityFactor);
                views.setFloat(R.id.tvZajtra2, "setTextSize", Integer.parseInt(WidgetProNajmensiPrefsFragment.listSize) * densityFactor);
                views.setFloat(R.id.tvZajtra1Sh, "setTextSize", Integer.parseInt(WidgetProNajmensiPrefsFragment.listSize) * densityFactor);
                views.setFloat(R.id.tvZajtra2Sh, "setTextSize", Integer.parseInt(WidgetProNajmensiPrefsFragment.listSize) * densityFactor);

                views.setTextColor(R.id.tvZajtra1, WidgetProNajmensiPrefsFragment.listColor);
                views.setTextColor(R.id.tvZajtra2, WidgetProNajmensiPrefsFragment.listColor);
                views.setTextColor(R.id.tvZajtra1Sh, WidgetProNajmensiPrefsFragment.listColor);
                views.setTextColor(R.id.tvZajtra2Sh, WidgetProNajmensiPrefsFragment.listColor);

                // The list has four views: tvZajtra1 and tvZajtra1Sh for the default alignment,
                // and tvZajtra2 and tvZajtra2Sh for left alignment. Every combination of alignLeft
                // and strikeThrough leaves exactly one of the four visible.
                if (WidgetProNajmensiPrefsFragment.alignLeft) {
                    if (strikeThrough) {
                        views.setViewVisibility(R.id.tvZajtra1, View.GONE);
                        views.setViewVisibility(R.id.tvZajtra2, View.GONE);
                        views.setViewVisibility(R.id.tvZajtra1Sh, View.GONE);
                        views.setViewVisibility(R.id.tvZajtra2Sh, View.VISIBLE);
                    } else {
                        views.setViewVisibility(R.id.tvZajtra1, View.GONE);
                        views.setViewVisibility(R.id.tvZajtra2, View.VISIBLE);
                        views.setViewVisibility(R.id.tvZajtra1Sh, View.GONE);
                        views.setViewVisibility(R.id.tvZajtra2Sh, View.GONE);
                    }
                } else {
                    if (strikeThrough) {
                        views.setViewVisibility(R.id.tvZajtra1, View.GONE);
                        views.setViewVisibility(R.id.tvZajtra2, View.GONE);
                        views.setViewVisibility(R.id.tvZajtra1Sh, View.VISIBLE);
                    } else {
                        views.setViewVisibility(R.id.tvZajtra1, View.VISIBLE);
                        views.setViewVisibility(R.id.tvZajtra2, View.GONE);
                        views.setViewVisibility(R.id.tvZajtra1Sh, View.GONE);
                    }
                    views.setViewVisibility(R.id.tvZajtra2Sh, View.GONE);
                }

                NameDayData.applyWidgetTextSizes(context, views, R.id.rlWZajtra, WidgetProNajmensiPrefsFragment.listMargins);
            } else {
                views.setViewVisibility(R.id.rlWZajtra, View.GONE);
            }
        } catch (Throwable throwable) {
        }

        try {
            if (WidgetProNajmensiPrefsFragment.showSummary) {
                String referencia;
                if (WidgetProNajmensiPrefsFragment.summaryStyle.indexOf("S") > -1)
                    strikeThrough = true;
                else
                    strikeThrough = false;

                views.setViewVisibility(R.id.rlWSumar, View.VISIBLE);

                views.setTextColor(R.id.tvSumar1, WidgetProNajmensiPrefsFragment.summaryColor);
                views.setTextColor(R.id.tvSumar1Sh, WidgetProNajmensiPrefsFragment.summaryColor);
                views.setFloat(R.id.tvSumar1, "setTextSize", Integer.parseInt(WidgetProNajmensiPrefsFragment.summarySize) * densityFactor);
                views.setFloat(R.id.tvSumar1Sh, "setTextSize", Integer.parseInt(WidgetProNajmensiPrefsFragment.summarySize) * densityFactor);

                NameDayData.applyWidgetTextSizes(context, views, R.id.rlWSumar, WidgetProNajmensiPrefsFragment.summaryMargins);

                // The summary template uses the placeholders $M, $N and $I. For example, a
                // template "$M/$N/$I" with a single instance, primary 2, secondary 1, birthdays 3
                // and other dates disabled gives "2/1/3/-". In multi-widget mode, an odd instance
                // would show "1/-/-".
                referencia = WidgetProNajmensiPrefsFragment.summaryText;

                String birthdayCountResult;
                // Either flag being false gives "-" instead of a count. With & both sides are
                // always evaluated, which only reads static fields.
                if (NameDays.enabled & PreferencesFragment.evalBirthdays)
                    birthdayCountResult = "" + birthdayCount;
                else birthdayCountResult = "-";

                String otherDatesCountResult;
                if (NameDays.enabled & PreferencesFragment.evalOtherDates)
                    otherDatesCountResult = "" + otherDatesCount;
                else otherDatesCountResult = "-";


                if (PreferencesFragment.themeFlag &&
                        !PreferencesFragment.secondaryCalendar.equals("XX")) {
                    if (widgetCount == 1) {
                        referencia = referencia.replace("$M", (primaryCalendarCount) + "/" + secondaryCalendarCount);
                        referencia = referencia.replace("$N", birthdayCountResult);
                        referencia = referencia.replace("$I", otherDatesCountResult);
                    } else if (0 != widgetIdx % 2) { // s widgetom pre zobrazenie sekundarneho kalendara
                        referencia = referencia.replace("$M", secondaryCalendarCount + "");
                        referencia = referencia.replace("$N", "-"); // neevaluuje sa
                        referencia = referencia.replace("$I", "-"); // neevaluuje sa
                    } else { // s widgetom pre zobrazenie primarneho kalendara
                        referencia = referencia.replace("$M", primaryCalendarCount + "");
                        referencia = referencia.replace("$N", birthdayCountResult);
                        referencia = referencia.replace("$I", otherDatesCountResult);
                    }
                } else {
                    // Without the per-calendar split, $M takes the single name-day count loaded by
                    // loadCounts.
                    referencia = referencia.replace("$M", "" + todayNameDays);
                    referencia = referencia.replace("$N", birthdayCountResult);
                    referencia = referencia.replace("$I", otherDatesCountResult);
                }

                referencia = NameDayData.styleText(referencia, WidgetProNajmensiPrefsFragment.summaryStyle);

                if (WidgetProNajmensiPrefsFragment.summaryStyle.contains("C"))
                    referencia = referencia.toUpperCase();

                views.setTextViewText(R.id.tvSumar1, Html.fromHtml(referencia));
                views.setTextViewText(R.id.tvSumar1Sh, Html.fromHtml(referencia));
                if (strikeThrough) {
                    views.setViewVisibility(R.id.tvSumar1, View.GONE);
                    views.setViewVisibility(R.id.tvSumar1Sh, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.tvSumar1, View.VISIBLE);
                    views.setViewVisibility(R.id.tvSumar1Sh, View.GONE);
                }

            } else {
                views.setViewVisibility(R.id.rlWSumar, View.GONE);
            }
        } catch (Throwable throwable) {
        }


        // When NameDays.enabled is false, the notice view is shown with text from NameDays.slice2;
        // otherwise it is hidden.
        if (NameDays.enabled) {
            views.setViewVisibility(R.id.tvWidgetNonProText1, View.GONE);
        } else {
            views.setViewVisibility(R.id.tvWidgetNonProText1, View.VISIBLE);
            views.setTextViewText(R.id.tvWidgetNonProText1, NameDays.slice2("fgrtehee"));
        }

        // upozornenie na nedostupne kontakty
        try {

            // This runs after the summary section on purpose. When NameDayData.enabled is false,
            // it overwrites the Sh summary view with a red error message and shows the summary
            // block, even if the section above set a different variant.
            if (WidgetProNajmensiPrefsFragment.showSummary) {
                if (!NameDayData.enabled) {
                    views.setTextViewText(R.id.tvSumar1Sh, context.getString(R.string.widget_error_message_nocontacts));
                    views.setTextColor(R.id.tvSumar1Sh, Color.RED);
                    views.setViewVisibility(R.id.tvSumar1Sh, View.VISIBLE);
                    views.setFloat(R.id.tvSumar1Sh, "setTextSize", densityFactor *
                            Integer.parseInt(WidgetProNajmensiPrefsFragment.summarySize)
                    );
                    views.setViewVisibility(R.id.tvSumar1, View.GONE);
                    views.setViewVisibility(R.id.rlWSumar, View.VISIBLE);
                }
            }
        } catch (Throwable throwable) {
        }

        try {

            // Images are set from the drawable resource ids stored in preferences.
            views.setImageViewResource(R.id.backgroundDatumImage, WidgetProNajmensiPrefsFragment.dateBackgroundDrawable);
            views.setImageViewResource(R.id.backgroundPapierImage, WidgetProNajmensiPrefsFragment.paperBackgroundDrawable);
            views.setImageViewResource(R.id.ivStrunaWidgetu1, WidgetProNajmensiPrefsFragment.spiralDrawable);

            // A tint without alpha is applied only when WidgetPict.jeFarbitelny accepts the
            // drawable; otherwise 0 is passed as the filter colour.
            views.setInt(R.id.backgroundDatumImage, "setColorFilter", WidgetPict.jeFarbitelny(WidgetProNajmensiPrefsFragment.dateBackgroundDrawable) ? NameDayData.stripAlpha(WidgetProNajmensiPrefsFragment.dateBackgroundColor) : 0);

            views.setInt(R.id.backgroundPapierImage, "setColorFilter", WidgetPict.jeFarbitelny(WidgetProNajmensiPrefsFragment.paperBackgroundDrawable) ? NameDayData.stripAlpha(WidgetProNajmensiPrefsFragment.paperBackgroundColor) : 0);

        } catch (Throwable ignored) {
        }

        try {
            NameDayData.applyWidgetTextSizes(context, views, R.id.rlWWidget, WidgetProNajmensiPrefsFragment.widgetMargins);

        } catch (Throwable ignored) {
        }

        // Written once per rendered instance, so with several instances the stored timestamp is
        // the one from the last pass.
        PreferencesFragment.writeTimestamp(context, "wpro1x1_lu");
        FileLogger.log(context, "1x1 Pro widget updated");
    }

    /**
     * Nastavi, ci je zobrazeny sekundarny kalendar vo widgete. Updatne informaciu v preferences
     *
     * @param value          ci je zobrazeny sekundarny kalendar
     */
    public static void setSecondaryCalendarShown(Context context, boolean value) {

        // Any exception while writing is swallowed, and the stored flag then keeps its previous
        // value.
        try {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = settings.edit();

            editor.putBoolean("pronajmensi_zobrazeny_sekundarny_kalendar", value);

            // commit writes synchronously, so isSecondaryCalendarShown, called right after this in
            // the toggle path or on the next render, reads the new value.
            editor.commit();

        } catch (Throwable ignored) {
        }
    }

    /**
     * Nacita aktualne hodnoty udalosti, ktore nastavi do statickych premennych triedy
     *
     * @param context kontext
     */
    public void loadCounts(Context context) {

        // Uses the same date rule as updateWidgetViews, including the fixed "29.6." day when
        // NameDays.enabled is false, so the counts match the rendered names.
        Calendar now = Calendar.getInstance();
        Date date = now.getTime();

        if (!NameDays.enabled) {
            SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
            String nahrada = "29.6.";

            nahrada = NameDays.normalizeDayMonth(nahrada) + formatYear.format(date);

            SimpleDateFormat format1 = new SimpleDateFormat("d.M.yyyy");
            try {
                now.setTime(format1.parse(nahrada));
            } catch (Throwable throwable) {
            }

            date = now.getTime();
        }

        SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.");
        String myDate = formatDate.format(date);

        NameDayData nameDaysData1 = new NameDayData();
        // refreshAll runs before the build calls, which count from the events it loads.
        nameDaysData1.refreshAll(context);  // nacitaj udalosti do struktury

        // Zisti pocet dnesnych udalosti
        todayNameDays = nameDaysData1.buildNameDayHtml(context, myDate);
        // pocet dnesnych udalosti v primarnom a v sekundarnom kalendari
        primaryCalendarCount = NameDayData.menyCount;
        // The per-calendar counts come from static NameDayData fields read after buildNameDayHtml,
        // not from its return value.
        secondaryCalendarCount = NameDayData.menyExtraCount;

        // Nastav pocet narodenin v birthdayCount
        birthdayCount = 0;
        // The counter is reset to 0 first, so a disabled feature shows 0 instead of the previous
        // refresh's value. Both flags use the non-short-circuit &.
        if (NameDays.enabled & PreferencesFragment.evalBirthdays)
            birthdayCount = nameDaysData1.buildBirthdayHtml(context);

        otherDatesCount = 0;
        if (NameDays.enabled & PreferencesFragment.evalOtherDates)
            otherDatesCount = nameDaysData1.buildSpecialEvents(context);
    }

    /**
     * After instances are removed, the remaining ones are redrawn if the system still reports any,
     * because widgetCount and the even/odd alternation may have changed.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Ak zostali nejake instancie widgetu, tak sa widgety obnovia
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widgetBigList = new ComponentName(context.getPackageName(), MeninyAMenaAppWidgetProNajmensiProvider.class.getName());
        int[] widgetBigListIds = appWidgetManager.getAppWidgetIds(widgetBigList);
        if (widgetBigListIds.length > 0)
            NameDayData.refreshWidgets(context);

        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only these three actions are handled here. Every other action, including the standard
        // update broadcast that leads to onUpdate, goes to AppWidgetProvider.onReceive.
        if ("android.appwidget.action.REFRESH".equals(intent.getAction()) ||
                android.content.Intent.ACTION_DATE_CHANGED.equals(intent.getAction()) ||
                "android.appwidget.action.REFRESH_WIDGETU".equals(intent.getAction())) {

            // Global settings, locale and touch-exploration state are loaded first, because
            // updateWidgetViews and loadCounts read them as static fields.
            PreferencesFragment.loadSettings(context);
            LocaleHelper.applyLocale(context);
            TouchExplorationUtil.checkTouchExploration(context);

            String sourceDescription;

            switch (intent.getAction()) {

                case "android.appwidget.action.REFRESH":
                    sourceDescription = "1x1 Pro widget update by user config/change/FR";
                    break;
                case "android.appwidget.action.REFRESH_WIDGETU":
                    sourceDescription = "1x1 Pro widget update by user tap";
                    break;

                case Intent.ACTION_DATE_CHANGED:
                    sourceDescription = "1x1 Pro widget update by date changed";
                    break;

                default:
                    sourceDescription = "1x1 Pro widget update by action " + intent.getAction();
                    break;
            }

            FileLogger.log(context, sourceDescription);

            // Only REFRESH with the extra set flips the calendar flag. Tap refreshes, date
            // changes, and REFRESH without the extra only redraw.
            if ("android.appwidget.action.REFRESH".equals(intent.getAction())) {

                // Ak sa stlacil blok kalendarov, tak sa ma zmenit zobrazenie na opacnu stranu
                if (intent.getBooleanExtra("zmen_zobrazeny_kalendar", false)) {
                    boolean ok = isSecondaryCalendarShown(context);
                    setSecondaryCalendarShown(context, !ok);
                }
            }

            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName widgetBigList = new ComponentName(context.getPackageName(), MeninyAMenaAppWidgetProNajmensiProvider.class.getName());
            int[] widgetBigListIds = appWidgetManager.getAppWidgetIds(widgetBigList);
            // Set from the ids actually placed, before the loop, because updateWidgetViews uses it
            // to choose between toggle mode and alternating mode.
            widgetCount = widgetBigListIds.length;

            // With no placed instance there is nothing to draw, and the notification check below
            // is skipped too.
            if (widgetBigListIds.length == 0)
                return;

            widgetId = widgetBigListIds[0];
            // The widget settings must be loaded before choosing the layout, because the date
            // background drawable decides which layout is used.
            WidgetProNajmensiPrefsFragment.loadSettings(context);
            // Checknem, ci mame nastavene transparentne pozadie datumu alebo nie
            if (WidgetProNajmensiPrefsFragment.dateBackgroundDrawable == R.drawable.background_datum_transparent)
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_pro_najmensi_datumtransp_new);
            else
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_pro_najmensi_new);

            // Before the slow count loading, the first instance briefly shows the progress
            // indicator with the names and list hidden.
            remoteViews.setViewVisibility(R.id.pbWidgetRefresh1, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rlWMeniny, View.GONE);
            remoteViews.setViewVisibility(R.id.rlWZajtra, View.GONE);

            appWidgetManager.updateAppWidget(widgetBigListIds[0], remoteViews); // zobrazi indikator obnovy

            // Loaded once for all instances, because the counts depend only on the day and the
            // settings, not on the instance.
            loadCounts(context);

            for (int index = 0; index < widgetCount; index++) {

                widgetId = widgetBigListIds[index];
                widgetIndex = index;

                updateWidgetViews(context, remoteViews, widgetId, index);
                // The indicator is turned off after each render because the shared RemoteViews
                // still holds it as visible from the pre-render step.
                remoteViews.setViewVisibility(R.id.pbWidgetRefresh1, View.GONE);

                // Each instance receives the shared RemoteViews with all actions accumulated so
                // far, including those from earlier passes of the loop.
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }

            try {
                // po kazdom refreshe zisti, ci je cas pre notifikaciu a ak ano, tak ju zobrazi
                if (NameDays.enabled && PreferencesFragment.notificationsEnabled && NameDayData.isTimePassed(PreferencesFragment.notifTime)) {

                    String notifDate = NameDayData.readNotifDate(context);

                    if (!notifDate.equals(nameDays.todayMonthDay())) {
                        NameDayData object1 = new NameDayData();
                        object1.showNotification(context);
                        object1.saveNotifDate(context, nameDays.todayMonthDay());
                    }
                }
            } catch (Exception ignored) {
            }

        } else super.onReceive(context, intent);
    }

    /**
     * appWidgetIds is replaced by all placed instances, as in onReceive, so widgetCount and the
     * even/odd split do not depend on which ids the system passes.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Same preparation as in onReceive, because the system can call this without any earlier
        // refresh having loaded the static state.
        PreferencesFragment.loadSettings(context);
        LocaleHelper.applyLocale(context);
        TouchExplorationUtil.checkTouchExploration(context);

        FileLogger.log(context, "1x1 Pro widget update by system");

        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                MeninyAMenaAppWidgetProNajmensiProvider.class.getName()));
        widgetCount = appWidgetIds.length;

        WidgetProNajmensiPrefsFragment.loadSettings(context);
        // Checknem, ci mame nastavene transparentne pozadie datumu alebo nie
        if (WidgetProNajmensiPrefsFragment.dateBackgroundDrawable == R.drawable.background_datum_transparent)
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_pro_najmensi_datumtransp_new);
        else
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_pro_najmensi_new);

        // Unlike onReceive, only the progress indicator is changed here; the names and list keep
        // their previous visibility until the loop redraws them.
        remoteViews.setViewVisibility(R.id.pbWidgetRefresh1, View.VISIBLE);
        appWidgetManager.updateAppWidget(appWidgetIds[0], remoteViews); // zobrazi indikator obnovy

        // Counts are loaded once before the loop, for the same reason as in onReceive.
        loadCounts(context);

        for (int index = 0; index < widgetCount; index++) {

            widgetId = appWidgetIds[index];
            widgetIndex = index;

            updateWidgetViews(context, remoteViews, widgetId, index);
            // Cleared after every render because the shared RemoteViews carries the visible
            // indicator from the pre-render step.
            remoteViews.setViewVisibility(R.id.pbWidgetRefresh1, View.GONE);

            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }

        // This repeats the onReceive notification check, so a system update can also deliver the
        // day's notification once the configured time has passed.
        try {
            // po kazdom refreshe zisti, ci je cas pre notifikaciu a ak ano, tak ju zobrazi
            if (NameDays.enabled && PreferencesFragment.notificationsEnabled && NameDayData.isTimePassed(PreferencesFragment.notifTime)) {

                String notifDate = NameDayData.readNotifDate(context);

                if (!notifDate.equals(nameDays.todayMonthDay())) {
                    NameDayData object1 = new NameDayData();
                    object1.showNotification(context);
                    object1.saveNotifDate(context, nameDays.todayMonthDay());
                }
            }
        } catch (Exception ignored) {
        }
    }
}
