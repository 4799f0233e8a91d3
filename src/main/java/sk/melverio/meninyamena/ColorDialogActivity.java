/*
 * Shows a dialog of twelve color-scheme buttons and marks the stored scheme with a check icon.
 * Each tap goes through chooseColor, which either shows a toast for a locked scheme or calls
 * saveColorAndRestart. saveColorAndRestart stores the scheme in default shared preferences under
 * "farba_zobrazenia" and copies it into the static PreferencesFragment.colorScheme. It also sets
 * the static flags MainActivity.resumeReload and PreferencesActivity.restartRequested, resets
 * ContactBirthdayHelper, and closes the dialog. The theme and locale are applied before
 * super.onCreate and setContentView, so the inflated buttons already use the current scheme.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.clans.fab.FloatingActionButton;

import sk.melverio.meninyamenafree.R;

public class ColorDialogActivity extends AppCompatActivity {

    /**
     * Holds this activity itself once onCreate has run. Each click listener passes it on, so the
     * preferences are written through the activity's own context.
     */
    Context context;
    /**
     * Every button field stays null until onCreate looks it up by id. After that, only onCreate
     * and its listeners use the buttons.
     */
    FloatingActionButton fabBlueGray = null;
    FloatingActionButton fabBrown = null;
    FloatingActionButton fabDeepOrange = null;
    FloatingActionButton fabBlue = null;
    FloatingActionButton fabPurple = null;
    FloatingActionButton fabTeal = null;
    FloatingActionButton fabRed = null;

    FloatingActionButton fabIndigo = null;
    FloatingActionButton fabDeepPurple = null;
    FloatingActionButton fabGreen = null;
    FloatingActionButton fabPink = null;
    FloatingActionButton fabCyan = null;

    /**
     * When NameDays.enabled is false, only BLUEGRAY and BROWN get through. Any other name shows
     * a toast and leaves the stored scheme, the flags and the dialog as they were. The names
     * accepted here must match the buttons left unlocked at the end of onCreate.
     */
    public void chooseColor(Context context, String colorScheme) {
        if (NameDays.enabled || colorScheme.equals("BLUEGRAY") || colorScheme.equals("BROWN")) {
            saveColorAndRestart(context, colorScheme);
        } else {
            // zobrazi okno, ze tato farba je len v platenej verzii
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(this, R.string.activity_colordialog_freelendvefarby, duration);
            toast.show();
        }
    }

    /**
     * Storage comes first, then the shared static fields, then finish. By the time the dialog
     * closes, the stored value and the in-memory copy agree.
     */
    public void saveColorAndRestart(Context context, String colorScheme){
        // ulozi do nastaveni aktualne zvolenu farbu
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putString("farba_zobrazenia", colorScheme);
        // commit writes synchronously, so the new scheme is already persisted when the restart
        // flag is raised and the activity finishes.
        prefEditor.commit();
        // aktualizuje premennu v AppPreferences (zdielane premenne v programe)
        PreferencesFragment.colorScheme = colorScheme;
        // Sets a static flag for MainActivity to read later; nothing here acts on it.
        MainActivity.resumeReload=true;
        ContactBirthdayHelper.clearBusy();
        ContactBirthdayHelper.markNotCancelled();
        // nastavi priznak pre nastavenia, ze sa ma aplikacia restartovat
        PreferencesActivity.restartRequested = true;
        // finish only closes the dialog. Any actual restart is left to whatever code reads
        // PreferencesActivity.restartRequested.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // nastavi tema - t.j. farebne schema
        setTheme(MainActivity.dialogThemeRes);
        // aplikuje lokalizaciu
        LocaleHelper.applyLocale(this);
        // vola predka... teda to normalne, co sa robi pri onCreate
        super.onCreate(savedInstanceState);
        // nastavi layout pre tuto kartu
        setContentView(R.layout.activity_color_dialog);
        // Captured here because the anonymous listeners below read it through
        // ColorDialogActivity.this.
        context = this;
        // incializuje gombiky
        fabBlueGray = (FloatingActionButton) findViewById(R.id.fabColorDialogBlueGray1);
        // vybere aktualnu farbu - oznaci zaskrtnutim
        if (PreferencesFragment.colorScheme.equals("BLUEGRAY")) {
            fabBlueGray.setImageResource(R.drawable.ic_action_done);
        }
        fabBlueGray.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Inside the anonymous listener, this refers to the listener, so the outer
                // activity is reached as ColorDialogActivity.this.
                ColorDialogActivity live = ColorDialogActivity.this;
                live.chooseColor(live.context,"BLUEGRAY");
            }
        });
        fabBrown = (FloatingActionButton) findViewById(R.id.fabColorDialogBrown1);
        if (PreferencesFragment.colorScheme.equals("BROWN")) {
            fabBrown.setImageResource(R.drawable.ic_action_done);
        }
        fabBrown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColorDialogActivity live = ColorDialogActivity.this;
                live.chooseColor(live.context,"BROWN");
            }
        });
        // From here on the buttons follow the same pattern: look up, optional check mark, then a
        // listener with a fixed scheme name. The name passed must be one that chooseColor and
        // onCreate test for.
        fabDeepOrange = (FloatingActionButton) findViewById(R.id.fabColorDialogDeepOrange1);
        if (PreferencesFragment.colorScheme.equals("DEEPORANGE")) {
            fabDeepOrange.setImageResource(R.drawable.ic_action_done);
        }
        fabDeepOrange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColorDialogActivity live = ColorDialogActivity.this;
                live.chooseColor(live.context,"DEEPORANGE");
            }
        });
        fabBlue = (FloatingActionButton) findViewById(R.id.fabColorDialogBlue1);
        if (PreferencesFragment.colorScheme.equals("BLUE")) {
            fabBlue.setImageResource(R.drawable.ic_action_done);
        }
        fabBlue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColorDialogActivity live = ColorDialogActivity.this;
                live.chooseColor(live.context,"BLUE");
            }
        });
        fabPurple = (FloatingActionButton) findViewById(R.id.fabColorDialogPurple1);
        if (PreferencesFragment.colorScheme.equals("PURPLE")) {
            fabPurple.setImageResource(R.drawable.ic_action_done);
        }
        fabPurple.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColorDialogActivity live = ColorDialogActivity.this;
                live.chooseColor(live.context,"PURPLE");
            }
        });
        fabTeal = (FloatingActionButton) findViewById(R.id.fabColorDialogTeal1);
        if (PreferencesFragment.colorScheme.equals("TEAL")) {
            fabTeal.setImageResource(R.drawable.ic_action_done);
        }
        fabTeal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColorDialogActivity live = ColorDialogActivity.this;
                live.chooseColor(live.context,"TEAL");
            }
        });
        fabRed = (FloatingActionButton) findViewById(R.id.fabColorDialogRed1);
        if (PreferencesFragment.colorScheme.equals("RED")) {
            fabRed.setImageResource(R.drawable.ic_action_done);
        }
        fabRed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColorDialogActivity live = ColorDialogActivity.this;
                live.chooseColor(live.context,"RED");
            }
        });
        fabIndigo = (FloatingActionButton) findViewById(R.id.fabColorDialogIndigo1);
        if (PreferencesFragment.colorScheme.equals("INDIGO")) {
            fabIndigo.setImageResource(R.drawable.ic_action_done);
        }
        fabIndigo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColorDialogActivity live = ColorDialogActivity.this;
                live.chooseColor(live.context,"INDIGO");
            }
        });
        fabDeepPurple = (FloatingActionButton) findViewById(R.id.fabColorDialogDeepPurple1);
        if (PreferencesFragment.colorScheme.equals("DEEPPURPLE")) {
            fabDeepPurple.setImageResource(R.drawable.ic_action_done);
        }
        fabDeepPurple.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColorDialogActivity live = ColorDialogActivity.this;
                live.chooseColor(live.context,"DEEPPURPLE");
            }
        });
        fabGreen = (FloatingActionButton) findViewById(R.id.fabColorDialogGreen1);
        if (PreferencesFragment.colorScheme.equals("GREEN")) {
            fabGreen.setImageResource(R.drawable.ic_action_done);
        }
        fabGreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColorDialogActivity live = ColorDialogActivity.this;
                live.chooseColor(live.context,"GREEN");
            }
        });
        fabPink = (FloatingActionButton) findViewById(R.id.fabColorDialogPink1);
        if (PreferencesFragment.colorScheme.equals("PINK")) {
            fabPink.setImageResource(R.drawable.ic_action_done);
        }
        fabPink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColorDialogActivity live = ColorDialogActivity.this;
                live.chooseColor(live.context,"PINK");
            }
        });
        fabCyan = (FloatingActionButton) findViewById(R.id.fabColorDialogCyan1);
        if (PreferencesFragment.colorScheme.equals("CYAN")) {
            fabCyan.setImageResource(R.drawable.ic_action_done);
        }
        fabCyan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColorDialogActivity live = ColorDialogActivity.this;
                live.chooseColor(live.context,"CYAN");
            }
        });

        // zvolit farbu si uz mozu uzivatelia len v platenej verzii,
        // ikonu iba zmeni, aby oznacovala, ze farbu nemozno zvolit
        if (!NameDays.enabled) {
            // These lock icons are set after the check marks, so they overwrite them. Example:
            // with NameDays.enabled false and "DEEPORANGE" stored, the check set earlier is
            // replaced by the clear icon. BLUEGRAY and BROWN are left out of this run, which
            // matches the two names chooseColor accepts in that mode.
            fabDeepOrange.setImageResource(R.drawable.ic_action_clear_light);
        }
        if (!NameDays.enabled) {
            fabBlue.setImageResource(R.drawable.ic_action_clear_light);
        }
        if (!NameDays.enabled) {
            fabPurple.setImageResource(R.drawable.ic_action_clear_light);
        }
        if (!NameDays.enabled) {
            fabTeal.setImageResource(R.drawable.ic_action_clear_light);
        }
        if (!NameDays.enabled) {
            fabRed.setImageResource(R.drawable.ic_action_clear_light);
        }
        if (!NameDays.enabled) {
            fabIndigo.setImageResource(R.drawable.ic_action_clear_light);
        }
        if (!NameDays.enabled) {
            fabDeepPurple.setImageResource(R.drawable.ic_action_clear_light);
        }
        if (!NameDays.enabled) {
            fabGreen.setImageResource(R.drawable.ic_action_clear_light);
        }
        if (!NameDays.enabled) {
            fabPink.setImageResource(R.drawable.ic_action_clear_light);
        }
        if (!NameDays.enabled) {
            fabCyan.setImageResource(R.drawable.ic_action_clear_light);
        }
    }

}
