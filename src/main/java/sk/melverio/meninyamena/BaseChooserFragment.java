/*
 * Browses folders for FilePickerActivity. onCreateView reads the mode, start path and new-folder
 * flag from the arguments, wires the buttons and starts the loader, or asks for storage permission
 * first. The loader from createLoader delivers a SortedList, which onLoadFinished gives to the
 * shown adapter together with the current path. Tapping a folder row or the ".." header changes
 * currentDirectory and restarts the loader, and tapping a file row passes its Uri to the listener.
 * Subclasses supply permission handling, folder creation and the item operations such as isFolder,
 * getItemName and toUri.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import sk.melverio.meninyamenafree.R;

/**
 * The chooser screen: the current folder as a list under a ".." row that goes up. A folder opens
 * on a tap, a file is handed to the listener. The arguments are FilePickerActivity's extras.
 */
public abstract class BaseChooserFragment<T> extends Fragment implements DataSource<T>,
        LoaderManager.LoaderCallbacks<SortedList<T>>, NewFolderDialogFragment.NewFolderListener {

    /**
     * Implemented by the host context; onAttach takes it only when the context implements it, and
     * with no listener both picks and cancel are ignored.
     */
    public interface ChooserListener {
        void onFilePicked(Uri uri);
        // The chooser ends without a pick (cancel, no storage permission).
        void onResultReady();
    }

    protected ChooserListener listener;
    protected T currentDirectory;
    // 0 files, 1 folders, 2 both
    protected int filterMode = 0;
    private HeaderWrapperAdapter<T> adapter;
    private TextView currentDirView;

    protected abstract void requestStoragePermission();

    protected abstract boolean hasStoragePermission();

    public abstract void createFolder(String folderName);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChooserListener)
            listener = (ChooserListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments are read as an empty bundle, so the defaults apply: mode 0, no start
        // path and no new-folder button.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        filterMode = args.getInt("nononsense.intent.MODE", 0);
        String startPath = args.getString("nononsense.intent.START_PATH");
        if (startPath != null)
            currentDirectory = fileFromPath(startPath);

        View view = inflater.inflate(R.layout.nnf_fragment_filepicker, container, false);
        currentDirView = (TextView) view.findViewById(R.id.nnf_current_dir);
        RecyclerView list = view.findViewById(android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter on screen; it stays empty until the first load finishes.
        adapter = new HeaderWrapperAdapter<>(this);
        list.setAdapter(adapter);

        View newFolderButton = view.findViewById(R.id.nnf_button_new_folder);
        newFolderButton.setVisibility(args.getBoolean("nononsense.intent.ALLOW_CREATE_DIR", false) ? View.VISIBLE : View.GONE);
        newFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment is passed as the NewFolderListener, and its onFolderNameEntered
                // hands the entered name to createFolder.
                NewFolderFragment.show(getChildFragmentManager(), BaseChooserFragment.this);
            }
        });
        view.findViewById(R.id.nnf_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onResultReady();
            }
        });

        // Without permission no load starts here, and the list stays empty until refreshList is
        // called.
        if (hasStoragePermission()) {
            refreshList();
        } else {
            requestStoragePermission();
        }
        return view;
    }

    /**
     * Loads currentDirectory again (the loader falls back to the root when it is not a folder).
     */
    public void refreshList() {
        // restartLoader rather than initLoader, so each call drops the previous result and loads
        // the folder now in currentDirectory; id 0 is the only loader used.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    /**
     * The SortedList made on the loader thread notifies this adapter of its adds, so it is a
     * separate one that no list view watches; the shown adapter gets the list in onLoadFinished.
     */
    protected HeaderWrapperAdapter<T> getAdapter() {
        return new HeaderWrapperAdapter<>(this);
    }

    @Override
    public Loader<SortedList<T>> onCreateLoader(int id, Bundle args) {
        return createLoader();
    }

    @Override
    public void onLoadFinished(Loader<SortedList<T>> loader, SortedList<T> data) {
        // The list and the path label are updated together, so the label names the folder whose
        // contents are shown.
        adapter.setItems(data);
        currentDirView.setText(getItemPath(currentDirectory));
    }

    @Override
    public void onLoaderReset(Loader<SortedList<T>> loader) {
        // Drops the loader's data as soon as the loader is reset.
        adapter.setItems(null);
    }

    @Override
    public void onFolderNameEntered(String folder) {
        createFolder(folder);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nnf_filepicker_listitem, parent, false);
        // Both row kinds use the same layout; view type 0 is the ".." header, and every other type
        // gets an item row.
        return viewType == 0 ? new HeaderViewHolder(view) : new ItemViewHolder(view);
    }

    @Override
    public int findPosition(int position, T item) {
        // the view type of every item row (0 is the header)
        return 1;
    }

    @Override
    public void bindHeader(HeaderViewHolder holder) {
        holder.text.setText("..");
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position, T item) {
        // The holder keeps its item so that its click handler knows what to open or pick.
        holder.item = item;
        // Folders get a trailing slash, for example "Music/", so they can be told apart from
        // files.
        holder.text.setText(isFolder(item) ? getItemName(item) + "/" : getItemName(item));
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView text;

        public HeaderViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(android.R.id.text1);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Goes up one level and reloads the list.
            currentDirectory = getParentDirectory(currentDirectory);
            refreshList();
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView text;
        T item;

        public ItemViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(android.R.id.text1);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A folder is opened in place; a file is reported only when there is a listener.
            if (isFolder(item)) {
                currentDirectory = item;
                refreshList();
            } else if (listener != null) {
                listener.onFilePicked(toUri(item));
            }
        }
    }
}
