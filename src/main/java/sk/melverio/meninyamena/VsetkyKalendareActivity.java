/*
 * Shows, for one selected day, a list with one row per chosen country's name days plus optional
 * international days, and lets the user step between days, pick a date, choose which countries to
 * show, and open one country's calendar or one world day. onCreate sets the date, loads the year's
 * holiday entries and builds the rows. Each later date change runs shiftDate and then
 * refreshTitle, which rebuilds the rows into the static CalendarListAdapter.items and notifies the
 * adapter. The country choice lives in countryCodes, the eight selection flags and the shared
 * preference "vsetky_kalendare_zobrazenie", which the picker dialog keeps in step.
 */
package sk.melverio.meninyamena;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sk.melverio.meninyamenafree.R;

public class VsetkyKalendareActivity extends AppCompatActivity implements CalendarListAdapter.CalendarClickListener {

    /**
     * Kept so saveCountrySelection can reach the default SharedPreferences from inside dialog
     * listeners.
     */
    Context context;

    private Toolbar toolbar;

    RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    Button currentDateButton, prevButton, nextButton;

    NameDays nameDays;
    NameDayCalendar holidayHelper;
    /**
     * Holds the shown day as dd.MM.yyyy, as the substring offsets and the date picker output show;
     * prevDate and nextDate are the neighbouring days, recomputed by shiftDate.
     */
    String currentDate = "";
    String prevDate = "";
    String nextDate = "";

    /**
     * Comma-separated codes in display order; replaced from
     * PreferencesFragment.allCalendarsDisplay in onCreate and in loadSelectedCountries, and
     * rewritten by the picker and updateCountryOrder.
     */
    String countryCodes = "SK,CZ,PL,FR,HU,AT,DE,SVDNI";

    /**
     * Entries for loadedYear only; shiftDate reloads them when the year of currentDate changes.
     */
    ArrayList<String> holidays = null;
    String loadedYear = "";

    /**
     * Mirror the check boxes of the country picker; they are reset from the saved selection each
     * time the picker opens.
     */
    boolean skSelected = false;
    boolean czSelected = false;
    boolean plSelected = false;
    boolean frSelected = false;
    boolean huSelected = false;
    boolean atSelected = false;
    boolean deSelected = false;
    boolean svdniSelected = false;

    /**
     * The country code is read from the row at the position, since rows exist only for countries with names.
     */
    private void openCalendarForCountry(int position) {
        Intent intent = new Intent(this, KalendareActivity.class);
        // Field 1 of a row is the country code.
        intent.putExtra("kalendar_skratka", CalendarListAdapter.items.get(position).split("#")[1]);
        intent.putExtra("kalendar_ddmmyyyy", currentDate);
        startActivity(intent);
    }

    private void openWorldDays(int position) {
        String[] parts = CalendarListAdapter.items.get(position).split("#");
        Intent intent = new Intent(this, SvetoveDniActivity.class);
        // For a type 2 row "2###title#extra# ", the split yields an empty field 1 and field 2, so
        // field 3 is the world day title.
        intent.putExtra("nazov_svetoveho_dna", parts[3]);
        startActivity(intent);
    }

    // Moves the secondary and then the primary calendar to the front of the list
    private void updateCountryOrder() {
        // Example with the default list, primary "CZ" and secondary "XX": the outer branch does
        // nothing, then "CZ," is removed and put in front, giving "CZ,SK,PL,...". With secondary
        // "PL" and primary "SK": "PL,SK,CZ,..." becomes "SK,PL,CZ,...". The primary is prepended
        // even if it was not in the list.
        String newCountryCodes = countryCodes;
        // "XX" and "SKR" are not country codes, so they are not moved, except that "SKR" forces SK
        // to the front when SK is not already primary.
        if (PreferencesFragment.secondaryCalendar.equals("XX") || PreferencesFragment.secondaryCalendar.equals("SKR")) {
            if (!PreferencesFragment.primaryCalendar.equals("SK")) {
                if (PreferencesFragment.secondaryCalendar.equals("SKR")) {
                    newCountryCodes = newCountryCodes.replace("SK,", "");
                    newCountryCodes = "SK," + newCountryCodes;
                }
            }
        } else {
            newCountryCodes = newCountryCodes.replace(PreferencesFragment.secondaryCalendar + ",", "");
            newCountryCodes = PreferencesFragment.secondaryCalendar + "," + newCountryCodes;
        }
        newCountryCodes = newCountryCodes.replace(PreferencesFragment.primaryCalendar + ",", "");
        newCountryCodes = PreferencesFragment.primaryCalendar + "," + newCountryCodes;
        countryCodes = newCountryCodes;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Country rows and world day rows use different button ids, so the id chooses which screen
        // opens.
        if (v.getId() == R.id.tvVsetkyKalendareRowSelectionButton1) {
            openCalendarForCountry(position);
        }
        if (v.getId() == R.id.tvVsetkyKalendareRowSvDniSelectionButton1) {
            openWorldDays(position);
        }
    }

