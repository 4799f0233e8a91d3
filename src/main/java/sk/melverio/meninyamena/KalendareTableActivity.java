/*
 * Shows one month of a country's name-day calendar as a table, with month stepping through
 * buttons, horizontal swipes and a date picker, and a toolbar search by name or by day and month.
 * Dates travel as "dd.MM.yyyy" strings, so substring(6, 10) is always the year. onCreate takes the
 * starting date from today, then intent extras, then saved state. The spinner listener and
 * refreshCalendar are the only callers of loadCalendarData, which rebuilds the per-year lists
 * before showCalendarTable draws them. State is held in public static fields that other classes
 * can read, so each navigation path sets displayedDate and displayedYear together before
 * redrawing.
 */
package sk.melverio.meninyamena;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import sk.melverio.meninyamenafree.R;

/**
 * Holds the calendar screen; most view state lives in the fields below and in the shared
 * preferences read and written through PreferencesFragment.
 */
public class KalendareTableActivity extends AppCompatActivity
{
    Button monthButton;
    Button nextButton;
    Button prevButton;
    LinearLayout calendarView;
    RelativeLayout progressBar;
    private Toolbar toolbar;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    SimpleCursorAdapter suggestionsAdapter;
    /**
     * Time in milliseconds of the last accepted search submit, used to drop a repeat submit that
     * arrives within one second.
     */
    long lastQueryTime = 0;
    /**
     * Spinner position of the chosen calendar, which is also the index into countryCodes and the
     * case number in loadCalendarData and loadTypeLabels.
     */
    int selectedIndex = 0;

    /**
     * Day the user picked, as "dd.MM.yyyy"; the date picker opens on it, while month stepping
     * leaves it unchanged.
     */
    public static String selectedDate = "01.01.2000";
    /**
     * Date whose month the table shows; prev, next and swipes move only this value, and
     * WeekCalendarTable is built from it.
     */
    public static String displayedDate = "01.01.2000";
    /**
     * Kept equal to the year part of displayedDate; removeFeb29 and loadTypeLabels build their
     * lists for this year.
     */
    public static int displayedYear = 2000;
    public static int displayMode = 1;       // 0 = use dateList, otherwise eventRanges
    public static String selectedCountry = "SK";
    /**
     * Position i matches spinner position i, so onItemSelected maps the chosen row to a code, and
     * onCreate maps an incoming code back to a position.
     */
    public static String[] countryCodes = {"SK", "SKR", "CZ", "PL", "FR", "HU", "AT", "DE"};

