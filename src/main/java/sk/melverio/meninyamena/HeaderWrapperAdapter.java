/*
 * Wraps a DataSource so a RecyclerView shows one header row at position 0, followed by the items
 * of a SortedList. Each adapter position above 0 maps to item index position - 1, and view
 * creation and binding are handed back to the DataSource.
 */
package sk.melverio.meninyamena;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

public class HeaderWrapperAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final DataSource<T> delegate;
    private SortedList<T> items = null;

    public HeaderWrapperAdapter(DataSource<T> delegateAdapter) {
        delegate = delegateAdapter;
    }

    @Override
    public int getItemCount() {
        // Until setItems supplies a list there are no rows at all, not even the header; after that
        // the count is the item count plus one.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is reserved for the header; for items the delegate decides, so adapter position 3
        // asks about item index 2. The delegate must create a HeaderViewHolder for type 0 and an
        // ItemViewHolder for the other types, because onBindViewHolder casts to those.
        return position == 0 ? 0
                : delegate.findPosition(position - 1, items.get(position - 1));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position) {
        if (position == 0) {
            delegate.bindHeader((BaseChooserFragment.HeaderViewHolder)viewHolder);
        } else {
            delegate.bindItem((BaseChooserFragment.ItemViewHolder)viewHolder, position - 1, items.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int viewType) {
        return delegate.createViewHolder(viewGroup, viewType);
    }

    public void setItems(SortedList<T> items) {
        // Replaces the list and rebinds every row, since no finer change information is passed on.
        this.items = items;
        notifyDataSetChanged();
    }
} // endof class HeaderWrapperAdapter
