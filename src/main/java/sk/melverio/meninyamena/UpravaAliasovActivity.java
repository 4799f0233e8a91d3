/*
 * Lets the user edit up to four aliases for one name and stores them as a single string joined
 * with ", ". onCreate uses the launching intent's "pozicia" extra to choose the name and the
 * read-only text shown beside it. It then splits the stored alias string on ", " to fill the four
 * inputs. Save joins the non-empty inputs back into that form and passes them to AliasStore, but
 * only while NameDays.enabled is set; otherwise it shows a dialog and the screen stays open.
 * Cancel, the toolbar Up button and a successful save each call finish().
 */
package sk.melverio.meninyamena;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sk.melverio.meninyamenafree.R;

public class UpravaAliasovActivity extends AppCompatActivity {

    private Toolbar toolbar;

    /**
     * Despite its name, this holds a NameDays; it supplies the current index, name lookups and the
     * full-name text. The AliasStore instance is kept in aliasManager.
     */
    NameDays aliasStore;
    AliasStore aliasManager;
    TextView nameLabel;
    TextView nameView;
    TextView aliasesView;
    EditText alias1Input;
    EditText alias2Input;
    EditText alias3Input;
    EditText alias4Input;
    ImageButton clearAlias1Button,clearAlias2Button,clearAlias3Button,clearAlias4Button;
    Button cancelButton;
    Button saveButton;

    /**
     * Holds the "pozicia" extra, either a negative mode code (-1, -2 or -3) or, in the default
     * branch, the current index from NameDays.
     */
    int position;
    /**
     * The stored alias string for the name. It is read in the -2 branch and read again after the
     * extras are handled.
     */
    String aliases = "";
    String name = "";

    /**
     * Stores the aliases only when NameDays.enabled is true, then asks AppSync to refresh at the
     * current index and closes. When it is false, the alert's OK button does nothing, so the edits
     * stay on screen.
     */
    void save() {
        if(NameDays.enabled) {
            aliasManager.setAlias(UpravaAliasovActivity.this, name, collectAliases());
            AppSync.requestRefreshAt(aliasStore.getCurrentIndex());
            finish();
        } else {
            AlertDialog dlgAlert = new AlertDialog.Builder(UpravaAliasovActivity.this, MainActivity.dialogThemeRes).
                    create();
            dlgAlert.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
            dlgAlert.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
            dlgAlert.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            dlgAlert.show();
        }
    }

    /**
     * Joins the non-empty inputs in order 1 to 4 with ", " and skips blank ones so no leading or
     * doubled separator appears. For example, "Jano", "", "Janko", "" gives "Jano, Janko". If all
     * four are empty the result is "".
     */
    String collectAliases() {
        String a = "";
        if (!alias1Input.getText().toString().equals("")) {
            a = alias1Input.getText().toString();
        }
        if (!alias2Input.getText().toString().equals("")) {
            if (a.equals("")) {
                a = alias2Input.getText().toString();
            } else {
                a += ", " + alias2Input.getText().toString();
            }
        }
        if (!alias3Input.getText().toString().equals("")) {
            if (a.equals("")) {
                a = alias3Input.getText().toString();
            } else {
                a += ", " + alias3Input.getText().toString();
            }
        }
        if (!alias4Input.getText().toString().equals("")) {
            if (a.equals("")) {
                a = alias4Input.getText().toString();
            } else {
                a += ", " + alias4Input.getText().toString();
            }
        }
        return a;
    }

