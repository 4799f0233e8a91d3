/*
 * Fills a RecyclerView with one row per entry in the app-name and app-icon lists held statically
 * by AppChooserDialogActivity. Each row shows a name, an icon and a select control. A tap on a
 * row's select control reports that row's position to the OnItemClickListener passed in by the
 * caller. Both lists are read by the same position, so they must stay the same length and order
 * while the list is shown.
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

public class AppChooserAdapter extends RecyclerView.Adapter<AppChooserAdapter.AppViewHolder> {


    /**
     * Static, so every adapter instance shares it; getItemCount reads the row count from it.
     */
    public static ArrayList<String> appNames;

    private OnItemClickListener listener;

    public AppChooserAdapter(OnItemClickListener listener) {
            this.listener = listener;
        // Copies the reference, not the list, so items added to the activity's list change the
        // count; a new list assigned there is picked up only when a new adapter is built.
        appNames = AppChooserDialogActivity.appNames;
    }


    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_chooser_item_dialog, parent, false);
        return new AppViewHolder(v);
    }



    @Override
    public int getItemCount() {
        return appNames.size();
    }


    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
           // The name and the icon come from the activity's lists at the same index, so appIcons
           // must hold at least as many entries as getItemCount reports.
           holder.nameView.setText(AppChooserDialogActivity.appNames.get(position).toString());
           holder.iconView.setImageDrawable(AppChooserDialogActivity.appIcons.get(position));
           holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, not the holder's current
                // adapter position.
                listener.onItemClick(v, position);
            }
        });
        // Screen readers get the app name as the select control's description only when touch
        // exploration is flagged on.
        if (TouchExplorationUtil.touchExplorationEnabled) {
            holder.selectButton.setContentDescription(
                    AppChooserDialogActivity.appNames.get(position));
        }
    }




    /**
     * Looks up the three row views once per inflated row, so binding does not search the layout
     * again.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, selectButton;
        public ImageView iconView;

        public AppViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.tvAppChooserDialogRowNazovApp1);
            iconView = (ImageView) v.findViewById(R.id.ivAppChooserDialogRowIcon1);
            selectButton = (TextView) v.findViewById(R.id.tvAppChooserDialogRowSelectionButton1);
            }
        }

     public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