    /**
     * Date passed in the intent, applied once when the spinner reports its selection and then
     * emptied; a restored state also empties it.
     */
    String pendingDate = "";
    String[] eventRanges = null;    // dateList with consecutive matching entries merged into one line
    public static String[] dateList;       // entries of the selected calendar (used for search)
    /**
     * Position in dateList where the next name search starts; a hit sets it one past the hit, so
     * submitting the same name again steps to the following match.
     */
    public static int searchIndex;
    public static String[] typeLabels;
    /**
     * dateList entries with their prefixes stripped, index for index, used only for prefix
     * matching of suggestions.
     */
    String[] searchNames;
    /**
     * Suggestion names in the same order as the cursor rows, so a clicked row position selects the
     * same name here.
     */
    ArrayList<String> suggestions = new ArrayList<>();
    public static String summaryText = " ";
    /**
     * Parsed from the stored font-size string, which defaults to "10".
     */
    public static float fontSize = 10;
    NameDays dateHelper;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        // Theme and locale are set before super.onCreate and setContentView so the inflated layout
        // picks them up.
        setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kalendare_table);

        dateHelper = new NameDays();
        // todayMonthDay supplies the six-character "dd.MM." part and currentYear the four digits;
        // for example "05.03." plus "2025" gives "05.03.2025", and substring(6, 10) then reads
        // 2025.
        selectedDate = dateHelper.todayMonthDay() + dateHelper.currentYear();
        displayedDate = selectedDate;
        displayedYear = Integer.parseInt(selectedDate.substring(6, 10));

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setPopupTheme(MainActivity.dialogThemeRes);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);   // add back button
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        // Extras can carry a date to show and a country code that selects the calendar.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // An empty string means no date was passed, so today stays selected.
            pendingDate = (String) extras.getCharSequence("kalendar_ddmmyyyy", "");
            if (!pendingDate.equals("")) {
                selectedDate = pendingDate;
                displayedDate = pendingDate;
                displayedYear = Integer.parseInt(pendingDate.substring(6, 10));
            }
            String prevCountry = (String) extras.getCharSequence("kalendar_skratka", "");
            if (!prevCountry.equals("")) {
                // A code not found in countryCodes leaves selectedIndex at 0 and the stored choice
                // untouched; a match is saved first, so setupSpinner's loadSelectedCalendar opens
                // the spinner on that calendar.
                for (int cI = 0; cI < countryCodes.length; cI++){
                    if (countryCodes[cI].equals(prevCountry)) {
                        selectedIndex = cI;
                        saveSelectedCalendar(cI);
                        break;
                    }
                }
            }
        }

        // Restored state wins over the extras; pendingDate is cleared so the spinner listener does
        // not jump back to the intent date after a recreate.
        if (savedInstanceState != null) {
            selectedDate = savedInstanceState.getString("vybrany_datum", dateHelper.todayMonthDay() + dateHelper.currentYear());
            displayedDate = savedInstanceState.getString("zobrazeny_datum", selectedDate);
            displayedYear = Integer.parseInt(displayedDate.substring(6, 10));
            pendingDate = "";
        }

        // initViews must run first, because setupListeners and updateMonthLabel use the buttons it
        // finds, and setupSpinner adds to the toolbar set up above.
        initViews();
        setupListeners();
        setupSpinner();
        updateMonthLabel();

        fontSize = Integer.parseInt(loadFontSize());
        gestureDetector = new GestureDetector(this, new GestureListener());

        // Touches on the scroller go to gestureDetector, which turns horizontal flings into month
        // steps and vertical drags into scrolling.
        View scroller = findViewById(R.id.kalendareTableScroller);
        scroller.setOnTouchListener(touchListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_kalendare_table, menu);

        // The white theme needs the menu icons tinted to stay visible.
        if (PreferencesFragment.isWhiteTheme()) PreferencesFragment.tintMenuIcons(this, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        // search
        searchIndex = 0;
        String [] from = new String [] {"meno"};
        int [] to = new int [] {R.id.textSuggestionsItem1};
        // The adapter starts with no cursor; filterSuggestions supplies one whose "meno" column
        // fills the row text view.
        suggestionsAdapter = new SimpleCursorAdapter(this,R.layout.search_suggestions_item_dropdown,null,from,to,SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getString(R.string.activity_kalendare_search_hint));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String query)
            {
                // Any change to the typed text restarts the name search at the first entry.
                searchIndex = 0;
                filterSuggestions(query);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                boolean success = true;

                long currTime = Calendar.getInstance().getTimeInMillis();
                // A second submit within 1000 ms skips all handling but still returns true; for
                // example, two presses 400 ms apart search once.
                if (currTime > lastQueryTime + 1000) {      // ignore repeated submits within 1 second
                    lastQueryTime = currTime;

                    NameDays nDays = new NameDays();
                    query = query.trim();
                    if (query.length() == 0) {
                        success = false;
                        Toast.makeText(MainActivity.appContext,R.string.mainactivity_search_nezadanemenoanidatum,Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // A leading digit sends the query to the date search; anything else is
                        // searched as a name.
                        if (query.charAt(0) >= '0' && query.charAt(0) <= '9') // query string is a date (we assume first character is a digit)
                        {
                            // An empty result means the text could not be read as a day and month,
                            // and the user gets a format error.
                            String dayMonth = NameDays.normalizeDayMonth(query);
                            if (dayMonth.equals(""))
                            {
                                success = false;
                                Toast.makeText(MainActivity.appContext, R.string.mainactivity_search_nespravnyformatdatumu, Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                // Finds the entry beginning with that day and month; -1 means the
                                // calendar has no such date.
                                int sIdx = NameDays.indexOfPrefix(dayMonth, dateList);
                                if (sIdx > -1) // query found in date list
                                    showSearchResult(sIdx);
                                else            // query not found in date list
                                {
                                    success = false;
                                    Toast.makeText(MainActivity.appContext,getString(R.string.mainactivity_search_datumnenajdeny_datum) + query + getString(R.string.mainactivity_search_datumnenajdeny_nenajdeny), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        else        // query string is a name (we assume first character is NOT a digit)
                        {
                            int prevIndex = searchIndex;
                            // The plain suffix match runs first, and the normalized match is tried
                            // only when it finds nothing; both begin at searchIndex.
                            int sIdx = nDays.indexOfSuffixFrom(query, dateList, searchIndex);
                            if (sIdx == -1) sIdx = nDays.indexOfSuffixFromNormalized(query, dateList, searchIndex);
                            if (sIdx > -1) {
                                searchIndex = sIdx+1;
                                showSearchResult(sIdx);
                            }
                            else {
                                success = false;
                                // A miss with searchIndex at 0 means the whole list had no match;
                                // a miss after earlier hits means the search ran past the last
                                // match, so the index wraps to 0 and the user is told the calendar
                                // has been searched through.
                                if (prevIndex == 0) Toast.makeText(MainActivity.appContext,getString(R.string.mainactivity_search_menonenajdene_meno) + query + getString(R.string.mainactivity_search_menonenajdene_nenajdene), Toast.LENGTH_LONG).show();
                                else {
                                    searchIndex = 0;
                                    Toast.makeText(MainActivity.appContext, R.string.activity_kalendare_search_kalendarprehladany, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }

                    // Only a successful search closes the keyboard and search field, so a failed
                    // query stays editable.
                    if (success)        // query found -> hide input keyboard
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                        // One setIconified(true) call may only clear the query text, so it repeats
                        // until the view has collapsed.
                        while (!searchView.isIconified()) {
                            searchView.setIconified(true);
                        }
                    }
                }
                // Returning true marks the submit as handled in every branch, including the
                // ignored repeat.
                return true;
            }
        });
        searchView.setSuggestionsAdapter(suggestionsAdapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int i)
            {
                // Returning true keeps the query text from being replaced while a suggestion is
                // only highlighted.
                return true;
            }
            @Override
            public boolean onSuggestionClick(int i)
            {
                boolean success = true;
                // Rows were added to the cursor and to suggestions in the same order, so position
                // i names the clicked row; the click then runs the same name search as a submit,
                // without the one-second check.
                String query = suggestions.get(i);

                NameDays nDays = new NameDays();
                int prevIndex = searchIndex;
                int sIdx = nDays.indexOfSuffixFrom(query, dateList, searchIndex);
                if (sIdx == -1) sIdx = nDays.indexOfSuffixFromNormalized(query, dateList, searchIndex);
                if (sIdx > -1) {
                    searchIndex = sIdx+1;
                    showSearchResult(sIdx);
                }
                else {
                    success = false;
                    if (prevIndex == 0) Toast.makeText(MainActivity.appContext,getString(R.string.mainactivity_search_menonenajdene_meno) + query + getString(R.string.mainactivity_search_menonenajdene_nenajdene), Toast.LENGTH_LONG).show();
                    else {
                        searchIndex = 0;
                        Toast.makeText(MainActivity.appContext, R.string.activity_kalendare_search_kalendarprehladany, Toast.LENGTH_LONG).show();
                    }
                }

                if (success) // query found -> hide input keyboard
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    while (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar back arrow set in onCreate arrives as android.R.id.home and closes this
            // screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_font_size:
                showFontSizeDialog();
                return true;
            case R.id.action_unfold:
                showViewTypeDialog();
                return true;
            case R.id.action_search:
                // Expands the search field set up in onPrepareOptionsMenu.
                searchView.setIconified(false);
                return true;
            case R.id.action_sviatky:
                // When NameDays.enabled is false, a dialog explains the limit instead of opening
                // the holidays screen.
                if (NameDays.enabled) {
                    Intent intent = new Intent(this, SviatkyActivity.class);
                    // The holidays screen gets the calendar position and the year of the month
                    // shown, not of the selected date.
                    intent.putExtra("kalendar_index", selectedIndex);
                    intent.putExtra("kalendar_rok", Integer.parseInt(displayedDate.substring(6, 10)));
                    startActivity(intent);
                }
                else
                {
                    AlertDialog dialog = new AlertDialog.Builder(this,MainActivity.dialogThemeRes).create();
                    dialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
                    dialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_statnesviatky));
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The OK button only dismisses the dialog.
                            return;
                        }
                    });
                    dialog.show();
                }
                return true;
            case R.id.action_medzinarodne_dni:
                if (NameDays.enabled) {
                    Intent intent = new Intent(this, SvetoveDniActivity.class);
                    startActivity(intent);
                }
                else
                {
                    AlertDialog dialog = new AlertDialog.Builder(this,MainActivity.dialogThemeRes).create();
                    dialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
                    dialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            return;
                        }
                    });
                    dialog.show();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Only the two date strings are saved; onCreate derives displayedYear again from the
        // displayed one.
        savedInstanceState.putString("vybrany_datum", selectedDate);
        savedInstanceState.putString("zobrazeny_datum", displayedDate);
    }

    private void initViews()
    {
        monthButton = (Button) findViewById(R.id.btKalendareTableMesiac1);

        prevButton = (Button) findViewById(R.id.btKalendareTablePrev1);
        prevButton.setText("<");

        nextButton = (Button) findViewById(R.id.btKalendareTableNext1);

        calendarView = (LinearLayout) findViewById(R.id.llKalendareTableKalendarView);

        RelativeLayout rlContainer = findViewById(R.id.rlKalendareTable1);
        progressBar = (RelativeLayout) findViewById(R.id.pbKalendareTable1);
    }

    private void setupSpinner()
    {
        // The spinner layout is inflated with the toolbar as parent for its layout parameters but
        // not attached, then added with fill-parent parameters.
        View layout = LayoutInflater.from(this).inflate(R.layout.toolbar_spinner, toolbar, false);

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        toolbar.addView(layout, lp);

        // initialize spinner items
        ToolbarSpinnerAdapter adapter = new ToolbarSpinnerAdapter();
        // Spinner rows come from a string array resource, one per calendar.
        adapter.addItems(Arrays.asList(getResources().getStringArray(R.array.kalendare_spinner_strings)));
        Spinner spinner = layout.findViewById(R.id.toolbar_spinner);
        spinner.setAdapter(adapter);

        // Opens the spinner on the stored calendar, which onCreate may have just replaced with the
        // one from the intent.
        int spinnerIndex = loadSelectedCalendar();
        spinner.setSelection(spinnerIndex);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected (AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A selection stores the calendar, reloads its lists for displayedYear and redraws
                // the table.
                selectedIndex = arg2;
                selectedCountry = countryCodes[arg2];
                saveSelectedCalendar(arg2);
                loadCalendarData(selectedIndex);
                showCalendarTable();
                // show requested date
                if (!pendingDate.equals("")) {
                    displayedDate = pendingDate;
                    selectedDate = pendingDate;
                    displayedYear = Integer.parseInt(selectedDate.substring(6,10));
                    refreshCalendar();
                    pendingDate = "";
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }

    private void setupListeners()
    {
        monthButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // DatePickerDialog counts months from 0, so March ("03") becomes 2.
                int mm = Integer.parseInt(selectedDate.substring(3,5)) - 1;
                int dd = Integer.parseInt(selectedDate.substring(0,2));
                int Y = Integer.parseInt(selectedDate.substring(6,10));
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // The picker month is made 1-based again and both parts zero-padded; for
                        // example day 7, month 2 and year 2025 give "07.03.2025".
                        monthOfYear = monthOfYear + 1;
                        String sD = dayOfMonth + "";
                        if (dayOfMonth < 10) sD = "0" + dayOfMonth;
                        sD = sD + ".";
                        if (monthOfYear < 10) sD = sD + "0" + monthOfYear;
                        else sD = sD + monthOfYear;
                        sD = sD + "." + year;
                        // A picked date becomes both the selected and the displayed date.
                        selectedDate = sD;
                        displayedDate = selectedDate;
                        displayedYear = year;
                        refreshCalendar();
                    }
                };

                DatePickerDialog dd2 = new DatePickerDialog(KalendareTableActivity.this, MainActivity.dialogThemeRes, listener, Y, mm, dd);
                dd2.show();

                return;
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Stepping moves only the displayed month; the selected day stays as it was.
                displayedDate = previousMonth(displayedDate);
                displayedYear = Integer.parseInt(displayedDate.substring(6,10));
                refreshCalendar();
                return;
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                displayedDate = nextMonth(displayedDate);
                displayedYear = Integer.parseInt(displayedDate.substring(6,10));
                refreshCalendar();
                return;
            }
        });
    }

    void refreshCalendar()
    {
        // --- refresh monthButton ---
        updateMonthLabel();
        loadCalendarData(selectedIndex);
        showCalendarTable();
    }

    void showCalendarTable()
    {
        // The progress bar is shown first, and the table is built in a posted runnable that runs
        // after the current message, so the bar can appear while the table is built.
        progressBar.setVisibility(View.VISIBLE);
        new Handler().post(new Runnable() {
            public void run() {
                // --- refresh weekTable ---
                WeekCalendarTable wTable = new WeekCalendarTable(KalendareTableActivity.this, displayedDate);
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                lParams.setMargins(10, 30, 10, 0);
                TableLayout table = wTable.getTable();
                table.setLayoutParams(lParams);
                table.setBackgroundResource(R.drawable.kalendar_cell_background);
                // The new table replaces whatever table was shown before.
                calendarView.removeAllViews();
                calendarView.addView(table);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public static String nextMonth(String sDate)
    {
        // SimpleDateFormat is lenient by default, so an out-of-range day such as "32.01.2025"
        // parses as 1 February 2025.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        GregorianCalendar cDate = new GregorianCalendar();

        try {
            Date tmpDate = formatter.parse(sDate);
            cDate.setTime(tmpDate);
            cDate.set(Calendar.HOUR_OF_DAY, 0);
            cDate.set(Calendar.MINUTE, 0);
            cDate.set(Calendar.SECOND, 0);
            cDate.set(Calendar.MILLISECOND, 0);
            // Calendar.add clamps the day to the length of the new month; for example "31.01.2025"
            // gives "28.02.2025", and a further step gives "28.03.2025".
            cDate.add(GregorianCalendar.MONTH, 1);        // +1 MONTH
        } catch (Throwable th) {}

        try {
            return formatter.format(cDate.getTime());
        } catch (Exception e) {
            return sDate;
        }
    }

    public static String previousMonth(String sDate)
    {
        // Uses the same parse, clamp and fallback rules as nextMonth.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        GregorianCalendar cDate = new GregorianCalendar();

        try {
            Date tmpDate = formatter.parse(sDate);
            cDate.setTime(tmpDate);
            cDate.set(Calendar.HOUR_OF_DAY, 0);
            cDate.set(Calendar.MINUTE, 0);
            cDate.set(Calendar.SECOND, 0);
            cDate.set(Calendar.MILLISECOND, 0);
            // The day is clamped here too; for example "31.03.2025" gives "28.02.2025".
            cDate.add(GregorianCalendar.MONTH, -1);        // -1 MONTH
        } catch (Throwable th) {}

        try {
            return formatter.format(cDate.getTime());
        } catch (Exception e) {
            return sDate;
        }
    }

    void updateMonthLabel()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        GregorianCalendar cDate = new GregorianCalendar();

        try {
            Date tmpDate = formatter.parse(displayedDate);
            cDate.setTime(tmpDate);
        } catch (Throwable th) {}

        Date currDate = cDate.getTime();
        formatter = new SimpleDateFormat("MMMM yyyy");

        // The label is the month name from dateHelper followed by the four-digit year of
        // displayedDate.
        monthButton.setText(dateHelper.monthNameOfDate(displayedDate) + " " + displayedDate.substring(6,10));
    }

    public void showSearchResult(int sIdx)
    {
        // The found entry's first part is joined with the current year, so a search result is
        // shown in this year, except 29 February, which keeps the displayed (leap) year. And
        // displayedYear follows it.
        String tmp = dateHelper.firstPartAt(sIdx, dateList);
        // For example, an entry starting "29.02." with displayedYear 2024 gives "29.02.2024",
        // while one starting "14.02." gives "14.02." plus the current year.
        if (tmp.startsWith("29.02.")) selectedDate = tmp + displayedYear;
        else selectedDate = tmp + dateHelper.currentYear();
        displayedDate = selectedDate;
        displayedYear = Integer.parseInt(selectedDate.substring(6, 10));
        refreshCalendar();
    }

    private void showFontSizeDialog()
    {
        final String[] tmpFontSize = getResources().getStringArray(R.array.font_size);
        AlertDialog.Builder build = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
        build.setTitle(getResources().getString(R.string.activity_kalendare_menu_velkost_pisma));
        String cancelTxt = getString(R.string.btCancel);
        build.setPositiveButton(cancelTxt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item){}
        });

        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(tmpFontSize));
        // indexOf gives -1 when the stored size is missing from the array, and then no item is
        // pre-checked.
        int checkedItem = arrayList.indexOf(loadFontSize());
        build.setSingleChoiceItems(tmpFontSize, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item)
            {
                // The new size is stored and re-read, then the table is rebuilt with the same
                // lists; picking an item also closes the dialog.
                saveFontSize(tmpFontSize[item]);
                fontSize = Integer.parseInt(loadFontSize());
                showCalendarTable();
                dialog.cancel();
            }
        });
        AlertDialog myDialog = build.create();
        myDialog.show();
    }

    private void showViewTypeDialog()
    {
        final String[] listZobrazenia = getResources().getStringArray(R.array.kalendarTypZobrazenia);
        AlertDialog.Builder build = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
        build.setTitle(getResources().getString(R.string.activity_kalendare_menu_zobrazenie));
        String cancelTxt = getString(R.string.btCancel);
        // The button labeled cancel only closes the dialog without changing the stored view type.
        build.setPositiveButton(cancelTxt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item){}
        });

        // The stored view type defaults to 2, and choosing 2 keeps this table view open.
        int checkedItem = PreferencesFragment.readInt(this, "kalendar_typ_zobrazenia", 2);
        build.setSingleChoiceItems(listZobrazenia, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item)
            {
                PreferencesFragment.writeInt(KalendareTableActivity.this, "kalendar_typ_zobrazenia", item);
                // Choices 0 and 1 are stored before this screen closes and KalendareActivity
                // opens, so that screen sees the new choice.
                if (item < 2) {
                    finish();
                    Intent intent = new Intent(KalendareTableActivity.this, KalendareActivity.class);
                    startActivity(intent);
                }
                dialog.cancel();
            }
        });
        AlertDialog myDialog = build.create();
        myDialog.show();
    }

    private String loadFontSize()
    {
        // Font size is stored as a string; "10" is used until the user picks one.
        return PreferencesFragment.readString(this, "kalendar_velkost_fontu", "10");
    }

    private void saveFontSize(String fontSize)
    {
        PreferencesFragment.writeString(this, "kalendar_velkost_fontu", fontSize);
    }

    int loadSelectedCalendar()
    {
        // Index 0, the first calendar, is used when nothing has been stored.
        return PreferencesFragment.readInt(this, "kalendar_zobrazeny_kalendar", 0);
    }

    void saveSelectedCalendar(int iNo)
    {
        PreferencesFragment.writeInt(this, "kalendar_zobrazeny_kalendar", iNo);
    }

    void loadCalendarData (int calendarIndex)
    {
        // Each case takes the name-day list for that calendar, drops 29 February entries when
        // displayedYear is not a leap year, and builds the merged eventRanges from the result; an
        // unknown index falls back to the list of case 0.
        switch (calendarIndex) {
            case 0:
                dateList = removeFeb29(NameDays.skNameDays, displayedYear);
                eventRanges = groupConsecutiveDates(dateList);
                break;
            case 1:
                dateList = removeFeb29(NameDays.skExtendedNameDays, displayedYear);
                eventRanges = groupConsecutiveDates(dateList);
                break;
            case 2:
                dateList = removeFeb29(NameDays.czNameDays, displayedYear);
                eventRanges = groupConsecutiveDates(dateList);
                break;
            case 3:
                dateList = removeFeb29(NameDays.plNameDays, displayedYear);
                eventRanges = groupConsecutiveDates(dateList);
                break;
            case 4:
                dateList = removeFeb29(NameDays.frNameDays, displayedYear);
                eventRanges = groupConsecutiveDates(dateList);
                break;
            case 5:
                dateList = removeFeb29(NameDays.huNameDays, displayedYear);
                eventRanges = groupConsecutiveDates(dateList);
                break;
            case 6:
                dateList = removeFeb29(NameDays.atNameDays, displayedYear);
                eventRanges = groupConsecutiveDates(dateList);
                break;
            case 7:
                dateList = removeFeb29(NameDays.deNameDays, displayedYear);
                eventRanges = groupConsecutiveDates(dateList);
                break;
            default :
                dateList = removeFeb29(NameDays.skNameDays, displayedYear);
                eventRanges = groupConsecutiveDates(dateList);
                break;
        }
        NameDays hM = dateHelper;
        if (displayMode == 0) hM.indexOfFirstPrefix((hM.todayMonthDay()), dateList);
        else hM.indexOfFirstPrefix((hM.todayMonthDay()), eventRanges);
        // The holiday list for the same calendar and year is stored in typeLabels and also
        // formatted into summaryText.
        String[] labels = loadTypeLabels(calendarIndex);
        typeLabels = labels;
        summaryText = NameDays.formatNameRow(labels);
        // Search suggestions are rebuilt from the current dateList, so they follow both the
        // calendar and the year.
        searchNames = NameDays.stripPrefixes(dateList);
    }

    String[] loadTypeLabels(int calendarIndex)
    {
        // Positions 0 and 1 share one holiday list; every list is expanded for displayedYear.
        switch (calendarIndex) {
            case 0:
                return NameDays.expandEntries(NameDays.skHolidays, displayedYear);
            case 1:
                return NameDays.expandEntries(NameDays.skHolidays, displayedYear);
            case 2:
                return NameDays.expandEntries(NameDays.czHolidays, displayedYear);
            case 3:
                return NameDays.expandEntries(NameDays.plHolidays, displayedYear);
            case 4:
                return NameDays.expandEntries(NameDays.frHolidays, displayedYear);
            case 5:
                return NameDays.expandEntries(NameDays.huHolidays, displayedYear);
            case 6:
                return NameDays.expandEntries(NameDays.atHolidays, displayedYear);
            case 7:
                return NameDays.expandEntries(NameDays.deHolidays, displayedYear);
            default :
                return NameDays.expandEntries(NameDays.skHolidays, displayedYear);
        }
    }

    /**
     * Serves the calendar names to the toolbar spinner, with one row layout for the closed spinner
     * and another for its drop-down.
     */
    private class ToolbarSpinnerAdapter extends BaseAdapter {

        private List<String> items = new ArrayList<String>();

        public void addItems(List<String> items) {
            this.items.addAll(items);
        }

        private String getItemText(int position) {
            // An out-of-range position yields an empty label instead of an exception.
            return position >= 0 && position < items.size() ? items.get(position) : "";
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getDropDownView(int i, View view, ViewGroup viewgroup) {
            // The tag tells the two row layouts apart, so a recycled view made for the closed
            // spinner is inflated again for the drop-down, and the reverse in getView.
            if (view == null || !view.getTag().toString().equals("DROPDOWN")) {
                view = getLayoutInflater().inflate(R.layout.toolbar_spinner_item_dropdown, viewgroup, false);
                view.setTag("DROPDOWN");
            }

            TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(getItemText(i));

            return view;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            if (view == null || !view.getTag().toString().equals("NON_DROPDOWN")) {
                // The closed-spinner row layout follows the white or dark theme.
                view = PreferencesFragment.isWhiteTheme()
                        ? getLayoutInflater().inflate(R.layout.toolbar_spinner_item_actionbar_white, viewgroup, false)
                        : getLayoutInflater().inflate(R.layout.toolbar_spinner_item_actionbar, viewgroup, false);
                view.setTag("NON_DROPDOWN");
            }

            TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(getItemText(i));

            return view;
        }
    }

    public String[] removeFeb29 (String[] dateList, int Year)
    {
        int idx29;

        // In a leap year every entry is kept; otherwise, for example in 2025, entries starting
        // "29.02." are removed.
        boolean quadrenial = new GregorianCalendar().isLeapYear(Year);
        if (quadrenial) return dateList;

        NameDays days = new NameDays();
        idx29 = days.indexOfFirstPrefix( "29.02.", dateList);
        // The search runs again after each removal because removeAt returns a changed array, so
        // several 29 February entries are removed one by one.
        while (idx29 > 0) {
            dateList = NameDays.removeAt(dateList, idx29);
            idx29 = days.indexOfFirstPrefix("29.02.", dateList);
        }
        return dateList;
    }

    String[] groupConsecutiveDates(String[] dateList)
    {
        ArrayList<String> result = new ArrayList<>();
        boolean allDates = false;
        int at=-1, nxt;

        // Walks dateList once, joining each run of neighbouring entries whose getNameFrom values
        // are equal into one line; for entries A, B, C where only A and B match, the result is "A,
        // <nameAt B>" and "C".
        while (!allDates) {

            // merge the following entries with the same getNameFrom value into one line
            at++;
            // For the last entry nxt wraps to 0, so it is compared with the first entry.
            if (at+1 < dateList.length) nxt = at+1;
            else nxt = 0;

            String range = dateList[at];
            // Each equal neighbour adds its nameAt text; running off the end sets allDates and
            // wraps nxt to 0.
            while (dateHelper.getNameFrom(at, dateList).equals(dateHelper.getNameFrom(nxt, dateList))) {
                range += ", " + dateHelper.nameAt(nxt, dateList);
                nxt++;
                if (nxt >= dateList.length) {
                    allDates = true;
                    nxt = 0;
                }
            }
            // at greater than nxt means the comparison has wrapped to the start, so the walk ends;
            // otherwise nxt steps back to the last merged entry, so the next pass begins just
            // after it.
            if (at>nxt) {
                allDates = true;
                nxt = dateList.length;
            } else nxt = (nxt-1);

            result.add(range);
            // The outer loop increments at first, so the next line begins at the first entry that
            // was not merged.
            at = nxt;
        }

        return result.toArray(new String[result.size()]);
    }

    private void filterSuggestions(String query)
    {
        final String [] keys = new String [] {"_id","meno"};
        MatrixCursor cursor = new MatrixCursor(keys);

        suggestions.clear();

        // Query and names are both lowercased and stripped of diacritics, so typing "san" can
        // match a name spelled with accents; an empty query matches every name.
        query = query.toLowerCase();
        query = SmsTemplates.stripDiacritics(query);
        for (int i = 0; i<searchNames.length ;i++) {
            String tmpMeno = searchNames[i].toLowerCase();
            tmpMeno = SmsTemplates.stripDiacritics(tmpMeno);

            if (tmpMeno.startsWith(query)) {
                MatrixCursor.RowBuilder rb = cursor.newRow();
                // The cursor needs an "_id" column for the adapter; it holds the name's index in
                // searchNames.
                rb.add("_id",i);
                rb.add("meno",searchNames[i]);
                suggestions.add(searchNames[i]);
            }
        }

        // changeCursor swaps in the new rows and closes the previous cursor.
        suggestionsAdapter.changeCursor(cursor);
    }

    /**
     * Returning the detector's result means handled events do not reach the scroller itself, which
     * is why onScroll moves it by hand.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            return gestureDetector.onTouchEvent(event);
        }
    };

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event lets the detector receive the rest of the gesture, so flings
            // and scrolls can be recognised.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A fling that is mostly vertical is left unhandled and changes no month.
            if (Math.abs(velocityY) > Math.abs(velocityX)) return false;

            // Velocity is in pixels per second; a rightward fling above 100 shows the previous
            // month, a leftward one below -100 the next, and slower flings change nothing.
            if (velocityX > 100) {
                displayedDate = previousMonth(displayedDate);
                displayedYear = Integer.parseInt(displayedDate.substring(6,10));
                refreshCalendar();
            }

            if (velocityX < -100) {
                displayedDate = nextMonth(displayedDate);
                displayedYear = Integer.parseInt(displayedDate.substring(6,10));
                refreshCalendar();
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Only mostly vertical drags scroll the table; distanceY is the movement since the
            // last scroll event, so it is applied as it arrives.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                View view = findViewById(R.id.kalendareTableScroller);
                view.scrollBy(0, (int)distanceY);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Double taps are consumed without any action.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single taps are also consumed and do nothing.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {}
    }

}
