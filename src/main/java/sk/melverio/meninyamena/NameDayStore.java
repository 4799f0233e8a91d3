/*
 * Keeps a shared in-memory list of dated name entries, stores it as the lines of inedatumy.txt in
 * app storage, and answers lookups on it. A key is either a fixed date or a "P" code naming the
 * n-th weekday of a month, which toDateThisYear and toDateForYear turn into a "dd.MM." date for a
 * given year. The entries list and the parallel selection flags are static, so every instance and
 * caller shares them. load fills the list, add and addWithImage insert in date order, and save
 * writes it back. Selection indexes line up with entries only until the list changes.
 */
package sk.melverio.meninyamena;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import sk.melverio.meninyamenafree.R;

public class NameDayStore {
    // Each entry: "<date>    <name>[#:#<year>][#o#<image>]"
    public static ArrayList<String> entries = new ArrayList<String>();
    /**
     * One flag per entry at the same index; null means no selection is in progress.
     */
    public static ArrayList<Boolean> selection = null;
    /**
     * saveLines writes these lines out; with no elements it produces an empty file.
     */
    public static final String[] lines = {
    };

    /**
     * Looks for an entry that starts with "<day>    <name>" and accepts it only if that prefix is
     * the whole line or is followed directly by a "#:#" or "#o#" suffix. Example: for "05.03." and
     * "Jana", "05.03.    Jana#:#1990" matches but "05.03.    Janka" does not.
     */
    public static boolean hasEntry(String day, String name, String pic) {
        if (entries.size() == 0) {
            return false;
        }
        String fullKey = day + "    " + name;
        for (int i = 0; i < entries.size(); i++) {
            String line = entries.get(i);
            if (!line.startsWith(fullKey)) {
                continue;
            }
            if (line.contains("#:#")) {
                String beforeSuffix = line.substring(0, line.indexOf("#:#"));
                if (beforeSuffix.equals(fullKey)) {
                    return true;
                }
            }
            if (line.contains("#o#")) {
                String beforeImg = line.substring(0, line.indexOf("#o#"));
                if (beforeImg.equals(fullKey)) {
                    return true;
                }
            }
            if (line.equals(fullKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list is sized to entries at the time of the call, with every flag false.
     */
    public static void startSelection() {
        selection = new ArrayList<Boolean>();
        for (int i = 0; i < entries.size(); i++) {
            selection.add(false);
        }
    }

    public static boolean isSelecting() {
        return selection != null;
    }

    public static void clearSelection() {
        selection = null;
    }

    /**
     * A substring test for "#o#" plus the file name anywhere in an entry.
     */
    private static boolean isImageUsed(String imgFile) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).contains("#o#" + imgFile)) {
                return true;
            }
        }
        return false;
    }

    public static int count() {
        return entries.size();
    }

    /**
     * Does nothing when no selection is active or the index is outside the flag list.
     */
    public static void toggleSelected(int index) {
        if (selection == null || index < 0 || index >= selection.size()) {
            return;
        }
        selection.set(index, !selection.get(index));
    }

    /**
     * Returns the first field before the four-space gap, with a "P" code resolved to its "dd.MM."
     * date in the current year. If resolving throws, the raw code is returned.
     */
    public static String getKeyOrDate(String entry) {
        String[] parts = entry.split("    ");
        String out = "";
        try {
            out = parts[0];
            if (out.startsWith("P")) {
                out = toDateThisYear(out);
            }
        } catch (Throwable ignored) {
        }
        return out;
    }

    /**
     * Same as getKeyOrDate, but resolves "P" codes for the given year, as findMatches needs when
     * it searches another year.
     */
    public static String getKeyForYear(String entry, int year) {
        String[] parts = entry.split("    ");
        String out = "";
        try {
            out = parts[0];
            if (out.startsWith("P")) {
                out = toDateForYear(out, year);
            }
        } catch (Throwable ignored) {
        }
        return out;
    }

    /**
     * Cuts the entry at the first "#:#", or at the first "#o#" if there is none, then returns the
     * text after the four-space gap. Example: "05.03.    Jana#:#1990#o#j.jpg" becomes "05.03.
     * Jana" and then "Jana". An entry without the gap yields "".
     */
    public static String getPersonName(String entry) {
        if (entry.contains("#:#")) {
            entry = entry.split("#:#")[0];
        } else if (entry.contains("#o#")) {
            entry = entry.split("#o#")[0];
        }

        String[] parts = entry.split("    ");
        String out = "";
        try {
            out = parts[1];
        } catch (Throwable ignored) {
        }
        return out;
    }

