package sk.melverio.meninyamena;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import sk.melverio.meninyamenafree.R;

/**
 * Widget and notification helper: the widgets' own copy of the calendars and of the selected
 * contacts (filled by ContactBirthdays with isNameDay = true), the texts the widgets show and the
 * daily name-day notification. The app's screens use ContactBirthdayHelper and NameDays instead.
 */
public class NameDayData {

    // Calendars used by the widgets: "dd.MM.    Name" rows of the primary and secondary calendar
    // and their alias lists, taken from NameDays by refreshAll.
    public static String[] nameDayKeys = NameDays.primaryNameDays;
    public static String[] nameDayKeysSkr = NameDays.secondaryNameDays;
    public static String[] nameDayExtras = NameDays.primaryNicknames;
    public static String[] extraNames = NameDays.secondaryNicknames;

    // SimpleDateFormat patterns offered by the widgets' date format setting (codes below 100).
    public static String[] dateFormats = {"d.M.", "d.M.yyyy", "dd.MM.yyyy", "d. MMMM", "d. MMMM yyyy",
            "EEEE d.M.", "EEE d. MMMM", "EEEE, d. MMMM yyyy"};

    // Contacts cache: display names, contact ids and birthdays ("dd.MM.yyyy") in parallel.
    public static String[] names = new String[]{};
    public static String[] descriptions = new String[]{};
    public static String[] birthdayKeys = new String[]{};
    // True when the contacts could be read (READ_CONTACTS granted).
    public static boolean enabled = false;

    // Results of the last search: records "name/:/contactId/#/" (name days), "name/:/id/:/age/#/"
    // (birthdays) or "title/:/description[/:/image]/#/" (other dates).
    public static String eventsText = "";
    // "#:#name#:#" list of contacts the user excluded for the searched name.
    public static String excludedNames = "";

    // The day's summary for the events dialog, its "dd.MM." key and its calendars "primary,secondary".
    public static String summaryHtml = "";
    public static String currentDate = "";
    public static String dayTypes = "";
    public static int menyCount = 0;
    public static int menyExtraCount = 0;

    public static long lastUpdateTime = 0;

    static final int NOTIFICATION_ID = 4097;
    static final String CHANNEL_ID = "meniny_notifikacia";

    /**
     * Reloads the calendars, the added names, aliases, other dates and the selected contacts with
     * their birthdays. Returns the time of this refresh, also kept in lastUpdateTime.
     */
    public long refreshAll(Context context) {
        NameDays nameDays = new NameDays();
        new NameListStore().loadNames(context);
        nameDays.loadLists(context);
        nameDays.insertAddedNames();
        nameDayKeys = NameDays.primaryNameDays;
        nameDayExtras = NameDays.primaryNicknames;
        nameDayKeysSkr = NameDays.secondaryNameDays;
        extraNames = NameDays.secondaryNicknames;
        new AliasStore().loadAliases(context);
        new NameDayStore().load(context);
        ContactBirthdays.refreshSelectedContactsSilently(context);
        ContactBirthdays.addBirthdaysToSelected(context);
        lastUpdateTime = System.currentTimeMillis();
        return lastUpdateTime;
    }

    /**
     * Sets NameDays.currentName to the names of day in keys and NameDays.currentDate to the next
     * count days, one line each ("d.M. names (events)"). With namesHidden the list starts with day
     * itself.
     */
    public void fillPreview(Context context, String[] keys, String day, int count, boolean listDate, boolean alignLeft, boolean eventCount, boolean namesHidden) {
        NameDays nameDays = new NameDays();
        NameDays.currentName = nameDays.findNames(day, keys);
        NameDays.currentDate = buildList(context, keys, day, count, listDate, eventCount, namesHidden);
        currentDate = day;
        dayTypes = PreferencesFragment.primaryCalendar + "," + PreferencesFragment.secondaryCalendar;
    }

    /**
     * The list of fillPreview for a configure screen's preview; event counts show as "?".
     */
    public static String buildPreview(String day, int count, boolean listDate, boolean eventCount, boolean namesHidden) {
        return buildList(null, nameDayKeys != null ? nameDayKeys : NameDays.primaryNameDays, day, count, listDate, eventCount, namesHidden);
    }

