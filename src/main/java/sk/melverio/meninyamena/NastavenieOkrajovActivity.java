/*
 * Lets the user adjust four margin values (left, top, right, bottom) for one stored setting, and
 * writes them back as a comma-separated string. onCreate binds the views and then calls
 * nacitajParametre. That method reads the intent extras, applies per-side maximums and an enable
 * mask, loads the current value from the default SharedPreferences, and picks which preview block
 * the layout shows. onCreate then attaches seek bar and plus/minus listeners, which all update the
 * same per-side int fields, a label and a preview text size. Saving joins the four fields in left,
 * top, right, bottom order under the key passed in the extras and closes the activity; cancelling
 * closes it without writing.
 */
package sk.melverio.meninyamena;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import sk.melverio.meninyamenafree.R;

/**
 * Dialog-themed editor in which the four per-side int fields hold the values that get saved; every
 * seek bar and plus/minus control writes to them.
 */
public class NastavenieOkrajovActivity extends AppCompatActivity {
    SeekBar sbOkrajeLavy;
    SeekBar sbOkrajeHorny;
    SeekBar sbOkrajePravy;
    SeekBar sbOkrajeDolny;
    TextView tvOkrajeHodnotaLavy;
    TextView tvOkrajeHodnotaHorny;
    TextView tvOkrajeHodnotaPravy;
    TextView tvOkrajeHodnotaDolny;
    TextView tvOkrajeLeft;
    TextView tvOkrajeTextLavyPlus;
    TextView tvOkrajeTextLavyMinus;
    TextView tvOkrajeTop;
    TextView tvOkrajeTextHornyPlus;
    TextView tvOkrajeTextHornyMinus;
    TextView tvOkrajeRight;
    TextView tvOkrajeTextPravyPlus;
    TextView tvOkrajeTextPravyMinus;
    TextView tvOkrajeBottom;
    TextView tvOkrajeTextDolnyPlus;
    TextView tvOkrajeTextDolnyMinus;
    TextView tvOkrajeNazovObjektu;
    /**
     * Key in the default SharedPreferences that is read on load and written on save; it comes from
     * the preferencia extra.
     */
    String preferencia = "";
    /**
     * Fallback used when the key has no stored entry; the extra itself falls back to 0,0,0,0.
     */
    String preferencia_default = "";
    /**
     * Four comma-separated flags in left, top, right, bottom order; only the exact text 1 keeps a
     * side editable.
     */
    String maska = "1,1,1,1";
    /**
     * Four comma-separated upper limits in the same side order, applied to the seek bars and to
     * the plus buttons.
     */
    String max = "100,100,100,100";
    /**
     * Raw stored string read in nacitajParametre before it is split into the four side values.
     */
    String preferencia_hodnota = "";
    String nazov = "";
    String title = "";
    String typ_objektu = "";
    /**
     * Current value per side; it is changed by seek bar moves and plus/minus clicks and is joined
     * into the saved string.
     */
    int lavyPosun = 0;
    int hornyPosun = 0;
    int pravyPosun = 0;
    int dolnyPosun = 0;
    /**
     * Bounds the plus buttons clamp to; they keep 100 unless all four parts of max parse as
     * integers.
     */
    int lavyMax = 100;
    int hornyMax = 100;
    int pravyMax = 100;
    int dolnyMax = 100;
    /**
     * Gates presetting the controls from the stored value; it is cleared when the list being
     * parsed does not split into exactly four integers.
     */
    public boolean platny;

