/*
 * Appends timestamped lines to a log file in the app's private files directory while the
 * log_enabled preference is on, and can also read, measure, clear and trim that file. log checks a
 * cached copy of the flag. writeLog is synchronized and checks the stored preference again before
 * it opens the file in append mode. After each write the file size is checked, and above 200000
 * bytes truncateLog rewrites the file with only its newer lines. setLogEnabled updates the
 * preference and the cache together.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FileLogger {

    /**
     * Stays null until the first log or setLogEnabled call, then holds the last known flag for the
     * rest of the process.
     */
    private static Boolean logEnabledCache = null;

    public static void log(Context pContext, String pLogEntry) {
        // The flag is read once per process and then cached; setLogEnabled updates the cache.
        // writeLog re-reads the preference, so disabling still stops writes.
        if (logEnabledCache == null) {
            logEnabledCache = isLogEnabled(pContext);
        }
        if (logEnabledCache) {
            writeLog(pContext, pLogEntry);
        }
    }

    private synchronized static void writeLog(Context pContext, String pLogEntry) {


        if (!isLogEnabled(pContext)) return;
        // Creates the file if it is absent; an IOException here is ignored, since the FileWriter
        // below also creates a missing file.
        File flagFile = new File(pContext.getFilesDir().toString() +  "/" + "mam_log.txt");
        if (!flagFile.exists()) {
            try {
                flagFile.createNewFile();
            } catch (IOException e) {
            }
        }
        BufferedWriter buf = null;
        try {
            buf = new BufferedWriter(new FileWriter(flagFile, true));
            // Each entry becomes one line: the timestamp, two spaces, then the text.
            buf.append(FileLogger.getTimestamp() + "  " + pLogEntry);
            buf.newLine();
        } catch (IOException e) {
        } finally {
            if (buf != null) try { buf.close(); } catch (IOException e) {}
        }

        // The writer is already closed here, so the size includes this entry; going over 200000
        // bytes triggers a rewrite.
        long fileSize = flagFile.length();
        if ((fileSize) > (200000)) {
            truncateLog(pContext);
        }
    }


    public static void clearLog(Context pContext) {
        try {
            File logFile = new File(pContext.getFilesDir().toString() + "/" + "mam_log.txt");
            if (logFile.exists()) {
                logFile.delete();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getTimestamp() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // Day.month.year with 24-hour time and milliseconds; a new formatter is built on each
        // call.
        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");
        return dateFormat.format(date);
    }

    public static long getLogSize(Context pContext) {
        File flagFile = new File(pContext.getFilesDir().toString() +  "/" + "mam_log.txt");
        if (flagFile.exists()) {
            return flagFile.length();
        } else {
            return 0;
        }
    }


    /**
     * Returns the log's non-empty lines, each ending in a newline, or an empty string if the file
     * is missing. A read error returns whatever was read before it.
     */
    public static String readLog(Context pContext) {
        StringBuffer result = new StringBuffer("");
        File logFile = new File(pContext.getFilesDir().toString() +  "/" + "mam_log.txt");
        if (logFile.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = pContext.openFileInput("mam_log.txt");
                if ( inputStream != null ) {
                    InputStreamReader streamReader = new InputStreamReader(inputStream);
                    BufferedReader reader = new BufferedReader(streamReader);
                    String entry = "";
                    while ((entry = reader.readLine()) != null) {
                        if (!entry.equals("")) {
                            result.append(entry + "\n");
                        }
                    }
                }
            } catch (Throwable t) {
            } finally {
                if (inputStream != null) try { inputStream.close(); } catch (IOException e) {}
            }
            return result.toString();
        } else {
            return "";
        }
    }


    /**
     * The default is false, so logging stays off until the preference is set.
     */
    public static boolean isLogEnabled(Context pContext) {
        SharedPreferences preferences = PreferenceManager.
                getDefaultSharedPreferences(pContext);
        return preferences.getBoolean("log_enabled", false);
    }

    /**
     * Reads every non-empty line into memory, deletes and recreates the file, then writes back
     * only the newer lines and finishes with a note that the log was truncated. If reading fails,
     * the list is emptied and the file ends up holding only that note.
     */
    public static void truncateLog(Context pContext) {
        ArrayList<String> entries = new ArrayList<String>();
        File flagFile = new File(pContext.getFilesDir().toString() + "/" + "mam_log.txt");
        if (flagFile.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = pContext.openFileInput("mam_log.txt");
                if (inputStream != null) {
                    InputStreamReader streamReader = new InputStreamReader(inputStream);
                    BufferedReader reader = new BufferedReader(streamReader);

                    String logEntry = "";
                    while ((logEntry = reader.readLine()) != null) {
                        if (!logEntry.equals("")) {
                            entries.add(logEntry);
                        }
                    }
                }
            } catch (Throwable t) {
                entries.clear();
            } finally {
                if (inputStream != null) try { inputStream.close(); } catch (IOException e) {}
            }

            flagFile.delete();
            try {
                flagFile.createNewFile();
            } catch (IOException e) {
            }

            BufferedWriter buf = null;
            try {
                buf = new BufferedWriter(new FileWriter(flagFile, true));
                // keep the newest 80% of the entries
                for (int i = (2*entries.size() / 10); i < entries.size(); i++) {
                    buf.append(entries.get(i));
                    buf.newLine();
                }
                buf.append(FileLogger.getTimestamp() + "  Log file was truncated");
                buf.newLine();
            } catch (IOException e) {
            } finally {
                if (buf != null) try { buf.close(); } catch (IOException e) {}
            }
        }
    }



    /**
     * The cache is set before commit, so the next log call uses the new value at once; commit
     * writes the preference synchronously.
     */
    public static void setLogEnabled(Context pContext, boolean pValue) {
        SharedPreferences preferences = PreferenceManager.
                getDefaultSharedPreferences(pContext);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("log_enabled", pValue);
        logEnabledCache = pValue;
        edit.commit();
    }
}
