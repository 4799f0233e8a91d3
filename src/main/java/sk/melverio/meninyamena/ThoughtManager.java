/*
 * Keeps a list of text entries in static fields, stored in the private file mysl.txt, and picks
 * which entry to show. On first construction, the zipped asset for the device locale is copied,
 * unzipped and filtered into mysl.txt; loadThoughts then reads it into thoughts, and
 * selectRandomThought chooses an index from stored preferences and a change interval. Each entry
 * is a prefix, a '#', then text: the prefix "XX" marks entries added, imported or edited in the
 * app and kept through merges, and "YY" marks a placeholder that saveThoughts never writes.
 * isUpdateAvailable, mergeUpdate and purgeOlderEntries compare or rebuild the file against the
 * bundled asset using the header line, the line containing "$%$", whose '#'-separated fields hold
 * locale, version and purge number.
 */
package sk.melverio.meninyamena;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;

import sk.melverio.meninyamenafree.R;

public class ThoughtManager {

    /**
     * Shared by all instances. Failures in prepareLocaleFile or mergeUpdate set it to false, and
     * nothing here sets it back. While it is false the constructor skips loading and
     * getCurrentText returns an empty string.
     */
    public static boolean enabled = true;
    /**
     * Elements keep their prefix and '#'. Newlines stored in the file as <CRLF> are restored here.
     */
    public static ArrayList<String> thoughts = new ArrayList<String>();
    /**
     * Parallel to thoughts by position; null means no marking is active. Removing entries shifts
     * positions, so resetMarks must follow any change in list size.
     */
    public static ArrayList<Boolean> marks = null;

    /**
     * Text after the first '#' of the selected entry, set only by selectRandomThought.
     */
    private static String currentText = "";
    private static int currentIndex = -1;

    /**
     * Overwritten by loadThoughts from the file and refreshed through readHeader before saving or
     * comparing versions. Fields split on '#': [1] locale, [2] version, [3] purge number.
     */
    private static String header = "$%$#XX#999999#00000";

    private Context context;

    /**
     * prepareLocaleFile can turn enabled off, so the flag is checked again before loading and
     * selecting.
     */
    public ThoughtManager(Context context) {
        this.context = context;
        if (ThoughtManager.enabled) {
            prepareLocaleFile(context);
            if (!ThoughtManager.enabled) {
                return;
            }
            selectRandomThought();
        }
    }

    public static void clearMarks() {
        ThoughtManager.marks = null;
    }
    /**
     * Builds one false per current entry. Call it again after entries are added or removed.
     */
    public static void resetMarks()
    {
        ThoughtManager.marks = new ArrayList<Boolean>();
        for (int i = 0; i < ThoughtManager.thoughts.size(); i++) {
            ThoughtManager.marks.add(false);
        }
    }

    public static boolean hasMarks()
    {
        return ThoughtManager.marks != null;
    }
    
