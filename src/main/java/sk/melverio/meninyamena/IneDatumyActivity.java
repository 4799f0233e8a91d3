/*
 * Shows the entries kept in NameDayStore in a RecyclerView driven by OtherDatesAdapter, and lets
 * the user add, edit and delete them. Adding and editing go through IneDatumyPridatActivity under
 * request code 100, and onActivityResult writes the returned values back into the store. Deletes
 * remove either one entry from the context menu or every entry picked in selection mode, and each
 * delete is confirmed in a dialog first. Selection state lives in static NameDayStore methods,
 * which the adapter callbacks, the FAB, the toolbar and back handling all consult. After every
 * change the store is saved and reloaded, ContactBirthdayHelper is reset, the list is notified and
 * widgets are refreshed; the static pendingRefreshPosition lets a redraw be requested before this
 * screen resumes.
 */
package sk.melverio.meninyamena;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;

import sk.melverio.meninyamenafree.R;

public class IneDatumyActivity extends AppCompatActivity implements OtherDatesAdapter.OtherDatesListener {

    private Toolbar toolbar;
    /**
     * Held as the base RecyclerView.Adapter type, so every refresh in this class goes through the
     * generic notify calls.
     */
    public RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    LinearLayout groupModeButtonBar;
    Button groupModeDeleteButton;
    FloatingActionButton fab;
    NameDayStore dataManager;
    Context context;
    /**
     * Set together with selectedPosition in onItemMenuClick just before the context menu opens;
     * the dialog's click listener receives only the menu item index, so it reads the row from
     * these fields.
     */
    String selectedName = "";
    int selectedPosition = -1;
    // -1: nothing pending, 999999: refresh the whole list, otherwise the row to refresh
    private static int pendingRefreshPosition = -1;

    /**
     * Static, so it can be called while another activity is in front; the next onResume consumes
     * the value and redraws the whole list.
     */
    public static void markRefreshAll() {
        pendingRefreshPosition = 999999;
    }

