/*
 * Finds contacts that no name-day search matched and lets the user act on them. SearchTask walks
 * the primary name-day table from the saved static currentIndex. For each entry it searches
 * contacts by name and aliases, plus the same day's secondary-calendar names, and appends what it
 * finds to foundMarkers. At the table end it marks foundMarkers finished and runs ListRefreshTask,
 * which puts every contact not in foundMarkers into ContactBirthdayHelper's second* arrays;
 * DetailLoadTask then fills each row's phones, emails, addresses, organization and photo. Progress
 * and stop flags are static, so a recreated instance resumes the search or just rebuilds the list.
 */
package sk.melverio.meninyamena;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import sk.melverio.meninyamenafree.R;

public class NenajdeneKontaktyActivity extends AppCompatActivity implements NotFoundContactsAdapter.OnContactClickListener {

    /**
     * Raised by closeSearch and on configuration change. SearchTask clears it when its thread
     * starts and tests it after each primary entry to end its loop.
     */
    public static boolean searchStopRequested = true;
    /**
     * Stop flag for ListRefreshTask and DetailLoadTask. While it is true neither task publishes
     * shared arrays nor touches the adapter; ListRefreshTask clears it before scanning contacts.
     */
    public static boolean searchAborted = true;
    /**
     * True only while SearchTask.doInBackground runs; the action button's click handler uses it to
     * choose between stopping and starting.
     */
    public static boolean searchRunning = false;
    public static boolean listRefreshing = false;
    public static String startDate = "";
    public static String endDate = "";
    /**
     * Entry after currentIndex, wrapped to 0 past the table end; 0 means the current entry is the
     * table's last, which ends the pass.
     */
    static int nextIndex;
    /**
     * Space-delimited ids matched by SearchTask, grown by appending
     * ContactBirthdayHelper.resultPhones; the initial single space gives the first id its leading
     * delimiter for the " id " test in ListRefreshTask. Exactly " " means no search has run yet,
     * and the suffix ###HLADANIE_UKONCENE### means a full pass finished; onCreate branches on
     * both.
     */
    public static String foundMarkers = " ";
    /**
     * Static and shared across instances; onCreate reassigns it to the current layout's button.
     */
    public static FloatingActionButton actionButton;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    /**
     * Primary-table index of the next entry to search. It is static so a recreated activity
     * resumes from it.
     */
    private static AtomicInteger currentIndex = new AtomicInteger();
    /**
     * Walks the secondary calendar's entries for the current day inside SearchTask.
     */
    int matchIndex;
    private Toolbar toolbar;
    NameDays model;
    public TextView helpText;
    /**
     * Row tapped last; the context menu and the name and alias dialogs read the
     * ContactBirthdayHelper arrays at this index.
     */
    int selectedPosition = 0;
    /**
     * Name the contact had when it was opened, compared in onResume to detect a rename.
     */
    public static String pendingContactName = "";
    /**
     * Row whose contact was opened for viewing, or -1 for none; onResume reloads that row and
     * resets this to -1.
     */
    int pendingPosition = -1;
    public String subtitlePrefix = "";
    public boolean searchComplete = false;        // Nastavi sa na true ked hladanie prejde vsetky dni
    public String firstName = "";                 // Krstne meno pre pridanie
    public String dateText = "";                  // Datum pre pridavane meno
    public String selectedAlias;                  // Vybrany alias
    public String fullName = "";                  // Zadane meno pre alias


    // Vynuluj kontrolne premenne
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Runs when the activity is destroyed for a configuration change. Raising both flags stops
        // the running tasks. Because foundMarkers and currentIndex are static, the new instance's
        // onCreate can resume from the stored progress; returning null keeps nothing else.
        searchStopRequested = true;
        searchAborted = true;

