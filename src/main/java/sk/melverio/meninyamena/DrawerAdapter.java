/*
 * Supplies the rows of a navigation drawer list. Adapter position 0 is a header that shows today's
 * date, today's names, the year, the weekday and one extra line. Positions 1 to n are menu rows
 * backed by drawerItems and iconResIds at index position-1. getItemViewType picks type 0 or 1,
 * onCreateViewHolder inflates the matching layout, the holder looks up only that layout's views,
 * and onBindViewHolder fills them. Every tap on a row or header view goes to the one listener
 * together with a position. The header is rebuilt on each bind from static state in NameDays,
 * PreferencesFragment and MainActivity.
 */
package sk.melverio.meninyamena;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sk.melverio.meninyamenafree.R;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {

    /**
     * Parallel arrays: the row at adapter position p reads drawerItems[p-1] and iconResIds[p-1],
     * so iconResIds needs at least as many entries as drawerItems.
     */
    private String[] drawerItems;
    private int[] iconResIds;
    private OnItemClickListener clickListener;
    /**
     * This field and the next four are written only while the header binds, and they keep the last
     * header values computed.
     */
    private String nameOfDay;
    private String extendedText;
    private String dateText;
    private String yearText;
    private String weekdayText;
    private String dayKey;

    DrawerAdapter(String[] drawerItems, int[] iconResIds, OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        this.drawerItems = drawerItems;
        this.iconResIds = iconResIds;
    }

    /**
     * The header is only ever at the first position, so every list has exactly one.
     */
    private boolean isHeaderPosition(int position){
        return position == 0;
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder holder, final int position) {

        // The holder's viewType was fixed in its constructor and decides which view fields are
        // set. Rows subtract 1 because position 0 is the header, so position 3 shows
        // drawerItems[2].
        if(holder.viewType == 1)
        {
            holder.rowText.setText(drawerItems[position-1]);
            holder.rowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the adapter position, which starts at 1 for rows, and not
                    // the array index.
                    clickListener.onItemClick(v, position);
                }
            });

            holder.rowIcon.setImageResource(iconResIds[position-1]);
            // Screen readers skip the icon and announce only the row text.
            holder.rowIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            holder.rowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            });
        } else {
            // A fresh NameDays is used on each header bind. dayKey is today's month and day, used
            // to look up names; dayKey plus yearText is the input for the weekday name.
            NameDays nameDatabase = new NameDays();
            dayKey = nameDatabase.todayMonthDay();

            dateText = NameDays.getTodayDate();
            nameOfDay = nameDatabase.joinMatchingDays(dayKey);
            yearText = nameDatabase.currentYear();
            weekdayText = nameDatabase.fullWeekdayName(MainActivity.appContext, dayKey + yearText).toUpperCase();

            // There are three outcomes for the extra line. When NameDays.enabled is false it shows
            // a fixed string resource. A secondary calendar of "XX" gives an empty line. Otherwise
            // it is the calendar code, " - ", and the names found for dayKey in
            // NameDays.secondaryNameDays.
            if (NameDays.enabled) {
                if (PreferencesFragment.secondaryCalendar.equals("XX")) {
                    extendedText = ""; // XX znamená žiadny kalendár
                } else {
                    extendedText = PreferencesFragment.secondaryCalendar + " - " + nameDatabase.findNamesExcluding(dayKey, NameDays.secondaryNameDays, "");
                }
            } else {
                extendedText = MainActivity.appContext.getString(R.string.draweradapter_bezplatnaskusobnaverzia);
            }

            holder.dateView.setText(dateText);
            holder.nameOfDayView.setText(nameOfDay);
            holder.yearView.setText(yearText);
            holder.weekdayView.setText(weekdayText);
            holder.extendedTextView.setText(extendedText);

            // All four header views report position 0, so the listener can only tell them apart by
            // the View argument.
            holder.nameOfDayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, 0);
                }
            });

            holder.extendedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, 0);
                }
            });

            holder.dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, 0);
                }
            });

            holder.globeIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, 0);
                }
            });

        }



    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        if(viewType == 1)
        {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item_row, parent, false);
            return new DrawerViewHolder(itemLayoutView,viewType);
        }
        else if(viewType == 0)
        {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_header, parent, false);
            return new DrawerViewHolder(itemLayoutView,viewType);
        }

        return null;

    }

    //Int value 0 is for header
    //Int value 1 is for item in list
    @Override
    public int getItemViewType(int position)
    {
        // The returned type must match the values 0 and 1 handled by onCreateViewHolder and the
        // holder constructor.
        return isHeaderPosition(position)? 0:1;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty drawerItems still gives a count of 1.
        return drawerItems.length + 1;
    }

    /**
     * Only one group of view fields is filled, chosen by viewType; the other group stays null.
     */
    public static class DrawerViewHolder extends RecyclerView.ViewHolder {

        TextView rowText;
        ImageView rowIcon;

        TextView dateView;
        TextView nameOfDayView;
        TextView yearView;
        TextView weekdayView;
        TextView extendedTextView;
        ImageView globeIconView;

        int viewType;

        public DrawerViewHolder(View itemLayoutView, int viewType) {

            super(itemLayoutView);
            if(viewType == 1){
                rowText = (TextView) itemLayoutView.findViewById(R.id.drawerRowText);
                rowIcon = (ImageView) itemLayoutView.findViewById(R.id.drawerRowIcon);
                this.viewType = 1;
            }
            else{
                dateView = itemLayoutView.findViewById(R.id.tvDrawerDatum);
                yearView = itemLayoutView.findViewById(R.id.tvDrawerRok);
                weekdayView = itemLayoutView.findViewById(R.id.tvDrawerDen);
                nameOfDayView = itemLayoutView.findViewById(R.id.tvDrawerMeniny);
                extendedTextView = itemLayoutView.findViewById(R.id.tvDrawerRozsireneMeniny);
                globeIconView = itemLayoutView.findViewById(R.id.ivDrawerGlobeIcon);
                this.viewType = 0;
            }

        }
    }

    /**
     * Position 0 means a header view was tapped, and 1 to n means a menu row.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

    }


}
