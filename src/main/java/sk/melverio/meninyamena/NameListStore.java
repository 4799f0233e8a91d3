/*
 * Holds the list of name-day entries in static fields shared across the app, with an optional
 * parallel list of selection flags and a space-joined string of names for quick lookup. loadNames
 * reads the entries from the private file inemena.txt and addName inserts new ones in date order.
 * removeAt and removeSelected delete entries, and saveNames writes the list back, so a change
 * persists only once saveNames runs. loadNames, addName, clearFile and saveNames are instance
 * methods, yet they all work on the same static state.
 */
package sk.melverio.meninyamena;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

//##################################################################################################
/** Miesto, kde je perzistentne uložený zoznam menín. Objekty sú statické.
 *  Načítanie a zápis súboru je robené "on demand".
 *
 */
public class NameListStore {
    //-----------------------------------  Zoznam mien --------------------------------------------
    public static ArrayList<String> names = new ArrayList<>();      // kód dátumu (6 znakov) + "    " + meno
    /**
     * Null means selection mode is off. Otherwise the list holds one flag for each entry of names,
     * at the same index.
     */
    public static ArrayList<Boolean> selection = null;              // true = je označený
    /**
     * Each name loaded by loadNames, with a space on both sides, for example " Jana Eva ", so a
     * whole name can be found with one indexOf. Only loadNames rebuilds it.
     */
    public static String namesText ="";

    //----------------------------------------------------------------------------------------------
    public static void clearSelection() { selection = null; };

    /**
     * Turning on selection mode adds one false flag per current entry, so the flags line up with
     * names by index.
     */
    public static void initSelection()  {
        selection = new ArrayList<>();
        for (int i = 0; i< names.size(); i++) {
            selection.add(false);
        }
    }
    public static boolean isSelectionMode() { return selection != null; }
    public static int getSize() { return names.size(); }

    /**
     * Positions outside the flag list, and calls made outside selection mode, change nothing.
     */
    public static void toggleSelection( int position) {
        if (selection != null  &&  position >=0 && position < selection.size()) {
            selection.set(position, !selection.get(position));
        }
    }


    //----------------------------------------------------------------------------------------
    // Táto metóda vráti mesiac a dátum ( "XXYYZZ") podľa mena. Vráti "" ak niet.
    public static String findCodeByName( String meno) {
        String res = "";
        // A case-sensitive check against namesText first rejects names that were not loaded. The
        // loop then matches the end of each entry without regard to case and returns the
        // six-character date code of the first match.
        if (namesText.indexOf(" " + meno + " ") > -1) {
            for (int i = 0; i < NameListStore.names.size(); i++) {
                if (NameListStore.names.get(i).toUpperCase().endsWith(" " + meno.toUpperCase())) {
                    res = NameListStore.names.get(i).substring(0, 6);
                    break;
                }
            }
        }
        return  res;
    }

    //----------------------------------------------------------------------------------------
    public static String getNameAt( int position) {
        // Returns the text after the four-space separator, or an empty string when position is at
        // or past the end of the list.
        if (position < names.size())  {
            return names.get(position).split("    ")[1];
        } else {
            return "";
        }
    }
    //----------------------------------------------------------------------------------------------
    public static void removeAt( int position) {
        if (position < 0 || position >= names.size()) {
            return;
        }

        names.remove(position);
        NameDayData.refreshWidgets(MainActivity.appContext);
    }

    //----------------------------------------------------------------------------------------------
    public static void removeSelected( Context ctx )  {
        if (selection == null) return;

        // Walking from the end keeps the indices of entries not yet visited unchanged while later
        // ones are removed. The bounds check skips flags beyond the current length of the list.
        for (int i= selection.size()-1; i>=0; i--) {
            if (i >= 0 && i < names.size() && selection.get(i)) {
                names.remove(i);
            }
        }
        // Selection mode stays on after the deletion, with new all-false flags sized to the
        // entries that remain.
        initSelection();
    }


    //----------------------------------------------------------------------------------------
    public void loadNames(Context ctx) {

        names.clear();
        // The single leading space gives the first name its left separator.
        namesText = " ";

        try {
            // openFileInput throws when the file does not exist, so a first run ends in the catch
            // with an empty list.
            InputStream inputStream = ctx.openFileInput("inemena.txt");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;

                while (  (receiveString = bufferedReader.readLine() ) != null ) {
                    // Empty lines, such as one at the end of the file, are skipped.
                    if (!receiveString.equals("")) {
                        names.add(receiveString);
                        // vytvor aj pomocný zoznam
                        String[] pol = receiveString.split("    ");
                        namesText += pol[1] + " ";
                    }
                }

                inputStream.close();
            }
        } catch (Throwable t) {
            // Any failure, including a line without a four-space separator, leaves names empty
            // instead of partly loaded.
            names.clear();
        }
    }


    //----------------------------------------------------------------------------------------------
    // Add a date and name to table, return where to add or where is duplicate
    public int addName(String dateCode, String meno)  {

        int last;

        // An exact duplicate of code plus name is neither added again nor followed by a widget
        // refresh. The returned index then points at the existing entry.
        if (names.indexOf(dateCode + "    " + meno) == -1) {
            NameDays nameDays = new NameDays();
            if (names.size() == 0) {
                names.add( dateCode + "    " + meno);
            } else {
                boolean inserted = false;
                for (int i = 0; i < names.size(); i++) {
                    // The new entry goes before the first entry for which isLaterDay(existing
                    // code, new code) is false. The i++ steps past the entry that moved up, and
                    // inserted blocks further inserts. If no entry qualifies, the new one is
                    // appended. On an empty list it is added directly, and 0 is returned.
                    if (!nameDays.isLaterDay( names.get(i).substring(0, 6), dateCode)  &  !inserted) {
                        names.add(i, dateCode + "    " + meno);
                        i++;
                        inserted = true;
                    }
                }
                if (!inserted) {
                    names.add(dateCode + "    " + meno);
                }
            }
            NameDayData.refreshWidgets(MainActivity.appContext);
        }
        last = names.indexOf(dateCode + "    " + meno);
        return last;
    }

    //----------------------------------------------------------------------------------------------
    public void clearFile(Context ctx) {
        try {
            // MODE_PRIVATE replaces any existing file, so writing an empty string leaves it empty.
            // Errors are ignored.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(ctx.openFileOutput("inemena.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write("");
            outputStreamWriter.close();
        } catch (Throwable e) { }
    }

    //----------------------------------------------------------------------------------------
    public void saveNames(Context ctx) {

        try {
            StringBuffer stringData = new StringBuffer("");

            // Each entry is followed by a newline, which gives the line-per-entry form that
            // loadNames reads. Any write error is ignored.
            for (int i = 0; i < names.size(); i++) {
                stringData.append(names.get(i) + "\n");
            }

            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(ctx.openFileOutput("inemena.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(stringData.toString());
            outputStreamWriter.close();
        } catch (Throwable t) {
        }
    }

}


//--------------------------------------------------------------------------------------------------