    /**
     * Reloads the list, then starts from the stored index, where -1 means none stored and picks a
     * random one. The entry changes once the stored date plus the interval, less five minutes, has
     * passed. Example: interval "2" gives 7,200,000 ms, so with stored date T a call after T +
     * 6,900,000 moves on. The index is written back only when it changed or had to be corrected.
     */
    private void selectRandomThought() {
        loadThoughts();

        boolean changeThought = false;
        int index = Integer.parseInt(PreferencesFragment.thoughtIndex);
        if (index == -1) {
            // Math.random() is in [0,1), so the result is 0 to size-1.
            index = (int) (Math.random() * ThoughtManager.thoughts.size());
            changeThought = true;
        }

        ThoughtsPreferenceFragment.loadSettings(context);

        long thoughtIntervalLong = 24 * 60 * 60 * 1000;
        try {
            // The cast to long happens before the multiplications, so large hour counts do not
            // overflow int. An unparsable value leaves the 24-hour default, and zero also falls
            // back to it.
            thoughtIntervalLong = (long) Integer.parseInt(ThoughtsPreferenceFragment.thoughtIntervalValue) * 60 * 60 * 1000;
            if (thoughtIntervalLong == 0) {
                thoughtIntervalLong = 24 * 60 * 60 * 1000;
            }
        } catch (Throwable e) {
        }

        long thoughtDateLong = 0;
        try {
            thoughtDateLong = Long.parseLong(PreferencesFragment.thoughtDate);
        } catch (Throwable e) {
        }

        long currentDateLong = Calendar.getInstance().getTimeInMillis();

        // The five-minute allowance lets a check made slightly before the due time still change
        // the entry.
        if (currentDateLong > (thoughtDateLong + thoughtIntervalLong - 5*60*1000)) {
            // Mode "0" steps to the next entry in order; any other value picks at random.
            if (ThoughtsPreferenceFragment.thoughtChangeModeValue.equals("0")) {
                index++;
            } else {
                int nextIndex = (int) (Math.random() * ThoughtManager.thoughts.size());
                // A random pick equal to the current index is bumped by one. If that reaches size,
                // the range check below wraps it to 0.
                if (nextIndex == index) {
                    index = nextIndex + 1;
                } else {
                    index = nextIndex;
                }
            }
            changeThought = true;
        }

        // Catches a stored index beyond a list that has shrunk, as well as a step past the last
        // entry.
        if (index < 0 || index >= ThoughtManager.thoughts.size()) {
            index = 0;
            changeThought = true;
        }
        // When the entry has no '#', indexOf returns -1, so the whole string is used.
        ThoughtManager.currentText = ThoughtManager.thoughts.get(index).substring(ThoughtManager.thoughts.get(index).indexOf("#") + 1);
        ThoughtManager.currentIndex = index;

        //ulozime novy myslienkovy index
        if (changeThought) {
            PreferencesFragment.saveThoughtIndex(context, index);
        }
    }

    /**
     * Ignored when marking is inactive or the index is out of range.
     */
    public static void toggleMark(int index) {
        if (ThoughtManager.marks == null || index < 0 || index >= ThoughtManager.marks.size()) {
            return;
        }
        ThoughtManager.marks.set(index, !ThoughtManager.marks.get(index));
    }

    public static String getCurrentText() {
        if (!ThoughtManager.enabled) {
            return "";
        } else {
            return ThoughtManager.currentText;
        }
    }

    /**
     * Returns 0 when the list holds only the YY placeholder at the start, otherwise the size.
     * Example: five real entries give 5.
     */
    public static int getFirstEntryIndex() {
        int size = ThoughtManager.thoughts.size();
        return ThoughtManager.thoughts.get(0).startsWith("YY")? 0 : size;
    }

    /**
     * Walks backwards so removing an entry does not shift positions still to be checked. The
     * bounds check skips marks past the list end. The file is not rewritten here; saveThoughts
     * must follow for the removal to persist.
     */
    public static void removeMarked(Context context) {
        if (ThoughtManager.marks == null) {
            return;
        }
        for (int i=ThoughtManager.marks.size() -1; i>=0; i--) {
            if (i >= 0 && i < ThoughtManager.thoughts.size()) {
                if (ThoughtManager.marks.get(i)) {
                    ThoughtManager.thoughts.remove(i);
                }
            }
        }
        ThoughtManager.resetMarks();
    }