    void loadHolidaysForYear(String year) {
        // Records the year first so shiftDate can tell when a reload is needed.
        holidayHelper = new NameDayCalendar(this);
        loadedYear = year;
        holidays = holidayHelper.buildEntriesForYear(year);
    }

    void loadSelectedCountries() {
        // Clearing first matters because a cancelled dialog leaves flags changed; reopening
        // restores them from the saved string.
        skSelected = false;
        czSelected = false;
        plSelected = false;
        frSelected = false;
        huSelected = false;
        atSelected = false;
        deSelected = false;
        svdniSelected = false;
        String comboString = PreferencesFragment.allCalendarsDisplay;
        // This also resets countryCodes to the saved selection, dropping any reordering done by
        // buildRows until the next rebuild.
        countryCodes = comboString;
        // Matching includes the comma, which the picker always writes after every code.
        if (countryCodes.contains("SK,")) {
            skSelected = true;
        }
        if (countryCodes.contains("CZ,")) {
            czSelected = true;
        }
        if (countryCodes.contains("PL,")) {
            plSelected = true;
        }
        if (countryCodes.contains("FR,")) {
            frSelected = true;
        }
        if (countryCodes.contains("HU,")) {
            huSelected = true;
        }
        if (countryCodes.contains("AT,")) {
            atSelected = true;
        }
        if (countryCodes.contains("DE,")) {
            deSelected = true;
        }
        if (countryCodes.contains("SVDNI,")) {
            svdniSelected = true;
        }
    }

