/*
 * Shows a year's name-day calendar for one of eight country calendars as a scrollable list. The
 * user can move between years with buttons or horizontal swipes, jump to a date with a picker,
 * search by name or date, and add a listed name to a stored name list. Picking a calendar in the
 * toolbar spinner runs loadDataForType, which builds primaryEntries (with 29.02. removed in
 * non-leap years) and secondaryEntries (grouped by date). refreshAdapter then copies one of them,
 * chosen by displayMode, into the static dateList that the adapter and every lookup read. The
 * static fields selectedIndex, displayedYear and displayMode carry the current state between
 * methods and are visible to other classes.
 */
package sk.melverio.meninyamena;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import sk.melverio.meninyamenafree.R;
import sk.melverio.utils.fastscroll.FastScrollDelegate;
import sk.melverio.utils.fastscroll.FastScrollRecyclerView;

public class KalendareActivity extends AppCompatActivity implements KalendareAdapter.OnItemClickListener {

    /**
     * The list currently shown, either primaryEntries or secondaryEntries depending on
     * displayMode. Entries begin with a six-character "dd.mm." date prefix, which changeYear and
     * the month button cut out with substring(0, 6).
     */
    public static String[] dateList;
    public static String[] typeNames;
    public static String separator = " ";
    /**
     * Index into dateList of the highlighted row. Every list reload resets it to today's entry,
     * and selectPosition moves it.
     */
    public static int selectedIndex = 0;
    /**
     * Year whose calendar is shown. onCreate sets it to the current year, and nextYear and
     * previousYear keep it within 1900..2100.
     */
    public static int displayedYear = 2000;
    /**
     * 0 shows primaryEntries, 1 shows secondaryEntries, and any value above 1 hands over to
     * KalendareTableActivity.
     */
    public static int displayMode = 1;
    public static String countryCode = "SK";
    /**
     * Order matches the spinner positions and the case numbers in loadDataForType and
     * loadTypeNames, so an index means the same calendar in all three places.
     */
    public static String[] countryCodes = new String[] { "SK","SKR","CZ","PL","FR","HU","AT","DE" };
    public RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    int calendarIndex = 0;
    NameDays dateHelper;
    /**
     * Date in "dd.mm.yyyy" form taken from the launching intent. It is applied once, on the first
     * spinner selection, and then cleared.
     */
    String pendingDate = "";
    /**
     * One entry per name for the selected calendar and year. Name searches always scan this array,
     * whatever displayMode is.
     */
    String[] primaryEntries = null;
    /**
     * The same data with consecutive entries sharing a date joined into one entry, their names
     * separated by ", ".
     */
    String[] secondaryEntries = null;
    /**
     * Filled by addContactFromSelection and read by addContact. contactQuery holds the getNameFrom
     * key of the selected row, and contactName holds the single chosen name.
     */
    String contactName = "";
    String contactQuery = "";

    private Toolbar toolbar;

    FastScrollRecyclerView listView;

    private SearchView searchView;
    private GestureDetector gestureDetector;
    private MenuItem searchMenuItem;
    private MenuItem unfoldMenuItem;

    SimpleCursorAdapter suggestionsAdapter;
    String[] searchNames;
    /**
     * Index in primaryEntries where the next name search starts. A hit sets it one past the match,
     * so submitting the same query again finds the following match.
     */
    public static int searchPosition = 0;
    /**
     * Time in milliseconds of the last accepted query submit. It is used to ignore submits that
     * arrive within one second.
     */
    long lastQueryTime = 0;

    Button monthButton;
    Button prevButton;
    Button nextButton;

    /**
     * Kept in the same order as the rows of the suggestion cursor, so a suggestion's position is
     * also its index here.
     */
    ArrayList<String> suggestions = new ArrayList<>();

    /**
     * Configures the fast-scroll thumb and its popup. While the thumb is dragged, the popup shows
     * the short month and year of the entry under it.
     */
    private void setupFastScroll() {

        FastScrollDelegate.OnFastScrollListener fastScrollListener = new FastScrollDelegate.OnFastScrollListener() {
            @Override
            public void onFastScrolled(View sectionView, FastScrollDelegate scroller, int touchDelta, int scrollDelta, float value) {
                // The scroll value is used as a fraction of the list. For a 366-entry list, a
                // value of 0.5 gives index (int)(0.5 * 365) = 182.
                int index = (int)(value * (dateList.length - 1));
                scroller.setIndicatorText(dateHelper.shortMonthNameWithYear(dateHelper.firstPartAt(index, dateList)));
            }

            @Override
            public void onFastScrollStart(View sectionView, FastScrollDelegate scroller) {}

            @Override
            public void onFastScrollEnd(View sectionView, FastScrollDelegate scroller) {}
        };

        FastScrollDelegate delegate = listView.getFastScrollDelegate();
        FastScrollDelegate.IndicatorPopup.Builder b = new FastScrollDelegate.IndicatorPopup.Builder(listView.getFastScrollDelegate());
        b.indicatorTextSize(20);
        int thumbColor = FastScrollDelegate.getThemeColor(this, R.attr.colorPrimary);
        b.indicatorPopupColor(thumbColor);

        delegate.setIndicatorPopup(b.build());

        listView.getFastScrollDelegate().setThumbDynamicHeight(false);
        listView.getFastScrollDelegate().setThumbSize(30, 48);
        listView.getFastScrollDelegate().setOnFastScrollListener(fastScrollListener);

    }

