/*
 * Edits one text-style setting (size, color and a style string) whose preference keys and current
 * values arrive as intent extras, and writes it to the default SharedPreferences only when the
 * save button is pressed. The seek bar, the minus and plus buttons, the four checkboxes and the
 * color picker each change sizeValue, style or color and then call updatePreview. updatePreview
 * redraws two samples and pushes sizeValue back into the seek bar and label. onCreate wires all
 * listeners before loadExtras fills the fields, and the cancel button closes without writing
 * anything.
 */
package sk.melverio.meninyamena;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import sk.melverio.meninyamenafree.R;

public class NastaveniePismaActivity extends AppCompatActivity {

    SeekBar fontSizeSeekBar;
    TextView sizeLabel;
    TextView sizeMinusButton;
    TextView sizePlusButton;
    TextView whiteSample;
    TextView blackSample;
    CheckBox boldCheckBox;
    CheckBox italicCheckBox;
    CheckBox shadowCheckBox;
    CheckBox capitalsCheckBox;
    TextView colorView;

    /**
     * Preference keys supplied by the caller; loadExtras closes the screen when any of the three
     * is empty.
     */
    String sizeKey = "";
    /**
     * Size kept as a decimal string because it is stored with putString; updatePreview and the
     * buttons parse it with parseInt, so it must hold an integer.
     */
    String sizeValue = "15";
    String colorKey = "";
    int color = 0;
    String styleKey = "";
    String style = "";
    String title = "";
    /**
     * maxSize is the seek bar maximum and the plus button's ceiling; minSize is the floor enforced
     * by the seek bar listener and the minus button.
     */
    int maxSize = 50;
    int minSize = 5;
    /**
     * Multiplies the size only for the preview text; the saved sizeValue stays unscaled.
     */
    int sizeFactor = 1;

      @Override
      protected void onCreate(Bundle savedInstanceState) {
          PreferencesFragment.loadSettings(NastaveniePismaActivity.this);
          // setTheme has to run before super.onCreate and setContentView so the inflated views
          // pick up the dialog theme.
          setTheme(MainActivity.dialogThemeRes);
          LocaleHelper.applyLocale(this);
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_nastavenie_pisma);

          fontSizeSeekBar = (SeekBar) findViewById(R.id.sbVelkostPisma1);
          sizeLabel = (TextView) findViewById(R.id.tvVelkostPismaTextHeader1);
          sizeMinusButton = (TextView) findViewById(R.id.tvVelkostPismaMinus1);
          sizePlusButton = (TextView) findViewById(R.id.tvVelkostPismaPlus1);
          whiteSample = (TextView) findViewById(R.id.tvNastaveniePismaUkazkaWhite1);
          blackSample = (TextView) findViewById(R.id.tvNastaveniePismaUkazkaBlack1);
          colorView = (TextView) findViewById(R.id.tvNastaveniePismaFarba1);
          boldCheckBox = (CheckBox) findViewById(R.id.cbNastaveniePismaBold1);
          italicCheckBox = (CheckBox) findViewById(R.id.cbNastaveniePismaItalic1);
          shadowCheckBox = (CheckBox) findViewById(R.id.cbNastaveniePismaShadow1);
          capitalsCheckBox = (CheckBox) findViewById(R.id.cbNastaveniePismaCapitals1);

          // The seek bar starts at 0, so its range is 0 to maxSize, and values below minSize are
          // pushed back up in the listener.
          fontSizeSeekBar.setMax(maxSize);

          fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
              @Override
              public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                  // Snaps the bar back up: dragging to 3 resets it to 5, and the label and
                  // sizeValue then show 5.
                  if (progress < minSize) {
                      fontSizeSeekBar.setProgress(minSize);
                      progress = minSize;
                  }

