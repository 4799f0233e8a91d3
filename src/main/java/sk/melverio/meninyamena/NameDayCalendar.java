/*
 * Loads a name-day list for the current locale from a zipped asset and serves its entries by
 * index. loadEntries copies the archive into the app's files directory and unzips it. It then
 * reads each line as plain text or decrypts it with AESCrypt, and afterwards deletes both the
 * archive and the extracted file. Fields in an entry are separated by four spaces. For entries
 * starting with "P", buildEntriesForYear passes the first field and a year to
 * NameDayStore.toDateForYear, and filterEntries picks one day from the result. rewriteDataFile
 * reads the same asset for a chosen language and writes it back fully encrypted and zipped.
 */
package sk.melverio.meninyamena;

import android.content.Context;

import com.scottyab.aescrypt.AESCrypt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;

public class NameDayCalendar {

    /**
     * One decoded line per element, in file order; loadEntries empties and refills it.
     */
    private ArrayList<String> entries = new ArrayList<String>();
    private Context context;

    public NameDayCalendar(Context pContext) {
        this.context = pContext;
        loadEntries(pContext);
    }



    /**
     * Reads the month from characters 3 and 4 of the date string, so "xx.07.xxxx" gives "07", and
     * returns the index of the first entry for that month. "P" entries hold the month at
     * characters 1 and 2, others at 3 and 4. Returns 0 when nothing matches or an entry is too
     * short, which looks the same as a match on the first entry.
     */
    public int findEntryIndex(String pDateString){
        String month = pDateString.substring(3,5);
        try {
            for (int i=0;i<entries.size();i++) {
                String entry = entries.get(i);
                if(entry.startsWith("P")) {
                    if (entry.substring(1,3).equals(month)) {
                        return i;
                    }
                } else if (entry.substring(3, 5).equals(month)) {
                    return i;
                }
            }
        } catch (Exception e) {}
        return 0;
    }


