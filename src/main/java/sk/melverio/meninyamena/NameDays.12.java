package sk.melverio.meninyamena;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicInteger;

import sk.melverio.meninyamenafree.R;

public class NameDays {

    public static boolean enabled;
    public static boolean dirty;

    private static AtomicInteger primaryIndex = new AtomicInteger();
    private static AtomicInteger secondaryIndex = new AtomicInteger();
    public static String currentName = "";

    public static final String[] baseNames2 = NameDayTexts.characterTraits;
    public static final String[] rareNames = NameDayTexts.slovakNames;
    public static String[] defaultNames2 = rareNames;
    public static String pendingDate = "";
    public static String[] fallbackNames2 = rareNames;
    public static String lastDate = "";
    public static String nameText = "";
    public static String dateText = "";

    public static final String[] czBaseNames = NameDayTexts.czechNames;
    public static String[] activeNicknames = czBaseNames;
    public static String currentSearch = "";
    public static String[] czNamesNextYear = czBaseNames;
    public static String currentText = "";

    public static final String[] defaultNames = NameDayTexts.polishNames;
    public static String[] plNamesThisYear = defaultNames;
    public static String currentQuery = "";
    public static String[] plNamesNextYear = defaultNames;
    public static String plNextYearText = "";

    public static final String[] extraNames = NameDayTexts.hungarianNames;
    public static String[] extraNamesBackup = extraNames;
    public static String currentKey = "";
    public static String[] extraNamesAlt = extraNames;
    public static String currentLabel = "";

    public static final String[] fallbackNames = NameDayTexts.frenchNames;
    public static String[] frNamesThisYear = fallbackNames;
    public static String frTodayText = "";
    public static String[] frNamesNextYear = fallbackNames;
    public static String alternateDate = "";

    public static final String[] deBaseNames = NameDayTexts.germanNames;
    public static String[] activeNames = deBaseNames;
    public static String activeLabel = "";
    public static String[] altNames = deBaseNames;
    public static String deNextYearText = "";

    public static final String[] atBaseNames = NameDayTexts.austrianNames;
    public static String[] atNamesThisYear = atBaseNames;
    public static String atTodayText = "";
    public static String[] alternateList = atBaseNames;
    public static String atNextYearText = "";

    public static String[] activeNames2 = nameDayEntries;
    public static String[] activeSecondary = nicknames;
    public static String[] activeSecondaryB = extraNames2;
    public static String[] activeSearchNames = nameDayEntries2;
    public static String[] activeSearchSecondary = null;
    public static String[] cachedNames = null;

    // Easter Sunday of the given year as "dd.MM.", shifted by the given number of days
    public static String easterDate(int year, int lengthOfRandomYTV) {
            int a = year % 19;
            int b = year / 100;
            int c = year % 100;
            int d = b / 4;
            int e = b % 4;
            int f = (b * 8 + 13) / 25;
            int g = (a * 19 + b - d - f + 15) % 30;
            int h = c / 4;
            int k = c % 4;
            int m = (a + 11 * g) / 319;
            int r = (2 * e + 2 * h - k - g + m + 32) % 7;
            int n = (g - m + r + 90) / 25;
            int p = (g - m + r + n + 19) % 32;
            String date = normalizeDayMonth(p + "." + n + ".") + year;
            // Anonymous Gregorian Easter algorithm: n ends up as the month (3 or 4) and p as the
            // day. The pair goes through normalizeDayMonth so the "d.M.yyyy" parse below gets a
            // zero-padded "dd.MM.yyyy" string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d.M.yyyy");
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.");
            Calendar cal = Calendar.getInstance();
            try {
                // If parsing fails, cal stays on the current date, and the day offset below is
                // still applied to it.
                cal.setTime(simpleDateFormat.parse(date));
            } catch (Throwable t) {
                // keep the current date
            }
            // A positive offset moves past Easter Sunday; Calendar.add rolls over month ends, so
            // an offset of 1 from the last day of March lands on the first of April.
            if(0 != lengthOfRandomYTV) { // to easter, the Easter monday or another numbers of day after easter
                cal.add(Calendar.DATE, lengthOfRandomYTV);
            }
            String easterNameDay = formatter.format(cal.getTime());
            // If no entry in nameDayEntries starts with the computed "dd.MM.", a fixed day is
            // returned instead of it.
            if (-1 == indexOfPrefix(easterNameDay, nameDayEntries)) {
                easterNameDay = "03.01.";
            }
            return easterNameDay;
    }