        return null;
    }


    //////////////////////////////////////////////////////////////////
    // Spustenie hladania mena, ktore nie je v zozname kontaktov
    //////////////////////////////////////////////////////////////////

    public void startSearch() {

        // After a full pass sets searchComplete this does nothing, until reloadResults clears it.
        if (!searchComplete) {

            // Zobraz priebeh na tlacidle
            actionButton.setShowProgressBackground(true);
            // The stop icon matches the click handler, which calls closeSearch while searchRunning
            // is true; SearchTask.onPostExecute puts the play icon back when a pass stops early.
            actionButton.setImageResource(R.drawable.ic_action_stop);

            // Informuj o starte noveho hladania
            if (TouchExplorationUtil.touchExplorationEnabled) {
                Toast.makeText(MainActivity.appContext, getString(R.string.bf_prehladactivity_hladam_cakajteprosim), Toast.LENGTH_SHORT).show();
            }

            // Spusti vlakno hladania
            new SearchTask().execute();
        }
    }// public void startSearch()


    @Override
    public void onContactClick(View v, final int position) {
        MainActivity.backPressedOnce = false;

        // Uloz poziciu vybraneho kontaktu
        selectedPosition = position;

        // Only the row's navigation button opens the menu, and only while statusFlags is "0";
        // onResume sets "1" when the contact can no longer be loaded.
        if (v.getId() == R.id.tvNenajdeneKontaktyRowNavigationButton1) {

            // Len ak kontakt este existuje, vyber co s nim
            if (ContactBirthdayHelper.statusFlags[position].equals("0")) showContextMenu(ContactBirthdayHelper.secondNames[position]);
        }
    }


    // Vyber co chces urobit s novym menom z kontaktov
    public void showContextMenu(String name) {

        // The order of these three entries is the which index switched on below: 0 adds a name, 1
        // adds an alias, 2 opens the contact.
        final String[] actions = new String[]{getString(R.string.nenajdene_kontakty_contextmenu_pridat_doplnenemeno),
                getString(R.string.nenajdene_kontakty_contextmenu_doplnit_alias),
                getString(R.string.activity_nenajdenekontakty_otvorvkontaktoch)};

        // Skonstruuj dialogove okno
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);

        builder.setTitle(name);
        builder.setItems(actions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {

                    case 0:
                        // Pridaj meno do zoznamu
                        chooseFirstName();
                        break;

                    case 1:
                        // Pridaj alias meno
                        chooseAliasName();
                        break;

                    case 2:
                        // Otvor kontakt
                        pendingPosition = selectedPosition;
                        pendingContactName = ContactBirthdayHelper.secondNames[selectedPosition];
                        ContactBirthdayHelper.openContact(NenajdeneKontaktyActivity.this, ContactBirthdayHelper.secondIds[selectedPosition]);
                }
            }
        });

        builder.create().show();

    }// public void showContextMenu()


    // Dialog pre opatovne spustenie hladania
    public void showRefreshDialog() {

        final String yesText = getString(R.string.btYes);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);

        // Offered from onResume when an opened contact's name changed. Yes runs reloadResults; Not
        // now leaves the list unchanged.
        builder.setMessage(getString(R.string.activity_nenajdenekontakty_obnovitzoznam));
        builder.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                reloadResults();
            }
        });

        builder.setNegativeButton(getString(R.string.btnotnow), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Nic nerob
            }
        });

        builder.create().show();

    }// public void showRefreshDialog()


    // Dialog pre vyber mena pre alias
    public void chooseAliasName() {

        String sn = ContactBirthdayHelper.secondNames[selectedPosition];

        // A name containing spaces is split at single spaces and the user picks one part, so a
        // name of three words gives three choices. Either way askAliasName follows with
        // selectedAlias set.
        if (sn.indexOf(" ") > -1) {
            // Ak ma viac mien, vyber preferovane meno

            // Roztrhaj zoznam mien
            final String[] pp = sn.split(" ");

            // Vypis zoznam mien
            final AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
            builder.setTitle(getString(R.string.nenajdene_kontakty_dialogtitle_vyberte_alias));
            builder.setItems(pp, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Preferovane meno pre alias
                    selectedAlias = pp[which];

                    askAliasName();
                }
            });

            builder.create().show();
        } else {

            // Preferovane meno pre alias
            selectedAlias = sn;

            askAliasName();
        }

    }// public void chooseAliasName()


    // Dialog pre zadanie aliasu
    public void askAliasName() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setTitle(getString(R.string.nenajdene_kontakty_dialogtitle_meno_pre_alias));

        // Autocomplete suggestions are the names from NameDays.getNames().
        final ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, NameDays.getNames());

        View pv = this.getLayoutInflater().inflate(R.layout.autocomplete_edit_text, null);
        builder.setView(pv);

        final AutoCompleteTextView input = pv.findViewById(R.id.autoCompleteEditText1);

        input.setHint(R.string.nenajdene_kontakty_aliaspremeno_hint);
        input.setAdapter(adapter1);

        builder.setPositiveButton(getString(R.string.action_dalej), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                fullName = input.getText().toString();
                // The typed name is accepted only when nd.indexOfSuffix finds it, returning more
                // than -1. Otherwise a toast is shown and the dialog is cancelled and rebuilt, so
                // the user stays in this step until a valid name or Cancel.
                NameDays nd = new NameDays();

                // Test spravneho zadania mena
                if (nd.indexOfSuffix(fullName) > -1) {

                    openAliasEditor();

                } else {

                    Toast.makeText(NenajdeneKontaktyActivity.this, R.string.nenajdene_kontakty_dialog_nespravne_meno, Toast.LENGTH_LONG).show();
                    dialog.cancel();
                    askAliasName();
                }
            }
        });

        builder.setNegativeButton(getString(R.string.action_zrusit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Ukazanie okna
        builder.show();
    }


    public void openAliasEditor() {

        boolean fullVersion = NameDays.enabled;

        // The typed calendar name goes as meno and the chosen part of the contact's name as alias,
        // with an empty datum.
        final Intent i = new Intent(this, UpravaAliasovActivity.class);

        // Pozicia -2: novy alias zo zadanych hodnot
        i.putExtra("pozicia", -2);
        i.putExtra("meno", fullName);
        i.putExtra("datum", "");
        i.putExtra("alias", selectedAlias);

        startActivity(i);

    }// public void openAliasEditor()


    public void openAddNameActivity() {

        // Request code 100 is what onActivityResult checks before storing the returned name.
        // firstName and dateText are the calendar entry's values, or the contact's own name part
        // and an empty date when no entry was taken.
        Intent i = new Intent(this, IneMenaPridatActivity.class);
        i.putExtra("meno", firstName);
        i.putExtra("datum", dateText);
        this.startActivityForResult(i, 100);

    }// public void openAddNameActivity()


    // Rozdvoj krstne meno
    public void chooseFirstName() {

        String sn = ContactBirthdayHelper.secondNames[selectedPosition];
        // Cleared so a date from an earlier choice is not passed on when the new name has none.
        dateText = "";

        if (sn.indexOf(" ") > -1) {
            // Ak ma viac mien, vyber preferovane meno

            // Roztrhaj zoznam mien
            final String[] pp = sn.split(" ");

            // Vypis zoznam mien
            AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
            builder.setTitle(getString(R.string.nenajdene_kontakty_dialogtitle_krstne_meno));
            builder.setItems(pp, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    firstName = pp[which];
                    chooseDateAndName();
                }
            });

            builder.create().show();
        } else {

            firstName = sn;
            chooseDateAndName();
        }

    }// public void chooseFirstName()


    // Ponukni datumy mena zo vsetkych kalendarov
    public void chooseDateAndName() {

        // Each of the seven calendars is searched the same way, and the entry at the returned
        // index becomes one option.
        NameDays nd = new NameDays();
        final ArrayList<String> options = new ArrayList<>();
        final String[] pp;

        // Cleared again so the free-date option at the end leaves the date empty.
        dateText = "";

        // Najdi vsetky verzie krstneho mena v kalendaroch
        int i = nd.indexOfSuffixInNormalized(firstName, NameDays.skExtendedNameDays);

        if (i > -1) {

            // Every tag, "(SKR)  ", "(CZ)   " and the rest, is exactly seven characters long; the
            // substring offsets in the click handler below rely on that.
            options.add("(SKR)  " + NameDays.skExtendedNameDays[i]);
        }


        i = nd.indexOfSuffixInNormalized(firstName, NameDays.czNameDays);

        if (i > -1) {

            options.add("(CZ)   " + NameDays.czNameDays[i]);
        }


        i = nd.indexOfSuffixInNormalized(firstName, NameDays.plNameDays);

        if (i > -1) {

            options.add("(PL)   " + NameDays.plNameDays[i]);
        }


        i = nd.indexOfSuffixInNormalized(firstName, NameDays.frNameDays);

        if (i > -1) {

            options.add("(FR)   " + NameDays.frNameDays[i]);
        }


        i = nd.indexOfSuffixInNormalized(firstName, NameDays.huNameDays);

        if (i > -1) {

            options.add("(HU)   " + NameDays.huNameDays[i]);
        }


        i = nd.indexOfSuffixInNormalized(firstName, NameDays.deNameDays);

        if (i > -1) {

            options.add("(DE)   " + NameDays.deNameDays[i]);
        }


        i = nd.indexOfSuffixInNormalized(firstName, NameDays.atNameDays);

        if (i > -1) {

            options.add("(AT)   " + NameDays.atNameDays[i]);
        }


        // With no calendar match the date dialog is skipped, and openAddNameActivity gets the
        // chosen name with an empty date.
        if (options.size() > 0) {

            // Uzivatel sam zada datum
            options.add(getString(R.string.nenajdene_kontakty_dialog_inydatum));

            pp = options.toArray(new String[options.size()]);

            // Vypis zoznam datumov + allow user to add name without date
            AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
            builder.setTitle(getString(R.string.nenajdene_kontakty_dialogtitle_datumpremeno));
            builder.setItems(pp, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Datum a meno sa preberu len z polozky kalendara
                    if (which < options.size() - 1) {

                        // Each option is the seven-character tag plus the calendar entry.
                        // substring(7, 13) takes the entry's first six characters as the date, and
                        // substring(17) takes the entry from its eleventh character on as the
                        // name. The last, free-date option skips this and keeps firstName with an
                        // empty dateText.
                        dateText = pp[which].substring(7, 13);
                        firstName = pp[which].substring(17);
                    }

                    openAddNameActivity();
                }
            });

            builder.create().show();

        } else {

            // Vstupne meno neexistuje v ziadnom kalendari
            openAddNameActivity();
        }

    }// public void chooseDateAndName()


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results of request 100 that the add screen confirmed with RESULT_OK are stored;
        // menoIM and datumIM are the name and date it returns.
        if ((requestCode == 100) && (resultCode == RESULT_OK)) {

            String imeno = data.getStringExtra("menoIM");
            String imdatum = data.getStringExtra("datumIM");

            // Pridaj meno do zoznamu
            NameListStore ns = new NameListStore();
            // The name is added, saved, read back from storage, and then AppSync.requestReload is
            // called.
            ns.addName(imdatum, imeno);
            ns.saveNames(MainActivity.appContext);

            // Nanovo nacitaj zoznam
            ns.loadNames(MainActivity.appContext);
            AppSync.requestReload();

            // Oznam uspesne pridanie
            Toast.makeText(this, imeno + getString(R.string.nenajdene_kontakty_doplnene_meno_pridane), Toast.LENGTH_LONG).show();
        }

    }// protected void onActivityResult()


    @Override
    public void onBackPressed() {

        // Zastav hladanie a zavri okno
        closeSearch();

        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Zisti vybranu temu a nastav jej vzhlad
        setTheme(MainActivity.themeRes);

        // Aktualizuj jazyk prvkov aplikacie
        LocaleHelper.applyLocale(this);

        // Theme and locale are applied before super.onCreate and setContentView, so the inflated
        // views pick them up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nenajdene_kontakty);

        TouchExplorationUtil.checkTouchExploration(this);

        // Nastav nastrojovu listu
        toolbar = findViewById(R.id.toolbar_main);

        // Nech je vzhlad rovnaky ako ten hore
        PreferencesFragment.applyWindowTheme(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_activity_nenajdene_kontakty));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        // Vytvor objekt s menami
        model = new NameDays();

        recyclerView = findViewById(R.id.lvNenajdeneKontaktyRecyclerView1);
        recyclerView.setHasFixedSize(true);

        // Use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Momentalne je adapter prazdny
        adapter = new NotFoundContactsAdapter(null, this);
        // Starts with an adapter over null ids; ListRefreshTask or reloadResults later replace it
        // with one over ContactBirthdayHelper.secondIds.
        recyclerView.setAdapter(adapter);

        // Text napovedy
        helpText = findViewById(R.id.tvNenajdeneKontaktyHelp1);

        actionButton = findViewById(R.id.fabNenajdeneKontakty1);
        // The progress ring stays off until startSearch turns it on.
        actionButton.hideProgress();
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While a search runs, the button stops it and closes the screen. Otherwise it
                // starts or resumes the search, but only when NameDays.enabled is true; if not, a
                // toast is shown instead.
                if (searchRunning) {
                    closeSearch();
                } else {
                    // Test pre nakupenu verziu
                    if (!NameDays.enabled) {

                        Toast.makeText(NenajdeneKontaktyActivity.this, R.string.obmedzenie_bezplatnaskusobnaverzia, Toast.LENGTH_LONG).show();
                        return;
                    }
                    startSearch();
                }
            }
        });


        // Inicializuj premenne hladania
        if (foundMarkers.equals(" ")) {
            // Hladanie nezacalo

            startDate = "01.01.";
            // Fresh start: the pass begins at entry 0, and startDate is fixed for the subtitle.
            currentIndex.set(0);

        } else if (foundMarkers.endsWith("###HLADANIE_UKONCENE###")) {

            // Hladanie skoncilo a treba len aktualizovat zoznam
            actionButton.hide(false);
            // Finished pass: the button stays hidden until reloadResults shows it, and the list is
            // rebuilt from foundMarkers without searching again.
            actionButton.hideProgress();
            helpText.setVisibility(View.GONE);

            // Zobraz nanovo zoznam
            new ListRefreshTask().execute();

        } else {

            // Hladanie sa prerusilo, pokracuj
            new Handler().postDelayed(new Runnable() {
                // Interrupted pass, for example after closeSearch or a configuration change: the
                // search resumes from currentIndex one second after the screen is built.
                public void run() {

                    startSearch();
                }
            }, 1000);
        }

        // Nechaj displej zapnuty
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }// public void onCreate(Bundle savedInstanceState)


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No items are added; the toolbar's back arrow is handled in onOptionsItemSelected.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's back arrow stops all tasks and closes the screen, just like the back
            // key.
            case android.R.id.home:
                // Zastav hladanie a zavri okno
                closeSearch();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {

        super.onResume();

        // Udaje z kontaktu treba precitat
        if (pendingPosition > -1) {

            // loadContactIntoSecondSlot refreshes row pendingPosition from the contact. A false
            // result is taken to mean the contact is gone: the row is marked "1", which disables
            // its menu in onContactClick.
            if (ContactBirthdayHelper.loadContactIntoSecondSlot(this, ContactBirthdayHelper.secondIds[pendingPosition], pendingPosition)) {

                // Zoznam treba nanovo zobrazit
                adapter.notifyItemChanged(pendingPosition);

                // Ak sa meno kontaktu zmenilo, ponukni obnovenie zoznamu
                if (!pendingContactName.equals(ContactBirthdayHelper.secondNames[pendingPosition])) {

                    showRefreshDialog();
                }

            } else {

                // Kontakt uz nie je v zozname
                ContactBirthdayHelper.statusFlags[pendingPosition] = "1";
                adapter.notifyItemChanged(pendingPosition);
            }

            // Reset so later resumes do not reload the row again.
            pendingPosition = -1;
            pendingContactName = "";

        }// if (pendingPosition > -1)

    }// public void onResume()


    void reloadResults() {

        // Every second* array is replaced with an empty one, so the list is blank until the new
        // pass ends; ListRefreshTask then rebuilds them all, statusFlags included.
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> hasPhones = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();


        ArrayList<String> emailsList = new ArrayList<>();
        ArrayList<String> phonesList = new ArrayList<>();
        ArrayList<String> addressesList = new ArrayList<>();
        ArrayList<String> organizationsList = new ArrayList<>();
        ArrayList<Bitmap> photosList = new ArrayList<>();
        ArrayList<String> found = new ArrayList<>();


        ContactBirthdayHelper.secondNames = names.toArray(new String[names.size()]);
        ContactBirthdayHelper.secondHasPhone = hasPhones.toArray(new String[hasPhones.size()]);
        ContactBirthdayHelper.secondIds = ids.toArray(new String[ids.size()]);

        ContactBirthdayHelper.secondEmails = emailsList.toArray(new String[emailsList.size()]);
        ContactBirthdayHelper.secondPhones = phonesList.toArray(new String[phonesList.size()]);
        ContactBirthdayHelper.secondAddresses = addressesList.toArray(new String[addressesList.size()]);
        ContactBirthdayHelper.secondOrganizations = organizationsList.toArray(new String[organizationsList.size()]);
        ContactBirthdayHelper.secondPhotos = photosList.toArray(new Bitmap[photosList.size()]);
        ContactBirthdayHelper.secondFound = found.toArray(new String[found.size()]);


        // Nahraj zoznam do adaptera
        adapter = new NotFoundContactsAdapter(ContactBirthdayHelper.secondIds, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        actionButton.show(false);

        // Clearing searchComplete lets startSearch launch a pass again. It resumes from
        // currentIndex, which is 0 after a finished pass.
        searchComplete = false;

        // Teraz zacni nanovo hladat
        startSearch();

    }// void reloadResults()


    public void closeSearch() {

        // Prerus hlavne hladanie + rozbehnute detailne hladanie
        searchStopRequested = true;
        searchAborted = true;

        // Displej uz nemusi zostat zapnuty
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Uzavri okno
        finish();

    }// public void closeSearch()


    // Copy of the current array with one item replaced
    private static <T> T[] withItem(T[] src, int index, T value) {
        // Returns a shallow copy with one slot replaced and src left unchanged. DetailLoadTask
        // publishes each update as a new array instead of writing into one that readers may
        // already hold.
        T[] copy = src.clone();
        copy[index] = value;
        return copy;
    }


    /**
     * Fills the detail columns of the second* arrays row by row, after ListRefreshTask created
     * them blank, and refreshes each row as it finishes.
     */
    class DetailLoadTask extends AsyncTask<Void, String, Void> {

        DetailLoadTask(int unused) {}

        // Vykresli uspesne dokoncenie vlakna
        public void onPostExecute(Void value) {

            try {
                if (!searchAborted) {

                    // Full refresh at the end, skipped when the run was aborted.
                    adapter.notifyDataSetChanged();
                }
            }
            catch (Throwable ignored) {}

        }// public void onPostExecute(Void value)


        // Obnov zmeneny riadok
        public void onProgressUpdate(String... values) {

            try {
                if (!searchAborted) {

                    // values[0] is the row index published by doInBackground.
                    adapter.notifyItemChanged(Integer.parseInt(values[0]));
                }
            }
            catch (Throwable ignored) {}

        }// public void onProgressUpdate(String... values)


        @Override
        protected Void doInBackground(Void... nothing) {

            boolean fullVersion = NameDays.enabled;
            ContactBirthdayHelper helper = new ContactBirthdayHelper();

            // An already aborted run is cancelled before any work. The flag is still tested below,
            // because cancel does not stop doInBackground by itself.
            if (searchAborted) cancel(true);

            try {

                if (!searchAborted) {

                    // Pripravime si pracovne zoznamy
                    List<String> contactData;
                    ArrayList<String> phonesList;
                    ArrayList<String> emailsList;
                    ArrayList<String> addressesList;
                    ArrayList<String> organizationsList;
                    ArrayList<Bitmap> photosList;
                    ArrayList<String> foundList;

                    // Working copies of the current arrays, so each row's values can be set by
                    // index before being published.
                    contactData = Arrays.asList(ContactBirthdayHelper.secondEmails);
                    emailsList = new ArrayList<>(contactData);

                    contactData = Arrays.asList(ContactBirthdayHelper.secondPhones);
                    phonesList = new ArrayList<>(contactData);

                    contactData = Arrays.asList(ContactBirthdayHelper.secondAddresses);
                    addressesList = new ArrayList<>(contactData);

                    contactData = Arrays.asList(ContactBirthdayHelper.secondOrganizations);
                    organizationsList = new ArrayList<>(contactData);

                    photosList = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.secondPhotos));

                    contactData = Arrays.asList(ContactBirthdayHelper.secondFound);
                    foundList = new ArrayList<>(contactData);


                    // Nacitaj vsetky potrebne udaje o kontakte
                    for (int i = 0; i < ContactBirthdayHelper.secondNames.length; i++) {

                        // Phones are fetched only when the hasPhone flag parses to 1; otherwise
                        // the row keeps its blank phone value. A non-numeric flag throws, and the
                        // catch below ends the whole loop.
                        if (Integer.parseInt(ContactBirthdayHelper.secondHasPhone[i]) == 1) {

                            // Zoznam telefonnych cisel
                            phonesList.set(i, helper.getPhones(ContactBirthdayHelper.secondIds[i]));
                        }

                        // Mailova adresa
                        emailsList.set(i, helper.getEmails(ContactBirthdayHelper.secondIds[i]));

                        // Adresy
                        addressesList.set(i, helper.getAddresses(ContactBirthdayHelper.secondIds[i]));

                        // Organizacia kontaktu
                        organizationsList.set(i, helper.getOrganization(ContactBirthdayHelper.secondIds[i]));

                        // Fotka z kontaktu
                        photosList.set(i, helper.getPhoto(ContactBirthdayHelper.secondIds[i]));

                        // Oznam ze dany riadok je nacitany
                        foundList.set(i, "1");

                        // Each of the six columns is swapped for a copy holding row i, with found
                        // set to "1". Then the index is published, so onProgressUpdate refreshes
                        // just that row.
                        if (!searchAborted) {

                            ContactBirthdayHelper.secondEmails = withItem(ContactBirthdayHelper.secondEmails, i, emailsList.get(i));
                            ContactBirthdayHelper.secondPhones = withItem(ContactBirthdayHelper.secondPhones, i, phonesList.get(i));
                            ContactBirthdayHelper.secondAddresses = withItem(ContactBirthdayHelper.secondAddresses, i, addressesList.get(i));
                            ContactBirthdayHelper.secondOrganizations = withItem(ContactBirthdayHelper.secondOrganizations, i, organizationsList.get(i));
                            ContactBirthdayHelper.secondPhotos = withItem(ContactBirthdayHelper.secondPhotos, i, photosList.get(i));
                            ContactBirthdayHelper.secondFound = withItem(ContactBirthdayHelper.secondFound, i, foundList.get(i));

                            // Aktualizuj riadok
                            publishProgress(new String[]{Integer.toString(i)});
                        }

                        // Tested after every row, so a stop takes effect within one contact's
                        // lookups.
                        if (searchAborted) {

                            cancel(true);
                            break;
                        }

                    }// for (int i = 0; i < secondNames.length; i++)

                }// if (!searchAborted)

            }
            catch (Throwable ignored) {}

            return null;
        }// protected Void doInBackground(Void... nothing)

    }// class DetailLoadTask extends AsyncTask<Void, String, Void>


    /**
     * Builds the result list from every contact whose id is not a space-delimited token of
     * foundMarkers and whose name is not empty. Each row starts with blank details and status "0";
     * the list is then shown and DetailLoadTask is started.
     */
    private class ListRefreshTask extends AsyncTask<Void, String, Void> {

        // Vykresli uspesne dokoncenie vlakna
        public void onPostExecute(Void value) {

            try {
                if (!searchAborted) {

                    // When no contact is left, no adapter or detail task is created, and the help
                    // text shows the all-found message instead.
                    if (ContactBirthdayHelper.secondIds.length > 0) {

                        // Naplnenie zoznamu
                        adapter = new NotFoundContactsAdapter(ContactBirthdayHelper.secondIds, NenajdeneKontaktyActivity.this);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        // Dotiahni podrobnosti kontaktov
                        new DetailLoadTask(0).execute();
                    }

                    // Vypni kolecko
                    actionButton.hideProgress();
                    // The pass is over, so the action button is hidden and the subtitle shows how
                    // many contacts are listed.
                    actionButton.hide(false);

                    // Zobraz kolko sa naslo
                    toolbar.setSubtitle(getString(R.string.nenajdene_kontakty_subtitle_pocet) + ContactBirthdayHelper.secondIds.length);
                    if (TouchExplorationUtil.touchExplorationEnabled) {
                        Toast.makeText(MainActivity.appContext, getString(R.string.title_activity_nenajdene_kontakty) + "  " + ContactBirthdayHelper.secondIds.length + "  " + NameDays.pluralContact(NenajdeneKontaktyActivity.this, ContactBirthdayHelper.secondIds.length), Toast.LENGTH_SHORT).show();
                    }

                    if (ContactBirthdayHelper.secondIds.length > 0) {

                        // Skryj napovedu
                        helpText.setVisibility(View.GONE);

                    } else {

                        helpText.setText(R.string.nenajdene_kontakty_oznam_vsetky_najdene);
                    }
                }
            }
            catch (Throwable ignored) {}

        }// public void onPostExecute(Void value)


        // Zobraz priebeh na tlacidle
        public void onProgressUpdate(String... values) {

            try {
                // Maps the scanned-contact count onto 90 to 100 of the button's progress, after
                // SearchTask's 0 to 90. For example, 50 of 200 contacts gives 50*10/200 + 90 = 92
                // with integer math. Updates are published only from inside the loop, so maxValue
                // is at least 1.
                if (values[0].equals("5")) {

                    int value = Integer.parseInt(values[1]);
                    int maxValue = ContactBirthdayHelper.contactNames.length;
                    value = (int) (value * 10 / maxValue) + 90;

                    actionButton.setProgress(value, false);
                }
            }
            catch (Throwable ignored) {}

        }// public void onProgressUpdate(String... values)


        @Override
        protected Void doInBackground(Void... nothing) {

            // Pocitadlo aktivity
            listRefreshing = true;

            // Umozni detailne nacitanie
            searchAborted = false;

            // Pripravime si novy zoznam kontaktov
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> hp = new ArrayList<>();
            ArrayList<String> ids = new ArrayList<>();

            ArrayList<String> emailsList = new ArrayList<>();
            ArrayList<String> phonesList = new ArrayList<>();
            ArrayList<String> addressesList = new ArrayList<>();
            ArrayList<String> organizationsList = new ArrayList<>();
            ArrayList<Bitmap> photosList = new ArrayList<>();
            ArrayList<String> foundList = new ArrayList<>();

            ArrayList<String> statusList = new ArrayList<>();

            ContactBirthdayHelper helper = new ContactBirthdayHelper();

            // Prejdi vsetky kontakty
            if (!searchAborted) {

                // searchAborted was cleared at the top of this method, so a flag left raised by an
                // earlier stop does not block this refresh. A new stop is still tested after each
                // contact.
                for (int i = 0; i < ContactBirthdayHelper.contactNames.length; i++) {

                    // Padding the id with spaces matches whole tokens only: id 12 is not counted
                    // as found just because " 112 " is present.
                    if (!foundMarkers.contains(" " + ContactBirthdayHelper.contactIds[i] + " ")) {

                        if (!helper.isNameEmpty(ContactBirthdayHelper.contactIds[i])) {

                            // Pridaj novy kontakt do zoznamu
                            names.add(ContactBirthdayHelper.contactNames[i]);
                            hp.add(ContactBirthdayHelper.contactHasPhone[i]);
                            ids.add(ContactBirthdayHelper.contactIds[i]);

                            // Details start blank and found "0" for DetailLoadTask to fill; status
                            // "0" keeps the row's menu enabled.
                            emailsList.add("");
                            phonesList.add("");
                            addressesList.add("");
                            organizationsList.add("");
                            photosList.add(null);

                            foundList.add("0");
                            statusList.add("0");
                        }
                    }

                    // Zobraz priebeh
                    publishProgress(new String[]{"5", Integer.toString(i + 1)});

                    // Prerus ak bolo hladanie zastavene
                    if (searchAborted) break;
                }

            }// if (!searchAborted)


            // Uloz zoznamy
            if (!searchAborted) {

                // Published only if no stop arrived meanwhile, so a stopped refresh keeps the
                // previous list. All ten arrays are replaced together and stay index-aligned with
                // secondIds.
                ContactBirthdayHelper.secondNames = names.toArray(new String[names.size()]);
                ContactBirthdayHelper.secondHasPhone = hp.toArray(new String[hp.size()]);
                ContactBirthdayHelper.secondIds = ids.toArray(new String[ids.size()]);
                ContactBirthdayHelper.secondEmails = emailsList.toArray(new String[emailsList.size()]);
                ContactBirthdayHelper.secondPhones = phonesList.toArray(new String[phonesList.size()]);
                ContactBirthdayHelper.secondAddresses = addressesList.toArray(new String[addressesList.size()]);
                ContactBirthdayHelper.secondOrganizations = organizationsList.toArray(new String[organizationsList.size()]);
                ContactBirthdayHelper.secondPhotos = photosList.toArray(new Bitmap[photosList.size()]);
                ContactBirthdayHelper.secondFound = foundList.toArray(new String[foundList.size()]);
                ContactBirthdayHelper.statusFlags = statusList.toArray(new String[statusList.size()]);

            }// if (!searchAborted)

            // Pocitadlo aktivity
            listRefreshing = false;

            return null;
        }// doInBackground(Void... nothing)

    }// private class ListRefreshTask extends AsyncTask<Void, String, Void>


    /**
     * Scans the primary name-day table from currentIndex, one entry per loop pass, until it is
     * stopped or the table end wraps to entry 0.
     */
    private class SearchTask extends AsyncTask<Void, String, Void> {

        @Override
        protected Void doInBackground(Void... nothing) {

            ContactStore contactStore = new ContactStore(MainActivity.appContext);

            // Aktualizuj indikator behu hladania
            searchStopRequested = false;
            // The stop flag is cleared when the thread starts; closeSearch raises it again to end
            // the loop.
            searchRunning = true;

            // Hlavna slucka hladania cez vsetky dni
            String matches = "";
            // Pre-decrement so the first increment lands on the saved index. After a stop,
            // onPostExecute left e.g. 42; this gives 41, the loop raises it back to 42 and
            // searches entry 42 first.
            currentIndex.decrementAndGet();

            do {

                currentIndex.incrementAndGet();

                // Wraps an index past the table end to 0.
                if (currentIndex.get() >= NameDays.primaryNameDays.length) {
                    currentIndex.set(0);
                }

                // A nextIndex of 0 means the current entry is the table's last, which ends the
                // pass below.
                nextIndex = currentIndex.get() + 1;

                if (nextIndex >= NameDays.primaryNameDays.length) {
                    nextIndex = 0;
                }

                // Aktualny datum
                endDate = model.getNameOrDash(currentIndex.get());

                // Meno, ktore hladam
                String searchNames = model.currentNameAt(currentIndex.get());

                // ContactBirthdayHelper.excludedNames is reset for every entry before searchPhones
                // runs, from contactStore.getNotes for this entry, the primary calendar and the
                // names searched.
                ContactBirthdayHelper.excludedNames = contactStore.getNotes(model.getDailyName(currentIndex.get()),
                        PreferencesFragment.primaryCalendar, searchNames);

                // matches collects the current day's primary names, so the secondary-calendar pass
                // can skip names already searched; it is emptied when the day ends.
                matches += model.currentNameAt(currentIndex.get()) + " ";

                // Priebeh hladania je zobrazeny v podnadpise
                publishProgress("1", getString(R.string.activity_prehlad_hladam) + startDate + " - " + endDate);

                // Zobraz priebeh na tlacidle
                publishProgress("5", Integer.toString(currentIndex.get() + 1));

                // Dopln k tomu aliasy, ak su povolene
                if (PreferencesFragment.aliasesEnabled | PreferencesFragment.userAliasesEnabled) {

                    // Built-in aliases from getFullName are added only when aliasesEnabled is set.
                    // User aliases from AliasStore are added only when userAliasesEnabled and
                    // NameDays.enabled are both set. Each is appended as ", alias" to the
                    // comma-separated search text.
                    String alias = model.getFullName(currentIndex.get());
                    alias = PreferencesFragment.aliasesEnabled ? alias : "";

                    if (!"".equals(alias)) {
                        searchNames += ", " + alias;
                    }

                    // Skontroluj aj vlastne aliasy
                    alias = AliasStore.lookupAlias(model.currentNameAt(currentIndex.get()));

                    // Vlastne aliasy len v plnej verzii
                    alias = PreferencesFragment.userAliasesEnabled ? alias : "";

                    if (!"".equals(alias) & NameDays.enabled) {
                        searchNames += ", " + alias;
                    }

                }

                // Skontroluj existenciu zadanych mien v kontaktoch
                int fnd = ContactBirthdayHelper.searchPhones(searchNames);

                // A positive count means contacts matched, and resultPhones is appended to
                // foundMarkers, whose ids ListRefreshTask later leaves out.
                if (fnd > 0) {

                    // Zisti co si nasiel
                    foundMarkers += ContactBirthdayHelper.resultPhones;
                }

                // Posledne meno daneho dna - skontroluj aj mena druheho kalendara
                if (!model.getNameOrDash(currentIndex.get()).equals(model.getNameOrDash(nextIndex))) {

                    // Druhy kalendar (len plna verzia)
                    if (NameDays.enabled && PreferencesFragment.themeFlag && (!PreferencesFragment.secondaryCalendar.equals("XX"))) {

                        String nextName;
                        String nextDate;
                        // Runs once per day, at the day's last primary entry, where getNameOrDash
                        // differs for nextIndex. It needs NameDays.enabled, themeFlag and a
                        // secondary calendar other than "XX". matchIndex starts at the secondary
                        // entry that indexOfFirstPrefix returns for this day.
                        matchIndex = model.indexOfFirstPrefix(model.getNameOrDash(currentIndex.get()), NameDays.secondaryNameDays);
                        do {

                            // A secondary name already in matches is skipped only when the
                            // secondary calendar's code starts with the primary one's; for another
                            // calendar every name is searched again.
                            nextName = model.nameAt(matchIndex, NameDays.secondaryNameDays);

                            // Meno, ktore sa uz v tento den hladalo, preskoc (ak je to ten isty kalendar)
                            if (matches.indexOf(nextName + " ") == -1 | !PreferencesFragment.secondaryCalendar.startsWith(PreferencesFragment.primaryCalendar)) {

                                // Kombinuj aliasy len ak su povolene
                                if (PreferencesFragment.aliasesEnabled | PreferencesFragment.userAliasesEnabled) {

                                    // Same alias rules as for primary names, with built-in aliases
                                    // taken from secondaryNicknames at the same index.
                                    String alias = model.elementAt(matchIndex, NameDays.secondaryNicknames);

                                    alias = PreferencesFragment.aliasesEnabled ? alias : "";

                                    if (!"".equals(alias)) {
                                        nextName += ", " + alias;
                                    }

                                    alias = model.nameAt(matchIndex, NameDays.secondaryNameDays);

                                    // Vlastne aliasy len v plnej verzii
                                    alias = AliasStore.lookupAlias(alias);
                                    alias = PreferencesFragment.userAliasesEnabled ? alias : "";

                                    if (!"".equals(alias) & NameDays.enabled) {
                                        nextName += ", " + alias;
                                    }
                                }

                                // Skontroluj existenciu mena v kontaktoch
                                fnd = ContactBirthdayHelper.searchPhones(nextName);

                                if (fnd > 0) {

                                    // Zisti co si nasiel
                                    foundMarkers += ContactBirthdayHelper.resultPhones;
                                }
                            }

                            // Zober dalsie meno
                            NenajdeneKontaktyActivity.this.matchIndex++;

                            // Stops at the table end. Otherwise the loop goes on while the next
                            // entry's getNameFrom value equals the previous entry's.
                            if (matchIndex >= NameDays.secondaryNameDays.length) {
                                break;
                            }

                            nextDate = model.getNameFrom(matchIndex, NameDays.secondaryNameDays);

                        } while (nextDate.equals(model.getNameFrom(matchIndex - 1, NameDays.secondaryNameDays)));
                    }// if (NameDays.enabled && PreferencesFragment.themeFlag && ...)

                    matches = "";  // Vynuluj zoznam hladanych mien v tento den
                }// if (!model.getNameOrDash(currentIndex.get()).equals(model.getNameOrDash(nextIndex)))


                // Kontrola konca cyklickeho hladania
                if (nextIndex == 0) {

                    searchComplete = true;  // Hladanie skoncilo
                    break;
                }

            } while (!searchStopRequested && nextIndex != 0);

            // Only a pass that reached the table end marks foundMarkers finished; a stopped pass
            // leaves it open, so onCreate resumes it.
            if (nextIndex == 0) {

                // Poznac si ze hladanie skoncilo
                foundMarkers += "###HLADANIE_UKONCENE###";

            }

            // Vynuluj indikator behu hladania
            searchRunning = false;

            return null;
        }


        // Vykresli uspesne dokoncenie vlakna
        public void onPostExecute(Void value) {

            try {

                // Advances past the last searched entry, so the next run resumes after it. At the
                // end of a full pass this wraps to 0, which selects the list refresh below.
                currentIndex.incrementAndGet();

                if (currentIndex.get() >= NameDays.primaryNameDays.length) {
                    currentIndex.set(0);
                }

                // Zobraz prehladany rozsah datumov
                toolbar.setSubtitle(subtitlePrefix + startDate + " - " + endDate);

                // Ak to bol kompletny prehlad, zobraz zoznam
                if (currentIndex.get() == 0) {

                    // A currentIndex of 0 here means the whole table was covered, so the list is
                    // built; a stopped pass gets the play icon back so it can be resumed.
                    new ListRefreshTask().execute();

                } else {

                    actionButton.setImageResource(R.drawable.ic_action_play);
                }
            }
            catch (Throwable ignored) {}

        }// public void onPostExecute(Void value)


        // Zobraz priebeh hladania
        public void onProgressUpdate(String... values) {

            try {
                // "1" carries subtitle text, and "5" carries the 1-based entry number.
                if (values[0].equals("1")) {
                    toolbar.setSubtitle(values[1]);

                } else if (values[0].equals("5")) {

                    // Maps entries onto 0 to 90 of the button's progress, leaving 90 to 100 for
                    // ListRefreshTask. For example, entry 200 of 400 gives 200*90/400 = 45.
                    int value = Integer.parseInt(values[1]);
                    int maxValue = NameDays.primaryNameDays.length;
                    value = (int) (value * 90 / maxValue);

                    actionButton.setProgress(value, false);
                }
            }
            catch (Throwable ignored) {}

        }// public void onProgressUpdate(String... values)

    }// private class SearchTask extends AsyncTask<Void, String, Void>

}// activity NenajdeneKontaktyActivity
