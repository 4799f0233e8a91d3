/*
 * Draws and refreshes this home-screen widget for every placed instance. The system calls
 * onUpdate, and the provider's own refresh and date-change broadcasts arrive in onReceive; both
 * reload settings and show a progress indicator on the first instance. Both then run loadCounts
 * once to store event counts in static fields, and call fillWidgetViews for each instance, pushing
 * one shared RemoteViews to each widget id in turn. fillWidgetViews reads those counts and the
 * static preference fields of PreferencesFragment and PrefWidgetProMalyFragment, so both must be
 * filled before it runs. After drawing, both entry points may post the daily notification unless
 * the stored notification date already equals today's.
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
 * The counters and the view object are static so that the static fillWidgetViews can read values
 * written by loadCounts and by the update loops of a provider instance.
 */
public class MeninyAMenaAppWidgetProMalyProvider extends AppWidgetProvider {

    /**
     * Return value of NameDayData.buildNameDayHtml for the shown date; added to birthdayCount and
     * otherDateCount for the badge and the accessibility text.
     */
    public static int nameDayCount = 0;
    /**
     * Copied from NameDayData.menyCount after buildNameDayHtml runs; used instead of nameDayCount
     * when themeFlag is set and a secondary calendar is configured.
     */
    public static int primaryCalendarCount = 0;
    /**
     * Copied from NameDayData.menyExtraCount; shown on odd-indexed instances, or after a slash in
     * the single-instance summary, when a secondary calendar is configured.
     */
    public static int secondaryCalendarCount = 0;
    /**
     * Reset to 0 on every loadCounts call and filled only when NameDays.enabled and evalBirthdays
     * are both true, so a disabled feature never keeps a stale count.
     */
    public static int birthdayCount = 0;
    /**
     * Same reset-then-fill rule as birthdayCount, gated by evalOtherDates.
     */
    public static int otherDateCount = 0;
    /**
     * Set to each id while the update loops walk over the placed instances.
     */
    public static int currentWidgetId = 0;
    /**
     * Loop index of the instance being drawn; fillWidgetViews gets the same value as its
     * appWidgetIndex argument.
     */
    public static int widgetIndex = 0;
    /**
     * Number of placed instances from the last update pass. With more than one, instances
     * alternate calendars by index; with exactly one, the calendar id becomes a toggle.
     */
    public static int widgetCount = 0;
    /**
     * Built once per update pass and refilled for each instance before it is pushed, so any view
     * property that fillWidgetViews does not set again keeps the value from the previous instance.
     */
    public static RemoteViews remoteViews;
    /**
     * Used only for todayMonthDay in the notification check at the end of both entry points.
     */
    NameDays store = new NameDays();

