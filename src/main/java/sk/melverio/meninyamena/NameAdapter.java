/*
 * Binds the shared list of name-day entries in NameListStore to RecyclerView rows, one row per
 * entry. onCreateViewHolder inflates the row layout, and NameViewHolder caches its child views.
 * onBindViewHolder splits each entry into a date key and a name, fills the texts, picks the
 * navigation icon for the theme, and sends taps back to the NameListener given in the constructor.
 * A row shows either a navigation button or a checkbox, depending on whether NameListStore is in
 * selection mode.
 */
package sk.melverio.meninyamena;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sk.melverio.meninyamenafree.R;

//##################################################################################################
/** Class for ListAdaperi.  Definuje spôsob ako vypísať položky pre RecyclerView.
 *
 */
public class NameAdapter extends RecyclerView.Adapter<NameAdapter.NameViewHolder> {

    /**
     * Receives every tap and long press from all rows, together with the position the row was
     * bound at.
     */
    private NameListener listener;

    //----------------------------------------------------------------------------------------------
    public NameAdapter( NameListener listener ) {
        this.listener = listener ;
    }

    //==============================================================================================
    public class NameViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItemDay;
        public TextView tvItemMonth;
        public TextView tvItemName;
        public TextView tvItemAlias1;
        public TextView tvItemNavigationButton;
        public ImageView ivItemNavigationIcon;
        public TextView tvItemSelectionButton;
        public CheckBox chcbItemSelected;

        public NameViewHolder(View itemView) {
            super(itemView);

            TextView tvItemSelected = itemView.findViewById(R.id.tvIneMenaRowSelected1);
            tvItemDay =      itemView.findViewById(R.id.tvIneMenaRowDay1);
            tvItemMonth =    itemView.findViewById(R.id.tvIneMenaRowMonth1);
            tvItemName =     itemView.findViewById(R.id.tvIneMenaRowMeno1);
            tvItemAlias1 =   itemView.findViewById(R.id.tvIneMenaRowAliasy1);
            tvItemNavigationButton = itemView.findViewById(R.id.tvIneMenaRowNavigationButton1);
            ivItemNavigationIcon = itemView.findViewById(R.id.ivIneMenaRowNavigationButtonSrc1);
            tvItemSelectionButton =  itemView.findViewById(R.id.tvIneMenaRowSelectionButton1);
            chcbItemSelected =  itemView.findViewById(R.id.cbIneMenaRowCheckBox1);
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public NameAdapter.NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inemena_item_checked, parent, false);
        return new NameAdapter.NameViewHolder(v);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public int getItemCount() {
        // The count comes straight from the static list, so the adapter shows whatever
        // NameListStore.names holds at that moment.
        return NameListStore.names.size();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onBindViewHolder(NameViewHolder holder, final int position) {
        String item, dateKey, meno, alias;

        NameDays nameDays = new NameDays();

        // An entry is a date key, four spaces, then a name, so splitting on four spaces gives the
        // key in pol[0] and the name in pol[1]. With an empty store every field becomes an empty
        // string, so the description below can still be built.
        if (NameListStore.getSize() > 0) {
            item = NameListStore.names.get(position);
            String[] pol = item.split("    ");
            dateKey = pol[0];
            meno = pol[1];
            alias = AliasStore.lookupAlias(meno);
            holder.tvItemName.setText(meno);
            holder.tvItemAlias1.setText(alias);
            holder.tvItemDay.setText( nameDays.dayFromDate(dateKey));
            holder.tvItemMonth.setText( nameDays.monthNameWithYear(dateKey).toUpperCase());

        } else {
            dateKey = "";
            meno = "";
            alias = "";
        }

        // Dark and black themes use the plain navigation icon; every other theme uses the light
        // variant.
        if (PreferencesFragment.isDarkTheme()  ||  PreferencesFragment.isBlackTheme()) {
            holder.ivItemNavigationIcon.setImageResource(R.drawable.ic_stat_navigation);
        } else {
            holder.ivItemNavigationIcon.setImageResource(R.drawable.ic_stat_navigation_light);
        }

        // The position is captured when the row is bound, and the listener receives that index.
        holder.tvItemNavigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemMenuClick(v,position);
            }
        });
        holder.tvItemNavigationButton.setContentDescription(
                MainActivity.appContext.getResources().getString(R.string.bf_navigationbutton_kontextovemenu)
        );

        // A tap on the selection area goes to the same menu callback as the navigation button; the
        // listener can tell them apart by the view passed in.
        holder.tvItemSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemMenuClick(v, position);
            }
        });
        // Returning true marks the long press as handled, so no tap is reported after it.
        holder.tvItemSelectionButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v, position);
                return true;
            }
        });


        // In selection mode a checkbox replaces navigation. Its state comes from the flag at the
        // same index, and initSelection sizes that list to match names.
        if (NameListStore.isSelectionMode()) {
            holder.tvItemNavigationButton.setVisibility(View.GONE);
            holder.ivItemNavigationIcon.setVisibility(View.GONE);
            holder.chcbItemSelected.setVisibility(View.VISIBLE);
            holder.chcbItemSelected.setChecked(NameListStore.selection.get(position));
        } else {
            holder.tvItemNavigationButton.setVisibility(View.VISIBLE);
            holder.ivItemNavigationIcon.setVisibility(View.VISIBLE);
            holder.chcbItemSelected.setVisibility(View.GONE);
        }

        // The spoken description joins the day and month with the name. When an alias was found,
        // it adds a localized label and then the alias.
        String desc = nameDays.dayAndMonthName(dateKey) + "  " + meno ;
        if (! alias.equals("")) {
            desc += "  " + MainActivity.appContext.getResources().getString( R.string.bf_activityzoznam_selectionbutton_aliasy) + "  " + alias;
        }
        holder.tvItemSelectionButton.setContentDescription(desc);
    }
//--------------------------------------------------------------------------------------------------
    public interface NameListener {
        void onItemMenuClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
