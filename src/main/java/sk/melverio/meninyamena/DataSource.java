package sk.melverio.meninyamena;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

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
    Loader<SortedList<T>> createLoader();

    /**
     * Binds an item to the corresponding view holder.
     * @param holder ViewHolder to use.
     * @param position Position of the item in the dataset.
     * @param item Item to bind.
     */
    void bindItem(BaseChooserFragment<T>.ItemViewHolder holder, int position, T item);

    /**
     * Returns the title of an item.
     * @param item Item for which to return the title.
     * @return Item title.
     */
    String getItemName(T item);

    /**
     * Returns the path of an item.
     * @param item Item for which to return the subtitle.
     * @return Item subtitle.
     */
    String getItemPath(T item);

    /**
     * Returns true if the item is a folder.
     * @param item Item to test.
     * @return True if the item is a folder, false otherwise.
     */
    boolean isFolder(T item);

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
    void bindHeader(BaseChooserFragment<T>.HeaderViewHolder holder);

    /**
     * Returns the item for a given path.
     * @param itemName Item name for which to return the corresponding item.
     * @return Item object.
     */
    T fileFromPath(String itemName);

    /**
     * Returns the folder above the given item.
     * @param item Item to go up from.
     * @return Parent folder.
     */
    T getParentDirectory(T item);

    /**
     * Returns an URI for the given item.
     * @param item Item for which to return the URI.
     * @return Item URI.
     */
    Uri toUri(T item);

    /**
     * Creates a new view holder for the given parent view group.
     * @param parent Parent ViewGroup where the holder will be embedded.
     * @param position Position of the item.
     * @return View holder.
     */
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int position);
}
