/*
 * Shows one name from the active calendar column at NameDays' current index, with its meaning and
 * characteristic text. It also has buttons for the neighbouring names, an edit icon and a toggle
 * between calendars. refreshDisplay picks the column and calendar code from
 * PreferencesFragment.secondaryChanged. It then takes the user's stored entry from MeaningStore,
 * or falls back to built-in texts chosen by calendar code ("SK", "CZ", "SKR"). The previous and
 * next handlers move the shared index, redraw this screen, request an AppSync reload and make
 * MainActivity refresh its events and contacts fragments. openEditor relies on the calendar,
 * columnKeys and czechName values left by the last refreshDisplay, which onResume guarantees has
 * run.
 */
package sk.melverio.meninyamena;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import sk.melverio.meninyamenafree.R;

public class MeaningFragment extends Fragment {

    /** Tu sa v scrollovaci nachadzaju viditelne prvky */
    ScrollView scrollView;

    TextView nameText;
    TextView meaningText;
    TextView characteristicText;

    Button previousButton;
    Button nextButton;
    ImageView editImage;
    Button calendarToggleButton;

    /**
     * columnKeys and calendar are set in refreshDisplay. When secondaryChanged is true they hold
     * the primary column and code; when it is false, the secondary ones.
     */
    String[] columnKeys;
    NameDays nameDatabase;
    MeaningStore meaningHelper;
    String calendar;

    /** Do tohoto riadku sa ukladaju krstne mena v ceskych suvisiacich pri doplnkoch kalendara */
    String czechName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_vyznam, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every handler on this screen clears MainActivity's static backPressedOnce flag.
        MainActivity.backPressedOnce = false;

        nameDatabase = new NameDays();
        // Holds the user-edited meaning entries that refreshDisplay checks before any built-in
        // text.
        meaningHelper = MeaningStore.getInstance(getContext());

        // Views are looked up through the activity, so this runs only once onCreateView's layout
        // is in the activity's view hierarchy.
        nameText = (TextView)getActivity().findViewById(R.id.tvVyznamMeno1);
        meaningText = (TextView)getActivity().findViewById(R.id.tvVyznamVyznamMena1);
        characteristicText = (TextView)getActivity().findViewById(R.id.tvVyznamCharakteristikaMena1);

        previousButton = getActivity().findViewById(R.id.btVyznamPrevious1);
        nextButton = getActivity().findViewById(R.id.btVyznamNext1);

        scrollView = (ScrollView)getActivity().findViewById(R.id.svSkrolovac1);

        editImage = (ImageView) getActivity().findViewById(R.id.ivVyznamMenaEdit1);
        // Dark and black themes swap in the ic_action_edit image in place of the layout's default.
        if  (PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) {
            editImage.setImageResource(R.drawable.ic_action_edit);
        }

        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.backPressedOnce = false;
                // The index moves first so that refreshDisplay, the reload request and the other
                // fragments' refresh all see the new name.
                nameDatabase.previousIndex();
                refreshDisplay();
                AppSync.requestReload();

                ((MainActivity) getActivity()).refreshEventsFragment();
                ((MainActivity) getActivity()).refreshContactsFragment();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.backPressedOnce = false;
                nameDatabase.nextIndex();
                refreshDisplay();
                AppSync.requestReload();