    /**
     * Takes all the text after the first "#o#" and returns it only when FileUtils.imageExists
     * accepts it; otherwise returns "".
     */
    public static String getImageName(Context context, String entry) {
        if (entry.contains("#o#")) {
            String img = entry.substring(entry.indexOf("#o#") + 3);
            if (FileUtils.imageExists(context, img)) {
                return img;
            }
        }
        return "";
    }

    /**
     * Counts the entries whose date key for year begins with term, and writes their names, one per
     * line, into the shared ContactBirthdayHelper.resultText after resetting it. When an entry has
     * a valid year suffix, the resolved date plus that year, e.g. "05.03." + "1990" =
     * "05.03.1990", is passed to formatAgeForYear. The result is appended in parentheses with a
     * localized label.
     */
    public static int findMatches(Context context, String term, int year) {
        ContactBirthdayHelper.resultText = "";
        int found = 0;
        if (entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                if (getKeyForYear(entries.get(i), year).startsWith(term)) {
                    String datePart = getKeyForYear(entries.get(i), year);
                    String years = getYearSuffix(entries.get(i));
                    String name = getPersonName(entries.get(i));
                    if (!years.equals("")) {
                        String combined = datePart + years;
                        String age = ContactBirthdayHelper.formatAgeForYear(context, combined, year);
                        name = name + "  (" + age + " " + context.getString(R.string.kontakty_udalost_inedatumy_vyrocie) + ")";
                    }
                    // The first match replaces the text; each later match is added after a
                    // newline.
                    if (found > 0) {
                        ContactBirthdayHelper.resultText = ContactBirthdayHelper.resultText + "\n" + name;
                    } else {
                        ContactBirthdayHelper.resultText = name;
                    }
                    found++;
                }
            }
        }
        return found;
    }

    public static String toDateThisYear(String line) {
        Calendar cal = Calendar.getInstance();
        int curYear = cal.get(Calendar.YEAR);
        if (line.startsWith("P")) {
            return dayCodeToDate(line, curYear);
        }
        return line;
    }

    public static String toDateForYear(String line, int year) {
        if (line.startsWith("P")) {
            return dayCodeToDate(line, year);
        }
        return line;
    }

    // Code "P<month:2><weekday:2><occurrence>" resolved to "dd.MM." in the given year; occurrence above 4 means the last one.
    private static String dayCodeToDate(String line, int year) {
        // Characters 1-2 hold the month and 3-4 the weekday; e.g. "P05SU2" is month 05, Sunday,
        // occurrence 2.
        String weekday = line.substring(3, 5);
        int dowIndex = -1;
        switch (weekday) {
            case "MO":
                dowIndex = Calendar.MONDAY;
                break;
            case "TU":
                dowIndex = Calendar.TUESDAY;
                break;
            case "WE":
                dowIndex = Calendar.WEDNESDAY;
                break;
            case "TH":
                dowIndex = Calendar.THURSDAY;
                break;
            case "FR":
                dowIndex = Calendar.FRIDAY;
                break;
            case "SA":
                dowIndex = Calendar.SATURDAY;
                break;
            case "SU":
                dowIndex = Calendar.SUNDAY;
                break;
        }

        // The occurrence is everything after the weekday, so "P10FR5" gives 5, which becomes -1.
        // Calendar reads a DAY_OF_WEEK_IN_MONTH of -1 as the last such weekday in the month, here
        // the last Friday of October. A non-numeric tail throws here, outside the try below.
        int weekIndex = Integer.parseInt(line.substring(5));
        if (weekIndex > 4) {
            weekIndex = -1;
        }

        String out = "";
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            // Calendar months count from zero, so month "05" becomes 4.
            cal.set(Calendar.MONTH, Integer.parseInt(line.substring(1, 3)) - 1);
            cal.set(Calendar.DAY_OF_WEEK, dowIndex);
            cal.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekIndex);
            Date dt = cal.getTime();
            // Formats with the default locale and leaves out the year; any exception in this block
            // leaves "" as the result.
            out = new SimpleDateFormat("dd.MM.").format(dt);
        } catch (Throwable ignored) {
        }
        return out;
    }

    /**
     * Returns the four characters right after the first "#:#", but only if they parse as an
     * integer; otherwise returns "". Example: "...#:#1990#o#j.jpg" gives "1990", while "...#:#19"
     * throws in substring and gives "".
     */
    public static String getYearSuffix(String entry) {
        String yearPart = "";
        if (entry.contains("#:#")) {
            String[] parts = entry.split("#:#");
            try {
                yearPart = parts[1].substring(0, 4);
                Integer.parseInt(yearPart);
            } catch (Throwable ignored) {
                yearPart = "";
            }
        }
        return yearPart;
    }

    /**
     * Builds a readable phrase for a "P" code from three string-array resources: the occurrence
     * label, the weekday name, a localized linking word and the month name. Any other key gives
     * "". The occurrence digit indexes weeks counting from one, so an index out of range or a bad
     * number is caught and gives "".
     */
    public static String describeDate(Context context, String line) {
        if (!line.startsWith("P")) {
            return "";
        }
        String[] days = context.getResources().getStringArray(R.array.dni_v_tyzdni);
        String[] months = context.getResources().getStringArray(R.array.mesiace);
        String[] weeks = context.getResources().getStringArray(R.array.poradie_v_mesiaci);
        String out = "";
        try {
            String weekOrder = weeks[Integer.parseInt(line.substring(5)) - 1] + " ";
            String weekday = line.substring(3, 5);

            switch (weekday) {
                case "MO":
                    out = weekOrder + days[0];
                    break;
                case "TU":
                    out = weekOrder + days[1];
                    break;
                case "WE":
                    out = weekOrder + days[2];
                    break;
                case "TH":
                    out = weekOrder + days[3];
                    break;
                case "FR":
                    out = weekOrder + days[4];
                    break;
                case "SA":
                    out = weekOrder + days[5];
                    break;
                case "SU":
                    out = weekOrder + days[6];
                    break;
                // An unknown weekday code falls back to the first day name.
                default:
                    out = weekOrder + days[0];
                    break;
            }

            out = out + " " + context.getResources().getString(R.string.inedatumypridat_vmesiaci) + " " + months[Integer.parseInt(line.substring(1, 3)) - 1];
        } catch (Throwable ignored) {
            out = "";
        }

        return out;
    }

    /**
     * Unlike getKeyOrDate, this leaves "P" codes unresolved and returns the stored key as it is.
     */
    public static String getKey(String entry) {
        String[] parts = entry.split("    ");
        String out = "";
        try {
            out = parts[0];
        } catch (Throwable ignored) {
        }
        return out;
    }

    /**
     * Walks backwards so that removing an entry doesn't shift the indexes still to be visited.
     * Afterwards the flags are rebuilt, all cleared, for the shorter list, and the selection stays
     * active. Image files of removed entries stay on disk until deleteUnusedImages runs.
     */
    public static void removeSelected(Context context) {
        if (selection == null) {
            return;
        }
        for (int i = selection.size() - 1; i >= 0; i--) {
            // Skips flags that have no matching entry, which happens when the list shrank after
            // startSelection.
            if (i < 0 || i >= entries.size()) {
                continue;
            }
            if (selection.get(i)) {
                entries.remove(i);
            }
        }
        startSelection();
    }

    /**
     * Ignores an index out of range. With cleanupImage, the entry's image is deleted first, but
     * only if getImageName finds that it exists. The selection flags are not adjusted.
     */
    public static void removeAt(Context context, int index, boolean cleanupImage) {
        if (index < 0 || index >= entries.size()) {
            return;
        }
        if (cleanupImage) {
            String imageName = getImageName(context, entries.get(index));
            if (!imageName.equals("")) {
                FileUtils.deleteImage(context, imageName);
            }
        }
        entries.remove(index);
    }

    /**
     * Deletes every file in the img folder under app files that no entry refers to through "#o#".
     * While entries is empty, such as before load, every file counts as unused. Exceptions are
     * printed and swallowed.
     */
    public static void deleteUnusedImages(Context context) {
        try {
            File dir = new File(context.getFilesDir().toString() + File.separator + "img");
            if (!dir.isDirectory()) {
                return;
            }
            String[] files = dir.list();
            for (int i = 0; i < files.length; i++) {
                File file = new File(dir, files[i]);
                String name = file.getName();
                if (!isImageUsed(name)) {
                    FileUtils.deleteImage(context, name);
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the shared list with the non-empty lines of inedatumy.txt. On any failure,
     * including a missing file, the list ends empty rather than half-filled.
     */
    public void load(Context context) {
        entries.clear();
        try {
            InputStream inputStream = context.openFileInput("inedatumy.txt");
            if (inputStream == null) {
                return;
            }
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                if (!line.equals("")) {
                    entries.add(line);
                }
            }
            inputStream.close();
            return;
        } catch (Throwable ignored) {
        }
        entries.clear();
    }

    /**
     * Inserts "<date>    <name>", plus "#:#<year>" when year is non-empty, unless the bare "<date>
     * <name>" string is already present; an entry stored with a suffix doesn't count as present.
     * Returns the index of the exact built string, or -1 if that string is not in the list.
     */
    public int add(String date, String name, String year) {
        int index = 0;
        if (entries.indexOf(date + "    " + name) == -1) {
            boolean inserted = false;
            NameDays nd = new NameDays();
            if (entries.size() == 0) {
                if (year.equals("")) {
                    entries.add(date + "    " + name);
                } else {
                    entries.add(date + "    " + name + "#:#" + year);
                }
            } else {
                for (index = 0; index < entries.size(); index++) {
                    // Moves past each entry for which NameDays.isLaterDay holds, with the existing
                    // date first and the new date second, both resolved for the current year.
                    if (nd.isLaterDay(getKeyOrDate(entries.get(index)), toDateThisYear(date))) {
                        continue;
                    }
                    if (!inserted) {
                        if (year.equals("")) {
                            entries.add(index, date + "    " + name);
                        } else {
                            entries.add(index, date + "    " + name + "#:#" + year);
                        }
                        // Steps over the new element so the loop resumes at the entry it pushed
                        // back; inserted blocks a second insertion for the rest of the walk.
                        index++;
                        inserted = true;
                    }
                }

                // No earlier position was found, so the entry goes at the end.
                if (!inserted) {
                    if (year.equals("")) {
                        entries.add(date + "    " + name);
                    } else {
                        entries.add(date + "    " + name + "#:#" + year);
                    }
                }
            }
        }
        if (year.equals("")) {
            return entries.indexOf(date + "    " + name);
        } else {
            return entries.indexOf(date + "    " + name + "#:#" + year);
        }
    }

    /**
     * Same insertion as add, with the image appended as "#o#<image>" after any year suffix, e.g.
     * "05.03.    Jana#:#1990#o#j.jpg".
     */
    public int addWithImage(String date, String name, String year, String image) {
        int index = 0;
        if (entries.indexOf(date + "    " + name) == -1) {
            boolean inserted = false;
            NameDays nd = new NameDays();
            if (entries.size() == 0) {
                if (year.equals("")) {
                    if (image.equals("")) {
                        entries.add(date + "    " + name);
                    } else {
                        entries.add(date + "    " + name + "#o#" + image);
                    }
                } else {
                    if (image.equals("")) {
                        entries.add(date + "    " + name + "#:#" + year);
                    } else {
                        entries.add(date + "    " + name + "#:#" + year + "#o#" + image);
                    }
                }
            } else {
                for (index = 0; index < entries.size(); index++) {
                    if (nd.isLaterDay(getKeyOrDate(entries.get(index)), toDateThisYear(date))) {
                        continue;
                    }
                    if (!inserted) {
                        if (year.equals("")) {
                            if (image.equals("")) {
                                entries.add(index, date + "    " + name);
                            } else {
                                entries.add(index, date + "    " + name + "#o#" + image);
                            }
                        } else {
                            if (image.equals("")) {
                                entries.add(index, date + "    " + name + "#:#" + year);
                            } else {
                                entries.add(index, date + "    " + name + "#:#" + year + "#o#" + image);
                            }
                        }
                        index++;
                        inserted = true;
                    }
                }

                if (!inserted) {
                    if (year.equals("")) {
                        if (image.equals("")) {
                            entries.add(date + "    " + name);
                        } else {
                            entries.add(date + "    " + name + "#o#" + image);
                        }
                    } else {
                        if (image.equals("")) {
                            entries.add(date + "    " + name + "#:#" + year);
                        } else {
                            entries.add(date + "    " + name + "#:#" + year + "#o#" + image);
                        }
                    }
                }
            }
        }
        // Rebuilds the lookup string in the stored order, year first and then image, so the index
        // found is that of the entry as inserted.
        String imageSuffix = image.equals("") ? "" : "#o#" + image;
        if (year.equals("")) {
            return entries.indexOf(date + "    " + name + imageSuffix);
        } else {
            return entries.indexOf(date + "    " + name + "#:#" + year + imageSuffix);
        }
    }

    /**
     * Replaces inedatumy.txt with the elements of lines, each followed by a newline; errors are
     * ignored.
     */
    public void saveLines(Context context) {
        try {
            String text = "";
            for (int i = 0; i < lines.length; i++) {
                text += lines[i] + "\n";
            }
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("inedatumy.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(text);
            outputStreamWriter.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Writes each entry on its own line to inedatumy.txt in private mode, replacing the old
     * content; load reads it back and skips blank lines. Errors are swallowed, so a failed write
     * is not reported.
     */
    public void save(Context context) {
        try {
            StringBuffer content = new StringBuffer("");
            for (int i = 0; i < entries.size(); i++) {
                content.append(entries.get(i) + "\n");
            }
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("inedatumy.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(content.toString());
            outputStreamWriter.close();
        } catch (Throwable ignored) {
        }
    }
}
