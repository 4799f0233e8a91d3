/*
 * Lists saved SMS templates in a dialog; each row has a title, a body and a select button that
 * reports the row position to an OnPatternClickListener. The row count comes from the static items
 * list, which each constructor call points at SmsTemplates.savedTemplates. Title and body are read
 * from SmsTemplates by position at bind time.
 */
package sk.melverio.meninyamena;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sk.melverio.meninyamenafree.R;

public class PatternDialogAdapter extends RecyclerView.Adapter<PatternDialogAdapter.ViewHolder> {

    /**
     * Being static, it is shared by every instance and holds whatever list the most recent
     * constructor assigned.
     */
    public static ArrayList<String> items;

    public interface OnPatternClickListener {
        public void onItemClick(View view, int position);
    }
    private OnPatternClickListener listener;

    public PatternDialogAdapter(OnPatternClickListener listener) {
        this.listener = listener;
        // The list is referenced, not copied, so later changes to savedTemplates change
        // getItemCount once the adapter is notified.
        items = SmsTemplates.savedTemplates;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView bodyView;
        public TextView selectButton;
        public CardView cardView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvVzoryZelaniDialogRowNazovVzoru1);
            bodyView = (TextView) view.findViewById(R.id.tvVzoryZelaniDialogRowTextVzoru1);
            selectButton = (TextView) view.findViewById(R.id.tvVzoryZelaniDialogRowSelectionButton1);
            cardView = (CardView) view.findViewById(R.id.cvVzoryZelaniDialogRow1);
        }
    } // endof ViewHolder

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vzoryzelani_item_dialog, parent, false);
        return new ViewHolder(view);
    } // endof onCreateViewHolder

    @Override
    public int getItemCount() {
        return items.size();
    } // endof getItemCount

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Starts empty so the content description set below is blank when there are no templates.
        String body="";
        if (SmsTemplates.getCount() > 0) {
            String title = SmsTemplates.getTitle(position);
            body = SmsTemplates.getBody(position);
            holder.titleView.setText(title);
            holder.bodyView.setText(body);
        }

        // Dark and black themes switch the card to the dark window colour; other themes leave it
        // unchanged.
        if ((PreferencesFragment.isDarkTheme()) || (PreferencesFragment.isBlackTheme())) {
          holder.cardView.setCardBackgroundColor(MainActivity.appContext.getResources().getColor(R.color.window_background_dark));
        }

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at this bind; a recycled row gets a new handler
                // and position when rebound.
                listener.onItemClick(view, position);
            }
        });

        // Lets accessibility services read the template body when the select button is focused.
        holder.selectButton.setContentDescription(body);

    } // endof onBindViewHolder

} // endof PatternDialogAdapter
