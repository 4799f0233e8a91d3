/*
 * Shows, for the selected day, a list of contacts with a name day, a phone birthday or another
 * stored date, with header buttons to step between days and to switch calendars. reloadData starts
 * a DataLoadTask that builds eleven parallel lists in the background, one entry per row, copies
 * them into the static slot arrays of ContactBirthdayHelper and installs a new ContactsAdapter. A
 * RowRefreshTask then fills in phones, emails, addresses, organizations and photos row by row. At
 * their checks, both tasks drop their work once the model's primary index differs from the day
 * they were started for, or once ContactBirthdayHelper.isNotCancelled() is false. Row clicks
 * arrive through the ContactActionListener callbacks, which open the detail activity or dialogs
 * that add name days to contacts and edit aliases.
 */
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
 * Each row position received from ContactsAdapter indexes the ContactBirthdayHelper slot arrays,
 * which all have the same length after a DataLoadTask publishes them.
 */
public class ContactsFragment extends Fragment implements ContactsAdapter.ContactActionListener {

    /**
     * Shows the loading indicator while DataLoadTask runs; pulling it down calls onSwipeRefresh.
     */
    SwipeRefreshLayout swipeRefresh;
    /**
     * A new ContactsAdapter replaces this one on each load: first one with null data, then one
     * over the published slotIds. RowRefreshTask notifies whichever adapter is current.
     */
    public RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    /**
     * Kept so that onPostExecute can scroll back to the first row after a load.
     */
    RecyclerView.LayoutManager layoutManager;

