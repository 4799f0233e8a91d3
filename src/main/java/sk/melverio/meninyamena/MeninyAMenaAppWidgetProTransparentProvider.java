/*
 * Renders an Android home-screen widget that shows name days, birthdays and other dates into a
 * RemoteViews layout. Both onUpdate and onReceive follow the same path. Each loads settings and
 * picks a portrait or landscape layout, then shows a progress indicator on the first instance. It
 * then calls computeCounts to fill the static counters, runs updateAppWidget for each placed
 * instance and pushes the result, and finally may post a notification. Static fields carry the
 * counts, the instance count and the shared RemoteViews from computeCounts into the static
 * updateAppWidget, so computeCounts must run before the per-instance loop. A SharedPreferences
 * flag records whether a single widget shows the secondary calendar, and a tap on the calendar
 * label flips it.
 */
package sk.melverio.meninyamena;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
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
 * The system builds a fresh provider object for each broadcast it delivers, so the instance field
 * below is recreated on every update. The counts, the widget bookkeeping and the shared
 * RemoteViews are held in static fields that the static updateAppWidget can read. The
 * secondary-calendar toggle, which must outlive a single broadcast, is kept in SharedPreferences
 * instead.
 */
public class MeninyAMenaAppWidgetProTransparentProvider  extends AppWidgetProvider {



    NameDays nd = new NameDays();



    /**
     * Set by computeCounts from the value buildNameDayHtml returns for today's key. It feeds the
     * badge total, the $M summary placeholder and the spoken summary whenever counts are not split
     * between two calendars.
     */
    public static int todayNameCount;

    /**
     * Copied from NameDayData after the build calls in computeCounts. It replaces todayNameCount
     * in the badge and summary when themeFlag is on and a secondary calendar is configured.
     */
    public static int menyCount;   // pocet mien.dna
    /**
     * On odd positions, when several widgets alternate calendars, it is shown alone in the badge
     * and as $M. In a single widget's summary it is paired with menyCount as
     * menyCount/menyExtraCount.
     */
    public static int menyExtraCount; // pocet mien.dna sekundarneho kalendara

    /**
     * Number of placed instances of this provider, taken from getAppWidgetIds rather than from the
     * ids a broadcast carries. updateAppWidget uses it to decide whether instances alternate
     * calendars (more than one) or whether tapping the calendar label toggles the stored calendar
     * (exactly one).
     */
    public static int widgetCount;
    public static int widgetIndex;
    public static int currentWidgetId;

    public static int birthdayCount;
    public static int otherDateCount;




    /**
     * Rebuilt from a layout at the start of each update, then filled by updateAppWidget for every
     * instance in turn and pushed after each pass. Because one object serves all instances, any
     * view property a pass does not set keeps the value left by the previous instance.
     */
    public static RemoteViews widgetViews;



    // zisti, ci je v preferenciach zapnute zobrazenie sekundarneho kalendara
    public static boolean isSecondaryShown(Context context) {
        // Starts false and stays false when the preference is missing or reading it throws, so a
        // single widget then falls back to the primary calendar. It reads the same key that
        // setSecondaryShown writes.
        boolean zobrazeny_sekundarny_kalendar = false;
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            zobrazeny_sekundarny_kalendar = prefs.getBoolean("protransparent_zobrazeny_sekundarny_kalendar", false);
        }
        catch (Throwable ignored) { }

