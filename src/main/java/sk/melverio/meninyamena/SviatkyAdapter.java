/*
 * Binds holiday rows to a recycler view from a string array. The row count comes from a copy of
 * that array. Each row's date and name are read from the original array by position through
 * NameDays helpers. The weekday is computed with SviatkyActivity.currentYear appended to the date.
 * It is shown in bold when the enabled flag and the weekend-highlight preference both match the
 * day.
 */
package sk.melverio.meninyamena;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import sk.melverio.meninyamenafree.R;

/**
 * Adapter holding the rows of holidays.
 */
public class SviatkyAdapter extends RecyclerView.Adapter<SviatkyAdapter.SviatkyViewHolder> {

    private ArrayList<String> items;
    private String[] dayNames;

    /**
     * A null array gives an empty list and zero rows, so binding never runs with a null dayNames.
     * Otherwise the row count equals the array length.
     */
    public SviatkyAdapter(String[] dayNames) {
        super();
        this.dayNames = dayNames;
        if (dayNames==null) {
            this.items=new ArrayList<>();
        }
        else {
            this.items=new ArrayList<>(Arrays.asList(dayNames));
        }
    }

    @Override
    public SviatkyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sviatky_item, parent, false);
        return new SviatkyAdapter.SviatkyViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public void onBindViewHolder(final SviatkyViewHolder holder, final int position) {

        NameDays names=new NameDays();

        // Get current item details
        //
        String itemDate=names.getNameFrom(position, dayNames);
        // Each bind creates a new NameDays instance and reads the date and name for this position
        // from dayNames.
        String itemMeno=names.nameAt(position, dayNames);
        String itemDayOfWeek=names.fullWeekdayName(MainActivity.appContext, itemDate+SviatkyActivity.currentYear);

        // Fill views
        //
        holder.nameView.setText(itemMeno);
        holder.dayOfWeekView.setText(itemDayOfWeek.toUpperCase());
        holder.dayView.setText(names.dayFromDate(itemDate));
        String s=names.monthNameWithYear(itemDate);
        holder.monthView.setText(s.toUpperCase());
        // Resets to normal first, so a recycled holder that was bold for a weekend row does not
        // stay bold.
        holder.dayOfWeekView.setTypeface(null, Typeface.NORMAL);

        // Highlight sunday and/or weekend days?
        //
        if (NameDays.enabled &&
                (
                        (PreferencesFragment.weekendHighlight.equals("2") && names.isSunday(MainActivity.appContext,itemDate+SviatkyActivity.currentYear))
                        ||
                        (PreferencesFragment.weekendHighlight.equals("1") && names.isSaturday(MainActivity.appContext, itemDate+SviatkyActivity.currentYear))
                        ||
                        (PreferencesFragment.weekendHighlight.equals("3") && names.isWeekend(MainActivity.appContext,itemDate+SviatkyActivity.currentYear))
                )) {
            // Preference "1" highlights Saturdays, "2" Sundays and "3" both weekend days, but only
            // while NameDays.enabled is true.
            holder.dayOfWeekView.setTypeface(null, Typeface.BOLD);
        }

        // The empty listener makes the view clickable, so screen readers treat it as a control
        // that carries the row description.
        holder.selectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No action
                //
            }
        });

        // Set ContentDescription
        //
        String s2=names.dayAndMonthName(itemDate)+"  "+
                itemDayOfWeek+"  "+itemMeno;

        // Reads out the day and month name, weekday and holiday name, separated by two spaces.
        holder.selectionButton.setContentDescription(s2);

    }

    public class SviatkyViewHolder extends RecyclerView.ViewHolder {
        // Data
        //
        public TextView dayOfWeekView;
        public TextView dayView;
        public TextView monthView;
        public TextView nameView;
        public TextView selectionButton; // "Fake" imperceptible button, just to hold data for ContentDescription read by screen readers
        public SviatkyViewHolder(View view) {
            super(view);

            // Get refs to UI elements
            //
            dayOfWeekView=view.findViewById(R.id.tvSviatkyRowDayOfWeek1);
            dayView =view.findViewById(R.id.tvSviatkyRowDay1);
            monthView=view.findViewById(R.id.tvSviatkyRowMonth1);
            nameView=view.findViewById(R.id.tvSviatkyRowMeno1);
            selectionButton=view.findViewById(R.id.tvSviatkyRowSelectionButton1);

        }
    }

}