    void cancel() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // uses it.
        setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);setContentView(R.layout.activity_uprava_aliasov);
        aliasStore = new NameDays();
        aliasManager = new AliasStore();

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar, this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_uprava_aliasov);
        toolbar.setSubtitle(R.string.subtitle_activity_uprava_aliasov);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        nameLabel=(TextView)findViewById (R.id.tvUzAliasyMenoLabel1);
        nameView=(TextView)findViewById (R.id.tvUzAliasyMeno1);
        aliasesView=(TextView)findViewById (R.id.tvUzAliasyAliasy1);

        alias1Input = (EditText)findViewById (R.id.edUzAliasyUzAlias11);
        alias2Input = (EditText)findViewById (R.id.edUzAliasyUzAlias21);
        alias3Input = (EditText)findViewById (R.id.edUzAliasyUzAlias31);
        alias4Input = (EditText)findViewById (R.id.edUzAliasyUzAlias41);

        clearAlias1Button = (ImageButton)findViewById (R.id.ibtUzAliasyAlias1Clear1);
        clearAlias2Button = (ImageButton)findViewById (R.id.ibtUzAliasyAlias2Clear1);
        clearAlias3Button = (ImageButton)findViewById (R.id.ibtUzAliasyAlias3Clear1);
        clearAlias4Button = (ImageButton)findViewById (R.id.ibtUzAliasyAlias4Clear1);

        cancelButton = (Button)findViewById (R.id.btUzAliasyZrusit1);
        saveButton = (Button)findViewById (R.id.btUzAliasyUlozit1);

        // The clear icon variant depends on the theme: ic_action_clear for the dark and black
        // themes, ic_action_clear_light otherwise.
        if(PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) {
            clearAlias1Button.setImageResource(R.drawable.ic_action_clear);
            clearAlias2Button.setImageResource(R.drawable.ic_action_clear);
            clearAlias3Button.setImageResource(R.drawable.ic_action_clear);
            clearAlias4Button.setImageResource(R.drawable.ic_action_clear);
        } else {
            clearAlias1Button.setImageResource(R.drawable.ic_action_clear_light);
            clearAlias2Button.setImageResource(R.drawable.ic_action_clear_light);
            clearAlias3Button.setImageResource(R.drawable.ic_action_clear_light);
            clearAlias4Button.setImageResource(R.drawable.ic_action_clear_light);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });

        clearAlias1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alias1Input.setText("");
            }
        });
        clearAlias2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alias2Input.setText("");
            }
        });
        clearAlias3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alias3Input.setText("");
            }
        });
        clearAlias4Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alias4Input.setText("");
            }
        });

        // only letters, and nothing more once the field holds over 25 characters
        InputFilter filter = new InputFilter() {
            // Returning "" drops the whole inserted chunk and returning null accepts it. Pasting
            // "a1" is rejected entirely because one character is not a letter. The length test
            // looks at the text already in the field, so typing into a 25-character field is still
            // accepted but typing into a 26-character one is not. Deletions pass because start
            // equals end and the loop never runs.
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetter(src.charAt(i)) || (dst.length()>25)){
                        return "";
                    }
                }
                return null;
            }
        };
        alias1Input.setFilters(new InputFilter[]{filter});
        alias2Input.setFilters(new InputFilter[]{filter});
        alias3Input.setFilters(new InputFilter[]{filter});
        alias4Input.setFilters(new InputFilter[]{filter});

        // inicializacia premennych
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if(b!=null) {
            // When extras exist, "pozicia" must be present as an Integer, because the cast unboxes
            // it directly.
            position = (Integer) b.get("pozicia");
            // Mode -1 edits a given name with an empty reference text.
            if (position == -1) {
                name = (String) b.get("meno");
                nameView.setText(name);
                aliasesView.setText("");
            } else if (position == -2) {
                name = (String) b.get("meno");
                String newAlias = (String) b.get("alias");
                nameView.setText(name);
                int i = aliasStore.indexOfSuffix(name);
                aliasesView.setText(aliasStore.getFullName(i));

                aliases = AliasStore.lookupAlias(name);
                if (!aliases.equals("")) {
                    String[] parts = aliases.split(", ");
                    try {
                        if (parts.length == 1) alias2Input.setText(newAlias);
                        if (parts.length == 2) alias3Input.setText(newAlias);
                        if (parts.length == 3) alias4Input.setText(newAlias);
                        if (parts.length > 3)
                            Toast.makeText(this, R.string.uprava_uzaliasov_max_pocet, Toast.LENGTH_LONG).show();
                    } catch (Throwable t) {
                    }
                } else {
                    alias1Input.setText(newAlias);
                }
            } else if (position == -3) {
                name = (String) b.get("meno");
                nameView.setText(name);
                String r = intent.getStringExtra("preddefaliasy");
                aliasesView.setText(r);
            } else {
                // Any other value is ignored and replaced by the current index. When
                // secondaryChanged is true the primary lists are read, otherwise the secondary
                // ones.
                position = aliasStore.getCurrentIndex();
                name = aliasStore.nameAt(position, (PreferencesFragment.secondaryChanged)?NameDays.primaryNameDays:NameDays.secondaryNameDays);
                nameView.setText(name);
                aliasesView.setText(aliasStore.elementAt(position,(PreferencesFragment.secondaryChanged)?NameDays.primaryNicknames:NameDays.secondaryNicknames));
            }
        }

        // This runs after every mode and overwrites only as many inputs as there are stored parts.
        // With two stored aliases, inputs 1 and 2 are refilled while a mode -2 alias placed in
        // input 3 survives. Parts beyond the fourth are not shown.
        aliases = AliasStore.lookupAlias(name);
        if (!aliases.equals("")) {
            String[] parts = aliases.split(", ");
            try {
                if (parts.length > 0) alias1Input.setText(parts[0]);
                if (parts.length > 1) alias2Input.setText(parts[1]);
                if (parts.length > 2) alias3Input.setText(parts[2]);
                if (parts.length > 3) alias4Input.setText(parts[3]);
            } catch (Throwable t) {
            }
        }

        // Moves the initial focus from the first input to the name label, so no input starts
        // focused.
        alias1Input.clearFocus();
        nameLabel.requestFocus();
    }

    // Handle toolbar item clicks here; the Home/Up button closes the activity.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) { // MENU_BACK
            finish();
            return true;
        }
        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