    /**
     * Reads the extras and prepares the controls, so it must run after onCreate has bound every
     * view field it touches. With no extras, nothing is read and all fields keep their initial
     * values.
     */
    void nacitajParametre() {
        Bundle extras = getIntent().getExtras();

        if (extras != null){
            preferencia = (String) extras.getCharSequence("preferencia", "");
            preferencia_default = (String) extras.getCharSequence("preferencia_default", "0,0,0,0");
            maska = (String) extras.getCharSequence("maska", maska);
            max = (String) extras.getCharSequence("max", max);
            nazov = (String) extras.getCharSequence("nazov", "");
            title = (String) extras.getCharSequence("title", "");
            typ_objektu = (String) extras.getCharSequence("typ_objektu", "");

            if (!title.equals(""))
                setTitle(title);

            // Without a key there is nothing to load or save, so the activity is closed. finish
            // only schedules the close, so onCreate still goes on to attach the listeners.
            if (preferencia.equals("")) {
                finish();
            } else {
                platny = true;

                // Example: max 50,50,0,30 gives seek bar limits of 50, 50, 0 and 30 and the same
                // four int bounds.
                String[] polia = max.split(",");
                if (polia.length == 4) {
                    try {
                        // If a part fails to parse, the seek bars before it already have their new
                        // max, while all four int bounds keep 100; the bounds are assigned only
                        // after every setMax has succeeded.
                        sbOkrajeLavy.setMax(Integer.parseInt(polia[0]));
                        sbOkrajeHorny.setMax(Integer.parseInt(polia[1]));
                        sbOkrajePravy.setMax(Integer.parseInt(polia[2]));
                        sbOkrajeDolny.setMax(Integer.parseInt(polia[3]));

                        lavyMax = Integer.parseInt(polia[0]);
                        hornyMax = Integer.parseInt(polia[1]);
                        pravyMax = Integer.parseInt(polia[2]);
                        dolnyMax = Integer.parseInt(polia[3]);
                    } catch (Throwable t) {
                        platny = false;
                    }
                } else {
                    platny = false;
                }

                final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                // A stored string takes precedence over the default; both are expected as four
                // integers, e.g. 4,2,0,6.
                preferencia_hodnota = sp.getString(preferencia, preferencia_default);

                polia = preferencia_hodnota.split(",");
                platny = true;
                if (polia.length == 4) {
                    try {
                        // Parsing stops at the first bad part, so earlier sides keep their new
                        // value and later ones keep their previous value.
                        lavyPosun = Integer.parseInt(polia[0]);
                        hornyPosun = Integer.parseInt(polia[1]);
                        pravyPosun = Integer.parseInt(polia[2]);
                        dolnyPosun = Integer.parseInt(polia[3]);
                    } catch (Throwable t) {
                        platny = false;
                    }
                } else {
                    platny = false;
                }

                // Masked sides are forced to 0, and their seek bar and plus/minus controls are
                // disabled. A mask without four parts changes nothing. Example: mask 1,1,0,1 with
                // stored 4,2,9,6 leaves the right side at 0 and not editable.
                polia = maska.split(",");
                if (polia.length == 4) {
                    try {
                        if (polia[0].equals("1")) {
                            sbOkrajeLavy.setEnabled(true);
                        } else {
                            sbOkrajeLavy.setEnabled(false);
                            lavyPosun=0;
                            tvOkrajeTextLavyMinus.setEnabled(false);
                            tvOkrajeTextLavyPlus.setEnabled(false);
                        }

                        if (polia[1].equals("1")) {
                            sbOkrajeHorny.setEnabled(true);
                        } else {
                            sbOkrajeHorny.setEnabled(false);
                            hornyPosun=0;
                            tvOkrajeTextHornyMinus.setEnabled(false);
                            tvOkrajeTextHornyPlus.setEnabled(false);
                        }

                        if (polia[2].equals("1")) {
                            sbOkrajePravy.setEnabled(true);
                        } else {
                            sbOkrajePravy.setEnabled(false);
                            pravyPosun=0;
                            tvOkrajeTextPravyMinus.setEnabled(false);
                            tvOkrajeTextPravyPlus.setEnabled(false);
                        }

                        if (polia[3].equals("1")) {
                            sbOkrajeDolny.setEnabled(true);
                        } else {
                            sbOkrajeDolny.setEnabled(false);
                            dolnyPosun=0;
                            tvOkrajeTextDolnyMinus.setEnabled(false);
                            tvOkrajeTextDolnyPlus.setEnabled(false);
                        }

                    } catch (Throwable t) {
                    }
                }

                // Presets each number label, preview text size and seek bar position. The
                // listeners are not attached yet, so setProgress here does not run them; onCreate
                // afterwards rewrites the labels with their side names.
                if (platny) {
                    tvOkrajeHodnotaLavy.setText(Integer.toString(lavyPosun));
                    // setTextSize takes the value in scaled pixels, so a margin of 12 shows the
                    // preview text at 12sp.
                    tvOkrajeLeft.setTextSize(lavyPosun);
                    sbOkrajeLavy.setProgress(lavyPosun);

                    tvOkrajeHodnotaHorny.setText(Integer.toString(hornyPosun));
                    tvOkrajeTop.setTextSize(hornyPosun);
                    sbOkrajeHorny.setProgress(hornyPosun);

                    tvOkrajeHodnotaPravy.setText(Integer.toString(pravyPosun));
                    tvOkrajeRight.setTextSize(pravyPosun);
                    sbOkrajePravy.setProgress(pravyPosun);

                    tvOkrajeHodnotaDolny.setText(Integer.toString(dolnyPosun));
                    tvOkrajeBottom.setTextSize(dolnyPosun);
                    sbOkrajeDolny.setProgress(dolnyPosun);
                }

                // Chooses the preview for the object being configured: a badge block, a config
                // button block with its icon tinted white, a calendar block showing
                // PreferencesFragment.primaryCalendar, or otherwise just the name from the nazov
                // extra.
                if (typ_objektu.equals("BADGE")){
                    findViewById(R.id.rlWWidgetBadge).setVisibility(View.VISIBLE);
                } else if (typ_objektu.equals("CONFIGBUTTON")){
                    findViewById(R.id.rlWConfigButton).setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.ivConfigButtonSrc1)).setColorFilter(Color.WHITE);
                } else {
                    if (typ_objektu.equals("KALENDARID")) {
                        findViewById(R.id.rlWKalendarID).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tvKalendarID1)).setText(PreferencesFragment.primaryCalendar);
                    } else
                        tvOkrajeNazovObjektu.setText(nazov);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that it applies to the
        // inflated layout.
        PreferencesFragment.loadSettings(this);
        setTheme(sk.melverio.meninyamena.MainActivity.dialogThemeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nastavenie_okrajov);
        // Every view field is bound here, before nacitajParametre, which reads and changes them.
        sbOkrajeLavy = (SeekBar) findViewById(R.id.sbOkrajeLavy1);
        sbOkrajeHorny = (SeekBar) findViewById(R.id.sbOkrajeHorny1);
        sbOkrajePravy = (SeekBar) findViewById(R.id.sbOkrajePravy1);
        sbOkrajeDolny = (SeekBar) findViewById(R.id.sbOkrajeDolny1);
        tvOkrajeHodnotaLavy = (TextView) findViewById(R.id.tvOkrajeHodnotaLavy1);
        tvOkrajeHodnotaHorny = (TextView) findViewById(R.id.tvOkrajeHodnotaHorny1);
        tvOkrajeHodnotaPravy = (TextView) findViewById(R.id.tvOkrajeHodnotaPravy1);
        tvOkrajeHodnotaDolny = (TextView) findViewById(R.id.tvOkrajeHodnotaDolny1);
        tvOkrajeLeft = (TextView) findViewById(R.id.tvOkrajeLeft);
        tvOkrajeTextLavyMinus = (TextView) findViewById(R.id.tvOkrajeTextLavyMinus1);
        tvOkrajeTextLavyPlus = (TextView) findViewById(R.id.tvOkrajeTextLavyPlus1);
        tvOkrajeTop = (TextView) findViewById(R.id.tvOkrajeTop);
        tvOkrajeTextHornyMinus = (TextView) findViewById(R.id.tvOkrajeTextHornyMinus1);
        tvOkrajeTextHornyPlus = (TextView) findViewById(R.id.tvOkrajeTextHornyPlus1);
        tvOkrajeRight = (TextView) findViewById(R.id.tvOkrajeRight);
        tvOkrajeTextPravyMinus = (TextView) findViewById(R.id.tvOkrajeTextPravyMinus1);
        tvOkrajeTextPravyPlus = (TextView) findViewById(R.id.tvOkrajeTextPravyPlus1);
        tvOkrajeBottom = (TextView) findViewById(R.id.tvOkrajeBottom);
        tvOkrajeTextDolnyMinus = (TextView) findViewById(R.id.tvOkrajeTextDolnyMinus1);
        tvOkrajeTextDolnyPlus = (TextView) findViewById(R.id.tvOkrajeTextDolnyPlus1);
        tvOkrajeNazovObjektu = (TextView) findViewById(R.id.tvOkrajeNazovObjektu1);