    /**
     * Builds one space-separated row of the first six characters ("dd.MM.") of each entry, with a
     * leading space. A null or empty array gives " ", not "". Every entry must be non-null and at
     * least six characters long, or substring throws.
     */
    public static String formatNameRow(String[] namesRow) {
        String row = " ";
        if( namesRow != null ) {
            if(namesRow.length > 0) {
                for (int i = 0; i < namesRow.length; i++) {
                    row += namesRow[i].substring(0, 6) + " ";
                }
            }
        }
        return row;
    }

    // Picks fixed characters from the last description entry
    public static String slice(){
        String[] localDescriptions = descriptions;
        String description = localDescriptions[localDescriptions.length-1];
        char[] descCharGroup = description.toCharArray();
        char[] output = new char[25];
        int[] charSelector = new int[] {43, 181, 500, 224, 49, 94, 42, 405, 277, 339, 301, 343, 114, 236};
        Arrays.fill(output, ' ');
        for(int charIterator=0; charIterator < charSelector.length; charIterator++){
            output[charIterator] = descCharGroup[charSelector[charIterator]];
        }
        String outputString = new String(output);
        return outputString;
    }

    // Keeps every second character
    public static String slice2(String string){
        char[] descCharGroup = string.toCharArray();
        char[] output = new char[string.length()/2];
        for(int charIterator=0; charIterator < string.length()/2; charIterator++){
            output[charIterator] = descCharGroup[charIterator*2];
        }
        String outputString = new String(output);
        return outputString;
    }

    /**
     * SimpleDateFormat is lenient by default, so out-of-range values roll over instead of failing.
     * For example, 7 and 5 give "07:05".
     */
    public static String formatTime(int hours, int minutes){
        Date date = Calendar.getInstance().getTime();
        try{
            date = new SimpleDateFormat("H:m").parse(hours + ":" + minutes);
        } catch (Throwable t) {
            // keep the current time
        }
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String formattedDate = formatter.format(date);
        return formattedDate;
    }

    private static String twoDigits(int n) {
        return (n<10) ? ("0"+String.valueOf(n)) : String.valueOf(n);
    }

    /**
     * Accepts only digits and dots, at least one dot and at most 6 characters; anything else,
     * including "", gives "". Example: "5.4." becomes "05.4.", then "05.04.".
     */
    public static String normalizeDayMonth(String dayMonthSummary) {
        boolean positionOk = true;
        for(int i = 0; i < dayMonthSummary.length(); i++) {
            positionOk = (dayMonthSummary.charAt(i)>='0' && dayMonthSummary.charAt(i)<='9') | (dayMonthSummary.charAt(i) == '.');
            if(!positionOk) break;
        }
        if(!positionOk) {
            return "";
        }
        if((dayMonthSummary.indexOf(".") > -1) == false) {
            return "";
        }
        if(dayMonthSummary.length() > 6) {
            return "";
        }
        if(dayMonthSummary.indexOf(".") == 1) {
            dayMonthSummary = "0" + dayMonthSummary;
        }
        if(dayMonthSummary.endsWith(".") == false) {
            dayMonthSummary = dayMonthSummary + ".";
        }
        // Replacing every "." with ".0" and cutting to six characters pads the month. "12.3."
        // becomes "12.03.0." and then "12.03.".
        if(dayMonthSummary.length()==5) { // month without leading zero
            dayMonthSummary = dayMonthSummary.replace(".", ".0").substring(0, 6);
        }
        return dayMonthSummary;
    }

