/*
 * Builds the row list for a scrolling home-screen widget of upcoming name days, birthdays, other
 * dated events and public holidays tied to contacts, and turns each row into RemoteViews.
 * onDataSetChanged raises the running flag and calls buildEventList. That method walks the
 * name-day key table forward from today, one entry at a time. For each entry it has NameDayData
 * fill the static eventsText with entries split by "/#/" and fields split by "/:/", and turns
 * those entries into EventItem rows, with a header row before the first row of each day. getViewAt
 * later maps each row to one of three layouts. Builds share static data in NameDayData and the
 * preference fragments, and a static lock makes them run one at a time.
 */
package sk.melverio.meninyamena;

import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import sk.melverio.meninyamenafree.R;

/**
 * The lifecycle order matters: onCreate creates items and timestampHelper, and both must exist
 * before getCount or buildEventList is called. Rows are built in onDataSetChanged and read back in
 * getViewAt.
 */
class EventsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Static, so one lock serves every widget instance in the process, and two widgets never
     * rebuild their lists at the same time.
     */
    private static Object sLock = new Object();
    private Context context = null;
    private int appWidgetId;
    /**
     * Set by onDataSetChanged before the build and cleared at the end of buildEventList. While it
     * is true, getViewAt returns null and hasStableIds reports false.
     */
    private boolean running = false; // true while buildEventList is running
    /**
     * Replaced as a whole by the finished list at the end of buildEventList and never filled in
     * place, so getCount and getViewAt see either the old list or the new one.
     */
    private ArrayList<EventItem> items;
    /**
     * The six-character day key of the last header added. It is reset at the start of each pass,
     * so the first day that yields a row always gets a header.
     */
    private String lastDayKey = "";
    /**
     * Today in "dd.MM." form. buildHeaderText compares it with the first six characters of each
     * row date to choose the "today" label.
     */
    String todayKey = "";
    /**
     * Starts each pass at the current year and goes up by one each time the walk wraps past the
     * end of the key table. It is appended to the day key to make a full date, so a key of 05.01.
     * reached after the wrap becomes 05.01. followed by the next year.
     */
    private int yearOffset = 0;
    /**
     * Compared with yearOffset to choose between this year's and next year's holiday lookups.
     */
    int currentYear = 0;
    /**
     * Created in onCreate. Its refreshAll call supplies the timestamp that each build pass is
     * checked against.
     */
    NameDayData timestampHelper;
    /**
     * Pixel edge of the square images in the rows. It stays 0 until a build runs with contact
     * photos enabled, and cropCircle skips scaling when it is 0.
     */
    private int photoSize = 0;

    /**
     * The widget id is read from the launching intent and falls back to INVALID_APPWIDGET_ID. It
     * appears only in log lines.
     */
    public EventsRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    /**
     * Maps a calendar code to its flag drawable, and any code not listed to the generic holiday
     * icon. The result is cut to a circle and scaled to photoSize.
     */
    private Bitmap loadFlagBitmap(String flagIso) {
        int resId;
        switch (flagIso) {
            case "SK": resId = R.drawable.sk; break;
            case "CZ": resId = R.drawable.cz; break;
            case "PL": resId = R.drawable.pl; break;
            case "HU": resId = R.drawable.hu; break;
            case "FR": resId = R.drawable.fr; break;
            case "AT": resId = R.drawable.at; break;
            case "DE": resId = R.drawable.de; break;
            default:   resId = R.drawable.wdgic_pubhol1; break;
        }
        Bitmap flagBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return EventsRemoteViewsFactory.cropCircle(flagBitmap, photoSize);
    }

    /**
     * Returns a circular copy of bmp. An opaque circle of radius width/2 is drawn at the centre,
     * and the bitmap is then drawn through it. For a non-square image the radius still follows the
     * width, so a 100x60 bitmap gets a circle of radius 50 centred at (50,30), which is cut off at
     * the top and bottom. Null input, or any Throwable such as running out of memory while
     * allocating, gives null.
     */
    public static Bitmap cropCircle(Bitmap bmp, int size) {
        try {
            Bitmap output;
            if (bmp != null) {
                output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);

                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());

                paint.setAntiAlias(true);
                // Fills the new canvas with fully transparent pixels, so everything outside the
                // circle stays see-through.
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(0xff424242);
                // Draw entire circle
                canvas.drawCircle(bmp.getWidth() / 2, bmp.getHeight() / 2,
                        bmp.getWidth() / 2, paint);
                // Draw only contacted portion of circle
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // With SRC_IN, source pixels are kept only where the circle is opaque. The grey
                // circle colour never shows, because the bitmap replaces it.
                canvas.drawBitmap(bmp, rect, rect, paint);

                // A size of 0 keeps the original dimensions. Otherwise the image is scaled to size
                // by size without filtering, which stretches non-square images.
                if (size > 0) {
                    output = Bitmap.createScaledBitmap(output, size, size, false);
                }
                return output;
            } else return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * eventDate is the day key with the year appended, and only its first six characters are
     * compared. A match with todayKey gives the lowercase "today" string. A match with the day
     * after todayKey (year yearOffset) gives "tomorrow". Any other date gives the date as "d.M.",
     * plus the day name and a days-until label in parentheses if those preferences are on. Any
     * exception logs and returns "Header error", so one bad date never stops the list from being
     * built.
     */
    private String buildHeaderText(String eventDate) {
        String headerText;
        try {
            String dateTodayStr = eventDate.substring(0, 6);
            if (dateTodayStr.equals(todayKey)) {
                headerText = context.getString(R.string.dni_notifikacie_dnes).toLowerCase();
            } else if (dateTodayStr.equals(DateUtils.addDays(todayKey + yearOffset, 1).substring(0, 6))) {
                headerText = context.getString(R.string.dni_notifikacie_zajtra).toLowerCase();
            } else {
                // Drops leading zeros, so a date parsed from 05.01. with a year prints as "5.1.".
                SimpleDateFormat formatter = new SimpleDateFormat("d.M.");
                StringBuilder textAfterParse = new StringBuilder(formatter.format(DateUtils.parseDate(eventDate)));
                if (ProEventsPreferenceFragment.headerDayInWeek) textAfterParse.append(" ").append(DateUtils.getDayName(eventDate));
                if (ProEventsPreferenceFragment.headerInXDays) {
                    int daysUntilEvent = DateUtils.daysUntil(eventDate);
                    String daysUntilLabel = "(" + DateUtils.getDaysLabel(context, daysUntilEvent) + ")";
                    // The two spaces survive rendering, because getViewAt turns every space into a
                    // non-breaking entity before the HTML parse.
                    textAfterParse.append("  ").append(daysUntilLabel);
                }
                headerText = textAfterParse.toString();
            }
        } catch (Throwable e) {
            FileLogger.log(context, "=>Events - Exception in creation event list - get header text - " + eventDate);
            headerText = "Header error";
        }
        return headerText;
    }

    /**
     * Rows for one day are added one after another, so checking against the previous day key is
     * enough to give each day exactly one header before its first row. The header EventItem stores
     * the day key as its date, an empty contact id and the header text as its name, which
     * getViewAt reads for type 0.
     */
    private void addHeaderIfNew(String eventDate, ArrayList<EventItem> destinationList) {
        String dayKey = eventDate.substring(0, 6);
        if (dayKey.equals(lastDayKey)) return;
        lastDayKey = dayKey;
        destinationList.add(new EventItem(0, dayKey, "", buildHeaderText(eventDate), "", null));
    }


    // Method to tint drawable
    public static Bitmap tintBitmap(Bitmap bm, int color) {
        if (bm == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color,
                android.graphics.PorterDuff.Mode.SRC_IN));
        Bitmap bmResult = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmResult);
        canvas.drawBitmap(bm, 0, 0, paint);
        return bmResult;
    }

    /**
     * Runs synchronously on the thread that called onDataSetChanged. Rows go into the local
     * nextList and are published to items only after the locked block finishes, and running is
     * cleared afterwards.
     */
    public void buildEventList() {
        ArrayList<EventItem> nextList = new ArrayList<>();

        // Scaled for display so that the photo size preference is in scale-independent units. For
        // example, a preference of "40" with magnification 1.0 and scaledDensity 2.0 gives 80 px.
        float fontMagnification = NameDayData.getDensityScale(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // These stay null when contact photos are off. Rows without a loaded image then get a null
        // photo, and getViewAt hides the image view.
        Bitmap grayPersonGif = null, grayEventGif = null, grayHolidayGif = null;

        if (ProEventsPreferenceFragment.showContactPhoto) {
            // The photoSize preference must hold an integer string. Otherwise parseInt throws
            // before any row is built.
            photoSize = (int) (fontMagnification * dm.scaledDensity * (Integer.parseInt(ProEventsPreferenceFragment.photoSize)));

            // Each of the three fallback icons is decoded, scaled to a photoSize square and tinted
            // with photoColor, once per build and not per row.
            grayPersonGif = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.wdgic_person5);
            grayPersonGif  = Bitmap.createScaledBitmap(grayPersonGif, photoSize, photoSize, false);
            grayPersonGif = EventsRemoteViewsFactory.tintBitmap(grayPersonGif, ProEventsPreferenceFragment.photoColor);

            grayEventGif = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.wdgic_event6);
            grayEventGif  = Bitmap.createScaledBitmap(grayEventGif , photoSize, photoSize, false);
            grayEventGif  = EventsRemoteViewsFactory.tintBitmap(grayEventGif , ProEventsPreferenceFragment.photoColor);

            grayHolidayGif = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.wdgic_pubhol1);
            grayHolidayGif  = Bitmap.createScaledBitmap(grayHolidayGif , photoSize, photoSize, false);
            grayHolidayGif  = EventsRemoteViewsFactory.tintBitmap(grayHolidayGif , ProEventsPreferenceFragment.photoColor);
        }

        // sLock is static, so builds for every instance of this factory run one at a time. The
        // NameDayData statics used below (eventsText, excludedNames, lastUpdateTime) are
        // written and read inside this block.
        synchronized (sLock) {
            // Read from the daysCount preference on every pass.
            int datesToCheck;
            long timeOfStart;
            // Each pass rebuilds nextList from scratch. Rows are added only while timeOfStart
            // still equals NameDayData.lastUpdateTime. The pass repeats until one whole pass
            // ends with the two equal, so a refresh that lands mid-build causes a full rebuild
            // instead of a list mixing old and new data.
            do {
                // Returns the timestamp this pass is built against. Row-adding code checks it
                // against NameDayData.lastUpdateTime.
                timeOfStart = timestampHelper.refreshAll(context);
                FileLogger.log(context, "Start of creating eventList for widget ID:" + appWidgetId + ", timestamp:" + timeOfStart);

                nextList.clear();
                // The walk ends once more than this many day boundaries are crossed. With "2",
                // rangeOfDays reaches 1, 2 and 3 at the last entries of today, the next day key
                // and the one after that, so three distinct day keys from the table are covered.
                datesToCheck = Integer.parseInt(ProEventsPreferenceFragment.daysCount);
                int mIndex = 0;
                // A new NameDays object and a new ContactStore are made on each pass, so a pass
                // that repeats after a data change looks up everything again.
                NameDays nt = new NameDays(); // Initialize name days

                ContactStore cs = new ContactStore(context);

                todayKey = "";
                Calendar c = Calendar.getInstance();
                Date date1 = c.getTime();
                // When NameDays.enabled is false, the walk starts from a fixed day, 29.6. of the
                // current year, instead of today. A parse failure is swallowed and the calendar
                // keeps the real current date.
                if (!NameDays.enabled) {
                    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
                    String convertedDate = NameDays.normalizeDayMonth("29.6.") + yearFormat.format(date1);
                    SimpleDateFormat fullFormat = new SimpleDateFormat("d.M.yyyy");
                    try {
                        c.setTime(fullFormat.parse(convertedDate));
                    } catch (Throwable e) {
                    }
                    date1 = c.getTime();
                }
                // Get today with imported calendar
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.");
                todayKey = sdf.format(date1);
                // The walk starts at the first table entry whose key begins with today's key.
                mIndex = nt.indexOfFirstPrefix(todayKey, NameDayData.nameDayKeys);

                Calendar calendar = Calendar.getInstance();
                // Taken from a fresh Calendar, so it is the real current year even when the fixed
                // day is used.
                currentYear = calendar.get(Calendar.YEAR);
                yearOffset = currentYear;

                // Collects the primary names of the current day, each followed by a space. The
                // secondary-calendar step searches it to skip names already listed, and it is
                // cleared at each day's end.
                String fullTextForSearchPlus = " ";
                int rangeOfDays = 0;
                // Stepped back by one because the loop increments before it reads, so the first
                // entry read is the starting one.
                mIndex--;
                lastDayKey = "";
                do {
                    mIndex++;
                    // At the end of the table the walk restarts at index 0 and moves yearOffset to
                    // the next year, so days after the wrap carry next year's date.
                    if (mIndex >= NameDayData.nameDayKeys.length) {
                        yearOffset++;
                        mIndex = 0;
                    }
                    // The look-ahead index wraps the same way, so the last table entry is compared
                    // with the first.
                    int mIndexNext = mIndex + 1;
                    if (mIndexNext >= NameDayData.nameDayKeys.length) {
                        mIndexNext = 0;
                    }

                    String eventDate = nt.getNameFrom(mIndex, NameDayData.nameDayKeys);
                    String eventDateNext = nt.getNameFrom(mIndexNext, NameDayData.nameDayKeys);
                    // The current day ends when the next entry has a different key. That entry is
                    // the last one of its day, and this is where rangeOfDays counts it.
                    if (!eventDate.equals(eventDateNext)) {
                        rangeOfDays++;
                    }

                    String fullName = nt.nameAt(mIndex, NameDayData.nameDayKeys);
                    // Refreshed for every entry from the contacts' notes for this name and the
                    // primary calendar, so the findNames call below follows a fresh value.
                    NameDayData.excludedNames = cs.getNotes(nt.firstPartAt(mIndex, NameDayData.nameDayKeys), PreferencesFragment.primaryCalendar, fullName);
                    fullTextForSearchPlus = fullTextForSearchPlus + nt.nameAt(mIndex, NameDayData.nameDayKeys) + " ";

                    // The search string is the name, then the built-in aliases if aliasesEnabled,
                    // then user aliases from AliasStore if userAliasesEnabled and
                    // NameDays.enabled. With built-in alias "Janko" and user alias "Jano", "Ján"
                    // becomes "Ján, Janko, Jano".
                    String nameWithAliases = fullName;
                    if (PreferencesFragment.aliasesEnabled | PreferencesFragment.userAliasesEnabled) {
                        String aliases = nt.elementAt(mIndex, NameDayData.nameDayExtras);
                        if (!PreferencesFragment.aliasesEnabled) aliases = "";
                        if (!"".equals(aliases)) nameWithAliases = fullName + ", " + aliases;
                        String addedAliases = AliasStore.lookupAlias(nt.nameAt(mIndex, NameDayData.nameDayKeys));
                        if (!PreferencesFragment.userAliasesEnabled) addedAliases = "";
                        if (!"".equals(addedAliases) & NameDays.enabled) nameWithAliases = nameWithAliases + ", " + addedAliases;
                    }

                    // Rows are added only if some contact matched and no data refresh has happened
                    // since this pass began. After a successful findNames, eventsText holds
                    // entries like "Eva/:/42/#/Jan/:/7", each with a contact name and a contact
                    // id.
                    if ((NameDayData.findNames(nameWithAliases) > 0) && (timeOfStart == NameDayData.lastUpdateTime)) {
                        addHeaderIfNew(eventDate + yearOffset, nextList);
                        // Only text containing at least one "/#/" is parsed. Without a separator,
                        // no rows are made from it.
                        if (NameDayData.eventsText.contains("/#/")) {
                            String[] eventWidget = NameDayData.eventsText.split("/#/");
                            if (eventWidget.length > 0) {
                                String contactName = "";
                                for (int kk = 0; kk < eventWidget.length; kk++) {
                                    // Each entry has its own try, so a malformed entry, such as
                                    // one without an id field, is logged and skipped while the
                                    // other entries still produce rows.
                                    try {
                                        if (eventWidget[kk].contains("/:/")) {
                                            String[] eventWidgetSub = eventWidget[kk].split("/:/");
                                            Bitmap photo = loadContactPhoto(eventWidgetSub[1], photoSize);
                                            contactName = eventWidgetSub[0];

                                            // The description is the name-day label plus the table
                                            // name. The photo falls back to the grey person icon,
                                            // which is null when photos are off.
                                            nextList.add(new EventItem(1, eventDate, eventWidgetSub[1], eventWidgetSub[0], context.getString(R.string.kontakty_udalost_meniny) + " " + fullName, photo == null ? grayPersonGif : photo));
                                        }
                                    } catch (Throwable e) {
                                        FileLogger.log(context, "=>Events - Exception in creation event list - nameday - " + contactName);
                                    }
                                }
                            }
                        }
                    }

                    // Runs once per day, on that day's last table entry, after all of its primary
                    // name-day rows. Secondary names, birthdays, other dates and holidays
                    // therefore follow the primary rows under the same header.
                    if (!(nt.getNameFrom(mIndex, NameDayData.nameDayKeys).equals(nt.getNameFrom(mIndexNext, NameDayData.nameDayKeys)))) {

                        ////// -----  secondary NAMEDAYS added into primary if setting allows it (PreferencesFragment.limitSecondaryNames)
                        if (NameDays.enabled) {
                            // Secondary lookups run only with themeFlag on and a secondary
                            // calendar other than "XX".
                            if (PreferencesFragment.themeFlag && !PreferencesFragment.secondaryCalendar.equals("XX")) {
                                // Goes to the first entry for the same day in the secondary table.
                                // The do-while below walks that table until the key changes or the
                                // table ends.
                                int mIndexSkr = nt.indexOfFirstPrefix(nt.getNameFrom(mIndex, NameDayData.nameDayKeys), NameDayData.nameDayKeysSkr);
                                do {
                                    String fullNameSkr = nt.nameAt(mIndexSkr, NameDayData.nameDayKeysSkr);
                                    // When the secondary code starts with the primary code, names
                                    // already collected from the primary table for this day are
                                    // skipped. A different calendar processes every name.
                                    if (((fullTextForSearchPlus.indexOf(fullNameSkr + " ")) == -1) | (!PreferencesFragment.secondaryCalendar.startsWith(PreferencesFragment.primaryCalendar))) {
                                        if (PreferencesFragment.aliasesEnabled | PreferencesFragment.userAliasesEnabled) {
                                            String aliases = nt.elementAt(mIndexSkr, NameDayData.extraNames);
                                            if (!PreferencesFragment.aliasesEnabled) aliases = "";
                                            if (!"".equals(aliases)) fullNameSkr = fullNameSkr + ", " + aliases;
                                            String addedAliases = AliasStore.lookupAlias(nt.nameAt(mIndexSkr, NameDayData.nameDayKeysSkr));
                                            if (!PreferencesFragment.userAliasesEnabled) addedAliases = "";
                                            if (!"".equals(addedAliases) & NameDays.enabled) fullNameSkr = fullNameSkr + ", " + addedAliases;
                                        }
                                        // Recomputed from the contacts' notes against the
                                        // secondary calendar and the secondary name before the
                                        // secondary search.
                                        NameDayData.excludedNames = cs.getNotes(nt.firstPartAt(mIndexSkr, NameDayData.nameDayKeysSkr), PreferencesFragment.secondaryCalendar, nt.nameAt(mIndexSkr, NameDayData.nameDayKeysSkr));
                                        if ((NameDayData.findNames(fullNameSkr) > 0)) {

                                            //change existing or add new events list
                                            if (NameDayData.eventsText.contains("/#/")) {
                                                String[] eventWidget = NameDayData.eventsText.split("/#/");
                                                String contactName = "";
                                                if (eventWidget.length > 0) {
                                                    for (int kk = 0; kk < eventWidget.length; kk++) {
                                                        try {
                                                            if (eventWidget[kk].contains("/:/")) {
                                                                String[] eventWidgetSub = eventWidget[kk].split("/:/");
                                                                contactName = eventWidgetSub[0];
                                                                boolean foundMatch = false;
                                                                // A contact already listed for this day, whose
                                                                // description contains the secondary name, gets its
                                                                // row merged instead of doubled. The comparison
                                                                // ignores diacritics when filterDiacritics is on.
                                                                // The description gains both calendar codes in
                                                                // front, for example "SK, CZ " followed by the old
                                                                // text.
                                                                for (int jj = 0; jj < nextList.size(); jj++) {
                                                                    EventItem eventsCustom = nextList.get(jj);
                                                                    boolean assignNames = false;
                                                                    if (PreferencesFragment.filterDiacritics) {
                                                                        assignNames = (SmsTemplates.stripDiacritics(eventsCustom.description)).contains(SmsTemplates.stripDiacritics(nt.nameAt(mIndexSkr, NameDayData.nameDayKeysSkr)));
                                                                    } else {
                                                                        assignNames = (eventsCustom.description).contains(nt.nameAt(mIndexSkr, NameDayData.nameDayKeysSkr));
                                                                    }
                                                                    if (eventsCustom.contactId.equals(eventWidgetSub[1]) && eventsCustom.date.equals(eventDate) && assignNames) {
                                                                        eventsCustom.description = PreferencesFragment.primaryCalendar + ", " + PreferencesFragment.secondaryCalendar + " " + eventsCustom.description;
                                                                        // Inserting at jj and removing the shifted original
                                                                        // at jj+1 keeps the row in the same position. The
                                                                        // description edit on the object is the real change.
                                                                        nextList.add(jj, eventsCustom);
                                                                        nextList.remove(jj + 1);
                                                                        foundMatch = true;
                                                                        break;
                                                                    }
                                                                }
                                                                // With no row to merge into, a new row is added
                                                                // under the day header, labelled with the secondary
                                                                // code, the name-day label and the secondary name.
                                                                if (!foundMatch) {
                                                                    addHeaderIfNew(eventDate + yearOffset, nextList);
                                                                    Bitmap photo = loadContactPhoto(eventWidgetSub[1], photoSize);

                                                                    nextList.add(new EventItem(1, eventDate, eventWidgetSub[1], eventWidgetSub[0], PreferencesFragment.secondaryCalendar + " " + context.getString(R.string.kontakty_udalost_meniny) + " " + nt.nameAt(mIndexSkr, NameDayData.nameDayKeysSkr), photo == null ? grayPersonGif : photo));
                                                                }
                                                            }
                                                        } catch (Throwable e) {
                                                            FileLogger.log(context, "=>Events - Exception in creation event list - nameday secondary - " + contactName);
                                                        }
                                                    }

                                                }
                                            }
                                            //end of change in existing event list or add new list
                                        }
                                    }
                                    mIndexSkr++;
                                } while ((mIndexSkr < NameDayData.nameDayKeysSkr.length) && (nt.getNameFrom(mIndexSkr, NameDayData.nameDayKeysSkr).equals(nt.getNameFrom(mIndexSkr - 1, NameDayData.nameDayKeysSkr))));
                            }
                        }
                        ////// -----  Birthdays
                        if (NameDays.enabled & PreferencesFragment.evalBirthdays) {
                            // buildBirthdays reports how many contacts matched and fills
                            // eventsText with entries of name, contact id and a third field. A
                            // third field of "-1" is shown as "?".
                            int foundEvents = NameDayData.buildBirthdays(context, eventDate, yearOffset);
                            if ((foundEvents > 0) && (timeOfStart == NameDayData.lastUpdateTime)) {
                                if (NameDayData.eventsText.contains("/#/")) {
                                    String[] eventWidget = NameDayData.eventsText.split("/#/");
                                    String contactName = "";
                                    if (eventWidget.length > 0) {
                                        for (int kk = 0; kk < eventWidget.length; kk++) {
                                            try {
                                                if (eventWidget[kk].contains("/:/")) {
                                                    String[] eventWidgetSub = eventWidget[kk].split("/:/");
                                                    contactName = eventWidgetSub[0];
                                                    boolean foundMatch = false;
                                                    for (int jj = 0; jj < nextList.size(); jj++) {
                                                        EventItem eventsCustom = nextList.get(jj);
                                                        // Any row for the same contact and day, such as that
                                                        // contact's name-day row, gets the birthday text
                                                        // appended. For example, "<name-day label> Eva"
                                                        // becomes "<name-day label> Eva, <birthday label>
                                                        // 30". That contact gets no second row.
                                                        if (eventsCustom.contactId.equals(eventWidgetSub[1]) && eventsCustom.date.equals(eventDate)) {
                                                            eventsCustom.description = eventsCustom.description + ", " + context.getString(R.string.kontakty_udalost_narodeniny) + " " + (eventWidgetSub[2].equals("-1") ? "?" : eventWidgetSub[2]);
                                                            nextList.add(jj, eventsCustom);
                                                            nextList.remove(jj + 1);
                                                            foundMatch = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!foundMatch) {
                                                        addHeaderIfNew(eventDate + yearOffset, nextList);
                                                        Bitmap photo = loadContactPhoto(eventWidgetSub[1], photoSize);

                                                        nextList.add(new EventItem(1, eventDate, eventWidgetSub[1], eventWidgetSub[0], context.getString(R.string.kontakty_udalost_narodeniny) + " " + (eventWidgetSub[2].equals("-1") ? "?" : eventWidgetSub[2]), photo == null ? grayPersonGif : photo));
                                                    }
                                                }
                                            } catch (Throwable e) {
                                                FileLogger.log(context, "=>Events - Exception in creation event list - birthday - " + contactName);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        ////// -----  Other dates
                        if (NameDays.enabled & PreferencesFragment.evalOtherDates) {
                            // buildWidgetLines fills eventsText with entries of title, description
                            // and an optional image file name under the app's img folder. The
                            // header is added as soon as something was found, before the text is
                            // parsed.
                            int foundEvents = NameDayData.buildWidgetLines(context, eventDate, yearOffset);
                            if ((foundEvents > 0) && (timeOfStart == NameDayData.lastUpdateTime)) {
                                addHeaderIfNew(eventDate + yearOffset, nextList);
                                if (NameDayData.eventsText.contains("/#/")) {
                                    String[] eventWidget = NameDayData.eventsText.split("/#/");
                                    String eventText = "";
                                    if (eventWidget.length > 0) {
                                        // keeps the last loaded custom image between entries
                                        Bitmap imageBitmap = grayEventGif;
                                        for (int kk = 0; kk < eventWidget.length; kk++) {
                                            try {
                                                if (eventWidget[kk].contains("/:/")) {
                                                    String[] eventWidgetSub = eventWidget[kk].split("/:/");
                                                    eventText = eventWidgetSub[1];

                                                    if ((eventWidgetSub.length == 3) && (!eventWidgetSub[2].equals(""))) {
                                                        String imagePath = context.getFilesDir().toString() + File.separator + "img"
                                                                + File.separator + eventWidgetSub[2];
                                                        // A missing or unreadable file gives null from
                                                        // decodeFile, and then null from cropCircle, so that
                                                        // row is shown without an image.
                                                        imageBitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
                                                        imageBitmap = EventsRemoteViewsFactory.cropCircle(imageBitmap, photoSize);
                                                    }
                                                    // Entries with two fields, or with an empty third
                                                    // field, use the grey event icon. These rows carry
                                                    // an empty contact id.
                                                    nextList.add(new EventItem(1, eventDate, "", eventWidgetSub[0], eventWidgetSub[1], (eventWidgetSub.length == 2 || eventWidgetSub[2].equals("")) ? grayEventGif : imageBitmap));
                                                }
                                            } catch (Throwable e) {
                                                FileLogger.log(context, "=>Events - Exception in creation event list - other dates - " + eventText);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        ////// -----  public holidays
                        if (ProEventsPreferenceFragment.publicHolidays) {
                            // Holiday rows are added only while no refresh has happened since this
                            // pass began. The holiday texts are set up again before each day's
                            // lookups.
                            if (timeOfStart == NameDayData.lastUpdateTime) {
                                try {
                                    NameDays.initNameTexts(); // Initialize name days
                                    // Before the wrap, this year's holiday tables are used, and
                                    // after it, next year's.
                                    boolean found = (yearOffset == currentYear) ? NameDays.isHolidayThisYear(eventDate, PreferencesFragment.primaryCalendar) : NameDays.isHolidayNextYear(eventDate, PreferencesFragment.primaryCalendar);
                                    if (found) {
                                        addHeaderIfNew(eventDate + yearOffset, nextList);
                                        String holText = (yearOffset == currentYear) ? NameDays.holidayNameThisYear(eventDate, PreferencesFragment.primaryCalendar) : NameDays.holidayNameNextYear(eventDate, PreferencesFragment.primaryCalendar);
                                        // The primary code in parentheses is added only when a
                                        // secondary calendar is set, so a single-calendar setup
                                        // shows just the holiday label.
                                        String secHolCalendar = (PreferencesFragment.secondaryCalendar.equals("XX")) ? "" : "(" + PreferencesFragment.primaryCalendar + ")";
                                        // An icon preference of "1" uses the tinted generic
                                        // holiday icon. Any other value uses the calendar's round
                                        // flag.
                                        nextList.add(new EventItem(1, eventDate, "", holText, context.getString(R.string.bf_activityzoznam_selectionbutton_sviatok) + " " + secHolCalendar, (ProEventsPreferenceFragment.publicHolidaysIcon.equals("1")) ? grayHolidayGif : loadFlagBitmap(PreferencesFragment.primaryCalendar)));
                                    }

                                    // Secondary holidays are listed only for a calendar that is
                                    // set and whose code does not start with the primary code, so
                                    // a variant of the primary calendar never repeats the same
                                    // holidays.
                                    if ((!PreferencesFragment.secondaryCalendar.equals("XX")) && (!PreferencesFragment.secondaryCalendar.startsWith(PreferencesFragment.primaryCalendar))) {
                                        found = (yearOffset == currentYear) ? NameDays.isHolidayThisYear(eventDate, PreferencesFragment.secondaryCalendar) : NameDays.isHolidayNextYear(eventDate, PreferencesFragment.secondaryCalendar);
                                        if (found) {
                                            addHeaderIfNew(eventDate + yearOffset, nextList);
                                            String holText = (yearOffset == currentYear) ? NameDays.holidayNameThisYear(eventDate, PreferencesFragment.secondaryCalendar) : NameDays.holidayNameNextYear(eventDate, PreferencesFragment.secondaryCalendar);
                                            nextList.add(new EventItem(1, eventDate, "", holText, context.getString(R.string.bf_activityzoznam_selectionbutton_sviatok) + " (" + PreferencesFragment.secondaryCalendar + ")", (ProEventsPreferenceFragment.publicHolidaysIcon.equals("1")) ? grayHolidayGif : loadFlagBitmap(PreferencesFragment.secondaryCalendar)));
                                        }
                                    }
                                } catch (Throwable e) {
                                    FileLogger.log(context, "=>Events - Exception in creation event list - public holiday - " + eventDate);
                                }
                            }
                        }
                        // Cleared so the next day's secondary check sees only that day's primary
                        // names.
                        fullTextForSearchPlus = "";
                        ////// ----- end others
                    }
                } while (rangeOfDays <= datesToCheck);
                // An empty result becomes a single type-99 row, which getViewAt shows as the
                // no-events layout. After a build, the list is never empty.
                if (nextList.size() == 0) {
                    nextList.add(new EventItem(99, null, null, null, null, null));
                }
                FileLogger.log(context, "End of creating eventList with timestamp:" + timeOfStart + " - " + NameDayData.lastUpdateTime);
            }
            while (!(timeOfStart == NameDayData.lastUpdateTime));
        }
        // The finished list is published only now, and running is cleared after it, so getViewAt
        // never reads a partly built list.
        items = nextList;
        running = false;
    }

    /**
     * Decodes the contact's stored photo bytes, then crops and scales them with cropCircle. No
     * photo, a bad id or any Exception gives null, and callers then use the grey person icon.
     */
    public Bitmap loadContactPhoto(String contactId, int targetPhotoSize) {
        try {
            InputStream photoDataStream = openContactPhotoStream(contactId);

            if (photoDataStream != null) {
                Bitmap photoBitmap = BitmapFactory.decodeStream(
                        photoDataStream);
                photoBitmap = EventsRemoteViewsFactory.cropCircle(photoBitmap, targetPhotoSize);
                return photoBitmap;
            }
        } catch (Exception ex) {
            // ignore
        }
        return null;
    }

    /**
     * The id must be a base-10 number. Otherwise parseLong throws, the catch absorbs it, and the
     * method returns null. The query reads the PHOTO column of the contact's Contacts.Photo row.
     * The cursor is closed in finally even when the blob is returned, which is safe because the
     * bytes are first wrapped in an in-memory stream.
     */
    public InputStream openContactPhotoStream(String contactId) {
        try {
            long id = Long.parseLong(contactId, 10);
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
            Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            Cursor cursor = this.context.getContentResolver().query(photoUri,
                    new String[] {ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(0);
                    if (data != null) {
                        return new ByteArrayInputStream(data);
                    }
                }
            } finally {
                cursor.close();
            }
        } catch (Exception ex) {
            // fail silently
        }
        return null;
    }


    /**
     * During a build this still reports the previous list's size. items is replaced only at the
     * end of buildEventList.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not tied to content. hasStableIds therefore reports false while
        // a rebuild is running.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the widget host use its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rowView;
        if (position >= getCount() || running) {
            return null;
        } else {
            EventItem currentListItem = items.get(position);

            float fontMagnification = NameDayData.getDensityScale(context);

            if (currentListItem.type == 99) {
                rowView = new RemoteViews(context.getPackageName(), R.layout.wdgc_rlw_events_item_noevents);
            } else if (currentListItem.type == 0) {
                rowView = new RemoteViews(context.getPackageName(), R.layout.wdgc_rlw_events_item_day_header);
                try {
                    // The style string controls the display: "C" turns the text to upper case and
                    // "S" shows the shadow TextView. Spaces become non-breaking entities, so runs
                    // of spaces such as the two before the days label survive HTML parsing.
                    String headerText = NameDayData.styleText(currentListItem.name, ProEventsPreferenceFragment.headerItemStyle);
                    if (ProEventsPreferenceFragment.headerItemStyle.contains("C")) headerText = headerText.toUpperCase();
                    headerText = headerText.replaceAll(" ", "&nbsp;");
                    // Both the plain and the shadow TextView get the same text and size. The
                    // visibility switch below shows exactly one of them.
                    rowView.setTextViewText(R.id.tvItemDayHeader1, Html.fromHtml(headerText));
                    rowView.setTextViewText(R.id.tvItemDayHeader1Sh, Html.fromHtml(headerText));
                    rowView.setFloat(R.id.tvItemDayHeader1, "setTextSize", (Integer.parseInt(ProEventsPreferenceFragment.headerItemSize)) * fontMagnification);
                    rowView.setFloat(R.id.tvItemDayHeader1Sh, "setTextSize", (Integer.parseInt(ProEventsPreferenceFragment.headerItemSize)) * fontMagnification);
                    rowView.setTextColor(R.id.tvItemDayHeader1, ProEventsPreferenceFragment.headerItemColor);
                    rowView.setTextColor(R.id.tvItemDayHeader1Sh, ProEventsPreferenceFragment.headerItemColor);
                    rowView.setInt(R.id.ivItemDayHeaderLine1, "setColorFilter", Color.TRANSPARENT);
                    // The header line gets its tint colour from stripAlpha and its transparency
                    // from the colour's alpha value (0-255). The alpha setter is setImageAlpha
                    // from Jelly Bean on and setAlpha before that.
                    rowView.setInt(R.id.ivItemDayHeaderLine1, "setColorFilter", NameDayData.stripAlpha(ProEventsPreferenceFragment.headerItemColor));
                    rowView.setInt(R.id.ivItemDayHeaderLine1, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? "setImageAlpha" : "setAlpha", Color.alpha(ProEventsPreferenceFragment.headerItemColor));

                    if (ProEventsPreferenceFragment.headerItemStyle.contains("S")) {
                        rowView.setViewVisibility(R.id.tvItemDayHeader1Sh, View.VISIBLE);
                        // INVISIBLE, not GONE, keeps the hidden twin's space, so both TextViews
                        // keep the same layout.
                        rowView.setViewVisibility(R.id.tvItemDayHeader1, View.INVISIBLE);
                    } else {
                        rowView.setViewVisibility(R.id.tvItemDayHeader1Sh, View.INVISIBLE);
                        rowView.setViewVisibility(R.id.tvItemDayHeader1, View.VISIBLE);
                    }

                    // Applies the header margins preference to the header container.
                    NameDayData.applyWidgetTextSizes(context, rowView, R.id.rlWItemDayHeader, ProEventsPreferenceFragment.headerItemMargins);

                    //Fill intent with clicked values
                    Intent openAppIntent = new Intent();
                    Bundle extrasDate = new Bundle();
                    extrasDate.putString("sk.melverio.meninyamena.eventswidget.EXTRA_ITEM_DATE", currentListItem.date);
                    openAppIntent.putExtras(extrasDate);
                    rowView.setOnClickFillInIntent(R.id.rlWItemDayHeaderAll1, openAppIntent);

                } catch (Throwable e) {
                    FileLogger.log(context, "=>Events - Exception in header creation ");
                    return null;
                }
            } else {
                // The event widget - it is not a header - infinity scroll widget
                rowView = new RemoteViews(context.getPackageName(), R.layout.wdgc_rlw_events_item_event);
                try {
                    // The image is shown only when photos are enabled and the row has a bitmap.
                    // Otherwise it is GONE, so the text takes its place.
                    if (ProEventsPreferenceFragment.showContactPhoto && currentListItem.photo != null) {
                        NameDayData.applyWidgetTextSizes(context, rowView, R.id.rlWItemEventPhoto, ProEventsPreferenceFragment.photoMargins);
                        rowView.setImageViewBitmap(R.id.ivWidgetEventsPhoto1, currentListItem.photo);
                        rowView.setViewVisibility(R.id.ivWidgetEventsPhoto1, View.VISIBLE);
                    } else {
                        rowView.setViewVisibility(R.id.ivWidgetEventsPhoto1, View.GONE);
                    }
                } catch (Throwable e) {
                    FileLogger.log(context, "=>Events - Exception in contact photo creation ");
                    return null;
                }
                try {
                    // The contact name follows the same rules as the header: "C" means upper case
                    // and "S" means the shadow view, with size, colour and margins from the name
                    // preferences.
                    String contactName = NameDayData.styleText(currentListItem.name, ProEventsPreferenceFragment.nameItemStyle);
                    if (ProEventsPreferenceFragment.nameItemStyle.contains("C")) contactName = contactName.toUpperCase();
                    rowView.setTextViewText(R.id.tvItemEventName1, Html.fromHtml(contactName));
                    rowView.setTextViewText(R.id.tvItemEventName1Sh, Html.fromHtml(contactName));
                    rowView.setFloat(R.id.tvItemEventName1, "setTextSize", (Integer.parseInt(ProEventsPreferenceFragment.nameItemSize)) * fontMagnification);
                    rowView.setFloat(R.id.tvItemEventName1Sh, "setTextSize", (Integer.parseInt(ProEventsPreferenceFragment.nameItemSize)) * fontMagnification);
                    rowView.setTextColor(R.id.tvItemEventName1, ProEventsPreferenceFragment.nameItemColor);
                    rowView.setTextColor(R.id.tvItemEventName1Sh, ProEventsPreferenceFragment.nameItemColor);

                    //Shadow control
                    if (ProEventsPreferenceFragment.nameItemStyle.contains("S")) {
                        rowView.setViewVisibility(R.id.tvItemEventName1Sh, View.VISIBLE);
                        rowView.setViewVisibility(R.id.tvItemEventName1, View.INVISIBLE);
                    } else {
                        rowView.setViewVisibility(R.id.tvItemEventName1Sh, View.INVISIBLE);
                        rowView.setViewVisibility(R.id.tvItemEventName1, View.VISIBLE);
                    }
                    NameDayData.applyWidgetTextSizes(context, rowView, R.id.rlWItemEventName, ProEventsPreferenceFragment.nameItemMargins);
                } catch (Throwable e) {
                    FileLogger.log(context, "=>Events - Exception in contact name creation - " + currentListItem.name);
                    return null;
                }
                try {
                    // The description follows the same style rules, using the description
                    // preferences.
                    String eventDescription = NameDayData.styleText(currentListItem.description, ProEventsPreferenceFragment.descItemStyle);
                    if (ProEventsPreferenceFragment.descItemStyle.contains("C")) eventDescription = eventDescription.toUpperCase();
                    rowView.setTextViewText(R.id.tvItemEventDescription1, Html.fromHtml(eventDescription));
                    rowView.setTextViewText(R.id.tvItemEventDescription1Sh, Html.fromHtml(eventDescription));
                    rowView.setFloat(R.id.tvItemEventDescription1, "setTextSize", (Integer.parseInt(ProEventsPreferenceFragment.descItemSize)) * fontMagnification);
                    rowView.setFloat(R.id.tvItemEventDescription1Sh, "setTextSize", (Integer.parseInt(ProEventsPreferenceFragment.descItemSize)) * fontMagnification);
                    rowView.setTextColor(R.id.tvItemEventDescription1, ProEventsPreferenceFragment.descItemColor);
                    rowView.setTextColor(R.id.tvItemEventDescription1Sh, ProEventsPreferenceFragment.descItemColor);

                    //Shadow control
                    if (ProEventsPreferenceFragment.descItemStyle.contains("S")) {
                        rowView.setViewVisibility(R.id.tvItemEventDescription1Sh, View.VISIBLE);
                        rowView.setViewVisibility(R.id.tvItemEventDescription1, View.INVISIBLE);
                    } else {
                        rowView.setViewVisibility(R.id.tvItemEventDescription1Sh, View.INVISIBLE);
                        rowView.setViewVisibility(R.id.tvItemEventDescription1, View.VISIBLE);
                    }
                    NameDayData.applyWidgetTextSizes(context, rowView, R.id.rlWItemEventDescription, ProEventsPreferenceFragment.descItemMargins);
                } catch (Throwable e) {
                    FileLogger.log(context, "=>Events - Exception in contact description creation - " + currentListItem.name);
                    return null;
                }

                //Fill intent with clicked values
                Intent openAppIntent = new Intent();
                Bundle extrasDate = new Bundle();
                extrasDate.putString("sk.melverio.meninyamena.eventswidget.EXTRA_ITEM_DATE", currentListItem.date);
                extrasDate.putString("sk.melverio.meninyamena.eventswidget.EXTRA_ITEM_CONTACTID", currentListItem.contactId);
                openAppIntent.putExtras(extrasDate);
                rowView.setOnClickFillInIntent(R.id.rlWItemDayEvent1, openAppIntent);

            }
        }
        return rowView;
    }


    @Override
    public int getViewTypeCount() {
        // Three layouts are used: no events, day header and event row.
        return 3;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are reported as stable only when no rebuild is running.
        return !(running);
    }


    @Override
    public void onCreate() {
        items = new ArrayList<>();
        PreferencesFragment.loadSettings(context);
        ProEventsPreferenceFragment.loadSettings(context);
        timestampHelper = new NameDayData();
        FileLogger.log(context, "Create RVFactory for Event widget, widget ID:" + appWidgetId);
    }


    @Override
    public void onDataSetChanged() {
        if (!running) {
            FileLogger.log(context, "Running of createEventsList for widget ID:" + appWidgetId + "  successful");
            running = true;
            buildEventList();
            FileLogger.log(context, "Events Pro list of items changed ");
        } else {
            FileLogger.log(context, "Running of createEventsList for widget ID:" + appWidgetId + " not successful, it is already running");
        }
    }

    @Override
    public void onDestroy() {
    }


}
