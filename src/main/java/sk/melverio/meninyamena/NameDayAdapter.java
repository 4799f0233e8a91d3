/*
 * Supplies RecyclerView rows for the name-day list, one row per entry of the NameDays array that
 * PreferencesFragment.secondaryChanged selects. getItemCount and onBindViewHolder read the same
 * flag, so both always work from the same array. Rows bound before the flag changes keep the old
 * data until they are bound again. onBindViewHolder fills the date, weekday, name, aliases and
 * holiday, and marks today, the selected entry and entries found in NameListStore. It also dims
 * repeated dates and builds a spoken description. Both row buttons send their clicks to one
 * OnItemClickListener together with the row position.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import sk.melverio.meninyamenafree.R;

/**
 * Binds rows from the static arrays in NameDays. PreferencesFragment.secondaryChanged picks either
 * primaryNameDays with primaryNicknames, or secondaryNameDays with secondaryNicknames.
 */
public class NameDayAdapter extends RecyclerView.Adapter<NameDayAdapter.NameDayViewHolder> {

    /**
     * Receives clicks from both row buttons and is called with no null check, so it must not be
     * null.
     */
    private OnItemClickListener listener;

    public NameDayAdapter(String[] dataSet, OnItemClickListener listener) {
        this.listener = listener;
        ArrayList<String> zoznam = new ArrayList<String>(Arrays.asList(dataSet));
    }