        return zobrazeny_sekundarny_kalendar;
    }


    // prepnut zobrazovany kalendar (default/sekundarny)
    public static void setSecondaryShown(Context context,boolean isChecked) {
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // commit returns only after the value is stored. Its boolean result is ignored, and
            // any thrown error is swallowed, leaving the previous value in place.
            prefs.edit().putBoolean("protransparent_zobrazeny_sekundarny_kalendar", isChecked).commit();
        }
        catch (Throwable ignored) { }
    }



    // vypocitaj pocty
    public void computeCounts(Context context) {
        Calendar calendar1 = Calendar.getInstance();
        Date han1 = calendar1.getTime();

        // ak nie je povolene, pouzije sa pevny datum 29.6. aktualneho roka
        if(!nd.enabled) {
            // If the normalized text no longer parses as d.M.yyyy, the exception is swallowed and
            // the calendar keeps the current moment. han1 is reassigned from calendar1 either way,
            // so the code below always receives a Date.
            SimpleDateFormat year = new SimpleDateFormat("yyyy");
            String strDen = "29" + "." + "6" + ".";
            String strRok = year.format(han1);
            strDen = nd.normalizeDayMonth(strDen);
            String dnrok = strDen + strRok;
            SimpleDateFormat sdf1 = new SimpleDateFormat("d.M.yyyy");
            try {
                calendar1.setTime(sdf1.parse(dnrok));
            }
            catch (Throwable t) { }
            han1 = calendar1.getTime();
        }


        // The day key has a two-digit day and month with trailing dots, so day 5 of month 3 yields
        // 05.03. updateAppWidget builds its key with the same pattern, so both work on identical
        // strings.
        SimpleDateFormat sdfD = new SimpleDateFormat("dd.MM.");
        String dnesD = sdfD .format(han1);

        // refreshAll runs first on this fresh NameDayData. Then buildNameDayHtml returns the name
        // count for today's key, which becomes todayNameCount.
        NameDayData narn = new NameDayData();
        narn.refreshAll(context);
        todayNameCount = narn.buildNameDayHtml(context, dnesD);

        // The per-calendar counts are read from NameDayData's static fields after the build calls
        // above, rather than taken from a return value.
        menyCount = NameDayData.menyCount;
        menyExtraCount = NameDayData.menyExtraCount;


        birthdayCount =  0;    // v pocte je iba skutocne zapnute vyhodnotenie
        // The single & evaluates both operands; for plain booleans the result equals that of &&.
        // The birthday builder runs only when both are true, otherwise the count stays 0.
        if( nd.enabled & PreferencesFragment.evalBirthdays)
            birthdayCount = narn.buildBirthdayHtml(context);

        otherDateCount =  0;
        if( nd.enabled & PreferencesFragment.evalOtherDates)
            otherDateCount = narn.buildSpecialEvents(context);


    }



    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // After instances are removed, the provider asks the manager which of its instances
        // remain. NameDayData.refreshWidgets is called only if at least one remains; with none
        // left, no refresh is requested. The number of placed widgets decides in updateAppWidget
        // whether instances alternate calendars, so it can change for the survivors.
        ComponentName thisWidget = new ComponentName(context.getPackageName(), MeninyAMenaAppWidgetProTransparentProvider.class.getName());
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget).length > 0) {
            NameDayData.refreshWidgets(context);
        }
        super.onDeleted(context, appWidgetIds);
    }



    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // These load settings, the locale and the touch-exploration flag into static state before
        // any rendering. updateAppWidget reads PreferencesFragment fields and
        // TouchExplorationUtil.touchExplorationEnabled directly, so calling these after the loop
        // would render with older values.
        PreferencesFragment.loadSettings(context);
        LocaleHelper.applyLocale(context);
        TouchExplorationUtil.checkTouchExploration(context);

        FileLogger.log(context, "MxN Pro widget update by system");

        // The count comes from all placed instances, not only the ids the system passes here.
        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                MeninyAMenaAppWidgetProTransparentProvider.class.getName()));
        // widgetCount has to be set before computeCounts and the loop, because updateAppWidget
        // reads it to split calendars between instances.
        widgetCount = appWidgetIds.length;

        // Loads the widget's own preferences. It has to run before the layout choice below, which
        // reads showLandscape.
        TransparentWidgetPrefsFragment.loadPreferences(context);

        widgetViews = TransparentWidgetPrefsFragment.showLandscape?
                new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_pro_transparent_landscape_new) :
                new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_pro_transparent_new);


        // The progress indicator is made visible and pushed to the first id only, before the
        // counting work starts, so that instance shows activity during computeCounts.
        widgetViews.setViewVisibility(R.id.pbWidgetRefresh1, View.VISIBLE);

        appWidgetManager.updateAppWidget(appWidgetIds[0], widgetViews);


        // Must precede the loop, because updateAppWidget reads the static counts this call sets.
        computeCounts(context);


        // Perform this loop procedure for each App Widget that belongs to this provider
        for(int i = 0; i < widgetCount; i++) {
            currentWidgetId = appWidgetIds[i];

            widgetIndex = i;

            // Each pass writes into the shared widgetViews object. The progress indicator is then
            // switched off in that same object before pushing, so every instance ends with it
            // hidden, including the first one that showed it.
            updateAppWidget(context, widgetViews, currentWidgetId, i);

            widgetViews.setViewVisibility(R.id.pbWidgetRefresh1, View.GONE);
            appWidgetManager.updateAppWidget(currentWidgetId, widgetViews);
        }


        // notifikacia, ak uz nastal cas a dnes este nebola zobrazena
        try {
            // The notification is shown only when the saved date differs from todayMonthDay. The
            // new date is saved after showNotification returns, so if showing throws, nothing is
            // saved and the next update tries again. Exceptions are swallowed here, and the
            // widgets were already pushed above.
            if(nd.enabled && PreferencesFragment.notificationsEnabled) {

                if(NameDayData.isTimePassed(PreferencesFragment.notifTime)) {
                    String offsetDzisDate = nd.todayMonthDay();

                    String previousNotifDate = NameDayData.readNotifDate(context);
                    if(!previousNotifDate.equals(offsetDzisDate)) {
                        NameDayData narn3 = new NameDayData();
                        narn3.showNotification(context);
                        narn3.saveNotifDate(context, nd.todayMonthDay());
                    }
                }
            }
        }
        catch(Exception ignored) {

        }

    }



    // update pri zmene (bud velkosti, alebo manualny klik na refresh)
    @Override
    public void onReceive(final Context context, Intent intent) {

        // Only these three actions are handled here. Every other broadcast, including the system's
        // regular update and delete actions, goes to super.onReceive, which dispatches them to
        // onUpdate and onDeleted. One REFRESH sender is the calendar-label tap and the
        // REFRESH_WIDGETU sender is the date-area tap, both built in updateAppWidget;
        // ACTION_DATE_CHANGED redraws for the new day.
        if ("android.appwidget.action.REFRESH".equals(intent.getAction()) ||
                Intent.ACTION_DATE_CHANGED.equals(intent.getAction()) ||
                "android.appwidget.action.REFRESH_WIDGETU".equals(intent.getAction())) {

            PreferencesFragment.loadSettings(context);
            LocaleHelper.applyLocale(context);
            TouchExplorationUtil.checkTouchExploration(context);

            // The logged text records which trigger caused this refresh, with one message for each
            // handled action.
            String updateReason;
            switch (intent.getAction()) {
                case "android.appwidget.action.REFRESH":
                    updateReason = "MxN Pro widget update by user config/change/FR";
                    break;
                case "android.appwidget.action.REFRESH_WIDGETU":
                    updateReason = "MxN Pro widget update by user tap";
                    break;
                case Intent.ACTION_DATE_CHANGED:
                    updateReason = "MxN Pro widget update by date changed";
                    break;
                default:
                    updateReason = "MxN Pro widget update by action " + intent.getAction();
                    break;

            }
            FileLogger.log(context, updateReason);

            // Only a REFRESH carrying zmen_zobrazeny_kalendar=true flips the stored flag, as the
            // calendar-label tap does; a REFRESH without that extra just redraws. The flip is
            // stored before updateAppWidget reads it back. updateAppWidget resets it to false when
            // the secondary calendar is XX, when more than one widget is placed, or when the
            // calendar label is off.
            if ("android.appwidget.action.REFRESH".equals(intent.getAction())) {

                if(intent.getBooleanExtra("zmen_zobrazeny_kalendar", false)) {
                    // user manualne zmenil zobrazeny kalendar, ulozime opak
                    boolean prevsecondaryshown = isSecondaryShown(context);
                    boolean newsecondaryshown = !prevsecondaryshown;
                    setSecondaryShown(context, newsecondaryshown);
                }
            }



            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context.getPackageName(), MeninyAMenaAppWidgetProTransparentProvider.class.getName());
            // Ids are read fresh from the manager because these broadcasts carry none. With no
            // placed instance, the whole redraw and the notification check are skipped.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);


            widgetCount = appWidgetIds.length;

            if (appWidgetIds.length > 0) {

            currentWidgetId = appWidgetIds[0];


            // This is the same layout selection as in onUpdate, repeated because this path does
            // not go through onUpdate.
            TransparentWidgetPrefsFragment.loadPreferences(context);

            widgetViews = TransparentWidgetPrefsFragment.showLandscape?
                    new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_pro_transparent_landscape_new) :
                    new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_pro_transparent_new);

            widgetViews.setViewVisibility(R.id.pbWidgetRefresh1, View.VISIBLE);

            // updateAppWidget makes rlWMeniny visible again when showNameDays is on, and rlWZajtra
            // when showList is on, so both reappear in the final push of each instance.
            widgetViews.setViewVisibility(R.id.rlWMeniny, View.GONE);       // pocas aktualizacie skry meniny a zoznam
            widgetViews.setViewVisibility(R.id.rlWZajtra, View.GONE);


            // Only the first instance gets this interim push with the spinner and the hidden text
            // blocks.
            appWidgetManager.updateAppWidget(appWidgetIds[0], widgetViews);


            // Counts are recomputed before the loop, so a new date or a toggled calendar shows up
            // in every instance.
            computeCounts(context);


            for (int i = 0; i < widgetCount; i++) {
                currentWidgetId = appWidgetIds[i];

                widgetIndex = i;

                // As in onUpdate, each instance is rendered into the shared object and pushed with
                // the progress indicator hidden.
                updateAppWidget(context, widgetViews, currentWidgetId, i);

                widgetViews.setViewVisibility(R.id.pbWidgetRefresh1, View.GONE);
                appWidgetManager.updateAppWidget(currentWidgetId, widgetViews);
            }


            // notifikacia, ak uz nastal cas a dnes este nebola zobrazena
            try {
                // This is the same notification check as at the end of onUpdate, so a date-change
                // broadcast can also post it once the configured time has passed.
                if(nd.enabled && PreferencesFragment.notificationsEnabled) {

                    if(NameDayData.isTimePassed(PreferencesFragment.notifTime)) {
                        String offsetDzisDate = nd.todayMonthDay();

                        String previousNotifDate = NameDayData.readNotifDate(context);
                        if(!previousNotifDate.equals(offsetDzisDate)) {
                            NameDayData narn2 = new NameDayData();
                            narn2.showNotification(context);
                            narn2.saveNotifDate(context, nd.todayMonthDay());
                        }
                    }
                }
            }
            catch(Exception ignored) {

            }
            }
        }
        else {
            super.onReceive(context, intent);
        }

    }



    /**
     * Renders one instance into the given RemoteViews from static preference fields and the counts
     * computeCounts left behind. It does not push the result; the caller does. The sections after
     * the click handlers sit in separate try blocks that swallow any Throwable. A failing section,
     * such as a size string that does not parse, leaves its views as they were while later
     * sections still render.
     */
    public static void updateAppWidget(Context context, RemoteViews remoteViews, int appWidgetId, int widgetPosition) {

        NameDays nd = new NameDays();
        NameDayData narn = new NameDayData();
        // densityScale multiplies every preferred text size below. For example, a size string of
        // 14 with a scale of 2.0 gives 28.0 passed to setTextSize.
        final float densityScale = NameDayData.getDensityScale(context);

		// putestekazdych is true when the name-day line is hidden, and it is handed unchanged to
		// each fillPreview call below.
		boolean putestekazdych = !TransparentWidgetPrefsFragment.showNameDays;

        String zobrazeny_kalendar1;

        Locale locale = Locale.getDefault();  // Locale systemove
        // locale3 starts as the secondary calendar's locale when one is configured, else the
        // system locale. Each branch below that shows the primary calendar resets it to the system
        // locale. As a result, dates use the secondary locale only on instances that display the
        // secondary calendar.
        Locale locale3 = !PreferencesFragment.secondaryCalendar.equals("XX") ? NameDayData.localeFor(PreferencesFragment.secondaryCalendar) : locale;

        Calendar calendar2 = Calendar.getInstance();
        Date han2 = calendar2.getTime();


        // ak nie je povolene, pouzije sa pevny datum 29.6. aktualneho roka
        if(!nd.enabled) {
            // This mirrors the pinned-date fallback in computeCounts, so dnesD here equals the key
            // used for the counts. A parse failure leaves han2 at the current moment.
            SimpleDateFormat year = new SimpleDateFormat("yyyy");
            String strDen = "29" + "." + "6" + ".";
            String strRok = year.format(han2);
            strDen = nd.normalizeDayMonth(strDen);
            String dnrok = strDen + strRok;
            SimpleDateFormat sdf1 = new SimpleDateFormat("d.M.yyyy");
            try {
                calendar2.setTime(sdf1.parse(dnrok));
            }
            catch (Throwable t) { }
            han2 = calendar2.getTime();
        }


        SimpleDateFormat sdfD = new SimpleDateFormat("dd.MM.");
        String dnesD = sdfD.format(han2);



        // Picks the key set for the preview and the calendar label. With XX, only the primary keys
        // and an empty label are used. With more than one widget, position decides: three widgets
        // give the primary calendar at positions 0 and 2 and the secondary at 1. A single widget
        // with the calendar label shown follows the stored toggle; any other case uses the
        // primary. Every path except the toggle path stores false, so a later single widget starts
        // on the primary calendar.
        if(!PreferencesFragment.secondaryCalendar.equals("XX")) {

            if (widgetCount > 1) {
                setSecondaryShown(context, false); // reset vybraneho sekundarneho kalendara

                // parne widgety zobrazuju primarny, neparne sekundarny kalendar
                if(widgetPosition % 2 == 0) {
                    // namesCount is parsed with Integer.parseInt outside any try block. A
                    // non-numeric value therefore throws out of updateAppWidget before anything is
                    // drawn for this instance.
                    narn.fillPreview(context, NameDayData.nameDayKeys, dnesD, Integer.parseInt(TransparentWidgetPrefsFragment.namesCount), TransparentWidgetPrefsFragment.showListDate, TransparentWidgetPrefsFragment.alignLeft, TransparentWidgetPrefsFragment.showEventCount, putestekazdych);
                    zobrazeny_kalendar1 = PreferencesFragment.primaryCalendar;
                    locale3 = locale;
                }
                else {
                    // Odd positions use the nameDayKeysSkr set and keep locale3 at the secondary
                    // calendar's locale.
                    narn.fillPreview(context, NameDayData.nameDayKeysSkr, dnesD, Integer.parseInt(TransparentWidgetPrefsFragment.namesCount), TransparentWidgetPrefsFragment.showListDate, TransparentWidgetPrefsFragment.alignLeft, TransparentWidgetPrefsFragment.showEventCount, putestekazdych);
                    zobrazeny_kalendar1 = PreferencesFragment.secondaryCalendar;
                }

            }
            else if(TransparentWidgetPrefsFragment.showCalendarId) {    // zapnute zobrazenie skratky kalendara

                // isSecondaryShown returns the flag that onReceive flips on a calendar-label tap.
                if (isSecondaryShown(context)) {
                    narn.fillPreview(context, NameDayData.nameDayKeysSkr, dnesD, Integer.parseInt(TransparentWidgetPrefsFragment.namesCount), TransparentWidgetPrefsFragment.showListDate, TransparentWidgetPrefsFragment.alignLeft, TransparentWidgetPrefsFragment.showEventCount, putestekazdych);

                    zobrazeny_kalendar1 = PreferencesFragment.secondaryCalendar;

                } else {
                    narn.fillPreview(context, NameDayData.nameDayKeys, dnesD, Integer.parseInt(TransparentWidgetPrefsFragment.namesCount), TransparentWidgetPrefsFragment.showListDate, TransparentWidgetPrefsFragment.alignLeft, TransparentWidgetPrefsFragment.showEventCount, putestekazdych);

                    zobrazeny_kalendar1 = PreferencesFragment.primaryCalendar;
                    locale3 = locale;
                }
            }
            else {    // vypnute zobrazenie skratky kalendara
                setSecondaryShown(context, false); // reset vybraneho sekundarneho kalendara

                narn.fillPreview(context, NameDayData.nameDayKeys, dnesD, Integer.parseInt(TransparentWidgetPrefsFragment.namesCount), TransparentWidgetPrefsFragment.showListDate, TransparentWidgetPrefsFragment.alignLeft, TransparentWidgetPrefsFragment.showEventCount, putestekazdych);

                zobrazeny_kalendar1 = PreferencesFragment.primaryCalendar;
                locale3 = locale;
            }



        }
        else {

            setSecondaryShown(context, false); // reset vybraneho sekundarneho kalendara


            narn.fillPreview(context, NameDayData.nameDayKeys, dnesD, Integer.parseInt(TransparentWidgetPrefsFragment.namesCount), TransparentWidgetPrefsFragment.showListDate, TransparentWidgetPrefsFragment.alignLeft, TransparentWidgetPrefsFragment.showEventCount, putestekazdych);

            // With no secondary calendar the label stays empty; the calendar-label section further
            // down is hidden on this path.
            zobrazeny_kalendar1 = "";
            locale3 = locale;
        }



        int widgetId = appWidgetId;


        // Request code 0 is shared by the other activity intents here. PendingIntents that differ only
        // in extras resolve to one shared instance, and FLAG_UPDATE_CURRENT replaces its extras
        // with those from the most recent call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);

        // The dialog extras are taken from NameDayData's static fields at this moment. The names
        // extra is looked up in nameDayKeys, the primary key set, even on instances showing the
        // secondary calendar.
        Intent prehladDnesnychUdalostiDialogIntent = new Intent(context, UdalostiDialogActivity.class);
        prehladDnesnychUdalostiDialogIntent.putExtra("prehlad_dnesnych_udalosti", NameDayData.summaryHtml);
        prehladDnesnychUdalostiDialogIntent.putExtra("prehlad_dnesnych_udalosti_datum", NameDayData.currentDate);
        prehladDnesnychUdalostiDialogIntent.putExtra("prehlad_dnesnych_udalosti_kalendar", NameDayData.dayTypes);
        prehladDnesnychUdalostiDialogIntent.putExtra("prehlad_dnesnych_udalosti_zwidgetu", true);
        prehladDnesnychUdalostiDialogIntent.putExtra("prehlad_dnesnych_udalosti_meniny", nd.findNames(NameDayData.currentDate, NameDayData.nameDayKeys));
        PendingIntent prehladDnesnychUdalostiDialogPendingIntent = PendingIntent.getActivity(context, 0, prehladDnesnychUdalostiDialogIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Intent configIntent = new Intent(context, PrefWidgetProTransparentActivity.class);
        // The configure action plus EXTRA_APPWIDGET_ID tell the configuration activity which
        // instance was tapped.
        configIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        // Request code widgetId gives each instance its own PendingIntent with its own id.
        configIntent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId );
        PendingIntent configPendingIntent = PendingIntent.getActivity(context, widgetId, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // This broadcast targets this provider explicitly. onReceive sees the REFRESH action with
        // the extra set and flips the stored calendar before redrawing.
        Intent intent4 = new Intent(context, MeninyAMenaAppWidgetProTransparentProvider.class);
        intent4.setAction("android.appwidget.action.REFRESH");
        intent4.putExtra("zmen_zobrazeny_kalendar", true);      // odlisi manualne klepnutie na zmenu kalendara od obycajneho refreshu
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, intent4, PendingIntent.FLAG_UPDATE_CURRENT);

        // This broadcast shares request code 0 with the one above but has a different action.
        // PendingIntent matching compares actions, so the two stay separate and neither overwrites
        // the other.
        Intent intent5 = new Intent(context, MeninyAMenaAppWidgetProTransparentProvider.class);
        intent5.setAction("android.appwidget.action.REFRESH_WIDGETU");
        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 0, intent5, PendingIntent.FLAG_UPDATE_CURRENT);




        // The configuration button opens the per-instance configuration intent built above.
        remoteViews.setOnClickPendingIntent(R.id.tvConfigButton1, configPendingIntent);

        remoteViews.setOnClickPendingIntent(R.id.rlWWidgetBadge1, prehladDnesnychUdalostiDialogPendingIntent); // spusti dialog s dnesnymi udalostami
        remoteViews.setOnClickPendingIntent(R.id.tvWidgetSelectButton1, pendingIntent); // otvori aplikaciu

        remoteViews.setOnClickPendingIntent(R.id.rlWSumar1, prehladDnesnychUdalostiDialogPendingIntent); // spusti dialog s dnesnymi udalostami
        // Tapping the date area sends REFRESH_WIDGETU, which onReceive handles as a plain redraw
        // without touching the calendar flag.
        remoteViews.setOnClickPendingIntent(R.id.rlWObidvaDatumy1, pendingIntent3); // refresh

        try {
            // Spoken descriptions are set only when touch exploration was detected at the start of
            // the update. Otherwise the views keep whatever descriptions they already carry.
            if (TouchExplorationUtil.touchExplorationEnabled) {

                // The badge description speaks the total of all three counts followed by the word
                // pluralEvent picks for it. For example, 2 names, 1 birthday and 0 other dates
                // give 3.
                int toBadge = todayNameCount + birthdayCount + otherDateCount;

                remoteViews.setContentDescription(R.id.tvConfigButton1, context.getResources().getString(R.string.bf_widget_configbutton));
                remoteViews.setContentDescription(R.id.rlWWidgetBadge1, context.getResources().getString(R.string.mainactivity_titulok_zaciatok) + toBadge + nd.pluralEvent(context, toBadge));


                // The select-button description joins an optional calendar label, today's names
                // from NameDays.currentName and, when the list is shown, the formatted list text.
                // Double spaces and commas separate the parts.
                String toTalkBack = "";
                if(!PreferencesFragment.secondaryCalendar.equals("XX")) {
                    toTalkBack += context.getResources().getString(R.string.activity_sviatky_subtitle_kalendar)+"  " + zobrazeny_kalendar1+"  ,";
                }

                toTalkBack += context.getResources().getString(R.string.bf_widget_dnesmameniny) + "  " + NameDays.currentName + "  ";


                if (TransparentWidgetPrefsFragment.showList) {
                    toTalkBack += ","+context.getResources().getString(R.string.bf_widget_nasledujucednimajumeniny) + "  " + narn.formatText(context, NameDays.currentDate);
                }

                remoteViews.setContentDescription(R.id.tvWidgetSelectButton1, toTalkBack);



                // With a secondary calendar, the spoken summary lists each calendar with its own
                // count; otherwise it gives one name-day count. Birthday and other-date parts
                // follow only when their evaluation flags are on, and their counts are 0 whenever
                // computeCounts found nd.enabled false.
                String pripojToBfZmenuKalendara = "";
                if(!PreferencesFragment.secondaryCalendar.equals("XX"))
                    pripojToBfZmenuKalendara = pripojToBfZmenuKalendara + context.getResources().getString(R.string.app_preferences_primarny_kalendar_title)+"  " + PreferencesFragment.primaryCalendar +"  " +menyCount+"  " + NameDays.pluralEvent(context, menyCount)+"  " + ","+context.getResources().getString(R.string.app_preferences_sekundarny_kalendar_title)+"  "  + PreferencesFragment.secondaryCalendar +"  " +menyExtraCount+"  " + NameDays.pluralEvent(context, menyExtraCount)+"  " + ",";
                else
                    pripojToBfZmenuKalendara = pripojToBfZmenuKalendara + context.getResources().getString(R.string.kontakty_udalost_meniny)+"  " + todayNameCount+"  " + NameDays.pluralEvent(context, todayNameCount)+"  " + ",";

                if(PreferencesFragment.evalBirthdays) {
                    pripojToBfZmenuKalendara = pripojToBfZmenuKalendara + context.getResources().getString(R.string.kontakty_udalost_narodeniny) + "  " + birthdayCount+ "  " + NameDays.pluralEvent(context, birthdayCount) + "  " + ",";

                }
                if(PreferencesFragment.evalOtherDates) {
                    pripojToBfZmenuKalendara = pripojToBfZmenuKalendara + context.getResources().getString(R.string.kontakty_udalost_inedatumy)+"  " + otherDateCount +"  " + NameDays.pluralEvent(context, otherDateCount);

                }

                remoteViews.setContentDescription(R.id.rlWSumar1, pripojToBfZmenuKalendara);

            }

        }
        catch (Throwable ignored) {

        }

        float textSize;

        int TextSize2;

        // The configuration button gets its margins, then its color is split in two. stripAlpha of
        // the color goes to the color filter, and Color.alpha goes separately to the image alpha,
        // through setImageAlpha from Jelly Bean on and setAlpha before it. A color whose alpha
        // byte is 0x80 yields 128.
        NameDayData.applyWidgetTextSizes(context, remoteViews, R.id.rlWConfigButton, TransparentWidgetPrefsFragment.configButtonMargins);
        remoteViews.setInt(R.id.ivConfigButtonSrc1, "setColorFilter",  NameDayData.stripAlpha(TransparentWidgetPrefsFragment.configButtonColor	));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            remoteViews.setInt(R.id.ivConfigButtonSrc1, "setImageAlpha", Color.alpha(TransparentWidgetPrefsFragment.configButtonColor	));
        }
        else {
            remoteViews.setInt(R.id.ivConfigButtonSrc1, "setAlpha", Color.alpha(TransparentWidgetPrefsFragment.configButtonColor));
        }