    // Id kontaktu otvoreneho v aplikacii Kontakty, po navrate sa overi, ci kontakt este existuje
    public static String pendingName = "";

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated runs before onResume in the fragment lifecycle, so the model, the
        // views and the RecyclerView that reloadData uses are already set.
        reloadData();
    }

    /**
     * Builds a two-entry menu whose item index decides the action: 0 adds the row's contact to
     * today's name days, 1 opens the contact in the system contacts app. position indexes the
     * ContactBirthdayHelper slot arrays.
     */
    public void showRowMenu(String name, final int position) {
        String[] items = new String[]{
                getContext().getString(R.string.kontakty_contextmenu_pridajdonnk),
                getContext().getString(R.string.activity_nenajdenekontakty_otvorvkontaktoch)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), MainActivity.dialogThemeRes);
        builder.setTitle(name);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // Without NameDays.enabled, only an informational dialog appears, and its
                        // OK button does nothing.
                        if (!NameDays.enabled) {
                            AlertDialog builderKN;
                            builderKN = new AlertDialog.Builder(getContext(), MainActivity.dialogThemeRes).create();
                            builderKN.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
                            builderKN.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
                            builderKN.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btOK),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                        }
                                    });

                            builderKN.show();
                        } else {

                            String menoKN = "";
                            // The value getDailyName returns for the primary index is passed on as
                            // the display value. It becomes the first #:#-separated field of each
                            // saved entry.
                            menoKN = model.getDailyName(model.getPrimaryIndex());
                            showAddToContactsDialog(menoKN, position);
                        }

                        break;
                    case 1:
                        ContactBirthdayHelper.resetIndices();
                        ContactBirthdayHelper.resetAll();
                        // The id is remembered before the contact is opened. The next reloadData,
                        // which onResume triggers on return, asks loadContactBasic whether the
                        // contact still exists and removes it from the helper if it does not.
                        pendingName = ContactBirthdayHelper.slotIds[position];
                        ContactBirthdayHelper.openContact(getActivity(), ContactBirthdayHelper.slotIds[position]);
                    default:
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Lists today's names, plus the secondary calendar's names when that calendar is active, and
     * opens the alias editor for the chosen one. names and defaults are parallel lists, so the
     * clicked index picks both the name and its predefined aliases.
     */
    public void showAliasesDialog() {

        AlertDialog dialog_kn;

        if (NameDays.enabled) {
            // Zoznam mien pre spravu aliasov

            final ArrayList<String> names = new ArrayList<>();
            final ArrayList<String> defaults = new ArrayList<>();
            String mena, dnes;
            NameDays model = new NameDays();
            dnes = model.getDailyName(model.getPrimaryIndex());

            // With contactsByNameDay, every name that shares the day's date is joined; otherwise
            // only the name at the primary index is used. Either way the result is a ",
            // "-separated string that is split below.
            if (PreferencesFragment.contactsByNameDay) {
                mena = model.joinMatchingDays(dnes);
            } else {
                mena = model.currentNameAt(model.getPrimaryIndex());
            }

            String[] items;
            // Splitting by ", " matches the joined string's separator; a single name gives a
            // one-element array.
            items = mena.split(", ");

            for (int i = 0; i < items.length; i++) {
                names.add(items[i]);
                // Each name's predefined aliases come from getFullName at the index that
                // indexOfName finds for it.
                defaults.add(model.getFullName(model.indexOfName(items[i])));
            }

            // Secondary names are appended only when the full version is enabled,
            // secondaryCalendar is not "XX" and themeFlag is set. The loader and
            // buildContactChoices use the same condition.
            if (NameDays.enabled && !PreferencesFragment.secondaryCalendar.equals("XX") && PreferencesFragment.themeFlag) {
                String[] itemsSK;
                itemsSK = model.findNamesExcluding(dnes, NameDays.secondaryNameDays, "").split(", ");

                for (int i = 0; i < itemsSK.length; i++) {
                    names.add(itemsSK[i]);
                    // A secondary name's default aliases are the secondaryNicknames entry at the
                    // index that indexOfSuffixIn finds for the name in secondaryNameDays.
                    defaults.add(model.elementAt(model.indexOfSuffixIn(itemsSK[i], NameDays.secondaryNameDays), NameDays.secondaryNicknames));
                }
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), MainActivity.dialogThemeRes);
            builder.setTitle(getContext().getString(R.string.zoznammien_contextmenu_upravitaliasy));
            // "Upravit alias"
            builder.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(getActivity(),
                            UpravaAliasovActivity.class);

                    // The extras pozicia, meno and preddefaliasy carry -3, the chosen name and its
                    // predefined aliases. The keys must match the ones UpravaAliasovActivity
                    // reads.
                    intent.putExtra("pozicia", -3);
                    intent.putExtra("meno", names.get(which));
                    intent.putExtra("preddefaliasy", defaults.get(which));
                    startActivity(intent);
                }
            });

            dialog_kn = builder.create();
        } else {
            // In the free version, the restriction dialog from showRowMenu is built instead. Both
            // branches leave dialog_kn set, so the final show() always has a dialog.
            dialog_kn = new AlertDialog.Builder(getContext(), MainActivity.dialogThemeRes).create();
            dialog_kn.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
            dialog_kn.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
            dialog_kn.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btOK),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
        dialog_kn.show();
    }

    /**
     * checkedItems has one flag per dialogValues entry. showAddToContactsDialog sizes it from
     * dialogItems, and buildContactChoices fills dialogItems in step with dialogValues.
     */
    public void saveSelectedContacts(boolean[] checkedItems) {
        // Funkcia na ulozenie vybranych kontaktov z dialogu
        int pocet = 0;
        ContactStore kont = new ContactStore(getContext());
        for (int i = 0; i < checkedItems.length; i++) {
            if (checkedItems[i]) {
                // Each value holds four #:#-separated fields in the order buildContactChoices
                // writes them: display value, calendar, name and contact name. For example,
                // "D#:#C#:#N#:#K" gives add("D", "C", "N", "K").
                String[] values = dialogValues[i].split("#:#");
                kont.add(values[0], values[1], values[2], values[3]);
                pocet++;
            }
        }
        // The helper state is reset and the list and events fragment are refreshed only when
        // something was added; pressing OK with nothing checked changes nothing.
        if (pocet > 0) {
            ContactBirthdayHelper.resetIndices();
            ContactBirthdayHelper.resetAll();
            reloadData();
            ((MainActivity) getActivity()).refreshEventsFragment();
        }
    }

    /**
     * The name-day array that updateHeader navigates in, chosen by secondaryChanged. Its length
     * bounds the wrap-around of the previous and next indices.
     */
    String[] dayKeys;
    /**
     * Created in onActivityCreated. Its current and primary indexes are the selected day that the
     * header, the buttons and the loaders read.
     */
    NameDays model;
    /**
     * Used on the UI thread by refreshRowData; RowRefreshTask creates its own instance.
     */
    ContactBirthdayHelper store;

    TextView nameText;
    TextView secondaryNameText;
    Button previousButton;
    Button nextButton;
    Button calendarToggle;
    ImageView menuIcon;
    /**
     * Labels and encoded values of the add-to-name-days dialog, kept in parallel by
     * buildContactChoices. Both start empty, so saveSelectedContacts finds no entries before the
     * first build.
     */
    public String[] dialogItems = new String[0];
    public String[] dialogValues = new String[0];

    /**
     * Loads one row's details synchronously, for a click on a row that RowRefreshTask has not
     * reached yet. The six slot arrays are copied to lists and entry idx is replaced. All arrays
     * are written back only after every fetch has succeeded, so a failure anywhere leaves them
     * untouched.
     */
    public void refreshRowData(int idx) {
        // Obnoz len data z aktualiziovaneho riadku
        ArrayList<String> emails = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.slotEmails));
        ArrayList<String> phones = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.slotPhones));
        ArrayList<String> addresses = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.slotAddresses));
        ArrayList<String> organizations = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.slotOrganizations));
        ArrayList<Bitmap> photos = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.slotPhotos));
        ArrayList<String> spracovane = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.slotFound));
        try {
            // Phones are fetched only when the row's stored flag parses to 1. A value that does
            // not parse, such as the empty string kept for IneDatumy rows, throws and ends the
            // method before any write-back.
            if (Integer.parseInt(store.getSlotHasPhone(idx)) == 1) {
                phones.set(idx, store.getPhones(ContactBirthdayHelper.slotIds[idx]));
            }

            emails.set(idx, store.getEmails(ContactBirthdayHelper.slotIds[idx]));
            addresses.set(idx, store.getAddresses(ContactBirthdayHelper.slotIds[idx]));
            organizations.set(idx, store.getOrganization(ContactBirthdayHelper.slotIds[idx]));
            photos.set(idx, store.getPhoto(ContactBirthdayHelper.slotIds[idx]));
            // The "1" mark tells the click handlers that this row's details are loaded, so a later
            // click opens the detail directly.
            spracovane.set(idx, "1");
            ContactBirthdayHelper.slotEmails = emails.toArray(new String[emails.size()]);
            ContactBirthdayHelper.slotPhones = phones.toArray(new String[phones.size()]);
            ContactBirthdayHelper.slotAddresses = addresses.toArray(new String[addresses.size()]);
            ContactBirthdayHelper.slotOrganizations = organizations.toArray(new String[organizations.size()]);
            ContactBirthdayHelper.slotPhotos = photos.toArray(new Bitmap[photos.size()]);
            ContactBirthdayHelper.slotFound = spracovane.toArray(new String[spracovane.size()]);
        } catch (Throwable error) {
            // Stane sa
        }
    }

    /**
     * Called from onResume, from the header buttons, from the toggle and after saving. It starts a
     * new background load only under the condition below, and it always refreshes the header.
     */
    public void reloadData() {

        // A non-empty pendingName means a contact was opened from the row menu. If
        // loadContactBasic no longer finds it, the contact is removed and the widgets are
        // refreshed. Clearing pendingName makes this check run once per opening.
        if (!pendingName.equals("")) {
            if (!ContactBirthdayHelper.loadContactBasic(getActivity(), pendingName)) {
                ContactBirthdayHelper.removeContact(pendingName);
                NameDayData.refreshWidgets(MainActivity.appContext);
            }
            pendingName = "";
        }
        MainActivity.backPressedOnce = false;
        boolean isRefreshEnabledd2 = ContactBirthdayHelper.isBusy();

        // A load starts only when isBusy() is true and neither getFirstIndex() nor the helper's
        // getPrimaryIndex() equals the model's primary index. For example, with model index 42,
        // helper indexes 41 and -1 and isBusy() true, a load starts; if either helper index is 42,
        // none does.
        if (isRefreshEnabledd2
                && (ContactBirthdayHelper.getFirstIndex() != (model.getPrimaryIndex()))
                && (ContactBirthdayHelper.getPrimaryIndex() != (model.getPrimaryIndex()))) {
            // The list shows a ContactsAdapter built with null data until the task publishes the
            // new rows.
            adapter = new ContactsAdapter(null, this);

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // clearCancel and setPrimaryIndex run on the UI thread before execute(), so the task's
            // first checks already see them.
            ContactBirthdayHelper.clearCancel();
            ContactBirthdayHelper.setPrimaryIndex(model.getPrimaryIndex());
            // The task records the day index now. At its checks, it drops its result if the
            // model's primary index has moved on.
            new DataLoadTask((model.getPrimaryIndex())).execute();
        }
        updateHeader();
    }

    /**
     * Fills the header from the model's selected day: today's names with a day label, the optional
     * secondary-calendar names, previous and next buttons labelled with the neighbouring days, and
     * the calendar toggle.
     */
    public void updateHeader() {
        dayKeys = PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays;
        String primaryCal = PreferencesFragment.primaryCalendar;
        String secondaryCal = PreferencesFragment.secondaryChanged ? "" : PreferencesFragment.secondaryCalendar;
        String todayDate = model.getDailyName(model.getPrimaryIndex());
        String todayDay = model.dayFromDate(todayDate);
        String todayMonth = model.monthNameWithYear(todayDate);
        String todayNames;
        if (PreferencesFragment.contactsByNameDay) {
            todayNames = model.joinMatchingDays(todayDate);
        } else {
            todayNames = model.currentNameAt(model.getPrimaryIndex());
        }
        nameText.setText(model.getDayLabel(model.getPrimaryIndex()) + "   " + todayNames);
        nameText.setContentDescription(todayDay + "." + todayMonth + "  " + todayNames);

        if (NameDays.enabled) {
            // Shown only when secondaryCalendar is not "XX" and themeFlag is set. In the free
            // version the outer check fails, and the view's visibility stays as it was.
            if (!PreferencesFragment.secondaryCalendar.equals("XX") & PreferencesFragment.themeFlag) {
                String menaSK = model.findNamesExcluding(model.getDailyName(model.getPrimaryIndex()), NameDays.secondaryNameDays, "");
                secondaryNameText.setVisibility(View.VISIBLE);
                secondaryNameText.setText(PreferencesFragment.secondaryCalendar + " - " + menaSK);
                secondaryNameText.setContentDescription(getResources()
                        .getString(R.string.app_preferences_sekundarny_kalendar_title)
                        + "  " + PreferencesFragment.secondaryCalendar + "  " + menaSK);
            } else {
                secondaryNameText.setVisibility(View.GONE);
            }
        }

        String todayName = model.getDailyName(model.getPrimaryIndex());
        // The neighbours are computed from getCurrentIndex and wrap around dayKeys: an index below
        // 0 becomes the last index.
        int prevDayIndex = model.getCurrentIndex() - 1;
        if (prevDayIndex < 0) prevDayIndex = dayKeys.length - 1;

        // Do not allows rows with the same name(s)
        if (PreferencesFragment.contactsByNameDay) {
            // With contactsByNameDay, several consecutive entries can share today's date, so the
            // search steps back past all of them. For example, if entries 9 to 11 share the
            // primary day's date and the current index is 11, prev goes 10, 9 and stops at 8.
            while (todayName.equals(model.getDailyName(prevDayIndex))) {
                prevDayIndex--;
                if (prevDayIndex < 0) prevDayIndex = dayKeys.length - 1;
            }
        }

        // firstPartAt gives the neighbour's date key for the accessibility text, and nameAt gives
        // its name; both are read from dayKeys.
        String prevDateVal = model.firstPartAt(prevDayIndex, dayKeys);
        String prevDay = model.dayFromDate(prevDateVal);
        String prevMonth = model.monthNameWithYear(prevDateVal);
        String prevName = model.nameAt(prevDayIndex, dayKeys);
        // In name-day mode the button shows only the day label; otherwise it also shows the
        // neighbour's name in upper case. The content description adds the button's string
        // resource and the date.
        if (PreferencesFragment.contactsByNameDay) {
            previousButton.setText("< " + model.getDayLabelFrom(prevDayIndex, dayKeys));
            previousButton.setContentDescription(getResources()
                    .getString(R.string.bf_zoznamkontaktov_button_predchadzajucemeno)
                    + "  " + prevDay + "." + prevMonth);
        } else {
            previousButton.setText("< " + model.getDayLabelFrom(prevDayIndex, dayKeys) + " " + prevName.toUpperCase());
            previousButton.setContentDescription(getResources()
                    .getString(R.string.bf_zoznamkontaktov_button_predchadzajucemeno)
                    + "  " + prevDay + "." + prevMonth + "  " + prevName);
        }


        // The next index mirrors the previous one: past the last index it wraps to 0, and in
        // name-day mode it skips entries on today's date.
        int nextDayIndex = model.getCurrentIndex() + 1;
        if (nextDayIndex >= dayKeys.length) nextDayIndex = 0;

        // Do not allows rows with the same name(s)
        if (PreferencesFragment.contactsByNameDay) {
            while (todayName.equals(model.getDailyName(nextDayIndex))) {
                nextDayIndex++;
                if (nextDayIndex >= dayKeys.length) nextDayIndex = 0;
            }
        }

        String nextDateVal = model.firstPartAt(nextDayIndex, dayKeys);
        String nextDay = model.dayFromDate(nextDateVal);
        String nextMonth = model.monthNameWithYear(nextDateVal);
        String nextName = model.nameAt(nextDayIndex, dayKeys);
        if (PreferencesFragment.contactsByNameDay) {
            nextButton.setText(model.getDayLabelFrom(nextDayIndex, dayKeys) + " >");
            nextButton.setContentDescription(getResources()
                    .getString(R.string.bf_zoznamkontaktov_button_nasledujucemeno)
                    + "  " + nextDay + "." + nextMonth);
        } else {
            nextButton.setText(model.getDayLabelFrom(nextDayIndex, dayKeys) + " " + nextName.toUpperCase() + " >");
            nextButton.setContentDescription(getResources()
                    .getString(R.string.bf_zoznamkontaktov_button_nasledujucemeno)
                    + "  " + nextDay + "." + nextMonth + "  " + nextName);
        }

        // Calendar toggle button
        if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
            // Labelled primaryCalendar when secondaryChanged is set and secondaryCalendar
            // otherwise, the same choice the toggle's click handler makes.
            calendarToggle.setText(PreferencesFragment.secondaryChanged ? primaryCal : secondaryCal);
            calendarToggle.setVisibility(View.VISIBLE);
        } else {
            calendarToggle.setVisibility(View.GONE);
        }
    }

    //region openDetail
    public void openDetail(View v, final int position, boolean obral) {
        // The detail activity receives the row position, which indexes the ContactBirthdayHelper
        // slot arrays. It receives rychle_prianie only when obral is true, which is the long-click
        // case.
        Intent intent = new Intent(getActivity(),
                KontaktyDetailActivity.class);

        intent.putExtra("pozicia", position);
        if (obral) {
            intent.putExtra("rychle_prianie", true);
        }

        ActivityOptionsCompat activityOptions;

        // The shared element depends on whether the row has a loaded photo: the default icon view
        // when slotPhotos[position] is null, otherwise the photo card. The transition names must
        // match those of the corresponding views in the started activity for the animation to
        // connect.
        if (ContactBirthdayHelper.slotPhotos[position] == null) {
            activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                    new Pair<View, String>(v
                            .findViewById(R.id.ivKontaktyPhotoDefault1),
                            "transition:ICON"));
        } else {
            activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                    new Pair<View, String>(v
                            .findViewById(R.id.cvKontaktyPhoto1),
                            "transition:PHOTO"));
        }

        // ContextCompat.startActivity passes the options bundle along so the scene transition
        // runs.
        ContextCompat.startActivity(getActivity(), intent,
                activityOptions.toBundle());

    }
    //endregion

    public void onSwipeRefresh() {
        // Zmenene ak potiahnem prst z hora na vynutene obnovenie
        Handler handler = new Handler();
        // The work runs in a Runnable posted 10 ms later on a Handler for the calling thread's
        // looper, so the refresh callback returns first. When called from the swipe listener, that
        // thread is the UI thread.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {

                        // refreshSelectedContacts runs first. In the full version,
                        // addBirthdaysToDefaults runs next, and its errors are ignored so the
                        // remaining steps still run.
                        ContactBirthdays.refreshSelectedContacts(MainActivity.appContext);

                        // V plnej verzii nacitam aj dalsie udaje
                        if (NameDays.enabled) {
                            try {
                                ContactBirthdays.addBirthdaysToDefaults(MainActivity.appContext);
                            } catch (Throwable error) {
                                // Stane sa
                            }
                        }

                        // Afterwards the helper is un-cancelled and pointed at the model's primary
                        // index, and AppSync is asked to refresh that day.
                        ContactBirthdayHelper.clearCancel();
                        ContactBirthdayHelper.setPrimaryIndex(model.getPrimaryIndex());
                        AppSync.requestRefreshAt(model.getPrimaryIndex());
                        ((MainActivity) getActivity()).refreshEventsFragment();

                    }
                }, 10);
    }

    /**
     * Fills dialogItems and dialogValues for the row at position with those of today's names that
     * appear in the row's event text, first from the primary calendar and then, under the
     * secondary condition, from the secondary one. Matching uses contains, so a name also matches
     * inside a longer word of the text.
     */
    public void buildContactChoices(String display, int position) {
        ArrayList<String> itemsAL = new ArrayList<>();
        ArrayList<String> valuesAL = new ArrayList<>();
        String dnes;
        String[] items;

        dnes = model.getDailyName(model.getPrimaryIndex());
        String todayNames;
        if (PreferencesFragment.contactsByNameDay) {
            todayNames = model.joinMatchingDays(dnes);
        } else {
            todayNames = model.currentNameAt(model.getPrimaryIndex());
        }

        items = todayNames.split(", ");

        for (int i = 0; i < items.length; i++) {
            // Only names already shown in the row's event text are offered. For example, with
            // today's names "A, B" and an event text that contains only B, a single item is built.
            if (ContactBirthdayHelper.slotEventTexts[position].contains(items[i])) {
                itemsAL.add(ContactBirthdayHelper.slotNames[position] + " - (" + PreferencesFragment.primaryCalendar + ") " + items[i]);
                // The value joins the display value, calendar, name and the row's contact name
                // with #:#, the layout that saveSelectedContacts splits.
                valuesAL.add(display + "#:#" + PreferencesFragment.primaryCalendar + "#:#" + items[i] + "#:#" + ContactBirthdayHelper.slotNames[position]);
            }
        }

        // Ak je aktivovany aj druhy kalendar, pridame si aj mena
        if (NameDays.enabled && !PreferencesFragment.secondaryCalendar.equals("XX") && PreferencesFragment.themeFlag) {
            String[] itemsSK;
            dnes = model.getDailyName(model.getPrimaryIndex());
            itemsSK = model.findNamesExcluding(dnes, NameDays.secondaryNameDays, "").split(", ");

            for (int i = 0; i < itemsSK.length; i++) {
                if (ContactBirthdayHelper.slotEventTexts[position].contains(itemsSK[i])) {
                    itemsAL.add(ContactBirthdayHelper.slotNames[position] + " - (" + PreferencesFragment.secondaryCalendar + ") " + itemsSK[i]);
                    valuesAL.add(display + "#:#" + PreferencesFragment.secondaryCalendar + "#:#" + itemsSK[i] + "#:#" + ContactBirthdayHelper.slotNames[position]);
                }
            }
        }
        // The arrays are rebuilt on each call, so they always describe the row of the latest call.
        dialogItems = itemsAL.toArray(new String[itemsAL.size()]);
        dialogValues = valuesAL.toArray(new String[valuesAL.size()]);
    }

    /**
     * The free version shows only a toast. When buildContactChoices finds nothing, the method
     * returns before create(), so no dialog appears.
     */
    public void showAddToContactsDialog(String name, final int position) {
        if (!NameDays.enabled) {
            Toast.makeText(getContext(),
                    R.string.obmedzenie_bezplatnaskusobnaverzia_prehlad_nnk,
                    Toast.LENGTH_LONG).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), MainActivity.dialogThemeRes);
        builder.setTitle(getString(R.string.kontakty_contextmenu_pridajdonnk));

        buildContactChoices(name, position);

        if (dialogItems.length == 0) return;

        // The dialog writes each check change into this array, which the OK handler then reads;
        // that is why an empty click listener is enough.
        final boolean checkedItems[] = new boolean[dialogItems.length];

        builder.setMultiChoiceItems(dialogItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            }
        });

        // OK saves the checked entries; Cancel only closes the dialog.
        builder.setPositiveButton(getString(R.string.btOK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                saveSelectedContacts(checkedItems);
            }
        });
        builder.setNegativeButton(getString(R.string.btCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dx = builder.create();
        dx.show();
    }

    /**
     * Looks up the views in the activity's layout, wires the header buttons, the toggle and the
     * swipe gesture, and sets up the RecyclerView. It must run before reloadData, which relies on
     * model and on these views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.backPressedOnce = false;
        // model and store are fresh instances; the rows themselves live in static fields of
        // ContactBirthdayHelper.
        model = new NameDays();
        store = new ContactBirthdayHelper();
        swipeRefresh = (SwipeRefreshLayout) getActivity().findViewById(R.id.srlFragmentKontakty1);
        nameText = getActivity().findViewById(R.id.tvKontaktyMeno1);
        secondaryNameText = getActivity().findViewById(R.id.tvKontaktyMenaSek1);
        menuIcon = getActivity().findViewById(R.id.ivKontaktyMenuIcon1);
        previousButton = getActivity().findViewById(R.id.btKontaktyPrevious1);
        nextButton = getActivity().findViewById(R.id.btKontaktyNext1);
        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.backPressedOnce = false;
                // key is the current entry's date key in the array that secondaryChanged selects.
                String key = model.firstPartAt(model.getCurrentIndex(), PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays);
                if (PreferencesFragment.contactsByNameDay) {
                    // In name-day mode the index moves until the date key changes, so one press
                    // jumps over every entry of the current date. For example, with entries 5 to 7
                    // on one date and current index 6, stepping one entry at a time stops at 4
                    // here and at 8 with the next button.
                    while (key.equals(model.firstPartAt(model.getCurrentIndex(), PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays))) {
                        model.previousIndex();
                    }
                } else {
                    model.previousIndex();
                }
                // After the move, AppSync is asked to reload, the events and detail fragments are
                // refreshed, and reloadData starts the load for the new day.
                AppSync.requestReload();
                ((MainActivity) getActivity()).refreshEventsFragment();
                ((MainActivity) getActivity()).refreshDetailFragment();
                reloadData();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.backPressedOnce = false;
                String key = model.firstPartAt(model.getCurrentIndex(), PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays);
                if (PreferencesFragment.contactsByNameDay) {
                    while (key.equals(model.firstPartAt(model.getCurrentIndex(), PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays))) {
                        model.nextIndex();
                    }
                } else {
                    model.nextIndex();
                }
                AppSync.requestReload();
                ((MainActivity) getActivity()).refreshEventsFragment();
                ((MainActivity) getActivity()).refreshDetailFragment();
                reloadData();
            }
        });

        menuIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAliasesDialog();
            }
        });

        calendarToggle = (Button) getActivity().findViewById(R.id.btKontaktyKalendarToggle1);

        // The toggle is wired only when secondaryCalendar is not "XX" at creation; otherwise it
        // stays hidden and gets no listener.
        if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
            calendarToggle.setVisibility(View.VISIBLE);
            calendarToggle.setText(PreferencesFragment.secondaryChanged ? PreferencesFragment.primaryCalendar : PreferencesFragment.secondaryCalendar);
            calendarToggle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The setting is read again on each click, since it may have changed after
                    // creation. With "XX", the flag is forced to true and the button is hidden.
                    if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
                        PreferencesFragment.secondaryChanged = !PreferencesFragment.secondaryChanged;
                        calendarToggle.setText(PreferencesFragment.secondaryChanged ? PreferencesFragment.primaryCalendar : PreferencesFragment.secondaryCalendar);
                        calendarToggle.setVisibility(View.VISIBLE);
                    } else {
                        PreferencesFragment.secondaryChanged = true;
                        calendarToggle.setVisibility(View.GONE);
                    }
                    ((MainActivity) getActivity()).refreshEventsFragment();
                    ((MainActivity) getActivity()).refreshDetailFragment();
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

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.lvKontaktyRecyclerView1);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Starts with null data; the first DataLoadTask replaces this adapter.
        adapter = new ContactsAdapter(null, this);

        recyclerView.setAdapter(adapter);
        //endregion
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without being attached; its views are looked up later, through
        // the activity, in onActivityCreated.
        return inflater.inflate(R.layout.activity_kontakty, container, false);
    }

    //region AsyncTask
    class DataLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * dayIndex is the model's primary index when the task was created. Once cancelled is set,
         * the built lists are not published.
         */
        int dayIndex = -1;
        boolean cancelled = false;

        DataLoadTask(int index) {
            dayIndex = index;
            cancelled = false;
        }

        /**
         * Runs on the UI thread before the background work; any error is ignored.
         */
        protected void onPreExecute() {
            try {
                swipeRefresh.setRefreshing(true);
            } catch (Throwable error) {
                // Stane sa
            }
        }

        /**
         * Builds the rows for dayIndex on a background thread into eleven parallel lists. Each row
         * adds exactly one entry to every list, so an index means the same row in all of them. The
         * passes run in this order: other dates, phone birthdays, primary name days, secondary
         * name days. Later passes look up contacts already listed by id and append to their event
         * text instead of adding a second row.
         */
        protected Void doInBackground(Void... urls) {
            ContactStore kont = new ContactStore(MainActivity.appContext);
            // Naplnim zoznam kontaktov

            String MENINY_SK;
            boolean skusobnaNaDruheKolo =
                    NameDays.enabled && !PreferencesFragment.secondaryCalendar.equals("XX") && PreferencesFragment.themeFlag;
            // The name-day label MENINY_SK is read once. It is used to build event texts and to
            // test whether a row already mentions a name day.
            MENINY_SK = getActivity().getString(R.string.kontakty_udalost_meniny);

            String skusobnaNaDruheKoloText = "";
            String skusobnaNaDruheKoloInfo = "";
            NameDays model = new NameDays();

            // The task counts as cancelled when the model has moved to another day or
            // isNotCancelled() is false; the same test recurs between items of every pass.
            if (dayIndex != (model.getPrimaryIndex()) | !ContactBirthdayHelper.isNotCancelled()) {
                cancelled = true;
            }

            //region Kontrola na druhy kalendar
            if (!cancelled & skusobnaNaDruheKolo) {
                // The secondary pass starts at the index that indexOfFirstPrefix returns for the
                // day's daily-name value, and it visits every following entry with the same date
                // key.
                int secondaryIndex = model.indexOfFirstPrefix(model.getDailyName(dayIndex), NameDays.secondaryNameDays);
                String meno;

                do {
                    try {

                        meno = model.nameAt(secondaryIndex, NameDays.secondaryNameDays);
                        // The notes of every visited entry are concatenated, so the later search
                        // for #:#contactName#:# covers all of them.
                        skusobnaNaDruheKoloText = skusobnaNaDruheKoloText
                                + kont
                                .getNotes(model.firstPartAt(secondaryIndex, NameDays.secondaryNameDays),
                                        PreferencesFragment.secondaryCalendar, meno);

                        // Prazdne meno sa preskoci, ak druhy kalendar zacina nazvom prveho
                        if (!(("".indexOf(meno + ", ") > -1 || "".endsWith(meno))
                                && PreferencesFragment.secondaryCalendar.startsWith(PreferencesFragment.primaryCalendar))) {

                            // Calendar names get a trailing *, and their aliases follow without
                            // one. For example, "Eva*, Evka, Evi" lets the final pass map the
                            // alias Evka back to Eva.
                            skusobnaNaDruheKoloInfo = (skusobnaNaDruheKoloInfo.equals("") ? meno + "*"
                                    : skusobnaNaDruheKoloInfo + ", " + meno + "*");

                            // Predefined aliases come from secondaryNicknames and user aliases
                            // from AliasStore, each only when its preference is on; empty aliases
                            // are skipped.
                            if (PreferencesFragment.aliasesEnabled | PreferencesFragment.userAliasesEnabled) {

                                String tempAlias = model.elementAt(secondaryIndex, NameDays.secondaryNicknames);
                                if (!PreferencesFragment.aliasesEnabled) {
                                    tempAlias = "";
                                }

                                if (!"".equals(tempAlias)) {
                                    skusobnaNaDruheKoloInfo = skusobnaNaDruheKoloInfo + ", " + tempAlias;
                                }

                                tempAlias = AliasStore.lookupAlias(model.nameAt(secondaryIndex, NameDays.secondaryNameDays));
                                if (!PreferencesFragment.userAliasesEnabled) {
                                    tempAlias = "";
                                }

                                if (!"".equals(tempAlias)) {
                                    skusobnaNaDruheKoloInfo = skusobnaNaDruheKoloInfo + ", " + tempAlias;
                                }
                            }
                        }
                    } catch (Exception error) {
                        // Stane sa
                    }
                    // The loop condition compares entry secondaryIndex with the one before it, so it
                    // relies on the increment here; it also stops at the end of the array.
                    secondaryIndex++;
                } while ((secondaryIndex < NameDays.secondaryNameDays.length) && (model.firstPartAt(secondaryIndex, NameDays.secondaryNameDays).equals(model.firstPartAt(secondaryIndex - 1, NameDays.secondaryNameDays))));
            }
            //endregion

            ArrayList<String> upravaText = new ArrayList<String>();
            ArrayList<String> eventTextList = new ArrayList<String>();
            ArrayList<String> addressList = new ArrayList<String>();
            ArrayList<String> birthdayList = new ArrayList<String>();
            ArrayList<String> upravaId = new ArrayList<String>();
            ArrayList<String> phoneList = new ArrayList<String>();
            ArrayList<String> emailList = new ArrayList<String>();
            ArrayList<String> hasPhoneList = new ArrayList<String>();
            ArrayList<String> organizationList = new ArrayList<String>();
            ArrayList<Bitmap> upravaBitmap = new ArrayList<Bitmap>();
            ArrayList<String> upravaLoadedFirst = new ArrayList<String>();

            // The lists are created even for a cancelled run; they are just never published.
            if (cancelled || dayIndex != (model.getPrimaryIndex()) | !ContactBirthdayHelper.isNotCancelled()) {
                cancelled = true;
            }

            try {

                //region Ine datumy
                try {

                    // Other dates come from NameDayStore entries whose key starts with the day's
                    // daily-name value. These rows get an id made of IneDatumy_, the key and the
                    // person's name, empty contact fields, and an image name in the organization
                    // slot.
                    if (!cancelled & NameDays.enabled & PreferencesFragment.evalOtherDates) {

                        String datum = "";
                        datum = model.getDailyName((model.getPrimaryIndex()));

                        for (int i = 0; i < NameDayStore.entries.size(); i++) {

                            if (NameDayStore.getKeyOrDate(NameDayStore.entries.get(i)).startsWith(datum)) {

                                upravaText.add(NameDayStore.getPersonName(NameDayStore.entries.get(i)));
                                hasPhoneList.add("");
                                upravaId.add("IneDatumy_" + NameDayStore.getKeyOrDate(NameDayStore.entries.get(i)) + "_" + NameDayStore.getPersonName(NameDayStore.entries.get(i)));

                                birthdayList.add("");

                                // Pridat suffix vyrocia do nazvu
                                String dtmp = NameDayStore.getKeyOrDate(NameDayStore.entries.get(i));
                                String dtmp2 = NameDayStore.getYearSuffix(NameDayStore.entries.get(i));
                                // With a year suffix, the text shows formatOrdinalAge of key plus
                                // suffix and the anniversary label; without one, it shows the
                                // other-date label and the key.
                                if (!dtmp2.equals("")) {
                                    eventTextList.add(ContactBirthdayHelper.formatOrdinalAge(getActivity(), dtmp + dtmp2)
                                            + " " + getActivity().getString(R.string.kontakty_udalost_inedatumy_vyrocie)
                                            + "  (" + dtmp + dtmp2 + ")");
                                } else {
                                    eventTextList.add(getActivity().getString(R.string.kontakty_udalost_inedatumy)
                                            + " " + dtmp);
                                }


                                emailList.add("");
                                phoneList.add("");
                                addressList.add("");

                                organizationList.add(NameDayStore.getImageName(getActivity(), NameDayStore.entries.get(i)));

                                upravaBitmap.add(null);

                                // Every row starts with its details marked "0" and a null photo.
                                // For contact rows, RowRefreshTask or refreshRowData fills them in
                                // later.
                                upravaLoadedFirst.add("0");


                            }
                            // kontrola, ci je nacitanie stale platne
                            if (cancelled || dayIndex != (model.getPrimaryIndex()) || !ContactBirthdayHelper.isNotCancelled()) {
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
                    // Phone birthdays whose stored value starts with the day's daily-name value
                    // become rows with the contact's id, name, phone flag and birthday, and a text
                    // built with formatCurrentAge.
                    if (!cancelled & PreferencesFragment.evalBirthdays & NameDays.enabled) {

                        for (int i = 0; i < ContactBirthdayHelper.contactBirthdays.length; i++) {

                            if (ContactBirthdayHelper.contactBirthdays[i].startsWith(model.getDailyName((model.getPrimaryIndex())))) {

                                upravaText.add(ContactBirthdayHelper.contactNames[i]);
                                hasPhoneList.add(ContactBirthdayHelper.contactHasPhone[i]);
                                upravaId.add(ContactBirthdayHelper.contactIds[i]);

                                birthdayList.add(ContactBirthdayHelper.contactBirthdays[i]);

                                eventTextList.add(getActivity().getString(R.string.kontakty_udalost_narodeniny)
                                        + " " + ContactBirthdayHelper.formatCurrentAge(getContext(), ContactBirthdayHelper.contactBirthdays[i]));
                                emailList.add("");
                                phoneList.add("");
                                addressList.add("");
                                organizationList.add("");

                                upravaBitmap.add(null);

                                upravaLoadedFirst.add("0");

                            }
                            // kontrola, ci je nacitanie stale platne
                            if (cancelled || dayIndex != (model.getPrimaryIndex()) || !ContactBirthdayHelper.isNotCancelled()) {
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

                if (PreferencesFragment.contactsByNameDay) {
                    // With contactsByNameDay, the pass starts at the index that
                    // indexOfPrefixOrZero returns for the day's daily-name value and visits every
                    // entry that shares it; otherwise it covers the primary index alone.
                    sortedDaysIterator = model.indexOfPrefixOrZero(model.getDailyName(model.getPrimaryIndex()));
                } else {
                    sortedDaysIterator = model.getPrimaryIndex();
                }
                do {
                    if (cancelled) break;

                    try {
                        // Z kalendara zistim kto ma meniny
                        dnes = model.currentNameAt(sortedDaysIterator);

                        // meninySK holds the stored notes for this date, calendar and name.
                        // Contacts found there as #:#name#:# are skipped below.
                        meninySK = kont.getNotes(model.getDailyName(sortedDaysIterator),
                                PreferencesFragment.primaryCalendar,
                                dnes);
                        // povodneMena keeps the calendar name from before the aliases are added,
                        // so event texts show the calendar name even when a contact matched an
                        // alias.
                        povodneMena = dnes;

                        if (PreferencesFragment.aliasesEnabled | PreferencesFragment.userAliasesEnabled) {

                            narodeninySK = model.getFullName(sortedDaysIterator);
                            if (!PreferencesFragment.aliasesEnabled) {
                                narodeninySK = "";
                            }

                            // For example, the name Eva with getFullName "Evka" and user alias
                            // "Evi" gives "Eva, Evka, Evi". The user alias is added only in the
                            // full version, and the string splits into three candidates that all
                            // report Eva.
                            String menaSAliasmi = !"".equals(narodeninySK) ? dnes + ", " + narodeninySK : dnes;

                            String tempAlias = AliasStore.lookupAlias(model.currentNameAt(sortedDaysIterator));
                            if (!PreferencesFragment.userAliasesEnabled) {
                                tempAlias = "";
                            }

                            if (!"".equals(tempAlias) & NameDays.enabled) {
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

                                        // A contact already listed, for example from a birthday,
                                        // gets the name day appended to its text instead of a
                                        // second row.
                                        int existIdx = upravaId.indexOf(ContactBirthdayHelper.contactIds[idx2]);
                                        if (existIdx != -1) {

                                            // When the secondary pass is active, names are tagged
                                            // with the primary calendar in parentheses, and
                                            // MENINY_SK is added only if the text does not contain
                                            // it yet. For example, with calendar P, "B" becomes
                                            // "B, LABEL (P) Eva", and a later match appends ", (P)
                                            // Ivan".
                                            if (skusobnaNaDruheKolo) {
                                                if (eventTextList.get(existIdx).indexOf(MENINY_SK) > -1) {
                                                    // Uz tam je nieco s meninami
                                                    eventTextList.set(existIdx, eventTextList.get(existIdx) + ", ("
                                                            + PreferencesFragment.primaryCalendar + ") " + povodneMena);
                                                } else {
                                                    eventTextList.set(existIdx, eventTextList.get(existIdx) + ", "
                                                            + MENINY_SK
                                                            + " (" + PreferencesFragment.primaryCalendar + ") " + povodneMena);
                                                }
                                            } else {
                                                eventTextList.set(existIdx, eventTextList.get(existIdx).indexOf(MENINY_SK) > -1
                                                        ? eventTextList.get(existIdx) + ", " + povodneMena
                                                        : eventTextList.get(existIdx) + ", " + MENINY_SK + " " + povodneMena);
                                            }
                                        } else {
                                            upravaText.add(ContactBirthdayHelper.contactNames[idx2]);

                                            hasPhoneList.add(ContactBirthdayHelper.contactHasPhone[idx2]);
                                            upravaId.add(ContactBirthdayHelper.contactIds[idx2]);
                                            birthdayList.add("");

                                            if (skusobnaNaDruheKolo) {
                                                eventTextList.add(MENINY_SK + " (" + PreferencesFragment.primaryCalendar + ") " + povodneMena);
                                            } else {
                                                eventTextList.add(MENINY_SK + " " + povodneMena);
                                            }

                                            emailList.add("");

                                            phoneList.add("");

                                            addressList.add("");

                                            organizationList.add("");

                                            upravaBitmap.add(null);

                                            upravaLoadedFirst.add("0");
                                        }
                                    }
                                    // kontrola, ci je nacitanie stale platne
                                    if (cancelled || dayIndex != (model.getPrimaryIndex()) || !ContactBirthdayHelper.isNotCancelled()) {
                                        cancelled = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception error) {
                        // Stane sa
                    }

                    // In this do-while(true), continue starts another pass on the next index while
                    // that index shares the previous entry's date; every other case reaches the
                    // break.
                    if (PreferencesFragment.contactsByNameDay) {
                        sortedDaysIterator++;
                        if (sortedDaysIterator < NameDays.primaryNameDays.length) {
                            if (model.getDailyName(sortedDaysIterator).equals(model.getDailyName(sortedDaysIterator - 1))) {
                                continue;
                            }
                        }
                    }
                    break;
                } while (true);
                //endregion


                //region Dalsie skusobne
                if (!cancelled & NameDays.enabled & skusobnaNaDruheKolo) {

                    // Runs only when the secondary pass collected names; an empty info string
                    // leaves the lists unchanged.
                    if (skusobnaNaDruheKoloInfo.equals("")) {
                    } else {

                        // Vyhladavanie mien
                        if (!cancelled & dayIndex == (model.getPrimaryIndex()) & ContactBirthdayHelper.isNotCancelled()) {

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

                                                // superT is the calendar name to report: the item
                                                // itself when it is starred, otherwise the nearest
                                                // starred item before it, or empty if there is none.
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
                                                        if (iKlon <= -1) {
                                                            superT = "";
                                                            break;
                                                        }
                                                    } while (true);
                                                }

                                                // Existing rows get the secondary calendar's name
                                                // appended, with the label only if it is missing;
                                                // new rows get the label, the calendar in
                                                // parentheses and superT.
                                                if (existIdx != -1) {
                                                    if (eventTextList.get(existIdx).indexOf(MENINY_SK) > -1) {

                                                        eventTextList.set(existIdx, eventTextList.get(existIdx) + ", ("
                                                                + PreferencesFragment.secondaryCalendar + ") "
                                                                + superT);

                                                    } else {

                                                        eventTextList.set(existIdx, eventTextList.get(existIdx) + ", "
                                                                + MENINY_SK
                                                                + " (" + PreferencesFragment.secondaryCalendar + ") "
                                                                + superT);

                                                    }
                                                } else {

                                                    upravaText.add(ContactBirthdayHelper.contactNames[idx2]);

                                                    hasPhoneList.add(ContactBirthdayHelper.contactHasPhone[idx2]);
                                                    upravaId.add(ContactBirthdayHelper.contactIds[idx2]);
                                                    birthdayList.add("");

                                                    eventTextList.add(MENINY_SK
                                                            + " (" + PreferencesFragment.secondaryCalendar + ") " + superT);

                                                    emailList.add("");

                                                    phoneList.add("");

                                                    addressList.add("");

                                                    organizationList.add("");

                                                    upravaBitmap.add(null);

                                                    upravaLoadedFirst.add("0");

                                                }
                                            }
                                            // kontrola, ci je nacitanie stale platne
                                            if (cancelled || dayIndex != (model.getPrimaryIndex()) || !ContactBirthdayHelper.isNotCancelled()) {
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
                // Any failure that reaches this point marks the run as cancelled, so partially
                // built lists never reach the slot arrays.
                cancelled = true;
            }

            //region Naplnenie zoznamu ToADisplay


            if (!cancelled) {

                // All slot arrays are replaced together from lists of equal length, so adapter
                // positions can index any of them.
                ContactBirthdayHelper.slotNames = upravaText.toArray(new String[upravaText.size()]);

                ContactBirthdayHelper.slotHasPhone = hasPhoneList.toArray(new String[hasPhoneList.size()]);

                ContactBirthdayHelper.slotIds = upravaId.toArray(new String[upravaId.size()]);

                ContactBirthdayHelper.birthdays = birthdayList.toArray(new String[birthdayList.size()]);
                ContactBirthdayHelper.slotEventTexts = eventTextList.toArray(new String[eventTextList.size()]);

                ContactBirthdayHelper.slotEmails = emailList.toArray(new String[emailList.size()]);
                ContactBirthdayHelper.slotPhones = phoneList.toArray(new String[phoneList.size()]);

                ContactBirthdayHelper.slotAddresses = addressList.toArray(new String[addressList.size()]);
                ContactBirthdayHelper.slotOrganizations = organizationList.toArray(new String[organizationList.size()]);
                ContactBirthdayHelper.slotPhotos = upravaBitmap.toArray(new Bitmap[upravaBitmap.size()]);

                ContactBirthdayHelper.slotFound = upravaLoadedFirst.toArray(new String[upravaLoadedFirst.size()]);

                // itemCount mirrors the new row count, and selectedIndex is reset to -1.
                ContactBirthdayHelper.itemCount = ContactBirthdayHelper.slotNames.length;
                ContactBirthdayHelper.selectedIndex = 0 - 1;

            }

            //endregion
            return null;
        }

        /**
         * Runs on the UI thread. It stops the indicator, then either shows the new rows or, after
         * a cancellation, sets the helper's first index to -1.
         */
        protected void onPostExecute(Void v) {

            try {
                swipeRefresh.setRefreshing(false);
                if (!cancelled) {
                    // A new adapter over slotIds replaces the old one, and the list scrolls to the
                    // top before the row details load.
                    adapter = new ContactsAdapter(ContactBirthdayHelper.slotIds, ContactsFragment.this);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    layoutManager.scrollToPosition(0);
                    // RowRefreshTask starts only for a non-empty list and takes over this task's
                    // day, so it also stops when the day changes.
                    if (ContactBirthdayHelper.slotNames.length > 0) {
                        // Zoznam ma nejaky zaznam - vyvolaj obnovu
                        new RowRefreshTask(dayIndex).execute();
                    }
                } else {
                    // -1 is not a day index, so reloadData's getFirstIndex comparison cannot match
                    // after a cancelled load.
                    ContactBirthdayHelper.setFirstIndex(-1);
                }

                // The header is refreshed in both cases.
                updateHeader();
            } catch (Throwable error) {
                // Stane sa
            }
        }
    }
    //endregion

    //region AsyncTask
    class RowRefreshTask extends AsyncTask<Void, String, Void> {
        /**
         * dayIndex comes from DataLoadTask. cancelled mirrors the calls to cancel(true), so the UI
         * callbacks can check it as well.
         */
        int dayIndex = -1;
        boolean cancelled = false;

        RowRefreshTask(int index) {
            dayIndex = index;
            cancelled = false;
        }

        /**
         * Fetches details for each contact row in order on a background thread and publishes after
         * every row. The six detail arrays are copied to lists once; after each row all of them
         * are published again, so readers see every row finished so far, and rows not yet reached
         * keep their previous values.
         */
        protected Void doInBackground(Void... zadarmo) {
            NameDays model = new NameDays();
            ContactBirthdayHelper store = new ContactBirthdayHelper();
            // There is nothing to do when the day has changed, the helper is cancelled or there
            // are no rows. cancel(true) makes AsyncTask call onCancelled instead of onPostExecute.
            if (!(dayIndex == model.getPrimaryIndex()) | !ContactBirthdayHelper.isNotCancelled() |
                    ContactBirthdayHelper.slotNames.length == 0) {
                cancelled = true;
                cancel(true);
            }
            try {

                if (!cancelled) {

                    // Do premennych si zapisujem aktualnu hodnotu

                    ArrayList<String> emailsTempStatic = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.slotEmails));
                    ArrayList<String> phonesTempStatic = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.slotPhones));
                    ArrayList<String> addressesTempStatic = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.slotAddresses));
                    ArrayList<String> organizationsStatic = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.slotOrganizations));
                    ArrayList<Bitmap> photosTempStatic = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.slotPhotos));
                    ArrayList<String> spracovaneTempStatic = new ArrayList<>(Arrays.asList(ContactBirthdayHelper.slotFound));

                    for (int i = 0; i < ContactBirthdayHelper.slotNames.length; i++) {

                        // Rows whose id begins with IneDatumy_ are skipped; they keep the empty
                        // details and the "0" mark from DataLoadTask.
                        if (!ContactBirthdayHelper.slotIds[i].startsWith("IneDatumy_")) {


                            try {

                                // Phones are replaced only for rows whose display mode is 1; the
                                // other rows keep the phones set by DataLoadTask. getDisplayMode
                                // takes the row index, not the id.
                                if (Integer.parseInt(store.getSlotHasPhone(i)) == 1) {

                                    phonesTempStatic.set(i, store.getPhones(ContactBirthdayHelper.slotIds[i]));
                                }

                                emailsTempStatic.set(i, store.getEmails(ContactBirthdayHelper.slotIds[i]));
                                addressesTempStatic.set(i, store.getAddresses(ContactBirthdayHelper.slotIds[i]));
                                organizationsStatic.set(i, store.getOrganization(ContactBirthdayHelper.slotIds[i]));
                                photosTempStatic.set(i, store.getPhoto(ContactBirthdayHelper.slotIds[i]));
                                spracovaneTempStatic.set(i, "1");

                                if (!cancelled) {

                                    ContactBirthdayHelper.slotEmails = emailsTempStatic.toArray(new String[emailsTempStatic.size()]);
                                    ContactBirthdayHelper.slotPhones = phonesTempStatic.toArray(new String[phonesTempStatic.size()]);
                                    ContactBirthdayHelper.slotAddresses = addressesTempStatic.toArray(new String[addressesTempStatic.size()]);
                                    ContactBirthdayHelper.slotOrganizations = organizationsStatic.toArray(new String[organizationsStatic.size()]);
                                    ContactBirthdayHelper.slotPhotos = photosTempStatic.toArray(new Bitmap[photosTempStatic.size()]);
                                    ContactBirthdayHelper.slotFound = spracovaneTempStatic.toArray(new String[spracovaneTempStatic.size()]);

                                    // The row index goes to onProgressUpdate as a string, matching
                                    // the String progress type.
                                    publishProgress(Integer.toString(i));

                                }
                            } catch (Throwable error) {
                                // A failing row is logged with its name and the error message, and
                                // the loop moves on. Its slotFound entry is not set to "1".
                                FileLogger.log(getContext(),
                                        ContactBirthdayHelper.slotNames[i] + error.getLocalizedMessage());
                            }
                        }
                        // kontrola, ci je nacitanie stale platne
                        if (cancelled || !(dayIndex == (model.getPrimaryIndex())) || !ContactBirthdayHelper.isNotCancelled()) {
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

        /**
         * On success the whole list is refreshed once more, and the helper's first index is set to
         * this day, which makes reloadData skip a new load for it.
         */
        protected void onPostExecute(Void v) {
            try {
                if (!cancelled) {
                    adapter.notifyDataSetChanged();
                }
                ContactBirthdayHelper.setFirstIndex(cancelled ? -1 : dayIndex);
            } catch (Throwable error) {
                // Stane sa
            }
        }

        /**
         * Called instead of onPostExecute after cancel(true); -1 records that no day finished
         * loading.
         */
        protected void onCancelled(Void v) {
            try {
                ContactBirthdayHelper.setFirstIndex(-1);
            } catch (Throwable error) {
                // Stane sa
            }
        }

        /**
         * Redraws only the row whose index doInBackground published.
         */
        protected void onProgressUpdate(String... progress) {
            try {
                if (!cancelled) {
                    adapter.notifyItemChanged(Integer.parseInt(progress[0]));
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

        // Dispatches on which view of the row was clicked: the navigation button opens the row
        // menu, and the card opens the detail view.
        if (v.getId() == R.id.tvKontaktyRowNavigationButton1) {
            showRowMenu(ContactBirthdayHelper.slotNames[position], position);
        } else
        if (v.getId() == R.id.cvKontaktyCardRow1) {

            // IneDatumy rows have no contact behind them, so clicking their card opens nothing.
            boolean nepovolitPohlad = ContactBirthdayHelper.slotIds[position]
                    .startsWith("IneDatumy_");
            if (!nepovolitPohlad) {
                ContactBirthdayHelper.markNotCancelled();
                // A row that RowRefreshTask has not reached yet ("0") is loaded synchronously, so
                // the detail view has its data. If the last row is also still "0", resetIndices is
                // called as well.
                if (ContactBirthdayHelper.slotFound[position].equals("0")) {
                    refreshRowData(position);
                    if (ContactBirthdayHelper.slotFound[(ContactBirthdayHelper.slotNames.length)
                            - 1].equals("0")) {
                        ContactBirthdayHelper.resetIndices();
                    }
                }
                openDetail(v, position, false);
            }
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        // A long press on the card does the same as a click but opens the detail with the
        // quick-wish flag (obral true); long presses on other views are ignored.
        if (v.getId() == R.id.cvKontaktyCardRow1) {
            boolean nepovolitPohlad = ContactBirthdayHelper.slotIds[position]
                    .startsWith("IneDatumy_");


            if (!nepovolitPohlad) {
                ContactBirthdayHelper.markNotCancelled();
                if (ContactBirthdayHelper.slotFound[position].equals("0")) {
                    refreshRowData(position);
                    if (ContactBirthdayHelper.slotFound[(ContactBirthdayHelper.slotNames.length)
                            - 1].equals("0")) {
                        ContactBirthdayHelper.resetIndices();
                    }
                }
                openDetail(v, position, true);
            }
        }
    }
    //endregion

}