    @Override
    public NameDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false so that RecyclerView attaches the row itself, while the parent's
        // layout params still apply.
        View contactView = inflater.inflate(R.layout.zoznam_item_detailed, parent, false);
        return new NameDayViewHolder(contactView);
    }

    @Override
    public int getItemCount() {
        int velkost;
        // When secondaryChanged is true, the primaryNameDays length is returned, and otherwise the
        // secondaryNameDays length, the same choice onBindViewHolder makes.
        if (PreferencesFragment.secondaryChanged) velkost = NameDays.primaryNameDays.length;
        else velkost = NameDays.secondaryNameDays.length;
        return velkost;
    }

    @Override
    public void onBindViewHolder(NameDayViewHolder viewHolder, final int position) {
        // Base colors are read from hidden reference views in the row layout, so they follow
        // whatever colors that layout sets.
        int fulltxtKolor = viewHolder.colorDayOfWeek.getCurrentTextColor();
        int shorttxtKolor = viewHolder.colorDay.getCurrentTextColor();
        int holidayColor = viewHolder.colorHoliday.getCurrentTextColor();

        NameDays ndays = new NameDays();
        String[] znames1 = NameDays.primaryNameDays;
        String[] znames2 = NameDays.primaryNicknames;

        if (!PreferencesFragment.secondaryChanged) {
            znames1 = NameDays.secondaryNameDays;
            znames2 = NameDays.secondaryNicknames;
        }

        // getNameFrom gives the entry's date part, which is compared with todayMonthDay and
        // completed with currentYear for the weekday lookups below.
        String menoZoznam = ndays.nameAt(position, znames1);
        viewHolder.name.setText(menoZoznam);
        String mesiac = ndays.dayFromDate(ndays.getNameFrom(position, znames1));

        String mesiacName = ndays.monthNameWithYear(ndays.getNameFrom(position, znames1));
        viewHolder.dayOfWeek.setText(ndays.fullWeekdayName(MainActivity.appContext, ndays.getNameFrom(position, znames1) + ndays.currentYear()).toUpperCase());
        viewHolder.day.setText(mesiac);
        viewHolder.month.setText(mesiacName.toUpperCase());
        // User aliases from AliasStore and built-in nicknames each have their own preference
        // switch. When both exist, the nickname comes first, so "X" and "Y" give "X, Y".
        String alias = "";
        if (NameDays.enabled && PreferencesFragment.userAliasesEnabled) alias = AliasStore.lookupAlias(menoZoznam);
        String osobne = "";
        if (PreferencesFragment.aliasesEnabled) osobne = ndays.elementAt(position, znames2);
        if (!alias.equals("")) {
            if (!osobne.equals("")) alias = osobne + ", " + alias;
        } else {
            alias = osobne;
        }
        viewHolder.aliases.setText(alias);
        // Today's row gets an opaque background suited to the theme. Every other row is reset to
        // transparent, because a recycled view keeps the previous row's color.
        if (ndays.todayMonthDay().equals(ndays.getNameFrom(position, znames1))) {
            if (PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) viewHolder.rowLayout.setBackgroundColor(0xFF202020);
            else viewHolder.rowLayout.setBackgroundColor(0xFFFFFFFF);
        } else viewHolder.rowLayout.setBackgroundColor(0x00000000);

        // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not they
        // are selected.
        if (position == ndays.getCurrentIndex()) {
            viewHolder.selected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selected.setVisibility(View.INVISIBLE);
        }
        // The supplement marker shows when the raw array element occurs in NameListStore.names.
        boolean sExtra = NameListStore.names.indexOf(znames1[position]) > -1;
        if (sExtra) {
            viewHolder.supplement.setVisibility(View.VISIBLE);
        } else {
            viewHolder.supplement.setVisibility(View.INVISIBLE);
        }

        // weekendHighlight "1" marks Saturdays, "2" Sundays and "3" both, and only while
        // NameDays.enabled is set; a match shows the weekday in bold with the holiday color. The
        // typeface is reset first because views are recycled.
        int dayOfWeekColor = fulltxtKolor;
        viewHolder.dayOfWeek.setTypeface(null, Typeface.NORMAL);
        if ((NameDays.enabled && (
                (PreferencesFragment.weekendHighlight.equals("2") && ndays.isSunday(MainActivity.appContext, ndays.getNameFrom(position, znames1) + ndays.currentYear())) ||
                        (PreferencesFragment.weekendHighlight.equals("1") && ndays.isSaturday(MainActivity.appContext, ndays.getNameFrom(position, znames1) + ndays.currentYear())) ||
                        (PreferencesFragment.weekendHighlight.equals("3") && ndays.isWeekend(MainActivity.appContext, ndays.getNameFrom(position, znames1) + ndays.currentYear())))
        )) {
            dayOfWeekColor = holidayColor;
            viewHolder.dayOfWeek.setTypeface(null, Typeface.BOLD);
        }

        // Rows repeating the previous row's date get a dimmed date
        if (PreferencesFragment.highlightHolidays &&
                NameDays.isHolidayThisYear(ndays.getNameFrom(position, znames1), PreferencesFragment.secondaryChanged ? PreferencesFragment.primaryCalendar : PreferencesFragment.secondaryCalendar)) {
            // Holidays come from the calendar that matches the array on show: primaryCalendar with
            // the primary names, secondaryCalendar otherwise.
            String holidayName = NameDays.holidayNameThisYear(ndays.getNameFrom(position, znames1), PreferencesFragment.secondaryChanged ? PreferencesFragment.primaryCalendar : PreferencesFragment.secondaryCalendar);
            viewHolder.holiday.setText(holidayName);
            // Replacing the alpha byte with 0x60 keeps the RGB bits, so the color is drawn at 96
            // of 255, about 38% opacity. A repeated holiday date also hides the label and gives
            // aliases two lines, so the holiday name shows only on the first row of that date.
            if (position > 0 && ndays.getNameFrom(position,(PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays)).equals(ndays.getNameFrom(position - 1, (PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays)))) {
                viewHolder.dayOfWeek.setTextColor(0x60000000 | (holidayColor & 0x00FFFFFF));
                viewHolder.day.setTextColor(0x60000000 | (holidayColor & 0x00FFFFFF));
                viewHolder.month.setTextColor(0x60000000 | (holidayColor & 0x00FFFFFF));
                viewHolder.aliases.setLines(2);
                viewHolder.holiday.setVisibility(View.GONE);
            }
            else {
                viewHolder.dayOfWeek.setTextColor(holidayColor);
                viewHolder.day.setTextColor(holidayColor);
                viewHolder.month.setTextColor(holidayColor);
                viewHolder.aliases.setLines(1);
                viewHolder.holiday.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Without a holiday, a repeated date is dimmed the same way, each field starting from
            // its own base color, and aliases always get two lines.
            if (position > 0 && ndays.getNameFrom(position, (PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays)).equals(ndays.getNameFrom(position - 1, (PreferencesFragment.secondaryChanged ? NameDays.primaryNameDays : NameDays.secondaryNameDays)))) {
                viewHolder.dayOfWeek.setTextColor(0x60000000 | (dayOfWeekColor & 0x00FFFFFF));
                viewHolder.day.setTextColor(0x60000000 | (shorttxtKolor & 0x00FFFFFF));
                viewHolder.month.setTextColor(0x60000000 | (fulltxtKolor & 0x00FFFFFF));
            } else {
                viewHolder.dayOfWeek.setTextColor(dayOfWeekColor);
                viewHolder.day.setTextColor(shorttxtKolor);
                viewHolder.month.setTextColor(fulltxtKolor);
            }
            viewHolder.aliases.setLines(2);
            viewHolder.holiday.setVisibility(View.GONE);
        }

        // Both buttons pass the position captured at bind time, and the listener tells them apart
        // by the clicked view.
        viewHolder.navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
        viewHolder.navigationButton.setContentDescription(MainActivity.appContext.getResources().getString(R.string.bf_navigationbutton_kontextovemenu));

        viewHolder.selectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
        // The description is built after the holiday visibility was set above, so it names a
        // holiday only when the row shows one. It reads day, month, name, then aliases and holiday
        // with spoken labels, and the selected row gets a prefix.
        if (TouchExplorationUtil.touchExplorationEnabled) {
            String celyText = "" + mesiac + "." + mesiacName +
                    "  " + menoZoznam;
            if (!alias.equals("")) celyText = celyText + "  " + MainActivity.appContext.getResources().getString(R.string.bf_activityzoznam_selectionbutton_aliasy) + "  " + alias;
            if (viewHolder.holiday.getVisibility() == View.VISIBLE) celyText = celyText + "  " + MainActivity.appContext.getResources().getString(R.string.bf_activityzoznam_selectionbutton_sviatok) + "  " + viewHolder.holiday.getText();
            if (position == ndays.getCurrentIndex()) celyText = MainActivity.appContext.getResources().getString(R.string.bf_activityzoznam_selectionbutton_vybranemeno) + "  " + celyText;
            viewHolder.selectionButton.setContentDescription(celyText);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Finds every view once per inflated row so that binding does not repeat findViewById; the
     * three color fields are only read for their text colors.
     */
    public class NameDayViewHolder extends RecyclerView.ViewHolder {
        public TextView selected;
        public TextView dayOfWeek;
        public TextView day;
        public TextView month;
        public TextView name;
        public TextView aliases;
        public TextView supplement;
        public TextView navigationButton;
        public TextView selectionButton;
        public TextView holiday;
        public TextView colorDayOfWeek;
        public TextView colorDay;
        public TextView colorHoliday;
        public RelativeLayout rowLayout;

        public NameDayViewHolder(View itemView){
            super(itemView);

            selected = (TextView) itemView.findViewById(R.id.tvZoznamRowSelected1);
            dayOfWeek = (TextView) itemView.findViewById(R.id.tvZoznamRowDayOfWeek1);
            day = (TextView) itemView.findViewById(R.id.tvZoznamRowDay1);
            month = (TextView) itemView.findViewById(R.id.tvZoznamRowMonth1);
            name = (TextView) itemView.findViewById(R.id.tvZoznamRowMeno1);
            aliases = (TextView) itemView.findViewById(R.id.tvZoznamRowAliasy1);
            supplement = (TextView) itemView.findViewById(R.id.tvZoznamRowDoplnene1);
            navigationButton = (TextView) itemView.findViewById(R.id.tvZoznamRowNavigationButton1);
            ImageView ivZoznamButtonSymbol = itemView.findViewById(R.id.ivZoznamRowNavigationButtonSrc1);
            selectionButton = (TextView) itemView.findViewById(R.id.tvZoznamRowSelectionButton1);
            holiday = (TextView) itemView.findViewById(R.id.tvZoznamRowSviatok1);
            colorDayOfWeek = (TextView) itemView.findViewById(R.id.tvColorZoznamRowDayOfWeek1);
            colorDay = (TextView) itemView.findViewById(R.id.tvColorZoznamRowDay1);
            colorHoliday = (TextView) itemView.findViewById(R.id.tvColorSviatky1);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.rlZoznamRow1);
        }
    }
}