    private static String buildList(Context context, String[] keys, String day, int count, boolean listDate, boolean eventCount, boolean namesHidden) {
        NameDays nameDays = new NameDays();
        StringBuilder list = new StringBuilder();
        if (keys == null || keys.length == 0) return "";
        int i = nameDays.indexOfFirstPrefix(day, keys);
        int steps = 0;
        if (!namesHidden) {
            while (nameDays.getNameFrom(i, keys).equals(day) && steps < keys.length) {
                i = (i + 1) % keys.length;
                steps++;
            }
        }
        for (int line = 0; line < count && steps < keys.length; line++) {
            String date = nameDays.getNameFrom(i, keys);
            String text = nameDays.findNames(date, keys);
            if (listDate) text = nameDays.getDayLabelFrom(i, keys) + " " + text;
            if (eventCount) {
                text += " (" + (context == null ? "?" : "" + searchDay(context, date, keys, keys == nameDayKeysSkr ? extraNames : nameDayExtras,
                        keys == nameDayKeysSkr ? PreferencesFragment.secondaryCalendar : PreferencesFragment.primaryCalendar, null)) + ")";
            }
            if (line > 0) list.append("\n");
            list.append(text);
            while (nameDays.getNameFrom(i, keys).equals(date) && steps < keys.length) {
                i = (i + 1) % keys.length;
                steps++;
            }
        }
        return list.toString();
    }

    /**
     * The list of following days as spoken by TalkBack: one phrase per line.
     */
    public String formatText(Context context, String text) {
        return text.replace("\n", ", ");
    }

    /**
     * Counts the contacts that have their name day on day in the given calendar (each contact
     * once) and, with out given, appends a line "      contact (name)" for each.
     */
    private static int searchDay(Context context, String day, String[] keys, String[] aliases, String calendar, StringBuilder out) {
        NameDays nameDays = new NameDays();
        ContactStore contactStore = new ContactStore(context);
        ArrayList<String> found = new ArrayList<String>();
        if (keys == null) return 0;
        int i = nameDays.indexOfFirstPrefix(day, keys);
        while (i < keys.length && nameDays.getNameFrom(i, keys).equals(day)) {
            String name = nameDays.nameAt(i, keys);
            String search = name;
            if (PreferencesFragment.aliasesEnabled | PreferencesFragment.userAliasesEnabled) {
                String alias = nameDays.elementAt(i, aliases);
                if (!PreferencesFragment.aliasesEnabled) alias = "";
                if (!alias.equals("")) search = search + ", " + alias;
                String userAlias = AliasStore.lookupAlias(name);
                if (!PreferencesFragment.userAliasesEnabled) userAlias = "";
                if (!userAlias.equals("") & NameDays.enabled) search = search + ", " + userAlias;
            }
            excludedNames = contactStore.getNotes(day, calendar, name);
            if (findNames(search) > 0) {
                for (String record : eventsText.split("/#/")) {
                    if (!record.contains("/:/")) continue;
                    String[] fields = record.split("/:/");
                    if (found.contains(fields[1])) continue;
                    found.add(fields[1]);
                    if (out != null) out.append("      ").append(fields[0]).append("  (").append(name).append(")\n");
                }
            }
            i++;
        }
        return found.size();
    }

