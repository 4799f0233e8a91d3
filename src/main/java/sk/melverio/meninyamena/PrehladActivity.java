/*
 * Shows upcoming name days, birthdays and other dated events found among the contacts, either as a
 * scrolling list of day rows or as month calendar tables. For each day the user can add a calendar
 * reminder or add further entries. A background task walks the name-day table from today's entry
 * and searches contacts for each name. It reports to the UI thread through string-coded progress
 * messages, which add header, text and footer rows or calendar cells. The cursor fields dayIndex,
 * currentYear, yearKey and yearFinished persist between runs, so each run continues where the last
 * stopped, and confirmReload resets them. List rows record their child position and a key in
 * parallel lists so click handlers can find their date, and the static stopRequested flag ends a
 * running search at its next entry.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import sk.melverio.meninyamenafree.R;

/**
 * Everything here runs on the UI thread except PrehladLoadTask.doInBackground. That method reads
 * and writes many of the fields below, such as dayIndex, currentYear, htmlBuffer, batchEventCount
 * and totalEvents, while the UI thread reads them in progress callbacks.
 */
public class PrehladActivity extends AppCompatActivity {
    /**
     * dayIndex and nextDayIndex point into NameDays.primaryNameDays, where one date can span several
     * consecutive entries. daysToLoad is the chosen length minus one, so "7" gives 6.
     */
    int dayIndex, nextDayIndex, nameIndex, daysToLoad;
    /**
     * Rebuilt in onPreExecute for each calendar-view run from yearKey. Progress messages fill it
     * with day cells through addDetailCell, and onPostExecute attaches calendarTable to
     * contentLayout only when the run ends, so each run adds its month table once.
     */
    MonthCalendarTable calendarBuilder;
    TableLayout calendarTable;
    /**
     * In calendar view it is reset after every date, so it holds only the current day's HTML,
     * which becomes that day's cell details.
     */
    StringBuffer htmlBuffer; // pre ukladanie udalosti v HTML tvare pre zobrazenie typu kalendar
    /**
     * Counted in both views but reset per date only in calendar view, where it becomes the cell's
     * event count; a count of 0 makes the detail dialog show the no-event text and no footer.
     */
    int batchEventCount; // pocet udalosti v buffri
    NameDays calendar;
    /**
     * Cleared only when a load task starts. The background loop tests it after each table entry,
     * so setting it ends the search after the current entry rather than at once.
     */
    public static boolean stopRequested = true; // ci uzivatel stopol alebo ukoncil aktivitu (v onPause sa nastavi true)
    /**
     * True while doInBackground runs; footer buttons then show a wait toast instead of acting, and
     * the play button turns into a stop request.
     */
    public static boolean isLoading = false; // ci uz nieco bezi...
    LinearLayout contentLayout; // hlavny obsahovy Layout
    /**
     * Static, so the value stays readable after finish(). Header, text-row and detail-dialog
     * clicks store a key starting with the day and month here just before closing.
     */
    public static String selectedKey = ""; // ked vyberieme zaznam v pohlade, drzime si vybrany datum
    private Toolbar toolbar;
    private MenuItem formatMenuItem;
    private MenuItem previewLengthMenuItem;

    /**
     * Reassigned for every header row inflated, so they refer to the views of the latest header.
     */
    public TextView dayOfWeekView, dayView, monthView, nameView, secondaryNameView, nameDayInfoView, holidayTextView, colorTextView;
    /**
     * grayColor and defaultTextColor are replaced in onCreate by the theme's text colour. Sizes
     * are passed to setTextSize and so are in sp; paddings are in dp and converted by dpToPixels.
     */
    public int grayColor = 0xff888888, defaultTextColor = grayColor, redColor = 0xffff0000, previewTextSize = 17, dayTextSize = 16, detailTextSize = 15,
        nnkTextSize = 5, headerTextSize = 15, previewPadding = 35, headerPadding = 55, detailPadding = 25, rowPadding = 15;
    /**
     * Year of the date being processed; it grows each time the walk wraps past the end of the
     * name-day table.
     */
    public int currentYear = 0;
    /**
     * Year the overview began in. It limits the leap-day cell to later years and anchors the
     * one-year limit of the calendar view.
     */
    public int startYear = 0;
    public boolean yearFinished = false; // ci sa uz presiel cely rok
    /**
     * 0 is the list view with day headers, 1 is the calendar view with month tables. Progress
     * messages meant for the other view are ignored.
     */
    int viewType; // typ zobrazenia - prezeranie po bunkach alebo po riadkoch
    /**
     * Several entries and calendars of one date each send a header message, so this key keeps the
     * list to one header per date; confirmReload clears it.
     */
    String lastHeaderKey = ""; // ak sa nezmenil, nezobrazuje novy header
    Context appContext;
    public String todayKey = ""; // dnesny datum
    public String currentDateKey = ""; // naposledy spracovany datum
    /**
     * A day-month key followed by the year. In calendar view onPostExecute moves it to the day
     * after the last processed date, and onPreExecute builds the next month table from it.
     */
    public String yearKey = ""; // datum s rokom, od ktoreho sa kresli kalendar
    /**
     * Static so the click handler and the task callbacks can reach it; onDestroy clears it only
     * when it still belongs to this instance.
     */
    public static FloatingActionButton playPauseButton; // tlacidlo v pohlade pre spustenie a zastavenie hladania
    public ImageButton reminderButton, contactButton;
    public ScrollView scrollView;
    /**
     * Parallel arrays filled by collectCalendarItems. Item i is the text shown beside a checkbox,
     * and value i is 'date#:#calendar#:#name#:#entry', which saveSelectedEvents splits into its
     * four parts.
     */
    public String[] dialogItems = {}; // polozky a values z kontaktov
    public String[] dialogValues = {};
    /**
     * Sum over all runs since onCreate or confirmReload, shown in the subtitle; a single run never
     * resets it.
     */
    int totalEvents = 0; // celkovy pocet najdenych udalosti
    /**
     * Parallel lists mapping a contentLayout child position, stored as text, to the key of that
     * row. They hold only while rows are appended at the end, since any insert or removal would
     * shift positions; confirmReload clears the layout and both lists together.
     */
    public ArrayList<String> viewIndices = new ArrayList<String>(), viewKeys = new ArrayList<String>();
    /**
     * The last calendar-cell dialog shown; addToCalendar closes it once the user has chosen a
     * title.
     */
    AlertDialog detailDialog = null;
    public String titlePrefix = "";

    /**
     * Called right after addView, so nPos is the index just given to the new child.
     */
    private void addRecord(int nPos, String sKey) { // zapamata poziciu vo view a kluc zaznamu
        viewIndices.add(nPos + "");
        viewKeys.add(sKey);
    }

