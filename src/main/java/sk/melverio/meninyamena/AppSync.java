/*
 * Shows a scrollable list of dated name-day entries, keeps the selected entry's index in a
 * NameDays instance, and below the list shows how many contacts match that day's names, birthdays
 * and other user dates. A row click or the Today button stores the new index, rebinds the old and
 * new rows, and calls startLoadTask. If the ContactBirthdayHelper indices allow it, startLoadTask
 * starts LoadSummaryTask, which counts matches off the UI thread and stops as soon as the selected
 * date no longer equals its dateKey. Its onPostExecute then renders the HTML summary and the
 * toolbar subtitle. Other code can set the static pendingPosition to ask for a one-row refresh or
 * a full reload, and refreshViews applies it on resume. PreferencesFragment.secondaryChanged
 * selects the listed array: primaryNameDays when it is set, secondaryNameDays when it is not.
 */
package sk.melverio.meninyamena;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sk.melverio.meninyamenafree.R;
import sk.melverio.utils.fastscroll.FastScrollDelegate;
import sk.melverio.utils.fastscroll.FastScrollRecyclerView;

/**
 * Registered as the NameDayAdapter click listener, so every row tap arrives in onItemClick.
 */
public class AppSync extends Fragment implements NameDayAdapter.OnItemClickListener {

    /**
     * Replaced with a new NameDayAdapter on a full reload and on each calendar toggle, so code
     * must read the field each time rather than keep an older reference.
     */
    public RecyclerView.Adapter adapter;
    FastScrollRecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Created in onActivityCreated before setupRecyclerView runs, which reads its primary index;
     * every method that uses it must run after that.
     */
    NameDays nameDays;

    ProgressBar progressBar;
    TextView summaryText;
    TextView thoughtText;
    Button summaryToggle;
    Button calendarToggle;
    Button thoughtToggle;
    private Toolbar toolbar;

    /**
     * Needs recyclerView already assigned; setupRecyclerView calls it right after the findViewById
     * lookup. It sets the popup's text size and theme colour, a thumb of fixed size, and a
     * listener that labels the popup with the month of the entry under the thumb.
     */
    private void setupFastScroll() {
        FastScrollDelegate.OnFastScrollListener bubbleController = new FastScrollDelegate.OnFastScrollListener() {
            @Override
            public void onFastScrolled(View bubbleView, FastScrollDelegate controller, int sectionIndex, int sectionsCount, float position) {
                String[] dailyNames = NameDays.primaryNameDays;
                // Picks the same array the list shows: primaryNameDays while secondaryChanged is set,
                // otherwise secondaryNameDays.
                if (!PreferencesFragment.secondaryChanged) {
                    dailyNames = NameDays.secondaryNameDays;
                }
                // position is the scroll fraction. With 367 entries, 0.5 gives (int)(0.5 * 366) =
                // 183, and 1.0 gives 366, the last index; the cast truncates toward zero.
                int index = (int) (position * (float) (dailyNames.length - 1));
                // The popup text is the first part of the entry at that index, formatted by
                // shortMonthNameWithYear.
                String bubbleText = nameDays.shortMonthNameWithYear(nameDays.firstPartAt(index,dailyNames));
                controller.setIndicatorText(bubbleText);
            }

            @Override
            public void onFastScrollStart(View bubbleView, FastScrollDelegate controller) {

            }

            @Override
            public void onFastScrollEnd(View bubbleView, FastScrollDelegate controller) {

            }
        };

        FastScrollDelegate delegate = recyclerView.getFastScrollDelegate();

        FastScrollDelegate.IndicatorPopup.Builder builder = new FastScrollDelegate.IndicatorPopup.Builder(recyclerView.getFastScrollDelegate());
        builder.indicatorTextSize(20);
        int colorPrimary = FastScrollDelegate.getThemeColor(getActivity(), R.attr.colorPrimary);
        builder.indicatorPopupColor(colorPrimary);
        delegate.setIndicatorPopup(builder.build());
        // The thumb keeps the size set below whatever the list length is, because dynamic height
        // is switched off.
        recyclerView.getFastScrollDelegate().setThumbDynamicHeight(false);
        recyclerView.getFastScrollDelegate().setThumbSize(30, 48);
        recyclerView.getFastScrollDelegate().setOnFastScrollListener(bubbleController);
    }

    /**
     * -1 means nothing is pending, 0 to 999998 names one row to rebind, and 999999 asks for a full
     * reload. refreshViews applies it and then sets it back to -1.
     */
    private static int pendingPosition = -1;

    public static void requestReload() {
        //reload the list from scratch when entering this tab
        pendingPosition = 999999;
    }

    /**
     * Only one row can be stored. A second request while a row is already pending, even for the
     * same row, raises the request to a full reload. For example, requestRefreshAt(5) then
     * requestRefreshAt(9) leaves 999999. An existing 999999 is never lowered.
     */
    public static void requestRefreshAt(int iTarget) {
        if (pendingPosition == -1) {pendingPosition = iTarget;}
           else if (pendingPosition > -1 & pendingPosition < 999999) {
                    pendingPosition = 999999;
        }
    }


