/*
 * Lets the user pick an icon size and tint color, previews the tinted icon on two image views, and
 * saves both to the default shared preferences under keys passed in the launching intent. onCreate
 * wires the views and listeners, then readExtras loads the keys, starting values and title, and
 * updateViews renders them. Every size or color change goes back through updateViews, which
 * rebuilds the preview through createIconBitmap and tintBitmap. sizeValue is kept as a string and
 * parsed on each use, so it must always hold a decimal integer.
 */
package sk.melverio.meninyamena;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import sk.melverio.meninyamenafree.R;

public class NastavenieIkonyActivity extends AppCompatActivity {
    SeekBar seekBarSize;
    TextView sizeLabel;
    TextView minusView;
    TextView plusView;
    ImageView whiteIconView;
    ImageView blackIconView;
    TextView colorView;

    /**
     * Preference keys for saving; if either is empty, readExtras finishes the activity. sizeValue
     * defaults to "34" here, but becomes "15" when extras exist without a size value.
     */
    String sizeKey = "";
    String sizeValue = "34";
    String colorKey = "";
    int colorValue = 0;

    String title = "";
    /**
     * maxSize is also the seek bar maximum; the seek bar itself starts at 0, so minSize is
     * enforced only by the listener and the minus button.
     */
    int maxSize = 100;
    int minSize = 15;

    float density;
    DisplayMetrics metrics;

    Bitmap createIconBitmap() {
        // Pixel edge is density scale × scaledDensity × size. For example, 1.0 × 2.0 × 34 gives a
        // 68 px square.
        int size = (int) (density * metrics.scaledDensity * Integer.parseInt(sizeValue));
        Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.wdgic_person5);
        // Stretches the source to a square whatever its aspect ratio; filter false means no
        // smoothing.
        Bitmap scaled = Bitmap.createScaledBitmap(source, size, size, false);
        return tintBitmap(scaled, colorValue);
    }

    void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Cast to String to match the fields; a non-String CharSequence extra would throw
            // here.
            sizeKey = (String) extras.getCharSequence("preferencia_velkost", "");
            sizeValue = (String) extras.getCharSequence("preferencia_velkost_hodnota", "15");
            colorKey = (String) extras.getCharSequence("preferencia_farba", "");
            colorValue = extras.getInt("preferencia_farba_hodnota", 0);
            title = (String) extras.getCharSequence("title", "");
            if (!title.equals(""))
                setTitle(title);
            // Non-short-circuit | checks both keys; saving needs both. finish does not stop
            // onCreate, so updateViews still runs afterwards.
            if (sizeKey.equals("") | colorKey.equals(""))
                finish();
        }
    }

    void updateViews() {
        // setProgress triggers onProgressChanged only when the value changes, which calls
        // updateViews again; the nested call sets the same value, so the recursion stops.
        seekBarSize.setProgress(Integer.parseInt(sizeValue));
        sizeLabel.setText(getString(R.string.activity_nastaveniepisma_label_velkost) + ": " + sizeValue);
        Bitmap bitmap = createIconBitmap();
        whiteIconView.setImageBitmap(bitmap);
        blackIconView.setImageBitmap(bitmap);
        colorView.setBackgroundColor(colorValue);
    }

    Bitmap tintBitmap(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        // SRC_IN keeps the icon's alpha shape but replaces every pixel's color with the chosen
        // color, so the icon becomes a solid silhouette in that color.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // A fresh ARGB_8888 bitmap keeps the transparent background around the drawn icon.
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        canvasResult.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Settings and theme must be applied before super.onCreate for the theme to take effect,
        // and the locale before the layout is inflated.
        PreferencesFragment.loadSettings(this);
        setTheme(MainActivity.dialogThemeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nastavenie_ikony);
        density = NameDayData.getDensityScale(this);
        metrics = getResources().getDisplayMetrics();
        seekBarSize = findViewById(R.id.sbVelkostIkony1);
        sizeLabel = findViewById(R.id.tvVelkostIkonyTextHeader1);
        minusView = findViewById(R.id.tvVelkostIkonyMinus1);
        plusView = findViewById(R.id.tvVelkostIkonyPlus1);
        whiteIconView = findViewById(R.id.ivWidgetEventsPhotoWhite1);
        blackIconView = findViewById(R.id.ivWidgetEventsPhotoBlack1);
        colorView = findViewById(R.id.tvNastavenieIkonyFarba1);
        seekBarSize.setMax(maxSize);
        seekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A value below minSize is pushed back up; the setProgress call fires this
                // listener again with minSize.
                if (progress < minSize) {
                    seekBarSize.setProgress(minSize);
                    progress = minSize;
                }
                sizeLabel.setText(getString(R.string.activity_nastaveniepisma_label_velkost) + ": " + Integer.toString(progress));
                sizeValue = "" + progress;
                updateViews();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the current color; the alpha slider allows translucent
                // colors.
                final ColorPickerDialog dialog = new ColorPickerDialog(NastavenieIkonyActivity.this, MainActivity.dialogThemeRes, colorValue);
                dialog.setAlphaSliderVisible(true);
                dialog.setPositiveButton(getResources().getString(R.string.btSet),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The color is applied only on the positive button; cancelling
                                // leaves colorValue unchanged.
                                colorValue = dialog.getColor();
                                updateViews();
                            }
                        });
                dialog.setNegativeButton(getResources().getString(R.string.btCancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // do nothing
                            }
                        });
                dialog.create().show();
            }
        });
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap steps the size by one and never goes below minSize.
                int newProgress = Integer.parseInt(sizeValue) - 1;
                if (newProgress < minSize)
                    newProgress = minSize;
                sizeValue = "" + newProgress;
                updateViews();
            }
        });
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap steps the size by one and never goes above maxSize.
                int newProgress = Integer.parseInt(sizeValue) + 1;
                if (newProgress > maxSize)
                    newProgress = maxSize;
                sizeValue = "" + newProgress;
                updateViews();
            }
        });
        findViewById(R.id.btNastavenieIkonyZrusit1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btNastavenieIkonyUlozit1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so both values are stored before the activity
                // finishes.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(NastavenieIkonyActivity.this).edit();
                editor.putString(sizeKey, sizeValue);
                editor.putInt(colorKey, colorValue);
                editor.commit();
                finish();
            }
        });
        // Runs after the listeners are attached, so the initial updateViews renders the intent's
        // values.
        readExtras();
        updateViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action_settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