    /**
     * Reads the single-instance calendar toggle. Any exception while reading gives false, which
     * means the primary calendar is shown.
     */
    public static boolean isSecondaryCalendarShown(Context context) {
        boolean result = false;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            result = sharedPreferences.getBoolean("promaly_zobrazeny_sekundarny_kalendar", false);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * commit() writes synchronously, so the read in fillWidgetViews later in the same pass sees
     * the new value. Errors are ignored.
     */
    public static void setSecondaryCalendarShown(Context context, boolean shown) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putBoolean("promaly_zobrazeny_sekundarny_kalendar", shown).commit();
        } catch (Throwable e) {
        }
    }

    /**
     * Fills one instance's views. It chooses the date and calendar, prepares NameDayData's preview
     * fields via fillPreview, and wires the tap targets. It then sets up the badge, date, calendar
     * id, names, list, summary and backgrounds, each in its own try block so one failing section
     * leaves the others drawn. It needs loadCounts and both settings loads to have run first, and
     * the parity of appWidgetIndex picks the calendar when several instances exist.
     */
    public static void fillWidgetViews(Context context, RemoteViews views, int appWidgetId, int appWidgetIndex) {
        // Local instance that hides the field of the same name; used for findNames when building
        // the events dialog intent.
        NameDays store = new NameDays();
        NameDayData uri = new NameDayData();
        // Every size preference is multiplied by this factor before setTextSize. For example, a
        // size of "14" with density 2.0 gives 28f.
        float density = NameDayData.getDensityScale(context);
        // fillPreview receives the inverse of the names-section switch.
        boolean widgetVisibility = !PrefWidgetProMalyFragment.showNames;
        // Date formatting defaults to the device locale. It switches to the secondary calendar's
        // locale only when the secondary code is not "XX", and every branch that picks the primary
        // calendar below resets it to the default.
        Locale secondaryLocale = Locale.getDefault();
        if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
            secondaryLocale = NameDayData.localeFor(PreferencesFragment.secondaryCalendar);
        }
        // Calendar label for the calendar-id view and the accessibility text; each branch below
        // overwrites it.
        String name = PreferencesFragment.primaryCalendar;
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        // without the full version a fixed date is shown
        if (!NameDays.enabled) {
            // Only the year of the current date is kept. "29.6." goes through
            // NameDays.normalizeDayMonth, the year is appended, and the result is parsed with
            // "d.M.yyyy". If the parse fails, the calendar keeps the real current time.
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy");
            String fakeDateString = NameDays.normalizeDayMonth("29" + "." + "6" + ".") + dateFormat1.format(date);
            SimpleDateFormat str = new SimpleDateFormat("d.M.yyyy");
            try {
                calendar.setTime(str.parse(fakeDateString));
            } catch (Throwable e) {
            }
            date = calendar.getTime();
        }

        // Day and month with leading zeros, e.g. 5 March gives "05.03."; used as the lookup key
        // for fillPreview and compared with the stored badge-suppression date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.");
        String formattedDate = dateFormat.format(date);
        // Four cases pick the key set and the label: several instances alternate by index, a
        // single instance with the calendar id hidden is fixed to primary, a single instance with
        // the id shown follows the stored toggle, and with no secondary calendar only primary keys
        // are used.
        if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
            // With three instances, indexes 0, 1 and 2 show primary, secondary and primary. The
            // toggle flag is cleared because no instance uses it in this mode.
            if (widgetCount > 1) {
                setSecondaryCalendarShown(context, false);
                if (appWidgetIndex % 2 == 0) {
                    // Even index: primary key set nameDayKeys. The locale goes back to the device
                    // default so the date is formatted in it.
                    uri.fillPreview(context, NameDayData.nameDayKeys, formattedDate, Integer.parseInt(PrefWidgetProMalyFragment.namesCount),
                            PrefWidgetProMalyFragment.showListDate, PrefWidgetProMalyFragment.alignLeft,
                            PrefWidgetProMalyFragment.showEventCount, widgetVisibility);
                    name = PreferencesFragment.primaryCalendar;
                    secondaryLocale = Locale.getDefault();
                } else {
                    // Odd index: secondary key set nameDayKeysSkr. The locale stays the secondary
                    // one set above.
                    uri.fillPreview(context, NameDayData.nameDayKeysSkr, formattedDate, Integer.parseInt(PrefWidgetProMalyFragment.namesCount),
                            PrefWidgetProMalyFragment.showListDate, PrefWidgetProMalyFragment.alignLeft,
                            PrefWidgetProMalyFragment.showEventCount, widgetVisibility);
                    name = PreferencesFragment.secondaryCalendar;
                }
            } else if (!PrefWidgetProMalyFragment.showCalendarId) {
                setSecondaryCalendarShown(context, false);
                uri.fillPreview(context, NameDayData.nameDayKeys, formattedDate, Integer.parseInt(PrefWidgetProMalyFragment.namesCount),
                        PrefWidgetProMalyFragment.showListDate, PrefWidgetProMalyFragment.alignLeft,
                        PrefWidgetProMalyFragment.showEventCount, widgetVisibility);
                name = PreferencesFragment.primaryCalendar;
                secondaryLocale = Locale.getDefault();
            } else if (!isSecondaryCalendarShown(context)) {
                uri.fillPreview(context, NameDayData.nameDayKeys, formattedDate, Integer.parseInt(PrefWidgetProMalyFragment.namesCount),
                        PrefWidgetProMalyFragment.showListDate, PrefWidgetProMalyFragment.alignLeft,
                        PrefWidgetProMalyFragment.showEventCount, widgetVisibility);
                name = PreferencesFragment.primaryCalendar;
                secondaryLocale = Locale.getDefault();
            } else {
                uri.fillPreview(context, NameDayData.nameDayKeysSkr, formattedDate, Integer.parseInt(PrefWidgetProMalyFragment.namesCount),
                        PrefWidgetProMalyFragment.showListDate, PrefWidgetProMalyFragment.alignLeft,
                        PrefWidgetProMalyFragment.showEventCount, widgetVisibility);
                name = PreferencesFragment.secondaryCalendar;
            }
        } else {
            // No secondary calendar: the flag is cleared and the label is left empty.
            setSecondaryCalendarShown(context, false);
            uri.fillPreview(context, NameDayData.nameDayKeys, formattedDate, Integer.parseInt(PrefWidgetProMalyFragment.namesCount),
                    PrefWidgetProMalyFragment.showListDate, PrefWidgetProMalyFragment.alignLeft,
                    PrefWidgetProMalyFragment.showEventCount, widgetVisibility);
            name = "";
        }

        Intent configIntent;
        PendingIntent configPendingIntent;
        // Opens MainActivity. It is attached to the select button and, when several instances
        // exist, to the calendar id.
        configIntent = new Intent(context, MainActivity.class);
        configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, 0);

        // The extras come from static NameDayData fields filled by the fillPreview call above, so
        // this intent must be built after that call. With request code 0 and FLAG_UPDATE_CURRENT,
        // every instance shares one PendingIntent, and each later instance replaces its extras.
        Intent eventsDialogIntent = new Intent(context, UdalostiDialogActivity.class);
        eventsDialogIntent.putExtra("prehlad_dnesnych_udalosti", NameDayData.summaryHtml);
        eventsDialogIntent.putExtra("prehlad_dnesnych_udalosti_datum", NameDayData.currentDate);
        eventsDialogIntent.putExtra("prehlad_dnesnych_udalosti_kalendar", NameDayData.dayTypes);
        eventsDialogIntent.putExtra("prehlad_dnesnych_udalosti_zwidgetu", true);
        eventsDialogIntent.putExtra("prehlad_dnesnych_udalosti_meniny", store.findNames(NameDayData.currentDate, NameDayData.nameDayKeys));
        PendingIntent eventsDialogPendingIntent = PendingIntent.getActivity(context, 0, eventsDialogIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Using appWidgetId as the request code gives each instance its own PendingIntent, so each
        // config button opens the configuration for its own id.
        Intent updateIntent = new Intent(context, PrefWidgetProMalyActivity.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent updatePendingIntent = PendingIntent.getActivity(context, appWidgetId, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Broadcasts back to this provider. onReceive sees the "zmen_zobrazeny_kalendar" extra and
        // flips the stored flag before redrawing.
        Intent toggleSecondaryCalendarIntent = new Intent(context, MeninyAMenaAppWidgetProMalyProvider.class);
        toggleSecondaryCalendarIntent.setAction("android.appwidget.action.REFRESH");
        toggleSecondaryCalendarIntent.putExtra("zmen_zobrazeny_kalendar", true);
        PendingIntent toggleSecondaryCalendarPendingIntent = PendingIntent.getBroadcast(context, 0, toggleSecondaryCalendarIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A tap on the date area sends this action, which onReceive treats as a full redraw.
        Intent updateWidgetIntent = new Intent(context, MeninyAMenaAppWidgetProMalyProvider.class);
        updateWidgetIntent.setAction("android.appwidget.action.REFRESH_WIDGETU");
        PendingIntent updateWidgetPendingIntent = PendingIntent.getBroadcast(context, 0, updateWidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.tvConfigButton1, updatePendingIntent);
        views.setOnClickPendingIntent(R.id.rlWWidgetBadge1, eventsDialogPendingIntent);
        views.setOnClickPendingIntent(R.id.tvWidgetSelectButton1, configPendingIntent);
        views.setOnClickPendingIntent(R.id.rlWSumar1, eventsDialogPendingIntent);
        views.setOnClickPendingIntent(R.id.rlWObidvaDatumy1, updateWidgetPendingIntent);

        try {
            // Descriptions are set only when touch exploration was found enabled; both entry
            // points call checkTouchExploration before drawing.
            if (TouchExplorationUtil.touchExplorationEnabled) {
                // For example, 2 name days, 1 birthday and 0 other dates give 3, followed by the
                // plural word from NameDays.pluralEvent.
                int eventCount = nameDayCount + birthdayCount + otherDateCount;
                views.setContentDescription(R.id.tvConfigButton1, context.getResources().getString(R.string.bf_widget_configbutton));
                views.setContentDescription(R.id.rlWWidgetBadge1, context.getResources().getString(R.string.mainactivity_titulok_zaciatok) + eventCount + NameDays.pluralEvent(context, eventCount));
                String contentDescription = "";
                // The calendar label is spoken only when a secondary calendar is configured, since
                // name is empty otherwise.
                if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
                    contentDescription += context.getResources().getString(R.string.activity_sviatky_subtitle_kalendar) + "  " + name + "  " + ",";
                }
                contentDescription += context.getResources().getString(R.string.bf_widget_dnesmameniny) + "  " + NameDays.currentName + "  ";
                // The upcoming list is described only when the list section is shown.
                if (PrefWidgetProMalyFragment.showList) {
                    contentDescription += ",";
                    contentDescription += context.getResources().getString(R.string.bf_widget_nasledujucednimajumeniny) + "  " + uri.formatText(context, NameDays.currentDate);
                }
                views.setContentDescription(R.id.tvWidgetSelectButton1, contentDescription);
                contentDescription = "";
                // With a secondary calendar, both calendars are spoken with their own counts;
                // otherwise only the total name-day count is spoken.
                if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
                    contentDescription += context.getResources().getString(R.string.app_preferences_primarny_kalendar_title) + "  "
                            + PreferencesFragment.primaryCalendar + "  " + primaryCalendarCount + "  "
                            + NameDays.pluralEvent(context, primaryCalendarCount) + "  " + "," + context.getResources().getString(R.string.app_preferences_sekundarny_kalendar_title) + "  "
                            + PreferencesFragment.secondaryCalendar + "  " + secondaryCalendarCount + "  " + NameDays.pluralEvent(context, secondaryCalendarCount) + "  " + ",";
                } else {
                    contentDescription += context.getResources().getString(R.string.kontakty_udalost_meniny) + "  " +
                            nameDayCount + "  " + NameDays.pluralEvent(context, nameDayCount) + "  " + ",";
                }
                // Birthday and other-date counts are added only when their features are switched
                // on in the settings.
                if (PreferencesFragment.evalBirthdays) {
                    contentDescription += context.getResources().getString(R.string.kontakty_udalost_narodeniny) + "  " +
                            birthdayCount + "  " +
                            NameDays.pluralEvent(context, birthdayCount) + "  " + ",";
                }
                if (PreferencesFragment.evalOtherDates) {
                    contentDescription += context.getResources().getString(R.string.kontakty_udalost_inedatumy) + "  " +
                            otherDateCount + "  " +
                            NameDays.pluralEvent(context, otherDateCount);
                }
                views.setContentDescription(R.id.rlWSumar1, contentDescription);
            }
        } catch (Throwable e) {
        }

        NameDayData.applyWidgetTextSizes(context, views, R.id.rlWConfigButton, PrefWidgetProMalyFragment.configButtonMargins);

        // The tint gets the color with its alpha removed, and the alpha is applied separately:
        // setImageAlpha from Jelly Bean on, setAlpha before it.
        views.setInt(R.id.ivConfigButtonSrc1, "setColorFilter", NameDayData.stripAlpha(PrefWidgetProMalyFragment.configButtonColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            views.setInt(R.id.ivConfigButtonSrc1, "setImageAlpha", Color.alpha(PrefWidgetProMalyFragment.configButtonColor));
        } else {
            views.setInt(R.id.ivConfigButtonSrc1, "setAlpha", Color.alpha(PrefWidgetProMalyFragment.configButtonColor));
        }

        try {
            // Total events for the badge decision.
            int eventCount = nameDayCount + birthdayCount + otherDateCount;
            // The badge shows only if it is enabled, there is at least one event, and today's key
            // differs from the stored suppression date. For example, a stored "05.03." hides the
            // badge on 5 March. On 6 March "06.03." differs, so the badge shows and the stored
            // date is cleared.
            if (PrefWidgetProMalyFragment.showBadge && eventCount > 0 && !formattedDate.equals(PreferencesFragment.readString(context, "nezobrazuj_badge_datum", ""))) {
                // vymazanie bejdzu
                PreferencesFragment.writeString(context, "nezobrazuj_badge_datum", "");
                // With themeFlag and a secondary calendar, the badge count follows the calendar
                // split used for the names.
                if (PreferencesFragment.themeFlag && !PreferencesFragment.secondaryCalendar.equals("XX")) {
                    if (widgetCount != 1) {
                        // Even instances count primary name days plus birthdays and other dates,
                        // and hide the badge when that sum is 0. Odd instances count only
                        // secondary name days.
                        if (appWidgetIndex % 2 == 0) {
                            views.setTextViewText(R.id.tvWidgetBadge1, "" + (primaryCalendarCount + birthdayCount + otherDateCount));
                            NameDayData.applyWidgetTextSizes(context, views, R.id.rlWWidgetBadge, PrefWidgetProMalyFragment.badgeMargins);
                            if (primaryCalendarCount + birthdayCount + otherDateCount != 0) {
                                views.setViewVisibility(R.id.rlWWidgetBadge, View.VISIBLE);
                            } else {
                                views.setViewVisibility(R.id.rlWWidgetBadge, View.GONE);
                            }
                        } else {
                            views.setTextViewText(R.id.tvWidgetBadge1, "" + secondaryCalendarCount);
                            NameDayData.applyWidgetTextSizes(context, views, R.id.rlWWidgetBadge, PrefWidgetProMalyFragment.badgeMargins);
                            if (secondaryCalendarCount != 0) {
                                views.setViewVisibility(R.id.rlWWidgetBadge, View.VISIBLE);
                            } else {
                                views.setViewVisibility(R.id.rlWWidgetBadge, View.GONE);
                            }
                        }
                    } else {
                        // A single instance, or the case without the split, shows the full total.
                        // It is always visible here because the total was already checked to be
                        // above 0.
                        eventCount = nameDayCount + birthdayCount + otherDateCount;
                        views.setTextViewText(R.id.tvWidgetBadge1, "" + eventCount);
                        NameDayData.applyWidgetTextSizes(context, views, R.id.rlWWidgetBadge, PrefWidgetProMalyFragment.badgeMargins);
                        views.setViewVisibility(R.id.rlWWidgetBadge, View.VISIBLE);
                    }
                } else {
                    eventCount = nameDayCount + birthdayCount + otherDateCount;
                    views.setTextViewText(R.id.tvWidgetBadge1, "" + eventCount);
                    NameDayData.applyWidgetTextSizes(context, views, R.id.rlWWidgetBadge, PrefWidgetProMalyFragment.badgeMargins);
                    views.setViewVisibility(R.id.rlWWidgetBadge, View.VISIBLE);
                }
                // The badge background is tinted with the full badge color, alpha included.
                views.setInt(R.id.tvWidgetBadgeBackground1, "setColorFilter", PrefWidgetProMalyFragment.badgeColor);
            } else {
                // Hidden when the badge is off, there are no events, or today is suppressed.
                views.setViewVisibility(R.id.rlWWidgetBadge, View.GONE);
            }
        } catch (Throwable e) {
        }

        try {
            int bezDatumuVisibility;
            // Format values below 100 index NameDayData.dateFormats for a one-line date. Values
            // from 100 up use the tall three-part layout. An "S" in the style shows the Sh twin
            // views instead of the plain ones.
            if (PrefWidgetProMalyFragment.showDate) {
                boolean stienDatum = PrefWidgetProMalyFragment.dateStyle.indexOf("S") > -1;
                if (PrefWidgetProMalyFragment.dateFormat < 100) {
                    // The date is formatted in secondaryLocale, so instances showing the secondary
                    // calendar show month and day names in that locale.
                    String datum = new SimpleDateFormat(NameDayData.dateFormats[PrefWidgetProMalyFragment.dateFormat], secondaryLocale).format(date);
                    datum = NameDayData.styleText(datum, PrefWidgetProMalyFragment.dateStyle);
                    // A "C" in the style upper-cases the text after styleText has run.
                    if (PrefWidgetProMalyFragment.dateStyle.contains("C")) {
                        datum = datum.toUpperCase();
                    }
                    views.setTextViewText(R.id.tvDatum1, Html.fromHtml(datum));
                    views.setTextViewText(R.id.tvDatum1Sh, Html.fromHtml(datum));
                    views.setTextColor(R.id.tvDatum1, PrefWidgetProMalyFragment.dateColor);
                    views.setTextColor(R.id.tvDatum1Sh, PrefWidgetProMalyFragment.dateColor);
                    views.setFloat(R.id.tvDatum1, "setTextSize", Integer.parseInt(PrefWidgetProMalyFragment.dateSize) * density);
                    views.setFloat(R.id.tvDatum1Sh, "setTextSize", Integer.parseInt(PrefWidgetProMalyFragment.dateSize) * density);
                    if (stienDatum) {
                        views.setViewVisibility(R.id.tvDatum1Sh, View.VISIBLE);
                        views.setViewVisibility(R.id.tvDatum1, View.GONE);
                    } else {
                        views.setViewVisibility(R.id.tvDatum1Sh, View.GONE);
                        views.setViewVisibility(R.id.tvDatum1, View.VISIBLE);
                    }
                    views.setViewVisibility(R.id.rlWDatumJednoduchy1, View.VISIBLE);
                    views.setViewVisibility(R.id.rlWDatumVysoky1, View.GONE);
                } else {
                    String denCislo;
                    String mesiac;
                    String denVTyzdni;
                    // Formats 100 and 101 give the day number, standalone month name and weekday.
                    // Formats 102 and 103 give "d.M.", the year and the weekday. 101 and 103
                    // upper-case the two word parts.
                    if (PrefWidgetProMalyFragment.dateFormat <= 101) {
                        SimpleDateFormat denCisloFormat = new SimpleDateFormat("d");
                        denCislo = denCisloFormat.format(date);
                        SimpleDateFormat mesiacFormat = new SimpleDateFormat("LLLL", secondaryLocale);
                        mesiac = mesiacFormat.format(date);
                        SimpleDateFormat denVTyzdniFormat = new SimpleDateFormat("EEEE", secondaryLocale);
                        denVTyzdni = denVTyzdniFormat.format(date);
                    } else {
                        SimpleDateFormat denCisloFormat = new SimpleDateFormat("d.M.");
                        denCislo = denCisloFormat.format(date);
                        SimpleDateFormat mesiacFormat = new SimpleDateFormat("yyyy", secondaryLocale);
                        mesiac = mesiacFormat.format(date);
                        SimpleDateFormat denVTyzdniFormat = new SimpleDateFormat("EEEE", secondaryLocale);
                        denVTyzdni = denVTyzdniFormat.format(date);
                    }
                    if (PrefWidgetProMalyFragment.dateFormat == 101 || PrefWidgetProMalyFragment.dateFormat == 103) {
                        mesiac = mesiac.toUpperCase();
                        denVTyzdni = denVTyzdni.toUpperCase();
                    }
                    denCislo = NameDayData.styleText(denCislo, PrefWidgetProMalyFragment.dateStyle);
                    denVTyzdni = NameDayData.styleText(denVTyzdni, PrefWidgetProMalyFragment.dateStyle);
                    mesiac = NameDayData.styleText(mesiac, PrefWidgetProMalyFragment.dateStyle);

                    views.setTextViewText(R.id.tvDatum2Den, Html.fromHtml(denCislo));
                    views.setTextViewText(R.id.tvDatum2DenSh, Html.fromHtml(denCislo));
                    views.setTextViewText(R.id.tvDatum2HornyText, Html.fromHtml(mesiac));
                    views.setTextViewText(R.id.tvDatum2HornyTextSh, Html.fromHtml(mesiac));
                    views.setTextViewText(R.id.tvDatum2DolnyText, Html.fromHtml(denVTyzdni));
                    views.setTextViewText(R.id.tvDatum2DolnyTextSh, Html.fromHtml(denVTyzdni));

                    views.setTextColor(R.id.tvDatum2Den, PrefWidgetProMalyFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2DenSh, PrefWidgetProMalyFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2HornyText, PrefWidgetProMalyFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2HornyTextSh, PrefWidgetProMalyFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2DolnyText, PrefWidgetProMalyFragment.dateColor);
                    views.setTextColor(R.id.tvDatum2DolnyTextSh, PrefWidgetProMalyFragment.dateColor);
                    int dateSize = Integer.parseInt(PrefWidgetProMalyFragment.dateSize);
                    // The day number is drawn at twice the size. The other parts use integer math
                    // before density: size 14 gives 14*3/4 = 10 and 14/4 = 3, so a 2.0 density
                    // gives 20f and 6f.
                    views.setFloat(R.id.tvDatum2Den, "setTextSize", (float) dateSize * density * 2f);
                    views.setFloat(R.id.tvDatum2DenSh, "setTextSize", (float) dateSize * density * 2f);
                    views.setFloat(R.id.tvDatum2HornyText, "setTextSize", dateSize * 3 / 4 * density);
                    views.setFloat(R.id.tvDatum2HornyTextSh, "setTextSize", dateSize * 3 / 4 * density);
                    views.setFloat(R.id.tvDatum2DolnyText, "setTextSize", dateSize * 3 / 4 * density);
                    views.setFloat(R.id.tvDatum2DolnyTextSh, "setTextSize", dateSize * 3 / 4 * density);
                    views.setFloat(R.id.tvDatum2HornyTextOkraj, "setTextSize", dateSize / 4 * density);
                    if (stienDatum) {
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
                    views.setViewVisibility(R.id.rlWDatumJednoduchy1, View.GONE);
                    views.setViewVisibility(R.id.rlWDatumVysoky1, View.VISIBLE);
                }
                // The margins are applied only when a date is shown.
                NameDayData.applyWidgetTextSizes(context, views, R.id.rlWObidvaDatumy, PrefWidgetProMalyFragment.dateMargins);
                bezDatumuVisibility = View.GONE;
            } else if (PrefWidgetProMalyFragment.dateBgImage == R.drawable.background_datum_transparent) {
                bezDatumuVisibility = View.GONE;
                views.setViewVisibility(R.id.rlWObidvaDatumy1, View.GONE);
            } else {
                views.setViewVisibility(R.id.rlWDatumJednoduchy1, View.GONE);
                views.setViewVisibility(R.id.rlWDatumVysoky1, View.GONE);
                bezDatumuVisibility = View.VISIBLE;
            }
            views.setViewVisibility(R.id.rlWBezDatumu1, bezDatumuVisibility);
        } catch (Throwable e) {
        }

        try {
            // The calendar id appears only when a secondary calendar exists and showCalendarId is
            // on. It is lower-cased unless the style has "C", and "S" picks the shadow twin.
            if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
                if (PrefWidgetProMalyFragment.showCalendarId) {
                    String kalendarIDText = NameDayData.styleText(name, PrefWidgetProMalyFragment.calendarIdStyle);
                    if (!PrefWidgetProMalyFragment.calendarIdStyle.contains("C")) {
                        kalendarIDText = kalendarIDText.toLowerCase();
                    }
                    views.setTextViewText(R.id.tvKalendarID1, Html.fromHtml(kalendarIDText));
                    views.setTextViewText(R.id.tvKalendarID1Sh, Html.fromHtml(kalendarIDText));
                    views.setFloat(R.id.tvKalendarID1, "setTextSize", Integer.parseInt(PrefWidgetProMalyFragment.calendarIdSize) * density);
                    views.setFloat(R.id.tvKalendarID1Sh, "setTextSize", Integer.parseInt(PrefWidgetProMalyFragment.calendarIdSize) * density);
                    views.setTextColor(R.id.tvKalendarID1, PrefWidgetProMalyFragment.calendarIdColor);
                    views.setTextColor(R.id.tvKalendarID1Sh, PrefWidgetProMalyFragment.calendarIdColor);
                    boolean stienSumara = PrefWidgetProMalyFragment.calendarIdStyle.indexOf("S") > -1;
                    if (stienSumara) {
                        views.setViewVisibility(R.id.tvKalendarID1Sh, View.VISIBLE);
                        views.setViewVisibility(R.id.tvKalendarID1, View.GONE);
                    } else {
                        views.setViewVisibility(R.id.tvKalendarID1Sh, View.GONE);
                        views.setViewVisibility(R.id.tvKalendarID1, View.VISIBLE);
                    }
                    NameDayData.applyWidgetTextSizes(context, views, R.id.rlWKalendarID, PrefWidgetProMalyFragment.calendarIdMargins);
                    views.setViewVisibility(R.id.rlWKalendarID, View.VISIBLE);
                    // On a single instance, tapping the id sends the toggle broadcast. With
                    // several instances, parity fixes each calendar, so the tap opens the app
                    // instead.
                    if (widgetCount == 1) {
                        views.setOnClickPendingIntent(R.id.tvKalendarID1, toggleSecondaryCalendarPendingIntent);
                        views.setOnClickPendingIntent(R.id.tvKalendarID1Sh, toggleSecondaryCalendarPendingIntent);
                    } else {
                        views.setOnClickPendingIntent(R.id.tvKalendarID1, configPendingIntent);
                        views.setOnClickPendingIntent(R.id.tvKalendarID1Sh, configPendingIntent);
                    }
                } else {
                    views.setViewVisibility(R.id.rlWKalendarID, View.GONE);
                }
            } else {
                views.setViewVisibility(R.id.rlWKalendarID, View.GONE);
            }
        } catch (Throwable e) {
        }

        try {
            // Today's names from NameDays.currentName, with the same "C" and "S" style rules;
            // namesPerLine sets the fixed line count of both twins.
            if (PrefWidgetProMalyFragment.showNames) {
                String mena = NameDayData.styleText(NameDays.currentName, PrefWidgetProMalyFragment.namesStyle);
                if (PrefWidgetProMalyFragment.namesStyle.contains("C")) {
                    mena = mena.toUpperCase();
                }
                views.setTextViewText(R.id.tvMeniny1, Html.fromHtml(mena));
                views.setTextViewText(R.id.tvMeniny1Sh, Html.fromHtml(mena));
                views.setFloat(R.id.tvMeniny1, "setTextSize", Integer.parseInt(PrefWidgetProMalyFragment.namesSize) * density);
                views.setFloat(R.id.tvMeniny1Sh, "setTextSize", Integer.parseInt(PrefWidgetProMalyFragment.namesSize) * density);
                views.setInt(R.id.tvMeniny1, "setLines", Integer.parseInt(PrefWidgetProMalyFragment.namesPerLine));
                views.setInt(R.id.tvMeniny1Sh, "setLines", Integer.parseInt(PrefWidgetProMalyFragment.namesPerLine));
                views.setTextColor(R.id.tvMeniny1, PrefWidgetProMalyFragment.namesColor);
                views.setTextColor(R.id.tvMeniny1Sh, PrefWidgetProMalyFragment.namesColor);
                boolean stienMien = PrefWidgetProMalyFragment.namesStyle.indexOf("S") > -1;
                if (stienMien) {
                    views.setViewVisibility(R.id.tvMeniny1Sh, View.VISIBLE);
                    views.setViewVisibility(R.id.tvMeniny1, View.GONE);
                } else {
                    views.setViewVisibility(R.id.tvMeniny1Sh, View.GONE);
                    views.setViewVisibility(R.id.tvMeniny1, View.VISIBLE);
                }
                NameDayData.applyWidgetTextSizes(context, views, R.id.rlWMeniny, PrefWidgetProMalyFragment.namesMargins);
                views.setViewVisibility(R.id.rlWMeniny, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.rlWMeniny, View.GONE);
            }
        } catch (Throwable e) {
        }

        try {
            if (PrefWidgetProMalyFragment.showList) {
                // Newlines become <br /> so Html.fromHtml keeps the line breaks of the list text.
                String zoznam = NameDayData.styleText(NameDays.currentDate, PrefWidgetProMalyFragment.listStyle).replaceAll("\n", "<br />");
                boolean stienZoznamu = PrefWidgetProMalyFragment.listStyle.indexOf("S") > -1;
                if (PrefWidgetProMalyFragment.listStyle.contains("C")) {
                    zoznam = zoznam.toUpperCase();
                }
                views.setViewVisibility(R.id.rlWZajtra, View.VISIBLE);
                views.setTextViewText(R.id.tvZajtra1, Html.fromHtml(zoznam));
                views.setTextViewText(R.id.tvZajtra2, Html.fromHtml(zoznam));
                views.setTextViewText(R.id.tvZajtra1Sh, Html.fromHtml(zoznam));
                views.setTextViewText(R.id.tvZajtra2Sh, Html.fromHtml(zoznam));
                views.setFloat(R.id.tvZajtra1, "setTextSize", Integer.parseInt(PrefWidgetProMalyFragment.listSize) * density);
                views.setFloat(R.id.tvZajtra2, "setTextSize", Integer.parseInt(PrefWidgetProMalyFragment.listSize) * density);
                views.setFloat(R.id.tvZajtra1Sh, "setTextSize", Integer.parseInt(PrefWidgetProMalyFragment.listSize) * density);
                views.setFloat(R.id.tvZajtra2Sh, "setTextSize", Integer.parseInt(PrefWidgetProMalyFragment.listSize) * density);
                views.setTextColor(R.id.tvZajtra1, PrefWidgetProMalyFragment.listColor);
                views.setTextColor(R.id.tvZajtra2, PrefWidgetProMalyFragment.listColor);
                views.setTextColor(R.id.tvZajtra1Sh, PrefWidgetProMalyFragment.listColor);
                views.setTextColor(R.id.tvZajtra2Sh, PrefWidgetProMalyFragment.listColor);
                // The views ending in 2 are used for left alignment and those ending in 1
                // otherwise. Exactly one of the four is visible, chosen by alignment and by "S" in
                // the list style.
                if (PrefWidgetProMalyFragment.alignLeft) {
                    if (stienZoznamu) {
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
                    if (stienZoznamu) {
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
                NameDayData.applyWidgetTextSizes(context, views, R.id.rlWZajtra, PrefWidgetProMalyFragment.listMargins);
            } else {
                views.setViewVisibility(R.id.rlWZajtra, View.GONE);
            }
        } catch (Throwable e) {
        }

        try {
            if (PrefWidgetProMalyFragment.showSummary) {
                boolean stienSumara = PrefWidgetProMalyFragment.summaryStyle.indexOf("S") > -1;
                views.setViewVisibility(R.id.rlWSumar, View.VISIBLE);
                views.setTextColor(R.id.tvSumar1, PrefWidgetProMalyFragment.summaryColor);
                views.setTextColor(R.id.tvSumar1Sh, PrefWidgetProMalyFragment.summaryColor);
                views.setFloat(R.id.tvSumar1, "setTextSize", Integer.parseInt(PrefWidgetProMalyFragment.summarySize) * density);
                views.setFloat(R.id.tvSumar1Sh, "setTextSize", Integer.parseInt(PrefWidgetProMalyFragment.summarySize) * density);

                NameDayData.applyWidgetTextSizes(context, views, R.id.rlWSumar, PrefWidgetProMalyFragment.summaryMargins);
                String summary = PrefWidgetProMalyFragment.summaryText;
                // Birthday and other-date counts show as "-" when the full version or the feature
                // is off.
                String sB = NameDays.enabled & PreferencesFragment.evalBirthdays ? "" + birthdayCount : "-";
                String sO = NameDays.enabled & PreferencesFragment.evalOtherDates ? "" + otherDateCount : "-";

                if (PreferencesFragment.themeFlag && !PreferencesFragment.secondaryCalendar.equals("XX")) {
                    if (widgetCount == 1) {
                        summary = summary.replace("$M", primaryCalendarCount + "/" + secondaryCalendarCount).replace("$N", sB).replace("$I", sO);
                    } else {
                        if (appWidgetIndex % 2 != 0) {
                            summary = summary.replace("$M", "" + secondaryCalendarCount).replace("$N", "-").replace("$I", "-");
                        } else {
                            summary = summary.replace("$M", "" + primaryCalendarCount).replace("$N", sB).replace("$I", sO);
                        }
                    }
                } else {
                    // Without the calendar split, $M is the combined name-day count.
                    summary = summary.replace("$M", "" + nameDayCount).replace("$N", sB).replace("$I", sO);
                }
                String filter = NameDayData.styleText(summary, PrefWidgetProMalyFragment.summaryStyle);
                if (PrefWidgetProMalyFragment.summaryStyle.contains("C")) {
                    filter = filter.toUpperCase();
                }
                views.setTextViewText(R.id.tvSumar1, Html.fromHtml(filter));
                views.setTextViewText(R.id.tvSumar1Sh, Html.fromHtml(filter));
                if (stienSumara) {
                    views.setViewVisibility(R.id.tvSumar1, View.GONE);
                    views.setViewVisibility(R.id.tvSumar1Sh, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.tvSumar1, View.VISIBLE);
                    views.setViewVisibility(R.id.tvSumar1Sh, View.GONE);
                }
            } else {
                views.setViewVisibility(R.id.rlWSumar, View.GONE);
            }
        } catch (Throwable e) {
        }
        // The extra text view appears only without the full version; its text comes from
        // NameDays.slice2.
        views.setViewVisibility(R.id.tvWidgetNonProText1, NameDays.enabled ? View.GONE : View.VISIBLE);
        if (!NameDays.enabled) views.setTextViewText(R.id.tvWidgetNonProText1, NameDays.slice2("fgrtehee"));
        try {
            // When NameDayData.enabled is false, the summary's shadow view is replaced by a red
            // error message, whatever the summary style, and the summary area is forced visible.
            if (PrefWidgetProMalyFragment.showSummary && !NameDayData.enabled) {
                views.setTextViewText(R.id.tvSumar1Sh, context.getString(R.string.widget_error_message_nocontacts));
                views.setTextColor(R.id.tvSumar1Sh, Color.RED);
                views.setViewVisibility(R.id.tvSumar1Sh, View.VISIBLE);
                views.setFloat(R.id.tvSumar1Sh, "setTextSize", Integer.parseInt(PrefWidgetProMalyFragment.summarySize) * density);
                views.setViewVisibility(R.id.tvSumar1, View.GONE);
                views.setViewVisibility(R.id.rlWSumar, View.VISIBLE);
            }
        } catch (Throwable e) {
        }
        try {
            // Tinting applies only to drawables that WidgetPict.jeFarbitelny accepts, using the
            // color without its alpha. Other drawables get 0 as the filter color.
            views.setImageViewResource(R.id.backgroundImage, PrefWidgetProMalyFragment.widgetBgImage);
            views.setImageViewResource(R.id.backgroundDatumImage, PrefWidgetProMalyFragment.dateBgImage);
            views.setImageViewResource(R.id.backgroundPapierImage, PrefWidgetProMalyFragment.paperImage);
            views.setImageViewResource(R.id.ivStrunaWidgetu1, PrefWidgetProMalyFragment.stringImage);
            views.setInt(R.id.backgroundImage, "setColorFilter", WidgetPict.jeFarbitelny(PrefWidgetProMalyFragment.widgetBgImage) ? NameDayData.stripAlpha(PrefWidgetProMalyFragment.widgetBgColor) : 0);
            views.setInt(R.id.backgroundDatumImage, "setColorFilter", WidgetPict.jeFarbitelny(PrefWidgetProMalyFragment.dateBgImage) ? NameDayData.stripAlpha(PrefWidgetProMalyFragment.dateBgColor) : 0);
            views.setInt(R.id.backgroundPapierImage, "setColorFilter", WidgetPict.jeFarbitelny(PrefWidgetProMalyFragment.paperImage) ? NameDayData.stripAlpha(PrefWidgetProMalyFragment.paperBgColor) : 0);
        } catch (Throwable e) {
        }

        try {
            NameDayData.applyWidgetTextSizes(context, views, R.id.rlWWidget, PrefWidgetProMalyFragment.widgetMargins);
        } catch (Throwable e) {
        }
        // Records the update time under "wpro2xn_lu" after each drawn instance and writes a log
        // line.
        PreferencesFragment.writeTimestamp(context, "wpro2xn_lu");
        FileLogger.log(context, "2xN Pro widget updated");
    }

    /**
     * Works out the same date rule as fillWidgetViews so the counts match the shown day. Call it
     * after PreferencesFragment.loadSettings and before fillWidgetViews.
     */
    public void loadCounts(Context context) {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        if (!NameDays.enabled) {
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy");
            String fakeDateString = NameDays.normalizeDayMonth("29" + "." + "6" + ".") + dateFormat1.format(date);
            SimpleDateFormat str = new SimpleDateFormat("d.M.yyyy");
            try {
                calendar.setTime(str.parse(fakeDateString));
            } catch (Throwable e) {
            }
            date = calendar.getTime();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.");
        String formattedDate = dateFormat.format(date);
        NameDayData uri = new NameDayData();
        // refreshAll runs first, then buildNameDayHtml. The two calendar counts are read from
        // NameDayData right after buildNameDayHtml, which sets them, so this order must be kept.
        uri.refreshAll(context);
        nameDayCount = uri.buildNameDayHtml(context, formattedDate);
        primaryCalendarCount = NameDayData.menyCount;
        secondaryCalendarCount = NameDayData.menyExtraCount;
        birthdayCount = 0;
        if (NameDays.enabled & PreferencesFragment.evalBirthdays) {
            birthdayCount = uri.buildBirthdayHtml(context);
        }
        otherDateCount = 0;
        if (NameDays.enabled & PreferencesFragment.evalOtherDates) {
            otherDateCount = uri.buildSpecialEvents(context);
        }
    }

    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        // The redraw runs only while the manager still reports instances of this provider. Then
        // the system callback is passed on.
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context.getPackageName(), MeninyAMenaAppWidgetProMalyProvider.class.getName())).length > 0) {
            NameDayData.refreshWidgets(context);
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This provider handles three actions itself and passes every other action to the base
        // class, which dispatches the standard widget callbacks such as onUpdate. Settings and
        // locale are loaded before logging and drawing.
        if ("android.appwidget.action.REFRESH".equals(intent.getAction())
                || Intent.ACTION_DATE_CHANGED.equals(intent.getAction())
                || "android.appwidget.action.REFRESH_WIDGETU".equals(intent.getAction())) {
            PreferencesFragment.loadSettings(context);
            LocaleHelper.applyLocale(context);
            String msg;
            switch (intent.getAction()) {
                case "android.appwidget.action.REFRESH":
                    msg = "2xN Pro widget update by user config/change/FR";
                    break;
                case "android.appwidget.action.REFRESH_WIDGETU":
                    msg = "2xN Pro widget update by user tap";
                    break;
                case Intent.ACTION_DATE_CHANGED:
                    msg = "2xN Pro widget update by date changed";
                    break;
                default:
                    msg = "2xN Pro widget update by action " + intent.getAction();
            }
            FileLogger.log(context, msg);
            TouchExplorationUtil.checkTouchExploration(context);

            // The toggle is flipped before drawing so fillWidgetViews reads the new calendar
            // choice in this same pass.
            if ("android.appwidget.action.REFRESH".equals(intent.getAction())) {
                boolean zmen = intent.getBooleanExtra("zmen_zobrazeny_kalendar", false);
                if (zmen) {
                    setSecondaryCalendarShown(context, !isSecondaryCalendarShown(context));
                }
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                    MeninyAMenaAppWidgetProMalyProvider.class.getName()));
            // widgetCount is updated before the empty check, so with no instances it becomes 0 and
            // nothing is drawn.
            widgetCount = appWidgetIds.length;
            if (appWidgetIds.length == 0) {
                return;
            }
            currentWidgetId = appWidgetIds[0];
            PrefWidgetProMalyFragment.loadSettings(context);
            // The layout depends on the date background: a transparent one uses its own layout
            // variant.
            remoteViews = PrefWidgetProMalyFragment.dateBgImage == R.drawable.background_datum_transparent
                    ? new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_pro_maly_datumtransp_new)
                    : new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_pro_maly_new);
            // The first instance shows the progress indicator and hides names and list while
            // loadCounts runs, which can take time.
            remoteViews.setViewVisibility(R.id.pbWidgetRefresh1, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rlWMeniny, View.GONE);
            remoteViews.setViewVisibility(R.id.rlWZajtra, View.GONE);
            appWidgetManager.updateAppWidget(appWidgetIds[0], remoteViews);
            loadCounts(context);
            // Every instance reuses remoteViews. The progress indicator is hidden after filling,
            // before each push.
            for (int i = 0; i < appWidgetIds.length; ++i) {
                currentWidgetId = appWidgetIds[i];
                widgetIndex = i;
                fillWidgetViews(context, remoteViews, currentWidgetId, i);
                remoteViews.setViewVisibility(R.id.pbWidgetRefresh1, View.GONE);
                appWidgetManager.updateAppWidget(currentWidgetId, remoteViews);
            }

            try {
                // The notification is posted only with the full version, notifications on, the
                // configured time passed, and no notification recorded for today. Saving today's
                // date keeps later refreshes that day from posting again. Exceptions are ignored.
                if (NameDays.enabled && PreferencesFragment.notificationsEnabled && NameDayData.isTimePassed(PreferencesFragment.notifTime) && !NameDayData.readNotifDate(context).equals(store.todayMonthDay())) {
                    NameDayData uri = new NameDayData();
                    uri.showNotification(context);
                    uri.saveNotifDate(context, store.todayMonthDay());
                }
            } catch (Exception e) {
            }
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        PreferencesFragment.loadSettings(context);
        LocaleHelper.applyLocale(context);
        TouchExplorationUtil.checkTouchExploration(context);

        FileLogger.log(context, "2xN Pro widget update by system");

        // The count comes from all placed instances, not only the ids the system passes here.
        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                MeninyAMenaAppWidgetProMalyProvider.class.getName()));
        // The progress view is shown on the first instance while counts load; unlike onReceive,
        // names and list are left as they were.
        widgetCount = appWidgetIds.length;
        PrefWidgetProMalyFragment.loadSettings(context);
        remoteViews = PrefWidgetProMalyFragment.dateBgImage == R.drawable.background_datum_transparent
                ? new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_pro_maly_datumtransp_new)
                : new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_pro_maly_new);
        remoteViews.setViewVisibility(R.id.pbWidgetRefresh1, View.VISIBLE);
        appWidgetManager.updateAppWidget(appWidgetIds[0], remoteViews);
        loadCounts(context);
        // The same per-instance fill-and-push loop as onReceive, over every placed id rather than
        // only the ids the system passed in.
        for (int i = 0; i < appWidgetIds.length; ++i) {
            currentWidgetId = appWidgetIds[i];
            widgetIndex = i;
            fillWidgetViews(context, remoteViews, currentWidgetId, i);
            remoteViews.setViewVisibility(R.id.pbWidgetRefresh1, View.GONE);
            appWidgetManager.updateAppWidget(currentWidgetId, remoteViews);
        }

        try {
            // Same once-per-day notification rule as in onReceive, keyed by store.todayMonthDay.
            if (NameDays.enabled && PreferencesFragment.notificationsEnabled && NameDayData.isTimePassed(PreferencesFragment.notifTime) && !NameDayData.readNotifDate(context).equals(store.todayMonthDay())) {
                NameDayData uri = new NameDayData();
                uri.showNotification(context);
                uri.saveNotifDate(context, store.todayMonthDay());
            }
        } catch (Exception e) {
        }
    }
}