try {

    // The badge appears only when showBadge is on, the three counts sum above 0, and the stored
    // nezobrazuj_badge_datum differs from today's key dnesD. Storing today's key hides the badge
    // for that day only, because the next day yields a different key. Once the badge is shown, the
    // stored key is overwritten with an empty string.
    if (TransparentWidgetPrefsFragment.showBadge && (todayNameCount + birthdayCount + otherDateCount > 0) && !dnesD.equals(PreferencesFragment.readString(context, "nezobrazuj_badge_datum", ""))) {
        PreferencesFragment.writeString(context, "nezobrazuj_badge_datum", "");

        // With themeFlag on and a secondary calendar, several widgets split the badge. Even
        // positions count menyCount plus birthdays and other dates, and odd positions count
        // menyExtraCount alone. With menyCount 3, birthdayCount 1, otherDateCount 0 and
        // menyExtraCount 2, even instances show 4 and odd ones show 2. Each is hidden when its own
        // number is 0, because the outer check summed todayNameCount instead.
        if(PreferencesFragment.themeFlag && !PreferencesFragment.secondaryCalendar.equals("XX")) {
            if (widgetCount != 1) {
                if (widgetPosition % 2 == 0) {
                    remoteViews.setTextViewText(R.id.tvWidgetBadge1, "" + (menyCount + birthdayCount + otherDateCount));
                    NameDayData.applyWidgetTextSizes(context, remoteViews, R.id.rlWWidgetBadge, TransparentWidgetPrefsFragment.badgeMargins);

                    if (menyCount + birthdayCount + otherDateCount != 0) {
                        remoteViews.setViewVisibility(R.id.rlWWidgetBadge, View.VISIBLE);
                    }
                    else {
                        remoteViews.setViewVisibility(R.id.rlWWidgetBadge, View.GONE);
                    }

                }
                else {
                    remoteViews.setTextViewText(R.id.tvWidgetBadge1, "" + (menyExtraCount));
                    NameDayData.applyWidgetTextSizes(context, remoteViews, R.id.rlWWidgetBadge, TransparentWidgetPrefsFragment.badgeMargins);

                    if (menyExtraCount != 0) {
                        remoteViews.setViewVisibility(R.id.rlWWidgetBadge, View.VISIBLE);
                    }
                    else {
                        remoteViews.setViewVisibility(R.id.rlWWidgetBadge, View.GONE);
                    }
                }
            }
            else {
                // A single widget shows the combined total. The outer condition already guaranteed
                // it is above 0, so the badge is made visible without another check.
                remoteViews.setTextViewText(R.id.tvWidgetBadge1, "" + (todayNameCount + birthdayCount + otherDateCount));
                NameDayData.applyWidgetTextSizes(context, remoteViews, R.id.rlWWidgetBadge, TransparentWidgetPrefsFragment.badgeMargins);
                remoteViews.setViewVisibility(R.id.rlWWidgetBadge, View.VISIBLE);

            }
        }
        else {
            remoteViews.setTextViewText(R.id.tvWidgetBadge1, "" + (todayNameCount + birthdayCount + otherDateCount));
            NameDayData.applyWidgetTextSizes(context, remoteViews, R.id.rlWWidgetBadge, TransparentWidgetPrefsFragment.badgeMargins);
            remoteViews.setViewVisibility(R.id.rlWWidgetBadge, View.VISIBLE);
        }

        // The badge background is tinted with the full badgeColor, alpha included, unlike the
        // button and background tints that go through stripAlpha.
        remoteViews.setInt(R.id.tvWidgetBadgeBackground1, "setColorFilter", TransparentWidgetPrefsFragment.badgeColor);

    }
    else {
        remoteViews.setViewVisibility(R.id.rlWWidgetBadge, View.GONE);
    }


}
catch (Throwable ignored) {

}