    /**
     * Every resume runs refreshViews, so any pending refresh or reload takes effect when the
     * fragment comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }


    /**
     * A task starts only when ContactBirthdayHelper.isBusy() is true and neither the second nor
     * the tertiary index equals the current primary index. Setting the tertiary index before
     * execute blocks a repeat start for the same day. For example, after a launch for index 40,
     * another call for 40 does nothing until the indices are reset or changed. The second index is
     * set by onPostExecute when a run completes.
     */
    public void startLoadTask() {
        if (!ContactBirthdayHelper.isBusy() |
                ContactBirthdayHelper.getSecondIndex() == nameDays.getPrimaryIndex() |
                ContactBirthdayHelper.getTertiaryIndex() == nameDays.getPrimaryIndex()) {} else {
            ContactBirthdayHelper.setTertiaryIndex(nameDays.getPrimaryIndex());
            new LoadSummaryTask(nameDays.getNameOrDash(nameDays.getPrimaryIndex())).execute();
        }
    }


    /**
     * The dialog takes the given text as its title and offers two options. Option 0 opens alias
     * editing for the current index with empty name and date extras, and option 1 opens
     * IneMenaActivity.
     */
    public void showContextMenu(String tstrSelectedName) {
        String[] options = new String[] {
                getContext().getString(R.string.zoznammien_contextmenu_upravitaliasy),
                getContext().getString(R.string.zoznammien_contextmenu_doplnitmeno)

        };

        // create dialog with possible choices
        final androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(getContext(),MainActivity.dialogThemeRes);
        adb.setTitle(tstrSelectedName);

        DialogInterface.OnClickListener selectionListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                switch (position) {
                    case 0: // Upravit alias
                        Intent intent = new Intent(getActivity(), UpravaAliasovActivity.class);
                        // The receiving activity gets the position as the current index of this
                        // fragment's NameDays, not as the dialog's item position.
                        intent.putExtra("pozicia", nameDays.getCurrentIndex());
                        intent.putExtra("meno","");
                        intent.putExtra("datum","");
                        startActivity(intent);
                        break;
                    case 1: //Dopnit dátum
                        Intent intent2 = new Intent(getActivity(), IneMenaActivity.class);
                        startActivity(intent2);
                    default:
                        break;
                }
            }
        };

        adb.setItems(options, selectionListener);
        // Create the alert dialog instance
        final androidx.appcompat.app.AlertDialog mAlertDialog = adb.create();
        mAlertDialog.show();
    }


    /**
     * Looks up the first entry whose prefix equals today's month-day in the same array the list
     * shows, so the index matches the adapter's rows.
     */
    public void moveToToday() {
        final int lastIndex = nameDays.getCurrentIndex();
        int todayFormatIndex = nameDays.indexOfFirstPrefix(nameDays.todayMonthDay(),PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays);
        nameDays.setCurrentIndex(todayFormatIndex);
        // Rebinding both the previous and the new row lets each redraw with the new current index;
        // notifying only one would leave the other showing stale state.
        adapter.notifyItemChanged(lastIndex);
        adapter.notifyItemChanged(todayFormatIndex);
        layoutManager.scrollToPosition(todayFormatIndex);
        // The summary and the other two tabs are refreshed only after the index has changed, so
        // they read the new day.
        startLoadTask();
        ((MainActivity)this.getActivity()).refreshBothFragments();  // and refresh the two tabs
    }

    /**
     * Works like moveToToday for a given row but does not scroll, and it takes index as given
     * without a range check.
     */
    public void selectPosition(int index) {
        int lastIndex = nameDays.getCurrentIndex();
        nameDays.setCurrentIndex(index);
        adapter.notifyItemChanged(lastIndex);
        adapter.notifyItemChanged(index);
        startLoadTask();
        ((MainActivity)this.getActivity()).refreshBothFragments(); // and refresh the two tabs
    }


    /**
     * Brings the toggle buttons in line with the preferences, applies and clears pendingPosition,
     * scrolls to the current index, and starts a summary load. Within this method, nameDays means
     * this new local instance, not the field.
     */
    public void refreshViews() {
        final NameDays nameDays = new NameDays();
        nameDays.getPrimaryIndex();

        MainActivity.backPressedOnce = false;
        // The arrow labels and content descriptions set here match those the summary and thought
        // toggle listeners set, so a resume shows the same state a click would leave.
        if (PreferencesFragment.summaryEnabled) {
            summaryText.setVisibility(View.VISIBLE);
            summaryToggle.setText("\u2211▼");
            summaryToggle.setContentDescription(requireContext().getString(R.string.bf_activityzoznam_tlacidlosumar_skrytsumar));

        }
        else {
            summaryText.setVisibility(View.GONE);
            summaryToggle.setText("\u2211▲");
            summaryToggle.setContentDescription(requireContext().getString(R.string.bf_activityzoznam_tlacidlosumar_zobrazitsumar));
        }
        if (PreferencesFragment.showThought) {
            thoughtText.setVisibility(View.VISIBLE);
            thoughtText.setText(ThoughtManager.getCurrentText());
            thoughtToggle.setText("♡▼");
            thoughtToggle.setContentDescription(requireContext().getString(R.string.bf_activityzoznam_tlacidlomyslienka_skrytmyslienku));
        } else {
            thoughtText.setVisibility(View.GONE);
            thoughtToggle.setText("♡▲");
            thoughtToggle.setContentDescription(requireContext().getString(R.string.bf_activityzoznam_tlacidlomyslienka_zobrazitmyslienku));
        }
        // ThoughtManager.enabled takes precedence over showThought, because both thought views are
        // hidden after the branch above has run.
        if (!ThoughtManager.enabled) {
            thoughtToggle.setVisibility(View.GONE);
            thoughtText.setVisibility(View.GONE);
        }
        // A single pending row is handed to the adapter. A full reload instead reloads the names
        // and rebuilds the adapter from the array chosen by secondaryChanged.
        if (pendingPosition > -1 & pendingPosition < 999999) {
            adapter.notifyItemChanged(pendingPosition);
        }
        // The names are loaded and the added names inserted before the adapter is built, so the
        // new list already contains them. The adapter is then rebuilt from the array that
        // secondaryChanged selects.
        if (pendingPosition == 999999) {
            nameDays.loadLists(getActivity());
            nameDays.insertAddedNames();
            adapter = new NameDayAdapter(PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays, this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            layoutManager.scrollToPosition(nameDays.getCurrentIndex());
        }
        // Any pending request, for one row or a full reload, also resets ContactBirthdayHelper and
        // asks MainActivity to refresh the contacts and detail tabs.
        if (pendingPosition > -1) {
            ContactBirthdayHelper.resetIndices();
            ContactBirthdayHelper.resetAll();
            ((MainActivity)this.getActivity()).refreshContactsFragment();
            ((MainActivity)this.getActivity()).refreshDetailFragment();
        }
        //Calendar toggle
        if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
            if (PreferencesFragment.secondaryChanged) {
                calendarToggle.setText(PreferencesFragment.primaryCalendar);
            } else {
                calendarToggle.setText(PreferencesFragment.secondaryCalendar);
            }
            calendarToggle.setVisibility(View.VISIBLE);
        } else {
            calendarToggle.setVisibility(View.GONE);
        }
        // Cleared here, before the scroll and the load, so each request is applied only once.
        pendingPosition = -1;

        layoutManager.scrollToPosition(nameDays.getCurrentIndex());
        startLoadTask();
    }

    /**
     * With NameDays.enabled, themeFlag set and a second calendar chosen, the name-day part reads
     * primary/secondary, for example 3 and 1 give "3/1"; otherwise it is nameDayCount alone. The
     * birthday and other-date parts are added only when NameDays.enabled and their eval flags are
     * set. For example, with birthdays on, other dates off, 4 name days and 2 birthdays, the
     * subtitle is the label, " 4, ", the birthday label and " 2". If neither eval flag is set, or
     * NameDays.enabled is false, the last branch writes " - ", the count and a plural word for
     * nameDayCount.
     */
    public void updateSubtitle(int nameDayCount, int birthdayCount, int otherDatesCount, int primaryCount, int secondaryCount) {
        String strSubtitle;
        String strMeniny;
        if (NameDays.enabled & PreferencesFragment.themeFlag & !PreferencesFragment.secondaryCalendar.equals("XX")) {
            strMeniny =  primaryCount + "/" + secondaryCount;
        } else  {strMeniny = "" + nameDayCount;}
        strSubtitle = getActivity().getString(R.string.zoznammien_sumar_meniny) +  " " + strMeniny;
        if (NameDays.enabled & PreferencesFragment.evalBirthdays & PreferencesFragment.evalOtherDates) {
            strSubtitle = getActivity().getString(R.string.zoznammien_sumar_meniny) +  " " + strMeniny + ", " + getActivity().getString(R.string.zoznammien_sumar_narodeniny) +  " " + birthdayCount + ", " + getActivity().getString(R.string.zoznammien_sumar_ine) +  " " +  otherDatesCount;
        } else if (NameDays.enabled & PreferencesFragment.evalBirthdays & !PreferencesFragment.evalOtherDates) {
            {strSubtitle = getActivity().getString(R.string.zoznammien_sumar_meniny) + " " + strMeniny + ", " + getActivity().getString(R.string.zoznammien_sumar_narodeniny) + " " + birthdayCount;}
        } else if (NameDays.enabled & !PreferencesFragment.evalBirthdays & PreferencesFragment.evalOtherDates) {
            {strSubtitle = getActivity().getString(R.string.zoznammien_sumar_meniny) + " " + strMeniny + ", " + getActivity().getString(R.string.zoznammien_sumar_ine) + " " + otherDatesCount;}
        } else  strSubtitle = getActivity().getString(R.string.zoznammien_sumar_meniny) + " - " + strMeniny + " " + NameDays.pluralContact(getContext(), nameDayCount);
        toolbar.setSubtitle(strSubtitle);
    }

    /**
     * The row is selected first, so the context menu title uses the day label and name of the
     * entry that has just become current.
     */
    @Override
    public void onItemClick(View v, int selectedPosition) {
        selectPosition(selectedPosition);
        MainActivity.backPressedOnce = false;
        if (v.getId() == R.id.tvZoznamRowNavigationButton1) {
            showContextMenu(nameDays.getDayLabelFrom(nameDays.getCurrentIndex(),PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays) + "    " + nameDays.nameAt(nameDays.getCurrentIndex(),PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays));
        }
    }

    /**
     * Fields are written in doInBackground and read in onPostExecute. dateKey holds getNameOrDash
     * of the primary index when the task is created, and every check compares it with the current
     * value to notice that the selection has moved.
     */
    class LoadSummaryTask extends AsyncTask<Void, Void, Void> {
        String dateKey = "";
        String summaryHtml = "";
        String lastLine = "";
        int totalCount = 0;
        int nameDayCount = 0;
        int primaryCount = 0;
        int secondaryCount = 0;
        int birthdayCount = 0;
        int otherDatesCount = 0;
        /**
         * Only ever set to true, through |= or direct assignment, and never cleared after the
         * constructor.
         */
        boolean cancelled = false;


        LoadSummaryTask(String showThisDate) {
            dateKey = showThisDate;
            cancelled = false;
        }

        /**
         * Two dots are added per character that fillName is shorter than width. For example, width
         * 18 and "Jana" (4 characters) gives 14 passes, so the result is " " plus 28 dots plus "
         * ". A name as long as width or longer gets a single "..". With touch exploration enabled
         * it returns two spaces and no dots.
         */
        public String dotLeader(int width, String fillName) {
            String devider = " ";
            if (TouchExplorationUtil.touchExplorationEnabled) {
                return "  ";
            }
            for (int j = 0; j < width - fillName.length(); j++) {
                devider += "..";
            }
            if (width > fillName.length()) {
            } else {
                devider += "..";
            }
            return devider + " ";
        }

        /**
         * The progress bar is shown only while the summary view is on screen, and any Throwable
         * here is swallowed.
         */
        @Override
        protected void onPreExecute() {
            try {
                summaryText.setText("");
                if (summaryText.isShown()) {progressBar.setVisibility(View.VISIBLE);}
            } catch (Throwable th) {
            }
        }

        /**
         * The counters are reset at the start of each run. The run then counts four groups in
         * order: primary entries of the day, secondary calendar entries, birthdays and other user
         * dates, and checks for cancellation between them.
         */
        @Override
        protected Void doInBackground(Void... params) {
            ContactStore dbhelper = new ContactStore(MainActivity.appContext);
            summaryHtml = "";
            totalCount = 0;
            nameDayCount = 0;
            primaryCount = 0;
            secondaryCount = 0;
            birthdayCount = 0;
            otherDatesCount = 0;
            cancelled |= !(dateKey.equals(nameDays.getNameOrDash(nameDays.getPrimaryIndex()))) | !ContactBirthdayHelper.isNotCancelled();

            // When matchCount is 0 nothing is counted, so totalCount stays 0 and onPostExecute
            // shows the no-events text if the summary is visible.
            if (!cancelled && ContactBirthdayHelper.matchCount > 0) {
                int k = nameDays.indexOfPrefixOrZero( dateKey);
                // Moves back to the first entry of the group that shares the same getNameOrDash
                // value. For example, with entries 120 to 122 sharing one date and k found at 122,
                // k ends at 120.
                if (k > 0) {
                    while (k > 0 && nameDays.getNameOrDash( k).equals(nameDays.getNameOrDash( k - 1)) && k != 0) {
                        k--;
                    }
                }
               String lpstrName;
                // One pass per entry of the day. The do-while stops when the next entry has a
                // different date, when k reaches the end of primaryNameDays, or on cancellation. An
                // exception for one entry drops that line but k still advances.
                do {
                    try {
                        lpstrName = nameDays.currentNameAt(k);
                        // The notes for this entry are stored in
                        // ContactBirthdayHelper.excludedNames before searchNames runs for the
                        // entry.
                        ContactBirthdayHelper.excludedNames = dbhelper.getNotes( nameDays.getDailyName( k), PreferencesFragment.primaryCalendar,lpstrName);//doplnkové údaje
                        // The search string is the name, then ", " and the full name when
                        // aliasesEnabled, then ", " and the user alias when userAliasesEnabled and
                        // NameDays.enabled, for example "A, B, C". An empty part is left out.
                        if ((PreferencesFragment.aliasesEnabled | PreferencesFragment.userAliasesEnabled)) {
                            String lpstrAlternateName = nameDays.getFullName(k);
                            if (!PreferencesFragment.aliasesEnabled) {lpstrAlternateName="";}
                            if (!"".equals(lpstrAlternateName)) {lpstrName += ", " + lpstrAlternateName;}
                            String lpstrAlias = AliasStore.lookupAlias(nameDays.currentNameAt(k));
                            if (!PreferencesFragment.userAliasesEnabled) {lpstrAlias="";}
                            if (!"".equals(lpstrAlias) & NameDays.enabled) {lpstrName += ", " + lpstrAlias;}
                        }
                        int cnt = ContactBirthdayHelper.searchNames(lpstrName);

                        totalCount = totalCount + cnt;
                        // lastLine is built even when cnt is 0 but joins summaryHtml only when cnt
                        // > 0. The secondary pass later searches it for names.
                        lastLine = nameDays.currentNameAt(k) + dotLeader(18, nameDays.currentNameAt(k)) + cnt + " " + NameDays.pluralContact(getContext(), cnt);

                        if (cnt > 0) {
                            if (!summaryHtml.equals("")) {summaryHtml = summaryHtml + "<br />";}
                            summaryHtml = summaryHtml + lastLine;
                        }

                    } catch (Exception ee) {
                    }
                    k++;
                    // The bounds check comes before the do-while condition, which reads k, so k
                    // never passes the end of primaryNameDays.
                    if (k >= NameDays.primaryNameDays.length) {
                        break;
                    }
                    if (cancelled | !dateKey.equals(nameDays.getNameOrDash(nameDays.getPrimaryIndex())) | !ContactBirthdayHelper.isNotCancelled()) {
                        cancelled = true;
                        break;
                    }
                }
                // ukonci cyklus kym sa meno nebude rovnat datumu
                while (nameDays.getNameOrDash( k).equals(nameDays.getNameOrDash( k - 1)));
                // Only primary entries have been counted at this point, so both counts equal
                // totalCount.
                primaryCount = nameDayCount = totalCount;
                // secondary calendar
                if (!cancelled & NameDays.enabled & PreferencesFragment.themeFlag & !PreferencesFragment.secondaryCalendar.equals("XX") &
                        (dateKey.equals(nameDays.getNameOrDash(nameDays.getPrimaryIndex())))){
                    // This pass runs only when the task is not cancelled, NameDays.enabled and
                    // themeFlag are set, a second calendar is chosen, and the selected date still
                    // equals dateKey.
                    String lpoldN = ContactBirthdayHelper.excludedNames;
                    // Notes are gathered across all entries of the day, and the full string is
                    // stored in excludedNames before each search, so each later entry also carries
                    // the notes of the earlier ones.
                    String lpnote="";
                    String lptmp;
                    lpstrName = "";
                    // The secondary pass walks secondaryNameDays from the first entry whose prefix
                    // matches dateKey, independent of k.
                    int prefixIndex =nameDays.indexOfFirstPrefix( dateKey, NameDays.secondaryNameDays);//start from first in secondary names
                    do {
                        lptmp = "(" + PreferencesFragment.secondaryCalendar + ") ";
                        lpstrName = nameDays.nameAt(prefixIndex,NameDays.secondaryNameDays);
                        lpnote = lpnote + dbhelper.getNotes( nameDays.firstPartAt(prefixIndex,NameDays.secondaryNameDays), PreferencesFragment.secondaryCalendar,lpstrName);
                        // Holds true when lastLine lacks the name followed by a space. lastLine
                        // holds only the most recent primary or secondary line.
                        boolean isNotInPrimaryCalendar = lastLine.indexOf( lpstrName + " ")== -1;
                        // if secondary calendar is not extended i.e. not begins with the primary calendar, then we have to have it as a standalone calendar

                        if (!PreferencesFragment.secondaryCalendar.startsWith( PreferencesFragment.primaryCalendar) | isNotInPrimaryCalendar) {
                            if ((PreferencesFragment.aliasesEnabled | PreferencesFragment.userAliasesEnabled)) {
                                String lpstrAlternateName = nameDays.elementAt(prefixIndex,NameDays.secondaryNicknames);
                                if (!PreferencesFragment.aliasesEnabled) {lpstrAlternateName="";}
                                if (!"".equals(lpstrAlternateName)) {lpstrName += ", " + lpstrAlternateName;}
                                String lpstrAlias = AliasStore.lookupAlias(nameDays.nameAt(prefixIndex,NameDays.secondaryNameDays));
                                if (!PreferencesFragment.userAliasesEnabled) {lpstrAlias="";}
                                if (!"".equals(lpstrAlias) & NameDays.enabled) {lpstrName += ", " +lpstrAlias;}
                            }
                            int cnt;
                            ContactBirthdayHelper.excludedNames = lpnote;
                            cnt = ContactBirthdayHelper.searchNames(lpstrName);

                            totalCount = totalCount + cnt;
                            // Three spaces are added before the name passed to dotLeader, so the
                            // leader has six dots fewer than a primary line for the same name.
                            lastLine = lptmp + nameDays.nameAt(prefixIndex,NameDays.secondaryNameDays) + dotLeader(18," " + "  "  + nameDays.nameAt(prefixIndex,NameDays.secondaryNameDays)) + cnt + " " + NameDays.pluralContact(getContext(), cnt);
                            if (cnt >0) {
                                if (!summaryHtml.equals("")) {summaryHtml=summaryHtml +"<br />";}
                                summaryHtml=summaryHtml+ lastLine;
                            }
                        }
                        prefixIndex++;
                        if (prefixIndex >= NameDays.secondaryNameDays.length) {
                            break;
                        }
                        if (cancelled | !dateKey.equals(nameDays.getNameOrDash(nameDays.getPrimaryIndex())) | !ContactBirthdayHelper.isNotCancelled()) {
                            cancelled = true;
                            break;
                        }
                    }
                    // ukonci cyklus kym sa meno nebude rovnat datumu dneska
                    while (nameDays.getNameFrom(prefixIndex,NameDays.secondaryNameDays).equals(nameDays.getNameFrom(prefixIndex -1,NameDays.secondaryNameDays)));
                    // nameDayCount becomes the new total and secondaryCount the part added here.
                    // For example, 3 primary matches plus 2 here give 5 and 2.
                    secondaryCount = (nameDayCount = totalCount) - primaryCount;
                }
                // birthdays
                if  (!cancelled & NameDays.enabled & PreferencesFragment.evalBirthdays & (dateKey.equals(nameDays.getNameOrDash(nameDays.getPrimaryIndex())))) {
                   // The birthday count is always added to totalCount, but its line is shown only
                   // when the count is above 0.
                   birthdayCount = ContactBirthdayHelper.collectBirthdaysNow(getContext(),dateKey);
                    String lpline = getActivity().getString(R.string.zoznammien_sumar_narodeniny) + dotLeader(18, getActivity().getString(R.string.zoznammien_sumar_narodeniny))+ birthdayCount + " " + NameDays.pluralContact(getContext(), birthdayCount) ;
                    if (birthdayCount > 0) {
                        if (!summaryHtml.equals("")) {summaryHtml=summaryHtml +"<br />";}
                        summaryHtml=summaryHtml+ lpline;
                    }
                    totalCount = totalCount +birthdayCount;
                }
                // Checked again here, so the other-dates step below is skipped once the selection
                // has moved.
                cancelled |= !(dateKey.equals(nameDays.getNameOrDash(nameDays.getPrimaryIndex()))) | !ContactBirthdayHelper.isNotCancelled();
                // other user dates
                if (!cancelled & NameDays.enabled & PreferencesFragment.evalOtherDates & (dateKey.equals(nameDays.getNameOrDash(nameDays.getPrimaryIndex())))) {
                    String todaysDate = dateKey;
                    // Each NameDayStore entry whose key or date starts with dateKey adds a "* name
                    // *" line. An entry with a year suffix also shows the ordinal age from
                    // formatOrdinalAge. The loop stops early if the selected date changes.
                    for (int i1 = 0; i1 < NameDayStore.count(); i1++) {
                        if ((NameDayStore.getKeyOrDate(NameDayStore.entries.get(i1)).startsWith(todaysDate) )) {
                            otherDatesCount++;
                            if (!summaryHtml.equals("")) {summaryHtml=summaryHtml +"<br />";}
                            String lpdate=NameDayStore.getKeyOrDate(NameDayStore.entries.get(i1));
                            String lpsuffix=NameDayStore.getYearSuffix(NameDayStore.entries.get(i1));
                            if (lpsuffix.equals("")) {
                                summaryHtml = summaryHtml + "* " + NameDayStore.getPersonName(NameDayStore.entries.get(i1)) + "  *</b>";
                            } else {
                                summaryHtml = summaryHtml + "* " + NameDayStore.getPersonName(NameDayStore.entries.get(i1)) + " (" + ContactBirthdayHelper.formatOrdinalAge(getActivity(),lpdate+lpsuffix)+ " " + getActivity().getString(R.string.kontakty_udalost_inedatumy_vyrocie) + ")" + "  *</b>";
                            }
                        }
                        // ukonči cyklus kým sa meno nebude rovnať dnešnému
                        if (!dateKey.equals(nameDays.getNameOrDash(nameDays.getPrimaryIndex()))) {
                            break;
                        }
                    }
                    // Other dates add to totalCount only, not to nameDayCount, so the subtitle
                    // shows them through otherDatesCount.
                    totalCount = totalCount + otherDatesCount;
                }
                cancelled |= !(dateKey.equals(nameDays.getNameOrDash(nameDays.getPrimaryIndex()))) | !ContactBirthdayHelper.isNotCancelled();
                return null;
            }
            return null;
        }


        /**
         * The toolbar title and subtitle are updated only when dateKey is today, even if the run
         * was cancelled. A cancelled or stale run sets the second index to -1 and renders nothing.
         * A completed run records its index, which startLoadTask checks before it starts another
         * run for the same day.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                progressBar.setVisibility(View.GONE);
                if (nameDays.todayMonthDay().equals(dateKey)) { //refresh title if the date is the current one
                    ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(nameDays.describeDate(getActivity(), nameDays.todayMonthDay()));
                    updateSubtitle(nameDayCount, birthdayCount, otherDatesCount, primaryCount, secondaryCount);
                }
                if (cancelled |!dateKey.equals(nameDays.getNameOrDash(nameDays.getPrimaryIndex())) | !ContactBirthdayHelper.isNotCancelled()) {
                    // cancelled
                    ContactBirthdayHelper.setSecondIndex( -1);
                    return;
                }
                ContactBirthdayHelper.setSecondIndex( nameDays.getPrimaryIndex());

                // Visibility comes from the preference again, because isShown below decides
                // whether the text is set at all.
                if (PreferencesFragment.summaryEnabled) {summaryText.setVisibility(View.VISIBLE);} else {summaryText.setVisibility(View.GONE);}

                if ((summaryText.isShown())) {
                    if (totalCount == 0 ) {
                        summaryText.setText(Html.fromHtml(getActivity().getString(R.string.zoznammien_sumar_ziadneudalosti)));
                    } else {
                        summaryText.setText(Html.fromHtml(summaryHtml));
                    }
                }

                // open the start screen chosen in the preferences
                try {
                    // The start screen follows the showOnStart setting, and a value outside "0" to
                    // "7" matches no case. needsReload is cleared afterwards, so this runs again
                    // only after something sets it back to true.
                    if (MainActivity.needsReload) {
                        switch (PreferencesFragment.showOnStart) {
                            case "0":  // no switch
                                break;
                            case "1":  // Get details
                                MainActivity.selectSecondTab();
                                break;
                            case "2":  // Summary view
                                Intent intent2 = new Intent(getActivity(), PrehladActivity.class);
                                intent2.putExtra("typ_zobrazenia", 0);
                                startActivity(intent2);
                                break;
                            case "3":  // Lists view
                                Intent intent3 = new Intent(getActivity(), PrehladActivity.class);
                                intent3.putExtra("typ_zobrazenia", 1);
                                startActivity(intent3);
                                break;
                            case "4":  // Onthisday
                                Intent intent4 = new Intent(getActivity(), KalendareActivity.class);
                                intent4.putExtra("typ_zobrazenia", 0);
                                startActivity(intent4);
                                break;
                            case "5":  // Calendar of selected day
                                Intent intent5 = new Intent(getActivity(), KalendareActivity.class);
                                intent5.putExtra("typ_zobrazenia", 1);
                                startActivity(intent5);
                                break;
                            case "6":  // Year's summary
                                Intent intent6 = new Intent(getActivity(), KalendareTableActivity.class);
                                startActivity(intent6);
                                break;
                            case "7":  // Year's details
                                Intent intent7 = new Intent(getActivity(), VsetkyKalendareActivity.class);
                                startActivity(intent7);
                                break;
                        }
                    }
                    MainActivity.needsReload = false;
                    // With touch exploration enabled, a toast reads the day and month with the
                    // event count, or the no-events text when totalCount is 0.
                    if (TouchExplorationUtil.touchExplorationEnabled) {
                        String lpmessage = nameDays.dayAndMonthName(nameDays.getNameOrDash(nameDays.getPrimaryIndex()));
                        if (totalCount > 0) {lpmessage += "  " + totalCount + "  " + NameDays.pluralEvent(MainActivity.appContext,totalCount);} else {lpmessage+= "  " + Html.fromHtml(getActivity().getString(R.string.zoznammien_sumar_ziadneudalosti)).toString();}
                        Toast.makeText(MainActivity.appContext, lpmessage, Toast.LENGTH_SHORT).show();

                    }
                } catch (Throwable th) {
                }
            } catch (Throwable th) {}
            }

        }

    /**
     * Finds the list in the activity's view hierarchy, so this must run after the fragment layout
     * is attached; onActivityCreated calls it. The adapter array is chosen the same way
     * refreshViews chooses it, and the list starts scrolled to the primary index.
     */
    private void setupRecyclerView() {
    recyclerView = (FastScrollRecyclerView) getActivity().findViewById(R.id.lvZoznamRecyclerView1);

    setupFastScroll();
    recyclerView.setHasFixedSize(true);
    // use a linear layout manager
    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    String[] dailyNames = NameDays.secondaryNameDays;
    if (PreferencesFragment.secondaryChanged) {dailyNames = NameDays.primaryNameDays;}
    adapter = new NameDayAdapter(dailyNames,this);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
    layoutManager.scrollToPosition(nameDays.getPrimaryIndex());

}

    /**
     * Order matters here: nameDays must exist before setupRecyclerView, and each view is looked up
     * in the activity before its listener is attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        nameDays = new NameDays();
        Object names = NameListStore.names;
        setupRecyclerView();

        summaryToggle = getActivity().findViewById(R.id.btSumarToggle1);
        thoughtToggle = getActivity().findViewById(R.id.btMyslienkyToggle1);
        thoughtToggle.setVisibility(ThoughtManager.enabled ? View.VISIBLE:View.GONE);
        calendarToggle = getActivity().findViewById(R.id.btKalendarToggle1);
        if (PreferencesFragment.secondaryCalendar.equals("XX")) {
            calendarToggle.setVisibility(View.GONE);
        } else {
            calendarToggle.setVisibility(View.VISIBLE);
            calendarToggle.setText(PreferencesFragment.secondaryChanged ? PreferencesFragment.primaryCalendar : PreferencesFragment.secondaryCalendar);
            calendarToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached only when a second calendar existed at creation
                    // time. If the setting has since become "XX", it forces secondaryChanged to
                    // true and hides the button; otherwise it flips the flag and relabels the
                    // button.
                    if (PreferencesFragment.secondaryCalendar.equals("XX")) {
                        PreferencesFragment.secondaryChanged = true;
                        calendarToggle.setVisibility(View.GONE);
                    } else {
                        PreferencesFragment.secondaryChanged ^= true;
                        calendarToggle.setText(PreferencesFragment.secondaryChanged ? PreferencesFragment.primaryCalendar : PreferencesFragment.secondaryCalendar);
                        calendarToggle.setVisibility(View.VISIBLE);
                    }
                    String[] dailyNames = NameDays.secondaryNameDays;
                    if (PreferencesFragment.secondaryChanged) {dailyNames = NameDays.primaryNameDays;}
                    // A new adapter over the other array is set, and the list scrolls to the same
                    // index, which now points into that array.
                    adapter = new NameDayAdapter(dailyNames,AppSync.this);
                    recyclerView.setAdapter(adapter);
                    layoutManager.scrollToPosition(nameDays.getCurrentIndex());
                    ((MainActivity)getActivity()).refreshContactsFragment();
                    ((MainActivity)getActivity()).refreshDetailFragment();
                }
            });
        }

        summaryText =  getActivity().findViewById(R.id.tvSumar1);
        thoughtText = getActivity().findViewById(R.id.tvMyslienky1);
        thoughtText.setVisibility(ThoughtManager.enabled ? View.VISIBLE:View.GONE);
        progressBar = (ProgressBar) getActivity().findViewById(R.id.sumarProgressBar1);

        // TODAY button
        getActivity().findViewById(R.id.btZoznamDnes1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               moveToToday();
                MainActivity.backPressedOnce = false;
                // moveToToday has already called startLoadTask. This second call starts another
                // task only if the index checks in startLoadTask allow it.
                startLoadTask();
            }
        });

        // Summary toggle button
        summaryToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.backPressedOnce = false;
                // The branch follows the real visibility of the text, not the saved preference, so
                // a collapse in progress decides which way the next click goes.
                if (summaryText.getVisibility() == View.VISIBLE) {
                    SlideAnimations.collapse(summaryText, 200);
                    summaryToggle.setText("\u2211▲");
                    summaryToggle.setContentDescription(requireContext().getString(R.string.bf_activityzoznam_tlacidlosumar_zobrazitsumar));
                    ContactBirthdayHelper.resetAll();
                    PreferencesFragment.saveSummaryEnabled(getActivity(), false);

                } else {
                    SlideAnimations.expand(summaryText, 200);
                    summaryToggle.setText("\u2211▼");
                    summaryToggle.setContentDescription(requireContext().getString(R.string.bf_activityzoznam_tlacidlosumar_skrytsumar));
                    PreferencesFragment.saveSummaryEnabled(getActivity(), true);
                    // Resetting ContactBirthdayHelper before startLoadTask lets the summary be
                    // computed again for the current day after it was hidden.
                    ContactBirthdayHelper.resetAll();
                    startLoadTask();

                }
            }
                 });


        // Toggle button
        thoughtToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.backPressedOnce = false;
                // Mirrors the summary toggle but only saves the preference; it starts no
                // background work.
                if (thoughtText.getVisibility() == View.VISIBLE) {
                    SlideAnimations.collapse(thoughtText, 200);
                    thoughtToggle.setText("♡▲");
                    thoughtToggle.setContentDescription(requireContext().getString(R.string.bf_activityzoznam_tlacidlomyslienka_zobrazitmyslienku));
                    PreferencesFragment.saveThoughtsEnabled(getActivity(), false);
                } else {
                    SlideAnimations.expand(thoughtText, 200);
                    thoughtText.setText(ThoughtManager.getCurrentText());
                    thoughtToggle.setText("♡▼");
                    thoughtToggle.setContentDescription(requireContext().getString(R.string.bf_activityzoznam_tlacidlomyslienka_skrytmyslienku));
                    PreferencesFragment.saveThoughtsEnabled(getActivity(), true);
                }
            }
        });

        // Clicking on the summary text
        summaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.backPressedOnce = false;
                // Tapping the summary switches MainActivity to its second tab.
                MainActivity.selectSecondTab();
            }
        });

        // Clicking on the thought
        thoughtText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.backPressedOnce = false;
                Intent intent = new Intent(getActivity(), MyslienkyActivity.class);
                startActivity(intent);
            }
        });

        // Summary button
        getActivity().findViewById(R.id.btZoznamPrehlad1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ContactBirthdayHelper is reset before PrehladActivity opens.
                ContactBirthdayHelper.resetAll();
                MainActivity.backPressedOnce = false;
                Intent intent = new Intent(getActivity(), PrehladActivity.class);
                startActivity(intent);
            }
        }
        );
    }

    /**
     * The toolbar is taken from the activity here because updateSubtitle writes to it later. The
     * layout is inflated without attaching it, and the fragment framework attaches it to
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_main);
        return inflater.inflate(R.layout.activity_zoznam, container, false);
    }
}