                  sizeLabel.setText(getString(R.string.activity_nastaveniepisma_label_velkost) + ": " + Integer.toString(progress));
                  sizeValue = "" + progress;
                  // updatePreview sets the bar's progress again, but the bar already holds that
                  // value, so the listener is not re-entered.
                  updatePreview();
              }

              @Override
              public void onStartTrackingTouch(SeekBar seekBar) {

              }

              @Override
              public void onStopTrackingTouch(SeekBar seekBar) {

              }
          });

          boldCheckBox.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View view) {
                  // Each checkbox click rebuilds the whole style string from all four boxes rather
                  // than toggling one letter, so the letter order stays fixed.
                  saveStyle();
                  updatePreview();
              }
          });

          italicCheckBox.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View view) {
                  saveStyle();
                  updatePreview();
              }
          });

          shadowCheckBox.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View view) {
                  saveStyle();
                  updatePreview();
              }
          });

          capitalsCheckBox.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View view) {
                  saveStyle();
                  updatePreview();
              }
          });

          colorView.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View view) {
                  // The picker opens on the current color; with the alpha slider shown, the chosen
                  // int can carry transparency and is stored whole with putInt.
                  final ColorPickerDialog picker = new ColorPickerDialog(NastaveniePismaActivity.this, MainActivity.dialogThemeRes, color);
                  picker.setAlphaSliderVisible(true);
                  picker.setPositiveButton(getResources().getString(R.string.btSet), new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                          // Only the positive button changes color; cancel leaves both the field
                          // and the preview as they were.
                          color = picker.getColor();
                          updatePreview();
                      }
                  });
                  picker.setNegativeButton(getResources().getString(R.string.btCancel), new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                      }
                  });
                  picker.create().show();
              }
          });

          sizeMinusButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The buttons change only sizeValue, and updatePreview then moves the seek bar
                  // to match. At 5, minus gives 4, which is clamped back to 5.
                  int value = Integer.parseInt(sizeValue);
                  value--;
                  if (value < minSize) {
                      value = minSize;
                  }
                  sizeValue = "" + value;
                  updatePreview();
              }
          });

          sizePlusButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  int value = Integer.parseInt(sizeValue);
                  value++;
                  // At 50, plus gives 51, which is clamped to maxSize 50.
                  if (value > maxSize) {
                      value = maxSize;
                  }
                  sizeValue = "" + value;
                  updatePreview();
              }
          });

          // zrusit
          findViewById(R.id.btNastaveniePismaZrusit1).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  finish();
              }
          });

          // ulozit
          findViewById(R.id.btNastaveniePismaUlozit1).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(NastaveniePismaActivity.this);
                  SharedPreferences.Editor editor = settings.edit();
                  // The three values go under the keys the caller passed in; commit writes
                  // synchronously before the screen closes.
                  editor.putString(sizeKey, sizeValue);
                  editor.putString(styleKey, style);
                  editor.putInt(colorKey, color);
                  editor.commit();

                  finish();
              }
          });

          // Runs after the listeners exist; its setChecked calls trigger no click listener, so
          // style keeps the string that came in the extras until a box is clicked.
          loadExtras();
          // Draws the initial state and moves the seek bar to the passed size.
          updatePreview();

      }

    void loadExtras() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Missing extras fall back to defaults: empty keys, size "15", color 0, empty style
            // and factor 1.
            sizeKey = (String) extras.getCharSequence("preferencia_velkost", "");
            sizeValue = (String) extras.getCharSequence("preferencia_velkost_hodnota", "15");
            colorKey = (String) extras.getCharSequence("preferencia_farba", "");
            color = extras.getInt("preferencia_farba_hodnota", 0);
            styleKey = (String) extras.getCharSequence("preferencia_styl", "");
            style = (String) extras.getCharSequence("preferencia_styl_hodnota", "");
            title = (String) extras.getCharSequence("title", "");
            sizeFactor = extras.getInt("koeficient_velkosti", 1);

            // An empty title leaves the activity's own title in place.
            if (!title.equals("")) {
                setTitle(title);
            }

            // finish only schedules closing, so the checkboxes below are still set before the
            // screen goes away.
            if (sizeKey.equals("") | colorKey.equals("") | styleKey.equals("")) {
                finish();
            }

            // indexOf finds a letter anywhere in the string, so the order of letters in the
            // incoming style does not matter.
            if (style.indexOf("B") > -1) {
                boldCheckBox.setChecked(true);
            } else {
                boldCheckBox.setChecked(false);
            }

            if (style.indexOf("I") > -1) {
                italicCheckBox.setChecked(true);
            } else {
                italicCheckBox.setChecked(false);
            }

            if (style.indexOf("S") > -1) {
                shadowCheckBox.setChecked(true);
            } else {
                shadowCheckBox.setChecked(false);
            }

            if (style.indexOf("C") > -1) {
                capitalsCheckBox.setChecked(true);
            } else {
                capitalsCheckBox.setChecked(false);
            }
        }

    }

    /**
     * Called on every checkbox click; the result reaches the preferences only when the save button
     * is pressed.
     */
    void saveStyle() {

        String s = "";

        if (boldCheckBox.isChecked()) {
            s += "B";
        }

        if (italicCheckBox.isChecked()) {
            s += "I";
        }

        if (shadowCheckBox.isChecked()) {
            s += "S";
        }

        if (capitalsCheckBox.isChecked()) {
            s += "C";
        }

        style = s;
    }

    /**
     * Applies sizeValue, style and color to both samples, the label, the seek bar and the color
     * swatch.
     */
    void updatePreview() {

        // With sizeValue "15" and factor 2 the samples show at 30, in sp units, since
        // setTextSize(float) uses scaled pixels.
        whiteSample.setTextSize(Float.parseFloat(sizeValue) * sizeFactor);
        blackSample.setTextSize(Float.parseFloat(sizeValue) * sizeFactor);

        fontSizeSeekBar.setProgress(Integer.parseInt(sizeValue));
        sizeLabel.setText(getString(R.string.activity_nastaveniepisma_label_velkost) + ": " + sizeValue);
        String s = NameDayData.styleText("Text", style);

        // Capitals are produced by uppercasing the styled text before it is parsed as HTML.
        if (style.contains("C")) {
            s = s.toUpperCase();
        }

        whiteSample.setText(Html.fromHtml(s));
        blackSample.setText(Html.fromHtml(s));

        // semi-transparent black shadow, only on the white sample
        whiteSample.setShadowLayer(1, 1, 1, (style.indexOf("S") > -1) ? 0x8F000000 : 0);

        // The swatch shows the chosen color, and both samples are drawn in it.
        colorView.setBackgroundColor(color);
        whiteSample.setTextColor(color);
        blackSample.setTextColor(color);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu has no entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // action_settings is consumed with no action; other items go to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
