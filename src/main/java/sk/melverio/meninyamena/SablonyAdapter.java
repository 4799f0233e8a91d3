/*
 * Builds a flat list of widget template names for a RecyclerView and reports taps on a row by
 * position. The constructor replaces the static templateNames list and fills it with the saved
 * names first, then the bundled names when withBundled is true. onBindViewHolder and getItemCount
 * both read that same list, so row order is saved names first, then bundled ones. The listener
 * gets the position that was bound to the tapped row.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sk.melverio.meninyamenafree.R;

/**
 * Rows of SablonyVyberActivity: the saved widget templates of one widget type, followed, when
 * templates are being loaded, by the bundled ones ("*" names). templateNames keeps the row order.
 */
public class SablonyAdapter extends RecyclerView.Adapter<SablonyAdapter.TemplateViewHolder> {

    /**
     * Static, so every adapter instance shares it, and outside code can look up a name from a
     * position the listener reports; each new adapter replaces it.
     */
    public static List<String> templateNames = new ArrayList<>();
    private final OnItemClickListener listener;

    public SablonyAdapter(Context context, OnItemClickListener listener, String widgetType, boolean withBundled) {
        this.listener = listener;
        // A new list is assigned instead of clearing the old one, so a reference taken before this
        // keeps the earlier names.
        templateNames = new ArrayList<>();
        addNames(TemplateStore.getTemplateNames(context, widgetType, false));
        if (withBundled) {
            addNames(TemplateStore.getTemplateNames(context, widgetType, true));
        }
    }

    private static void addNames(String[] names) {
        // getTemplateNames gives {""} when there is none.
        for (String name : names) {
            // Placeholders are dropped before they become rows. For example, saved {""} and
            // bundled {"x","y"} give two rows, x then y.
            if (!name.equals("")) {
                templateNames.add(name);
            }
        }
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvSablonyRowNazov1);
        }
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemplateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sablony_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, final int position) {
        holder.tvName.setText(templateNames.get(position));
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time; it stays stale if rows shift
                // without a rebind.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templateNames.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
