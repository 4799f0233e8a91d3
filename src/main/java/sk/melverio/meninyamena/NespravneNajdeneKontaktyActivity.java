/*
 * Lists the entries held in ContactStore in a RecyclerView and lets the user delete them one at a
 * time or as a group. Tapping a row's navigation button opens a one-item menu that leads to a
 * delete confirmation. Long-pressing a row's selection button enters selection mode, where taps on
 * that button toggle rows and a slide-in bar offers a group delete. Selection mode is read from
 * ContactStore's static checked state through hasChecked, which back, home and onDestroy clear.
 * After a deletion ContactBirthdayHelper is reset, and the help text returns once the store is
 * empty.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sk.melverio.meninyamenafree.R;

public class NespravneNajdeneKontaktyActivity extends AppCompatActivity
        implements WronglyMatchedContactsAdapter.ContactActionListener {

    public RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    TextView helpText;
    ContactStore contactStore;
    Context context;
    LinearLayout groupModeButtonBar;
    Button groupDeleteButton;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nespravne_najdene_kontakty);
        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar, this);

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.activity_nespravnenajdenekontakty_title));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        recyclerView = (RecyclerView) findViewById(R.id.lvNespravneNajdeneKontaktyRecyclerView1);
        helpText = (TextView) findViewById(R.id.tvNespravneNajdeneKontaktyHelp1);
        groupModeButtonBar = (LinearLayout) findViewById(R.id.nnkGroupModeButtonBar1);
        groupDeleteButton = (Button) findViewById(R.id.btNnkGroupModeVymazat1);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The instance serves notes, saving, reloading and single removal, while the item list and
        // checked state are reached through static ContactStore members.
        contactStore = new ContactStore(context);

        // The activity passes itself as the ContactActionListener, so row clicks come back to
        // onItemClick and onItemLongClick.
        adapter = new WronglyMatchedContactsAdapter(this);
        recyclerView.setAdapter(adapter);
        // The help text is hidden only when entries exist. deleteItem and the group delete show it
        // again after the last entry is removed.
        if (ContactStore.count() > 0) {
            helpText.setVisibility(View.GONE);
        }
        groupDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteAll();
            }
        });
    }

    // --- ContactActionListener ---

    @Override
    public void onItemClick(View view, int position) {
        // Navigation button taps work in both modes; selection button taps toggle a row only once
        // selection mode is active and are ignored otherwise.
        if (view.getId() == R.id.tvNNKKontaktyRowNavigationButton1) {
            showItemActions(position);
        } else if (view.getId() == R.id.tvNNKKontaktyRowSelectionButton1 && ContactStore.hasChecked()) {
            ContactStore.toggleChecked(position);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press only starts selection mode, doing nothing while it is already active; all
        // rows are refreshed after the checked state is created.
        if (view.getId() == R.id.tvNNKKontaktyRowSelectionButton1 && !ContactStore.hasChecked()) {
            enterSelectionMode();
            ContactStore.toggleChecked(position);
            adapter.notifyDataSetChanged();
        }
    }

    public void showItemActions(int position) {
        final int finalPosition = position;
        String[] options = {getString(R.string.activity_nnk_vymazatzaznam_polozkamenu)};
        // The dialog title is the note of the tapped entry, looked up by its adapter position.
        final String name = contactStore.getNote(ContactStore.items.get(position));

        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                MainActivity.dialogThemeRes);
        builder.setTitle(name);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The menu has a single option, so index 0 is the only choice.
                if (which == 0) {
                    confirmDeleteItem(name, finalPosition);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // --- Selection mode ---

    public void enterSelectionMode() {
        ContactStore.initChecked();
        adapter.notifyDataSetChanged();
        // The group bar slides in over 200 ms, and exitSelectionMode slides it out again.
        SlideAnimations.expand(groupModeButtonBar, 200L);
    }

    public void exitSelectionMode() {
        ContactStore.clearChecked();
        adapter.notifyDataSetChanged();
        SlideAnimations.collapse(groupModeButtonBar, 200L);
    }

    public void confirmDeleteAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.dialog_message_vymazat_polozky_groupmode));
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Removes the checked entries, then saves and reloads the store so the list
                // matches what was written, before resetting ContactBirthdayHelper and refreshing
                // widgets. Selection mode stays on while entries remain.
                ContactStore.deleteChecked(context);
                contactStore.save();
                contactStore.reload();
                ContactBirthdayHelper.resetIndices();
                ContactBirthdayHelper.resetAll();
                adapter.notifyDataSetChanged();
                NameDayData.refreshWidgets(context);
                if (ContactStore.count() == 0) {
                    exitSelectionMode();
                    helpText.setVisibility(View.VISIBLE);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    // --- Single item deletion ---

    public void deleteItem(int position) {
        // Removes the entry at the position captured when the item menu opened.
        contactStore.remove(position);
        adapter.notifyDataSetChanged();
        ContactBirthdayHelper.resetIndices();
        ContactBirthdayHelper.resetAll();
        if (ContactStore.count() == 0) helpText.setVisibility(View.VISIBLE);
    }

    public void confirmDeleteItem(String name, int position) {
        final int finalPosition = position;

        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.activity_nnk_vymazatzaznam_potvrdenie) + name + " ?");
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteItem(finalPosition);
            }
        });
        builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // --- Navigation / lifecycle ---

    @Override
    public void onBackPressed() {
        // While selecting, back only leaves selection mode; a second back closes the screen.
        if (ContactStore.hasChecked()) {
            exitSelectionMode();
            return;
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The checked state lives in static ContactStore members and would otherwise carry over to
        // the next time this screen opens.
        ContactStore.clearChecked();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow behaves like the back key: it first leaves selection mode, then
        // closes the screen.
        if (item.getItemId() == android.R.id.home) {
            if (ContactStore.hasChecked()) {
                exitSelectionMode();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