    /**
     * Used by the home button and by back when not in selection mode: it asks NameDayStore to
     * delete unused images with this activity as context, then closes the screen.
     */
    private void saveAndExit() {
        NameDayStore.deleteUnusedImages(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and locale are applied before super.onCreate and setContentView, so the inflated
        // layout already uses them.
        setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ine_datumy);
        context = this;
        dataManager = new NameDayStore();
        // Loads the stored entries before the adapter is created.
        dataManager.load(context);

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_activity_ine_datumy));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        boolean scanPermitted = NameDays.enabled;

        recyclerView = (RecyclerView) findViewById(R.id.lvIneDatumyRecyclerView1);
        groupModeButtonBar = (LinearLayout) findViewById(R.id.IneDatumyGroupModeButtonBar1);
        groupModeDeleteButton = (Button) findViewById(R.id.btIneDatumyGroupModeVymazat1);

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new OtherDatesAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        fab = (FloatingActionButton)findViewById(R.id.fabIneDatumy);
        // The button starts hidden with no animation and is shown 300 ms later; the slide
        // animations are attached after that first show, so they apply to later show and hide
        // calls from scrolling and selection mode.
        fab.hide(false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fab.show(true);
                fab.setShowAnimation(AnimationUtils.loadAnimation(IneDatumyActivity.this, R.anim.show_from_bottom));
                fab.setHideAnimation(AnimationUtils.loadAnimation(IneDatumyActivity.this, R.anim.hide_to_bottom));
            }
        }, 300);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While selection mode is active, a tap on the button does nothing.
                if (!NameDayStore.isSelecting()) {
                    openAddActivity();
                }
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Scroll events of 4 px or less are ignored. For example, dy = 3 changes nothing, dy =
            // 12 hides the button, and dy = -12 shows it again unless selection mode is active.
            private int threshold = 4;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (Math.abs(dy) > threshold) {
                    if (dy > 0) {
                        fab.hide(true);
                    } else if (!NameDayStore.isSelecting()) {
                        fab.show(true);
                    }
                }
            }
        });

        groupModeDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteGroup();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_inedatumy, menu);
        // Menu icons are tinted only when the white theme is active.
        if (PreferencesFragment.isWhiteTheme()) {
            PreferencesFragment.tintMenuIcons(this, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // With a selection active, the first press only leaves selection mode, and a second
            // press exits the screen.
            case android.R.id.home:
                if (NameDayStore.isSelecting()) {
                    exitSelectionMode();
                } else {
                    saveAndExit();
                }
                return true;
            case R.id.action_medzinarodne_dni:
                if (!NameDayStore.isSelecting()) {
                    showInternationalDaysDialog();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openAddActivity() {
        Intent openIneDatumyPridatActivity = new Intent(this, IneDatumyPridatActivity.class);
        // Request code 100 is the only one onActivityResult acts on.
        startActivityForResult(openIneDatumyPridatActivity, 100);
    }

    public void openEditActivity(int position) {
        Intent openIneDatumyPridatActivity = new Intent(this, IneDatumyPridatActivity.class);
        // onActivityResult reads "editID" and "editpoziciaID" from the result intent, not from
        // this one, so an edit is recognised only if the add screen returns both extras.
        openIneDatumyPridatActivity.putExtra("editID", true);
        openIneDatumyPridatActivity.putExtra("editpoziciaID", position);
        startActivityForResult(openIneDatumyPridatActivity, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results are ignored; on RESULT_OK the data intent is read without a
        // null check.
        if ((requestCode == 100 && resultCode == Activity.RESULT_OK)) {
            String name = data.getStringExtra("menoID");
            String datumNovy = data.getStringExtra("datumID");
            String year = data.getStringExtra("rokID");
            String imgUri = data.getStringExtra("obrazokID");
            boolean editMode = data.getBooleanExtra("editID",false);
            int editPosition = data.getIntExtra("editpoziciaID",-1);
            // An edit removes the entry at its old position, then saves and reloads, and the new
            // values are added afterwards as a fresh entry. Without editPosition > -1, a returned
            // edit flag with no position falls through to a plain add.
            if (editMode && editPosition > -1) {
                NameDayStore.removeAt(this, editPosition, false);
                dataManager.save(MainActivity.appContext);
                dataManager.load(MainActivity.appContext);
            }
            dataManager.addWithImage(datumNovy, name, year, imgUri);
            dataManager.save(MainActivity.appContext);
            dataManager.load(MainActivity.appContext);
            // This sequence (reset the ContactBirthdayHelper indices and data, refresh the whole
            // list, refresh widgets) follows every change in this class.
            ContactBirthdayHelper.resetIndices();
            ContactBirthdayHelper.resetAll();
            adapter.notifyDataSetChanged();
            NameDayData.refreshWidgets(MainActivity.appContext);
        }
    }

    @Override
    public void onItemMenuClick(View view, int position) {
        // The row's navigation button records which row and name the context menu applies to
        // before showing it.
        if (view.getId() == R.id.tvIneDatumyRowNavigationButton1) { // kontextove menu
            selectedPosition = position;
            selectedName = NameDayStore.getPersonName(NameDayStore.entries.get(position));
            showContextMenu(selectedName);

        } else if (view.getId() == R.id.tvIneDatumyRowSelectionButton1) { // oznacenie polozky
            // Taps on the selection button only toggle rows while selection mode is active, and
            // only that row is redrawn.
            if (NameDayStore.isSelecting()) {
                NameDayStore.toggleSelected(position);
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press on a row's selection button starts selection mode with that row already
        // selected; the full refresh redraws every row for the new mode.
        if (view.getId() == R.id.tvIneDatumyRowSelectionButton1) { // oznacenie polozky
            if (!NameDayStore.isSelecting()) {
                // zacni oznacovat
                enterSelectionMode();
                NameDayStore.toggleSelected(position); // oznac polozku dlheho stlacenia
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Item 0 opens the edit screen and item 1 asks to delete. Both use selectedPosition and
     * selectedName from the fields; the name parameter only sets the dialog title.
     */
    public void showContextMenu(String name) {
        String[] menu = new String[] {getString(R.string.inedatumy_contextmenu_upravdatum),
                getString(R.string.inedatumy_contextmenu_vymazatdatum)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
        builder.setTitle(name); // nastav titulok pre zobrazenie vybraneho mena
        builder.setItems(menu, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {// klik na vybranu polozku
                switch (position) { // pole s kontextovymi polozkami v dialogu
                    case 0: // uprav datum

                        openEditActivity(selectedPosition);

                        break;
                    case 1: // vymaz datum
                        confirmDeleteDate(selectedPosition,selectedName);
                        break;
                }
            }
        });
        AlertDialog contextMenu = builder.create();
        contextMenu.show();
    }

    /**
     * The group button bar slides open over 200 ms, and the FAB is hidden 300 ms later.
     */
    public void enterSelectionMode() {
        NameDayStore.startSelection();
        adapter.notifyDataSetChanged();
        // slide show groupModeButtonBar
        SlideAnimations.expand(groupModeButtonBar, 200);
        // hide fab
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fab.hide(true);
            }
        }, 300);
    }

    /**
     * Clears the selection in the store, redraws all rows, shows the FAB at once and collapses the
     * button bar over 200 ms.
     */
    public void exitSelectionMode() {
        NameDayStore.clearSelection();
        adapter.notifyDataSetChanged();
        // slide up groupModeButtonBar (hide)
        fab.show(true);
        SlideAnimations.collapse(groupModeButtonBar, 200);
    }

    /**
     * position and datum are captured as final for the callback. "No" closes the dialog without
     * changes, while "Yes" removes the entry and runs the same save, reload and refresh sequence
     * as onActivityResult.
     */
    public void confirmDeleteDate(final int position,final String datum) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.inedatumy_dialog_vymazatdatum) + datum + " ?");
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                NameDayStore.removeAt(IneDatumyActivity.this, position, true);
                dataManager.save(MainActivity.appContext);
                dataManager.load(MainActivity.appContext);
                ContactBirthdayHelper.resetIndices();
                ContactBirthdayHelper.resetAll();
                adapter.notifyDataSetChanged();
                NameDayData.refreshWidgets(MainActivity.appContext);
            }
        });
        builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // nič nerob
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Removes every selected entry at once. Selection mode stays active afterwards unless the list
     * has become empty.
     */
    public void confirmDeleteGroup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.dialog_message_vymazat_polozky_groupmode));
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                NameDayStore.removeSelected(context);
                dataManager.save(context);
                dataManager.load(context);
                ContactBirthdayHelper.resetIndices();
                ContactBirthdayHelper.resetAll();
                adapter.notifyDataSetChanged();
                NameDayData.refreshWidgets(context);
                // For example, deleting all 3 of 3 entries leaves a count of 0, so the bar
                // collapses and the FAB returns; deleting 2 of 3 keeps selection mode active.
                if (NameDayStore.count() == 0) {
                    exitSelectionMode();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // nič nerob
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showInternationalDaysDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.activity_inedatumy_dialogtext_pridatmedzinarodnedni));
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // When NameDays.enabled is true, markRefreshAll is called before
                // SvetoveDniActivity starts, so onResume redraws the whole list on return. When it
                // is false, a restriction dialog with a do-nothing OK button is shown instead.
                if (NameDays.enabled) {
                    IneDatumyActivity.markRefreshAll();
                    Intent intent = new Intent(IneDatumyActivity.this, SvetoveDniActivity.class);
                    intent.putExtra("pridatDoId", true); //flag rezimu pridavania
                    startActivity(intent);
                } else {
                    AlertDialog restrictionDialog = new AlertDialog.Builder(IneDatumyActivity.this, MainActivity.dialogThemeRes).create();
                    restrictionDialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
                    restrictionDialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
                    restrictionDialog.setButton(android.app.Dialog.BUTTON_POSITIVE, getString(R.string.btOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    restrictionDialog.show();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // nič nerob
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static selection so the next opening of this screen does not start in
        // selection mode.
        NameDayStore.clearSelection();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the home button: it leaves selection mode first, and otherwise cleans up images
        // and exits.
        if (NameDayStore.isSelecting()) {
            exitSelectionMode();
        } else {
            saveAndExit();
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Values from 0 to 999998 redraw that single row, and 999999 redraws every row.
        if (pendingRefreshPosition > -1 && pendingRefreshPosition < 999999) {
            adapter.notifyItemChanged(pendingRefreshPosition);
        }
        if (pendingRefreshPosition == 999999) {
            adapter.notifyDataSetChanged();
        }

        layoutManager.scrollToPosition(pendingRefreshPosition);

        // Reset to -1 so a later resume does not redraw again without a new request.
        pendingRefreshPosition = -1;
    }
}