    /**
     * Finds the cached contacts whose name matches one of the names (joined by ", "), skipping
     * excludedNames. Fills eventsText with "name/:/contactId/#/" records and returns their count.
     */
    public static int findNames(String searchNames) {
        StringBuilder text = new StringBuilder();
        ArrayList<String> addedIds = new ArrayList<String>();
        String[] fields = searchNames.split(", ");
        try {
            for (int j = 0; j < names.length; j++) {
                if (excludedNames.indexOf("#:#" + names[j] + "#:#") != -1) continue;
                for (String field : fields) {
                    if (ContactBirthdayHelper.matchesName(names[j], field) && !addedIds.contains(descriptions[j])) {
                        text.append(names[j]).append("/:/").append(descriptions[j]).append("/#/");
                        addedIds.add(descriptions[j]);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        eventsText = text.toString();
        return addedIds.size();
    }

    /**
     * Cached contacts born on day ("dd.MM."): eventsText gets "name/:/contactId/:/age/#/" with the
     * age reached in year (-1 when the birth year is unknown).
     */
    public static int buildBirthdays(Context context, String day, int year) {
        StringBuilder text = new StringBuilder();
        int count = 0;
        try {
            for (int j = 0; j < birthdayKeys.length; j++) {
                if (birthdayKeys[j] != null && birthdayKeys[j].startsWith(day)) {
                    text.append(names[j]).append("/:/").append(descriptions[j]).append("/:/")
                            .append(ContactBirthdayHelper.yearsBetween(birthdayKeys[j], year)).append("/#/");
                    count++;
                }
            }
        } catch (Throwable ignored) {
        }
        eventsText = text.toString();
        return count;
    }

    /**
     * The user's other dates falling on day in year: eventsText gets "title/:/description/#/" or
     * "title/:/description/:/image/#/".
     */
    public static int buildWidgetLines(Context context, String day, int year) {
        StringBuilder text = new StringBuilder();
        int count = 0;
        for (int i = 0; i < NameDayStore.entries.size(); i++) {
            String entry = NameDayStore.entries.get(i);
            String key = NameDayStore.getKeyForYear(entry, year);
            if (!key.startsWith(day)) continue;
            String years = NameDayStore.getYearSuffix(entry);
            String description = context.getString(R.string.kontakty_udalost_inedatumy);
            if (!years.equals("")) {
                description = ContactBirthdayHelper.formatAgeForYear(context, key + years, year) + " " + context.getString(R.string.kontakty_udalost_inedatumy_vyrocie);
            }
            String image = NameDayStore.getImageName(context, entry);
            text.append(NameDayStore.getPersonName(entry)).append("/:/").append(description);
            if (!image.equals("")) text.append("/:/").append(image);
            text.append("/#/");
            count++;
        }
        eventsText = text.toString();
        return count;
    }

    /**
     * Name days of the cached contacts on day in both calendars: starts summaryHtml, sets
     * menyCount / menyExtraCount, currentDate and dayTypes. Returns the sum.
     */
    public int buildNameDayHtml(Context context, String day) {
        StringBuilder lines = new StringBuilder();
        menyCount = searchDay(context, day, nameDayKeys, nameDayExtras, PreferencesFragment.primaryCalendar, lines);
        menyExtraCount = 0;
        if (NameDays.enabled && PreferencesFragment.themeFlag && !PreferencesFragment.secondaryCalendar.equals("XX")) {
            menyExtraCount = searchDay(context, day, nameDayKeysSkr, extraNames, PreferencesFragment.secondaryCalendar, lines);
        }
        summaryHtml = lines.length() > 0 ? "<b>" + context.getString(R.string.kontakty_udalost_meniny) + "</b>\n" + lines : "";
        currentDate = day;
        dayTypes = PreferencesFragment.primaryCalendar + "," + PreferencesFragment.secondaryCalendar;
        return menyCount + menyExtraCount;
    }

    /**
     * Birthdays on currentDate, appended to summaryHtml. Returns their count.
     */
    public int buildBirthdayHtml(Context context) {
        int count = buildBirthdays(context, currentDate, Calendar.getInstance().get(Calendar.YEAR));
        if (count > 0) summaryHtml += "<b>" + context.getString(R.string.kontakty_udalost_narodeniny) + "</b>\n" + recordLines(true);
        return count;
    }

    /**
     * Other dates on currentDate, appended to summaryHtml. Returns their count.
     */
    public int buildSpecialEvents(Context context) {
        int count = buildWidgetLines(context, currentDate, Calendar.getInstance().get(Calendar.YEAR));
        if (count > 0) summaryHtml += "<b>" + context.getString(R.string.kontakty_udalost_inedatumy) + "</b>\n" + recordLines(false);
        return count;
    }

    // One "      name  (second field)" line per eventsText record; for birthdays the age, "?" if unknown.
    private static String recordLines(boolean birthdays) {
        StringBuilder lines = new StringBuilder();
        for (String record : eventsText.split("/#/")) {
            if (!record.contains("/:/")) continue;
            String[] fields = record.split("/:/");
            String detail = birthdays ? (fields[2].equals("-1") ? "?" : fields[2]) : fields[1];
            lines.append("      ").append(fields[0]).append("  (").append(detail).append(")\n");
        }
        return lines.toString();
    }

    public static int indexOfDescription(String contactId) {
        for (int i = 0; i < descriptions.length; i++) {
            if (descriptions[i].equals(contactId)) return i;
        }
        return -1;
    }

    /**
     * Posts today's name-day notification (id 4097): today's names and the contacts' events of
     * today and of the following notifDayCount days (at most three days in all). A tap opens
     * UdalostiDialogNotifActivity with these days.
     */
    public void showNotification(Context context) {
        refreshAll(context);
        NameDays nameDays = new NameDays();
        Intent intent = new Intent(context, UdalostiDialogNotifActivity.class);
        Calendar calendar = Calendar.getInstance();
        String todayNames = "";
        String todayEvents = "";
        for (int i = 0; i <= Math.min(PreferencesFragment.notifDayCount, 2); i++) {
            String day = String.format(Locale.US, "%02d.%02d.", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1);
            String dayNames = nameDays.findNames(day, nameDayKeys);
            buildNameDayHtml(context, day);
            if (NameDays.enabled & PreferencesFragment.evalBirthdays) buildBirthdayHtml(context);
            if (NameDays.enabled & PreferencesFragment.evalOtherDates) buildSpecialEvents(context);
            intent.putExtra("prehlad_dnesnych_udalosti" + i, summaryHtml);
            intent.putExtra("prehlad_dnesnych_udalosti_datum" + i, day);
            intent.putExtra("prehlad_dnesnych_udalosti_meniny" + i, dayNames);
            if (i == 0) {
                todayNames = dayNames;
                todayEvents = summaryHtml;
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        intent.putExtra("prehlad_dnesnych_udalosti_kalendar", dayTypes);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notifikacia_kanal_meniny), NotificationManager.IMPORTANCE_DEFAULT));
        }
        String text = todayEvents.equals("") ? todayNames : Html.fromHtml(todayEvents.replace("\n", "<br />")).toString().trim();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_navigation)
                .setContentTitle(context.getString(R.string.bf_widget_dnesmameniny) + " " + todayNames)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (PreferencesFragment.notifSound != null && !PreferencesFragment.notifSound.equals("") && !PreferencesFragment.notifSound.equals("DEFAULT_SOUND")) {
            builder.setSound(Uri.parse(PreferencesFragment.notifSound));
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
        FileLogger.log(context, "Notification shown");
    }

    /**
     * Keeps the "dd.MM." day the notification was shown in notifikacia.txt ("00.00." = reset).
     */
    public void saveNotifDate(Context context, String day) {
        try {
            OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput("notifikacia.txt", Context.MODE_PRIVATE));
            writer.write(day);
            writer.close();
        } catch (Throwable e) {
        }
    }

    public static String readNotifDate(Context context) {
        String day = "";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput("notifikacia.txt")));
            String line = reader.readLine();
            reader.close();
            if (line != null) day = line.trim();
        } catch (Throwable e) {
        }
        return day;
    }

    /**
     * Whether the time of day "HH:mm" has come today.
     */
    public static boolean isTimePassed(String time) {
        try {
            String[] parts = time.split(":");
            Calendar now = Calendar.getInstance();
            int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            return minutes >= Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Sends the refresh broadcast to each name-day widget provider.
     */
    public static void refreshWidgets(Context context) {
        Class<?>[] providers = {MeninyAMenaAppWidgetMalyProvider.class, MeninyAMenaAppWidgetNajmensiProvider.class,
                MeninyAMenaAppWidgetProMalyProvider.class, MeninyAMenaAppWidgetProNajmensiProvider.class,
                MeninyAMenaAppWidgetProTransparentProvider.class, MeninyAMenaAppWidgetProEventsProvider.class};
        for (Class<?> provider : providers) {
            Intent intent = new Intent(context, provider);
            intent.setAction("android.appwidget.action.REFRESH");
            context.sendBroadcast(intent);
        }
    }

    public static void refreshMyslienkyWidget(Context context) {
        Intent intent = new Intent(context, MeninyAMenaAppWidgetMyslienkyProvider.class);
        intent.setAction("android.appwidget.action.REFRESH");
        context.sendBroadcast(intent);
    }

    public static Locale localeFor(String calendar) {
        switch (calendar) {
            case "SK": case "SKR": return new Locale("sk");
            case "CZ": return new Locale("cs");
            case "PL": return new Locale("pl");
            case "FR": return new Locale("fr");
            case "HU": return new Locale("hu");
            case "AT": return new Locale("de", "AT");
            case "DE": return new Locale("de");
            default: return Locale.getDefault();
        }
    }

    /**
     * Factor for the widgets' text sizes: density over scaled density, so the sizes are kept in
     * dp and do not follow the system font scale.
     */
    public static float getDensityScale(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density / metrics.scaledDensity;
    }

    /**
     * Text in the style letters: B bold, I italic (S shadow and C capitals are the callers').
     */
    public static String styleText(String text, String style) {
        if (style.contains("B")) text = "<b>" + text + "</b>";
        if (style.contains("I")) text = "<i>" + text + "</i>";
        return text;
    }

    // Padding from a "left,top,right,bottom" dp string.
    private static int[] margins(Context context, String margins) {
        String[] parts = margins.split(",");
        int[] px = new int[4];
        for (int i = 0; i < 4; i++) px[i] = dpToPx(context, Integer.parseInt(parts[i].trim()));
        return px;
    }

    public static void applyWidgetTextSizes(Context context, RemoteViews views, int viewId, String margins) {
        int[] px = margins(context, margins);
        views.setViewPadding(viewId, px[0], px[1], px[2], px[3]);
    }

    public static void applyViewTextSizes(Context context, int viewId, String margins, View root) {
        int[] px = margins(context, margins);
        root.findViewById(viewId).setPadding(px[0], px[1], px[2], px[3]);
    }

    public static int stripAlpha(int color) {
        return color | 0xFF000000;
    }

    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public static String uriToPath(Uri uri) {
        return uri == null ? "" : uri.getPath();
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPxRound(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDpRound(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * dp to px by the screen's horizontal dpi.
     */
    public static int scaleByXdpi(Context context, int dp) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
