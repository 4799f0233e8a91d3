package sk.melverio.meninyamena;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sk.melverio.meninyamenafree.R;

/**
 * Holds aliases for dates, stored in a file as key=value lines.
 */
public class AliasStore {
    /**
     * aliasKeys and aliasValues are parallel arrays: the same index pairs a key with its value,
     * and aliasCount follows their length. They are static, so they are shared by every instance.
     */
    public static String [] aliasKeys = new String[0];
    public static String [] aliasValues = new String[0];
    public static String fileName ="uzaliasy.txt";
    public static int aliasCount=0;
    public static int lastIndex=-1; // Index found by the last lookup

    /**
     * Looks for an alias key and returns its index position
     * (-1 if not found)
     * @param date Date (date key) to search
     * @return Index position of the alias key
     */
    public static int findIndex(String date){

        // Reset first, so a miss or any exception leaves -1 in lastIndex.
        lastIndex=-1;

        try {
            // A zero count skips the arrays, which may still be null before the first load.
            if (aliasCount > 0) {
                List<String> myList = Arrays.asList(aliasKeys);
                lastIndex=myList.indexOf(date);
            }
        }
        catch (Throwable th) {
            lastIndex=-1;
        }
        return lastIndex;
    }

    /**
     * Looks up an alias for the given date key.
     * @param date Date (date key) to look for
     * @return (Name) alias string
     */
    public static String lookupAlias(String date){

        // Returns "" when the key is absent or the arrays cannot be read.
        String result="";

        lastIndex=-1;

        try {
            if (aliasCount > 0){
                List<String> myList = Arrays.asList(aliasKeys);
                lastIndex=myList.indexOf(date);
                if (lastIndex>-1) {
                    result=aliasValues[lastIndex];
                }
            }
        }
        catch (Throwable th) {
            // Returns empty result
        }

        return result;
    }

    /**
     * Loads all aliases.
     * @param context Context of the application
     */
    public void loadAliases(Context context){
        // Reads all aliases from the file

        String date, name;
        // Reset before reading, so a failed read leaves the count at zero while the arrays keep
        // their earlier contents.
        aliasCount=0;

        List<String> keys=new ArrayList<String>();
        List<String> values=new ArrayList<String>();

        try {
            InputStream fis = context.openFileInput(fileName);
            if (fis != null) {
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                String receiveString = "";
                boolean emptyLineFound=false;
                try {
                while ( (receiveString = bufferedReader.readLine()) != null ) {

                    if (receiveString.indexOf("=")==receiveString.length()-1) { // Skip empty lines and lines whose only "=" is at the end
                        emptyLineFound=true; // The file is rewritten without them below
                        continue;
                    }; // Skip empty aliases

                    // The line is split at the first "=" only, so a value may itself contain "=".
                    // A line with no "=" throws at fields[1], which ends the
                    // load with the count at zero.
                    String[] fields=receiveString.split("=", 2);
                    date=fields[0];
                    name=fields[1];

                    keys.add(date);
                    values.add(name);

                }
                } finally {
                fis.close();
                }

                aliasKeys=keys.toArray(new String[keys.size()]);
                aliasValues=values.toArray(new String[values.size()]);;

                try {
                    aliasCount=aliasKeys.length;
                }
                catch (Throwable th) {
                    aliasCount=0;
                }

                // If the file was loaded with an empty line (now skipped above), save the file again without this issue
                if (emptyLineFound) {
                    // Rewrites the file from the arrays just loaded, which leaves out the skipped
                    // lines.
                    saveAliases(context);
                }

            }
        }
        catch (Throwable th) {

            aliasCount=0;
        }

    }

    /**
     * Saves an alias for a date.
     * @param context Context of the application
     * @param date Date (date key) for which to set the name alias
     * @param name Alias/meaning value for the date
     */
    public void setAlias(Context context, String date, String name){
        // Save/set selected alias for given date
        // Data is passed in parameters

        int currentPosition = findIndex(date); // Get position of desired date in array

        // Expects loadAliases to have set both arrays before this runs. A missing key is appended
        // to both arrays at the same index.
        if (currentPosition==-1) { // ..not found, so add a name...

            // Add date to keys
            List<String> dates = new ArrayList<String>(Arrays.asList(aliasKeys));
            dates.add(date); //  Add
            aliasKeys = dates.toArray(new String[0]);

            // Add name to values
            List<String> values = new ArrayList<String>(Arrays.asList(aliasValues));
            values.add(name);
            aliasValues = values.toArray(new String[0]);

            aliasCount++;
        }
        else{ // Date already present
            // Change only the value of the found position
            List<String> values = new ArrayList<String>(Arrays.asList(aliasValues));
            values.set(currentPosition, name);
            // The list has the same size as the array, so toArray writes back into the existing
            // array.
            aliasValues = values.toArray(aliasValues);
        }

        // Saving and then reloading makes the arrays and the count match the file.
        saveAliases(context); // Save all
        loadAliases(context); // Reload in-memory data

        // Update all widgets
        //
        NameDayData.refreshWidgets(context);

    }

    /**
     * Removes an alias item for the specified date.
     * @param context Context of the application
     * @param dateToDelete Date (date key) for which the alias should be removed
     */
    public void removeAlias(Context context, String dateToDelete){
        String receiveString;

        // Save all aliases to a file but skip the date and year for dateToDelete
        try {

            // MODE_PRIVATE replaces the file. Every entry whose key equals dateToDelete is left
            // out, while the in-memory arrays stay unchanged until the reload below.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, context.MODE_PRIVATE));

            receiveString = "";

            for (int i=0;i<aliasKeys.length;i++) {
                if (!dateToDelete.equals(aliasKeys[i])) {
                    receiveString += aliasKeys[i] + "=" + aliasValues[i] + "\n";
                }
            }

            outputStreamWriter.write(receiveString);
            outputStreamWriter.close();

        }
        catch (Throwable th) {
            // After a write failure the reload still runs, so memory matches whatever the file
            // holds.
            Toast.makeText(context, context.getString(R.string.uzaliasy_chybazapisu)+th.toString(), Toast.LENGTH_LONG).show();
        }

        // Reload in-memory database
        loadAliases(context);

        // Update all Widgets
        NameDayData.refreshWidgets(context);

    }

    /**
     * Deletes all aliases, actually emptying the file of their storage (fileName).
     * @param context Context of the application
     */
    public void clearAliases(Context context){
        try {
            boolean enabled=NameDays.enabled;
            // The file is emptied, then reloaded so the in-memory arrays and count match it.
            FileOutputStream fos = context.openFileOutput(fileName, context.MODE_PRIVATE);
            OutputStreamWriter osr = new OutputStreamWriter(fos);
            osr.write("");
            osr.close();
            loadAliases(context);
        } // File is blank now
        catch (Throwable th) {
        }
    }

    /**
     * Saves all aliases into the file (fileName).
     * @param context Context of the application
     */
    // Save all aliases to the file
    public void saveAliases(Context context){

        String receiveString;

        try {

            // The whole file is rewritten, one key=value line per entry, in array order.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, context.MODE_PRIVATE));

            receiveString="";

            for (int i=0;i<aliasKeys.length;i++) {
                receiveString+=aliasKeys[i]+"="+aliasValues[i]+"\n";
            }

            outputStreamWriter.write(receiveString);
            outputStreamWriter.close();

        }
        catch (Throwable th) {
            Toast.makeText(context, context.getString(R.string.uzaliasy_chybazapisu)+th.toString(), Toast.LENGTH_LONG).show();
        }
    }

}
