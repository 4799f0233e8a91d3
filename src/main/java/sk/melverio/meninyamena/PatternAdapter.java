/*
 * Shows the SMS message templates held in SmsTemplates as cards, each with a title, a body, a
 * navigation button and a selection button, and reports clicks to an OnPatternClickListener. Row
 * count and contents are read from SmsTemplates at each bind, so callers must notify the adapter
 * after that data changes. While SmsTemplates has a selection, each bound row hides its navigation
 * controls and shows a checkbox with that row's selected state.
 */
package sk.melverio.meninyamena;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import sk.melverio.meninyamenafree.R;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.ViewHolder> {

    public interface OnPatternClickListener {
        public void onItemClick(View view, int position);
        public void onItemLongClick(View view, int position);
    }
    /**
     * Must be non-null, because the click handlers call it directly.
     */
    private OnPatternClickListener listener;

    public PatternAdapter(OnPatternClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView bodyView;
        public TextView navigationButton;
        public TextView selectionButton;
        public ImageView navigationIcon;
        public CardView cardView;
        public CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
              // Views are looked up once per holder and reused whenever the row is rebound to
              // another position.
              titleView = (TextView) view.findViewById(R.id.tvVzoryZelaniRowNazovVzoru1);
              bodyView = (TextView) view.findViewById(R.id.tvVzoryZelaniRowTextVzoru1);
              navigationButton = (TextView) view.findViewById(R.id.tvVzoryZelaniRowNavigationButton1);
              selectionButton = (TextView) view.findViewById(R.id.tvVzoryZelaniRowSelectionButton1);
              navigationIcon = (ImageView) view.findViewById(R.id.ivVzoryZelaniRowNavigationButtonSrc1);
              cardView = (CardView) view.findViewById(R.id.cvVzoryZelaniRow1);
              checkBox = (CheckBox) view.findViewById(R.id.cbVzoryZelaniRowCheckBox1);
        }
    } // endof ViewHolder

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vzoryzelani_item_checked, parent, false);
        return new ViewHolder(view);
    } // endof onCreateViewHolder

    @Override
    public int getItemCount() {
        return SmsTemplates.getCount();
    } // endof getItemCount

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (SmsTemplates.getCount() > 0) {
            String title = SmsTemplates.getTitle(position);
            String body = SmsTemplates.getBody(position);
            holder.titleView.setText(title);
            holder.bodyView.setText(body);
        }

        // Dark and black themes switch the card to the dark window colour; in other themes the
        // colour is left as it is.
        if ((PreferencesFragment.isDarkTheme()) || (PreferencesFragment.isBlackTheme())) {
          holder.cardView.setCardBackgroundColor(MainActivity.appContext.getResources().getColor(R.color.window_background_dark));
        }

        // The handlers capture the position given at bind time and are replaced on every bind, so
        // a recycled row reports its new position.
        holder.navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

        // Selection mode swaps the navigation icon and button for a checkbox whose state comes
        // from SmsTemplates.selection at this position.
        if (SmsTemplates.hasSelection()) {
            holder.navigationIcon.setVisibility(View.GONE);
            holder.navigationButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(SmsTemplates.selection.get(position));
        } else  {
            holder.navigationIcon.setVisibility(View.VISIBLE);
            holder.navigationButton.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }
      
        // A plain click on the selection button goes to the same onItemClick as the navigation
        // button; the listener tells them apart by the view passed in.
        holder.selectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

        holder.selectionButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemLongClick(view, position);
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    } // endof onBindViewHolder

} // endof PatternAdapter
