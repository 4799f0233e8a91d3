package sk.melverio.meninyamena;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;

import sk.melverio.meninyamenafree.R;

/**
 * Lists the contacts and other dates that fall on the currently selected day. Rows are built in
 * two passes. DataLoadTask builds the basic rows, then RowRefreshTask fills in per-row details.
 * All row data lives in parallel static arrays on ContactBirthdayHelper, and every one of them
 * must keep the same length and order as ids, because positions from the adapter index all of
 * them.
 */
public class ContactsFragment extends Fragment implements ContactsAdapter.ContactActionListener {

    SwipeRefreshLayout swipeRefresh;
    public RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    // Id kontaktu otvoreneho v aplikacii Kontakty, po navrate sa overi, ci kontakt este existuje
    public static String pendingName = "";

    @Override
    public void O0() {
        super.O0();
        reloadData();
    }

    /**
     * The item order fixes the meaning of the index in the click handler: 0 adds the name day, 1
     * opens the contact.
     */
    public void showRowMenu(String name, final int position) {
        String[] items = new String[]{
                G().getString(R.string.kontakty_contextmenu_pridajdonnk),
                G().getString(R.string.activity_nenajdenekontakty_otvorvkontaktoch)};

        AlertDialog.Builder builder = new AlertDialog.Builder(G(), MainActivity.dialogThemeRes);
        builder.r(name);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // Without NameDays.enabled, only a notice with an OK button is shown.
                        if (!NameDays.enabled) {
                            AlertDialog builderKN;
                            builderKN = new AlertDialog.Builder(G(), MainActivity.dialogThemeRes).b();
                            builderKN.setTitle(a0(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
                            builderKN.setMessage(a0(R.string.obmedzenie_bezplatnaskusobnaverzia));
                            builderKN.setButton(AlertDialog.BUTTON_POSITIVE, a0(R.string.btOK),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                        }
                                    });

                            builderKN.show();
                        } else {

                            // The day key of the current day, not the row name, is passed on and
                            // becomes the first field of each saved value.
                            String menoKN = "";
                            menoKN = model.getDayKey(model.getCurrentIndex());
                            showAddToContactsDialog(menoKN, position);
                        }

                        break;
                    case 1:
                        // The cache is reloaded before ids[position] is read. pendingName is set
                        // so that reloadData, after the return from the Contacts app, can drop the
                        // entry if the contact was deleted there.
                        ContactBirthdayHelper.clearCache();
                        ContactBirthdayHelper.loadContacts();
                        pendingName = ContactBirthdayHelper.ids[position];
                        ContactBirthdayHelper.openContact(z(), ContactBirthdayHelper.ids[position]);
                    default:
                        break;
                }
            }
        });
        AlertDialog alert = builder.b();
        alert.show();
    }

    /**
     * Lets the user pick one of today's names to edit its aliases: primary calendar names first,
     * then secondary ones if shown. names and defaults are filled together so `which` indexes
     * both.
     */
    public void showAliasesDialog() {

        AlertDialog dialog_kn;

        if (NameDays.enabled) {
            // Zoznam mien pre spravu aliasov

            final ArrayList<String> names = new ArrayList<>();
            final ArrayList<String> defaults = new ArrayList<>();
            String mena, dnes;
            NameDays model = new NameDays();
            dnes = model.getDate(model.getCurrentIndex());

            if (PreferencesFragment.contactsByNameDay) {
                mena = model.getNamesForDate(dnes);
            } else {
                mena = model.getNames(model.getCurrentIndex());
            }

            String[] items;
            // Names are separated by ", ". An empty names string still yields one empty item.
            items = mena.split(", ");

            for (int i = 0; i < items.length; i++) {
                names.add(items[i]);
                defaults.add(model.getPredefinedAliases(model.indexOfName(items[i])));
            }

            // The same three conditions decide everywhere in this class whether secondary calendar
            // names are used.
            if (NameDays.enabled && !PreferencesFragment.secondaryCalendar.equals("XX") && PreferencesFragment.showSecondaryNames) {
                String[] itemsSK;
                itemsSK = model.getNamesInCalendar(dnes, NameDays.secondaryDays, "").split(", ");

                for (int i = 0; i < itemsSK.length; i++) {
                    names.add(itemsSK[i]);
                    defaults.add(model.getAliasesInCalendar(model.indexOfNameInCalendar(itemsSK[i], NameDays.secondaryDays), NameDays.secondaryAliases));
                }
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(G(), MainActivity.dialogThemeRes);
            builder.r(G().getString(R.string.zoznammien_contextmenu_upravitaliasy));
            // "Upravit alias"
            builder.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(z(),
                            UpravaAliasovActivity.class);

                    intent.putExtra("pozicia", -3);
                    intent.putExtra("meno", names.get(which));
                    intent.putExtra("preddefaliasy", defaults.get(which));
                    startActivity(intent);
                }
            });

            dialog_kn = builder.b();
        } else {
            dialog_kn = new AlertDialog.Builder(G(), MainActivity.dialogThemeRes).b();
            dialog_kn.setTitle(a0(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
            dialog_kn.setMessage(a0(R.string.obmedzenie_bezplatnaskusobnaverzia));
            dialog_kn.setButton(AlertDialog.BUTTON_POSITIVE, a0(R.string.btOK),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
        dialog_kn.show();
    }

    /**
     * checkedItems is parallel to dialogValues. Each value splits into exactly the four fields
     * written by buildContactChoices. Caches and the list are reloaded only if at least one entry
     * was saved.
     */
    public void saveSelectedContacts(boolean[] checkedItems) {
        // Funkcia na ulozenie vybranych kontaktov z dialogu
        int pocet = 0;
        ContactStore kont = new ContactStore(G());
        for (int i = 0; i < checkedItems.length; i++) {
            if (checkedItems[i]) {
                String[] values = dialogValues[i].split("#:#");
                kont.add(values[0], values[1], values[2], values[3]);
                pocet++;
            }
        }
        if (pocet > 0) {
            ContactBirthdayHelper.clearCache();
            ContactBirthdayHelper.loadContacts();
            reloadData();
            ((MainActivity) z()).refreshContent();
        }
    }

    String[] dayKeys;
    NameDays model;
    ContactBirthdayHelper store;

    TextView nameText;
    TextView secondaryNameText;
    Button previousButton;
    Button nextButton;
    Button calendarToggle;
    ImageView menuIcon;
    public String[] dialogItems = new String[0];
    public String[] dialogValues = new String[0];

    /**
     * Loads detail data for a single row right away, using the same rule as RowRefreshTask. All
     * loads run before any array is reassigned, so an exception leaves every array unchanged.
     */
    public void refreshRowData(int idx) {
        // Obnoz len data z aktualiziovaneho riadku
        ArrayList<String> datumy = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.dates));
        ArrayList<String> text = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.texts));
        ArrayList<String> narodyZivotMedzne = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.details));
        ArrayList<String> superIcon = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.icons));
        ArrayList<Bitmap> bitmapsFace = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.photos));
        ArrayList<String> spracovane = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.processedFlags));
        try {
            if (Integer.parseInt(store.getDisplayMode(idx)) == 1) {
                text.set(idx, store.loadText(ContactBirthdayHelper.ids[idx]));
            }

            datumy.set(idx, store.loadDate(ContactBirthdayHelper.ids[idx]));
            narodyZivotMedzne.set(idx, store.loadDetail(ContactBirthdayHelper.ids[idx]));
            superIcon.set(idx, store.loadIcon(ContactBirthdayHelper.ids[idx]));
            bitmapsFace.set(idx, store.loadPhoto(ContactBirthdayHelper.ids[idx]));
            // "1" marks the row as loaded; the click handlers load only rows still marked "0".
            spracovane.set(idx, "1");
            ContactBirthdayHelper.dates = datumy.toArray(new String[datumy.size()]);
            ContactBirthdayHelper.texts = text.toArray(new String[text.size()]);
            ContactBirthdayHelper.details = narodyZivotMedzne.toArray(new String[narodyZivotMedzne.size()]);
            ContactBirthdayHelper.icons = superIcon.toArray(new String[superIcon.size()]);
            ContactBirthdayHelper.photos = bitmapsFace.toArray(new Bitmap[bitmapsFace.size()]);
            ContactBirthdayHelper.processedFlags = spracovane.toArray(new String[spracovane.size()]);
        } catch (Throwable error) {
            // Stane sa
        }
    }

    /**
     * First, if a contact was opened in the Contacts app, it checks whether that contact still
     * exists and removes and saves it if not. pendingName is cleared in either case, so the check
     * runs once per opening.
     */
    public void reloadData() {

        if (!pendingName.equals("")) {
            if (!ContactBirthdayHelper.contactExists(z(), pendingName)) {
                ContactBirthdayHelper.removeContact(pendingName);
                NameDayData.save(MainActivity.appContext);
            }
            pendingName = "";
        }
        MainActivity.backPressedOnce = false;
        boolean isRefreshEnabledd2 = ContactBirthdayHelper.isReady();

        // A new load starts only when the helper is ready and the current day is neither loaded
        // nor already loading, so repeated calls do not queue duplicate tasks for the same day.
        if (isRefreshEnabledd2
                && (ContactBirthdayHelper.getLoadedDay() != (model.getCurrentIndex()))
                && (ContactBirthdayHelper.getLoadingDay() != (model.getCurrentIndex()))) {
            // An adapter with no ids empties the list while loading.
            adapter = new ContactsAdapter(null, this);

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            ContactBirthdayHelper.startLoading();
            // The loading day is set before the task starts so that a reloadData call arriving
            // meanwhile sees it and does not start another task.
            ContactBirthdayHelper.setLoadingDay(model.getCurrentIndex());
            new DataLoadTask((model.getCurrentIndex())).execute();
        }
        updateHeader();
    }

    /**
     * Refreshes the day heading, the secondary names line, the previous and next buttons and the
     * calendar toggle. dayKeys follows the calendar currently in use.
     */
    public void updateHeader() {
        dayKeys = PreferencesFragment.usePrimaryCalendar ? NameDays.primaryDays : NameDays.secondaryDays;
        String primaryCal = PreferencesFragment.primaryCalendar;
        String secondaryCal = PreferencesFragment.usePrimaryCalendar ? "" : PreferencesFragment.secondaryCalendar;
        String todayDate = model.getDate(model.getCurrentIndex());
        String todayDay = model.getDayText(todayDate);
        String todayMonth = model.getMonthText(todayDate);
        String todayNames;
        if (PreferencesFragment.contactsByNameDay) {
            todayNames = model.getNamesForDate(todayDate);
        } else {
            todayNames = model.getNames(model.getCurrentIndex());
        }
        nameText.setText(model.getDisplayDate(model.getCurrentIndex()) + "   " + todayNames);
        nameText.setContentDescription(todayDay + "." + todayMonth + "  " + todayNames);

        if (NameDays.enabled) {
            if (!PreferencesFragment.secondaryCalendar.equals("XX") & PreferencesFragment.showSecondaryNames) {
                String menaSK = model.getNamesInCalendar(model.getDate(model.getCurrentIndex()), NameDays.secondaryDays, "");
                secondaryNameText.setVisibility(View.VISIBLE);
                secondaryNameText.setText(PreferencesFragment.secondaryCalendar + " - " + menaSK);
                secondaryNameText.setContentDescription(getResources()
                        .getString(R.string.app_preferences_sekundarny_kalendar_title)
                        + "  " + PreferencesFragment.secondaryCalendar + "  " + menaSK);
            } else {
                secondaryNameText.setVisibility(View.GONE);
            }
        }

        String todayName = model.getDayKey(model.getCurrentIndex());
        // Neighbour indexes wrap around: before index 0 comes dayKeys.length - 1, and after the
        // last index comes 0.
        int prevDayIndex = model.getCalendarIndex() - 1;
        if (prevDayIndex < 0) prevDayIndex = dayKeys.length - 1;

        // Do not allows rows with the same name(s)
        if (PreferencesFragment.contactsByNameDay) {
            // When contacts are grouped by name day, neighbours with the same day key as today are
            // skipped, so the button points to a different group.
            while (todayName.equals(model.getDayKey(prevDayIndex))) {
                prevDayIndex--;
                if (prevDayIndex < 0) prevDayIndex = dayKeys.length - 1;
            }
        }

        String prevDateVal = model.getDateInCalendar(prevDayIndex, dayKeys);
        String prevDay = model.getDayText(prevDateVal);
        String prevMonth = model.getMonthText(prevDateVal);
        String prevName = model.getNameInCalendar(prevDayIndex, dayKeys);
        if (PreferencesFragment.contactsByNameDay) {
            previousButton.setText("< " + model.getDisplayDateInCalendar(prevDayIndex, dayKeys));
            previousButton.setContentDescription(getResources()
                    .getString(R.string.bf_zoznamkontaktov_button_predchadzajucemeno)
                    + "  " + prevDay + "." + prevMonth);
        } else {
            previousButton.setText("< " + model.getDisplayDateInCalendar(prevDayIndex, dayKeys) + " " + prevName.toUpperCase());
            previousButton.setContentDescription(getResources()
                    .getString(R.string.bf_zoznamkontaktov_button_predchadzajucemeno)
                    + "  " + prevDay + "." + prevMonth + "  " + prevName);
        }


        int nextDayIndex = model.getCalendarIndex() + 1;
        if (nextDayIndex >= dayKeys.length) nextDayIndex = 0;

        // Do not allows rows with the same name(s)
        if (PreferencesFragment.contactsByNameDay) {
            while (todayName.equals(model.getDayKey(nextDayIndex))) {
                nextDayIndex++;
                if (nextDayIndex >= dayKeys.length) nextDayIndex = 0;
            }
        }

        String nextDateVal = model.getDateInCalendar(nextDayIndex, dayKeys);
        String nextDay = model.getDayText(nextDateVal);
        String nextMonth = model.getMonthText(nextDateVal);
        String nextName = model.getNameInCalendar(nextDayIndex, dayKeys);
        if (PreferencesFragment.contactsByNameDay) {
            nextButton.setText(model.getDisplayDateInCalendar(nextDayIndex, dayKeys) + " >");
            nextButton.setContentDescription(getResources()
                    .getString(R.string.bf_zoznamkontaktov_button_nasledujucemeno)
                    + "  " + nextDay + "." + nextMonth);
        } else {
            nextButton.setText(model.getDisplayDateInCalendar(nextDayIndex, dayKeys) + " " + nextName.toUpperCase() + " >");
            nextButton.setContentDescription(getResources()
                    .getString(R.string.bf_zoznamkontaktov_button_nasledujucemeno)
                    + "  " + nextDay + "." + nextMonth + "  " + nextName);
        }

        // Calendar toggle button
        if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
            calendarToggle.setText(PreferencesFragment.usePrimaryCalendar ? primaryCal : secondaryCal);
            calendarToggle.setVisibility(View.VISIBLE);
        } else {
            calendarToggle.setVisibility(View.GONE);
        }
    }

    //region openDetail
    public void openDetail(View v, final int position, boolean obral) {
        Intent intent = new Intent(z(),
                KontaktyDetailActivity.class);

        intent.putExtra("pozicia", position);
        // The quick wish extra is added only for quick wish clicks.
        if (obral) {
            intent.putExtra("rychle_prianie", true);
        }

        ActivityOptionsCompat activityOptions;

        if (ContactBirthdayHelper.photos[position] == null) {
            activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(z(),
                    new Pair<View, String>(v
                            .findViewById(R.id.ivKontaktyPhotoDefault1),
                            "transition:ICON"));
        } else {
            activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(z(),
                    new Pair<View, String>(v
                            .findViewById(R.id.cvKontaktyPhoto1),
                            "transition:PHOTO"));
        }

        ContextCompat.startActivity(z(), intent,
                activityOptions.toBundle());

    }
    //endregion

    public void onSwipeRefresh() {
        // Zmenene ak potiahnem prst z hora na vynutene obnovenie
        Handler handler = new Handler();
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {

                        ContactBirthdays.reload(MainActivity.appContext);

                        // V plnej verzii nacitam aj dalsie udaje
                        if (NameDays.enabled) {
                            try {
                                ContactBirthdays.reloadFull(MainActivity.appContext);
                            } catch (Throwable error) {
                                // Stane sa
                            }
                        }

                        ContactBirthdayHelper.startLoading();
                        ContactBirthdayHelper.setLoadingDay(model.getCurrentIndex());
                        AppSync.reloadDay(model.getCurrentIndex());
                        ((MainActivity) z()).refreshContent();

                    }
                }, 10);
    }

    /**
     * Collects today's names that occur in the event text of the row at position, first from the
     * primary calendar and then, if shown, from the secondary one. dialogItems and dialogValues
     * stay parallel. Each value has four "#:#" separated fields: display, calendar, name, contact
     * name.
     */
    public void buildContactChoices(String display, int position) {
        ArrayList<String> itemsAL = new ArrayList<>();
        ArrayList<String> valuesAL = new ArrayList<>();
        String dnes;
        String[] items;

        dnes = model.getDate(model.getCurrentIndex());
        String todayNames;
        if (PreferencesFragment.contactsByNameDay) {
            todayNames = model.getNamesForDate(dnes);
        } else {
            todayNames = model.getNames(model.getCurrentIndex());
        }

        items = todayNames.split(", ");

        for (int i = 0; i < items.length; i++) {
            // contains is a substring test, so a name that appears inside a longer word of the
            // event text also counts as a match.
            if (ContactBirthdayHelper.events[position].contains(items[i])) {
                itemsAL.add(ContactBirthdayHelper.names[position] + " - (" + PreferencesFragment.primaryCalendar + ") " + items[i]);
                valuesAL.add(display + "#:#" + PreferencesFragment.primaryCalendar + "#:#" + items[i] + "#:#" + ContactBirthdayHelper.names[position]);
            }
        }

        // Ak je aktivovany aj druhy kalendar, pridame si aj mena
        if (NameDays.enabled && !PreferencesFragment.secondaryCalendar.equals("XX") && PreferencesFragment.showSecondaryNames) {
            String[] itemsSK;
            dnes = model.getDate(model.getCurrentIndex());
            itemsSK = model.getNamesInCalendar(dnes, NameDays.secondaryDays, "").split(", ");

            for (int i = 0; i < itemsSK.length; i++) {
                if (ContactBirthdayHelper.events[position].contains(itemsSK[i])) {
                    itemsAL.add(ContactBirthdayHelper.names[position] + " - (" + PreferencesFragment.secondaryCalendar + ") " + itemsSK[i]);
                    valuesAL.add(display + "#:#" + PreferencesFragment.secondaryCalendar + "#:#" + itemsSK[i] + "#:#" + ContactBirthdayHelper.names[position]);
                }
            }
        }
        dialogItems = itemsAL.toArray(new String[itemsAL.size()]);
        dialogValues = valuesAL.toArray(new String[valuesAL.size()]);
    }

    public void showAddToContactsDialog(String name, final int position) {
        if (!NameDays.enabled) {
            Toast.makeText(G(),
                    R.string.obmedzenie_bezplatnaskusobnaverzia_prehlad_nnk,
                    Toast.LENGTH_LONG).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(G(), MainActivity.dialogThemeRes);
        builder.r(a0(R.string.kontakty_contextmenu_pridajdonnk));

        buildContactChoices(name, position);

        // Without a matching name no dialog is shown at all.
        if (dialogItems.length == 0) return;

        // The dialog writes the checked state into this array, so the empty click listener is
        // enough and the OK handler reads the same array.
        final boolean checkedItems[] = new boolean[dialogItems.length];

        builder.setMultiChoiceItems(dialogItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            }
        });

        builder.n(a0(R.string.btOK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                saveSelectedContacts(checkedItems);
            }
        });
        builder.k(a0(R.string.btCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dx = builder.b();
        dx.show();
    }

    @Override
    public void n0(Bundle owo) {
        super.n0(owo);
        MainActivity.backPressedOnce = false;
        model = new NameDays();
        store = new ContactBirthdayHelper();
        swipeRefresh = (SwipeRefreshLayout) z().findViewById(R.id.srlFragmentKontakty1);
        nameText = z().findViewById(R.id.tvKontaktyMeno1);
        secondaryNameText = z().findViewById(R.id.tvKontaktyMenaSek1);
        menuIcon = z().findViewById(R.id.ivKontaktyMenuIcon1);
        previousButton = z().findViewById(R.id.btKontaktyPrevious1);
        nextButton = z().findViewById(R.id.btKontaktyNext1);
        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.backPressedOnce = false;
                // With contactsByNameDay set, it steps until the day key changes, so a group of
                // days sharing one key is passed in a single click. Otherwise it moves exactly one
                // day.
                String key = model.getDayKeyInCalendar(model.getCalendarIndex(), PreferencesFragment.usePrimaryCalendar ? NameDays.primaryDays : NameDays.secondaryDays);
                if (PreferencesFragment.contactsByNameDay) {
                    while (key.equals(model.getDayKeyInCalendar(model.getCalendarIndex(), PreferencesFragment.usePrimaryCalendar ? NameDays.primaryDays : NameDays.secondaryDays))) {
                        model.previousDay();
                    }
                } else {
                    model.previousDay();
                }
                // The day change is announced before the refresh calls and reloadData, so they see
                // the new day.
                AppSync.onDayChanged();
                ((MainActivity) z()).refreshContent();
                ((MainActivity) z()).refreshDate();
                reloadData();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.backPressedOnce = false;
                // Same stepping rule as the previous button, in the other direction.
                String key = model.getDayKeyInCalendar(model.getCalendarIndex(), PreferencesFragment.usePrimaryCalendar ? NameDays.primaryDays : NameDays.secondaryDays);
                if (PreferencesFragment.contactsByNameDay) {
                    while (key.equals(model.getDayKeyInCalendar(model.getCalendarIndex(), PreferencesFragment.usePrimaryCalendar ? NameDays.primaryDays : NameDays.secondaryDays))) {
                        model.nextDay();
                    }
                } else {
                    model.nextDay();
                }
                AppSync.onDayChanged();
                ((MainActivity) z()).refreshContent();
                ((MainActivity) z()).refreshDate();
                reloadData();
            }
        });

        menuIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAliasesDialog();
            }
        });

        calendarToggle = (Button) z().findViewById(R.id.btKontaktyKalendarToggle1);

        if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
            calendarToggle.setVisibility(View.VISIBLE);
            calendarToggle.setText(PreferencesFragment.usePrimaryCalendar ? PreferencesFragment.primaryCalendar : PreferencesFragment.secondaryCalendar);
            calendarToggle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The secondary calendar is checked again on each click because the preference
                    // can change after this listener was set. Without one, it falls back to the
                    // primary calendar and hides the toggle.
                    if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
                        PreferencesFragment.usePrimaryCalendar = !PreferencesFragment.usePrimaryCalendar;
                        calendarToggle.setText(PreferencesFragment.usePrimaryCalendar ? PreferencesFragment.primaryCalendar : PreferencesFragment.secondaryCalendar);
                        calendarToggle.setVisibility(View.VISIBLE);
                    } else {
                        PreferencesFragment.usePrimaryCalendar = true;
                        calendarToggle.setVisibility(View.GONE);
                    }
                    ((MainActivity) z()).refreshContent();
                    ((MainActivity) z()).refreshDate();
                    reloadData();
                }
            });
        } else {
            calendarToggle.setVisibility(View.GONE);
        }

        // Swipe refresh layout
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onSwipeRefresh();
            }
        });

        //region RecyclerView

        recyclerView = (RecyclerView) z().findViewById(R.id.lvKontaktyRecyclerView1);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(z());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no ids until the first load finishes.
        adapter = new ContactsAdapter(null, this);

        recyclerView.setAdapter(adapter);
        //endregion
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_kontakty, container, false);
    }

    //region AsyncTask
    class DataLoadTask extends AsyncTask<Void, Void, Void> {

        int dayIndex = -1;
        boolean cancelled = false;

        DataLoadTask(int index) {
            dayIndex = index;
            cancelled = false;
        }

        protected void onPreExecute() {
            try {
                swipeRefresh.setRefreshing(true);
            } catch (Throwable error) {
                // Stane sa
            }
        }

        protected Void doInBackground(Void... urls) {
            ContactStore kont = new ContactStore(MainActivity.appContext);
            // Naplnim zoznam kontaktov

            String MENINY_SK;
            // True when the secondary calendar is also searched; it also changes the event text to
            // include calendar prefixes.
            boolean skusobnaNaDruheKolo =
                    NameDays.enabled && !PreferencesFragment.secondaryCalendar.equals("XX") && PreferencesFragment.showSecondaryNames;
            MENINY_SK = z().getString(R.string.kontakty_udalost_meniny);

            String skusobnaNaDruheKoloText = "";
            String skusobnaNaDruheKoloInfo = "";
            NameDays model = new NameDays();

            // The task is cancelled if the selected day changed after it was queued or the load
            // was invalidated. The same check is repeated inside each long loop so stale results
            // are dropped as soon as possible.
            if (dayIndex != (model.getCurrentIndex()) | !ContactBirthdayHelper.isLoadValid()) {
                cancelled = true;
            }

            //region Kontrola na druhy kalendar
            if (!cancelled & skusobnaNaDruheKolo) {
                // Secondary calendar pass. It starts at the first entry of the secondary calendar
                // that has the shown date and continues while each next entry has the same date,
                // so every name on that date is collected. findAssignedNames output is
                // concatenated into skusobnaNaDruheKoloText. Each name is appended to
                // skusobnaNaDruheKoloInfo with a "*", followed by its enabled aliases, e.g.
                // "Anna*, Anka, Eva*".
                int deadIterator = model.indexOfDateInCalendar(model.getDate(dayIndex), NameDays.secondaryDays);
                String meno;

                do {
                    try {

                        meno = model.getNameInCalendar(deadIterator, NameDays.secondaryDays);
                        skusobnaNaDruheKoloText = skusobnaNaDruheKoloText
                                + kont
                                .findAssignedNames(model.getDayKeyInCalendar(deadIterator, NameDays.secondaryDays),
                                        PreferencesFragment.secondaryCalendar, meno);

                        // Prazdne meno sa preskoci, ak druhy kalendar zacina nazvom prveho
                        if (!(("".indexOf(meno + ", ") > -1 || "".endsWith(meno))
                                && PreferencesFragment.secondaryCalendar.startsWith(PreferencesFragment.primaryCalendar))) {

                            skusobnaNaDruheKoloInfo = (skusobnaNaDruheKoloInfo.equals("") ? meno + "*"
                                    : skusobnaNaDruheKoloInfo + ", " + meno + "*");

                            if (PreferencesFragment.usePredefinedAliases | PreferencesFragment.useCustomAliases) {

                                String tempAlias = model.getAliasesInCalendar(deadIterator, NameDays.secondaryAliases);
                                if (!PreferencesFragment.usePredefinedAliases) {
                                    tempAlias = "";
                                }

                                if (tempAlias != "") {
                                    skusobnaNaDruheKoloInfo = skusobnaNaDruheKoloInfo + ", " + tempAlias;
                                }

                                tempAlias = AliasStore.getAliases(model.getNameInCalendar(deadIterator, NameDays.secondaryDays));
                                if (!PreferencesFragment.useCustomAliases) {
                                    tempAlias = "";
                                }

                                if (tempAlias != "") {
                                    skusobnaNaDruheKoloInfo = skusobnaNaDruheKoloInfo + ", " + tempAlias;
                                }
                            }
                        }
                    } catch (Exception error) {
                        // Stane sa
                    }
                    // The loop condition compares entry deadIterator with the one before it, so it
                    // relies on the increment here; it also stops at the end of the array.
                    deadIterator++;
                } while ((deadIterator < NameDays.secondaryDays.length) && (model.getDateInCalendar(deadIterator, NameDays.secondaryDays).equals(model.getDateInCalendar(deadIterator - 1, NameDays.secondaryDays))));
            }
            //endregion

            ArrayList<String> upravaText = new ArrayList<String>();
            ArrayList<String> upravaAll = new ArrayList<String>();
            ArrayList<String> upravaDetail = new ArrayList<String>();
            ArrayList<String> upravaSuperIcon = new ArrayList<String>();
            ArrayList<String> upravaId = new ArrayList<String>();
            ArrayList<String> upravaZivot = new ArrayList<String>();
            ArrayList<String> upravaNarodeniny = new ArrayList<String>();
            ArrayList<String> upravaPriezvisko = new ArrayList<String>();
            ArrayList<String> upravaKontakt = new ArrayList<String>();
            ArrayList<Bitmap> upravaBitmap = new ArrayList<Bitmap>();
            ArrayList<String> upravaLoadedFirst = new ArrayList<String>();

            if (cancelled || dayIndex != (model.getCurrentIndex()) | !ContactBirthdayHelper.isLoadValid()) {
                cancelled = true;
            }

            try {

                //region Ine datumy
                try {

                    // Entries from NameDayStore whose date starts with the current date become
                    // rows. Their ids get the "IneDatumy_" prefix, which the row refresh and the
                    // click handlers use to skip them.
                    if (!cancelled & NameDays.enabled & PreferencesFragment.showOtherDates) {

                        String datum = "";
                        datum = model.getDate((model.getCurrentIndex()));

                        for (int i = 0; i < NameDayStore.entries.size(); i++) {

                            if (NameDayStore.getDate(NameDayStore.entries.get(i)).startsWith(datum)) {

                                upravaText.add(NameDayStore.getName(NameDayStore.entries.get(i)));
                                upravaPriezvisko.add("");
                                upravaId.add("IneDatumy_" + NameDayStore.getDate(NameDayStore.entries.get(i)) + "_" + NameDayStore.getName(NameDayStore.entries.get(i)));

                                upravaSuperIcon.add("");

                                // Pridat suffix vyrocia do nazvu
                                String dtmp = NameDayStore.getDate(NameDayStore.entries.get(i));
                                String dtmp2 = NameDayStore.getYear(NameDayStore.entries.get(i));
                                // With a stored year, the row shows an anniversary text built from
                                // date plus year. Without one, it shows only the plain date label.
                                if (!dtmp2.equals("")) {
                                    upravaAll.add(ContactBirthdayHelper.formatAnniversary(z(), dtmp + dtmp2)
                                            + " " + z().getString(R.string.kontakty_udalost_inedatumy_vyrocie)
                                            + "  (" + dtmp + dtmp2 + ")");
                                } else {
                                    upravaAll.add(z().getString(R.string.kontakty_udalost_inedatumy)
                                            + " " + dtmp);
                                }


                                upravaNarodeniny.add("");
                                upravaZivot.add("");
                                upravaDetail.add("");

                                upravaKontakt.add(NameDayStore.getIcon(z(), NameDayStore.entries.get(i)));

                                upravaBitmap.add(null);

                                upravaLoadedFirst.add("0");


                            }
                            // kontrola, ci je nacitanie stale platne
                            if (cancelled || dayIndex != (model.getCurrentIndex()) || !ContactBirthdayHelper.isLoadValid()) {
                                cancelled = true;
                                break;
                            }

                        }
                    }
                } catch (Exception error) {
                    // Stane sa
                }
                //endregion

                //region Zaznamy z narodenin z mobilu
                try {
                    // Phone birthdays match by date prefix. The raw birthday string goes into the
                    // list that is published as ContactBirthdayHelper.birthdays.
                    if (!cancelled & PreferencesFragment.showPhoneBirthdays & NameDays.enabled) {

                        for (int i = 0; i < ContactBirthdayHelper.contactBirthdays.length; i++) {

                            if (ContactBirthdayHelper.contactBirthdays[i].startsWith(model.getDate((model.getCurrentIndex())))) {

                                upravaText.add(ContactBirthdayHelper.contactNames[i]);
                                upravaPriezvisko.add(ContactBirthdayHelper.contactSurnames[i]);
                                upravaId.add(ContactBirthdayHelper.contactIds[i]);

                                upravaSuperIcon.add(ContactBirthdayHelper.contactBirthdays[i]);

                                upravaAll.add(z().getString(R.string.kontakty_udalost_narodeniny)
                                        + " " + ContactBirthdayHelper.formatBirthday(G(), ContactBirthdayHelper.contactBirthdays[i]));
                                upravaNarodeniny.add("");
                                upravaZivot.add("");
                                upravaDetail.add("");
                                upravaKontakt.add("");

                                upravaBitmap.add(null);

                                upravaLoadedFirst.add("0");

                            }
                            // kontrola, ci je nacitanie stale platne
                            if (cancelled || dayIndex != (model.getCurrentIndex()) || !ContactBirthdayHelper.isLoadValid()) {
                                cancelled = true;
                                break;
                            }
                        }
                    }
                } catch (Exception error) {
                    // Stane sa
                }
                //endregion

                //region Vytvorenie zoznamu dna
                int sortedDaysIterator;
                String dnes = "";
                String meninySK = "";
                String narodeninySK = "";
                String povodneMena = "";

                // When contactsByNameDay is set, the pass starts at the first index with today's
                // day key and repeats for every following index that has the same key, so all
                // names grouped under one key are matched. Otherwise it runs once for the current
                // index.
                if (PreferencesFragment.contactsByNameDay) {
                    sortedDaysIterator = model.indexOfDayKey(model.getDayKey(model.getCurrentIndex()));
                } else {
                    sortedDaysIterator = model.getCurrentIndex();
                }
                do {
                    if (cancelled) break;

                    try {
                        // Z kalendara zistim kto ma meniny
                        dnes = model.getNames(sortedDaysIterator);

                        meninySK = kont.findAssignedNames(model.getDayKey(sortedDaysIterator),
                                PreferencesFragment.primaryCalendar,
                                dnes);
                        povodneMena = dnes;

                        if (PreferencesFragment.usePredefinedAliases | PreferencesFragment.useCustomAliases) {

                            narodeninySK = model.getPredefinedAliases(sortedDaysIterator);
                            if (!PreferencesFragment.usePredefinedAliases) {
                                narodeninySK = "";
                            }

                            String menaSAliasmi = narodeninySK != "" ? dnes + ", " + narodeninySK : dnes;

                            String tempAlias = AliasStore.getAliases(model.getNames(sortedDaysIterator));
                            if (!PreferencesFragment.useCustomAliases) {
                                tempAlias = "";
                            }

                            if (tempAlias != "" & NameDays.enabled) {
                                dnes = menaSAliasmi + ", " + tempAlias;
                            } else {
                                dnes = menaSAliasmi;
                            }

                        }

                        String[] items = dnes.split(", ");

                        for (int idx2 = 0; idx2 < ContactBirthdayHelper.contactNames.length; idx2++) {

                            // Kontakt este nema ulozene tieto meniny
                            if (meninySK.indexOf("#:#" + ContactBirthdayHelper.contactNames[idx2] + "#:#") == -1) {

                                for (int idx3 = 0; idx3 < items.length; idx3++) {
                                    // Zhoda mena kontaktu s menom dna
                                    if (ContactBirthdayHelper.matchesName(ContactBirthdayHelper.contactNames[idx2], items[idx3])) {

                                        // A contact that already has a row, e.g. from phone
                                        // birthdays, gets its event text extended instead of a
                                        // second row with the same id. The name-day label is added
                                        // only once: "Birthday 1.1." becomes "Birthday 1.1.,
                                        // NameDay Anna", and a later match only appends ", Eva".
                                        int existIdx = upravaId.indexOf(ContactBirthdayHelper.contactIds[idx2]);
                                        if (existIdx != -1) {

                                            // With the secondary calendar shown, each name is
                                            // prefixed with the primary calendar in parentheses so
                                            // names from the two calendars can be told apart.
                                            if (skusobnaNaDruheKolo) {
                                                if (upravaAll.get(existIdx).indexOf(MENINY_SK) > -1) {
                                                    // Uz tam je nieco s meninami
                                                    upravaAll.set(existIdx, upravaAll.get(existIdx) + ", ("
                                                            + PreferencesFragment.primaryCalendar + ") " + povodneMena);
                                                } else {
                                                    upravaAll.set(existIdx, upravaAll.get(existIdx) + ", "
                                                            + MENINY_SK
                                                            + " (" + PreferencesFragment.primaryCalendar + ") " + povodneMena);
                                                }
                                            } else {
                                                upravaAll.set(existIdx, upravaAll.get(existIdx).indexOf(MENINY_SK) > -1
                                                        ? upravaAll.get(existIdx) + ", " + povodneMena
                                                        : upravaAll.get(existIdx) + ", " + MENINY_SK + " " + povodneMena);
                                            }
                                        } else {
                                            upravaText.add(ContactBirthdayHelper.contactNames[idx2]);

                                            upravaPriezvisko.add(ContactBirthdayHelper.contactSurnames[idx2]);
                                            upravaId.add(ContactBirthdayHelper.contactIds[idx2]);
                                            upravaSuperIcon.add("");

                                            if (skusobnaNaDruheKolo) {
                                                upravaAll.add(MENINY_SK + " (" + PreferencesFragment.primaryCalendar + ") " + povodneMena);
                                            } else {
                                                upravaAll.add(MENINY_SK + " " + povodneMena);
                                            }

                                            upravaNarodeniny.add("");

                                            upravaZivot.add("");

                                            upravaDetail.add("");

                                            upravaKontakt.add("");

                                            upravaBitmap.add(null);

                                            upravaLoadedFirst.add("0");
                                        }
                                    }
                                    // kontrola, ci je nacitanie stale platne
                                    if (cancelled || dayIndex != (model.getCurrentIndex()) || !ContactBirthdayHelper.isLoadValid()) {
                                        cancelled = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception error) {
                        // Stane sa
                    }

                    // Only a continue repeats the do loop; every other path ends at the break
                    // below it.
                    if (PreferencesFragment.contactsByNameDay) {
                        sortedDaysIterator++;
                        if (sortedDaysIterator < NameDays.primaryDays.length) {
                            if (model.getDayKey(sortedDaysIterator).equals(model.getDayKey(sortedDaysIterator - 1))) {
                                continue;
                            }
                        }
                    }
                    break;
                } while (true);
                //endregion


                //region Dalsie skusobne
                if (!cancelled & NameDays.enabled & skusobnaNaDruheKolo) {

                    if (skusobnaNaDruheKoloInfo.equals("")) {
                    } else {

                        // Vyhladavanie mien
                        if (!cancelled & dayIndex == (model.getCurrentIndex()) & ContactBirthdayHelper.isLoadValid()) {

                            try {
                                String superT;
                                String[] items = skusobnaNaDruheKoloInfo.split(", ");

                                for (int idx2 = 0; idx2 < ContactBirthdayHelper.contactNames.length; idx2++) {

                                    // Kontakt este nema ulozene tieto meniny
                                    if (skusobnaNaDruheKoloText.indexOf("#:#" + ContactBirthdayHelper.contactNames[idx2] + "#:#") == -1) {

                                        for (int idx3 = 0; idx3 < items.length; idx3++) {
                                            // Zhoda mena kontaktu s menom dna
                                            if (ContactBirthdayHelper.matchesName(ContactBirthdayHelper.contactNames[idx2], items[idx3].replace("*", ""))) {

                                                int existIdx = upravaId.indexOf(ContactBirthdayHelper.contactIds[idx2]);

                                                if (items[idx3].endsWith("*")) {
                                                    superT = items[idx3].replace("*", "");
                                                } else {
                                                    // aby v pripade, ze je len alias, tak vratil rodne meno
                                                    int iKlon = idx3;

                                                    superU:
                                                    do {
                                                        if (items[iKlon].endsWith("*")) {
                                                            superT = items[iKlon].replace("*", "");
                                                            break superU;
                                                        }
                                                        iKlon--;
                                                        // If no starred item precedes the match, superT is
                                                        // empty and the row text ends with only the calendar
                                                        // prefix.
                                                        if (iKlon <= -1) {
                                                            superT = "";
                                                            break;
                                                        }
                                                    } while (true);
                                                }

                                                if (existIdx != -1) {
                                                    if (upravaAll.get(existIdx).indexOf(MENINY_SK) > -1) {

                                                        upravaAll.set(existIdx, upravaAll.get(existIdx) + ", ("
                                                                + PreferencesFragment.secondaryCalendar + ") "
                                                                + superT);

                                                    } else {

                                                        upravaAll.set(existIdx, upravaAll.get(existIdx) + ", "
                                                                + MENINY_SK
                                                                + " (" + PreferencesFragment.secondaryCalendar + ") "
                                                                + superT);

                                                    }
                                                } else {

                                                    upravaText.add(ContactBirthdayHelper.contactNames[idx2]);

                                                    upravaPriezvisko.add(ContactBirthdayHelper.contactSurnames[idx2]);
                                                    upravaId.add(ContactBirthdayHelper.contactIds[idx2]);
                                                    upravaSuperIcon.add("");

                                                    upravaAll.add(MENINY_SK
                                                            + " (" + PreferencesFragment.secondaryCalendar + ") " + superT);

                                                    upravaNarodeniny.add("");

                                                    upravaZivot.add("");

                                                    upravaDetail.add("");

                                                    upravaKontakt.add("");

                                                    upravaBitmap.add(null);

                                                    upravaLoadedFirst.add("0");

                                                }
                                            }
                                            // kontrola, ci je nacitanie stale platne
                                            if (cancelled || dayIndex != (model.getCurrentIndex()) || !ContactBirthdayHelper.isLoadValid()) {
                                                cancelled = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception error) {
                                // Stane sa
                            }

                        }
                    }
                }
                //endregion
            } catch (Throwable error) {
                // Any throwable outside the inner try blocks cancels the publish, so partly filled
                // lists are never assigned.
                cancelled = true;
            }

            //region Naplnenie zoznamu ToADisplay


            if (!cancelled) {

                ContactBirthdayHelper.names = upravaText.toArray(new String[upravaText.size()]);

                ContactBirthdayHelper.surnames = upravaPriezvisko.toArray(new String[upravaPriezvisko.size()]);

                ContactBirthdayHelper.ids = upravaId.toArray(new String[upravaId.size()]);

                ContactBirthdayHelper.birthdays = upravaSuperIcon.toArray(new String[upravaSuperIcon.size()]);
                ContactBirthdayHelper.events = upravaAll.toArray(new String[upravaAll.size()]);

                ContactBirthdayHelper.dates = upravaNarodeniny.toArray(new String[upravaNarodeniny.size()]);
                ContactBirthdayHelper.texts = upravaZivot.toArray(new String[upravaZivot.size()]);

                ContactBirthdayHelper.details = upravaDetail.toArray(new String[upravaDetail.size()]);
                ContactBirthdayHelper.icons = upravaKontakt.toArray(new String[upravaKontakt.size()]);
                ContactBirthdayHelper.photos = upravaBitmap.toArray(new Bitmap[upravaBitmap.size()]);

                ContactBirthdayHelper.processedFlags = upravaLoadedFirst.toArray(new String[upravaLoadedFirst.size()]);

                ContactBirthdayHelper.itemCount = ContactBirthdayHelper.names.length;
                ContactBirthdayHelper.selectedIndex = 0 - 1;

            }

            //endregion
            return null;
        }

        protected void onPostExecute(Void v) {

            try {
                swipeRefresh.setRefreshing(false);
                if (!cancelled) {
                    // A new adapter is created on the published ids, so the list shows exactly the
                    // arrays this task assigned.
                    adapter = new ContactsAdapter(ContactBirthdayHelper.ids, ContactsFragment.this);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    layoutManager.x1(0);
                    // The row pass starts only when there is at least one row.
                    if (ContactBirthdayHelper.names.length > 0) {
                        // Zoznam ma nejaky zaznam - vyvolaj obnovu
                        new RowRefreshTask(dayIndex).execute();
                    }
                } else {
                    // A cancelled basic load also records -1 as the loaded day.
                    ContactBirthdayHelper.setLoadedDay(-1);
                }

                updateHeader();
            } catch (Throwable error) {
                // Stane sa
            }
        }
    }
    //endregion

    //region AsyncTask
    class RowRefreshTask extends AsyncTask<Void, String, Void> {
        int dayIndex = -1;
        boolean cancelled = false;

        RowRefreshTask(int index) {
            dayIndex = index;
            cancelled = false;
        }

        /**
         * Fills in the detail data for rows that DataLoadTask left marked "0". Each row is loaded,
         * then all six arrays are republished and the index is sent to onProgressUpdate, so the
         * list updates row by row.
         */
        protected Void doInBackground(Void... zadarmo) {
            NameDays model = new NameDays();
            ContactBirthdayHelper store = new ContactBirthdayHelper();
            // Nothing is loaded if the day changed, the load was invalidated, or the list is
            // empty.
            if (!(dayIndex == model.getCurrentIndex()) | !ContactBirthdayHelper.isLoadValid() |
                    ContactBirthdayHelper.names.length == 0) {
                cancelled = true;
                cancel(true);
            }
            try {

                if (!cancelled) {

                    // Do premennych si zapisujem aktualnu hodnotu

                    ArrayList<String> datumyTempStatic = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.dates));
                    ArrayList<String> textTempStatic = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.texts));
                    ArrayList<String> narodyZivotMeninyTempStatic = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.details));
                    ArrayList<String> superIconStatic = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.icons));
                    ArrayList<Bitmap> bitmapsFaceTempStatic = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.photos));
                    ArrayList<String> spracovaneTempStatic = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.processedFlags));

                    for (int i = 0; i < ContactBirthdayHelper.names.length; i++) {

                        // Rows from other dates have no contact data to load, and they keep their
                        // "0" flag.
                        if (!ContactBirthdayHelper.ids[i].startsWith("IneDatumy_")) {


                            try {

                                // Text is replaced only for rows whose display mode is 1; the
                                // other rows keep the text set by DataLoadTask. getDisplayMode
                                // takes the row index, not the id.
                                if (Integer.parseInt(store.getDisplayMode(i)) == 1) {

                                    textTempStatic.set(i, store.loadText(ContactBirthdayHelper.ids[i]));
                                }

                                datumyTempStatic.set(i, store.loadDate(ContactBirthdayHelper.ids[i]));
                                narodyZivotMeninyTempStatic.set(i, store.loadDetail(ContactBirthdayHelper.ids[i]));
                                superIconStatic.set(i, store.loadIcon(ContactBirthdayHelper.ids[i]));
                                bitmapsFaceTempStatic.set(i, store.loadPhoto(ContactBirthdayHelper.ids[i]));
                                spracovaneTempStatic.set(i, "1");

                                if (!cancelled) {

                                    ContactBirthdayHelper.dates = datumyTempStatic.toArray(new String[datumyTempStatic.size()]);
                                    ContactBirthdayHelper.texts = textTempStatic.toArray(new String[textTempStatic.size()]);
                                    ContactBirthdayHelper.details = narodyZivotMeninyTempStatic.toArray(new String[narodyZivotMeninyTempStatic.size()]);
                                    ContactBirthdayHelper.icons = superIconStatic.toArray(new String[superIconStatic.size()]);
                                    ContactBirthdayHelper.photos = bitmapsFaceTempStatic.toArray(new Bitmap[bitmapsFaceTempStatic.size()]);
                                    ContactBirthdayHelper.processedFlags = spracovaneTempStatic.toArray(new String[spracovaneTempStatic.size()]);

                                    publishProgress(Integer.toString(i));

                                }
                            } catch (Throwable error) {
                                // A failing row is only logged. The loop goes on, and that row
                                // keeps "0" so a click loads it again.
                                FileLogger.log(G(),
                                        ContactBirthdayHelper.names[i] + error.getLocalizedMessage());
                            }
                        }
                        // kontrola, ci je nacitanie stale platne
                        if (cancelled || !(dayIndex == (model.getCurrentIndex())) || !ContactBirthdayHelper.isLoadValid()) {
                            cancelled = true;
                            cancel(true);
                            break;
                        }
                    }
                }
            } catch (Throwable error) {
                // Stane sa
            }
            return null;
        }

        protected void onPostExecute(Void v) {
            try {
                if (!cancelled) {
                    adapter.notifyDataSetChanged();
                }
                // A day is recorded as loaded only after the row pass completes; a cancelled pass
                // records -1, so no day counts as loaded.
                ContactBirthdayHelper.setLoadedDay(cancelled ? -1 : dayIndex);
            } catch (Throwable error) {
                // Stane sa
            }
        }

        /**
         * Only the row whose index was published is redrawn.
         */
        protected void onProgressUpdate(String... progress) {
            try {
                if (!cancelled) {
                    adapter.i(Integer.parseInt(progress[0]));
                }
            } catch (Throwable error) {
                // Stane sa
            }
        }
    }
    //endregion

    //region Interface
    @Override
    public void onItemClick(View v, int position) {
        // Klik na riadok zoznamu
        MainActivity.backPressedOnce = false;

        // The navigation button opens the row menu; a click on the card opens the detail.
        if (v.getId() == R.id.tvKontaktyRowNavigationButton1) {
            showRowMenu(ContactBirthdayHelper.names[position], position);
        } else
        if (v.getId() == R.id.cvKontaktyCardRow1) {

            boolean nepovolitPohlad = ContactBirthdayHelper.ids[position]
                    .startsWith("IneDatumy_");
            // Other-date rows open no detail. Any other row that is still unloaded is loaded
            // before the detail opens, so the detail has its data even if the row pass has not
            // reached that row yet.
            if (!nepovolitPohlad) {
                ContactBirthdayHelper.prepareDetail();
                if (ContactBirthdayHelper.processedFlags[position].equals("0")) {
                    refreshRowData(position);
                    if (ContactBirthdayHelper.processedFlags[(ContactBirthdayHelper.names.length)
                            - 1].equals("0")) {
                        ContactBirthdayHelper.clearCache();
                    }
                }
                openDetail(v, position, false);
            }
        }
    }

    @Override
    public void onItemQuickWish(View v, int position) {
        if (v.getId() == R.id.cvKontaktyCardRow1) {
            boolean nepovolitPohlad = ContactBirthdayHelper.ids[position]
                    .startsWith("IneDatumy_");


            if (!nepovolitPohlad) {
                ContactBirthdayHelper.prepareDetail();
                if (ContactBirthdayHelper.processedFlags[position].equals("0")) {
                    refreshRowData(position);
                    if (ContactBirthdayHelper.processedFlags[(ContactBirthdayHelper.names.length)
                            - 1].equals("0")) {
                        ContactBirthdayHelper.clearCache();
                    }
                }
                openDetail(v, position, true);
            }
        }
    }
    //endregion

}
