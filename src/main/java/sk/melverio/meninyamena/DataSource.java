package sk.melverio.meninyamena;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import b.l.b.b_2;

/**
 * Generic interface for a class that binds data and titles to a chooser built on a recycler view.
 * @param <T> type of each item in the data source.
 */
public interface DataSource<T> {

    /**
     * Returns the root item of the data source.
     * @return Root item.
     */
    T getRoot();

    /**
     * Returns the items of the data source.
     * @return Items of the data source.
     */
    b_2<androidx.recyclerview.widget.q<T>> getPagedData();

    /**
     * Binds an item to the corresponding view holder.
     * @param holder ViewHolder to use.
     * @param position Position of the item in the dataset.
     * @param item Item to bind.
     */
    void bindItem(ChooserAdapter<T>.ItemViewHolder holder, int position, T item);

    /**
     * Returns the title of an item.
     * @param item Item for which to return the title.
     * @return Item title.
     */
    String getItemTitle(T item);

    /**
     * Returns the subtitle of an item.
     * @param item Item for which to return the subtitle.
     * @return Item subtitle.
     */
    String getItemSubtitle(T item);

    /**
     * Returns true if the item is currently selected.
     * @param item Item to test for selection.
     * @return True if the item is selected, false otherwise.
     */
    boolean isItemSelected(T item);

    /**
     * Returns the index for an item at the given position.
     * @param position Original item position.
     * @param item Item for which to return the new index.
     * @return New item index.
     */
    int findPosition(int position, T item);

    /**
     * Binds the header view holder.
     * @param holder ViewHolder to use.
     */
    void bindHeader(ChooserAdapter<T>.HeaderViewHolder holder);

    /**
     * Returns the item for a given name.
     * @param itemName Item name for which to return the corresponding item.
     * @return Item object.
     */
    T findItemByName(String itemName);

    /**
     * Creates a copy of the given item.
     * @param item Item to copy.
     * @return Copy of the item.
     */
    T cloneItem(T item);

    /**
     * Returns an URI for the given item.
     * @param item Item for which to return the URI.
     * @return Item URI.
     */
    Uri getItemUri(T item);

    /**
     * Creates a new view holder for the given parent view group.
     * @param parent Parent ViewGroup where the holder will be embedded.
     * @param position Position of the item.
     * @return View holder.
     */
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int position);
}
