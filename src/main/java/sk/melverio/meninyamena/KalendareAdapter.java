/*
 * Turns the "dd.MM.    names" strings of one calendar into rows. Each bind splits its entry with
 * NameDays helpers into a date and names, then sets the weekday, day, month and name texts. It
 * applies holiday colouring, today's background and the selection marker from static
 * KalendareActivity fields, and wires both buttons to the one listener with the row's position.
 * Those static fields are read only at bind time, so a change shows only after the rows are bound
 * again.
 */
package sk.melverio.meninyamena;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sk.melverio.meninyamenafree.R;

/**
 * Adapter holding the rows of one calendar in KalendareActivity: "dd.MM.    names" for
 * KalendareActivity.displayedYear. The row at KalendareActivity.selectedIndex is marked, today's
 * row gets an opaque background, and a state holiday (KalendareActivity.separator and typeNames)
 * colours the date and shows its name. null entries give no rows.
 */
public class KalendareAdapter extends RecyclerView.Adapter<KalendareAdapter.KalendareViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private String[] items;
    /**
     * Clicks call it without a null check, so it must be given.
     */
    private OnItemClickListener listener;

    public KalendareAdapter(String[] items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public KalendareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kalendare_item, parent, false);
        return new KalendareViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public void onBindViewHolder(KalendareViewHolder holder, final int position) {

        NameDays names = new NameDays();

        // The date part of the entry ("dd.MM.") and its names part.
        String itemDate = names.getNameFrom(position, items);
        String itemMeno = names.nameAt(position, items);
        // The weekday belongs to the year shown, not to the current one.
        String itemDayOfWeek = names.fullWeekdayName(holder.itemView.getContext(), itemDate + KalendareActivity.displayedYear);

        holder.nameView.setText(itemMeno);
        holder.dayOfWeekView.setText(itemDayOfWeek.toUpperCase());
        holder.dayView.setText(names.dayFromDate(itemDate));
        holder.monthView.setText(names.monthNameWithYear(itemDate).toUpperCase());

        // A state holiday colours the date and shows its name; a recycled holder gets the plain
        // colours back.
        if (NameDays.containsText(itemDate, KalendareActivity.separator)) {
            // The holiday colour comes from the colorHoliday view's text colour, so the layout and
            // theme decide it.
            int holidayColor = holder.colorHoliday.getCurrentTextColor();
            holder.dayView.setTextColor(holidayColor);
            holder.monthView.setTextColor(holidayColor);
            holder.holidayView.setText(NameDays.findNameInList(itemDate, KalendareActivity.typeNames));
            holder.holidayView.setVisibility(View.VISIBLE);
        } else {
            holder.dayView.setTextColor(holder.dayColors);
            holder.monthView.setTextColor(holder.dayColors);
            holder.holidayView.setVisibility(View.GONE);
        }

        // A row counts as today only when both the day and the displayed year match today; it gets
        // 0xFF202020 in the dark and black themes and white otherwise. Every other row is set
        // transparent, which also clears a recycled holder.
        if (names.todayMonthDay().equals(itemDate) && names.currentYear().equals("" + KalendareActivity.displayedYear)) {
            if (PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) holder.itemView.setBackgroundColor(0xFF202020);
            else holder.itemView.setBackgroundColor(0xFFFFFFFF);
        } else holder.itemView.setBackgroundColor(0x00000000);

        // INVISIBLE rather than GONE keeps the marker's space, so the texts do not shift between
        // marked and unmarked rows.
        if (position == KalendareActivity.selectedIndex) {
            holder.selectedMarker.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMarker.setVisibility(View.INVISIBLE);
        }

        // Both buttons report through the same callback; the view id tells them apart.
        holder.navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        holder.navigationButton.setContentDescription(holder.itemView.getContext().getString(R.string.bf_navigationbutton_kontextovemenu));

        holder.selectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        // The spoken label joins the day and month name, the weekday and the names with two
        // spaces.
        holder.selectionButton.setContentDescription(names.dayAndMonthName(itemDate) + "  " + itemDayOfWeek + "  " + itemMeno);
    }

    public class KalendareViewHolder extends RecyclerView.ViewHolder {
        public TextView selectedMarker;
        public TextView dayOfWeekView;
        public TextView dayView;
        public TextView monthView;
        public TextView nameView;
        public TextView holidayView;
        public TextView navigationButton;
        public TextView selectionButton;
        /**
         * Used only as the source of the holiday colour.
         */
        public TextView colorHoliday;
        ColorStateList dayColors;

        public KalendareViewHolder(View view) {
            super(view);
            selectedMarker = view.findViewById(R.id.tvKalendareRowSelected1);
            dayOfWeekView = view.findViewById(R.id.tvKalendareRowDayOfWeek1);
            dayView = view.findViewById(R.id.tvKalendareRowDay1);
            monthView = view.findViewById(R.id.tvKalendareRowMonth1);
            nameView = view.findViewById(R.id.tvKalendareRowMeno1);
            holidayView = view.findViewById(R.id.tvKalendareRowSviatok1);
            navigationButton = view.findViewById(R.id.tvKalendareRowNavigationButton1);
            selectionButton = view.findViewById(R.id.tvKalendareRowSelectionButton1);
            colorHoliday = view.findViewById(R.id.tvColorSviatky1);
            // The layout's default colours, taken before any holiday recolouring, so that
            // non-holiday binds can restore them.
            dayColors = dayView.getTextColors();
        }
    }
}