    /**
     * Persists the chosen length with commit and updates the static setting and daysToLoad; for
     * example '30' gives 29. Nothing is reloaded, so the new length applies from the next run.
     * When NameDays.enabled is false nothing is saved and the restriction dialog appears instead.
     */
    private void saveDuration(String sValue) {
        if (NameDays.enabled) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
            editor.putString("dlzka_prehladu", sValue);
            editor.commit();
            PreferencesFragment.overviewLength = sValue;
            daysToLoad = Integer.parseInt(sValue) - 1;
        } else {
            showFreeVersionDialog();
        }
    }

    private void clearRecords() {
        viewIndices.clear();
        viewKeys.clear();
    }

    /**
     * Finds the position as text in viewIndices and returns the key at the same index. A position
     * never recorded gives -1, and the get then throws; if a position was recorded twice, the
     * first match wins.
     */
    private String recordKey(int nPos) { // vrati kluc polozky v pohlade podla jej pozicie
        String sResult;
        int n1;
        n1 = viewIndices.indexOf(nPos + "");
        sResult = viewKeys.get(n1);
        return sResult;
    }

    /**
     * The choices come from the dlzkaPrehladu string array. Its order must match both the index
     * mapping below and the switch in the listener: 0 is 7 days, 1 is 14, 2 is 21, 3 is 30 and 4
     * is 90.
     */
    private void showDurationDialog() {
        String[] adVals = getResources().getStringArray(R.array.dlzkaPrehladu);
        AlertDialog.Builder builder = new AlertDialog.Builder(PrehladActivity.this, MainActivity.dialogThemeRes);
        builder.setTitle(getResources().getString(R.string.app_preferences_dlzka_prehladu_dialog_title));
        builder.setPositiveButton(getString(R.string.btCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Any stored length other than these five leaves the first choice checked.
        int nActive = 0;
        if (!PreferencesFragment.overviewLength.equals("7")) {
            if (PreferencesFragment.overviewLength.equals("14")) nActive = 1;
            else if (PreferencesFragment.overviewLength.equals("21")) nActive = 2;
            else if (PreferencesFragment.overviewLength.equals("30")) nActive = 3;
            else if (PreferencesFragment.overviewLength.equals("90")) nActive = 4;
        }

        // Picking a choice saves it at once and closes the dialog. The only button is labelled
        // cancel and just closes.
        builder.setSingleChoiceItems(adVals, nActive,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            saveDuration("7");
                            break;
                        case 1:
                            saveDuration("14");
                            break;
                        case 2:
                            saveDuration("21");
                            break;
                        case 3:
                            saveDuration("30");
                            break;
                        case 4:
                            saveDuration("90");
                            break;
                    }
                    dialog.cancel();
                }
            });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Asks before starting over. On yes it repeats the start-up state setup of onCreate, empties
     * the layout and position records, and starts a fresh run.
     */
    public void confirmReload() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PrehladActivity.this, MainActivity.dialogThemeRes);
        builder.setMessage("Obnoviť prehľad nasledujúcich udalostí ?");
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                lastHeaderKey = "";
                selectedKey = "";
                yearFinished = false;
                // Today is read again, so a reload after midnight starts from the new date.
                todayKey = calendar.todayMonthDay();
                Calendar c = Calendar.getInstance();
                currentYear = c.get(Calendar.YEAR);
                dayIndex = calendar.indexOfPrefixOrZero(calendar.todayMonthDay());
                // Settings are reloaded before daysToLoad is derived, so a length changed in the
                // duration dialog is used.
                PreferencesFragment.loadSettings(PrehladActivity.this);
                daysToLoad = Integer.parseInt(PreferencesFragment.overviewLength) - 1;
                // Views and position records must be cleared together: positions restart at 0, and
                // recordKey matches by position.
                contentLayout.removeAllViewsInLayout();
                clearRecords();
                totalEvents = 0;
                currentDateKey = "";
                yearKey = "";
                startYear = currentYear;
                yearKey = todayKey + currentYear;
                // The run starts 200 ms later through the main-thread handler, not directly inside
                // the dialog's click handler.
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        startLoadTask();
                    }
                };
                handler.postDelayed(runnable, 200);

            }
        });
        builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sets the flag before finish so a running search also stops after its current entry.
     */
    public void stopAndFinish() {
        stopRequested = true;
        finish();
    }

    /**
     * Read from the activity's private preferences; 0, the list view, when nothing has been saved.
     */
    int loadViewType() {
        return getPreferences(MODE_PRIVATE).getInt("typ_zobrazenia", 0); // 0 ak nic nie je ulozene
    }

    /**
     * Builds the choices for the add dialog for one date without touching any view. It repeats the
     * load task's search: for each primary entry of the date it searches contacts by name, full
     * name and alias, and after the date's last entry it searches the secondary calendar's names.
     * Each found line becomes the item 'line - (CAL) name' and the value
     * 'date#:#CAL#:#name#:#line'. An item whose text is already listed is dropped together with
     * its value, so the two lists stay aligned.
     */
    public void collectCalendarItems(String sDate) { // zoznam udalosti pre oba kalendare vztiahnuty na jeden datum
        ArrayList<String> resultList = new ArrayList<String>(),
            valueList = new ArrayList<String>();

        ContactStore contactStore = new ContactStore(MainActivity.appContext);

        // Starts one before the date's first entry because the loop increments first. A date with
        // no entry gives index 0, so the search then begins at the first table entry.
        int freeDayIndex = calendar.indexOfPrefixOrZero(sDate) - 1;
        int freeNextDayIndex;
        resultList.clear();
        valueList.clear();
        String sDoneNames = " ";

        do {
            freeDayIndex++;
            // Wraps to the start of the table, so an entry at the end continues into the first.
            if (freeDayIndex >= NameDays.primaryNameDays.length) {
                freeDayIndex = 0;
            }

            freeNextDayIndex = freeDayIndex + 1;
            if (freeNextDayIndex >= NameDays.primaryNameDays.length) {
                freeNextDayIndex = 0;
            }

            calendar.getNameOrDash(freeDayIndex);
            String chosenName = calendar.currentNameAt(freeDayIndex);
            // getNotes sets the names to leave out of the next search. It is set again before
            // every searchNames call, since the helper reads it from a static field.
            ContactBirthdayHelper.excludedNames = contactStore.getNotes(calendar.getDailyName(freeDayIndex), PreferencesFragment.primaryCalendar, chosenName);

            // hladane meno doplnene o cele meno a prezyvky
            String sSearch;
            // The search text is the name, then the full name when aliasesEnabled, then a user
            // alias when userAliasesEnabled and NameDays.enabled, joined by ', '. For example,
            // name 'X' with full name 'Y' and alias 'Z' gives 'X, Y, Z'.
            if (PreferencesFragment.aliasesEnabled | PreferencesFragment.userAliasesEnabled) {
                String sName2 = calendar.getFullName(freeDayIndex);
                if (!PreferencesFragment.aliasesEnabled)
                    sName2 = "";
                if (!"".equals(sName2)) sSearch = chosenName + ", " + sName2;
                else sSearch = chosenName;
                String sExtra = AliasStore.lookupAlias(calendar.currentNameAt(freeDayIndex));
                if (!PreferencesFragment.userAliasesEnabled)
                    sExtra = "";
                if (!"".equals(sExtra) & NameDays.enabled)
                    sSearch = sSearch + ", " + sExtra;
            } else {
                sSearch = chosenName;
            }

            // searchNames returns the number of matches and leaves them in resultText, one per
            // line, which is split below.
            if (ContactBirthdayHelper.searchNames(sSearch) > 0) {
                String[] loadedEntries = ContactBirthdayHelper.resultText.split("\n");
                for (int i2 = 0; i2 < loadedEntries.length; i2++) {
                    String sItem = loadedEntries[i2] + " - (" + PreferencesFragment.primaryCalendar + ") " + chosenName;
                    if (!resultList.contains(sItem)) {
                        resultList.add(sItem);
                        valueList.add(sDate + "#:#" + PreferencesFragment.primaryCalendar + "#:#" + chosenName + "#:#" + loadedEntries[i2]);
                    }
                }
            }

            // na konci mien daneho datumu hladame aj v sekundarnom kalendari
            if (!calendar.getNameOrDash(freeDayIndex).equals(calendar.getNameOrDash(freeNextDayIndex))) {
                // Reached only after the date's last primary entry, when the next entry has a
                // different date key. The secondary search runs only when enabled, themeFlag is
                // set and the secondary calendar is not 'XX'.
                if (NameDays.enabled && PreferencesFragment.themeFlag && !PreferencesFragment.secondaryCalendar.equals("XX")) {
                    // Walks the consecutive secondary entries of the same date, starting at the
                    // first one for sDate, until the date part changes or the array ends.
                    int secondaryIndex = calendar.indexOfFirstPrefix(sDate, NameDays.secondaryNameDays);
                    do {
                        String sName2 = calendar.nameAt(secondaryIndex, NameDays.secondaryNameDays);
                        if (sDoneNames.indexOf(sName2 + " ") == -1) {
                            String sSearch2;
                            if (PreferencesFragment.aliasesEnabled | PreferencesFragment.userAliasesEnabled) {
                                String sFullName = calendar.elementAt(secondaryIndex, NameDays.secondaryNicknames);
                                if (!PreferencesFragment.aliasesEnabled)
                                    sFullName = "";
                                if (!"".equals(sFullName)) sSearch2 = sName2 + ", " + sFullName;
                                else sSearch2 = sName2;
                                String sExtra = AliasStore.lookupAlias(calendar.nameAt(secondaryIndex, NameDays.secondaryNameDays));
                                if (!PreferencesFragment.userAliasesEnabled)
                                    sExtra = "";
                                if (!"".equals(sExtra) & NameDays.enabled)
                                    sSearch2 = sSearch2 + ", " + sExtra;
                            } else {
                                sSearch2 = sName2;
                            }

                            ContactBirthdayHelper.excludedNames = contactStore.getNotes(calendar.firstPartAt(secondaryIndex, NameDays.secondaryNameDays), PreferencesFragment.secondaryCalendar, sName2);

                            if (ContactBirthdayHelper.searchNames(sSearch2) > 0) {
                                String[] loadedEntries = ContactBirthdayHelper.resultText.split("\n");
                                for (int i2 = 0; i2 < loadedEntries.length; i2++) {
                                    String sItem = loadedEntries[i2] + " - (" + PreferencesFragment.secondaryCalendar + ") " + sName2;
                                    if (!resultList.contains(sItem)) {
                                        resultList.add(sItem);
                                        valueList.add(sDate + "#:#" + PreferencesFragment.secondaryCalendar + "#:#" + sName2 + "#:#" + loadedEntries[i2]);
                                    }
                                }
                            }
                        }
                        secondaryIndex++;
                    } while (secondaryIndex < NameDays.secondaryNameDays.length && calendar.getNameFrom(secondaryIndex, NameDays.secondaryNameDays).equals(calendar.getNameFrom(secondaryIndex - 1, NameDays.secondaryNameDays)));
                }
                sDoneNames = "";
            }
        }
        // kym sme na rovnakom datume
        while (calendar.getNameOrDash(freeDayIndex).equals(calendar.getNameOrDash(freeNextDayIndex)));

        // Both arrays get the same length, because each add to resultList is paired with one add
        // to valueList.
        dialogItems = resultList.toArray(new String[resultList.size()]);
        dialogValues = valueList.toArray(new String[valueList.size()]);
    }

    /**
     * Written with commit so the value is stored before onOptionsItemSelected restarts the
     * activity, which reads it back in onCreate.
     */
    void saveViewType(int n1) {
        getPreferences(MODE_PRIVATE).edit().putInt("typ_zobrazenia", n1).commit();
    }

    /**
     * Starts one run unless the overview has already covered a whole year, in which case only a
     * toast appears. The button shows pause and a progress ring while the run is active, and
     * onPostExecute switches it back to play.
     */
    public void startLoadTask() {
        if (!yearFinished) {
            playPauseButton.setShowProgressBackground(true);
            playPauseButton.setImageResource(R.drawable.ic_action_pause);
            playPauseButton.setContentDescription(getString(R.string.bf_prehladactivity_button_stophladania));
            if (TouchExplorationUtil.touchExplorationEnabled) {
                Toast.makeText(MainActivity.appContext, getString(R.string.bf_prehladactivity_hladam_cakajteprosim), Toast.LENGTH_SHORT).show();
            }
            // Each run is a new task object, so its eventLines list starts empty.
            new PrehladLoadTask().execute(new Void[0]);
        } else {
            Toast.makeText(this, R.string.activity_prehlad_cely_rok, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One run walks name-day entries from dayIndex until daysToLoad dates are done, a stop is
     * requested or, in list view, a full year has passed. doInBackground never touches views. It
     * sends string arrays whose first element picks the action in onProgressUpdate: '1' subtitle,
     * '2' day header, '3' group title, '4' contact lines, '5' progress, '6' calendar cell, '9' day
     * footer.
     */
    private class PrehladLoadTask extends AsyncTask<Void, String, Void> {
        /**
         * Lines for the current date, each added once and sent with the calendar cell or the
         * footer; cleared after either is sent.
         */
        ArrayList<String> eventLines = new ArrayList<String>(); // riadky udalosti aktualneho dna

        @Override
        protected Void doInBackground(Void... params) {
            ContactStore contactStore2 = new ContactStore(MainActivity.appContext);
            stopRequested = false;
            isLoading = true;
            // Decremented because the loop increments before use, so the first entry processed is
            // the one dayIndex held when the run began.
            dayIndex--;
            eventLines.clear();
            htmlBuffer = new StringBuffer(""); // prazdny htmlBuffer pre typ zobrazenia kalendar
            batchEventCount = 0;
            // Counts finished dates, not entries: it moves on only when a date's last entry is
            // done. With daysToLoad 6 the loop handles dates 0 to 6, seven in all.
            int i = 0; // pocet spracovanych dni
            boolean detail_exists = false; // ci sa nasiel aspon jeden zaznam pre tento den
            String sDoneNames = " "; // mena z hlavneho kalendara, ktore sa uz hladali
            do {
                try {
                    dayIndex = dayIndex + 1;
                    if (dayIndex >= NameDays.primaryNameDays.length) {
                        dayIndex = 0;
                        // In list view the year advances here when the walk wraps; in calendar
                        // view the wrap in onPostExecute advances it instead.
                        if (viewType == 0) currentYear++;
                    }

                    nextDayIndex = dayIndex + 1;
                    if (nextDayIndex >= NameDays.primaryNameDays.length) {
                        nextDayIndex = 0;
                    }

                    currentDateKey = calendar.getNameOrDash(dayIndex);

                    GregorianCalendar c = new GregorianCalendar();

                    // v neprestupnom roku sa 29.02. preskoci
                    if (currentDateKey.startsWith("29.02.") && !c.isLeapYear(currentYear)) {
                        // In a year that is not a leap year every 29.02. entry is skipped, so the
                        // walk lands on the first entry of the next date.
                        while (currentDateKey.startsWith("29.02.")) {
                            dayIndex++;
                            nextDayIndex = dayIndex + 1;
                            currentDateKey = calendar.getNameOrDash(dayIndex);
                        }
                    }
                    // v prestupnom roku po startYear sa doplni prazdna bunka pre 29.02.
                    if (currentDateKey.startsWith("01.03.") && c.isLeapYear(currentYear) && currentYear > startYear) {
                        // In a leap year after startYear, a cell with zero events is sent for
                        // 29.02. of that year before each 01.03. entry is handled. Only the
                        // calendar view acts on '6', so the list view ignores it.
                        String[] chosenSepItems = new String[]{"6", "29.02." + currentYear, "0", "", ""};
                        publishProgress(chosenSepItems);
                    }

                    String chosenName = calendar.currentNameAt(dayIndex);
                    // Set before the primary search, since the helper reads the excluded names
                    // from a static field.
                    ContactBirthdayHelper.excludedNames =
                        contactStore2.getNotes(calendar.getDailyName(dayIndex), PreferencesFragment.primaryCalendar, chosenName);

                    // Remembers the searched primary names, space-separated, so the secondary
                    // search can skip them. Starting from ' ', names A and B give ' A B '.
                    sDoneNames = sDoneNames + calendar.currentNameAt(dayIndex) + " ";

                    // The subtitle shows the searching text with the range from today to this
                    // date.
                    publishProgress("1", getString(R.string.activity_prehlad_hladam) + todayKey + " - " + currentDateKey);
                    // Progress counts dates, not entries: at i 3 the message reports 4, which
                    // onProgressUpdate turns into a percentage of daysToLoad.
                    int nextDayCount = i + 1;
                    String[] chosenSepItems = new String[] {"5", Integer.toString(nextDayCount)}; // percenta
                    publishProgress(chosenSepItems);

                    // Extends chosenName into the search text only; labels below read the plain
                    // name from the table again.
                    if (PreferencesFragment.aliasesEnabled | PreferencesFragment.userAliasesEnabled) {
                        String sName2 = calendar.getFullName(dayIndex);
                        if (!PreferencesFragment.aliasesEnabled)
                            sName2 = "";
                        if (!"".equals(sName2)) chosenName += ", " + sName2;

                        sName2 = AliasStore.lookupAlias(calendar.currentNameAt(dayIndex));
                        if (!PreferencesFragment.userAliasesEnabled)
                            sName2 = "";
                        if (!"".equals(sName2) & NameDays.enabled)
                            chosenName += ", " + sName2;
                    }

                    // meniny z hlavneho kalendara
                    try {
                        // The count feeds both the run total and the per-date count before
                        // anything is shown.
                        int i2 = ContactBirthdayHelper.searchNames(chosenName);
                        totalEvents += i2;
                        batchEventCount += i2; // pocet dennych udalosti
                        // A match sends, in this order, the day header, the group title with name
                        // and count, and the contact lines. Both rows get the key 'date,name',
                        // built from getNameOrDash and the name, so clicking them selects that
                        // name.
                        if (i2 > 0) {
                            publishProgress("2", currentDateKey + currentYear);
                            try {
                                String sExtra = "<b>" + getString(R.string.activity_prehlad_meniny) + " </b>(" +
                                    calendar.currentNameAt(dayIndex) +
                                    ") - <i>" + i2 + " " + NameDays.pluralContact(appContext, i2) + "</i>";
                                String[] chosenSepItemsAll = new String[]{"3", sExtra, calendar.getNameOrDash(dayIndex) + "," + calendar.currentNameAt(dayIndex)};
                                publishProgress(chosenSepItemsAll);
                                publishProgress("4", ContactBirthdayHelper.resultText, calendar.getNameOrDash(dayIndex) + "," + calendar.currentNameAt(dayIndex));
                                if (viewType == 1) {
                                    // Calendar view keeps the same title and lines as HTML for the
                                    // cell's detail dialog, each line indented by four
                                    // non-breaking spaces.
                                    htmlBuffer.append(sExtra + "<br />");
                                    htmlBuffer.append("&nbsp&nbsp&nbsp&nbsp;" + ContactBirthdayHelper.resultText.replace("\n", "<br />&nbsp&nbsp&nbsp&nbsp;"));
                                    htmlBuffer.append("<br />");
                                }
                                // Each line gets the name-day label appended and is kept once,
                                // even if a later calendar finds the same contact.
                                String[] bd_events_detail = ContactBirthdayHelper.resultText.split("\n");
                                for (int i3 = 0; i3 < bd_events_detail.length; i3++) {
                                    if (!eventLines.contains(bd_events_detail[i3] + " - " + getString(R.string.activity_prehlad_meniny)))
                                        eventLines.add(bd_events_detail[i3] + " - " + getString(R.string.activity_prehlad_meniny));
                                }
                            } catch (Exception e) {
                            }
                            detail_exists = true;
                        }
                    } catch (Exception e) {
                    }

                    // koniec mien tohto datumu
                    if (!calendar.getNameOrDash(dayIndex).equals(calendar.getNameOrDash(nextDayIndex))) {
                        // Everything from here runs once per date, after its last primary entry:
                        // the secondary calendar, birthdays, other dates, then the cell or footer
                        // and the date counter.
                        if (NameDays.enabled && PreferencesFragment.themeFlag && !PreferencesFragment.secondaryCalendar.equals("XX")) {
                            // nameIndex walks the consecutive secondary entries that share this
                            // date.
                            nameIndex = calendar.indexOfFirstPrefix(calendar.getNameOrDash(dayIndex), NameDays.secondaryNameDays);
                            String sCalendarLabel = PreferencesFragment.secondaryCalendar + " ";
                            do {
                                try {
                                    String sName2 = calendar.nameAt(nameIndex, NameDays.secondaryNameDays);
                                    // A secondary name already searched in the primary calendar is
                                    // skipped only when the secondary calendar code starts with
                                    // the primary one; for any other calendar it is searched
                                    // again.
                                    if (sDoneNames.indexOf(sName2 + " ") == -1 | !PreferencesFragment.secondaryCalendar.startsWith(PreferencesFragment.primaryCalendar)) {
                                        String sSearch;
                                        if (PreferencesFragment.aliasesEnabled | PreferencesFragment.userAliasesEnabled) {
                                            String sFullName = calendar.elementAt(nameIndex, NameDays.secondaryNicknames);
                                            if (!PreferencesFragment.aliasesEnabled)
                                                sFullName = "";
                                            if (!"".equals(sFullName))
                                                sSearch = sName2 + ", " + sFullName;
                                            else
                                                sSearch = sName2;
                                            String sAlias = AliasStore.lookupAlias(calendar.nameAt(nameIndex, NameDays.secondaryNameDays));
                                            if (!PreferencesFragment.userAliasesEnabled)
                                                sAlias = "";
                                            if (!"".equals(sAlias) & NameDays.enabled)
                                                sSearch += ", " + sAlias;
                                        } else {
                                            sSearch = sName2;
                                        }
                                        ContactBirthdayHelper.excludedNames =
                                            contactStore2.getNotes(calendar.firstPartAt(nameIndex, NameDays.secondaryNameDays), PreferencesFragment.secondaryCalendar, sName2);
                                        int i2 = ContactBirthdayHelper.searchNames(sSearch);
                                        totalEvents += i2;
                                        batchEventCount += i2; // pocet dennych udalosti
                                        if (i2 > 0) {
                                            // Each event group sends its own header message;
                                            // addDayHeader draws only the first one for a date.
                                            String[] chosenSepItemsPrimOnly = new String[]{"2", currentDateKey + currentYear};
                                            publishProgress(chosenSepItemsPrimOnly);
                                            try {
                                                String sExtra = "<b>" + getString(R.string.activity_prehlad_meniny) + " " + sCalendarLabel +
                                                    " </b>(" + calendar.nameAt(nameIndex, NameDays.secondaryNameDays) + ") " +
                                                    "- <i>" + i2 + " " + NameDays.pluralContact(appContext, i2) + "</i>";
                                                // The row key uses the date's first primary name,
                                                // found through indexOfPrefixOrZero, so clicking a
                                                // secondary row selects the date with that primary
                                                // name.
                                                String[] chosenSepItemsSecond = new String[]{"3", sExtra, calendar.getNameOrDash(dayIndex) + "," + calendar.currentNameAt(calendar.indexOfPrefixOrZero(calendar.getNameOrDash(dayIndex)))};
                                                publishProgress(chosenSepItemsSecond);
                                                publishProgress("4", ContactBirthdayHelper.resultText, calendar.getNameOrDash(dayIndex) + "," + calendar.currentNameAt(calendar.indexOfPrefixOrZero(calendar.getNameOrDash(dayIndex))));

                                                if (viewType == 1) {
                                                    htmlBuffer.append(sExtra + "<br />");
                                                    htmlBuffer.append("&nbsp&nbsp&nbsp&nbsp;" + ContactBirthdayHelper.resultText.replace("\n", "<br />&nbsp&nbsp&nbsp&nbsp;"));
                                                    htmlBuffer.append("<br />");
                                                }

                                                String[] bd_events_detail = ContactBirthdayHelper.resultText.split("\n");
                                                for (int i3 = 0; i3 < bd_events_detail.length; i3++) {
                                                    if (!eventLines.contains(bd_events_detail[i3] + " - " + getString(R.string.activity_prehlad_meniny)))
                                                        eventLines.add(bd_events_detail[i3] + " - " + getString(R.string.activity_prehlad_meniny));
                                                }
                                            } catch (Exception e) {
                                            }
                                            detail_exists = true;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                nameIndex++;
                            } while (nameIndex < NameDays.secondaryNameDays.length && calendar.getNameFrom(nameIndex, NameDays.secondaryNameDays).equals(calendar.getNameFrom(nameIndex - 1, NameDays.secondaryNameDays)));
                        }

                        // narodeniny v tento den
                        try {
                            int i2;
                            // Birthdays are counted only when NameDays.enabled and the setting
                            // allow it, otherwise the count is 0. The rows below read the lines
                            // from ContactBirthdayHelper.resultText.
                            if (NameDays.enabled && PreferencesFragment.evalBirthdays) {
                                i2 = ContactBirthdayHelper.collectBirthdaysAt(PrehladActivity.this, currentDateKey, currentYear);
                            } else {
                                i2 = 0;
                            }
                            totalEvents += i2;
                            batchEventCount += i2;
                            if (i2 > 0) {
                                String[] chosenSepItemsNarodeniny = new String[]{"2", currentDateKey + currentYear};
                                publishProgress(chosenSepItemsNarodeniny);
                                try {
                                    String sExtra = "<b>" + getString(R.string.activity_prehlad_narodeniny) + "</b> - <i>" + i2 + " " + NameDays.pluralContact(appContext, i2) + "</i>";
                                    // Birthday rows carry a key with an empty name part, so a
                                    // click selects just the date.
                                    String[] chosenSepItemsNarodeninyBirthday = new String[]{"3", sExtra, calendar.getNameOrDash(dayIndex) + ","};
                                    publishProgress(chosenSepItemsNarodeninyBirthday);
                                    publishProgress("4", ContactBirthdayHelper.resultText, calendar.getNameOrDash(dayIndex) + ",");
                                    if (viewType == 1) {
                                        htmlBuffer.append(sExtra + "<br />");
                                        htmlBuffer.append("&nbsp&nbsp&nbsp&nbsp;" + ContactBirthdayHelper.resultText.replace("\n", "<br />&nbsp&nbsp&nbsp&nbsp;"));
                                        htmlBuffer.append("<br />");
                                    }
                                    String[] bd_events_detail = ContactBirthdayHelper.resultText.split("\n");
                                    for (int i3 = 0; i3 < bd_events_detail.length; i3++) {
                                        if (!eventLines.contains(bd_events_detail[i3] + " - " + getString(R.string.activity_prehlad_narodeniny)))
                                            eventLines.add(bd_events_detail[i3] + " - " + getString(R.string.activity_prehlad_narodeniny));
                                    }
                                } catch (Exception e) {
                                }
                                detail_exists = true;
                            }
                        } catch (Exception e) {
                        }

                        // ine datumy v tento den
                        try {
                            int i2;
                            if (NameDays.enabled && PreferencesFragment.evalOtherDates) {
                                // Other dates follow the same pattern as birthdays, but their
                                // lines are added to eventLines without a kind suffix.
                                i2 = NameDayStore.findMatches(PrehladActivity.this, currentDateKey, currentYear);
                            } else {
                                i2 = 0;
                            }
                            totalEvents += i2;
                            batchEventCount += i2;
                            if (i2 > 0) {
                                String[] chosenSepItemsDate = new String[]{"2", currentDateKey + currentYear};
                                publishProgress(chosenSepItemsDate);
                                try {
                                    String sExtra = "<b>" + getString(R.string.activity_prehlad_inedatumy) + "</b> - <i>" + i2 + " " + NameDays.pluralEvent(appContext, i2) + "</i>";
                                    String[] chosenSepItemsDateCoupler = new String[]{"3", sExtra, calendar.getNameOrDash(dayIndex) + ","};
                                    publishProgress(chosenSepItemsDateCoupler);
                                    publishProgress("4", ContactBirthdayHelper.resultText, calendar.getNameOrDash(dayIndex) + ",");
                                    if (viewType == 1) {
                                        htmlBuffer.append(sExtra + "<br />");
                                        htmlBuffer.append("&nbsp&nbsp&nbsp&nbsp;" + ContactBirthdayHelper.resultText.replace("\n", "<br />&nbsp&nbsp&nbsp&nbsp;"));
                                        htmlBuffer.append("<br />");
                                    }
                                    String[] bd_events_detail = ContactBirthdayHelper.resultText.split("\n");
                                    for (int i3 = 0; i3 < bd_events_detail.length; i3++) {
                                        if (!eventLines.contains(bd_events_detail[i3]))
                                            eventLines.add(bd_events_detail[i3]);
                                    }
                                } catch (Exception e) {
                                }
                                detail_exists = true;
                            }
                        } catch (Exception e) {
                        }

                        // kalendarove zobrazenie dostane bunku za kazdy den
                        if (viewType == 1) {
                            // Calendar view sends one cell per date, even with no events, with
                            // event lines joined by '#/#'; lines a and b give 'a#/#b'. The buffer,
                            // count and lines are then reset for the next date.
                            String sEventLines = "";
                            for (int i1 = 0; i1 < eventLines.size(); i1++)
                                if (sEventLines.equals(""))
                                    sEventLines = eventLines.get(i1);
                                else
                                    sEventLines += "#/#" + eventLines.get(i1);
                            String[] item = new String[]{"6", currentDateKey + currentYear, "" + batchEventCount, htmlBuffer.toString(), sEventLines};
                            publishProgress(item);
                            htmlBuffer = new StringBuffer("");
                            batchEventCount = 0;
                            eventLines.clear();
                        }

                        // tlacidla za kazdy den, co mal aspon jeden zaznam
                        if (detail_exists) {
                            // A footer is sent only for a date with at least one event. Its key
                            // 'date#%#lines' is split again by the footer buttons.
                            String sEventLines = "";
                            for (int i1 = 0; i1 < eventLines.size(); i1++)
                                if (sEventLines.equals(""))
                                    sEventLines = eventLines.get(i1);
                                else
                                    sEventLines += "#/#" + eventLines.get(i1);
                            String[] item = new String[]{"9", currentDateKey + "#%#" + sEventLines};
                            publishProgress(item);
                            eventLines.clear();
                            detail_exists = false;
                        }
                        // The date is done: the secondary skip list restarts and i advances to the
                        // count already reported for this date.
                        sDoneNames = "";
                        i = nextDayCount;
                    }

                } catch (Exception e) {
                    // An exception anywhere in an entry still counts one date, so a failing entry
                    // cannot keep the loop running past daysToLoad.
                    i++;
                    sDoneNames = "";
                }
                // v riadkovom zobrazeni sa konci po prejdeni celeho roka
                if (nextDayIndex == calendar.indexOfPrefixOrZero(todayKey) && viewType == 0) {
                    // In list view, reaching today's first entry again means a full year has been
                    // shown. yearFinished then blocks further runs until confirmReload.
                    yearFinished = true;
                    break;
                }
            } while (!stopRequested && i <= daysToLoad);
            // Cleared before returning, so footer buttons work again once the run ends.
            isLoading = false;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The subtitle shows the covered range and the run total; the rest prepares the cursor
            // for the next run.
            try {
                toolbar.setSubtitle(titlePrefix + todayKey + " - " + currentDateKey + "    " + totalEvents + " " +
                    NameDays.pluralEvent(MainActivity.appContext, totalEvents));
                if (viewType == 1) {
                    // The month table is added only now that it is complete. yearKey then moves to
                    // the day after the last processed date, which is where the next month table
                    // starts.
                    contentLayout.addView(calendarTable);
                    yearKey = DateUtils.addDays(currentDateKey + currentYear, 1);
                    addTextRow(PrehladActivity.this, " ", "", headerPadding, 60, defaultTextColor, false);

                    // Once yearKey reaches 366 days after today in startYear, the calendar view
                    // has covered a year and stops offering runs.
                    if (!DateUtils.parseDate(yearKey).before(DateUtils.parseDate(DateUtils.addDays(todayKey + startYear, 366)))) {
                        yearFinished = true;
                    }

                    // Posted, so the scroll to the bottom happens after the new table has been
                    // laid out.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });

                    // Moves to the entry after the last one processed, advancing the year when the
                    // index wraps.
                    dayIndex = dayIndex + 1;
                    if (dayIndex >= NameDays.primaryNameDays.length) {
                        dayIndex = 0;
                        currentYear++;

                    }
                    // In calendar view any stop request, from the play button or onPause, also
                    // closes the activity at the end of the run.
                    if (stopRequested)
                        finish();
                } else {
                    // List view only advances the index; the next run starts at the following
                    // date.
                    dayIndex = dayIndex + 1;
                    if (dayIndex >= NameDays.primaryNameDays.length) {
                        dayIndex = 0;
                    }
                }

                // Restores the play state, resets the progress ring and updates the spoken button
                // description.
                playPauseButton.setShowProgressBackground(false);
                playPauseButton.setProgress(0, false);
                playPauseButton.setImageResource(R.drawable.ic_action_play);
                playPauseButton.setContentDescription(getString(R.string.bf_prehladactivity_button_starthladania));
                String sMessage = "";
                // With touch exploration on, a toast speaks the range and the total or the
                // no-event text; otherwise a toast appears only when nothing was found.
                if (TouchExplorationUtil.touchExplorationEnabled) {
                    sMessage = calendar.dayAndMonthName(todayKey) + "  " +
                        getString(R.string.bf_interval_datumov_az) +
                        "  " + calendar.dayAndMonthName(currentDateKey) + "  ";
                    if (totalEvents > 0) {
                        sMessage += "  " + totalEvents + "  " +
                            NameDays.pluralEvent(MainActivity.appContext, totalEvents);
                    } else
                        sMessage += "  " +
                            Html.fromHtml(getString(R.string.zoznammien_sumar_ziadneudalosti)).toString();
                    Toast.makeText(MainActivity.appContext, sMessage, Toast.LENGTH_SHORT).show();
                } else if (totalEvents == 0)
                    Toast.makeText(appContext, R.string.activity_prehlad_ziadnaudalost, Toast.LENGTH_SHORT).show();
            } catch (Throwable t) {

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // In calendar view a new month table is built from yearKey, and daysToLoad is replaced
            // by the days left in that month, so each run covers one month whatever overview
            // length is set.
            if (viewType == 1) {
                calendarBuilder = new MonthCalendarTable(PrehladActivity.this, yearKey);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams2.setMargins(10, 30, 10, 0);
                calendarTable = calendarBuilder.getTable();
                calendarTable.setLayoutParams(layoutParams2);
                calendarTable.setBackgroundResource(R.drawable.kalendar_cell_background);
                if (viewType == 1) daysToLoad = DateUtils.daysToEndOfMonth(yearKey);

            }
        }

        @Override
        protected void onProgressUpdate(String... sValues) {
            try {
                if (sValues[0].equals("1"))
                    toolbar.setSubtitle(sValues[1]);
                else if (sValues[0].equals("2")) {  // hlavicka dna
                    if (viewType == 0) {
                        addDayHeader(PrehladActivity.this, sValues[1], headerTextSize, previewTextSize);
                    }
                } else if (sValues[0].equals("3")) {  // nadpis skupiny udalosti
                    if (viewType == 0) {
                        addTextRow(PrehladActivity.this, sValues[1], sValues[2], previewPadding, dayTextSize, grayColor, true);
                    }
                } else if (sValues[0].equals("4")) {  // zoznam kontaktov
                    if (viewType == 0) {
                        addTextRow(PrehladActivity.this, sValues[1], sValues[2], headerPadding, detailTextSize, defaultTextColor, false);
                    }
                } else if (sValues[0].equals("5")) {
                    // The date count becomes a percentage of daysToLoad; for example, 4 with
                    // daysToLoad 6 gives 400 / 6 = 66.
                    int percentage = (Integer.parseInt(sValues[1]) * 100) / daysToLoad;
                    playPauseButton.setShowProgressBackground(true);
                    playPauseButton.setProgress(percentage, false);
                } else if (sValues[0].equals("6")) {  // bunka kalendara
                    if (viewType == 1) {
                        // The cell's date key with year, event count, HTML details and '#/#'
                        // joined lines go to addDetailCell.
                        addDetailCell(sValues[1], Integer.parseInt(sValues[2]), sValues[3], sValues[4]);
                    }
                } else if (sValues[0].equals("9")) {  // vlozi nnk tlacidla za kazdy den, co mal aspon jeden zaznam
                    if (viewType == 0) {
                        // The footer is followed by a small spacer row that separates it from the
                        // next day.
                        addNnkFooter(sValues[1]);
                        addTextRow(PrehladActivity.this, " ", "", headerPadding, nnkTextSize, defaultTextColor, false);
                    }
                }
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Adds a header row for a date key made of 'dd.MM.' and the year, unless the previous header
     * had the same date and names. It shows weekday, day number, month, names, a day-distance
     * label and, when enabled, the secondary calendar's names. Clicking it selects the date and
     * closes the activity.
     */
    public void addDayHeader(Context context, String sDate, int textSize, int padding) {
        String sDay = sDate.substring(0, 6); // datum bez roka
        // The first two characters are the day number; '07' parses as 7.
        int day = Integer.parseInt(sDay.substring(0, 2));
        String df = calendar.joinMatchingDays(sDay);
        String sHeaderKey = calendar.toSlovakDate(sDay) + " - " + df;
        String sDummy; // popis pre citacku obrazovky

        // sDummy is the spoken description, used only when touch exploration is on; it spells out
        // day, month and names, and adds the secondary calendar when that is shown.
        if (TouchExplorationUtil.touchExplorationEnabled) {
            sDummy = calendar.dayFromDate(sDay) + "." + calendar.monthNameWithYear(sDay) + "  " + df;
            if (NameDays.enabled && !PreferencesFragment.secondaryCalendar.equals("XX") && PreferencesFragment.themeFlag) {
                String df2 = calendar.findNamesExcluding(sDay, NameDays.secondaryNameDays, "");
                sDummy += "  " + getResources().getString(R.string.app_preferences_sekundarny_kalendar_title) + "  " + PreferencesFragment.secondaryCalendar + "  " + df2;
            }
        } else {
            sDummy = "";
        }

        if (!sHeaderKey.equals(lastHeaderKey)) {

            View child = getLayoutInflater().inflate(R.layout.prehlad_header_color_sviatky_oxdni, null);
            if (TouchExplorationUtil.touchExplorationEnabled)
                child.setContentDescription(sDummy);

            lastHeaderKey = sHeaderKey;

            NameDays nameDays = new NameDays();
            String s2 = nameDays.getNameOrDash(nameDays.indexOfPrefixOrZero(sDay));
            String sNames = nameDays.joinMatchingDays(sDay);

            dayOfWeekView = (TextView) child.findViewById(R.id.tvPrehladRowDayOfWeek1);
            dayView = (TextView) child.findViewById(R.id.tvPrehladRowDay1);
            monthView = (TextView) child.findViewById(R.id.tvPrehladRowMonth1);
            nameView = (TextView) child.findViewById(R.id.tvPrehladRowMeno1);
            secondaryNameView = (TextView) child.findViewById(R.id.tvPrehladRowMenoSek1);
            nameDayInfoView = (TextView) child.findViewById(R.id.tvPrehladRowOXDni1);
            nameView.setText(sNames);
            dayOfWeekView.setText(nameDays.fullWeekdayName(context, sDate).toUpperCase());
            dayView.setText(Integer.toString(day));
            monthView.setText(nameDays.monthNameWithYear(s2).toUpperCase());

            // Distances 0 and 1 get fixed strings; any other count gets the label from
            // getDaysLabel.
            int difDays = DateUtils.daysUntil(sDate);
            switch (difDays) {
                case 0:
                    nameDayInfoView.setText(getString(R.string.dni_notifikacie_dnes).toLowerCase());
                    break;
                case 1:
                    nameDayInfoView.setText(getString(R.string.dni_notifikacie_zajtra).toLowerCase());
                    break;
                default:
                    nameDayInfoView.setText(DateUtils.getDaysLabel(PrehladActivity.this, difDays));
                    break;
            }

            // The highlight colour is taken from the layout's holiday text view, not from
            // redColor. Setting '1' colours Saturdays and '3' whole weekends.
            if (NameDays.enabled && !PreferencesFragment.weekendHighlight.equals("2")) {
                holidayTextView = (TextView) child.findViewById(R.id.tvColorSviatky1);
                int originalColor = dayOfWeekView.getCurrentTextColor();
                int redColor = holidayTextView.getCurrentTextColor();
                if (PreferencesFragment.weekendHighlight.equals("2") && nameDays.isSunday(MainActivity.appContext, sDate)
                    || PreferencesFragment.weekendHighlight.equals("1") && nameDays.isSaturday(MainActivity.appContext, sDate)
                    || PreferencesFragment.weekendHighlight.equals("3") && nameDays.isWeekend(MainActivity.appContext, sDate))
                    originalColor = redColor;
                dayOfWeekView.setTextColor(originalColor);
            }

            // mena zo sekundarneho kalendara
            if (NameDays.enabled && PreferencesFragment.themeFlag && !PreferencesFragment.secondaryCalendar.equals("XX")) {
                String sSecondary = PreferencesFragment.secondaryCalendar + " - " + nameDays.findNamesExcluding(sDay, NameDays.secondaryNameDays, "");
                secondaryNameView.setText(sSecondary);
                secondaryNameView.setVisibility(View.VISIBLE);
            }
            // Clicking stores the recorded key 'dd.MM.,' as selectedKey, stops the search and
            // closes the activity.
            child.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedKey = recordKey(contentLayout.indexOfChild(v));
                    stopRequested = true;
                    finish();
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(child, layoutParams);
            // Recorded after addView, because the key is stored against the child index just
            // assigned.
            addRecord(contentLayout.indexOfChild(child), sDay + ",");
        }
    }

    /**
     * Builds the same header as addDayHeader into a given layout, such as the detail dialog. It
     * draws every time, has no click action and records no position.
     */
    public void addDayHeaderTo(Context context, String sDate, LinearLayout layout) {
        String sDay = sDate.substring(0, 6); // datum bez roka
        int day = Integer.parseInt(sDay.substring(0, 2));
        String df = calendar.joinMatchingDays(sDay);
        String sHeaderKey = calendar.toSlovakDate(sDay) + " - " + df;
        String sDummy; // popis pre citacku obrazovky

        if (TouchExplorationUtil.touchExplorationEnabled) {
            sDummy = calendar.dayFromDate(sDay) + "." + calendar.monthNameWithYear(sDay) + "  " + df;
            if (NameDays.enabled && !PreferencesFragment.secondaryCalendar.equals("XX") && PreferencesFragment.themeFlag) {
                String df2 = calendar.findNamesExcluding(sDay, NameDays.secondaryNameDays, "");
                sDummy += "  " + getResources().getString(R.string.app_preferences_sekundarny_kalendar_title) + "  " + PreferencesFragment.secondaryCalendar + "  " + df2;
            }
        } else {
            sDummy = "";
        }

        View child = getLayoutInflater().inflate(R.layout.prehlad_header_color_sviatky_oxdni, null);
        if (TouchExplorationUtil.touchExplorationEnabled)
            child.setContentDescription(sDummy);

        NameDays nameDays = new NameDays();
        nameDays.indexOfPrefixOrZero(sDay);
        String sNames = nameDays.joinMatchingDays(sDay);

        dayOfWeekView = (TextView) child.findViewById(R.id.tvPrehladRowDayOfWeek1);
        dayView = (TextView) child.findViewById(R.id.tvPrehladRowDay1);
        monthView = (TextView) child.findViewById(R.id.tvPrehladRowMonth1);
        nameView = (TextView) child.findViewById(R.id.tvPrehladRowMeno1);
        secondaryNameView = (TextView) child.findViewById(R.id.tvPrehladRowMenoSek1);
        nameDayInfoView = (TextView) child.findViewById(R.id.tvPrehladRowOXDni1);
        nameView.setText(sNames);
        dayOfWeekView.setText(nameDays.fullWeekdayName(context, sDate).toUpperCase());
        dayView.setText(Integer.toString(day));
        monthView.setText(nameDays.monthNameWithYear(sDay).toUpperCase());

        int difDays = DateUtils.daysUntil(sDate);
        switch (difDays) {
            case 0:
                nameDayInfoView.setText(getString(R.string.dni_notifikacie_dnes).toLowerCase());
                break;
            case 1:
                nameDayInfoView.setText(getString(R.string.dni_notifikacie_zajtra).toLowerCase());
                break;
            default:
                nameDayInfoView.setText(DateUtils.getDaysLabel(PrehladActivity.this, difDays));
                break;
        }

        if (NameDays.enabled && !PreferencesFragment.weekendHighlight.equals("2")) {
            holidayTextView = (TextView) child.findViewById(R.id.tvColorSviatky1);
            int originalColor = dayOfWeekView.getCurrentTextColor();
            int redColor = holidayTextView.getCurrentTextColor();
            if (PreferencesFragment.weekendHighlight.equals("2") && nameDays.isSunday(MainActivity.appContext, sDate)
                || PreferencesFragment.weekendHighlight.equals("1") && nameDays.isSaturday(MainActivity.appContext, sDate)
                || PreferencesFragment.weekendHighlight.equals("3") && nameDays.isWeekend(MainActivity.appContext, sDate))
                originalColor = redColor;
            dayOfWeekView.setTextColor(originalColor);
        }

        // mena zo sekundarneho kalendara
        if (NameDays.enabled && PreferencesFragment.themeFlag && !PreferencesFragment.secondaryCalendar.equals("XX")) {
            String sSecondary = PreferencesFragment.secondaryCalendar + " - " + nameDays.findNamesExcluding(sDay, NameDays.secondaryNameDays, "");
            secondaryNameView.setText(sSecondary);
            secondaryNameView.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(child, layoutParams);
    }

    /**
     * addDayCell places the cell for the date in the month table and returns its view; clicking it
     * opens the detail dialog with the values captured here.
     */
    public void addDetailCell(final String sName0, final int nType, final String sDetails, final String sEventLines) {
        calendarBuilder.addDayCell(sName0, nType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailDialog(sName0, nType, sDetails, sEventLines);
            }
        });
    }

    /**
     * Adds a row with two buttons after a day's entries in list view. sKey is 'date#%#lines' and
     * is stored against the row's position. Each button reads the key back through its parent's
     * position, then sends date and lines to addToCalendar or the date to showAddContactDialog.
     * During a run the buttons only show a wait toast.
     */
    public void addNnkFooter(final String sKey) {

        View child = getLayoutInflater().inflate(R.layout.prehlad_footer_nnk, null);
        reminderButton = (ImageButton) child.findViewById(R.id.ibPrehladFooterNNKRowPripomienkaButtonSrc1);
        contactButton = (ImageButton) child.findViewById(R.id.ibPrehladFooterNNKRowNNKButtonSrc1);

        reminderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isLoading)
                    Toast.makeText(MainActivity.appContext, getString(R.string.activity_prehlad_hladam_cakajteprosim), Toast.LENGTH_SHORT).show();
                else {
                    // Looks up the key by the position of the button's parent in contentLayout;
                    // split gives the date at 0 and the joined event lines at 1.
                    String[] sKeys = recordKey(contentLayout.indexOfChild((View) v.getParent())).split("#%#");
                    addToCalendar(sKeys[0], sKeys[1]);
                }
            }
        });
        sKey.split("#%#");

        contactButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isLoading)
                    Toast.makeText(MainActivity.appContext, getString(R.string.activity_prehlad_hladam_cakajteprosim), Toast.LENGTH_SHORT).show();
                else {
                    String[] sKeys = recordKey(contentLayout.indexOfChild((View) v.getParent())).split("#%#");
                    showAddContactDialog(sKeys[0]);
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(child, layoutParams);
        addRecord(contentLayout.indexOfChild(child), sKey);
    }


    /**
     * Dialog form of the footer. The date, the first six characters of the cell key, and the event
     * lines are captured directly, so no position record is needed.
     */
    public void addNnkFooterTo(String layoutDate, LinearLayout layout, String sKey, final String sExtra) {
        final String sDate = layoutDate.substring(0, 6);
        View child = getLayoutInflater().inflate(R.layout.prehlad_footer_nnk, null);
        reminderButton = (ImageButton) child.findViewById(R.id.ibPrehladFooterNNKRowPripomienkaButtonSrc1);
        contactButton = (ImageButton) child.findViewById(R.id.ibPrehladFooterNNKRowNNKButtonSrc1);

        reminderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isLoading)
                    Toast.makeText(MainActivity.appContext, getString(R.string.activity_prehlad_hladam_cakajteprosim), Toast.LENGTH_SHORT).show();
                else {
                    addToCalendar(sDate, sExtra);
                }
            }
        });
        sDate.split("#%#");

        contactButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isLoading)
                    Toast.makeText(MainActivity.appContext, getString(R.string.activity_prehlad_hladam_cakajteprosim), Toast.LENGTH_SHORT).show();
                else {
                    showAddContactDialog(sDate);
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(child, layoutParams);
    }

    /**
     * Opens the detail for one calendar cell: header, holiday line, then the HTML details or the
     * no-event text. The footer appears only when nType is above 0. The positive button selects
     * the date and closes the activity, and the dialog is kept in detailDialog so addToCalendar
     * can close it.
     */
    public void showDetailDialog(final String sName0, int nType, final String sDetails, final String sEventLines) {

        AlertDialog.Builder builder = new AlertDialog.Builder(PrehladActivity.this, MainActivity.dialogThemeRes);

        View child = getLayoutInflater().inflate(R.layout.prehlad_detail_bunky, null);
        builder.setView(child);

        LinearLayout detailLayout = (LinearLayout) child.findViewById(R.id.layoutPrehladDetailBunky1),
            headerLayout = (LinearLayout) child.findViewById(R.id.layoutPrehladDetailBunkyHeader1),
            nnkLayout = (LinearLayout) child.findViewById(R.id.layoutPrehladDetailBunkyFooter1);

        addDayHeaderTo(PrehladActivity.this, sName0, headerLayout);
        addSpecialDateInfo(sName0, headerLayout);
        if (nType == 0)
            addStyledText(this, getString(R.string.activity_prehlad_ziadnaudalost), "", headerPadding, detailTextSize, defaultTextColor, false, detailLayout);
        else
            addStyledText(this, sDetails, "", detailPadding, detailTextSize, defaultTextColor, true, detailLayout);
        if (nType > 0)
            addNnkFooterTo(sName0, nnkLayout, sDetails, sEventLines);

        final String finalSKey = sName0;

        builder.setPositiveButton(getString(R.string.tab_kontakty), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The first six characters drop the year from the cell key, leaving 'dd.MM.'.
                selectedKey = finalSKey.substring(0, 6);
                stopRequested = true;
                finish();
            }
        });

        builder.setNegativeButton(getString(R.string.action_close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        detailDialog = builder.create();
        detailDialog.show();
    }

    /**
     * sDate ends with its year. When that matches characters 6 to 9 of today's formatted date, the
     * holiday is looked up for this year, otherwise for next year, so cells past the turn of the
     * year get next year's holidays. Nothing is added when highlighting is off or no holiday
     * matches.
     */
    public void addSpecialDateInfo(String sDate, LinearLayout layout) { // riadok s nazvom sviatku pre dany datum

        String sText = "";

        if (sDate.endsWith(DateUtils.formatDate(DateUtils.today()).substring(6, 10))) // je datum v tomto roku ?
        {
            if (PreferencesFragment.highlightHolidays && NameDays.isHolidayThisYear(sDate.substring(0, 6), PreferencesFragment.primaryCalendar))
                sText = NameDays.holidayNameThisYear(sDate.substring(0, 6), PreferencesFragment.primaryCalendar);
        } else if (PreferencesFragment.highlightHolidays && NameDays.isHolidayNextYear(sDate.substring(0, 6), PreferencesFragment.primaryCalendar))
            sText = NameDays.holidayNameNextYear(sDate.substring(0, 6), PreferencesFragment.primaryCalendar);

        if (!sText.equals("")) {
            addStyledText(this, sText, "", rowPadding, detailTextSize, redColor, false, layout);
        }
    }

    /**
     * Appends a text row to contentLayout and records its key. A click stores that key as
     * selectedKey and closes the activity; spacer rows pass an empty key, so clicking one stores
     * an empty selection.
     */
    public void addTextRow(Context context, String text, String sKey, int padding, int nSize,  // padding v dp
                           int color, boolean sHtmlText) {
        TextView textView = new TextView(context);
        if (sHtmlText)
            textView.setText(Html.fromHtml(text));
        else
            textView.setText(text);
        textView.setTextSize(nSize);
        textView.setTextColor(color);
        // Only left padding is set, in dp converted to pixels, giving the row its indent.
        textView.setPadding(dpToPixels(padding), 0, 0, 0);

        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedKey = recordKey(contentLayout.indexOfChild(v));
                stopRequested = true;
                finish();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentLayout.addView(textView, layoutParams);


        addRecord(contentLayout.indexOfChild(textView), sKey);

    }

    /**
     * Same text row for any layout, but with no key and no click handling; used inside the detail
     * dialog.
     */
    public void addStyledText(Context context, String text, String sKey, int padding,  // padding v dp
                              int nSize, int color, boolean sHtmlText, LinearLayout layout) {
        TextView textView = new TextView(context);
        if (sHtmlText)
            textView.setText(Html.fromHtml(text));
        else
            textView.setText(text);
        textView.setTextSize(nSize);
        textView.setTextColor(color);
        textView.setPadding(dpToPixels(padding), 0, 0, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(textView, layoutParams);
    }

    /**
     * Opens an event editor through an ACTION_EDIT intent with type vnd.android.cursor.item/event
     * and the extras beginTime, endTime, allDay and title. The event lasts 30 minutes: 1000 * 60 *
     * 30 is 1,800,000 ms.
     */
    public void openCalendarEditor(String sDate, String sTitle) {
        Calendar now = Calendar.getInstance();

        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");

        // zaciatok na celu hodinu
        long startMills = now.getTimeInMillis() / android.text.format.DateUtils.HOUR_IN_MILLIS * android.text.format.DateUtils.HOUR_IN_MILLIS;

        // The start is the current time rounded down to a whole hour of epoch time; 14:37 becomes
        // 14:00 in a zone with a whole-hour offset. The value from daysBetweenWrapped is added
        // only when it is positive.
        long offset = calendar.daysBetweenWrapped(calendar.todayMonthDay(), sDate);
        if (offset > 0L) {
            startMills += offset;
        }

        intent.putExtra("beginTime", startMills);
        intent.putExtra("allDay", false);
        intent.putExtra("endTime", startMills + 1000 * 60 * 30); //   30min
        intent.putExtra("title", sTitle);

        // With no app to handle the intent, startActivity throws; that is caught and shown as a
        // toast.
        try {
            startActivity(intent);
        } catch (Throwable t) {
            Toast.makeText(PrehladActivity.this, getString(R.string.app_chooser_searchapp_error), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Shows the restriction message with a single OK button that only closes it.
     */
    void showFreeVersionDialog() {
        final AlertDialog controlDialog = new AlertDialog.Builder(PrehladActivity.this, MainActivity.dialogThemeRes).create();
        controlDialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
        controlDialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));

        controlDialog.setButton(-1, getString(R.string.btOK),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        controlDialog.show();
    }

    /**
     * When NameDays.enabled is false only a toast appears. When several lines are joined by '#/#',
     * the user picks one as the event title, and the open detail dialog is closed before the
     * editor opens.
     */
    public void addToCalendar(final String sDate, String sTitle) {
        if (!NameDays.enabled) {
            Toast.makeText(PrehladActivity.this, R.string.obmedzenie_bezplatnaskusobnaverzia_prehlad_udalostdokalendara, Toast.LENGTH_LONG).show();
        } else {
            if (sTitle.indexOf("#/#") > -1) { // viac zaznamov - dame vybrat
                final String[] chosenNames = sTitle.split("#/#");
                AlertDialog.Builder builder = new AlertDialog.Builder(PrehladActivity.this, MainActivity.dialogThemeRes);
                builder.setTitle(getString(R.string.activity_prehlad_udalostdokalendara));
                builder.setItems(chosenNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (detailDialog != null) {
                            detailDialog.cancel(); detailDialog = null;
                        }
                        openCalendarEditor(sDate, chosenNames[which]);
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else
                openCalendarEditor(sDate, sTitle);

        }
    }

    /**
     * Lists every contact match for the date from both calendars with checkboxes; when there are
     * none, nothing is shown. OK passes the ticks to saveSelectedEvents.
     */
    public void showAddContactDialog(String sDate) {
        if (!NameDays.enabled) {
            Toast.makeText(PrehladActivity.this, R.string.obmedzenie_bezplatnaskusobnaverzia_prehlad_nnk, Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(PrehladActivity.this, MainActivity.dialogThemeRes);
            builder.setTitle(getString(R.string.kontakty_contextmenu_pridajdonnk));
            collectCalendarItems(sDate);  // zoznam udalosti pre oba kalendare vztiahnuty na jeden datum
            if (dialogItems.length == 0)
                return;

            // setMultiChoiceItems writes each tick into this array, so the empty listener is
            // enough and the OK handler reads the final state.
            final boolean[] checkBoxResult = new boolean[dialogItems.length];
            builder.setMultiChoiceItems(dialogItems, checkBoxResult, new DialogInterface.OnMultiChoiceClickListener() {
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                }
            });
            builder.setPositiveButton(getString(R.string.btOK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    saveSelectedEvents(checkBoxResult);
                }
            });

            builder.setNegativeButton(getString(R.string.btCancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Index i of outputArray matches dialogValues[i], which splits into date, calendar, name and
     * entry for ContactStore.add. After at least one add, the helper caches are reset and a reload
     * is offered so the overview can show the new entries.
     */
    public void saveSelectedEvents(boolean[] outputArray) {
        ContactStore contactStore = new ContactStore(PrehladActivity.this);
        int nAdded = 0;
        for (int i = 0; i < outputArray.length; i++) {
            if (outputArray[i]) { // true znamena, ze sa ma pridat ako novy zaznam do NNK
                String[] chosenItem = dialogValues[i].split("#:#");
                contactStore.add(chosenItem[0], chosenItem[1], chosenItem[2], chosenItem[3]);
                nAdded++;
            }
        }
        if (nAdded > 0) {
            ContactBirthdayHelper.resetIndices();
            ContactBirthdayHelper.resetAll();
            confirmReload();
        }
    }

    /**
     * Scales by the screen's horizontal physical dpi over the 160 dpi baseline; 35 dp at 320 xdpi
     * gives 70 px.
     */
    public int dpToPixels(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    @Override
    public void onBackPressed() {
        stopAndFinish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prehlad);
        TouchExplorationUtil.checkTouchExploration(this);
        appContext = this;
        selectedKey = "";
        viewType = loadViewType();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            viewType = bundle.getInt("typ_zobrazenia");

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_activity_prehlad));
        toolbar.setPopupTheme(MainActivity.dialogThemeRes);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        calendar = new NameDays();
        contentLayout = (LinearLayout) findViewById(R.id.layoutPrehlad);
        colorTextView = (TextView) findViewById(R.id.tvColorPrehladText1);
        scrollView = (ScrollView) findViewById(R.id.scrollPrehlad1);

        // farba textu podla aktualnej temy
        grayColor = colorTextView.getCurrentTextColor();
        defaultTextColor = grayColor;
        yearFinished = false;
        todayKey = calendar.todayMonthDay();
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        startYear = currentYear;
        yearKey = todayKey + currentYear;
        // indexOfPrefixOrZero gives the first entry for today's date, or 0 when none matches.
        dayIndex = calendar.indexOfPrefixOrZero(calendar.todayMonthDay());
        PreferencesFragment.loadSettings(PrehladActivity.this);
        daysToLoad = Integer.parseInt(PreferencesFragment.overviewLength) - 1; // 0 = len 1 den

        playPauseButton = (FloatingActionButton) findViewById(R.id.fabPrehlad);
        playPauseButton.hideProgress();
        // During a run the button only requests a stop, which takes effect after the current
        // entry. Otherwise it starts the next run, which continues from where the last one ended.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isLoading)
                    stopRequested = true;
                else if (!NameDays.enabled)
                    Toast.makeText(PrehladActivity.this, R.string.obmedzenie_bezplatnaskusobnaverzia_prehlad, Toast.LENGTH_LONG).show();
                else
                    startLoadTask();
            }
        });
        // When NameDays.enabled is false, any length with daysToLoad above 7 is cut to 6, that is
        // seven dates.
        if (!NameDays.enabled && daysToLoad > 7) {
            daysToLoad = 6; // bezplatna verzia prehlada len 7 dni
            Toast.makeText(appContext, R.string.obmedzenie_bezplatnaskusobnaverzia_prehlad, Toast.LENGTH_SHORT).show();
        }
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                startLoadTask();
            }
        };
        handler.postDelayed(r, 500);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_prehlad, menu);

        formatMenuItem = menu.findItem(R.id.action_format_prehladu);
        previewLengthMenuItem = menu.findItem(R.id.action_set_preview_length);

        if (viewType == 0) {
            formatMenuItem.setIcon(R.drawable.ic_action_kalendare);
            previewLengthMenuItem.setVisible(true);

        } else {
            formatMenuItem.setIcon(R.drawable.ic_prehlad);
            previewLengthMenuItem.setVisible(false);
        }
        if (PreferencesFragment.isWhiteTheme())
            PreferencesFragment.tintMenuIcons(this, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            stopAndFinish();
            return true;
        }

        // Switching saves the new type and restarts the activity with an intent without extras, so
        // onCreate takes the view from the saved preference. When NameDays.enabled is false,
        // switching from list to calendar view is refused with the restriction dialog.
        if (id == R.id.action_format_prehladu) {
            Intent myIntent;
            if (viewType == 0) {

                if (!NameDays.enabled) {
                    final AlertDialog controlDialog = new AlertDialog.Builder(PrehladActivity.this, MainActivity.dialogThemeRes).create();
                    controlDialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
                    controlDialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));

                    controlDialog.setButton(-1, getString(R.string.btOK),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    controlDialog.show();
                    return true;
                }
                viewType = 1;
                formatMenuItem.setIcon(R.drawable.ic_prehlad);
                if (PreferencesFragment.isWhiteTheme()) {
                    formatMenuItem.getIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN));
                    formatMenuItem.setIcon(formatMenuItem.getIcon());
                }
                saveViewType(viewType);
                previewLengthMenuItem.setVisible(false);
                myIntent = new Intent(this, PrehladActivity.class);

            } else {
                viewType = 0;
                formatMenuItem.setIcon(R.drawable.ic_action_kalendare);
                if (PreferencesFragment.isWhiteTheme()) {
                    formatMenuItem.getIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN));
                    formatMenuItem.setIcon(formatMenuItem.getIcon());
                }
                saveViewType(viewType);
                previewLengthMenuItem.setVisible(true);
                myIntent = new Intent(this, PrehladActivity.class);
            }
            startActivity(myIntent);
            finish();
            return true;
        }
        if (id == R.id.action_set_preview_length) {
            showDurationDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRequested = true;
    }

    @Override
    protected void onDestroy() {
        // A new instance started by the view toggle can set the shared static button before this
        // one is destroyed; the context check keeps that newer reference.
        if (playPauseButton != null && playPauseButton.getContext() == this)
            playPauseButton = null;
        super.onDestroy();
    }

}