    void loadEntries(Context pContext) {
        entries.clear();
        // The file depends on the resource locale; anything other than SK, CZ/CS or DE uses the
        // English file.
        String locale = pContext.getResources().getConfiguration().locale.toString().toUpperCase();
        String assetArchiveName = "";
        String fileName = "";
        if (locale.contains("SK")) {
            fileName = "sksvdni.txt";
            assetArchiveName = "sksvdni.zip";
        } else if (locale.contains("CZ") | locale.contains("CS")) {
            fileName = "czsvdni.txt";
            assetArchiveName = "czsvdni.zip";
        } else if (locale.contains("DE")) {
            fileName = "desvdni.txt";
            assetArchiveName = "desvdni.zip";
        } else {
            fileName = "ensvdni.txt";
            assetArchiveName = "ensvdni.zip";
        }
        if (fileName.equals("")) {
            return;
        }
        FileUtils fileUtils = new FileUtils();
        // The asset is copied into the files directory before unzipping; if that copy is not
        // there, nothing is loaded and entries stays empty.
        fileUtils.copyFromAssets(pContext, assetArchiveName, assetArchiveName);
        if (!fileUtils.fileExistsInFiles(pContext, assetArchiveName)) {
            return;
        }
        BackupArchive backupArchive = new BackupArchive(pContext);
        backupArchive.unzip(pContext.getFilesDir().toString() + "/", assetArchiveName);
        if (!fileUtils.fileExistsInFiles(pContext, fileName)) {
            return;
        }
        InputStream inStream = null;
        try {
            inStream = context.openFileInput(fileName);
            if (inStream != null) {
                InputStreamReader streamReader = new InputStreamReader(inStream);
                BufferedReader reader = new BufferedReader(streamReader);
                String s = "";
                while ((s = reader.readLine()) != null) {
                    String d = "";
                    // plain lines have four spaces at position 6, all others are encrypted
                    if (s.substring(6, 10).equals("    ")) {
                        d = s;
                    } else {
                        try {
                            // A line that fails to decrypt, or decrypts to an empty string, is
                            // skipped rather than added.
                            d = AESCrypt.decrypt(NameDays.slice(), s);
                        } catch (GeneralSecurityException e) {
                            d = "";
                        }
                        if (d.equals("")) continue;
                    }
                    entries.add(d);
                }
                inStream.close();
            }
        } catch (Throwable e) {
            // Any failure while reading, including a line shorter than 10 characters, throws away
            // every entry loaded so far.
            entries.clear();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Throwable t) {}
            }
        }
        // Both extracted files are deleted after reading, so the decoded list exists only in
        // memory.
        fileUtils.deleteFile(context, assetArchiveName);
        fileUtils.deleteFile(context, fileName);
    }


    /**
     * Returns the text before the first four-space separator, so "A    B    C" gives "A". Returns
     * "" when the index is past the end or the entry has no separator.
     */
    public String getNameAt(int index) {
        if (index + 1 > entries.size()) {
            return "";
        }
        String nameDay = "";
        try {
            String entry = entries.get(index).toString();
            String[] array_entry = entry.split("    ");
            nameDay = (array_entry.length > 1) ? array_entry[0] : "";
        }
        catch (Throwable t) {}
        return nameDay;
    }


    /**
     * Uses the same split as getNameAt, but on a list the caller passes in, such as one from
     * buildEntriesForYear.
     */
    public String getNameFromList(int index, ArrayList<String> pList) {
        if (index + 1 > pList.size()) {
            return "";
        }
        String nameDay = "";
        try {
            String entry = pList.get(index).toString();
            String[] array_entry = entry.split("    ");
            nameDay = (array_entry.length > 1) ? array_entry[0] : "";
        }
        catch (Throwable t) {}
        return nameDay;
    }



    /**
     * Joins the second and third fields with the separator and drops any later ones, so "A    B
     * C    D" gives "B    C".
     */
    public String getDetailsAt(int index){
        if (index + 1 > entries.size()) {
            return "";
        }
        String details = "";
        try {
            String entry = entries.get(index).toString();
            String[] array_entry = entry.split("    ");
            details = (array_entry.length > 1) ? array_entry[1] : "";
            details = (array_entry.length > 2) ? details + "    " + array_entry[2] : details;
        }
        catch (Throwable t) {}
        return details;
    }

    /**
     * Returns only the second field, so "A    B    C" gives "B".
     */
    public String getSecondaryNameAt(int index){
        if (index + 1 > entries.size()) {
            return "";
        }
        String nameDay = "";
        try {
            String entry = entries.get(index).toString();
            String[] array_entry = entry.split("    ");
            nameDay = (array_entry.length > 1) ? array_entry[1] : "";
        }
        catch (Throwable t) {}
        return nameDay;
    }

    public int getCount() {
        return entries.size();
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this calendar's
     * entries.
     */
    public ArrayList<String> getEntries() {
        return entries;
    }





    /**
     * Characters 6 to 9 of param name the year, and an entry from that year is kept only if it
     * starts with param's first six characters.
     */
    public ArrayList<String> filterEntries(ArrayList<String> pEntries, String param) {
        ArrayList<String> entriesForYear = buildEntriesForYear(param.substring(6, 10));
        ArrayList<String> result = new ArrayList<String>();
        String dayMonth = param.substring(0, 6);

        for (int i = 0; i < entriesForYear.size(); i++) {
            if (entriesForYear.get(i).startsWith(dayMonth)) {
                result.add(entriesForYear.get(i));
            }
        }
        return result;
    }



    /**
     * Rebuilds each "P" entry as the result of NameDayStore.toDateForYear for its name and the
     * year, then the separator and its details; other entries are copied unchanged. A year that
     * does not parse falls back to the current year.
     */
    public ArrayList<String> buildEntriesForYear(String ayear) {
        ArrayList<String> nameEntries_forDB_forListView = new ArrayList<String>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        try {
            year = Integer.parseInt(ayear);
        } catch (Throwable t) {}
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).startsWith("P")) {
                nameEntries_forDB_forListView.add(NameDayStore.toDateForYear(getNameAt(i), year) + "    " + getDetailsAt(i));
            }
            else {
                nameEntries_forDB_forListView.add(entries.get(i));
            }
        }
        return nameEntries_forDB_forListView;
    }




    /**
     * Plain lines are taken as they are and encrypted lines are decrypted; each line is then
     * encrypted again and written one per line to the data file, which is zipped under the archive
     * name in the files directory. Unlike loadEntries, blank lines are skipped here, and an
     * unknown language code returns without doing anything.
     */
    void rewriteDataFile(String lang){
        ArrayList<String> list = new ArrayList<String>();
        String assetArchiveName = "";
        String fileName = "";
        if (lang.equals("SK")) {
            fileName = "sksvdni.txt";
            assetArchiveName = "sksvdni.zip";
        } else if (lang.equals("CZ") | lang.equals("CS")) {
            fileName = "czsvdni.txt";
            assetArchiveName = "czsvdni.zip";
        } else if (lang.equals("DE")) {
            fileName = "desvdni.txt";
            assetArchiveName = "desvdni.zip";
        } else if (lang.equals("EN")) {
            fileName = "ensvdni.txt";
            assetArchiveName = "ensvdni.zip";
        } else {
            fileName = "";
            assetArchiveName = "";
        }
        if (fileName.equals("")) {
            return;
        }
        FileUtils fileUtils = new FileUtils();
        fileUtils.copyFromAssets(context, assetArchiveName, assetArchiveName);
        if (!fileUtils.fileExistsInFiles(context, assetArchiveName)) {
            return;
        }
        BackupArchive archiveManager = new BackupArchive(context);
        archiveManager.unzip(context.getFilesDir().toString() + "/", assetArchiveName);
        if (!fileUtils.fileExistsInFiles(context, fileName)) {
            return;
        }
        try {
            InputStream inStream = null;
            inStream = context.openFileInput(fileName);
            if ( inStream != null ) {
                InputStreamReader streamReader = new InputStreamReader(inStream);
                BufferedReader reader = new BufferedReader(streamReader);
                String s = "";
                while ((s = reader.readLine()) != null) {
                    if (!s.equals("")) {
                        String d = "";
                        if (s.substring(6, 10).equals("    ")) {
                            d = s;
                        } else {
                            try {
                                d = AESCrypt.decrypt(NameDays.slice(), s);
                            } catch (GeneralSecurityException e) {
                                d = "";
                            }
                            if (d.equals("")) continue;
                        }
                        list.add(d);
                    }
                }
                inStream.close();
            }
        } catch (Throwable t) {
            // A read failure empties the list, so the rewritten file holds no lines.
            list.clear();
        }
        fileUtils.deleteFile(context, assetArchiveName);
        fileUtils.deleteFile(context, fileName);

        try {
            String pon = "";
            StringBuffer strbuff = new StringBuffer("");
            for (int i=0; i<list.size(); i++) {
                try {
                    pon = AESCrypt.encrypt(NameDays.slice(), list.get(i));
                } catch (GeneralSecurityException e) {
                    pon = "";
                }
                if (pon.equals("")) continue;
                strbuff.append(pon + "\n");
            }
            // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file.
            OutputStreamWriter outStream = new
                    OutputStreamWriter(context.openFileOutput(fileName, 0));
            outStream.write(strbuff.toString());
            outStream.close();
        }
        catch (Throwable t) {}

        // Only the zip remains afterwards, because the text file written above is deleted next.
        archiveManager.zip(new String[]{context.getFilesDir().toString() + "/" + fileName},
                context.getFilesDir().toString() + "/" + assetArchiveName);
        fileUtils.deleteFile(context, fileName);
    }


}
