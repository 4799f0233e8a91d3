/*
 * Lists the contents of a local directory for a chooser built on BaseChooserFragment, working with
 * java.io.File items. A background loader reads currentDirectory and keeps only folders plus files
 * whose extension appears in the search query. It sorts them folders-first into a SortedList wired
 * to the adapter. A FileObserver on the shown directory reloads the list when entries are created,
 * deleted or moved. A granted storage permission triggers refreshList, while a denied or
 * interrupted request reports back through listener; createFolder and getParentDirectory change
 * currentDirectory for the next load.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import java.io.File;

import sk.melverio.meninyamenafree.R;

public class FileChooserFragment extends BaseChooserFragment<File> {
    
    /**
     * An empty permissions array means the request was interrupted, so the listener is told the
     * chooser is done. Otherwise only the first grant result is checked, since this class requests
     * a single permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (permissions.length == 0) {
            if (listener != null)
                listener.onResultReady();
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshList();
        } else {
            Toast.makeText(getContext(), R.string.nnf_permission_external_write_denied, Toast.LENGTH_SHORT).show();
            if (listener != null)
                listener.onResultReady();
        }
    } // endof onRequestPermissionsResult

    @Override
    protected void requestStoragePermission() {
        // Request code 1 is not checked in onRequestPermissionsResult, which reacts to any result
        // delivered to this fragment.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    } // endof requestStoragePermission

    @Override
    protected boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    } // endof hasStoragePermission

    @Override
    public Loader<SortedList<File>> createLoader() {
        // The loader reads and writes the fragment's currentDirectory, so the directory to list
        // must be set before loading starts.
        return new AsyncTaskLoader<SortedList<File>>(getActivity()) {

            // Watches the directory currently shown; it is created in onStartLoading and released
            // in onStopLoading.
            FileObserver observer;

            @Override
            public SortedList<File> loadInBackground() {
                // listFiles returns null when the path is not a readable directory, which leaves
                // the resulting list empty.
                File[] files = currentDirectory.listFiles();
                int filesLength = files == null ? 0 : files.length;
                // The adapter callback forwards each insertion to the adapter. The capacity is the
                // raw file count even though filtering may keep fewer.
                SortedList<File> entries = new SortedList<>(File.class, new SortedListAdapterCallback<File>(getAdapter()) {
                    @Override
                    public int compare(File lhs, File rhs) {
                        return compareEntries(lhs, rhs);
                    }

                    @Override
                    public boolean areContentsTheSame(
                            File file,  File file2) {
                        // Two entries count as unchanged exactly when they are the same item, so
                        // an entry with the same path and kind is not rebound.
                        return areItemsTheSame(file, file2);
                    }

                    @Override
                    public boolean areItemsTheSame(File file,  File file2) {
                        // Requires the same absolute path and the same file-or-not kind, so a path
                        // that turned from a file into a folder counts as a different item.
                        return file.getAbsolutePath().equals(file2.getAbsolutePath())
                                && file.isFile() == file2.isFile();
                    }

                }, filesLength);

                // Batching merges the adds into one round of adapter notifications instead of one
                // per file.
                entries.beginBatchedUpdates();
                if (files != null) {
                    for (File file : files) {
                        if (matchesFilter(file)) {
                            entries.add(file);
                        }
                    }
                }
                entries.endBatchedUpdates();
                return entries;
            } // endof loadInBackground

            @Override
            protected void onStopLoading() {
                super.onStopLoading();
                if (observer != null) {
                    observer.stopWatching();
                    observer = null;
                }
            }

            @Override
            protected void onStartLoading() {
                super.onStartLoading();
                // A missing or deleted directory falls back to the filesystem root, so the
                // observer and listFiles get a directory path.
                if (currentDirectory == null || !currentDirectory.isDirectory()) {
                    currentDirectory = getRoot();
                }
                // Only creation, deletion and moves in or out of the directory reload the list;
                // edits to file contents do not.
                observer = new FileObserver(currentDirectory.getPath(),
                        FileObserver.CREATE | FileObserver.DELETE
                                | FileObserver.MOVED_FROM | FileObserver.MOVED_TO) {
                    @Override
                    public void onEvent(int event,  String path) {
                        // Runs on the observer's own thread; forceLoad starts a fresh background
                        // load of the same directory.
                        forceLoad();
                    }
                };
                observer.startWatching();
                // Marks the content as changed so a started loader delivers a new load right away.
                onContentChanged();
            }

        }; // endof AsyncTaskLoader
    } // endof createLoader

    @Override
    public void createFolder(String folderName) {
        File folder = new File(currentDirectory, folderName);
        // mkdir creates one level only and returns false when the name already exists or the
        // parent is missing or not writable. On success the chooser moves into the new folder.
        boolean success = folder.mkdir();
        if (success) {
            currentDirectory = folder;
            refreshList();
        } else {
            Toast.makeText(getActivity(), R.string.nnf_create_folder_error, Toast.LENGTH_SHORT)
                    .show();
        }
    } //endof createFolder

    /**
     * Folders sort before files, then names compare case-insensitively. For example, folder "zeta"
     * comes before file "Alpha.txt", and file "apple" comes before file "Banana".
     */
    protected int compareEntries(File lhs, File rhs) {
        if (lhs.isDirectory() && !rhs.isDirectory()) {
            return -1;
        } else if (rhs.isDirectory() && !lhs.isDirectory()) {
            return 1;
        }
        return lhs.getName().compareToIgnoreCase(rhs.getName());
    } // endof compareEntries

    @Override
    public String getItemPath(File item) {
        return item.getPath();
    }

    @Override
    public String getItemName(File item) {
        return item.getName();
    }

    @Override
    public File getParentDirectory(File folder) {
        // Paths no longer than the external storage path are not climbed above. For example, with
        // storage at /storage/emulated/0, the folder /storage is returned unchanged.
        if (folder.getPath().length() <= Environment.getExternalStorageDirectory().getPath().length()) {
            return folder;
        }
        if (folder.getParentFile() != null) {
            // For a file the parent is climbed once more: /a/b/c.txt gives /a/b, then the
            // recursive call gives /a, subject to the same storage limit.
            File parentDirectory = folder.getParentFile();
            if (folder.isFile()) {
                // file/xxx -> file/
                parentDirectory = getParentDirectory(parentDirectory);
            }
            folder = parentDirectory;
        }
        return folder;
    } // endof getParentDirectory

    @Override
    public File fileFromPath(String path) {
        return new File(path);
    }

    @Override
    public File getRoot() {
        // The filesystem root, also used as the fallback when currentDirectory is unusable.
        return new File("/");
    }

    @Override
    public boolean isFolder(File item) {
        return item.isDirectory();
    }

    @SuppressLint("DefaultLocale")
    protected boolean matchesFilter(File file) {
        // Files pass only in filterMode 0 or 2, and folders always pass; in any other mode only
        // folders are listed.
        if (!isFolder(file) && ((this.filterMode == 0) || (this.filterMode == 2))) {
            if (SearchSettings.query.equals("")) {
                return true; // empty query means no query
            }
            try {
                // The extension with its dot, uppercased, must occur anywhere in the uppercased
                // query. For example, query ".txt .pdf" accepts "notes.TXT" because ".TXT" is in
                // ".TXT .PDF". A path without a dot yields a null extension, the call throws, and
                // the file is rejected.
                if (SearchSettings.query.toUpperCase().indexOf(getExtension(file).toUpperCase()) > -1) {
                    return true;
                }
            } catch (Throwable e) {
            }
            return false;
        }
        return isFolder(file);
    } // endof matchesFilter

    private String getExtension(File file) {
        String item = file.getPath();
        // pos is the last dot in the whole path, so a dot in a folder name counts when the file
        // name has none; /a.b/readme gives ".b/readme". With no dot at all, pos is -1, substring
        // throws, and the result is null.
        int pos = item.lastIndexOf(".");
        String extension;
        try {
            extension = item.substring(pos);
        } catch (Throwable e) {
            extension = null;
        }
        return extension;
    } // endof getExtension

    @Override
    public Uri toUri(File item) {
        return Uri.fromFile(item);
    }

} // endof class FileChooserFragment