                ((MainActivity) getActivity()).refreshEventsFragment();
                ((MainActivity) getActivity()).refreshContactsFragment();
            }
        });

        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditor();
            }});

        calendarToggleButton = getActivity().findViewById(R.id.btVyznamKalendarToggle1);

        // The button text always equals the code of the calendar being shown. For example, when
        // secondaryChanged is true, refreshDisplay shows the primary column and the button reads
        // primaryCalendar.
        if (!PreferencesFragment.secondaryCalendar.equals("XX")) { // XX znamená žiadny kalendár
            calendarToggleButton.setVisibility(View.VISIBLE);

            /* so zmenou kalendara sa meni tlacidlo pre prepinanie kalendara */
            if (PreferencesFragment.secondaryChanged) {
                calendarToggleButton.setText(PreferencesFragment.primaryCalendar);
            } else {
                calendarToggleButton.setText(PreferencesFragment.secondaryCalendar);
            }

            /* prepinanie kalendaru stlacenim buttonu */
            calendarToggleButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int visibility = View.VISIBLE;

                    // The setting is checked again when tapped. If it has turned into "XX",
                    // secondaryChanged is forced to true, which selects the primary column, and
                    // the button is hidden.
                    if (!PreferencesFragment.secondaryCalendar.equals("XX")) { // XX znamená žiadny kalendár
                        //Invertuj zmenu.
                        PreferencesFragment.secondaryChanged = !PreferencesFragment.secondaryChanged;

                        //Uprav tlacidlo.
                        if (PreferencesFragment.secondaryChanged) {
                            calendarToggleButton.setText(PreferencesFragment.primaryCalendar);
                        } else {
                            calendarToggleButton.setText(PreferencesFragment.secondaryCalendar);
                        }
                    } else { //ak nema definovany sekundarny kalendár, tak button nemá vôbec zobrazovať
                        PreferencesFragment.secondaryChanged = true;
                        visibility = View.GONE;
                    }
                    calendarToggleButton.setVisibility(visibility);

                    ((MainActivity) getActivity()).refreshEventsFragment();
                    ((MainActivity) getActivity()).refreshContactsFragment();

                    // Refresh meanings
                    refreshDisplay();
                }
            });
        } else { //ak nema definovany sekundarny kalendár, tak button nemá vôbec zobrazovať
            calendarToggleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshDisplay();
        return;
    }

    void openEditor() {
        // Check if editable
        MainActivity.backPressedOnce = false;
        // While NameDays.enabled is false, editing is blocked with a dialog whose OK button only
        // closes it.
        if (!NameDays.enabled) {
            AlertDialog dialog = new AlertDialog.Builder(getContext(), MainActivity.dialogThemeRes).create();
            dialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
            dialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btOK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.show();
            return;
        }

        // Aktuálne nastavenia z obrazovky
        String currentMeaning = meaningText.getText().toString();
        String currentCharacteristic = characteristicText.getText().toString();

        // Doplnené meno je treba rozpoznať zvlášť, aby bolo možné zmazať charakteristicku
        boolean thisIsAnAddedName = currentCharacteristic.equals(getString(R.string.charakteristika_mena_pouzivatelom_doplnene_meno));
        if (thisIsAnAddedName) currentCharacteristic = "";
        if (currentCharacteristic.equals(getString(R.string.charakteristika_mena_slovensky_ekvivalent_nenajdeny)))
            currentCharacteristic = "";

        // The built-in texts are rebuilt for each calendar code the same way refreshDisplay builds
        // them; any other code leaves both empty.
        int sriIndex;
        String defaultMeaning="";
        String defaultChar="";

        // *** Vlastny text z default kalendara ***
        if (calendar.equals("SK")) {
            defaultMeaning = nameDatabase.nameAtIndex(nameDatabase.getCurrentIndex(), PreferencesFragment.secondaryChanged ? NameDays.primaryTraits : NameDays.secondaryTraits);
            defaultChar = nameDatabase.getElement(nameDatabase.getCurrentIndex(), PreferencesFragment.secondaryChanged ? NameDays.primaryDescriptions : NameDays.secondaryDescriptions);
        }
            // *** Text z db pre CZ ***
        else if (calendar.equals("CZ")) {
            sriIndex = -1;
            // czechName comes from the last CZ pass of refreshDisplay; an empty value skips the
            // Slovak lookup.
            if (!czechName.equals("")) {
                sriIndex = nameDatabase.indexOfSuffixIn(czechName, NameDays.skNameDays);
            }
            if (sriIndex > -1) {
                defaultMeaning = nameDatabase.nameAtIndex(sriIndex, NameDays.skCharacterTraits);
                defaultChar = nameDatabase.getElement(sriIndex, NameDays.skNameDescriptions);
            }
        }
        // *** Text z db pre SKR ***
        else if (calendar.equals("SKR")) {
            // For SKR the displayed name itself is searched in the Slovak name-day column.
            sriIndex =  nameDatabase.indexOfSuffixIn(nameDatabase.nameAt(nameDatabase.getCurrentIndex(), columnKeys), NameDays.skNameDays);
            if (sriIndex > -1) {
                defaultMeaning = nameDatabase.nameAtIndex(sriIndex, NameDays.skCharacterTraits);
                defaultChar = nameDatabase.getElement(sriIndex, NameDays.skNameDescriptions);
            }
        }

        // Texts count as default only when both on-screen texts equal non-empty built-in texts.
        // The editor then opens with blank fields and a toast warns. If the built-in
        // characteristic is empty, nothing is ever treated as default.
        boolean likeDefault = (currentMeaning.equals(defaultMeaning) && currentCharacteristic.equals(defaultChar) && !defaultMeaning.equals("") && !defaultChar.equals(""));
        if (likeDefault) {
            currentMeaning = "";
            currentCharacteristic = "";
            Toast.makeText(getContext(), getString(R.string.activity_vyznam_varovanie_noeditskdefault), Toast.LENGTH_LONG).show();
        }

        // Edit
        Intent intent = new Intent(MainActivity.appContext, VyznamPridatActivity.class);
        // VyznamPridatActivity receives four extras under the keys name, calendar, meaning and
        // characteristic.
        intent.putExtra("name", nameDatabase.nameAt(nameDatabase.getCurrentIndex(), columnKeys));
        intent.putExtra("calendar", calendar);
        intent.putExtra("meaning", currentMeaning);
        intent.putExtra("characteristic", currentCharacteristic);
        startActivity(intent);
    }

    public void refreshDisplay() {

        String currentDateSKSearch = "";

        //Vypln spravne udaje podla kalendara z ktoreho sa budu nacitavat.
        columnKeys = PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays;
        calendar = PreferencesFragment.primaryCalendar;
        if (!PreferencesFragment.secondaryChanged) {
            calendar = PreferencesFragment.secondaryCalendar;
        }

        String name = nameDatabase.nameAt(nameDatabase.getCurrentIndex(), columnKeys);
        // The date string is used only to build the day and month parts of the content
        // descriptions.
        String date = nameDatabase.getNameFrom(nameDatabase.getCurrentIndex(), columnKeys);
        String day = nameDatabase.dayFromDate(date);
        String monthWithYear = nameDatabase.monthNameWithYear(date);

        //Nacitame slovensky krstny datum od vybraneho mena.
        if (calendar.equals("SK"))
            currentDateSKSearch =
                    nameDatabase.getElement(nameDatabase.getCurrentIndex(), PreferencesFragment.secondaryChanged ? NameDays.primaryDescriptions : NameDays.secondaryDescriptions);

        nameText.setText(nameDatabase.getDayLabelFrom(nameDatabase.getCurrentIndex(),columnKeys) + "   " + name);

        // Description for screen readers
        nameText.setContentDescription(day + "." + monthWithYear + "  " + name);

        // Zacni vyhladavat v databaze
        String dbIndex = ""; /* cislo riadku v databaze */
        String meaning = "";
        String characteristic = "";

        boolean thisIsAnAddedName = currentDateSKSearch.equals("Added name");

        // Tu sa hľadá význam z databázy. Najprv počíta s tým, že zatiaľ žiadny prakticky z databázy nemá
        if (NameDays.enabled) {
            // find returns "" when nothing is stored, and a row id otherwise. A stored entry
            // overrides the defaults and clears the added-name flag.
            dbIndex = meaningHelper.find(name, calendar);
            if (!dbIndex.equals("")){
                meaning = meaningHelper.getTitle(dbIndex);
                characteristic = meaningHelper.getNote(dbIndex);
                thisIsAnAddedName = false;
            }
        }

        // An added name with no stored text shows the added-name placeholder and skips every
        // default lookup below.
        if ((meaning.equals("")) && (characteristic.equals("")) && thisIsAnAddedName)
            characteristic = getString(R.string.charakteristika_mena_pouzivatelom_doplnene_meno);

        // Built-in texts are used only when the stored lookup gave nothing.
        if (!thisIsAnAddedName) {
            // Default data
            if (calendar.equals("SK")) {
                if ((meaning.equals("")) && (characteristic.equals(""))) {
                    meaning = nameDatabase.nameAtIndex(nameDatabase.getCurrentIndex(), PreferencesFragment.secondaryChanged ? NameDays.primaryTraits : NameDays.secondaryTraits);
                    characteristic = nameDatabase.getElement(nameDatabase.getCurrentIndex(), PreferencesFragment.secondaryChanged ? NameDays.primaryDescriptions : NameDays.secondaryDescriptions);
                }
            } else if (calendar.equals("CZ")) {
                // Edge case: Czech names
                if (PreferencesFragment.meaningEquivalents && (meaning.equals("")) && (characteristic.equals(""))) {
                    // Runs only with the meaningEquivalents preference and no stored text. The
                    // name from getSetting is added in parentheses when it is non-empty and
                    // differs. Its position in skNameDays then supplies the meaning and
                    // characteristic. When that position is -1, the meaning is empty and the
                    // not-found placeholder is shown.
                    czechName = nameDatabase.getSetting(name);
                    if (!czechName.equals(name) && !czechName.equals("")) {
                        nameText.setText(nameText.getText() + "  (" + czechName + ")");
                    }
                    int sriIndex = -1;
                    if (!czechName.equals("")) {
                        sriIndex = nameDatabase.indexOfSuffixIn(czechName, NameDays.skNameDays);
                    }
                    if (sriIndex > -1) {
                        meaning = nameDatabase.nameAtIndex(sriIndex, NameDays.skCharacterTraits);
                        characteristic = nameDatabase.getElement(sriIndex, NameDays.skNameDescriptions);
                    } else {
                        meaning = "";
                        characteristic = getString(R.string.charakteristika_mena_slovensky_ekvivalent_nenajdeny);
                    }
                }
            }
        }

        // This runs after the stored lookup, so for SKR the Slovak built-in texts, or two empty
        // strings, replace any stored text.
        if (calendar.equals("SKR")) {
            int sriIndex =  nameDatabase.indexOfSuffixIn(name, NameDays.skNameDays);
            if (sriIndex > -1) {
                meaning = nameDatabase.nameAtIndex(sriIndex, NameDays.skCharacterTraits);
                characteristic = nameDatabase.getElement(sriIndex, NameDays.skNameDescriptions);
            } else {
                meaning = "";
                characteristic = "";
            }
        }

        meaningText.setText(meaning);

        // In free mode on SK, when the getAltName check at getPrimaryIndex passes, a three-part
        // HTML notice with a bold first part takes the characteristic's place and the meaning is
        // cleared.
        if (!NameDays.enabled && calendar.equals("SK") && nameDatabase.getAltName(nameDatabase.getPrimaryIndex()) == "") {
            String message1 = getActivity().getResources().getString(R.string.vyznammien_obmedzeniefree1);
            String message2 = getActivity().getResources().getString(R.string.vyznammien_obmedzeniefree2);
            String message3 = getActivity().getResources().getString(R.string.vyznammien_obmedzeniefree3);
            characteristicText.setText(Html.fromHtml("<b>"+message1+"</b><br /><br />"+message2+"<br /><br />"+message3));
            meaningText.setText("");
        } else {
            characteristicText.setText(characteristic);
        }

        // Returns to the top so new content is read from its start.
        scrollView.smoothScrollTo(0, 0);

        // Previous button

        int previousIndex = nameDatabase.getCurrentIndex() - 1;
        if (previousIndex < 0) previousIndex = columnKeys.length-1;
        String previousDate = nameDatabase.getNameFrom(previousIndex, columnKeys);
        String previousDay = nameDatabase.dayFromDate(previousDate);
        String previousMonthWithYear = nameDatabase.monthNameWithYear(previousDate);
        String previousName = nameDatabase.nameAt(previousIndex, columnKeys);
        previousButton.setText("< "+nameDatabase.getDayLabelFrom(previousIndex, columnKeys)+" "+previousName.toUpperCase());

        // Description for screen readers
        previousButton.setContentDescription(getResources().getString(R.string.bf_zoznamkontaktov_button_predchadzajucemeno) + "  " + previousDay + "." + previousMonthWithYear +  "  " + previousName);

        // Next button
        int nextIndex = nameDatabase.getCurrentIndex()+1;
        // Wraps around at the end, so the last entry's next button shows index 0.
        if (nextIndex >= columnKeys.length) nextIndex = 0;
        String nextDate = nameDatabase.getNameFrom(nextIndex, columnKeys);
        String nextDay = nameDatabase.dayFromDate(nextDate);
        String nextMonthWithYear = nameDatabase.monthNameWithYear(nextDate);
        String nextName = nameDatabase.nameAt(nextIndex, columnKeys);

        nextButton.setText(nameDatabase.getDayLabelFrom(nextIndex, columnKeys)+" "+nextName.toUpperCase()+" >");

        // Description for screen readers
        nextButton.setContentDescription(getResources().getString(R.string.bf_zoznamkontaktov_button_nasledujucemeno) + "  " + nextDay + "." + nextMonthWithYear +  "  " + nextName);

        /* button prepinania kalendara */
        if (!PreferencesFragment.secondaryCalendar.equals("XX")) { // XX znamená žiadny kalendár
            if (PreferencesFragment.secondaryChanged) {
                calendarToggleButton.setText(PreferencesFragment.primaryCalendar);
            } else {
                calendarToggleButton.setText(PreferencesFragment.secondaryCalendar);
            }

            calendarToggleButton.setVisibility(View.VISIBLE);
        } else { //ak nema definovany sekundarny kalendár, tak button nemá vôbec zobrazovať
            calendarToggleButton.setVisibility(View.GONE);
        }

        MainActivity.backPressedOnce = false;
        return;
    }
}