    /**
     * Shows the next year, stopping at 2100. When NameDays.enabled is false, it only shows a
     * dialog and displayedYear does not change.
     */
    private void nextYear() {
    	if (NameDays.enabled) {
	        if (displayedYear < 2100) {
	            displayedYear++;
	            changeYear(displayedYear);
	        }
        } else {
        	final AlertDialog uiDialog = new AlertDialog.Builder(this,MainActivity.dialogThemeRes).create();
        	uiDialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
        	uiDialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_kalendare_aktualnyrok));
        	uiDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.btOK), new DialogInterface.OnClickListener(){
        		@Override
        		public void onClick(DialogInterface arg0, int arg1) {
        		}
        	});
        	uiDialog.show();
        	
        }
    }

    /**
     * Mirror of nextYear with a lower bound of 1900. It is reached by the previous-year button and
     * by a rightward swipe.
     */
    private void previousYear() {
    	if (NameDays.enabled) {
	        if (displayedYear > 1900) {
	            displayedYear--;
	            changeYear(displayedYear);
	        }
        } else {
        	final AlertDialog uiDialog = new AlertDialog.Builder(this,MainActivity.dialogThemeRes).create();
        	uiDialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
        	uiDialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_kalendare_aktualnyrok));
        	uiDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btOK), new DialogInterface.OnClickListener(){
        		@Override
        		public void onClick(DialogInterface arg0, int arg1) {
        		}
        	});
        	uiDialog.show();
        }
    }

    /**
     * Rebuilds the suggestion list for the search box. A name matches when, lower-cased and with
     * diacritics stripped, it starts with the query treated the same way, so an empty query
     * matches every name.
     */
    private void filterSuggestions(String query) {
        String[] columns = {
                "_id",
                "meno"};
        // CursorAdapter requires an "_id" column. The loop index is stored there, and "meno" is
        // the column bound to the dropdown text.
        MatrixCursor cursor = new MatrixCursor(columns);
        suggestions.clear();

        for (int i = 0; i<searchNames.length; i++) {
            if (SmsTemplates.stripDiacritics(searchNames[i].toLowerCase()).startsWith(SmsTemplates.stripDiacritics(query.toLowerCase()))) {
                cursor.addRow(new Object[]{i, searchNames[i]});
                // Adds the string name to the suggestions array list
                suggestions.add(searchNames[i]);
            }
        }

        // changeCursor swaps in the new cursor and closes the previous one.
        suggestionsAdapter.changeCursor(cursor);
    }

    /**
     * Sends every touch on the list to the gesture detector and reports the event handled whenever
     * the detector returns true.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };

    /**
     * Turns horizontal flings into year changes. onDown returns true so the detector keeps
     * receiving the rest of each gesture.
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {}

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings that are mainly vertical are left unhandled, so they are not treated as year
            // swipes.
            if (Math.abs(velocityY) > Math.abs(velocityX)) {
                return false;
            }
            // A rightward fling faster than 100 goes back a year, and a leftward one goes forward.
            // A horizontal fling slower than that changes nothing but is still reported as
            // handled.
            if (velocityX > 100) {
                previousYear();
            }
            if (velocityX < -100) {
                nextYear();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Claims a scroll only when its horizontal distance is at least its vertical distance.
            return Math.abs(distanceY) <= Math.abs(distanceX);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    /**
     * Lets the user pick a view type and stores the choice under "kalendar_typ_zobrazenia".
     * Choices above 1 close this activity and open the table view. Switching between 0 and 1 keeps
     * the same date selected. Picking the type already in use only closes the dialog.
     */
    private void showViewTypeDialog() {
        String[] items = this.getResources().getStringArray(R.array.kalendarTypZobrazenia);
        AlertDialog.Builder builder = new AlertDialog.Builder(KalendareActivity.this,MainActivity.dialogThemeRes);
        builder.setTitle(this.getResources().getString(R.string.activity_kalendare_menu_zobrazenie));
        builder.setPositiveButton(this.getString(R.string.btCancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int which) {
            }
        });
        // If the preference is missing, the dialog falls back to 1, as onCreate does.
        final int oldType = PreferencesFragment.readInt(this,"kalendar_typ_zobrazenia",1);
        builder.setSingleChoiceItems(items, oldType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferencesFragment.writeInt(KalendareActivity.this,"kalendar_typ_zobrazenia",which);
                KalendareActivity.displayMode = which;
                // finish() is called before startActivity, so this activity leaves the back stack
                // and the table view replaces it.
                if (which > 1) {
                    finish();
                    Intent i = new Intent(KalendareActivity.this, KalendareTableActivity.class);
                    startActivity(i);
                } else {
                    int pos = KalendareActivity.selectedIndex;
                    // The selection is carried over by date key. For example, going from mode 0 to
                    // mode 1 takes the getNameFrom key of primaryEntries[pos] and finds the first
                    // grouped entry with that prefix. displayMode is already updated, so
                    // refreshAdapter picks the new list.
                    if (oldType == 0 && KalendareActivity.displayMode == 1) {
                        KalendareActivity.selectedIndex = dateHelper.indexOfFirstPrefix(
                                dateHelper.getNameFrom(pos,primaryEntries),
                                secondaryEntries);
                        refreshAdapter();
                        selectPosition(selectedIndex);
                    } else if(oldType == 1 && KalendareActivity.displayMode == 0) {
                        KalendareActivity.selectedIndex = dateHelper.indexOfFirstPrefix(
                                dateHelper.getNameFrom(pos,secondaryEntries),
                                primaryEntries);
                        refreshAdapter();
                        selectPosition(selectedIndex);
                    }
                }
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Replaces the adapter with a new one over the list chosen by displayMode. It must run after
     * primaryEntries and secondaryEntries are built.
     */
    void refreshAdapter() {
        if (KalendareActivity.displayMode == 0) {
            dateList = primaryEntries;
        } else {
            dateList = secondaryEntries;
        }
        listView.setAdapter(adapter = new KalendareAdapter(dateList, this));
        adapter.notifyDataSetChanged();
    }

    /**
     * The navigation button of a row selects the row and opens a menu titled with its nameAt text.
     * The selection button of a row only selects it.
     */
    @Override
    public void onItemClick(View view, int position) {
        MainActivity.backPressedOnce = false;

        if (view.getId() == R.id.tvKalendareRowNavigationButton1) {
            selectPosition(position);
            showContactMenu(dateHelper.nameAt(selectedIndex,dateList));
        }

        if (view.getId() == R.id.tvKalendareRowSelectionButton1) {
            selectPosition(position);
        }

    }

    /**
     * Offers a single action for the selected row. Choosing it starts addContactFromSelection,
     * which reads selectedIndex, so the row must be selected before this menu is shown.
     */
    public void showContactMenu(String heading) {
        final String[] items = new String[] {
                getString(R.string.nenajdene_kontakty_contextmenu_pridat_doplnenemeno)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
        builder.setTitle(heading);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) addContactFromSelection();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Moves the highlight: both the old and the new row are redrawn, and the list scrolls to the
     * new row.
     */
    public void selectPosition(int pos) {
        int oldSelItem = KalendareActivity.selectedIndex;
        KalendareActivity.selectedIndex = pos;
        adapter.notifyItemChanged(KalendareActivity.selectedIndex);
        adapter.notifyItemChanged(oldSelItem);
        layoutManager.scrollToPosition(KalendareActivity.selectedIndex);
    }

    /**
     * setTheme and the locale are applied before super.onCreate and setContentView so the inflated
     * views use them. The list data is not loaded here: the spinner's selection callback, which
     * the Spinner fires once after layout, does the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kalendare);

        // Every creation starts at the current year, even though displayedYear is static.
        displayedYear = Calendar.getInstance().get(Calendar.YEAR);

        displayMode = PreferencesFragment.readInt(this,"kalendar_typ_zobrazenia",1);

        calendarIndex = loadSelectedCalendar();
        String code = countryCodes[calendarIndex];
        dateHelper = new NameDays();

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setPopupTheme(MainActivity.dialogThemeRes);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        Intent i = getIntent();
        Bundle b = i.getExtras();
        
        // Intent extras can override the view type, supply a date to jump to, and select a
        // calendar by its code, for example "CZ".
        if (b != null) {
        	displayMode = b.getInt("typ_zobrazenia", displayMode);
        	pendingDate = (String)b.getCharSequence("kalendar_ddmmyyyy","");
            String tmp = (String)b.getCharSequence("kalendar_skratka","");
            if (!tmp.equals("")) {
                for (int j=0; j<countryCodes.length; j++) {
                    if (countryCodes[j].equals(tmp)) {
                        calendarIndex = j;
                        saveSelectedCalendar(calendarIndex);
                        break;
                    }
                }
            }
        }

        // finish() only schedules closing, so the setup below still runs for this instance. All
        // extras are forwarded to the table view.
        if (KalendareActivity.displayMode > 1) {
            finish();
            Intent j = new Intent(this, KalendareTableActivity.class);
            if (b != null) j.putExtras(b);
            startActivity(j);
        }

        View container = LayoutInflater.from(this).inflate(R.layout.toolbar_spinner, toolbar, false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        toolbar.addView(container, layoutParams);
        ToolbarSpinnerAdapter spinnerAdapter = new ToolbarSpinnerAdapter();
        spinnerAdapter.addItems(Arrays.asList(getResources().getStringArray(R.array.kalendare_spinner_strings)));

        Spinner spinner = container.findViewById(R.id.toolbar_spinner);
        spinner.setAdapter(spinnerAdapter);
        int sel = loadSelectedCalendar();
        spinner.setSelection(sel);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each spinner change saves the calendar, rebuilds both lists for displayedYear
                // and refreshes the adapter, in that order. countryCode is updated for code that
                // reads it statically.
                calendarIndex = position;
                countryCode = countryCodes[calendarIndex];
                saveSelectedCalendar(calendarIndex);
                loadDataForType(calendarIndex);
                refreshAdapter();
                if (!pendingDate.equals("")) {
                    // Characters 6..10 of "dd.mm.yyyy" give the year, and characters 0..6 give the
                    // "dd.mm." prefix. For example, "24.12.2030" gives year 2030 and prefix
                    // "24.12.".
                    final int year = Integer.parseInt(pendingDate.substring(6, 10));
                    if (year != displayedYear) {
                        displayedYear = year;
                        changeYear(displayedYear);
                    }
                    int pos = dateHelper.indexOfFirstPrefix(pendingDate.substring(0,6),dateList);
                    selectPosition(pos);
                    // Cleared so that later spinner changes do not jump to this date again.
                    pendingDate = "";
                }
                // Without a pending date, selectedIndex is the entry for today set by
                // loadDataForType, and this call highlights it and scrolls to it.
                selectPosition(selectedIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        monthButton = (Button) findViewById(R.id.btKalendareRok1);
        monthButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Opens a date picker that starts on the selected row's date. This only works when
            	// NameDays.enabled is true.
            	if (NameDays.enabled) {
            		final int y = displayedYear;
            		final String datum = dateList[selectedIndex].substring(0, 6);
                    // DatePicker months are zero-based. For example, the prefix "05.03." gives d =
                    // 5 and m = 2.
                    final int m = Integer.parseInt(datum.substring(3,5)) - 1;
                    final int d = Integer.parseInt(datum.substring(0,2));
	                DatePickerDialog dDialog = new DatePickerDialog(KalendareActivity.this, MainActivity.dialogThemeRes, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int monthInt, int day) {
                            NameDays dh = new NameDays();
                            // The chosen date is rebuilt as a zero-padded "dd.mm." prefix. For
                            // example, day 7 with month index 2 becomes "07.03.". A year change
                            // runs first so that the lookup uses the new year's list.
                            monthInt += 1;
                            String datum = ((day<10)?"0" : "") + day +".";
                            datum = (monthInt<10) ? datum+"0" + monthInt : datum+monthInt;
                            datum += ".";
                            if(year != displayedYear) {
                                displayedYear = year;
                                changeYear(displayedYear);
                            }
                            selectPosition(dh.indexOfFirstPrefix(datum, dateList));
                        }
                    }, y, m, d);
	                dDialog.show();
                }
            }
        });
        prevButton = (Button) findViewById(R.id.btKalendarePrev1);
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	previousYear();
            }
        });
        nextButton = (Button) findViewById(R.id.btKalendareNext1);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	nextYear();
            }
        });
        updateYearButtons(displayedYear);

        listView = (FastScrollRecyclerView)findViewById(R.id.lvKalendareRecyclerView1);
        setupFastScroll();
        listView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        // Starts with no data. The spinner callback later replaces this adapter through
        // refreshAdapter.
        adapter = new KalendareAdapter(null, this);
        listView.setAdapter(adapter);
        listView.addItemDecoration(new DividerItemDecoration(this, 1));

        // The gesture detector must exist before touches arrive, because touchListener calls it
        // directly.
        gestureDetector = new GestureDetector(KalendareActivity.this, new SwipeGestureListener());
        findViewById(R.id.lvKalendareRecyclerView1).setOnTouchListener(touchListener);
    }
    

    /**
     * Inflates the toolbar menu and tints its icons when the white theme is active.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_kalendare, menu);

        if (PreferencesFragment.isWhiteTheme()) {
            PreferencesFragment.tintMenuIcons(this, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow closes the activity. The world-days and holidays screens open only when
        // NameDays.enabled is true; otherwise a dialog is shown.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;

        case R.id.action_unfold:
            showViewTypeDialog();
            return true;
        case R.id.action_medzinarodne_dni:
            if (NameDays.enabled) {
                startActivity(new Intent(KalendareActivity.this, SvetoveDniActivity.class));
            } else {
                final AlertDialog uiDialog = new AlertDialog.Builder(this,MainActivity.dialogThemeRes).create();
                uiDialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
                uiDialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
                uiDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btOK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                uiDialog.show();
            }
            return true;
        case R.id.action_sviatky:
            if (NameDays.enabled) {
                Intent i = new Intent(this,SviatkyActivity.class);
                i.putExtra("kalendar_index", this.calendarIndex);
                // The holidays screen receives the current calendar index and shown year so it
                // matches this list.
                i.putExtra("kalendar_rok", KalendareActivity.displayedYear);
                startActivity(i);
            } else {
                final AlertDialog uiDialog = new AlertDialog.Builder(this,MainActivity.dialogThemeRes).create();
                uiDialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
                uiDialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_statnesviatky));
                uiDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btOK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                uiDialog.show();
            }
            return true;

        case R.id.action_search:
            searchView.setIconified(false);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs each time the menu is prepared. It rebuilds the suggestion adapter and the search
     * listeners, and resets searchPosition so the next name search starts from the top.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        KalendareActivity.searchPosition = 0;
        String[] from = new String[] {
        		"meno"
        };
        int[] to = new int[] {
                R.id.textSuggestionsItem1
        };

        // The cursor starts as null until the first query text arrives.
        suggestionsAdapter = new SimpleCursorAdapter(this,R.layout.search_suggestions_item_dropdown, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        unfoldMenuItem = menu.findItem(R.id.action_unfold);
        // The icon shows "unfold less" in mode 0 and "unfold more" otherwise.
        unfoldMenuItem.setIcon(KalendareActivity.displayMode == 0 ? getResources().getDrawable(R.drawable.ic_action_unfold_less) : getResources().getDrawable(R.drawable.ic_action_unfold_more));

        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getString(R.string.activity_kalendare_search_hint));


            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String arg0) {
                    KalendareActivity.searchPosition = 0;
                    filterSuggestions(arg0);
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String arg0) {
                    long thisQueryTime = Calendar.getInstance().getTimeInMillis();
                    // A submit arriving within 1000 ms of the last accepted one is swallowed,
                    // which stops a double submit from skipping past a match.
                    if (thisQueryTime > (lastQueryTime + 1000)) {
                        lastQueryTime = thisQueryTime;
                    } else {
                        return true;
                    }

                    String q = arg0.trim();
                    boolean stoj = false;
                    NameDays dh = new NameDays();
                    if (q.length() == 0) {
                        Toast.makeText(MainActivity.appContext, R.string.mainactivity_search_nezadanemenoanidatum, Toast.LENGTH_LONG).show();
                    } else {
                        // A query starting with a digit is treated as a date. normalizeDayMonth
                        // returns "" when the text cannot be read as one, and otherwise a prefix
                        // that is looked up in the list currently shown.
                        if (q.charAt(0)>='0' && q.charAt(0)<='9') {
                            String s = NameDays.normalizeDayMonth(q);
                            if (s.equals("")) {
                                Toast.makeText(MainActivity.appContext, R.string.mainactivity_search_nespravnyformatdatumu, Toast.LENGTH_LONG).show();
                            } else {
                                int pos = NameDays.indexOfPrefix(s, dateList);
                                if (pos > -1) {
                                    stoj = true;
                                    KalendareActivity.this.selectPosition(pos);
                                    layoutManager.scrollToPosition(KalendareActivity.selectedIndex);
                                } else {
                                    Toast.makeText(MainActivity.appContext, getString(R.string.mainactivity_search_datumnenajdeny_datum) + q + getString(R.string.mainactivity_search_datumnenajdeny_nenajdeny), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // Name search always scans primaryEntries from searchPosition: first
                            // with indexOfSuffixFrom, then with the normalized variant if that
                            // finds nothing.
                            int intPos = searchPosition;

                            int pos = dh.indexOfSuffixFrom(q,primaryEntries,intPos);
                            if (pos == -1) pos = dh.indexOfSuffixFromNormalized(q,primaryEntries,KalendareActivity.searchPosition);
                            if (pos > -1) {
                                stoj = true;
                                // For example, matches at 10 and 200 lead to these steps. The
                                // first submit selects 10 and sets searchPosition to 11. The
                                // second selects 200 and sets it to 201. The third finds nothing
                                // from 201 and shows the "calendar searched" message.
                                searchPosition =  ++pos;
                                // In mode 1 the match in primaryEntries is mapped to the grouped
                                // entry with the same key. In mode 0, pos is moved back to the
                                // match itself.
                                if (KalendareActivity.displayMode == 1) {
                                    String poradie = dh.getNameFrom(pos-1,primaryEntries);
                                    pos = dh.indexOfFirstPrefix(poradie,secondaryEntries);
                                } else {
                                    --pos;
                                }
                                KalendareActivity.this.selectPosition(pos);
                                layoutManager.scrollToPosition(KalendareActivity.selectedIndex);
                            } else {
                                // A miss from position 0 means the name is absent. A miss further
                                // on means the search reached the end, so it starts over from 0.
                                if (intPos == 0) {
                                    Toast.makeText(MainActivity.appContext, getString(R.string.mainactivity_search_menonenajdene_meno) + q + getString(R.string.mainactivity_search_menonenajdene_nenajdene), Toast.LENGTH_LONG).show();
                                } else {
                                    KalendareActivity.searchPosition = 0;
                                    Toast.makeText(MainActivity.appContext, R.string.activity_kalendare_search_kalendarprehladany, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                    if (stoj) {	                
		                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		                // SearchView's setIconified(true) first clears a non-empty query, and only
		                // a later call collapses the view, so it is repeated until collapsed.
		                while (!searchView.isIconified()) {
		                    searchView.setIconified(true);
		                }
                    }
                    return true;
                }
            });
            searchView.setSuggestionsAdapter(suggestionsAdapter);
            //Getting selected (clicked) item suggestion
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int position) {
                    return true;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    // Uses the same search and mapping as a submitted name query, with the clicked
                    // suggestion's text as the query. Clicking the same suggestion again moves on
                    // to the next match.
                    String selected = suggestions.get(position);
                    boolean stoj = false;
                    NameDays dh = new NameDays();

                    int intPos = KalendareActivity.searchPosition;
                    int pos = dh.indexOfSuffixFrom(selected,primaryEntries,intPos);
                    if (pos == -1) pos = dh.indexOfSuffixFromNormalized(selected,primaryEntries,KalendareActivity.searchPosition);
                    if (pos > -1) {
                        stoj = true;
                        searchPosition =  ++pos;
                        if (KalendareActivity.displayMode == 1) {
                            String aktualneDatum = dh.getNameFrom(pos-1,primaryEntries);
                            pos = dh.indexOfFirstPrefix(aktualneDatum,secondaryEntries);
                        } else {
                            --pos;
                        }
                        KalendareActivity.this.selectPosition(pos);
                        layoutManager.scrollToPosition(KalendareActivity.selectedIndex);
                    } else {
                        if (intPos == 0) {
                            Toast.makeText(MainActivity.appContext, getString(R.string.mainactivity_search_menonenajdene_meno) + selected + getString(R.string.mainactivity_search_menonenajdene_nenajdene), Toast.LENGTH_LONG).show();
                        } else {
                            KalendareActivity.searchPosition = 0;
                            Toast.makeText(MainActivity.appContext, R.string.activity_kalendare_search_kalendarprehladany, Toast.LENGTH_LONG).show();
                        }
                    }
                    if (stoj) {		                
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
    
    /**
     * The key of the selected row goes to contactQuery. A grouped row such as "Anna, Hana" is
     * split on ", " and the user picks one name; a single name is used directly.
     */
    public void addContactFromSelection() {
        final String s = dateHelper.nameAt(selectedIndex,dateList);
        contactQuery = dateHelper.getNameFrom(selectedIndex,dateList);
        int n = s.indexOf(", ");
        if (n > -1) {
            final String[] menaList = s.split(", ");
            AlertDialog.Builder builder = new AlertDialog.Builder(KalendareActivity.this,MainActivity.dialogThemeRes);
            builder.setTitle(KalendareActivity.this.getString(R.string.nenajdene_kontakty_dialogtitle_krstne_meno));
            builder.setItems(menaList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    contactName = menaList[which];
                    addContact();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
              contactName = s;
              addContact();
        }
    }

    /**
     * Adds the pair to the stored name list, saves it and loads it back, then asks for a reload
     * and resets ContactBirthdayHelper's state so other screens see the new name.
     */
    public void addContact() {
        if (NameDays.enabled) {
            NameListStore nameListStore = new NameListStore();
            nameListStore.addName(this.contactQuery, this.contactName);
            nameListStore.saveNames(MainActivity.appContext);
            nameListStore.loadNames(MainActivity.appContext);
            AppSync.requestReload();

            ContactBirthdayHelper.resetIndices();
            ContactBirthdayHelper.resetAll();
            Toast.makeText(this, contactName + getString(R.string.nenajdene_kontakty_doplnene_meno_pridane), Toast.LENGTH_LONG).show();
        } else {
            final AlertDialog uiDialog = new AlertDialog.Builder(this,MainActivity.dialogThemeRes).create();
            uiDialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
            uiDialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
            uiDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btOK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            uiDialog.show();
        }
    }

    /**
     * The first Back collapses an open search box. Only a Back with the search already collapsed
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            finish();
            super.onBackPressed();
        }

    }

    /**
     * The date prefix is read before reloading because loadDataForType replaces dateList and
     * resets selectedIndex to today. The same day is then found again in the new year's list,
     * where 29.02. may be missing.
     */
    void changeYear(int newYear) {

        updateYearButtons(newYear);
        String datum = dateList[selectedIndex].substring(0, 6);
        loadDataForType(calendarIndex);
        refreshAdapter();
        selectedIndex = dateHelper.indexOfFirstPrefix(datum,dateList);
        selectPosition(selectedIndex);

    }

    /**
     * Sets the year button labels and their spoken descriptions from the static displayedYear,
     * showing the previous and next year on the side buttons. For example, in 2024 the side
     * buttons read "< 2023" and "2025 >".
     */
    void updateYearButtons(int rok) {
        monthButton.setText("" + KalendareActivity.displayedYear);
        monthButton.setContentDescription(getString(R.string.bf_kalendare_button_vybranyrok) + "  " + KalendareActivity.displayedYear);
        prevButton.setText("< " + (KalendareActivity.displayedYear - 1));
        prevButton.setContentDescription(getString(R.string.bf_kalendare_button_predchadzajucirok) + "  " + (KalendareActivity.displayedYear - 1));
        nextButton.setText((KalendareActivity.displayedYear+1) + " >");
        nextButton.setContentDescription(getString(R.string.bf_kalendare_button_nasledujucirok) + "  " + (KalendareActivity.displayedYear + 1));
    }

    /**
     * Builds both lists for a calendar index and displayedYear. Indexes outside 0..7 fall back to
     * the Slovak list. It then selects today in the list of the current mode and refreshes
     * typeNames, separator and searchNames to match.
     */
    void loadDataForType(int type) {
        switch(type) {
            case 0:
                primaryEntries = removeFeb29(NameDays.skNameDays, KalendareActivity.displayedYear);
                secondaryEntries = groupConsecutiveDates(primaryEntries);
                break;
            case 1:
                primaryEntries = removeFeb29(NameDays.skExtendedNameDays, KalendareActivity.displayedYear);
                secondaryEntries = groupConsecutiveDates(primaryEntries);
                break;
            case 2:
                primaryEntries = removeFeb29(NameDays.czNameDays, KalendareActivity.displayedYear);
                secondaryEntries = groupConsecutiveDates(primaryEntries);
                break;
            case 3:
                primaryEntries = removeFeb29(NameDays.plNameDays, KalendareActivity.displayedYear);
                secondaryEntries = groupConsecutiveDates(primaryEntries);
                break;
            case 4:
                primaryEntries = removeFeb29(NameDays.frNameDays, KalendareActivity.displayedYear);
                secondaryEntries = groupConsecutiveDates(primaryEntries);
                break;
            case 5:
                primaryEntries = removeFeb29(NameDays.huNameDays, KalendareActivity.displayedYear);
                secondaryEntries = groupConsecutiveDates(primaryEntries);
                break;
            case 6:
                primaryEntries = removeFeb29(NameDays.atNameDays, KalendareActivity.displayedYear);
                secondaryEntries = groupConsecutiveDates(primaryEntries);
                break;
            case 7:
                primaryEntries = removeFeb29(NameDays.deNameDays, KalendareActivity.displayedYear);
                secondaryEntries = groupConsecutiveDates(primaryEntries);
                break;
            default :
                primaryEntries = removeFeb29(NameDays.skNameDays, KalendareActivity.displayedYear);
                secondaryEntries = groupConsecutiveDates(primaryEntries);
        }

        if (KalendareActivity.displayMode == 0) {
            selectedIndex = dateHelper.indexOfFirstPrefix(dateHelper.todayMonthDay(), primaryEntries);
        } else {
            selectedIndex = dateHelper.indexOfFirstPrefix(dateHelper.todayMonthDay(), secondaryEntries);
        }

        typeNames = loadTypeNames(type);
        separator = NameDays.formatNameRow(typeNames);
        // Suggestions come from primaryEntries, so suggestion text and name searches cover the
        // same entries.
        searchNames = NameDays.stripPrefixes(primaryEntries);
    }

    /**
     * Returns the expanded holiday entries for the calendar index and displayedYear. Indexes 0 and
     * 1 both use skHolidays, and unknown indexes fall back to them.
     */
    String[] loadTypeNames(int type) {
        switch(type) {
        case 0:
            return NameDays.expandEntries(NameDays.skHolidays, KalendareActivity.displayedYear);

        case 1:
            return NameDays.expandEntries(NameDays.skHolidays, KalendareActivity.displayedYear);
 
        case 2:
            return NameDays.expandEntries(NameDays.czHolidays, KalendareActivity.displayedYear);

        case 3:
            return NameDays.expandEntries(NameDays.plHolidays, KalendareActivity.displayedYear);

        case 4:
            return NameDays.expandEntries(NameDays.frHolidays, KalendareActivity.displayedYear);

        case 5:
            return NameDays.expandEntries(NameDays.huHolidays, KalendareActivity.displayedYear);

        case 6:
            return NameDays.expandEntries(NameDays.atHolidays, KalendareActivity.displayedYear);

        case 7:
            return NameDays.expandEntries(NameDays.deHolidays, KalendareActivity.displayedYear);

        default:
            return NameDays.expandEntries(NameDays.skHolidays, KalendareActivity.displayedYear);
        }
    }


    /**
     * Saved spinner position, 0 when nothing has been saved yet.
     */
    int loadSelectedCalendar() {
        return PreferencesFragment.readInt(this,"kalendar_zobrazeny_kalendar",0);
    }

    /**
     * Leap years return the array unchanged. In other years, entries with the "29.02." prefix are
     * removed one at a time, looking up again after each removal, while the lookup returns a
     * positive index.
     */
    public String[] removeFeb29(String[] en, int rok) {
        // outside leap years the 29.02. entries are removed from the array
        boolean isLeap = new GregorianCalendar().isLeapYear(rok);
		if (!isLeap) {
			NameDays dh = new NameDays();
			// remove 29.02 entry
			int pos = dh.indexOfFirstPrefix("29.02." ,en);
			while (pos > 0) {
				en = NameDays.removeAt(en, pos);
				pos = dh.indexOfFirstPrefix("29.02.",en);
			}
		}
		return en;
    }
    
    // joins the names of consecutive entries sharing the same date into one entry
    String[] groupConsecutiveDates(String[] entries) {
    	// Expects a non-empty array, since entries[0] is read straight away. Each pass starts a
    	// group at s, appends nameAt of each following entry with the same getNameFrom key, and
    	// leaves e at the last member so the next pass starts at e + 1.
    	ArrayList<String> l = new ArrayList<String>();
    	boolean idem = true;
        int e = -1;
    	do {
    		int s = e + 1;
    		// Indexes wrap to 0 at the end of the array. For example, with ["01.01.A", "01.01.B",
    		// "02.01.C"], the first pass gives "01.01.A, B" and the second starts at s = 2 with e
    		// wrapped to 0.
    		e = s + 1;
    		if (e >= entries.length) {
    			e = 0;
    		}
            String sDatum = entries[s];
            String aktualneDatum = dateHelper.getNameFrom(s,entries);
            String nastupneDatum = dateHelper.getNameFrom(e,entries);

    		while (aktualneDatum.equals(nastupneDatum)) {
    			sDatum += ", " + dateHelper.nameAt(e,entries);
                e++;
                if (e >= entries.length) {
                    e = 0;
                    idem = false;
                }
                nastupneDatum = dateHelper.getNameFrom(e,entries);
    		}
    		// s > e means e wrapped past the end, so this group is the last one and the loop
    		// stops. Otherwise e steps back one so the next pass starts at the first entry with a
    		// different key.
    		if (s > e) {
                e = entries.length;
                idem = false;
            } else {
                --e;
            }
            l.add(sDatum);
    	} while (idem);
    	return l.toArray(new String[l.size()]);
    }
    
    /**
     * Persists the calendar index that loadSelectedCalendar reads back.
     */
    void saveSelectedCalendar(int i) {
    	PreferencesFragment.writeInt(this,"kalendar_zobrazeny_kalendar", i);
    }

    /**
     * Spinner adapter for the calendar names in the toolbar. The closed spinner and its dropdown
     * use different layouts.
     */
    private class ToolbarSpinnerAdapter extends BaseAdapter {
        private List<String> items = new ArrayList<String>();

        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A view is reused only when its tag shows it was made for the same role. This stops a
            // recycled dropdown row from appearing as the closed spinner, or the reverse.
            if(convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                if (PreferencesFragment.isWhiteTheme()) {
                    convertView = getLayoutInflater().inflate(R.layout.toolbar_spinner_item_actionbar_white, viewGroup, false);
                } else {
                    convertView = getLayoutInflater().inflate(R.layout.toolbar_spinner_item_actionbar, viewGroup, false);
                }
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(getItemText(i));
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if(convertView == null  || !convertView.getTag().toString().equals("DROPDOWN")) {
                convertView = getLayoutInflater().inflate(R.layout.toolbar_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }
            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(getItemText(position));
            return convertView;
        }

        /**
         * Returns "" for a position outside the list instead of throwing.
         */
        private String getItemText(int i) {
            if (i >= 0 && i < items.size()) {
                return items.get(i);
            }
            return "";
        }

        public void addItems(List<String> items) {
            this.items.addAll(items);
        }
    }
}
