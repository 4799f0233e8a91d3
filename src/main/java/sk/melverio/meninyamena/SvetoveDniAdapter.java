/*
 * Binds world-day rows to a recycler view. Each row is a string split on four spaces: a date, a
 * name and an optional movable-date note. Dates that start with "P" are first turned into a date
 * in the current year. Binding reads shared static state: the activity's search match index and
 * add-to-date mode, the app context and the theme flags. Clicks on a row's navigation button go to
 * the supplied listener together with the row position.
 */
package sk.melverio.meninyamena;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sk.melverio.meninyamenafree.R;

/**
 * Adapter holding the rows of world days.
 */
public class SvetoveDniAdapter extends RecyclerView.Adapter<SvetoveDniAdapter.SvetoveDniViewHolder> {

    /**
     * Gets the clicked view and the adapter position of its row.
     */
    public interface OnRowClickListener {
        public void onRowClick(View v, int position);
    }

    private ArrayList<String> items;
    private OnRowClickListener clickListener;

    /**
     * A null list gives an empty adapter with zero rows. Otherwise the list is copied, so later
     * changes to the caller's list do not change the rows shown.
     */
    public SvetoveDniAdapter(ArrayList<String> items, OnRowClickListener clickListener) {
        this.clickListener = clickListener;
        if (items==null) {
            this.items=new ArrayList<>();
        }
        else {
            this.items=new ArrayList<>(items);
        }
    }

    @Override
    public SvetoveDniViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.svetovedni_item, parent, false);
        return new SvetoveDniAdapter.SvetoveDniViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public void onBindViewHolder(final SvetoveDniAdapter.SvetoveDniViewHolder holder, final int position) {

        String dateText="";
        String monthText="";
        String dayOfWeekText="";
        String name="";
        String movableDate="";

        NameDays names=new NameDays();

        // "A    B    C" splits into three fields. A row with only one field leaves the date,
        // weekday and name empty.
        String[] items=this.items.get(position).split("    ");

        if (items.length>1) {
            dateText=items[0];
            if (dateText.startsWith("P")) { // Dates starting with "P" are resolved to a concrete date
                dateText=NameDayStore.toDateThisYear(dateText);
            }
            // The weekday is computed from the date text with the current year appended.
            dayOfWeekText=names.fullWeekdayName(MainActivity.appContext, dateText+names.currentYear());
            name=items[1];
        }

        if (items.length>2) {
            movableDate=items[2];
        }

        // Assign values to UI elements
        holder.nameView.setText(name);
        holder.dayOfWeekView.setText(dayOfWeekText.toUpperCase());
        holder.dayView.setText(names.dayFromDate(dateText));

        monthText=names.monthNameWithYear(dateText);
        holder.monthView.setText(monthText.toUpperCase());

        // With a movable-date note, the note is shown and the name is limited to two lines.
        // Without one, the note is removed from the layout and the name gets three lines.
        if (!movableDate.equals("")) {
            holder.movableDateView.setText(movableDate);
            holder.movableDateView.setVisibility(View.VISIBLE);
            holder.nameView.setLines(2);
        }
        else {
            // The text is cleared here as well, so a recycled holder never keeps a note from an
            // earlier row.
            holder.movableDateView.setText(movableDate);
            holder.movableDateView.setVisibility(View.GONE);
            holder.nameView.setLines(3);
        }

        // INVISIBLE keeps the marker's space, so rows do not shift when the match moves. The else
        // branch resets recycled holders.
        if (position==SvetoveDniActivity.searchMatchIndex) {
            holder.selectedMarker.setVisibility(View.VISIBLE);
        }
        else {
            holder.selectedMarker.setVisibility(View.INVISIBLE);
        }

        // In add-to-date mode the button shows an add icon in the light or dark variant for the
        // current theme.
        if (SvetoveDniActivity.addToDateMode) {
            if (PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) {
                holder.navigationButtonSrc.setImageResource(R.drawable.ic_action_add);
            }
            else {
                holder.navigationButtonSrc.setImageResource(R.drawable.ic_action_add_light);
            }
        }

        // Set actions to UI elements
        //
        holder.navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegate clicks out
                //
                clickListener.onRowClick(v, position);
            }
        });

        // The spoken label follows the mode: add to other dates, or the context menu.
        if (SvetoveDniActivity.addToDateMode) {
            holder.navigationButton.setContentDescription(MainActivity.appContext.getResources().getString(R.string.activity_svetovedni_pridat_do_inychdatumov));
        }
        else {
            holder.navigationButton.setContentDescription(MainActivity.appContext.getResources().getString(R.string.bf_navigationbutton_kontextovemenu));
        }

        // Setting even an empty listener makes the view clickable, so accessibility services can
        // focus it and read its description.
        holder.selectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No action
                //
            }
        });

        // Set ContentDescription
        String s=names.dayAndMonthName(dateText)+"  "+
                dayOfWeekText+"  "+name+"  "+movableDate;

        // Joins the day and month name, weekday, name and movable-date note with two spaces, for
        // screen readers.
        holder.selectionButton.setContentDescription(s);
    }

    /**
     * Looks up the row's views once per holder, so binding only fills them.
     */
    public class SvetoveDniViewHolder extends RecyclerView.ViewHolder {
        // Data fields
        //
        public TextView selectedMarker;
        public TextView dayOfWeekView;
        public TextView dayView;
        public TextView monthView;
        public TextView nameView;
        public TextView navigationButton;
        public ImageView navigationButtonSrc;
        public TextView selectionButton; // "Fake" imperceptible button, just to hold data for ContentDescription read by screen readers
        public TextView movableDateView;
        public SvetoveDniViewHolder(View view) {
            super(view);
            // Get refs to UI elements
            //
            selectedMarker=view.findViewById(R.id.tvSvetoveDniRowSelected1);
            dayOfWeekView =view.findViewById(R.id.tvSvetoveDniRowDayOfWeek1);
            dayView =view.findViewById(R.id.tvSvetoveDniRowDay1);
            monthView=view.findViewById(R.id.tvSvetoveDniRowMonth1);
            nameView=view.findViewById(R.id.tvSvetoveDniRowMeno1);
            navigationButton=view.findViewById(R.id.tvSvetoveDniRowNavigationButton1);
            navigationButtonSrc=view.findViewById(R.id.ivSvetoveDniRowNavigationButtonSrc1);
            selectionButton=view.findViewById(R.id.tvSvetoveDniRowSelectionButton1);
            movableDateView=view.findViewById(R.id.tvSvetoveDniRowPohyblivyDatum1);

            TextView colorSviatky=view.findViewById(R.id.tvColorSviatky1);

        }

    }

}
