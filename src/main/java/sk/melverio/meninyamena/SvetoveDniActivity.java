/*
 * Shows the world-days list from NameDayCalendar in a fast-scroll RecyclerView and lets the user
 * copy an entry into the NameDayStore of other dates. A row's button either adds the entry at
 * once, when the pridatDoId extra set addToDateMode, or opens a one-item dialog first. Names over
 * 25 characters go through an edit dialog that caps the length before saving. The toolbar search
 * steps through the list one match per submit, using the static searchMatchCount as a cursor and
 * searchMatchIndex and searchQuery for the current hit; a text change or closing the search clears
 * the hit. The search listeners use adapter, dates and layoutManager, which onCreate sets up.
 */
package sk.melverio.meninyamena;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;

import sk.melverio.meninyamenafree.R;
import sk.melverio.utils.fastscroll.FastScrollDelegate;
import sk.melverio.utils.fastscroll.FastScrollRecyclerView;

public class SvetoveDniActivity extends AppCompatActivity implements SvetoveDniAdapter.OnRowClickListener {

    /**
     * Static, so it outlives this instance; onDestroy clears it only while it still holds this
     * activity's view.
     */
    public static SearchView searchView;
    /**
     * pozicia najdenej zhody v adaptery
     */
    public static int searchMatchIndex = -1;
    /**
     * aktualna pozicia hladania v zozname
     */
    public static int searchMatchCount = 0;
    /**
     * query pre poslednú úspešné hľadanie
     */
    public static String searchQuery = "";
    /**
     * true = klik na riadok priamo prida svetovy den do inych datumov
     */
    public static boolean addToDateMode = false;

    /**
     * Full entry list from the data source; its size bounds the search scan.
     */
    public ArrayList<String> dates = new ArrayList<>();
    /**
     * Entries built for the current year; in this class only the fast-scroll indicator reads it.
     */
    public ArrayList<String> filteredDates = new ArrayList<>();

    FastScrollRecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    // pre selektovany riadok
    int selectedIndex = -1;
    // zdroj dat svetovych dni
    NameDayCalendar dataSource;
    // layout pre snackbar
    LinearLayout layoutContainer;
    /**
     * Time in ms of the last accepted search submit, used to drop a repeated submit within one
     * second.
     */
    long lastSearchTime;
    // nazov svetoveho dna, na ktory sa ma zoznam posunut
    private String initialName;
    private Toolbar toolbar;
    private MenuItem searchItem;
    // pomocne datumové funkcie
    private NameDays nameDays = null;

    public SvetoveDniActivity() {
        this.lastSearchTime = 0L;
        this.initialName = "";
        this.nameDays = new NameDays();
    }

    /**
     * Configures the fast-scroll thumb, its popup and the label listener; it reads recyclerView,
     * so onCreate calls it only after that view is found.
     */
    private void initFastScroll() {
        // create the listener
        FastScrollDelegate.OnFastScrollListener onScrollStateChangeListener;
        onScrollStateChangeListener = new FastScrollDelegate.OnFastScrollListener() {

            @Override
            public void onFastScrolled(View view, FastScrollDelegate delegate, int bubbleSizePx, int trackSizePx, float progress) {

                // Maps progress 0..1 to a row of filteredDates: with 365 entries, progress 0.5
                // gives (int)(0.5 * 364) = 182 and progress 1 gives the last row, 364.
                int position = (int) (progress * (float) (filteredDates.size() - 1));

                // The popup shows the month name with year for the entry under the thumb.
                String zaznam = nameDays.shortMonthNameWithYear(dataSource.getNameFromList(position, filteredDates));
                delegate.setIndicatorText(zaznam);
            }

            @Override
            public void onFastScrollStart(View view, FastScrollDelegate delegate) {
            }

            @Override
            public void onFastScrollEnd(View view, FastScrollDelegate delegate) {
            }
        };
        FastScrollDelegate vfastScrollDelegate = recyclerView.getFastScrollDelegate();

        FastScrollDelegate.IndicatorPopup.Builder persistableCoustomisation = new FastScrollDelegate.IndicatorPopup.Builder(recyclerView.getFastScrollDelegate());
        persistableCoustomisation.indicatorTextSize(20);

        // The popup color follows the theme's colorPrimary.
        int colorAccent = FastScrollDelegate.getThemeColor(this, R.attr.colorPrimary);
        persistableCoustomisation.indicatorPopupColor(colorAccent);

        vfastScrollDelegate.setIndicatorPopup(persistableCoustomisation.build());

        recyclerView.getFastScrollDelegate().setThumbDynamicHeight(false);
        recyclerView.getFastScrollDelegate().setThumbSize(30, 48);
        recyclerView.getFastScrollDelegate().setOnFastScrollListener(onScrollStateChangeListener);
    }