    /**
     * Runs only when mysl.txt does not exist yet. The upper-cased locale string is matched by
     * substring: for example "cs_CZ" becomes "CS_CZ" and selects Czech. Anything unmatched falls
     * to the English asset.
     */
    private void prepareLocaleFile(Context context) {
        //Ak neexistuje subor mysl.txt, urobime ho z assets
        File f = new File(context.getFilesDir().toString() + "/" + "mysl.txt");
        if (f.exists()) {
            return;
        }

        String assetName = "";
        String assetArchive = "";

        String locale = context.getResources().getConfiguration().locale.toString().toUpperCase();

        if (locale.contains("SK")) {
            assetName = "skmysl.txt";
            assetArchive = "skmysl.zip";
        } else if (locale.contains("CZ") || locale.contains("CS")) {
            assetName = "czmysl.txt";
            assetArchive = "czmysl.zip";
        } else if (locale.contains("DE")) {
            assetName = "demysl.txt";
            assetArchive = "demysl.zip";
        } else {
            assetName = "enmysl.txt";
            assetArchive = "enmysl.zip";
        }

        if (assetName.equals("")) {
            ThoughtManager.enabled = false;
            return;
        }

        FileUtils u = new FileUtils();

        // Order matters: the zip is copied into the files directory, unzipped there, and only then
        // is the text file checked for.
        u.copyFromAssets(context, assetArchive, assetArchive);
        if (!u.fileExistsInFiles(context, assetArchive)) {
            ThoughtManager.enabled = false;
            return;
        }

        BackupArchive b = new BackupArchive(context);
        b.unzip(context.getFilesDir().toString() + "/", assetArchive);

        if (!u.fileExistsInFiles(context, assetName)) {
            ThoughtManager.enabled = false;
            return;
        }


        try {
            InputStream inputStream = context.openFileInput(assetName);

            if (inputStream != null) {
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(isr);
                String line = "";
                String header = "";
                String result = "";
                // Keeps every non-header line and only the first header line; later header lines
                // are dropped.
                while ((line = reader.readLine()) != null) {
                    if (!line.contains("$%$")) {
                        result += line + "\n";
                    } else {
                        //hlavicka
                        if (header.equals("")) {
                            result += line + "\n";
                            header = line;
                        }
                    }
                }
                inputStream.close();
                try {
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("mysl.txt", Context.MODE_PRIVATE));
                    outputStreamWriter.write(result);
                    outputStreamWriter.close();
                } catch (Throwable e) {
                    ThoughtManager.enabled = false;
                    return;
                }
                // The extracted text and the zip copy are removed only after mysl.txt has been
                // written.
                u.deleteFile(context, assetName);
                u.deleteFile(context, assetArchive);
            } else {
                ThoughtManager.enabled = false;
                return;
            }
        } catch (FileNotFoundException e) {
            ThoughtManager.enabled = false;
            return;
        } catch (Throwable e) {
            ThoughtManager.enabled = false;
            return;
        }

    }

    /**
     * Rebuilds mysl.txt from the asset's header, followed by every current non-YY entry from
     * memory, followed by asset entries whose number is greater than field [3] of the current
     * header. Example: purge number 00242 keeps an asset line numbered 00243 and drops 00242.
     * Returns how many asset entries were added, or -1 on any failure. The locale comes from
     * header field [1], and an unrecognised one returns -1 instead of defaulting to English.
     */
    public int purgeOlderEntries() {
        header = readHeader();
        String[] headerArr = header.split("#");
        if (headerArr.length < 4) {
            return -1;
        }
        String locale = headerArr[1];
        int purgeIndex = Integer.parseInt(headerArr[3]);

        String assetName = "";
        String assetArchive = "";

        if (locale.contains("SK")) {
            assetName = "skmysl.txt";
            assetArchive = "skmysl.zip";
        } else if (locale.contains("CZ") || locale.contains("CS")) {
            assetName = "czmysl.txt";
            assetArchive = "czmysl.zip";
        } else if (locale.contains("DE")) {
            assetName = "demysl.txt";
            assetArchive = "demysl.zip";
        } else if (locale.contains("EN")) {
            assetName = "enmysl.txt";
            assetArchive = "enmysl.zip";
        }

        if (assetName.equals("")) {
            return -1;
        }

        FileUtils u = new FileUtils();

        u.copyFromAssets(context, assetArchive, assetArchive);
        if (!u.fileExistsInFiles(context, assetArchive)) {
            return -1;
        }

        BackupArchive b = new BackupArchive(context);
        b.unzip(context.getFilesDir().toString() + "/", assetArchive);

        if (!u.fileExistsInFiles(context, assetName)) {
            return -1;
        }

        int entries = 0;

        try {
            InputStream inputStream = context.openFileInput(assetName);
            if (inputStream != null) {
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(isr);
                String line = "";
                String result = "";
                String headerPart = "";
                while ((line = reader.readLine()) != null) {
                    if (!line.contains("$%$")) {
                        //nepurge polozky
                        int index = parseEntryNumber(line);
                        // parseEntryNumber throws on a short or non-numeric line; the catch below
                        // then turns the whole purge into -1.
                        if (index > purgeIndex) {
                            result += line + "\n";
                            entries++;
                        }
                    } else {
                        //hlavicka
                        if (headerPart.equals("")) {
                            // Assigning rather than appending discards any asset lines that came
                            // before the header. The in-memory entries are written right after the
                            // header.
                            result = line + "\n";
                            headerPart = line;
                            for (int i = 0; i < ThoughtManager.thoughts.size(); i++) {
                                if (ThoughtManager.thoughts.get(i).startsWith("YY")) {
                                    continue;
                                }
                                result += ThoughtManager.thoughts.get(i).replaceAll("\n", "<CRLF>") + "\n";
                            }
                        }
                    }
                }
                inputStream.close();
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("mysl.txt", Context.MODE_PRIVATE));
                outputStreamWriter.write(result);
                outputStreamWriter.close();
            } else {
                return -1;
            }
            // Reloads so the static list matches the rewritten file before the temporary files are
            // deleted.
            this.loadThoughts();

            u.deleteFile(context, assetName);
            u.deleteFile(context, assetArchive);
        } catch (FileNotFoundException e) {
            return -1;
        } catch (Throwable e) {
            return -1;
        }

        return entries;
    }

    /**
     * Replaces the bundled entries with those of the asset for the given locale while keeping
     * every XX entry. Only "CZ" selects Czech here, and unmatched locales use English. thoughts is
     * not reloaded afterwards, so loadThoughts is needed to see the merged list.
     */
    public void mergeUpdate(Context context, String locale) {
        File f = new File(context.getFilesDir().toString() + "/" + "mysl.txt");

        String assetName = "";
        String assetArchive = "";

        if (locale.contains("SK")) {
            assetName = "skmysl.txt";
            assetArchive = "skmysl.zip";
        } else if (locale.contains("CZ")) {
            assetName = "czmysl.txt";
            assetArchive = "czmysl.zip";
        } else if (locale.contains("DE")) {
            assetName = "demysl.txt";
            assetArchive = "demysl.zip";
        } else {
            assetName = "enmysl.txt";
            assetArchive = "enmysl.zip";
        }

        if (assetName.equals("")) {
            return;
        }

        FileUtils u = new FileUtils();

        u.copyFromAssets(context, assetArchive, assetArchive);

        if (!u.fileExistsInFiles(context, assetArchive)) {
            ThoughtManager.enabled = false;
            return;
        }

        BackupArchive b = new BackupArchive(context);
        b.unzip(context.getFilesDir().toString() + "/", assetArchive);

        if (!u.fileExistsInFiles(context, assetName)) {
            ThoughtManager.enabled = false;
            return;
        }

        // Space-separated numbers of edited bundled entries. Example: "XX00015#text" has '#' at
        // position 7 and contributes "00015", giving " 00015 ". Entries made by addThought or
        // importThoughts ("XX#...") are not included.
        String oldIds = " ";
        for (int i = 0; i < ThoughtManager.thoughts.size(); i++) {
            String idStr = ThoughtManager.thoughts.get(i);
            if (idStr.startsWith("XX") && idStr.indexOf("#") == 7) {
                oldIds += idStr.substring(2, 7) + " ";
            }
        }

        String result = "";

        try {
            InputStream inputStream = context.openFileInput(assetName);
            if (inputStream != null) {
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(isr);
                String line = "";
                String header = "";
                while ((line = reader.readLine()) != null) {
                    // Only the first header line is kept, and assigning it discards any asset
                    // lines read before it.
                    if (line.contains("$%$") && header.equals("")) {
                        result = line + "\n";
                        header = line;
                    }
                    // The header test comes first, so header lines never reach substring. Asset
                    // lines whose number is in oldIds are dropped, so the edited copy replaces its
                    // bundled original.
                    if (!line.contains("$%$") && oldIds.indexOf(line.substring(2, 7)) == -1) {
                        result += line + "\n";
                    }
                }
                inputStream.close();
                // All XX entries go last, in their current order, with newlines encoded so each
                // stays on one line.
                for (int i = 0; i < ThoughtManager.thoughts.size(); i++) {
                    String idStr = ThoughtManager.thoughts.get(i);
                    if (idStr.startsWith("XX")) {
                        result += ThoughtManager.thoughts.get(i).replaceAll("\n", "<CRLF>") + "\n";
                    }
                }
            } else {
                ThoughtManager.enabled = false;
                return;
            }
            try {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("mysl.txt", Context.MODE_PRIVATE));
                outputStreamWriter.write(result);
                outputStreamWriter.close();
            } catch (Throwable e) {
                ThoughtManager.enabled = false;
                return;
            }
            u.deleteFile(context, assetName);
            u.deleteFile(context, assetArchive);
        } catch (FileNotFoundException e) {
            ThoughtManager.enabled = false;
            return;
        } catch (Throwable e) {
            ThoughtManager.enabled = false;
            return;
        }

    }

    /**
     * Returns true only when the asset's version, field [2] of its first header line, is strictly
     * greater than the current file's. Example: current 408000 against asset 408001 gives true,
     * and equal versions give false. Any missing file or unparsable field gives false. The
     * temporary files are deleted before comparing.
     */
    public boolean isUpdateAvailable() {
        header = readHeader();
        String[] headerArr = header.split("#");
        if (headerArr.length < 4) {
            return false;
        }
        String locale = headerArr[1];

        String assetName = "";
        String assetArchive = "";

        if (locale.contains("SK")) {
            assetName = "skmysl.txt";
            assetArchive = "skmysl.zip";
        } else if (locale.contains("CZ") || locale.contains("CS")) {
            assetName = "czmysl.txt";
            assetArchive = "czmysl.zip";
        } else if (locale.contains("DE")) {
            assetName = "demysl.txt";
            assetArchive = "demysl.zip";
        } else if (locale.contains("EN")) {
            assetName = "enmysl.txt";
            assetArchive = "enmysl.zip";
        }

        if (assetName.equals("")) {
            return false;
        }

        FileUtils u = new FileUtils();

        u.copyFromAssets(context, assetArchive, assetArchive);
        if (!u.fileExistsInFiles(context, assetArchive)) {
            return false;
        }

        BackupArchive b = new BackupArchive(context);
        b.unzip(context.getFilesDir().toString() + "/", assetArchive);

        if (!u.fileExistsInFiles(context, assetName)) {
            return false;
        }

        String newHeader = "";

        try {
            InputStream inputStream = context.openFileInput(assetName);
            if (inputStream != null) {
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(isr);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    if (line.contains("$%$") && newHeader.equals("")) {
                        newHeader = line;
                    }
                }
                inputStream.close();
                u.deleteFile(context, assetName);
                u.deleteFile(context, assetArchive);
            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            return false;
        } catch (Throwable e) {
            return false;
        }


        //porovnat verzie
        headerArr = newHeader.split("#");
        try {
            int version = Integer.parseInt(headerArr[2]);
            int currentVersion = Integer.parseInt(header.split("#")[2]);
            if (version <= currentVersion) {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }

        return true;
    }


    /**
     * Clears and refills the shared list from mysl.txt, skipping empty lines. Header lines set the
     * static header, so the last one read wins. Any read error leaves the list empty, and the
     * placeholder is then added, so index 0 is always valid.
     */
    public void loadThoughts() {
        ThoughtManager.thoughts.clear();
        try {
            InputStream inputStream = context.openFileInput("mysl.txt");
            if (inputStream != null) {
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(isr);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    if (line.contains("$%$")) {
                        ThoughtManager.header = line.trim();
                    }
                    if (!line.equals("") && !line.contains("$%$")) {
                        ThoughtManager.thoughts.add(line.replaceAll("<CRLF>", "\n"));
                    }
                }
                inputStream.close();
            }
        } catch (Throwable e) {
            ThoughtManager.thoughts.clear();
        }

        if (ThoughtManager.thoughts.isEmpty()) {
            ThoughtManager.thoughts.add("YY#" + context.getString(R.string.myslienky_myslienka_zoznamjeprazdny));
        }
        //aktualizacia headra
        if (ThoughtManager.header.equals("$%$999999#99999")) {
            ThoughtManager.header = readHeader();
            saveThoughts();
        }
    }

    /**
     * Copies the chosen file to myslimp.txt, decodes it with the given encoding, and adds each
     * non-empty line of at most 200 characters as an XX entry. Longer lines are skipped.
     * Exceptions are swallowed, and the count of lines added so far is returned.
     */
    public int importThoughts(String filename, String encoding) {
        int result = 0;
        try {
            FileUtils u = new FileUtils();
            u.copyFileChecked(context, filename, context.getFilesDir().toString() + "/" + "myslimp.txt");
            InputStream inputStream = context.openFileInput("myslimp.txt");
            if (inputStream != null) {
                InputStreamReader isr = new InputStreamReader(inputStream, encoding);
                BufferedReader reader = new BufferedReader(isr);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    if (!line.equals("") && line.length() <= 200) {
                        ThoughtManager.thoughts.add("XX#" + line);
                        result++;
                    }
                }
                inputStream.close();
                saveThoughts();
                u.deleteFile(context, "myslimp.txt");
            }
        } catch (Throwable e) {
        }

        return result;

    }

    /**
     * Index i advances only when nothing was removed, because removal shifts the next entry into
     * slot i. Reloading afterwards restores the placeholder if no XX entries were left.
     */
    public void keepImported() {
        int i=0;
        while (i < ThoughtManager.thoughts.size()) {
            if (!ThoughtManager.thoughts.get(i).startsWith("XX")) {
                ThoughtManager.thoughts.remove(i);
            } else {
                i++;
            }
        }
        saveThoughts();
        loadThoughts();
    }

    /**
     * Same removal walk as keepImported, but drops the XX entries instead.
     */
    public void removeImported() {
        int i=0;
        while (i < ThoughtManager.thoughts.size()) {
            if (ThoughtManager.thoughts.get(i).startsWith("XX")) {
                ThoughtManager.thoughts.remove(i);
            } else {
                i++;
            }
        }
        saveThoughts();
        loadThoughts();
    }

    /**
     * Example: editing the placeholder "YY#..." gives id "YY", which is two characters, so the
     * result is "XX#" plus the new text. The change is saved immediately.
     */
    public void editThought(String text, int index) {
        if (index < 0 || index >= ThoughtManager.thoughts.size()) {
            return;
        }
        String idStr = ThoughtManager.thoughts.get(index);
        String[] arr = idStr.split("#");
        String id = arr.length > 0 ? arr[0] : "";
        // The number after the two-character prefix is kept, so mergeUpdate still matches the
        // edited copy to its bundled original and drops the original. Ids two characters or
        // shorter become the bare id XX.
        if (id.length() > 2) {
            id = "XX" + id.substring(2);
        } else {
            id = "XX";
        }
        ThoughtManager.thoughts.set(index, id + "#" + text);
        saveThoughts();
    }

    /**
     * A size of 2 after adding can mean the list held only the YY placeholder. Reloading drops it,
     * since saveThoughts never writes YY entries.
     */
    public void addThought(String text) {
        ThoughtManager.thoughts.add("XX#" + text);
        saveThoughts();
        if (ThoughtManager.thoughts.size() == 2) {
             this.loadThoughts();
        }
    }

    /**
     * Returns the first header line, trimmed, or an empty string if there is none or reading
     * fails. For one special stored value, the prefix of the following line picks a replacement
     * header. If no line follows, the resulting exception is caught and the result stays empty.
     */
    public String readHeader() {
        String result = "";
        try {
            InputStream inputStream = context.openFileInput("mysl.txt");
            if (inputStream != null) {
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(isr);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    if (!line.contains("$%$")) {
                        continue;
                    }
                    //hlavicka
                    String lineTrim = line.trim();
                    if (lineTrim.equals("$%$999999#99999")) {
                        line = reader.readLine();
                        if (line.startsWith("SK")) {
                            lineTrim = "$%$#SK#408000#00242";
                        } else if (line.startsWith("CZ")) {
                            lineTrim = "$%$#CZ#408000#00242";
                        } else if (line.startsWith("DE")) {
                            lineTrim = "$%$#DE#408000#00033";
                        } else if (line.startsWith("EN")) {
                            lineTrim = "$%$#EN#408000#00074";
                        } else {
                            lineTrim = "$%$#SK#408000#00242";
                        }
                    }
                    result = lineTrim;
                    break;
                }
                inputStream.close();
            }
        } catch (Throwable e) {
        }
        return result;

    }

    int parseEntryNumber(String entry)
    {
        // Characters 2 to 6 of the entry. Example: "SK00243#..." gives 243. Throws on shorter or
        // non-numeric input.
        return Integer.parseInt(entry.substring(2,7));
    }

    /**
     * Falls back to 0 when the stored index no longer fits the list, for example after deletions.
     */
    public int getCurrentIndex() {
        if (ThoughtManager.currentIndex < 0 || ThoughtManager.currentIndex >= ThoughtManager.thoughts.size()) {
            return 0;
        } else {
            return ThoughtManager.currentIndex;
        }
    }

    /**
     * Returns the text without its prefix, or an empty string when the index is out of range.
     */
    public String getThoughtAt(int index) {
        if (index < 0 || index >= ThoughtManager.thoughts.size()) {
            return "";
        }
        return ThoughtManager.thoughts.get(index).substring(ThoughtManager.thoughts.get(index).indexOf("#")+1);
    }

    /**
     * After removing the entry and saving, the current index is kept pointing at the same entry.
     * Example: current 4, delete 2, new current 3. Deleting the current entry keeps its index,
     * which now shows the next entry, or 0 if it was the last.
     */
    public void deleteThought(int index) {
        if (ThoughtManager.thoughts.isEmpty()) {
            return;
        }

        if (index < 0 || index >= ThoughtManager.thoughts.size()) {
            return;
        }

        //vymazanie mysli a nastavenie indexu
        ThoughtManager.thoughts.remove(index);
        this.saveThoughts();
        
        if (ThoughtManager.thoughts.isEmpty()) {
            ThoughtManager.thoughts.add("YY#" + context.getString(R.string.myslienky_myslienka_zoznamjeprazdny));
            index = 0;
        } else {
            int current = this.getCurrentIndex();
            if (index < current) {
                current--;
            }
            if (current < 0 || current >= ThoughtManager.thoughts.size()) {
                current = 0;
            }
            index = current;
        }

        // selectIndex stores the index and runs selection again, which can still move on if the
        // change interval has passed.
        this.selectIndex(index);
    }

    /**
     * The header is re-read from the file first, so the written header is the file's own (or its
     * substitution), not whatever is held in memory.
     */
    public void saveThoughts() {
        ThoughtManager.header = readHeader();

        //zapis do suboru
        try {
            StringBuffer buffer = new StringBuffer(ThoughtManager.header + "\n");
            for (int i = 0; i < ThoughtManager.thoughts.size(); i++) {
                // The YY placeholder is never saved, so an empty list produces a file with only
                // the header.
                if (ThoughtManager.thoughts.get(i).startsWith("YY")) {
                    continue;
                }
                buffer.append(ThoughtManager.thoughts.get(i).replaceAll("\n", "<CRLF>") + "\n");
            }
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("mysl.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(buffer.toString());
            outputStreamWriter.close();
        } catch (Throwable e) {
        }
    }

    /**
     * Stores the index first, since selectRandomThought starts from the stored preference value.
     */
    public void selectIndex(int index) {
        PreferencesFragment.saveThoughtIndex(context, index);
        this.selectRandomThought();
    }
    
}
