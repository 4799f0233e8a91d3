/*
 * Shows a dialog asking for a new folder name, wired to a listener through the static show helper.
 */
package sk.melverio.meninyamena;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

public class NewFolderFragment extends NewFolderDialogFragment {
    public static void show(FragmentManager fragmentManager, NewFolderListener listener) {
        NewFolderFragment fragment = new NewFolderFragment();
        fragment.setListener(listener);
        fragment.show(fragmentManager, "new_folder_fragment");
    }

    @Override
    protected boolean isValidName(String name) {
        // Rejects null, empty, anything containing "/", ".", and "..".
        return !TextUtils.isEmpty(name) && !name.contains("/") && !name.equals(".") && !name.equals("..");
    }
}