try {

    if (TransparentWidgetPrefsFragment.showDate) {

        // A letter S in a style string selects the twin view ending in Sh and hides the plain one.
        // This pattern repeats in every text section below, and in most of them a C means
        // uppercase.
        boolean showSquareDate = TransparentWidgetPrefsFragment.dateStyle.indexOf("S") > -1;
        String datumFormatovany;

        // Formats below 100 index NameDayData.dateFormats for a one-line date. An index outside
        // that array throws, and the catch below leaves the date views unchanged. Codes from 100
        // up use the tall three-part layout instead.
        if(TransparentWidgetPrefsFragment.dateFormat < 100) {

            datumFormatovany = new SimpleDateFormat(NameDayData.dateFormats[TransparentWidgetPrefsFragment.dateFormat], locale3).format(han2);
            datumFormatovany = NameDayData.styleText(datumFormatovany, TransparentWidgetPrefsFragment.dateStyle);
            if(TransparentWidgetPrefsFragment.dateStyle.contains("C")) datumFormatovany = datumFormatovany.toUpperCase();

            remoteViews.setTextViewText(R.id.tvDatum1, Html.fromHtml(datumFormatovany));
            remoteViews.setTextViewText(R.id.tvDatum1Sh, Html.fromHtml(datumFormatovany));
            remoteViews.setTextColor(R.id.tvDatum1, TransparentWidgetPrefsFragment.dateColor);
            remoteViews.setTextColor(R.id.tvDatum1Sh, TransparentWidgetPrefsFragment.dateColor);



            textSize = Integer.parseInt(TransparentWidgetPrefsFragment.dateSize) * densityScale;
            remoteViews.setFloat(R.id.tvDatum1, "setTextSize", textSize);
            remoteViews.setFloat(R.id.tvDatum1Sh, "setTextSize", Integer.parseInt(TransparentWidgetPrefsFragment.dateSize) * densityScale);

            if(showSquareDate)  {
                remoteViews.setViewVisibility(R.id.tvDatum1Sh, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tvDatum1, View.GONE);
            }
            else {
                remoteViews.setViewVisibility(R.id.tvDatum1Sh, View.GONE);
                remoteViews.setViewVisibility(R.id.tvDatum1, View.VISIBLE);
            }


            remoteViews.setViewVisibility(R.id.rlWDatumJednoduchy1, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rlWDatumVysoky1, View.GONE);


        }
        else {

            String datumFormatovanyC, datumFormatovanyD, datumFormatovanyF;

            // In the tall layout, codes above 101 show d.M., the year and the weekday, while 100
            // and 101 show the day number, the standalone month name and the weekday. Codes 101
            // and 103 uppercase the two text parts. The number part is formatted in the default
            // locale, not locale3.
            if(TransparentWidgetPrefsFragment.dateFormat > 101) {
                datumFormatovanyC = new SimpleDateFormat("d.M.").format(han2);
                datumFormatovanyD = new SimpleDateFormat("yyyy", locale3).format(han2);
                datumFormatovanyF = new SimpleDateFormat("EEEE", locale3).format(han2);
            }
            else {
                datumFormatovanyC = new SimpleDateFormat("d").format(han2);
                datumFormatovanyD = new SimpleDateFormat("LLLL", locale3).format(han2);
                datumFormatovanyF = new SimpleDateFormat("EEEE", locale3).format(han2);
            }

            if(TransparentWidgetPrefsFragment.dateFormat == 101 || TransparentWidgetPrefsFragment.dateFormat == 103) {
                datumFormatovanyD = datumFormatovanyD.toUpperCase();
                datumFormatovanyF = datumFormatovanyF.toUpperCase();
            }

            datumFormatovanyC = NameDayData.styleText(datumFormatovanyC, TransparentWidgetPrefsFragment.dateStyle);
            datumFormatovanyF = NameDayData.styleText(datumFormatovanyF, TransparentWidgetPrefsFragment.dateStyle);
            datumFormatovanyD = NameDayData.styleText(datumFormatovanyD, TransparentWidgetPrefsFragment.dateStyle);


            remoteViews.setTextViewText(R.id.tvDatum2Den, Html.fromHtml(datumFormatovanyC));
            remoteViews.setTextViewText(R.id.tvDatum2DenSh, Html.fromHtml(datumFormatovanyC));
            remoteViews.setTextViewText(R.id.tvDatum2HornyText, Html.fromHtml(datumFormatovanyD));
            remoteViews.setTextViewText(R.id.tvDatum2HornyTextSh, Html.fromHtml(datumFormatovanyD));

            remoteViews.setTextViewText(R.id.tvDatum2DolnyText, Html.fromHtml(datumFormatovanyF));
            remoteViews.setTextViewText(R.id.tvDatum2DolnyTextSh, Html.fromHtml(datumFormatovanyF));




            remoteViews.setTextColor(R.id.tvDatum2Den, TransparentWidgetPrefsFragment.dateColor);
            remoteViews.setTextColor(R.id.tvDatum2DenSh, TransparentWidgetPrefsFragment.dateColor);
            remoteViews.setTextColor(R.id.tvDatum2HornyText, TransparentWidgetPrefsFragment.dateColor);
            remoteViews.setTextColor(R.id.tvDatum2HornyTextSh, TransparentWidgetPrefsFragment.dateColor);

            remoteViews.setTextColor(R.id.tvDatum2DolnyText, TransparentWidgetPrefsFragment.dateColor);
            remoteViews.setTextColor(R.id.tvDatum2DolnyTextSh, TransparentWidgetPrefsFragment.dateColor);

            // celociselne delenie je zamerne
            TextSize2 = Integer.parseInt(TransparentWidgetPrefsFragment.dateSize);
            remoteViews.setFloat(R.id.tvDatum2Den, "setTextSize", TextSize2 * densityScale * 2f);
            remoteViews.setFloat(R.id.tvDatum2DenSh, "setTextSize", TextSize2 * densityScale * 2f);
            // The integer product is divided before the float scale applies. With dateSize 14, the
            // upper and lower texts get 14*3=42, then 42/4=10, times densityScale. The day number
            // above gets 14*2=28 times densityScale, and the spacer below gets 14/4=3 times
            // densityScale.
            remoteViews.setFloat(R.id.tvDatum2HornyText, "setTextSize", TextSize2 * 3/4 * densityScale);
            remoteViews.setFloat(R.id.tvDatum2HornyTextSh, "setTextSize", TextSize2 * 3/4 * densityScale);

            remoteViews.setFloat(R.id.tvDatum2DolnyText, "setTextSize", TextSize2 * 3/4 * densityScale);
            remoteViews.setFloat(R.id.tvDatum2DolnyTextSh, "setTextSize", TextSize2 * 3/4 * densityScale);


            remoteViews.setFloat(R.id.tvDatum2HornyTextOkraj, "setTextSize", TextSize2 / 4 * densityScale);

            if(showSquareDate)  {
                remoteViews.setViewVisibility(R.id.tvDatum2DenSh, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tvDatum2HornyTextSh, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tvDatum2DolnyTextSh, View.VISIBLE);

                remoteViews.setViewVisibility(R.id.tvDatum2Den, View.GONE);
                remoteViews.setViewVisibility(R.id.tvDatum2HornyText, View.GONE);
                remoteViews.setViewVisibility(R.id.tvDatum2DolnyText, View.GONE);
            }
            else {
                remoteViews.setViewVisibility(R.id.tvDatum2DenSh, View.GONE);
                remoteViews.setViewVisibility(R.id.tvDatum2HornyTextSh, View.GONE);
                remoteViews.setViewVisibility(R.id.tvDatum2DolnyTextSh, View.GONE);

                remoteViews.setViewVisibility(R.id.tvDatum2Den, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tvDatum2HornyText, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tvDatum2DolnyText, View.VISIBLE);
            }

            remoteViews.setViewVisibility(R.id.rlWDatumJednoduchy1, View.GONE);
            remoteViews.setViewVisibility(R.id.rlWDatumVysoky1, View.VISIBLE);


        }



        // Margins for the whole date block are applied whichever layout was chosen, and then the
        // block is shown.
        NameDayData.applyWidgetTextSizes(context, remoteViews, R.id.rlWObidvaDatumy, TransparentWidgetPrefsFragment.dateMargins);
        remoteViews.setViewVisibility(R.id.rlWObidvaDatumy, View.VISIBLE);

    }
    else {
        remoteViews.setViewVisibility(R.id.rlWObidvaDatumy, View.GONE);
    }



}
catch (Throwable ignored) {

}