    /**
     * spracuje klik na tlacidlo v riadku
     *
     * @param view     =view kliknuteho riadku
     * @param position = pozícia kliknutého riadku
     */
    @Override
    public void onRowClick(View view, int position) {

        // Only the row's navigation button acts. The position is kept in selectedIndex because
        // addToExistingDate reads it from there instead of taking a parameter.
        if (view.getId() == R.id.tvSvetoveDniRowNavigationButton1) {
            /* nastavenie indexu zvoleného zoznamu */
            selectedIndex = position;

            if (addToDateMode) { // priamo vyvolá pridanie do daného dátumu (zo vstupu tejto aktivity
                addToExistingDate();
            } else {
                // The secondary name becomes the dialog title.
                String name = dataSource.getSecondaryNameAt(position);

                showAddToDateDialog(name);

            }
        }

    }

    /**
     * Offers a single action; choosing it (index 0) runs addToExistingDate on the row already
     * stored in selectedIndex.
     */
    public void showAddToDateDialog(String name) {

        final String[] dialogListeners = new String[]{getString(R.string.activity_svetovedni_pridat_do_inychdatumov)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);

        builder.setTitle(name);

        builder.setItems(dialogListeners, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                if (which == 0) {
                    addToExistingDate();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * pridá svetový deň do iných dátumov
     */
    void addToExistingDate() {

        // Stops when the stored index lies past the end of the data source.
        if (selectedIndex >= dataSource.getCount()) {
            return; // index mimo zoznamu
        }

        // name is the text to store; nameDay, from getNameAt, is the date key it goes under (the
        // date search matches against the same value).
        String name = dataSource.getSecondaryNameAt(selectedIndex);
        String nameDay = dataSource.getNameAt(selectedIndex);

        // Names over 25 characters are not stored as they are: a 30-character name opens the
        // shorten dialog, which saves the edited text instead.
        if (name.length() > 25) {
            showShortenDialog(name, nameDay);
        } else {
            NameDayStore nameDayStore = new NameDayStore();

            nameDayStore.load(this);

            // The same date and name with an empty third field already present gives a toast and
            // stores nothing.
            if (NameDayStore.hasEntry(nameDay, name, "")) {
                Toast.makeText(SvetoveDniActivity.this, getString(R.string.activity_svetovedni_inydatumuzexistuje), Toast.LENGTH_LONG).show();
            } else {
                nameDayStore.add(nameDay, name, "");
                nameDayStore.save(SvetoveDniActivity.this);

                // ContactBirthdayHelper state is reset after each successful save, here and in the
                // shorten dialog.
                ContactBirthdayHelper.resetIndices();
                ContactBirthdayHelper.resetAll();

                String message = name + " " + getString(R.string.activity_svetovedni_pridany_do_inychdatumov);
                Snackbar mySnackbar = Snackbar.make(layoutContainer, message, Snackbar.LENGTH_LONG);
                // Recolors the Snackbar's own message view, found by the library's id.
                TextView mainTextView = (mySnackbar.getView()).findViewById(R.id.snackbar_text);
                mainTextView.setTextColor(Color.LTGRAY);
                mySnackbar.show();
            }
        }

    }

    /**
     * Lets the user cut a long name down to at most 25 characters before adding it under nameDay,
     * with a live length label; the save path is the same as in addToExistingDate but uses the
     * edited text.
     */
    public void showShortenDialog(String name, final String nameDay) {

        AlertDialog.Builder builder = new AlertDialog.Builder(SvetoveDniActivity.this, MainActivity.dialogThemeRes);
        builder.setTitle(getString(R.string.activity_svetovedni_dialogskratenie_title));

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.edit_text_with_length, null);
        builder.setView(dialogView);

        final EditText editText = dialogView.findViewById(R.id.editTextWithLength_text1);
        final TextView textViewLength = dialogView.findViewById(R.id.editTextWithLength_length1);

        editText.setText(name);

        textViewLength.setText(getString(R.string.kontakty_detail_label_dlzka) + " " + editText.getText().length());

        builder.setPositiveButton(getString(R.string.action_add), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                String newName = editText.getText().toString();
                String nameDayLocal = nameDay;

                NameDayStore nameDayStore = new NameDayStore();
                nameDayStore.load(SvetoveDniActivity.this);

                // The duplicate check uses the edited name, so a shortened name that is already
                // stored gives the toast.
                if (NameDayStore.hasEntry(nameDayLocal, newName, "")) {
                    Toast.makeText(SvetoveDniActivity.this, getString(R.string.activity_svetovedni_inydatumuzexistuje), Toast.LENGTH_LONG).show();
                } else {
                    nameDayStore.add(nameDayLocal, newName, "");
                    nameDayStore.save(SvetoveDniActivity.this);

                    ContactBirthdayHelper.resetIndices();
                    ContactBirthdayHelper.resetAll();
                    String message = newName + " " + getString(R.string.activity_svetovedni_pridany_do_inychdatumov);
                    Snackbar mySnackbar = Snackbar.make(SvetoveDniActivity.this.layoutContainer, message, Snackbar.LENGTH_LONG);
                    TextView mainTextView = (mySnackbar.getView()).findViewById(R.id.snackbar_text);
                    mainTextView.setTextColor(Color.LTGRAY);
                    mySnackbar.show();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.action_zrusit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog dialog = builder.create();

        dialog.show();
        // Starts disabled because this dialog opens only for names over 25 characters; the buttons
        // exist only once the dialog is shown, so this must follow show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                textViewLength.setText(getString(R.string.kontakty_detail_label_dlzka) + " " + s.length());

                // Add is enabled only for 1 to 25 characters: 0 or 26 disables it, 25 enables it.
                if ((s.length() > 25) || (s.length() == 0)) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                } else {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

    }

    @Override
    /**
     * ak searchbar nie je zbaleny, zbali ho, inak zatvori aktivitu
     */
    public void onBackPressed() {

        // zmensit searchbar na ikonu

        if (!searchView.isIconified()) { // nastavit iconified=true
            // SearchView's setIconified(true) clears a non-empty query first and collapses only on
            // a later call, so it repeats until iconified; this ends because the close listener
            // returns false, which lets the view collapse.
            while (!searchView.isIconified()) {
                searchView.setIconified(true);

            }
        } else {
            // ked je vsetko iconifovane, tak potom naozaj uzavriet
            finish();
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Theme and locale are applied before super.onCreate and setContentView so the inflated
        // views use them.
        setTheme(MainActivity.themeRes);

        LocaleHelper.applyLocale(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svetove_dni);

        dataSource = new NameDayCalendar(this);
        dates = dataSource.getEntries();

        filteredDates = dataSource.buildEntriesForYear(nameDays.currentYear());

        /* preberu sa extra z intentu */

        Bundle bundle = getIntent().getExtras();

        // Without extras, initialName stays empty and the static addToDateMode is reset, so the
        // add mode of an earlier instance does not carry over.
        addToDateMode = false;
        if (bundle != null) {
            // pridatDoId switches row taps to direct adding; nazov_svetoveho_dna names the world
            // day to scroll to and defaults to empty.
            addToDateMode = bundle.getBoolean("pridatDoId", false);
            this.initialName = (String) bundle.getCharSequence("nazov_svetoveho_dna", "");
        }

        toolbar = findViewById(R.id.toolbar_main);

        PreferencesFragment.applyWindowTheme(toolbar, this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_activity_svetovedni));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);
        // The subtitle tells the user that a row tap adds directly.
        if (addToDateMode) {
            toolbar.setSubtitle(getString(R.string.activity_svetovedni_pridat_do_inychdatumov));
        }

        // *************************recyclerview

        recyclerView = (FastScrollRecyclerView) findViewById(R.id.lvSvetoveDniRecyclerView1);

        initFastScroll();

        layoutContainer = (LinearLayout) findViewById(R.id.llSvetoveDniActivityLayout1);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new SvetoveDniAdapter(dataSource.getEntries(), this);

        // The adapter gets this activity as its row-click listener, so button taps come back to
        // onRowClick.
        recyclerView.setAdapter(adapter);

        // pridanie dividera
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        int substringIndex = 0;

        // With a name from the intent, scrolls to the first row whose secondary name equals it
        // exactly; with no match it stays at row 0.
        if (!this.initialName.equals("")) {

            for (int index = 0; index < dataSource.getCount(); index++) {
                if (this.initialName.equals(dataSource.getSecondaryNameAt(index))) {
                    substringIndex = index;
                    break;
                }
            }

            layoutManager.scrollToPosition(substringIndex);

        } else {
            // posun na dnesny datum
            String todayStr = nameDays.todayMonthDay();
            // Otherwise scrolls to the row findEntryIndex gives for today's month and day.
            substringIndex = dataSource.findEntryIndex(todayStr);
            layoutManager.scrollToPosition(substringIndex);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_svetovedni, menu);

        // require on Light theme
        if (PreferencesFragment.isWhiteTheme()) {
            PreferencesFragment.tintMenuIcons(this, menu);
        }

        // A new menu restarts the search cursor at the top of the list.
        searchMatchCount = 0;

        searchItem = menu.findItem(R.id.action_search);

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setIconifiedByDefault(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // chrani pred double submitom
                if (currentTime > (lastSearchTime + 1000)) {
                    lastSearchTime = currentTime;

                    boolean found = false;
                    // rememberIndex starts as the cursor left by the last submit, one past the
                    // previously found row, so that row can be refreshed when the next hit is
                    // found.
                    int rememberIndex = SvetoveDniActivity.searchMatchCount;

                    boolean useUTF8chars = NameDays.enabled;

                    query = query.trim(); // bez medzier na okrajoch
                    if (query.length() != 0) {

                        // ak je to číslo, hľadá sa podľa dátumu
                        if (query.charAt(0) >= '0' && query.charAt(0) <= '9') {
                            // A query starting with a digit is a date: normalizeDayMonth turns it
                            // into the form searched in getNameAt, and an empty result means it
                            // could not be parsed.
                            String tmpMonth = NameDays.normalizeDayMonth(query);

                            if (tmpMonth.equals("")) {
                                Toast.makeText(SvetoveDniActivity.this, R.string.mainactivity_search_nespravnyformatdatumu, Toast.LENGTH_LONG).show();
                                return true;
                            }

                            // The current hit is cleared before scanning and set again only when a
                            // row matches.
                            SvetoveDniActivity.searchMatchIndex = -1;
                            SvetoveDniActivity.searchQuery = "";
                            found = false;

                            // posun sa na aktualny index v adapteri

                            while (!found && (SvetoveDniActivity.searchMatchCount < dates.size())) {

                                // The cursor is advanced before the read, so it is one-based:
                                // after a hit on row 9 it holds 10 and the next submit continues
                                // from row 10.
                                SvetoveDniActivity.searchMatchCount++;

                                String item = dataSource.getNameAt(SvetoveDniActivity.searchMatchCount - 1);

                                if (item.indexOf(tmpMonth) > -1) {
                                    found = true;
                                    // zrusi zvyraznenie predchadzajuceho najdeneho riadku
                                    if (rememberIndex > 0) {
                                        // Refreshes the row of the previous hit: with a previous
                                        // hit on row 4 (cursor 5), row 4 is refreshed before row 9
                                        // is marked.
                                        adapter.notifyItemChanged(rememberIndex - 1);
                                        rememberIndex--;
                                    }

                                    SvetoveDniActivity.searchMatchIndex = SvetoveDniActivity.searchMatchCount - 1;
                                    SvetoveDniActivity.searchQuery = query;
                                    rememberIndex = SvetoveDniActivity.searchMatchCount;
                                    layoutManager.scrollToPosition(rememberIndex - 1);

                                    // Refreshes the new hit so its row is redrawn with
                                    // searchMatchIndex and searchQuery set.
                                    adapter.notifyItemChanged(SvetoveDniActivity.searchMatchIndex);

                                }
                            }
                        } else {
                            // Text search runs the same scan over the secondary names, comparing
                            // upper-cased text with diacritics stripped from both sides, so a
                            // query without accents matches accented titles.
                            SvetoveDniActivity.searchMatchIndex = -1;
                            SvetoveDniActivity.searchQuery = "";
                            found = false;

                            // posun sa na aktualny index v adapteri

                            while (!found && (SvetoveDniActivity.searchMatchCount < dates.size())) {

                                SvetoveDniActivity.searchMatchCount++;

                                String item = dataSource.getSecondaryNameAt(SvetoveDniActivity.searchMatchCount - 1);

                                // porovnanie bez diakritiky
                                item = SmsTemplates.stripDiacritics(item);

                                if (item.toUpperCase().indexOf(SmsTemplates.stripDiacritics(query.toUpperCase())) > -1) {
                                    found = true;
                                    // zrusi zvyraznenie predchadzajuceho najdeneho riadku
                                    if (rememberIndex > 0) {
                                        adapter.notifyItemChanged(rememberIndex - 1);
                                        rememberIndex--;
                                    }

                                    SvetoveDniActivity.searchMatchIndex = SvetoveDniActivity.searchMatchCount - 1;
                                    SvetoveDniActivity.searchQuery = query;
                                    rememberIndex = SvetoveDniActivity.searchMatchCount;

                                    layoutManager.scrollToPosition(rememberIndex - 1);

                                    adapter.notifyItemChanged(SvetoveDniActivity.searchMatchIndex);

                                }
                            }
                        }

                        // rememberIndex is 0 only if this scan found nothing and no earlier submit
                        // had a hit.
                        if (rememberIndex == 0) {

                            Toast.makeText(MainActivity.appContext, R.string.myslienky_search_textnenajdeny, Toast.LENGTH_LONG).show();
                        } else {
                            // A hit before the last row keeps the cursor for the next submit.
                            if (SvetoveDniActivity.searchMatchCount < dates.size()) {
                                return true;
                            } else {
                                // The scan reached the end, also after a hit on the very last row:
                                // the last marked row is refreshed, the cursor goes back to 0 so
                                // the next submit starts over, and the end-of-list toast shows.
                                if (rememberIndex > 0) {
                                    adapter.notifyItemChanged(rememberIndex - 1);
                                }

                                SvetoveDniActivity.searchMatchCount = 0;
                                Toast.makeText(MainActivity.appContext, R.string.myslienky_search_dosiahnutykoniec, Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {
                        // A query of only spaces is empty after trim and lands here.
                        Toast.makeText(SvetoveDniActivity.this, R.string.myslienky_search_nezadanytext, Toast.LENGTH_LONG).show();
                    }

                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // zmena textu zrusi aktualne hladanie
                SvetoveDniActivity.searchQuery = "";
                // Any edit of the query drops the hit and restarts the cursor; the old hit row is
                // refreshed before its index is cleared.
                adapter.notifyItemChanged(SvetoveDniActivity.searchMatchIndex);
                SvetoveDniActivity.searchMatchIndex = -1;
                SvetoveDniActivity.searchMatchCount = 0;

                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing clears the hit like a text change but keeps searchMatchCount; returning
                // false lets the view collapse, which the back-button loop relies on.
                SvetoveDniActivity.searchQuery = "";
                adapter.notifyItemChanged(SvetoveDniActivity.searchMatchIndex);
                SvetoveDniActivity.searchMatchIndex = -1;
                return false;
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        // uvolni staticky odkaz na searchView tejto aktivity
        if (searchItem != null && searchView == MenuItemCompat.getActionView(searchItem)) {
            // Cleared only if it still holds this instance's view, so a newer instance's search
            // view is kept.
            searchView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_search) {
            // The search action expands the search view.
            searchView.setIconified(false);
            return true;
        } else if (id == android.R.id.home) { // sipka Spet
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