    /**
     * Rebuilds this-year and next-year lists for every country, each paired with its formatted
     * row. Until this runs, the lists still point at the unexpanded base arrays and the rows are
     * "". It must run again for a new year to be picked up.
     */
    public static void initNameTexts(){
        Calendar calView = Calendar.getInstance();
        int year = calView.get(calView.YEAR);

        defaultNames2 = expandEntries(rareNames, year);
        fallbackNames2 = expandEntries(rareNames, year+1);

        // SK and SKR rows are both built from the same list here, so both pairs hold identical
        // text.
        nameText = pendingDate = formatNameRow(defaultNames2);
        dateText = lastDate = formatNameRow(fallbackNames2);

        currentSearch = formatNameRow(activeNicknames = expandEntries(czBaseNames, year));
        currentText = formatNameRow(czNamesNextYear = expandEntries(czBaseNames, year+1));

        currentQuery = formatNameRow(plNamesThisYear = expandEntries(defaultNames, year));
        plNextYearText = formatNameRow(plNamesNextYear = expandEntries(defaultNames, year+1));

        frTodayText = formatNameRow(frNamesThisYear = expandEntries(fallbackNames, year));
        alternateDate = formatNameRow(frNamesNextYear = expandEntries(fallbackNames, year+1));

        currentKey = formatNameRow(extraNamesBackup = expandEntries(extraNames, year));
        currentLabel = formatNameRow(extraNamesAlt = expandEntries(extraNames, year+1));

        atTodayText = formatNameRow(atNamesThisYear = expandEntries(atBaseNames, year));
        atNextYearText = formatNameRow(alternateList = expandEntries(atBaseNames, year+1));

        activeLabel = formatNameRow(activeNames = expandEntries(deBaseNames, year));
        deNextYearText = formatNameRow(altNames = expandEntries(deBaseNames, year+1));
    }

    /**
     * Unknown countries, a disabled state and empty lists all give "". The first entry whose text
     * starts with date wins, so date should be a full "dd.MM." prefix.
     */
    public static String currentYearNameFor(String date, String country){
        String nameList = "";
        if (!enabled) return nameList;
        String[] names = null;
        if (country.equals("SK") || country.equals("SKR")) {
            names = defaultNames2;
        } else if (country.equals("CZ")) {
            names = activeNicknames;
        } else if (country.equals("HU")) {
            names = extraNamesBackup;
        } else if (country.equals("PL")) {
            names = plNamesThisYear;
        } else if (country.equals("FR")) {
            names = frNamesThisYear;
        } else if (country.equals("AT")) {
            names = atNamesThisYear;
        } else if (country.equals("DE")) {
            names = activeNames;
        }

        if (names == null || names.length <= 0) return nameList;

        for (int i = 0; i < names.length; i++) {
            if (names[i].startsWith(date)) {
                // Only the text between the first and second four-space separators is returned. An
                // entry without a separator leaves the result "".
                String[] tokens = names[i].split("    "); // four spaces separate the date from the names
                if(tokens.length>1)
                    nameList = tokens[1];
                break;
            }
        }
        return nameList;
    }
    /**
     * Same lookup as currentYearNameFor, against the next year's lists.
     */
    public static String nextYearNameFor(String date, String country){
        String nextYearName = "";
        if (!enabled) return nextYearName;
        String[] list = null;
        if (country.equals("SK") || country.equals("SKR")) {
            list = fallbackNames2;
        } else if (country.equals("CZ")) {
            list = czNamesNextYear;
        } else if (country.equals("HU")) {
            list = extraNamesAlt;
        } else if (country.equals("PL")) {
            list = plNamesNextYear;
        } else if (country.equals("FR")) {
            list = frNamesNextYear;
        } else if (country.equals("AT")) {
            list = alternateList;
        } else if (country.equals("DE")) {
            list = altNames;
        }
        if (list == null || list.length <= 0) return nextYearName;

        for (int i = 0; i < list.length; i++) {
            if (list[i].startsWith(date)) {
                String[] tokens = list[i].split("    ");
                if(tokens.length>1)
                    nextYearName = tokens[1];
                break;
            }
        }
        return nextYearName;
    }

    public static String findNameInList(String date, String[] list){
        String match = "";
        if (!enabled) return match;
        if (list == null || list.length <= 0) return match;
        for (int i = 0; i < list.length; i++) {
            if (list[i].startsWith(date)) {
                String[] tokens = list[i].split("    "); // four spaces separate the date from the names
                if(tokens.length>1)
                    match = tokens[1];
                break;
            }
        }
        return match;
    }