    void showCountryPicker() {
        loadSelectedCountries();
        CharSequence[] items = new CharSequence[]{
                getString(R.string.krajina_sk), getString(R.string.krajina_cz),
                getString(R.string.krajina_pl), getString(R.string.krajina_fr),
                getString(R.string.krajina_hu), getString(R.string.krajina_at),
                getString(R.string.krajina_de),
                getString(R.string.activity_kalendare_menu_medzinarodne_dni)
        };
        boolean[] checked = new boolean[]{
                skSelected, czSelected, plSelected, frSelected, huSelected,
                atSelected, deSelected, svdniSelected
        };
        AlertDialog.Builder builder =
                new AlertDialog.Builder(VsetkyKalendareActivity.this, MainActivity.dialogThemeRes);
        builder.setPositiveButton(getString(R.string.btSave), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Rebuilds the list in fixed order with a comma after each code, so SK and DE
                // checked give "SK,DE,".
                countryCodes = (skSelected ? "SK," : "")
                        + (czSelected ? "CZ," : "")
                        + (plSelected ? "PL," : "")
                        + (frSelected ? "FR," : "")
                        + (huSelected ? "HU," : "")
                        + (atSelected ? "AT," : "")
                        + (deSelected ? "DE," : "")
                        + (svdniSelected ? "SVDNI," : "");
                saveCountrySelection(countryCodes);
                // refreshTitle also rebuilds the rows, so the new selection appears at once.
                refreshTitle();
            }
        });
        builder.setNegativeButton(getString(R.string.btCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setTitle(getString(R.string.activity_vsetky_kalendare_dialog_zobrazene_informacie));
        // The index order of which matches the items and checked arrays above; only the flags
        // change until Save is pressed.
        builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (which == 0) {
                    skSelected = isChecked;
                } else if (which == 1) {
                    czSelected = isChecked;
                } else if (which == 2) {
                    plSelected = isChecked;
                } else if (which == 3) {
                    frSelected = isChecked;
                } else if (which == 4) {
                    huSelected = isChecked;
                } else if (which == 5) {
                    atSelected = isChecked;
                } else if (which == 6) {
                    deSelected = isChecked;
                } else if (which == 7) {
                    svdniSelected = isChecked;
                }
            }
        });
        builder.create().show();
    }

    void refreshTitle() {
        // Only day and month are compared, so the prefix appears for today's day in any year.
        if (currentDate.startsWith(nameDays.todayMonthDay())) {
            getSupportActionBar().setTitle(getString(R.string.mainactivity_titulok_zaciatok) + currentDate + "  " + nameDays.fullWeekdayName(this, currentDate).toUpperCase());
        } else {
            getSupportActionBar().setTitle(currentDate + "  " + nameDays.fullWeekdayName(this, currentDate).toUpperCase());
        }
        updateNavButtons();
        // The adapter reads the static list, so replacing it and calling notifyDataSetChanged is
        // how the list redraws.
        CalendarListAdapter.items = buildRows(currentDate);
        adapter.notifyDataSetChanged();
    }

    void updateNavButtons() {
        // The first six characters are the "dd.MM." part, so the buttons show day and month
        // without the year.
        currentDateButton.setText(currentDate.substring(0, 6));
        prevButton.setText("< " + prevDate.substring(0, 6));
        nextButton.setText(nextDate.substring(0, 6) + " >");
    }

    // Rows are "type#code#country#names#extra#note"; type 1 = country, 0 = header, 2 = world day
    ArrayList<String> buildRows(String date) {
        ArrayList<String> result = new ArrayList<>();
        result.clear();
        // Reorders countryCodes in place before splitting, so the primary and secondary calendars
        // come first.
        updateCountryOrder();
        // String.split drops the trailing empty piece left by a final comma.
        String[] countries = countryCodes.split(",");
        for (int i = 0; i < countries.length; i++) {
            String code = countries[i];
            String countryName = "";
            String primary = "";
            String extra = "";
            String note = "";
            // Codes with no case, and SVDNI, keep an empty primary and so produce no country row.
            switch (code) {
                case "SK":
                    countryName = getString(R.string.krajina_sk);
                    primary = nameDays.findNames(date.substring(0, 6), NameDays.skNameDays);
                    // Extended SK names are looked up only when NameDays.enabled is set.
                    if (NameDays.enabled) {
                        extra = nameDays.findNames(date.substring(0, 6), NameDays.skExtendedNameDays);
                    }
                    note = NameDayLookup.lookupHoliday("SK", date);
                    break;
                case "CZ":
                    countryName = getString(R.string.krajina_cz);
                    primary = nameDays.findNames(date.substring(0, 6), NameDays.czNameDays);
                    note = NameDayLookup.lookupHoliday("CZ", date);
                    break;
                case "PL":
                    countryName = getString(R.string.krajina_pl);
                    primary = nameDays.findNames(date.substring(0, 6), NameDays.plNameDays);
                    note = NameDayLookup.lookupHoliday("PL", date);
                    break;
                case "FR":
                    countryName = getString(R.string.krajina_fr);
                    primary = nameDays.findNames(date.substring(0, 6), NameDays.frNameDays);
                    note = NameDayLookup.lookupHoliday("FR", date);
                    break;
                case "HU":
                    countryName = getString(R.string.krajina_hu);
                    primary = nameDays.findNames(date.substring(0, 6), NameDays.huNameDays);
                    note = NameDayLookup.lookupHoliday("HU", date);
                    break;
                case "AT":
                    countryName = getString(R.string.krajina_at);
                    primary = nameDays.findNames(date.substring(0, 6), NameDays.atNameDays);
                    note = NameDayLookup.lookupHoliday("AT", date);
                    break;
                case "DE":
                    countryName = getString(R.string.krajina_de);
                    primary = nameDays.findNames(date.substring(0, 6), NameDays.deNameDays);
                    note = NameDayLookup.lookupHoliday("DE", date);
                    break;
                case "SVDNI":
                    break;
            }
            // When not enabled, the first row keeps its real names, every later country row shows
            // the string resource draweradapter_bezplatnaskusobnaverzia, and extra and note are
            // blanked for all rows.
            if (!NameDays.enabled) {
                if (i > 0 && !code.equals("SVDNI")) {
                    primary = getString(R.string.draweradapter_bezplatnaskusobnaverzia);
                }
                extra = "";
                note = "";
            }
            if (!primary.equals("")) {
                // The trailing space keeps the last field non-empty, so split("#") still returns
                // all six fields when the note is empty.
                result.add("1" + "#" + code + "#" + countryName + "#" + primary + "#" + extra + "#" + note + " ");
            }
        }

        if (countryCodes.contains("SVDNI")) {
            // Entries are filtered from the loaded year by currentDate, not by the date argument.
            ArrayList<String> dayEntries = holidayHelper.filterEntries(holidays, currentDate);
            if (dayEntries.size() > 0) {
                // A header row of type 0 is added only when at least one world day matches.
                result.add("0" + "###" + getString(R.string.activity_kalendare_menu_medzinarodne_dni).toUpperCase() + "## ");
                for (int i = 0; i < dayEntries.size(); i++) {
                    // Entries are split on four spaces; field 1 is the title and an optional field
                    // 2 the extra text.
                    String[] parts = dayEntries.get(i).split("    ");
                    String title = parts[1];
                    String extra = "";
                    if (parts.length > 2) {
                        extra = parts[2];
                    }
                    if (!NameDays.enabled) {
                        title = getString(R.string.draweradapter_bezplatnaskusobnaverzia);
                        extra = "";
                    }
                    result.add("2" + "###" + title + "#" + extra + "# ");
                }
            }
        }
        return result;
    }

    void saveCountrySelection(String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("vsetky_kalendare_zobrazenie", value);
        // commit writes synchronously, and the static copy is updated so later reads in this
        // process see the value without reloading.
        editor.commit();
        PreferencesFragment.allCalendarsDisplay = value;
    }

    /**
     * Example: shiftDate(0) only recomputes the neighbours; stepping past the last day of a year
     * changes characters 6 to 10 and triggers a holiday reload.
     */
    void shiftDate(int days) {
        currentDate = DateUtils.addDays(currentDate, days);
        prevDate = DateUtils.addDays(currentDate, -1);
        nextDate = DateUtils.addDays(currentDate, 1);
        if (!loadedYear.equals(currentDate.substring(6, 10))) {
            loadHolidaysForYear(currentDate.substring(6, 10));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so inflated views use it.
        setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vsetky_kalendare);
        PreferencesFragment.loadSettings(this);
        // The saved display string overrides the built-in default before any rows are built.
        countryCodes = PreferencesFragment.allCalendarsDisplay;
        TouchExplorationUtil.checkTouchExploration(this);
        context = this;

        nameDays = new NameDays();
        currentDate = nameDays.todayMonthDay() + nameDays.currentYear();
        // Because loadedYear is still empty, this also loads holidays, so holidayHelper and
        // holidays exist before buildRows runs below.
        shiftDate(0);

        toolbar = findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.mainactivity_titulok_zaciatok) + currentDate + "  " + nameDays.fullWeekdayName(this, currentDate).toLowerCase());
        toolbar.setSubtitle(getString(R.string.activity_vsetky_kalendare_title));
        toolbar.setPopupTheme(MainActivity.dialogThemeRes);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        prevButton = findViewById(R.id.btVsetkyKalendarePrev1);
        nextButton = findViewById(R.id.btVsetkyKalendareNext1);
        currentDateButton = findViewById(R.id.btVsetkyKalendareAktDatum1);
        updateNavButtons();

        recyclerView = findViewById(R.id.lvVsetkyKalendareRecyclerView1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CalendarListAdapter(this, buildRows(currentDate));
        recyclerView.setAdapter(adapter);
        loadHolidaysForYear(currentDate.substring(6, 10));

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shiftDate(-1);
                refreshTitle();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shiftDate(+1);
                refreshTitle();
            }
        });

        currentDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date picker opens only when NameDays.enabled is set; otherwise the button
                // does nothing.
                if (NameDays.enabled) {
                    int year = Integer.parseInt(currentDate.substring(6, 10));
                    // DatePickerDialog months are zero-based, so one is subtracted here and added
                    // back in onDateSet.
                    int month = Integer.parseInt(currentDate.substring(3, 5)) - 1;
                    int day = Integer.parseInt(currentDate.substring(0, 2));

                    DatePickerDialog.OnDateSetListener myDateListener =
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker pickerArg, int y, int m, int d) {
                                    String d2 = "";
                                    // Example: d = 5 and m = 2 give m = 3 and "05.03", then "."
                                    // and the year are appended, matching the dd.MM.yyyy form.
                                    m += 1;
                                    if (d < 10) {
                                        d2 = "0" + d;
                                    } else {
                                        d2 = "" + d;
                                    }
                                    if (m < 10) {
                                        d2 = d2 + "." + "0" + m;
                                    } else {
                                        d2 = d2 + "." + m;
                                    }
                                    currentDate = d2 + "." + y;
                                    // A zero shift recomputes prevDate and nextDate and reloads
                                    // holidays if the picked year differs.
                                    shiftDate(0);
                                    refreshTitle();
                                }
                            };

                    DatePickerDialog picker = new DatePickerDialog(VsetkyKalendareActivity.this,
                            MainActivity.dialogThemeRes,
                            myDateListener, year, month, day);
                    picker.show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vsetkykalendare, menu);
        // Icons are tinted only for the white theme.
        if (PreferencesFragment.isWhiteTheme()) {
            PreferencesFragment.tintMenuIcons(this, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the country picker; the list changes only after Save.
        if (id == R.id.vsetky_kalendare_zobrazene_informacie) {
            showCountryPicker();
            return true;
        }
        // The toolbar navigation icon closes this screen.
        if (id == android.R.id.home) {
            VsetkyKalendareActivity.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
