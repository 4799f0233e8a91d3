/*
 * Shows ContactStore's static records in a RecyclerView, one row per record, reading the count and
 * each record straight from the store when a row is bound. Taps and long taps are passed to a
 * ContactActionListener together with the row position, and the listener decides what they do.
 * When ContactStore has a selection list, rows show a checkbox with that record's flag in place of
 * the navigation button; changes show only after rows are bound again. With touch exploration on,
 * the select button gets a spoken description and its tap listener is replaced.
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

public class WronglyMatchedContactsAdapter extends RecyclerView.Adapter<WronglyMatchedContactsAdapter.ViewHolder> {

    private ContactActionListener listener;

    public WronglyMatchedContactsAdapter(ContactActionListener listener){
        this.listener=listener;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View row = LayoutInflater.from(parent.getContext())
                                             .inflate(R.layout.nnk_kontakty_item_checked, parent, false);
      
        return new ViewHolder(row);
    }

    @Override
    public int getItemCount()
    {
        // Reads the shared static list on every call, so the adapter keeps no copy and has to be
        // notified when ContactStore changes.
        return ContactStore.count();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // udaje kontaktu
        String meno = "", datum = "", kalendar = "", odkaz = "";
        // For a position past the end, the row's texts keep whatever they held from an earlier
        // bind.
        if (ContactStore.count() > 0 && position < ContactStore.count()) {
            String idx = ContactStore.items.get(position);
            // Fields 0 to 3 fill the date, calendar, name and label views in that order; a record
            // with fewer than four fields shows empty texts.
            String[] idxExp = idx.split("#:#");
            if (idxExp.length >= 4) {
                datum = idxExp[0];
                kalendar = idxExp[1];
                meno = idxExp[2];
                odkaz = idxExp[3];
            }
            holder.dateValue.setText(datum);
            holder.calendarValue.setText(kalendar);
            holder.nameValue.setText(meno);
            holder.nameLabel.setText(odkaz);
        }
        
        if (PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) holder.navIcon.setImageResource(R.drawable.ic_stat_navigation);
        else holder.navIcon.setImageResource(R.drawable.ic_stat_navigation_light);
        // Navigation and select taps reach the same callback; the listener tells them apart by the
        // view passed in.
        holder.navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // position is captured at bind time, so it refers to the row as it was when last
                // bound.
                listener.onItemClick(view, position);
            }
        });
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                listener.onItemClick(view, position);
            }
        });
        holder.selectButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view)
            {
                listener.onItemLongClick(view, position);
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
        
        // nastavenie vyber
        if (ContactStore.hasChecked()){
            holder.navIcon.setVisibility(View.GONE);
            holder.navButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // checked is indexed by the same position, so it has to be as long as items;
            // initChecked rebuilds it after the list changes.
            holder.checkBox.setChecked(ContactStore.checked.get(position));
        }
        else{
            holder.navIcon.setVisibility(View.VISIBLE);
            holder.navButton.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }

        if (TouchExplorationUtil.touchExplorationEnabled){
            // zmena ContentDescription pre TalkBack podpor
          holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                }     
            });   
          NameDays nd = new NameDays();
          // The spoken text joins the label, name, the date as formatted by dayAndMonthName, and
          // the calendar, each after a localized heading.
          holder.selectButton.setContentDescription(odkaz + "  "+MainActivity.appContext.getResources().getString(R.string.nnk_kontakty_item_header)+
                                     ",  "+MainActivity.appContext.getResources().getString(R.string.nnk_kontakty_item_meno)+"  "+ meno+
                                          ",  "+MainActivity.appContext.getResources().getString(R.string.nnk_kontakty_item_datum)+"  "+ nd.dayAndMonthName(datum)+
                                          ",  "+MainActivity.appContext.getResources().getString(R.string.nnk_kontakty_item_kalendar)+"  "+kalendar);
  
        }
    }
    /**
     * Implemented by the hosting screen; both methods receive the tapped view and the adapter
     * position.
     */
    public interface ContactActionListener
    {
        void onItemClick(View v, int position);
        void onItemLongClick(View v, int position);
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * navButton and selectButton are TextViews used as tap targets.
         */
        public TextView nameLabel, nameValue, calendarValue, dateValue, navButton, selectButton;
        public ImageView navIcon;
        public CheckBox checkBox;
        
        
        public ViewHolder(View itemView)
        {
            super(itemView);
            nameLabel = (TextView)itemView.findViewById(R.id.tvNNKKontaktyMeno1);
            nameValue = (TextView)itemView.findViewById(R.id.tvNNKKontaktyMenoValue1);
            dateValue = (TextView)itemView.findViewById(R.id.tvNNKKontaktyDatumValue1);
            calendarValue = (TextView)itemView.findViewById(R.id.tvNNKKontaktyKalendarValue1);
            navButton = (TextView)itemView.findViewById(R.id.tvNNKKontaktyRowNavigationButton1);
            navIcon = (ImageView)itemView.findViewById(R.id.ivNNKKontaktyRowNavigationButtonSrc1);
            selectButton = (TextView)itemView.findViewById(R.id.tvNNKKontaktyRowSelectionButton1);
            checkBox = (CheckBox)itemView.findViewById(R.id.cbNNKKontaktyRowCheckBox1);
        }
        
    }
}