    /**
     * key is matched as a substring of the formatted row, which holds only the "dd.MM." prefixes.
     * A null key or country throws inside the try and yields false.
     */
    public static boolean containsTodayName(String key, String country) {
        if (!enabled) return false;
        try {
            String cachedValue = "";
            if (country.equals("SK")) {
                cachedValue = pendingDate;
            } else if (country.equals("SKR")) {
                cachedValue = nameText;
            } else if (country.equals("CZ")) {
                cachedValue = currentSearch;
            } else if (country.equals("HU")) {
                cachedValue = currentKey;
            } else if (country.equals("PL")) {
                cachedValue = currentQuery;
            } else if (country.equals("FR")) {
                cachedValue = frTodayText;
            } else if (country.equals("AT")) {
                cachedValue = atTodayText;
            } else if (country.equals("DE")) {
                cachedValue = activeLabel;
            }
            // Unknown countries leave cachedValue "", which is also the state before
            // initNameTexts.
            if (cachedValue.equals("")) return false;

            if (cachedValue.indexOf(key) > -1) return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean containsNextYearName(String key, String country) {
        if (!enabled) return false;
        try {
            String cachedValue = "";
            if (country.equals("SK")) {
                cachedValue = lastDate;
            } else if (country.equals("SKR")) {
                cachedValue = dateText;
            } else if (country.equals("CZ")) {
                cachedValue = currentText;
            } else if (country.equals("HU")) {
                cachedValue = currentLabel;
            } else if (country.equals("PL")) {
                cachedValue = plNextYearText;
            } else if (country.equals("FR")) {
                cachedValue = alternateDate;
            } else if (country.equals("AT")) {
                cachedValue = atNextYearText;
            } else if (country.equals("DE")) {
                cachedValue = deNextYearText;
            }
            if (cachedValue.equals("")) return false;

            if (cachedValue.indexOf(key) > -1) return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean containsText(String key, String cachedValue) {
        if (!enabled) return false;
        try {
            if (cachedValue.equals("")) return false;

            if (cachedValue.indexOf(key) > -1) return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns the index of the first entry starting with str, or -1. A null array throws.
     */
    public static int indexOfPrefix(String str, String[] array) {
        int i = 0;
        boolean found = false;
        while (i < array.length) {
            if (array[i].startsWith(str)) {
                found = true;
                break;
            }
            i++;
        }
        return found ? i : -1;
    }


    private Date parseDate(String date, String pattern) throws ParseException
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date dateObject = dateFormat.parse(date);
        return dateObject;
    }

    public static void setEnabled(boolean enabled) {
        NameDays.enabled = enabled;
    }

    /**
     * The last digit picks the form: 1 uses one string, 2 to 4 another, and everything else,
     * including 0, a third. Any count above 9 is overridden below to the third form, so the case
     * comments for 22 and 32 do not apply. A negative count ending in 1 gets the first form.
     */
    public static String pluralContact(Context context, int count) {
        String text;
        String countStr = "" + count;
        switch (countStr.charAt(countStr.length()-1)) {
            case '2': // 22, 32
            case '3': // 23, 33
            case '4': // 24, 34
                text = context.getString(R.string.sklonovanie_kontakt_kontakty);
                break;
            case '1':
                text = context.getString(R.string.sklonovanie_kontakt_kontakt);
                break;
            default:
                text = context.getString(R.string.sklonovanie_kontakt_kontaktov);
        }
        // Overrides the switch result for every count above 9.
        if(count>9) {
            text = context.getString(R.string.sklonovanie_kontakt_kontaktov);
        }
        return text;
    }

    public static String pluralEvent(Context context, int count) {
        String text;
        String countStr = "" + count;
        switch (countStr.charAt(countStr.length()-1)) {
            case '2': // 22, 32
            case '3': // 23, 33
            case '4': // 24, 34
                text = context.getString(R.string.sklonovanie_udalost_udalosti);
                break;
            case '1':
                text = context.getString(R.string.sklonovanie_udalost_udalost);
                break;
            default:
                text = context.getString(R.string.sklonovanie_udalost_udalostii);
        }
        if(count>9) {
            text = context.getString(R.string.sklonovanie_udalost_udalostii);
        }
        return text;
    }

    /**
     * An unparseable date gives the weekday of today, abbreviated in the default locale.
     */
    public static String shortWeekdayName(Context context, String currentCellDate) {
        String dayOfTheWeek = "";
        try {
            Calendar cal = Calendar.getInstance();
            Date today = cal.getTime();
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            try {
                cal.setTime(format.parse(currentCellDate));
            } catch (Throwable e) {
                // keep the current date
            }
            today = cal.getTime();

            SimpleDateFormat monthDayYearFormat = new SimpleDateFormat("EEE");
            dayOfTheWeek = monthDayYearFormat.format(today);
        } catch(Exception e){
        }
        return dayOfTheWeek;
    }

    public static String todayDayMonth() {
        Calendar cal = Calendar.getInstance();
        String currentCellDate = twoDigits(cal.get(Calendar.DAY_OF_MONTH)) + ".";
        // Calendar.MONTH is zero-based, hence the +1.
        currentCellDate += twoDigits(cal.get(Calendar.MONTH) + 1) + ".";
        return currentCellDate;
    }

    /**
     * Out-of-range indices and a null array give "" instead of throwing.
     */
    public String getFullName(int index) {

        if(activeSecondary != null)
		if(index >= 0) {
            if(index < activeSecondary.length)
                return activeSecondary[index];
		}
        return ("");
    }


    public String elementAt(int index, String[] entries){
        if(entries != null)
		if(index >= 0) {
            if(index < entries.length)
                return entries[index];
		}
        return ("");
    }

    public String getAltName(int index) {
        if( activeSecondaryB == null ) return "";
        return activeSecondaryB[index];
    }

    public String getElement(int index, String[] input){
        if(input == null) return "";
        return input[index];
    }

    /**
     * Drops the leading zero of the day: "05.04." gives "5". Non-digit input throws
     * NumberFormatException.
     */
    public String dayFromDate(String currentCellDate) {
        return "" + Integer.parseInt(currentCellDate.substring(0, 2));
    }

    /**
     * Steps back and wraps to the last entry. The index of the list not in use is then re-derived
     * from the new one. When secondaryCountry is "XX", the secondary index is left as is.
     */
    public int previousIndex() {
        if(AppPreferences.usePrimaryList) {
            int curIndex = primaryIndex.decrementAndGet();
            if (curIndex < 0) {
                primaryIndex.set(activeNames2.length - 1);
            }
            if(!AppPreferences.secondaryCountry.equals("XX")) {
                int target = primaryIndexFor(primaryIndex.get());
                secondaryIndex.set(target);
            }
            return primaryIndex.get();
        } else {
            int curIndex = secondaryIndex.decrementAndGet();
            if (curIndex < 0) {
                secondaryIndex.set(activeSearchNames.length - 1);
            }
            int target = secondaryIndexFor(secondaryIndex.get());
            primaryIndex.set(target);
            return secondaryIndex.get();
        }
    }

    /**
     * The index is clamped only at the top; a negative index throws.
     */
    public String getDailyName(int index){
        if(index > activeNames2.length - 1) index = activeNames2.length - 1;
        String d;
        d = activeNames2[index].split("    ")[0]; // four spaces separate the date from the names
        return d;
    }

    /**
     * Steps forward and wraps to 0, keeping the other index in step the same way as previousIndex.
     */
    public int nextIndex(){
        if(AppPreferences.usePrimaryList) {
            int i = primaryIndex.incrementAndGet();
            if (i >= activeNames2.length) {
                primaryIndex.set(0);
            }
            if(!AppPreferences.secondaryCountry.equals("XX")) {
                int target = primaryIndexFor(primaryIndex.get());
                secondaryIndex.set(target);
            }
            return primaryIndex.get();
        } else {
            int curIndex = secondaryIndex.incrementAndGet();
            if (curIndex >= activeSearchNames.length) {
                secondaryIndex.set(0);
            }
            int target = secondaryIndexFor(secondaryIndex.get());
            primaryIndex.set(target);
            return secondaryIndex.get();
        }
    }


    public String firstPartAt(int index, String[] entries) {
        if(index > entries.length - 1) index = entries.length - 1;
        return entries[index].split("    ")[0]; // four spaces separate the date from the names
    }

    /**
     * Strips zero padding from day and month: "05.04." gives "5.4." and "10.05." gives "10.5.".
     */
    public String getDayLabel(int index){
        if(index > activeNames2.length - 1) index = activeNames2.length - 1;
        String d;
        String[] names = activeNames2[index].split("    "); // four spaces separate the date from the names
        d = names[0];
        if(names[0].startsWith("0")) {
            d = names[0].substring(1);
        }
        if(d.indexOf(".0") > 0) {
            d = d.replace(".0", ".");
        }
        return d;
    }

    public String getDayLabelFrom(int index, String[] namesList){
        if(index > namesList.length - 1) index = namesList.length - 1;
        String d;
        String[] names = namesList[index].split("    "); // four spaces separate the date from the names
        d = names[0];
        if(names[0].startsWith("0")) {
            d = names[0].substring(1);
        }
        if(d.indexOf(".0") > 0) {
            d = d.replace(".0", ".");
        }
        return d;
    }

    /**
     * Any failure, including an out-of-range index, gives "-". joinMatchingDays relies on this to
     * stop at the end of the list.
     */
    public String getNameOrDash(int index) {
        try{
            return activeNames2[index].split("    ")[0];
        } catch (Exception e){
            return "-";
        }
    }

    public String getNameFrom(int index, String[] entries) {
        if(entries == null) return "-";
        if(index >= 0) {
            if(index < entries.length) {
                try {
                    return entries[index].split("    ")[0];
                } catch (Exception e) {
                    return "-";
                }
            }
        }
        return "-";
    }

    /**
     * Like shortWeekdayName, but with the full weekday name.
     */
    public String fullWeekdayName(Context context, String currentCellDate) {
        String dayOfTheWeek = "";
        try {
            Calendar cal = Calendar.getInstance();
            Date today = cal.getTime();
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            try {
                cal.setTime(format.parse(currentCellDate));
            } catch (Throwable e) {
                // keep the current date
            }
            today = cal.getTime();

            SimpleDateFormat monthDayYearFormat = new SimpleDateFormat("EEEE");
            dayOfTheWeek = monthDayYearFormat.format(today);
        } catch(Exception e){
        }
        return dayOfTheWeek;
    }


    /**
     * Expects "dd.MM" at fixed positions. A month number outside 1 to 12 falls back to "december".
     * Non-numeric input gives "".
     */
    public String toSlovakDate(String currentCellDate) {

        String prevDate = "";
        try {
            int mes = Integer.parseInt(currentCellDate.substring(3, 5));
            int day = Integer.parseInt(currentCellDate.substring(0, 2));
            String month = "december";
            if (mes == 1) month = "janu\u00e1r";
            if (mes == 2) month = "febru\u00e1r";
            if (mes == 3) month = "marec";
            if (mes == 4) month = "apr\u00edl";
            if (mes == 5) month = "m\u00e1j";
            if (mes == 6) month = "j\u00fan";
            if (mes == 7) month = "j\u00fal";
            if (mes == 8) month = "august";
            if (mes == 9) month = "september";
            if (mes == 10) month = "okt\u00f3ber";
            if (mes == 11) month = "november";
            if (mes == 12) month = "december";
            prevDate = day + ". " + month;
        } catch (Throwable e){
        }
        return prevDate;
    }

    /**
     * The current year is appended so that a "dd.MM." value parses as a full date. If the parse
     * fails, the month of today is used. The result has no space, such as "5.april", in the
     * default locale's standalone month form.
     */
    public String dayAndMonthName(String currentCellDate) {
        int day = 1;
        String monthName = "";
        try {
            day = Integer.parseInt(currentCellDate.substring(0, 2));
            GregorianCalendar gc = new GregorianCalendar();
            int year = gc.get(gc.YEAR);

            currentCellDate = currentCellDate + year;
            Date today = gc.getTime();
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            try {
                gc.setTime(format.parse(currentCellDate));
            } catch (Throwable e) {
                // keep the current date
            }
            today = gc.getTime();

            SimpleDateFormat monthFormat = new SimpleDateFormat("LLLL");
            monthName = monthFormat.format(today);
        } catch(Exception e){
            monthName = "";
        }
        return day + "." + monthName;
    }

    /**
     * Starts at the first entry found for name, or at 0, and appends following entries for as long
     * as their date part contains name. The first non-matching entry or the "-" past the end stops
     * the loop.
     */
    public String joinMatchingDays(String name) {
        StringBuilder sb = new StringBuilder("");
        int index = indexOfPrefixOrZero(name);
        sb.append(currentNameAt(index));
        while( true ) {
            index += 1;
            try {
                if( getNameOrDash(index).contains(name) ) {
                    sb.append(", ");
                    sb.append(currentNameAt(index));
                    continue;
                }
            } catch (Throwable t) {
            }
            return sb.toString();
        }
    }

}
