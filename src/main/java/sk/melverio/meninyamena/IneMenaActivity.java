/*
 * Shows the names kept in NameListStore in a RecyclerView driven by NameAdapter, with adding
 * through IneMenaPridatActivity, alias editing through UpravaAliasovActivity, and deleting one
 * name or a selected group. Selection state lives in static NameListStore methods that the adapter
 * callbacks, the FAB and back handling consult. Every change saves and reloads the names, then
 * calls AppSync.requestReload and resets ContactBirthdayHelper; deleting one name also removes its
 * aliases through AliasStore. Before the alias screen opens, the row is recorded in the static
 * pendingRefreshPosition, and onResume redraws it on return.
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

public class IneMenaActivity extends AppCompatActivity implements NameAdapter.NameListener {

    private Toolbar toolbar;
    /**
     * Held as the base RecyclerView.Adapter type, so refreshes go through the generic notify
     * calls.
     */
    public RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    LinearLayout groupModeButtonBar;
    Button groupModeDeleteButton;
    FloatingActionButton fab;
    NameListStore dataManager;
    Context context;
    /**
     * Set together with selectedPosition in onItemMenuClick; the context menu callback reads them,
     * because it receives only the menu item index.
     */
    String selectedName = "";
    int selectedPosition = -1;
    // -1: nothing pending, 999999: refresh the whole list, otherwise the row to refresh
    private static int pendingRefreshPosition = -1;

    /**
     * Merges refresh requests. The first request stores its row, a second request while a row is
     * pending turns it into a whole-list refresh, and further requests leave 999999 unchanged. For
     * example: record(5) gives 5, record(8) gives 999999, and record(2) keeps 999999.
     */
    public static void recordPendingPosition(int position) {
        if (pendingRefreshPosition == -1) {
            pendingRefreshPosition = position;
        } else if (pendingRefreshPosition > -1 & pendingRefreshPosition < 999999) {
            pendingRefreshPosition = 999999;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and locale are set before super.onCreate and setContentView, so the layout
        // inflates with them.
        setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ine_mena);
        context = this;
        dataManager = new NameListStore();
        // Names are loaded before the adapter is created.
        dataManager.loadNames(context);

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_activity_ine_mena));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        boolean scanPermitted = NameDays.enabled;

        recyclerView = (RecyclerView) findViewById(R.id.lvIneMenaRecyclerView1);
        groupModeButtonBar = (LinearLayout) findViewById(R.id.IneMenaGroupModeButtonBar1);
        groupModeDeleteButton = (Button) findViewById(R.id.btIneMenaGroupModeVymazat1);

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new NameAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        fab = (FloatingActionButton) findViewById(R.id.fabIneMena);
        // Starts hidden and is shown after 300 ms; the slide animations are attached after that
        // show, so they govern later show and hide calls.
        fab.hide(false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fab.show(true);
                fab.setShowAnimation(AnimationUtils.loadAnimation(IneMenaActivity.this, R.anim.show_from_bottom));
                fab.setHideAnimation(AnimationUtils.loadAnimation(IneMenaActivity.this, R.anim.hide_to_bottom));
            }
        }, 300);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NameListStore.isSelectionMode()) {
                    openAddActivity();
                }
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Scroll events of 4 px or less are ignored. For example, dy = 10 hides the FAB, and
            // dy = -10 shows it unless selection mode is active.
            private int threshold = 4;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (Math.abs(dy) > threshold) {
                    if (dy > 0) {
                        fab.hide(true);
                    } else if (!NameListStore.isSelectionMode()) {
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
        // Returns true without inflating any menu resource.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // With a selection active, the first press only leaves selection mode; otherwise the
            // activity finishes.
            case android.R.id.home:
                if (NameListStore.isSelectionMode()) {
                    exitSelectionMode();
                } else {
                    finish();
                }
                return true;
            case R.id.action_add:
                openAddActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openAddActivity() {
        // The reload request and the helper resets happen before the add screen opens, and happen
        // again in onActivityResult after a name is saved.
        AppSync.requestReload();
        ContactBirthdayHelper.resetIndices(); //pri pridavani
        ContactBirthdayHelper.resetAll();
        Intent openIneMenaPridatActivity = new Intent(this, IneMenaPridatActivity.class);
        startActivityForResult(openIneMenaPridatActivity, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 100 is handled, and the data intent is read without a null
        // check.
        if ((requestCode == 100 && resultCode == Activity.RESULT_OK)) {
            String name = data.getStringExtra("menoIM");
            String name_day = data.getStringExtra("datumIM");
            // addName takes the day first and the name second, the reverse of the order in which
            // the extras are read.
            dataManager.addName(name_day,name);
            dataManager.saveNames(MainActivity.appContext);
            dataManager.loadNames(MainActivity.appContext);

            adapter.notifyDataSetChanged();
            AppSync.requestReload();
            ContactBirthdayHelper.resetIndices(); //po prideni mena
            ContactBirthdayHelper.resetAll();
        }
    }

    @Override
    public void onItemMenuClick(View view, int position) {
        // The row's navigation button records the row and its name, then opens the context menu
        // for them.
        if (view.getId() == R.id.tvIneMenaRowNavigationButton1) { // kontextove menu
            selectedPosition = position;
            selectedName = NameListStore.getNameAt(position);
            showContextMenu(selectedName);

        } else if (view.getId() == R.id.tvIneMenaRowSelectionButton1) { // oznacenie polozky
            // Outside selection mode, taps on the selection button are ignored; inside it, only
            // the tapped row is redrawn.
            if (NameListStore.isSelectionMode()) {
                NameListStore.toggleSelection(position);

                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press starts selection mode with the pressed row already selected, then redraws
        // every row.
        if (view.getId() == R.id.tvIneMenaRowSelectionButton1) { // oznacenie polozky
            if (!NameListStore.isSelectionMode()) {
                // zacni oznacovat
                enterSelectionMode();
                NameListStore.toggleSelection(position); // oznac polozku dlheho stlacenia
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void showContextMenu(String name) {
        String[] menu = new String[] {getString(R.string.inemena_contextmenu_upravitaliasy),
                getString(R.string.inemena_contextmenu_vymazatmeno)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
        builder.setTitle(name); // nastav titulok pre zobrazenie vybraneho mena
        builder.setItems(menu, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {// klik na vybranu polozku
                switch (position) { // pole s kontextovymi polozkami v dialogu
                    // Records the row as pending before UpravaAliasovActivity starts, so onResume
                    // redraws it (or the whole list, if a row was already pending) when this
                    // screen comes back. The alias screen receives position -1 and the selected
                    // name.
                    case 0: // uprav aliasy

                        AppSync.requestReload();
                        ContactBirthdayHelper.resetIndices(); //len pri editacii alias
                        ContactBirthdayHelper.resetAll();
                        recordPendingPosition(selectedPosition);
                        Intent intent = new Intent(context, UpravaAliasovActivity.class);
                        intent.putExtra("pozicia",-1);
                        intent.putExtra("meno",selectedName);
                        intent.putExtra("datum","");
                        startActivity(intent);

                        break;
                    case 1: // vymaz meno
                        // The reload request is made before the confirmation dialog, so it happens
                        // even if the user then answers "No".
                        AppSync.requestReload();
                        confirmDeleteName(selectedPosition,selectedName);
                        break;
                }
            }
        });
        AlertDialog contextMenu = builder.create();
        contextMenu.show();
    }

    public void enterSelectionMode() {
        NameListStore.initSelection();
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

    public void exitSelectionMode() {
        NameListStore.clearSelection();
        adapter.notifyDataSetChanged();
        // slide up groupModeButtonBar (hide)
        fab.show(true);
        SlideAnimations.collapse(groupModeButtonBar, 200);
    }

    public void confirmDeleteName(final int position,final String meno) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.inemena_dialog_vymazatmeno) + meno + " ?");
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Removes the row, then saves and reloads, then deletes the aliases stored under
                // that name. Unlike the group delete below, widgets are not refreshed here.
                NameListStore.removeAt(position);
                dataManager.saveNames(MainActivity.appContext);
                dataManager.loadNames(MainActivity.appContext);
                adapter.notifyDataSetChanged();
                new AliasStore().removeAlias(MainActivity.appContext, meno);
                AppSync.requestReload();
                ContactBirthdayHelper.resetIndices(); //pri vymazani mena
                ContactBirthdayHelper.resetAll();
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

    public void confirmDeleteGroup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.dialog_message_vymazat_polozky_groupmode));
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Removes every selected name. Selection mode stays active unless no names remain;
                // for example, deleting 4 of 4 names gives a size of 0 and exits the mode.
                NameListStore.removeSelected(context);
                dataManager.saveNames(context);
                dataManager.loadNames(context);
                ContactBirthdayHelper.resetIndices(); //v hromadnom vymazavani
                ContactBirthdayHelper.resetAll();
                adapter.notifyDataSetChanged();
                NameDayData.refreshWidgets(context);
                if (NameListStore.getSize() == 0) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static selection so a later visit to this screen starts outside selection
        // mode.
        NameListStore.clearSelection();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the home button: it leaves selection mode first, and otherwise
        // finishes the activity.
        if (NameListStore.isSelectionMode()) {
            exitSelectionMode();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Values from 0 to 999998 redraw that one row, for example the row recorded before the
        // alias screen opened, and 999999 redraws all rows.
        if (pendingRefreshPosition > -1 && pendingRefreshPosition < 999999) {
            adapter.notifyItemChanged(pendingRefreshPosition);
        }
        if (pendingRefreshPosition == 999999) {
            adapter.notifyDataSetChanged();
        }

        layoutManager.scrollToPosition(pendingRefreshPosition);

        // Reset to -1 so the next resume redraws nothing unless recordPendingPosition is called
        // again.
        pendingRefreshPosition = -1;
    }
}
