/*
 * Hosts the screen that lists thoughts from ThoughtManager in a fast-scrolling RecyclerView. A
 * floating button adds a thought, a per-row menu edits, deletes, copies or shares one, and a group
 * mode deletes several marked rows at once. Menu actions open dialogs that set the change interval
 * and change mode, load a built-in set, delete built-in or imported entries, or import a text
 * file; the import runs through a permission request, then a file picker, then an encoding choice,
 * then the import itself. On creation the stored app version is compared with the current one to
 * decide, once per version, whether to offer new thoughts; the flags for this live in default
 * shared preferences. Most actions end the same way: change or reload the data, refresh the
 * toolbar subtitle with ThoughtManager.getFirstEntryIndex() (used throughout as the entry count),
 * notify the adapter and scroll.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;

import java.io.File;
import java.util.Calendar;

import sk.melverio.meninyamenafree.R;
import sk.melverio.utils.fastscroll.FastScrollDelegate;
import sk.melverio.utils.fastscroll.FastScrollRecyclerView;

/**
 * Implements ThoughtClickListener so ThoughtListAdapter, which is built with this activity, can
 * route row taps and long presses to onItemClick and onItemLongClick.
 */
public class MyslienkyActivity extends AppCompatActivity
        implements ThoughtListAdapter.ThoughtClickListener {

    /**
     * Set in onCreateOptionsMenu and read by onBackPressed and the search menu item, so it stays
     * null until the options menu has been created.
     */
    public static SearchView searchView;
    /**
     * 0-based index of the row highlighted by the last search, or -1 when nothing is highlighted;
     * reset to -1 whenever the query text changes or the search view closes.
     */
    public static int searchMatchIndex = -1;
    /**
     * Text behind the current highlight; for a numeric jump it holds the whole entry text rather
     * than the typed number.
     */
    public static String searchQuery = "";
    /**
     * 1-based cursor of the last entry examined by text search; the next submit continues after
     * it, and 0 restarts from the first entry.
     */
    public static int searchPosition;
    /**
     * Kept from onCreateOptionsMenu so group mode can disable and re-enable menu group 0.
     */
    public Menu menu;
    public RecyclerView.Adapter adapter;
    Context context;
    /**
     * Bar holding the group delete button; startGroupMode slides it open and endGroupMode slides
     * it closed.
     */
    LinearLayout groupModeBar;
    /**
     * Holds the importing toast so importThoughts can cancel it before it shows the result.
     */
    Toast toast;
    ThoughtManager thoughts;
    /**
     * Row whose navigation button was tapped last. The context menu actions and the edit result
     * use it, and it stays -1 until a row is tapped.
     */
    int selectedPosition = -1;
    /**
     * Time in milliseconds of the last accepted search submit, used to drop a second submit within
     * one second.
     */
    long lastSearchTime = 0;
    FastScrollRecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Encoding for the next file import. showEncodingDialog resets it to its first choice and
     * updates it as items are tapped.
     */
    String encoding = "windows-1250";
    /**
     * Button in groupModeBar that asks whether to delete all marked rows.
     */
    Button clearGroupButton;
    private Toolbar toolbar;
    private MenuItem searchMenuItem;

    /**
     * Opens the picker straight away when write access to external storage is already granted.
     * Otherwise it asks for access with request code 51, and onRequestPermissionsResult opens the
     * picker or shows a warning once the user answers.
     */
    private void requestStoragePermission() {
        int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    51);
        } else {
            openFilePicker();
        }
    }

    /**
     * Static so it can be called without this activity. Clearing the flag lets onCreate offer new
     * thoughts again while the available flag is still set.
     */
    public static void resetWasNotifiedFlag(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putBoolean("new_thoughts_was_notified", false).commit();
    }

    /**
     * Clears the flag that onCreate reads into hasNewThoughts when the app version has not
     * changed, which also drops the add-new-thoughts menu item the next time the menu is built.
     */
    public static void resetAvailableFlag(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putBoolean("new_thoughts_are_available", false).commit();
    }

    /**
     * Writing an empty string makes isAppVersionChanged report a change on the next onCreate, as
     * long as the current version code can be read, so the update check runs again.
     */
    public static void resetLastCheckVersion(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("last_check_version", "");
        editor.commit();
    }

    /**
     * Must run after recyclerView is found, since every call here goes through its fast-scroll
     * delegate.
     */
    private void setupFastScroll() {
        // FastScroll
        FastScrollDelegate.OnFastScrollListener scrollTextListener = new FastScrollDelegate.OnFastScrollListener() {
            @Override
            public void onFastScrolled(View view, FastScrollDelegate scrollDelegate, int pos, int minViewPos, float ratio) {
                // Maps the scroll ratio onto a 1-based entry number. With 50 entries, a ratio of
                // 0.5 gives 0.5 * 49 + 1 = 25.5, truncated to 25; a ratio of 0 gives 1 and a ratio
                // of 1 gives 50.
                scrollDelegate.setIndicatorText("" + (int) ((ratio * (ThoughtManager.getFirstEntryIndex() - 1)) + 1F));
            }

            @Override
            public void onFastScrollStart(View view, FastScrollDelegate delegate) {
            }

            @Override
            public void onFastScrollEnd(View view, FastScrollDelegate delegate) {
            }
        };
        // Builds the popup that shows the number from the listener above, with text size 20 and
        // the theme's colorPrimary.
        FastScrollDelegate.IndicatorPopup.Builder thumbBuilder = new FastScrollDelegate.IndicatorPopup.Builder(
                recyclerView.getFastScrollDelegate());
        thumbBuilder.indicatorTextSize(20);
        thumbBuilder.indicatorPopupColor(FastScrollDelegate.getThemeColor(this, R.attr.colorPrimary));
        recyclerView.getFastScrollDelegate().setIndicatorPopup(thumbBuilder.build());
        // Keeps a fixed thumb size instead of one scaled to the list length.
        recyclerView.getFastScrollDelegate().setThumbDynamicHeight(false);
        recyclerView.getFastScrollDelegate().setThumbSize(30, 48);
        recyclerView.getFastScrollDelegate().setOnFastScrollListener(scrollTextListener);
    }

    /**
     * Shows the interval choices as a single-choice list with the stored interval preselected.
     * Tapping an item saves it at once and closes the dialog; the lone button only closes it
     * without saving.
     */
    private void showChangeIntervalDialog() {
        int selectedItem = 0;
        final String[] working_array = getResources().getStringArray(
                R.array.interval_zmeny_myslienok_strings);
        // Every dialog on this screen is built with MainActivity.dialogThemeRes, so each one
        // follows the app theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setTitle(getResources().getString(R.string.pref_widget_settings_category_myslienka_intervalzmenymyslienky));
        builder.setPositiveButton(getString(R.string.btCancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        // Refreshes the static values in ThoughtsPreferenceFragment so the preselection reflects
        // what is stored now.
        ThoughtsPreferenceFragment.loadSettings(this);
        // Translates stored interval values to list positions: 0, 1, 2, 4, 8, 12 and 26280 map to
        // items 0 to 6, so a stored 8 preselects item 4. Any other value leaves item 0 selected.
        // The string array has to list its entries in this same order.
        switch (Integer
                .parseInt(ThoughtsPreferenceFragment.thoughtIntervalValue)) {
            case 0:
                selectedItem = 0;
                break;
            case 1:
                selectedItem = 1;
                break;
            case 2:
                selectedItem = 2;
                break;
            case 4:
                selectedItem = 3;
                break;
            case 8:
                selectedItem = 4;
                break;
            case 12:
                selectedItem = 5;
                break;
            case 26280:
                selectedItem = 6;
                break;
        }
        builder.setSingleChoiceItems(working_array, selectedItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Inverse of the mapping above, so item 3 saves 4 and item 6 saves 26280.
                        // Both switches must change together, or a saved value will preselect the
                        // wrong item next time.
                        switch (which) {
                            case 0:
                                ThoughtsPreferenceFragment.saveInterval(
                                        MyslienkyActivity.this, "0");
                                break;
                            case 1:
                                ThoughtsPreferenceFragment.saveInterval(
                                        MyslienkyActivity.this, "1");
                                break;
                            case 2:
                                ThoughtsPreferenceFragment.saveInterval(
                                        MyslienkyActivity.this, "2");
                                break;
                            case 3:
                                ThoughtsPreferenceFragment.saveInterval(
                                        MyslienkyActivity.this, "4");
                                break;
                            case 4:
                                ThoughtsPreferenceFragment.saveInterval(
                                        MyslienkyActivity.this, "8");
                                break;
                            case 5:
                                ThoughtsPreferenceFragment.saveInterval(
                                        MyslienkyActivity.this, "12");
                                break;
                            case 6:
                                ThoughtsPreferenceFragment.saveInterval(
                                        MyslienkyActivity.this, "26280");
                                break;
                        }

                        // Closes the dialog right after saving, so one tap both chooses and
                        // confirms.
                        dialog.cancel();
                    }
                });
        Dialog zmenamyslienokIntervalDialog = builder.create();
        zmenamyslienokIntervalDialog.show();
    }

    /**
     * Follows the same pattern as the interval dialog, but the stored change mode is used directly
     * as the list position, so a stored 1 preselects item 1.
     */
    private void showChangeWayDialog() {
        final String[] working_array = getResources().getStringArray(
                R.array.sposob_zmeny_myslienok_strings);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setTitle(getResources().getString(R.string.pref_widget_settings_category_myslienka_sposobzmenymyslienky));
        builder.setPositiveButton(getString(R.string.btCancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        ThoughtsPreferenceFragment.loadSettings(this);
        builder.setSingleChoiceItems(working_array,
                Integer.parseInt(ThoughtsPreferenceFragment.thoughtChangeModeValue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first two positions save a value, so the array must keep the
                        // mode saved as 0 first and the mode saved as 1 second.
                        switch (which) {
                            case 0:
                                ThoughtsPreferenceFragment.saveChangeMode(
                                        MyslienkyActivity.this, "0");
                                break;
                            case 1:
                                ThoughtsPreferenceFragment.saveChangeMode(
                                        MyslienkyActivity.this, "1");
                                break;
                        }

                        dialog.cancel();
                    }
                });
        Dialog zmenamyslienokIntervalDialog = builder.create();
        zmenamyslienokIntervalDialog.show();
    }

    /**
     * Clears all marks, redraws every row, disables menu group 0 and slides the group bar open
     * over 200 ms. Callers then mark a row, because hasMarks() is what the rest of the activity
     * checks to tell whether group mode is active.
     */
    public void startGroupMode() {
        // Vynuluj hviezdicky
        ThoughtManager.resetMarks();
        adapter.notifyDataSetChanged();
        menu.setGroupEnabled(0, false);
        SlideAnimations.expand(groupModeBar, 200L);

        // Hides the floating button 300 ms later, which is after the 200 ms bar animation has
        // finished.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fab.hide(true);
            }
        }, 300);
    }

    /**
     * Reads the flag saved by setNewThoughtsAvailable; returns false when it was never written.
     */
    boolean areNewThoughtsAvailable() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean("new_thoughts_are_available", false);
    }

    /**
     * Returns the version code text stored by saveLastCheckVersion, or an empty string when none
     * was stored.
     */
    String getLastCheckVersion() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString("last_check_version", "");
    }

    /**
     * Returns the folder remembered by saveDisplayedFolder in this activity's own preferences, but
     * only when it lies under the external storage root and still exists as a directory.
     * Otherwise, and on first use, it returns the root itself; a saved folder that was later
     * deleted also falls back to the root.
     */
    String getDisplayedFolder() {
        SharedPreferences sharedPref = this
                .getPreferences(Context.MODE_PRIVATE);
        String folder = sharedPref.getString(
                "zobrazeny_folder", Environment
                        .getExternalStorageDirectory().getPath());
        if (folder.startsWith(Environment.getExternalStorageDirectory()
                .getPath())) {
            File fo = new File(folder);
            if (fo.exists() && fo.isDirectory()) {
                return folder;
            }
        }

        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Deletes one entry, updates the count in the subtitle and redraws the list without moving the
     * user away from the rows they were viewing.
     */
    public void deleteThought(int position) {
        thoughts.deleteThought(position);

        toolbar.setSubtitle(getString(R.string.nenajdene_kontakty_subtitle_pocet)
                + " " + ThoughtManager.getFirstEntryIndex());

        // Reads the first visible row before notifyDataSetChanged and scrolls back to it
        // afterwards, so the list does not jump after the removal.
        int firstVisiblePosition = ((LinearLayoutManager) recyclerView
                .getLayoutManager()).findFirstVisibleItemPosition();
        adapter.notifyDataSetChanged();

        layoutManager.scrollToPosition(firstVisiblePosition);
    }

    /**
     * Asks before deleting and shows the entry's display text in the dialog. Deletion happens only
     * on Yes, through deleteThought.
     */
    public void confirmDeleteThought(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setTitle(getString(R.string.myslienky_vymazatmyslienku_potvrdenie_title));
        // Only the text after the first '#' of an entry is shown, so an entry 'x#Hello' gives the
        // message 'Hello'. Without a '#', indexOf returns -1 and substring(0) shows the whole
        // entry.
        builder.setMessage(ThoughtManager.thoughts.get(position).substring(ThoughtManager.thoughts.get(position).indexOf("#") + 1));
        builder.setPositiveButton(getString(R.string.btYes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is captured as final when the dialog opens, so the row
                        // deleted is the one named in the message.
                        deleteThought(position);
                    }
                });
        builder.setNegativeButton(getString(R.string.btNo),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Stores whether the user has already been offered new thoughts; onCreate shows the offer only
     * while this is false.
     */
    void setWasNotified(boolean value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putBoolean("new_thoughts_was_notified", value).commit();
    }

    /**
     * Stores whether new thoughts are waiting; onCreate reads it back into hasNewThoughts when the
     * version has not changed.
     */
    void setNewThoughtsAvailable(boolean value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putBoolean("new_thoughts_are_available", value).commit();
    }

    /**
     * Stores the current version code as text, so isAppVersionChanged returns false until the app
     * is updated. If the package lookup throws, an empty string is stored instead.
     */
    void saveLastCheckVersion() {
        String version = "";
        try {
            // Appending the int to an empty string turns version code 42 into "42".
            version += context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e1) {
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("last_check_version", version);
        editor.commit();
    }

    /**
     * Keeps only the folder part of the picked file path, up to and including the last '/', so
     * root + '/Docs/list.txt' becomes root + '/Docs/'. Null or empty input returns early, and a
     * result outside the external storage root is not saved.
     */
    void saveDisplayedFolder(String path) {
        if (path == null || path.equals("")) {
            return;
        }

        path = path.substring(0, path.lastIndexOf("/") + 1);
        if (path.startsWith(Environment.getExternalStorageDirectory()
                .getPath())) {
            SharedPreferences sharedPref = this
                    .getPreferences(Context.MODE_PRIVATE);
            sharedPref.edit().putString("zobrazeny_folder", path).commit();
        }
    }

    /**
     * Sends the entry's display text, the part after the first '#', as plain text with
     * ACTION_SEND; the system chooses the receiving app.
     */
    public void shareThought(int position) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                ThoughtManager.thoughts.get(position).substring(ThoughtManager.thoughts.get(position).indexOf("#") + 1));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    // ThoughtClickListener
    @Override
    public void onItemClick(View v, int position) {
        // Two buttons in a row report here. The navigation button saves the row position and opens
        // the per-row menu that acts on it; the selection button either toggles a mark in group
        // mode or selects the entry.
        if (v.getId() == R.id.tvMyslienkyRowNavigationButton1) {
            selectedPosition = position;
            showThoughtContextMenu("");
        } else if (v.getId() == R.id.tvMyslienkyRowSelectionButton1) {
            // Group Mode - prepni hviezdicku
            if (ThoughtManager.hasMarks()) {
                // In group mode only the tapped row changes, so notifying that one item is enough.
                ThoughtManager.toggleMark(position);
                adapter.notifyItemChanged(position);
            } else {
                // Selection is redrawn with notifyDataSetChanged rather than a single-row
                // notification, so any row that showed the earlier selection is redrawn too.
                thoughts.selectIndex(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        // A long press on the selection button starts group mode only when no row is marked yet.
        // Once marks exist, long presses are ignored and taps toggle marks instead.
        if (v.getId() == R.id.tvMyslienkyRowSelectionButton1) {
            if (!ThoughtManager.hasMarks()) {
                startGroupMode();
                // Nastav klikanu hviezdicku
                ThoughtManager.toggleMark(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Offers edit, delete, copy and share. Each choice acts on selectedPosition, which onItemClick
     * sets before this is called.
     */
    public void showThoughtContextMenu(String s) {

        String[] items = {getString(R.string.myslienky_contextmenu_upravitmyslienku),
                getString(R.string.myslienky_contextmenu_vymazatmyslienku),
                getString(R.string.myslienky_contextmenu_kopirovattextmyslienky),
                getString(R.string.myslienky_contextmenu_zdielatmyslienku)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                switch (which) {
                    case 0:
                        // Edit reuses the add screen with the row position in 'pozicia' and
                        // request code 100, so onActivityResult handles edits together with new
                        // entries.
                        Intent i = new Intent(context,
                                MyslienkyPridatActivity.class);
                        i.putExtra("pozicia", selectedPosition);
                        startActivityForResult(i, 100);
                        break;

                    case 1:
                        confirmDeleteThought(selectedPosition);
                        break;

                    case 2:
                        copyThought(selectedPosition);
                        break;

                    case 3:
                        shareThought(selectedPosition);
                        break;
                }
            }
        });
        Dialog myslienkyContextMenuDialog = builder.create();
        myslienkyContextMenuDialog.show();
    }

    /**
     * Reads the flag written by setWasNotified; returns false when it was never written.
     */
    boolean wasNotified() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean("new_thoughts_was_notified", false);
    }

    /**
     * Reverses startGroupMode: clears all marks, redraws, re-enables menu group 0, shows the
     * floating button and collapses the bar over 200 ms.
     */
    public void endGroupMode() {
        ThoughtManager.clearMarks();
        adapter.notifyDataSetChanged();
        menu.setGroupEnabled(0, true);
        fab.show(true);

        SlideAnimations.collapse(groupModeBar, 200L);
    }

    /**
     * Marks the user as notified before the dialog appears, so the automatic offer in onCreate
     * does not come back even after No; the menu item can still call this again. Yes calls
     * purgeOlderEntries and passes its result to showImportResult.
     */
    void offerNewThoughts() {
        try {
            setWasNotified(true);

            AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
            builder.setMessage(getString(R.string.activity_myslienky_kdispozicii_su_nove_myslienky));
            builder.setPositiveButton(getString(R.string.btYes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showImportResult(thoughts
                                    .purgeOlderEntries());
                        }
                    });
            builder.setNegativeButton(getString(R.string.btNo),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            Dialog dialog = builder.create();
            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * On Yes, removes the marked entries, saves and reloads the list, resets the
     * ContactBirthdayHelper state, and refreshes the widgets and the subtitle count. Group mode
     * ends by itself only when the list is now empty.
     */
    public void confirmDeleteGroupItems() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.dialog_message_vymazat_polozky_groupmode));
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ThoughtManager.removeMarked(context);
                        // Saves and then loads, so the in-memory list is rebuilt from what was
                        // just written.
                        thoughts.saveThoughts();
                        thoughts.loadThoughts();
                        ContactBirthdayHelper.resetIndices();
                        ContactBirthdayHelper.resetAll();
                        adapter.notifyDataSetChanged();
                        NameDayData.refreshWidgets(context);
                        toolbar.setSubtitle(getString(R.string.nenajdene_kontakty_subtitle_pocet).toString()
                                + " " + ThoughtManager.getFirstEntryIndex());
                        if (ThoughtManager.getFirstEntryIndex() == 0) {
                            endGroupMode();
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Compares the current version code text with the one saved by saveLastCheckVersion. On first
     * run the stored value is empty, so any readable version counts as changed. If the lookup
     * fails, both sides can be empty and the result is false.
     */
    boolean isAppVersionChanged() {
        String version = "";
        try {
            version += getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }

        String lastVersion = getLastCheckVersion();
        return !lastVersion.equals(version);
    }

    /**
     * Puts the display text after the first '#' on the clipboard, using it as both the clip label
     * and the content, then confirms with a long toast.
     */
    public void copyThought(int position) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(
                ThoughtManager.thoughts.get(position).substring(ThoughtManager.thoughts.get(position).indexOf("#") + 1),
                ThoughtManager.thoughts.get(position).substring(ThoughtManager.thoughts.get(position).indexOf("#") + 1));
        clipboard.setPrimaryClip(clip);
        Toast toast = Toast.makeText(this,
                getString(R.string.myslienky_text_myslienky_skopirovany),
                Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * When NameDays.enabled is false, only an explanatory dialog is shown and nothing is imported.
     * Otherwise the file at path is imported with the given encoding, the list is redrawn and
     * scrolled to its last row, and a toast reports the count returned by
     * ThoughtManager.importThoughts.
     */
    public void importThoughts(String path, String encoding) {
        if (!NameDays.enabled) {
            // Prvy dialog - vysvetlujuci
            AlertDialog dialog = new AlertDialog.Builder(this,
                    MainActivity.dialogThemeRes).create();
            dialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
            dialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
            dialog.setButton(
                    DialogInterface.BUTTON_NEUTRAL,
                    getString(R.string.btOK),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            dialog.show();

        } else {
            int thoughtsCount = thoughts
                    .importThoughts(path, encoding);

            // Aby presne prepol na najnovsi import
            adapter.notifyDataSetChanged();

            // Scrolls to the last entry at count minus 1, so with 120 entries the list lands on
            // position 119.
            layoutManager.scrollToPosition(ThoughtManager.getFirstEntryIndex() - 1);

            toolbar.setSubtitle(getString(R.string.nenajdene_kontakty_subtitle_pocet)
                    + " " + ThoughtManager.getFirstEntryIndex());

            // Cancels the importing toast from showEncodingDialog so the result toast does not
            // wait behind it.
            if (toast != null) {
                toast.cancel();
            }

            Toast
                    .makeText(
                            this,
                            getString(R.string.myslienky_loadfromfile_oznam_naimportovane)
                                    + " " + thoughtsCount,
                            Toast.LENGTH_LONG)
                    .show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 comes back from the add/edit screen and request 300 from the file picker.
        // Other codes, and results that are not RESULT_OK, are ignored.
        if (requestCode == 100) {
            if (resultCode == android.app.Activity.RESULT_OK) {

                // The add/edit screen returns the edited position in 'poziciaMYS'. A value of -1,
                // which is also the default when the extra is absent, is treated as a new entry.
                int editedIndex = data.getIntExtra("poziciaMYS", -1);

                // Preloaduj
                thoughts.loadThoughts();

                toolbar.setSubtitle(getString(R.string.nenajdene_kontakty_subtitle_pocet) + " " + ThoughtManager.getFirstEntryIndex());

                // A new entry can grow the list, so every row is redrawn and the view jumps to the
                // last row. After an edit, only the row in selectedPosition is redrawn.
                if (editedIndex == -1) {
                    adapter.notifyDataSetChanged();
                    layoutManager.scrollToPosition(ThoughtManager.getFirstEntryIndex() - 1);

                } else {
                    adapter.notifyItemChanged(selectedPosition);
                }
            }
        }
        // Import z FilePickera
        else if (requestCode == 300
                && resultCode == android.app.Activity.RESULT_OK) {
            // Remembers the picked file's folder as the next start folder before the encoding
            // dialog continues the import.
            if (data != null) {
                Uri uri = data.getData();
                saveDisplayedFolder(NameDayData.uriToPath(uri));

                // Pokracuj dalej importom
                showEncodingDialog(NameDayData.uriToPath(uri));
            }
        }
    }

    /**
     * Back first closes an open search, then leaves group mode, and only after both does it close
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (!MyslienkyActivity.searchView.isIconified()) {
            // Repeats setIconified(true) until the view reports itself iconified, because a close
            // request on a SearchView that still holds text may only clear the text first.
            while (!MyslienkyActivity.searchView.isIconified()) {
                MyslienkyActivity.searchView.setIconified(true);
            }
        } else if (ThoughtManager.hasMarks()) {
            endGroupMode();
        } else {
            this.finish();
            super.onBackPressed();
        }
    }

    /**
     * Without a live MainActivity instance, this sets MainActivity.launchMyslienky, starts
     * MainActivity and finishes at once. super.onCreate still runs first on that path, because
     * every Activity.onCreate override has to call it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (MainActivity.activityInstance == null) {
            super.onCreate(savedInstanceState);

            MainActivity.launchMyslienky = true;
            startActivity(new Intent(this, MainActivity.class));
            finish();

        } else {
            // Theme and locale are applied before super.onCreate and setContentView so the
            // inflated views use them.
            setTheme(MainActivity.themeRes);
            LocaleHelper.applyLocale(this);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_myslienky);
            TouchExplorationUtil.checkTouchExploration(this);
            context = this;

            // Every data action on this screen goes through this instance.
            thoughts = new ThoughtManager(context);

            toolbar = (Toolbar) findViewById(R.id.toolbar_main);
            PreferencesFragment.applyWindowTheme(toolbar, this);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getString(R.string.title_activity_myslienky));
            toolbar.setSubtitle(getString(R.string.nenajdene_kontakty_subtitle_pocet)
                    + " " + ThoughtManager.getFirstEntryIndex());
            toolbar.setPopupTheme(MainActivity.dialogThemeRes);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

            recyclerView = (FastScrollRecyclerView) findViewById(R.id.lvMyslienkyRecyclerView1);
            setupFastScroll();

            groupModeBar = (LinearLayout) findViewById(R.id.myslienkyGroupModeButtonBar1);
            clearGroupButton = (Button) findViewById(R.id.btMyslienkyGroupModeVymazat1);

            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ThoughtListAdapter(this);
            recyclerView.setAdapter(adapter);
            // Starts one row above the current entry when there is one: a current index of 7
            // scrolls to position 6, while 0 stays at 0.
            layoutManager
                    .scrollToPosition(thoughts.getCurrentIndex() > 0 ? thoughts.getCurrentIndex() - 1
                            : thoughts.getCurrentIndex());

            // FAB
            fab = (FloatingActionButton) findViewById(R.id.fabMyslienky);
            // The button is hidden without animation first and shown with animation 300 ms later.
            // The slide-from-bottom and slide-to-bottom animations are set only after that first
            // show, so every later hide and show uses them.
            fab.hide(false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fab.show(true);
                    fab.setShowAnimation(AnimationUtils.loadAnimation(MyslienkyActivity.this, R.anim.show_from_bottom));
                    fab.setHideAnimation(AnimationUtils.loadAnimation(MyslienkyActivity.this, R.anim.hide_to_bottom));
                }
            }, 300);
            // Taps on the floating button add a thought only outside group mode.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ThoughtManager.hasMarks()) {
                        addNewThought();
                    }
                }
            });
            // Hides the button on a downward scroll and shows it on an upward one, ignoring moves
            // of 4 pixels or less. A dy of 10 hides it, a dy of -10 shows it unless group mode is
            // on, and a dy of 3 does nothing.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                private int scrollThreshold = 4;

                @Override
                public void onScrolled(RecyclerView recyclerView,
                              int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (Math.abs(dy) > scrollThreshold) {
                        if (dy > 0) {
                            fab.hide(true);
                        } else {
                            if (!ThoughtManager.hasMarks()) {
                                fab.show(true);
                            }
                        }
                    }
                }
            });

            // Vychytaj resizovanie ak sa otvori klavesnica na menom displeji
            final View detailRoot = findViewById(R.id.arMyslienkyDetailRoot1);
            // Runs only on devices that are not tablets. It compares the root view height with the
            // visible window frame; when pxToDpRound turns the difference into more than 100, the
            // keyboard is taken to be open and the button is hidden.
            if (!DeviceInfo.isTablet(this)) {
                detailRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect r = new Rect();
                                detailRoot.getWindowVisibleDisplayFrame(r);

                                // For example, a root height of 2000 and a visible frame of 1200
                                // give a heightDiff of 800 pixels, and the button hides if that
                                // converts to more than 100.
                                int heightDiff = detailRoot.getRootView()
                                        .getHeight() - (r.bottom - r.top);
                                if (NameDayData.pxToDpRound(
                                        MyslienkyActivity.this, heightDiff) > 100) {
                                    fab.hide(true);
                                } else {
                                    if (!ThoughtManager.hasMarks()) {
                                        fab.show(true);
                                    }
                                }
                            }
                        });
            }

            // Zmazat vybrane polozky
            clearGroupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDeleteGroupItems();
                }
            });

            // Ponukni nove myslienky iba pri zmene verzie
            if (isAppVersionChanged()) {
                FileLogger.log(this, "Checking for new thoughts");
                // The new version is saved before the check, so the update check runs once per app
                // version even if the offer is never answered.
                saveLastCheckVersion();

                // When an update exists, the offer is armed again by clearing wasNotified.
                // Otherwise the stored flag is cleared so the menu item stays hidden.
                if (thoughts.isUpdateAvailable()) {
                    setNewThoughtsAvailable(true);
                    hasNewThoughts = true;
                    setWasNotified(false);

                } else {
                    setNewThoughtsAvailable(false);
                }
            } else {
                // When the version is unchanged, the stored flag decides, so an offer declined
                // earlier still leaves the menu item visible.
                hasNewThoughts = areNewThoughtsAvailable();
            }

            // Shows the offer 500 ms after creation, and only while it has not yet been shown for
            // the current armed update.
            if (hasNewThoughts && !wasNotified()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        offerNewThoughts();
                    }
                }, 500);
            }
        }
    }

    /**
     * Set in onCreate before the options menu is built. onCreateOptionsMenu reads it to decide
     * whether the add-new-thoughts item stays, and showImportResult clears it.
     */
    boolean hasNewThoughts = false;

    /**
     * Inflates the menu, tints the icons for the white theme, keeps the menu for group mode, drops
     * the add-new-thoughts item unless hasNewThoughts is true, and sets up the search view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_myslienky, menu);
        if (PreferencesFragment.isWhiteTheme())
            PreferencesFragment.tintMenuIcons(this, menu);
        this.menu = menu;

        // Schovaj volbu pre pridanie novych myslienok
        if (!hasNewThoughts) {
            menu.removeItem(R.id.action_add_new_thoughts);
        }

        // A freshly built menu restarts text search at the first entry.
        searchPosition = 0;
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Any edit of the query removes the highlight and rewinds the search cursor, so
                // the next submit searches the new text from the first entry.
                MyslienkyActivity.searchQuery = "";
                MyslienkyActivity.this.adapter.notifyItemChanged(searchMatchIndex);
                searchMatchIndex = -1;

                searchPosition = 0;
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Context context;
                Toast toast;

                // Zabrana nahodnemu dvojkliku
                long currentSearchTime = Calendar.getInstance()
                        .getTimeInMillis();
                // A submit less than a second after the previous accepted one is ignored, without
                // a toast. Otherwise a number from 1 to the entry count jumps to that entry, other
                // text is searched as a substring, and each other outcome ends in one toast.
                if (currentSearchTime > lastSearchTime + 1000) {
                    lastSearchTime = currentSearchTime;

                    int oldSearchPosition = searchPosition;

                    if (query.length() != 0) {
                        // Each submit of non-empty text clears the previous jump or match before
                        // deciding how to treat the query.
                        searchMatchIndex = -1;
                        searchQuery = "";
                        // -999999 stands for 'not a number'. It stays when parseInt fails, and any
                        // parsed value at or below it also takes the text-search branch.
                        int index = -999999;
                        try {
                            index = Integer.parseInt(query);

                        } catch (NumberFormatException ex) {

                        }

                        // A number n in range highlights row n - 1, so typing 3 highlights
                        // position 2 and sets searchQuery to that entry's text.
                        if (index > 0
                                && index <= ThoughtManager
                                .getFirstEntryIndex()) {
                            searchMatchIndex = index - 1;
                            searchQuery = thoughts
                                    .getThoughtAt(searchMatchIndex);
                            layoutManager
                                    .scrollToPosition(searchMatchIndex);
                            adapter.notifyItemChanged(searchMatchIndex);

                            return true;
                        } else if (index <= -999999) {
                            // Each submit advances searchPosition from where the last one stopped
                            // and checks entry searchPosition - 1. Both sides are uppercased with
                            // diacritics stripped, so a lower-case query without accents still
                            // matches an accented entry.
                            boolean positionSet = false;
                            while (!positionSet
                                    && searchPosition < ThoughtManager
                                    .getFirstEntryIndex()) {
                                searchPosition++;

                                if (SmsTemplates.stripDiacritics(
                                        ThoughtManager.thoughts
                                                .get(searchPosition - 1))
                                        .toUpperCase()
                                        .indexOf(
                                                SmsTemplates
                                                        .stripDiacritics(query
                                                                .toUpperCase())) > -1) {
                                    // Redraws the previously highlighted row before the highlight
                                    // moves, so only the new match shows it.
                                    if (oldSearchPosition > 0) {
                                        MyslienkyActivity.this.adapter
                                                .notifyItemChanged(oldSearchPosition - 1);
                                    }

                                    searchMatchIndex = searchPosition - 1;
                                    searchQuery = query;
                                    oldSearchPosition = searchPosition;
                                    layoutManager
                                            .scrollToPosition(searchPosition - 1);

                                    MyslienkyActivity.this.adapter
                                            .notifyItemChanged(searchMatchIndex);

                                    positionSet = true;
                                }
                            }
                            // Osetrenie konca
                            if (oldSearchPosition != 0) {
                                // A match before the last entry returns here. Reaching the last
                                // entry, whether it matched or not, redraws the old row, rewinds
                                // to 0 and shows the end-reached toast. With 5 entries and a match
                                // at entry 5, searchPosition is 5, which is not less than 5, so
                                // the end toast appears.
                                if (searchPosition < ThoughtManager
                                        .getFirstEntryIndex())
                                // Neskonci v polovice textu
                                {
                                    return true;
                                } else {
                                    if (oldSearchPosition > 0) {
                                        MyslienkyActivity.this.adapter
                                                .notifyItemChanged(oldSearchPosition - 1);
                                    }
                                    searchPosition = 0;
                                    context = MainActivity.appContext;

                                    toast = Toast
                                            .makeText(
                                                    context,
                                                    R.string.myslienky_search_dosiahnutykoniec,
                                                    Toast.LENGTH_LONG);
                                }
                            } else {
                                // oldSearchPosition is still 0 only when the search started at the
                                // top and nothing matched, so the text-not-found toast is shown.
                                context = MainActivity.appContext;

                                toast = Toast
                                        .makeText(
                                                context,
                                                R.string.myslienky_search_textnenajdeny,
                                                Toast.LENGTH_LONG);
                            }
                        } else {
                            // Numbers outside 1 to the count, such as 0 or a value above the
                            // count, end here as not found.
                            context = MainActivity.appContext;
                            toast = Toast
                                    .makeText(
                                            context,
                                            R.string.myslienky_search_textnenajdeny,
                                            Toast.LENGTH_LONG);
                        }
                    } else {
                        // An empty submit shows the no-text toast.
                        context = MyslienkyActivity.this;
                        toast = Toast.makeText(context,
                                R.string.myslienky_search_nezadanytext,
                                Toast.LENGTH_LONG);
                    }

                    // Reached only by paths that assigned toast; an in-range jump and a match
                    // before the last entry both return before it.
                    toast.show();
                }

                return true;
            }

        });

        // Closing the search view clears the highlight the same way a query change does, but
        // leaves searchPosition as it is.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                MyslienkyActivity.searchQuery = "";
                MyslienkyActivity.this.adapter.notifyItemChanged(searchMatchIndex);
                searchMatchIndex = -1;

                // Returning false lets the SearchView carry on with its own close handling.
                return false;
            }
        });

        return true;
    }

    /**
     * Marks are kept through static ThoughtManager methods, so they are cleared here to stop a
     * later instance from starting with leftover marks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThoughtManager.clearMarks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true after it is dispatched; unknown ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.action_add_new_thoughts:
                offerNewThoughts();
                break;

            case R.id.action_load_default_thoughts:
                showLoadDefaultDialog();
                break;

            case R.id.action_load_thoughts_from_file:
                showLoadFromFileDialog();
                break;

            case R.id.action_search:
                searchView.setIconified(false);
                break;

            case R.id.action_set_interval_of_change:
                showChangeIntervalDialog();
                break;

            case R.id.action_set_way_of_change:
                showChangeWayDialog();
                break;

            case R.id.action_delete_default_thoughts:
                confirmDeleteDefaultThoughts();
                break;

            case R.id.action_delete_user_thoughts:
                confirmDeleteUserThoughts();
                break;

            // The toolbar back arrow leaves group mode when it is active and otherwise closes the
            // screen, like onBackPressed except that it does not touch search.
            case android.R.id.home:
                if (ThoughtManager.hasMarks()) {
                    endGroupMode();
                } else {
                    finish();
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Handles only request 51 from requestStoragePermission; other codes fall through to the
        // superclass.
        switch (requestCode) {

            case 51: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Je povolene, mozes doimportovat
                    openFilePicker();
                } else {

                    // When access is denied or the request is cancelled, a warning dialog is shown
                    // and the import stops here.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
                    builder.setTitle(getString(R.string.dialog_title_warning));
                    builder.setMessage(
                            getString(R.string.check_permission_writestorage_myslienky_import_warning))
                            .setPositiveButton(getString(R.string.btOK),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            // Zavri dialog
                                            dialog.dismiss();
                                        }
                                    });
                    Dialog dialog = builder.create();
                    dialog.show();
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Refreshes the widget each time the screen stops, so changes made here reach it.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Refresh widgetu
        NameDayData.refreshMyslienkyWidget(this);
    }

    /**
     * Assigned in onCreate; the scroll, keyboard and group-mode code show and hide it.
     */
    FloatingActionButton fab;

    /**
     * Opens the add/edit screen with position -1, which marks a new entry; the result comes back
     * to onActivityResult as request 100.
     */
    public void addNewThought() {
        Intent addNewMyslienka = new Intent(this, MyslienkyPridatActivity.class);
        addNewMyslienka.putExtra("pozicia", -1);
        startActivityForResult(addNewMyslienka,
                100);
    }

    /**
     * First step of a file import: a confirmation whose Continue button leads to
     * requestStoragePermission.
     */
    public void showLoadFromFileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);

        builder.setMessage(getString(R.string.myslienky_optionsmenu_loadfromfile_dialog));
        builder.setPositiveButton(getString(R.string.btPokracovat),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestStoragePermission();
                    }
                });
        builder.setNegativeButton(getString(R.string.btCancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Lets the user pick one of nine encodings for the file at path. Continue shows an importing
     * toast when NameDays.enabled is set and then runs importThoughts.
     */
    public void showEncodingDialog(final String path) {
        final CharSequence[] encodings = {"windows-1250", "windows-1252",
                "UTF-8", "IBM437", "IBM850", "IBM852", "ISO-8859-1",
                "ISO-8859-2", "ISO-8859-4",};

        // Reset on every opening so it matches preselected item 0.
        encoding = encodings[0].toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setPositiveButton(getString(R.string.btPokracovat),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The importing toast appears only when import is allowed; otherwise
                        // importThoughts shows its restriction dialog instead.
                        if (NameDays.enabled) {
                            toast = Toast
                                    .makeText(
                                            MyslienkyActivity.this,
                                            getString(R.string.myslienky_loadfromfile_oznam_importujem),
                                            Toast.LENGTH_LONG);
                            toast.show();
                        }

                        // The import runs 300 ms later on the main thread and reads the encoding
                        // field at that moment, so it uses the last item tapped, or item 0.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                importThoughts(path, encoding);
                            }
                        }, 300);
                    }
                });
        builder.setNegativeButton(getString(R.string.btCancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setTitle(getString(R.string.myslienky_loadfromfile_dialogtitle));
        // Item 0 is preselected to match the reset value above, and each tap overwrites the
        // encoding field.
        builder.setSingleChoiceItems(encodings, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                encoding = encodings[which].toString();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * On Yes, merges the built-in set for languageCode, reloads, updates the count, selects the
     * current entry again on the reloaded list, redraws and scrolls to it.
     */
    public void replaceWithDefaultThoughts(final String languageCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.myslienky_dialog_warning_replace));
        builder.setPositiveButton(getString(R.string.btYes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        thoughts.mergeUpdate(context, languageCode);
                        // Preloaduj
                        thoughts.loadThoughts();

                        toolbar.setSubtitle(getString(R.string.nenajdene_kontakty_subtitle_pocet)
                                + " " + ThoughtManager.getFirstEntryIndex());

                        // Applies the current index again to the freshly loaded list.
                        thoughts.selectIndex(thoughts.getCurrentIndex());

                        adapter.notifyDataSetChanged();
                        layoutManager.scrollToPosition(thoughts.getCurrentIndex());
                    }
                });
        builder.setNegativeButton(getString(R.string.btNo),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Language code chosen in showLoadDefaultDialog and read when its load button is pressed.
     */
    String language;

    public void showLoadDefaultDialog() {
        final String[] working_array = getResources().getStringArray(
                R.array.jazyk_myslienok_strings);

        // Reset each time the dialog opens so it matches preselected item 0.
        language = "SK";
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setPositiveButton(getString(R.string.myslienky_dialog_load_default_button_nacitat),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        replaceWithDefaultThoughts(language);
                    }
                });
        builder.setNegativeButton(getString(R.string.btCancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setTitle(getString(R.string.myslienky_dialog_load_default_title));
        builder.setSingleChoiceItems(working_array, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Items 0 to 3 map to SK, CZ, EN and DE, and any other item falls back to SK.
                switch (which) {
                    case 0:
                        language = "SK";
                        break;
                    case 1:
                        language = "CZ";
                        break;
                    case 2:
                        language = "EN";
                        break;
                    case 3:
                        language = "DE";
                        break;
                    default:
                        language = "SK";
                        break;
                }

            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * On Yes, calls removeImported, updates the count, redraws and scrolls to the top, then
     * confirms with a toast.
     */
    public void confirmDeleteUserThoughts() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.myslienky_oznam_pouzivatelske_vymazat_dotaz));
        builder.setPositiveButton(getString(R.string.btYes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        thoughts.removeImported();

                        toolbar.setSubtitle(getString(R.string.nenajdene_kontakty_subtitle_pocet)
                                + " " + ThoughtManager.getFirstEntryIndex());

                        adapter.notifyDataSetChanged();
                        layoutManager.scrollToPosition(0);

                        // Toast
                        Toast.makeText(
                                MyslienkyActivity.this,
                                getString(R.string.myslienky_oznam_pouzivatelske_vymazane),
                                Toast.LENGTH_LONG).show();
                    }
                });
        builder.setNegativeButton(getString(R.string.btNo),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Counterpart of confirmDeleteUserThoughts: calls keepImported instead of removeImported, then
     * runs the same refresh, scroll and toast.
     */
    public void confirmDeleteDefaultThoughts() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);

        builder.setMessage(getString(R.string.myslienky_oznam_preddefinovane_vymazat_dotaz));
        builder.setPositiveButton(getString(R.string.btYes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        thoughts.keepImported();

                        toolbar.setSubtitle(getString(R.string.nenajdene_kontakty_subtitle_pocet)
                                + " " + ThoughtManager.getFirstEntryIndex());
                        adapter.notifyDataSetChanged();
                        layoutManager.scrollToPosition(0);

                        // Toast
                        Toast.makeText(
                                MyslienkyActivity.this,
                                getString(R.string.myslienky_oznam_preddefinovane_vymazane),
                                Toast.LENGTH_LONG).show();
                    }
                });
        builder.setNegativeButton(getString(R.string.btNo),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Starts the file picker for one .txt file, with folder creation turned off, at
     * getDisplayedFolder(); the result comes back as request 300.
     */
    public void openFilePicker() {
        Intent i = new Intent(this, FilePickerActivity.class);

        i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        i.putExtra("nononsense.intent.MODE", 0);
        i.putExtra("nononsense.intent.EXTENSIONS", ".txt");
        // Prvy krat on zobrazi root (ked nie je sharedPreference)
        i.putExtra("nononsense.intent.START_PATH", getDisplayedFolder());
        startActivityForResult(i, 300);
    }

    /**
     * Reports the result of purgeOlderEntries: -1 shows the error message, and any other value is
     * formatted into the success message, so 12 appears as the added count. It also clears
     * hasNewThoughts and the stored flag, so no offer is armed again until a later version change
     * finds an update.
     */
    void showImportResult(int newCount) {
        int size = ThoughtManager.getFirstEntryIndex();

        toolbar.setSubtitle(getString(R.string.nenajdene_kontakty_subtitle_pocet)
                + " " + size);
        adapter.notifyDataSetChanged();

        hasNewThoughts = false;
        setNewThoughtsAvailable(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        String message = newCount == -1 ? getString(R.string.activity_myslienky_kdispozicii_su_nove_myslienky_chyba)
                : String.format(getString(R.string.activity_myslienky_kdispozicii_su_nove_myslienky_doplnene), newCount);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.btOK),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }
}