try {

    // The calendar label appears only when a secondary calendar is configured and showCalendarId
    // is on. It shows zobrazeny_kalendar1 as chosen by the key-set branches above.
    if(!PreferencesFragment.secondaryCalendar.equals("XX") && TransparentWidgetPrefsFragment.showCalendarId) {

        String datumFormatovanyC = zobrazeny_kalendar1;

        datumFormatovanyC = NameDayData.styleText(datumFormatovanyC, TransparentWidgetPrefsFragment.calendarIdStyle);
        // Unlike the other sections, a C here keeps the label's case as styled; without C the
        // label is lowercased.
        if(!TransparentWidgetPrefsFragment.calendarIdStyle.contains("C")) datumFormatovanyC = datumFormatovanyC.toLowerCase();


        remoteViews.setTextViewText(R.id.tvKalendarID1, Html.fromHtml(datumFormatovanyC));
        remoteViews.setTextViewText(R.id.tvKalendarID1Sh, Html.fromHtml(datumFormatovanyC));


        remoteViews.setFloat(R.id.tvKalendarID1, "setTextSize", Integer.parseInt(TransparentWidgetPrefsFragment.calendarIdSize) * densityScale);
        remoteViews.setFloat(R.id.tvKalendarID1Sh, "setTextSize", Integer.parseInt(TransparentWidgetPrefsFragment.calendarIdSize) * densityScale);


        remoteViews.setTextColor(R.id.tvKalendarID1, TransparentWidgetPrefsFragment.calendarIdColor);
        remoteViews.setTextColor(R.id.tvKalendarID1Sh, TransparentWidgetPrefsFragment.calendarIdColor);

        if(TransparentWidgetPrefsFragment.calendarIdStyle.indexOf("S") > -1) {
            remoteViews.setViewVisibility(R.id.tvKalendarID1Sh, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tvKalendarID1, View.GONE);
        }
        else {
            remoteViews.setViewVisibility(R.id.tvKalendarID1Sh, View.GONE);
            remoteViews.setViewVisibility(R.id.tvKalendarID1, View.VISIBLE);
        }


        NameDayData.applyWidgetTextSizes(context, remoteViews, R.id.rlWKalendarID, TransparentWidgetPrefsFragment.calendarIdMargins);
        remoteViews.setViewVisibility(R.id.rlWKalendarID, View.VISIBLE);


        // A toggle would have no effect with several widgets, because updateAppWidget resets the
        // stored flag and picks each instance's calendar by its position.
        if(widgetCount == 1) {
// ak je iba 1 widget, po stlaceni bude zamena kalendaru
            remoteViews.setOnClickPendingIntent(R.id.tvKalendarID1, pendingIntent2); // spusti update s parametrom zmen_zobrazeny_kalendar
            remoteViews.setOnClickPendingIntent(R.id.tvKalendarID1Sh, pendingIntent2); // spusti update s parametrom zmen_zobrazeny_kalendar
        }
        else {
// ak je viac widgetov, po stlaceni otvor app
            remoteViews.setOnClickPendingIntent(R.id.tvKalendarID1, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.tvKalendarID1Sh, pendingIntent);
        }


    }
    else {
        remoteViews.setViewVisibility(R.id.rlWKalendarID, View.GONE);
    }



}
catch (Throwable ignored) {

}