        nacitajParametre();

        // Replaces the bare numbers written during loading with side-labelled text. This runs even
        // when loading was skipped or failed, showing whatever the side fields hold at that point.
        tvOkrajeHodnotaLavy.setText(getString(R.string.activity_nastavenieokrajov_okraj_vlavo) + ": " + Integer.toString(lavyPosun));
        tvOkrajeHodnotaHorny.setText(getString(R.string.activity_nastavenieokrajov_okraj_hore) + ": " + Integer.toString(hornyPosun));
        tvOkrajeHodnotaPravy.setText(getString(R.string.activity_nastavenieokrajov_okraj_vpravo) + ": " + Integer.toString(pravyPosun));
        tvOkrajeHodnotaDolny.setText(getString(R.string.activity_nastavenieokrajov_okraj_dole) + ": " + Integer.toString(dolnyPosun));

        // onProgressChanged runs both for drags and for setProgress calls from the plus/minus
        // buttons, so the field, label and preview stay in step either way.
        sbOkrajeLavy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lavyPosun = progress;
                tvOkrajeHodnotaLavy.setText(getString(R.string.activity_nastavenieokrajov_okraj_vlavo) + ": " + Integer.toString(progress));
                tvOkrajeLeft.setTextSize(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // The right, top and bottom seek bars follow the same pattern, each bound to its own
        // field, label and preview view.
        sbOkrajePravy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pravyPosun = progress;
                tvOkrajeHodnotaPravy.setText(getString(R.string.activity_nastavenieokrajov_okraj_vpravo) + ": " + Integer.toString(progress));
                tvOkrajeRight.setTextSize(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        sbOkrajeHorny.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hornyPosun = progress;
                tvOkrajeHodnotaHorny.setText(getString(R.string.activity_nastavenieokrajov_okraj_hore) + ": " + Integer.toString(progress));
                tvOkrajeTop.setTextSize(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        sbOkrajeDolny.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dolnyPosun = progress;
                tvOkrajeHodnotaDolny.setText(Integer.toString(progress));
                tvOkrajeHodnotaDolny.setText(getString(R.string.activity_nastavenieokrajov_okraj_dole) + ": " + Integer.toString(progress));
                tvOkrajeBottom.setTextSize(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Minus steps one below the current value and stops at 0, e.g. 0 stays 0. Clicks do
        // nothing while the mask has disabled that side's seek bar.
        tvOkrajeTextLavyMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (sbOkrajeLavy.isEnabled()) {
                    lavyPosun--;
                    if (lavyPosun<0)
                        lavyPosun = 0;
                    sbOkrajeLavy.setProgress(lavyPosun);
                    tvOkrajeHodnotaLavy.setText(getString(R.string.activity_nastavenieokrajov_okraj_vlavo) + ": " + Integer.toString(lavyPosun));
                    tvOkrajeLeft.setTextSize(lavyPosun);
                }
            }
        });

        // The right, top and bottom minus buttons repeat the left-side logic for their own field,
        // seek bar, label and preview.
        tvOkrajeTextPravyMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (sbOkrajePravy.isEnabled()) {
                    pravyPosun--;
                    if (pravyPosun<0)
                        pravyPosun = 0;
                    sbOkrajePravy.setProgress(pravyPosun);
                    tvOkrajeHodnotaPravy.setText(getString(R.string.activity_nastavenieokrajov_okraj_vpravo) + ": " + Integer.toString(pravyPosun));
                    tvOkrajeRight.setTextSize(pravyPosun);
                }
            }
        });

        tvOkrajeTextHornyMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (sbOkrajeHorny.isEnabled()) {
                    hornyPosun--;
                    if (hornyPosun<0)
                        hornyPosun = 0;
                    sbOkrajeHorny.setProgress(hornyPosun);
                    tvOkrajeHodnotaHorny.setText(getString(R.string.activity_nastavenieokrajov_okraj_hore) + ": " + Integer.toString(hornyPosun));
                    tvOkrajeTop.setTextSize(hornyPosun);
                }
            }
        });

        tvOkrajeTextDolnyMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (sbOkrajeDolny.isEnabled()) {
                    dolnyPosun--;
                    if (dolnyPosun<0)
                        dolnyPosun = 0;
                    sbOkrajeDolny.setProgress(dolnyPosun);
                    tvOkrajeHodnotaDolny.setText(getString(R.string.activity_nastavenieokrajov_okraj_dole) + ": " + Integer.toString(dolnyPosun));
                    tvOkrajeBottom.setTextSize(dolnyPosun);
                }
            }
        });

        // Plus steps one up and clamps to the parsed bound, e.g. with a bound of 10 a value of 10
        // stays 10; it is inert while the side is masked.
        tvOkrajeTextLavyPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (sbOkrajeLavy.isEnabled()) {
                    lavyPosun++;
                    if (lavyPosun>lavyMax)
                        lavyPosun = lavyMax;
                    sbOkrajeLavy.setProgress(lavyPosun);
                    tvOkrajeHodnotaLavy.setText(getString(R.string.activity_nastavenieokrajov_okraj_vlavo) + ": " + Integer.toString(lavyPosun));
                    tvOkrajeLeft.setTextSize(lavyPosun);
                }
            }
        });

        // The right, top and bottom plus buttons repeat the left-side logic against their own
        // bound.
        tvOkrajeTextPravyPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (sbOkrajePravy.isEnabled()) {
                    pravyPosun++;
                    if (pravyPosun>pravyMax)
                        pravyPosun = pravyMax;
                    sbOkrajePravy.setProgress(pravyPosun);
                    tvOkrajeHodnotaPravy.setText(getString(R.string.activity_nastavenieokrajov_okraj_vpravo) + ": " + Integer.toString(pravyPosun));
                    tvOkrajeRight.setTextSize(pravyPosun);
                }
            }
        });

        tvOkrajeTextHornyPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (sbOkrajeHorny.isEnabled()) {
                    hornyPosun++;
                    if (hornyPosun>hornyMax)
                        hornyPosun = hornyMax;
                    sbOkrajeHorny.setProgress(hornyPosun);
                    tvOkrajeHodnotaHorny.setText(getString(R.string.activity_nastavenieokrajov_okraj_hore) + ": " + Integer.toString(hornyPosun));
                    tvOkrajeTop.setTextSize(hornyPosun);
                }
            }
        });

        tvOkrajeTextDolnyPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (sbOkrajeDolny.isEnabled()) {
                    dolnyPosun++;
                    if (dolnyPosun>dolnyMax)
                        dolnyPosun = dolnyMax;
                    sbOkrajeDolny.setProgress(dolnyPosun);
                    tvOkrajeHodnotaDolny.setText(getString(R.string.activity_nastavenieokrajov_okraj_dole) + ": " + Integer.toString(dolnyPosun));
                    tvOkrajeBottom.setTextSize(dolnyPosun);
                }
            }
        });

        // Cancel closes without writing, so the stored value stays as it was loaded.
        View btZrusit = findViewById(R.id.btNastavenieOkrajovZrusit1);
        btZrusit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Save builds left,top,right,bottom from the fields, e.g. 5,0,12,3. It commits
        // synchronously before finish, so the value is stored by the time the activity closes.
        View btUlozit = findViewById(R.id.btNastavenieOkrajovUlozit1);
        btUlozit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(NastavenieOkrajovActivity.this);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(preferencia,String.valueOf(lavyPosun) + "," + String.valueOf(hornyPosun) + "," + String.valueOf(pravyPosun) + "," + String.valueOf(dolnyPosun));
                editor.commit();
                finish();
            }
        });
    }
}
