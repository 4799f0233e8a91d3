package sk.melverio.meninyamena;

import java.util.Calendar;

public class NameDayLookup {

    // Returns the state holiday of the given country for the given date.
    // The first six characters of the date are the day and month, characters 6-10 the year.
    //
    public static String lookupHoliday(String lang, String date) {

        // The date needs at least ten characters, or substring throws.
        String dayMonth=date.substring(0,6);
        String year=date.substring(6,10);

        // A year that is not a number falls back to the current year.
        String[] names=resolveHolidaysByYear(lang, year);

        String[] pieces;

        for (int i=0;i<names.length;i++) {
            // The first entry starting with the day and month wins; entries have the form date,
            // four spaces, name.
            if (names[i].startsWith(dayMonth)) {
                pieces = names[i].split("    ");
                if (pieces.length>1) {
                    return pieces[1];
                }
                return ""; // Date found, but no name
            }
        }

        return ""; // Date not found
    }

    // Returns the state-holiday list of the country for the given year.
    //
    public static String[] getHolidaysForCountry(String lang, int year) {

        // An unknown code gives one empty string, which matches no date, so lookups return "".
        String[] names = {""}; // Empty if the country code is not known

        // A null code throws NullPointerException in the switch.
        switch (lang) {
            case "AT": // Austria
                names=NameDays.expandEntries(NameDays.atHolidays, year);
                break;
            case "CZ": // Czech Republic
                names=NameDays.expandEntries(NameDays.czHolidays, year);
                break;
            case "DE": // Germany
                names=NameDays.expandEntries(NameDays.deHolidays, year);
                break;
            case "HU": // Madarsko
                names=NameDays.expandEntries(NameDays.huHolidays, year);
                break;
            case "PL": // Polsko
                names=NameDays.expandEntries(NameDays.plHolidays, year);
                break;
            case "FR": // Francuzsko
                names=NameDays.expandEntries(NameDays.frHolidays, year);
                break;
            case "SK": // Slovakia
            // "SKR" shares the list used for "SK".
            case "SKR":
                names=NameDays.expandEntries(NameDays.skHolidays, year);
                break;
        }

        return names;
    }

    public static String[] resolveHolidaysByYear(String lang, String year) {

        int yearInt=Calendar.getInstance().get(Calendar.YEAR);

        try {
            yearInt=Integer.parseInt(year);
        }
        catch (Throwable th) {
            // Keep the current year if the year is not a number
        }

        return getHolidaysForCountry(lang, yearInt);
    }

}