try {

    if (TransparentWidgetPrefsFragment.showNameDays) {


        // NameDays.currentName is read as a static field after fillPreview ran for this instance.
        // It is styled, optionally uppercased, and written to both twins.
        String meninyFormatovane = NameDays.currentName;

        meninyFormatovane = NameDayData.styleText(meninyFormatovane, TransparentWidgetPrefsFragment.nameDayStyle);
        if(TransparentWidgetPrefsFragment.nameDayStyle.contains("C")) meninyFormatovane = meninyFormatovane.toUpperCase();

        remoteViews.setTextViewText(R.id.tvMeniny1, Html.fromHtml(meninyFormatovane));
        remoteViews.setTextViewText(R.id.tvMeniny1Sh, Html.fromHtml(meninyFormatovane));




        remoteViews.setFloat(R.id.tvMeniny1, "setTextSize", Integer.parseInt(TransparentWidgetPrefsFragment.nameDaySize) * densityScale);
        remoteViews.setFloat(R.id.tvMeniny1Sh, "setTextSize", Integer.parseInt(TransparentWidgetPrefsFragment.nameDaySize) * densityScale);
        remoteViews.setTextColor(R.id.tvMeniny1, TransparentWidgetPrefsFragment.nameDayColor);
        remoteViews.setTextColor(R.id.tvMeniny1Sh, TransparentWidgetPrefsFragment.nameDayColor);


        // nameDayRows is parsed and set as a fixed line count on both twins through setLines.
        remoteViews.setInt(R.id.tvMeniny1, "setLines", Integer.parseInt(TransparentWidgetPrefsFragment.nameDayRows));
        remoteViews.setInt(R.id.tvMeniny1Sh, "setLines", Integer.parseInt(TransparentWidgetPrefsFragment.nameDayRows));


        if(TransparentWidgetPrefsFragment.nameDayStyle.indexOf("S") > -1) {
            remoteViews.setViewVisibility(R.id.tvMeniny1Sh, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tvMeniny1, View.GONE);
        }
        else {
            remoteViews.setViewVisibility(R.id.tvMeniny1Sh, View.GONE);
            remoteViews.setViewVisibility(R.id.tvMeniny1, View.VISIBLE);
        }

        NameDayData.applyWidgetTextSizes(context, remoteViews, R.id.rlWMeniny, TransparentWidgetPrefsFragment.nameDayMargins);
        remoteViews.setViewVisibility(R.id.rlWMeniny, View.VISIBLE);

    }
    else {
        remoteViews.setViewVisibility(R.id.rlWMeniny, View.GONE);
    }


}
catch (Throwable ignored) {

}


try {

    if (TransparentWidgetPrefsFragment.showList) {


        String nasledujucichMien = NameDays.currentDate;
        nasledujucichMien = NameDayData.styleText(nasledujucichMien, TransparentWidgetPrefsFragment.listStyle);
        // Raw newlines become <br /> before Html.fromHtml, because HTML parsing folds plain
        // newlines into spaces and the list would otherwise run together on one line.
        nasledujucichMien = nasledujucichMien.replaceAll("\n", "<br />");
        boolean showSquare = TransparentWidgetPrefsFragment.listStyle.indexOf("S") > -1;

        if(TransparentWidgetPrefsFragment.listStyle.contains("C")) nasledujucichMien = nasledujucichMien.toUpperCase();

        remoteViews.setViewVisibility(R.id.rlWZajtra, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tvZajtra1, Html.fromHtml(nasledujucichMien));
        remoteViews.setTextViewText(R.id.tvZajtra2, Html.fromHtml(nasledujucichMien));
        remoteViews.setTextViewText(R.id.tvZajtra1Sh, Html.fromHtml(nasledujucichMien));
        remoteViews.setTextViewText(R.id.tvZajtra2Sh, Html.fromHtml(nasledujucichMien));





        remoteViews.setFloat(R.id.tvZajtra1, "setTextSize", Integer.parseInt(TransparentWidgetPrefsFragment.listSize) * densityScale);
        remoteViews.setFloat(R.id.tvZajtra2, "setTextSize", Integer.parseInt(TransparentWidgetPrefsFragment.listSize) * densityScale);
        remoteViews.setFloat(R.id.tvZajtra1Sh, "setTextSize", Integer.parseInt(TransparentWidgetPrefsFragment.listSize) * densityScale);
        remoteViews.setFloat(R.id.tvZajtra2Sh, "setTextSize", Integer.parseInt(TransparentWidgetPrefsFragment.listSize) * densityScale);

        remoteViews.setTextColor(R.id.tvZajtra1, TransparentWidgetPrefsFragment.listColor);
        remoteViews.setTextColor(R.id.tvZajtra2, TransparentWidgetPrefsFragment.listColor);
        remoteViews.setTextColor(R.id.tvZajtra1Sh, TransparentWidgetPrefsFragment.listColor);
        remoteViews.setTextColor(R.id.tvZajtra2Sh, TransparentWidgetPrefsFragment.listColor);


        // alignLeft selects the tvZajtra2 pair, otherwise the tvZajtra1 pair, and S picks the Sh
        // twin within that pair. Each of the four combinations leaves exactly one of the four list
        // views visible.
        if (TransparentWidgetPrefsFragment.alignLeft) {
            if(showSquare) {
                remoteViews.setViewVisibility(R.id.tvZajtra1, View.GONE);
                remoteViews.setViewVisibility(R.id.tvZajtra2, View.GONE);
                remoteViews.setViewVisibility(R.id.tvZajtra1Sh, View.GONE);
                remoteViews.setViewVisibility(R.id.tvZajtra2Sh, View.VISIBLE);
            }
            else {
                remoteViews.setViewVisibility(R.id.tvZajtra1, View.GONE);
                remoteViews.setViewVisibility(R.id.tvZajtra2, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tvZajtra1Sh, View.GONE);
                remoteViews.setViewVisibility(R.id.tvZajtra2Sh, View.GONE);
            }
        }
        else {

            if(showSquare) {
                remoteViews.setViewVisibility(R.id.tvZajtra1, View.GONE);
                remoteViews.setViewVisibility(R.id.tvZajtra2, View.GONE);
                remoteViews.setViewVisibility(R.id.tvZajtra1Sh, View.VISIBLE);
            }
            else {
                remoteViews.setViewVisibility(R.id.tvZajtra1, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tvZajtra2, View.GONE);
                remoteViews.setViewVisibility(R.id.tvZajtra1Sh, View.GONE);
            }
            remoteViews.setViewVisibility(R.id.tvZajtra2Sh, View.GONE);
        }



        NameDayData.applyWidgetTextSizes(context, remoteViews, R.id.rlWZajtra, TransparentWidgetPrefsFragment.listMargins);

    }
    else {
        remoteViews.setViewVisibility(R.id.rlWZajtra, View.GONE);
    }


}
catch (Throwable ignored) {

}




try {

    if (TransparentWidgetPrefsFragment.showSummary) {

        boolean showSquareSummary = TransparentWidgetPrefsFragment.summaryStyle.indexOf("S") > -1;

            remoteViews.setViewVisibility(R.id.rlWSumar, View.VISIBLE);
            remoteViews.setTextColor(R.id.tvSumar1, TransparentWidgetPrefsFragment.summaryColor);
            remoteViews.setTextColor(R.id.tvSumar1Sh, TransparentWidgetPrefsFragment.summaryColor);
            remoteViews.setFloat(R.id.tvSumar1, "setTextSize", Integer.parseInt(TransparentWidgetPrefsFragment.summarySize) * densityScale);
            remoteViews.setFloat(R.id.tvSumar1Sh, "setTextSize", Integer.parseInt(TransparentWidgetPrefsFragment.summarySize) * densityScale);


            NameDayData.applyWidgetTextSizes(context, remoteViews, R.id.rlWSumar, TransparentWidgetPrefsFragment.summaryMargins);


            String theSummary = TransparentWidgetPrefsFragment.summaryText;

            String menyCountS, birthdayCountS, otherDateCountS;

            // A dash marks a count that was not evaluated, either because nd.enabled is false or
            // because its evaluation flag is off.
            birthdayCountS = nd.enabled & PreferencesFragment.evalBirthdays ? ""+birthdayCount : "-";
            otherDateCountS = nd.enabled & PreferencesFragment.evalOtherDates ? ""+otherDateCount : "-";

            if(PreferencesFragment.themeFlag && !PreferencesFragment.secondaryCalendar.equals("XX")) {
                if (widgetCount == 1) {
                    menyCountS = menyCount+"/"+menyExtraCount;
                }
                else
                {
                    // Odd positions show the secondary calendar, so only menyExtraCount appears
                    // and the birthday and other-date slots become dashes.
                    if (widgetPosition % 2 != 0) {
                        menyCountS = ""+menyExtraCount;
                        birthdayCountS = "-";
                        otherDateCountS = "-";
                    }
                    else
                    {
                        menyCountS = ""+menyCount;
                    }

                }
            }
            else {
                // Without the calendar split, $M is todayNameCount.
                menyCountS = ""+todayNameCount;
            }

            theSummary = theSummary.replace("$M", menyCountS);
            theSummary = theSummary.replace("$N", birthdayCountS);
            theSummary = theSummary.replace("$I", otherDateCountS);

            theSummary = NameDayData.styleText(theSummary, TransparentWidgetPrefsFragment.summaryStyle);
            if(TransparentWidgetPrefsFragment.summaryStyle.contains("C")) theSummary = theSummary.toUpperCase();


            remoteViews.setTextViewText(R.id.tvSumar1, Html.fromHtml(theSummary));
            remoteViews.setTextViewText(R.id.tvSumar1Sh, Html.fromHtml(theSummary));

            if(showSquareSummary) {
                remoteViews.setViewVisibility(R.id.tvSumar1, View.GONE);
                remoteViews.setViewVisibility(R.id.tvSumar1Sh, View.VISIBLE);
            }
            else {
                remoteViews.setViewVisibility(R.id.tvSumar1, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tvSumar1Sh, View.GONE);
            }


    }
    else {
        remoteViews.setViewVisibility(R.id.rlWSumar, View.GONE);
    }


}
catch (Throwable ignored) {

}




// ak nie je povolene, zobraz doplnkovy text
remoteViews.setViewVisibility(R.id.tvWidgetNonProText1, !nd.enabled? View.VISIBLE : View.GONE);
if(!nd.enabled) {
    String thetext = "fgrtehee";

    remoteViews.setTextViewText(R.id.tvWidgetNonProText1, nd.slice2(thetext));
}


// chybova hlaska, ak nie su dostupne kontakty
try {

    // This runs after the summary section, so when NameDayData.enabled is false its message
    // replaces the summary text. The message goes into the Sh twin in red, the plain twin is
    // hidden, and the block is forced visible even if the summary section threw.
    if (TransparentWidgetPrefsFragment.showSummary && !NameDayData.enabled) {


        remoteViews.setTextViewText(R.id.tvSumar1Sh, context.getString(R.string.widget_error_message_nocontacts));

        remoteViews.setTextColor(R.id.tvSumar1Sh, Color.RED);
        remoteViews.setViewVisibility(R.id.tvSumar1Sh, View.VISIBLE);
        remoteViews.setFloat(R.id.tvSumar1Sh, "setTextSize", densityScale * Integer.parseInt(TransparentWidgetPrefsFragment.summarySize));
        remoteViews.setViewVisibility(R.id.tvSumar1, View.GONE);
        remoteViews.setViewVisibility(R.id.rlWSumar, View.VISIBLE);


    }
}
catch (Throwable ignored) {

}





try {
    int bgSettingIndex;
    try {
        bgSettingIndex = Integer.parseInt(TransparentWidgetPrefsFragment.backgroundType);
    }
    catch (Throwable t) {
        bgSettingIndex = 3;   // default
    }

    switch(bgSettingIndex) {
        case 0:
            String path = TransparentWidgetPrefsFragment.backgroundImage;
            if(!path.equals(""))
            {
                try {
                    if(!FileUtils.fileExists(context.getFilesDir().toString() + "/bkg_image.png"))  {
                        remoteViews.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
                    }
                    else {
                        remoteViews.setImageViewBitmap(R.id.backgroundImage, BitmapFactory.decodeFile(context.getFilesDir().toString()+ "/bkg_image.png"));
                    }
                }
                catch(Exception e) {
                    remoteViews.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
                }
            }
            else {
                remoteViews.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
            }
            break;
        case 1:
            remoteViews.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_0);

            break;
        case 2:
            remoteViews.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_3);

            break;

        case 4:
            remoteViews.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_7);
            break;

        case 5:
            remoteViews.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_9);
            break;
        case 3:
        default:
            remoteViews.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
            break;
    }

    // Setting the filter to 0 first means a type-0 pass does not keep a tint left by an earlier
    // pass on the shared object. Only types above 0 get the tint from backgroundColor, so a custom
    // image keeps its colors. A parsed -1 reaches the default drawable but gets no tint, since the
    // check is bgSettingIndex > 0.
    remoteViews.setInt(R.id.backgroundImage, "setColorFilter", 0);
    if(bgSettingIndex > 0) {
        remoteViews.setInt(R.id.backgroundImage, "setColorFilter", NameDayData.stripAlpha(TransparentWidgetPrefsFragment.backgroundColor));
    }

    // The alpha of backgroundColor applies to every background type, custom image included.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        remoteViews.setInt(R.id.backgroundImage, "setImageAlpha", Color.alpha(TransparentWidgetPrefsFragment.backgroundColor));
    }
    else {
        remoteViews.setInt(R.id.backgroundImage, "setAlpha", Color.alpha(TransparentWidgetPrefsFragment.backgroundColor));
    }




}
catch (Throwable ignored) {

}



try {
    // Outer margins for the whole widget are applied last, in their own try block.
    NameDayData.applyWidgetTextSizes(context, remoteViews, R.id.rlWWidget, TransparentWidgetPrefsFragment.widgetMargins);
}
catch (Throwable ignored) {  }




// The timestamp under the key wpromxn_lu is written after all guarded sections, so it is recorded
// even when one of them failed.
PreferencesFragment.writeTimestamp(context, "wpromxn_lu");

FileLogger.log(context, "MxN Pro widget updated");

    }



}
