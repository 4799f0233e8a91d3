/*
 * Builds a settings screen at run time: onCreate loads the settings and theme, then adds up to
 * four picker sections into one vertical LinearLayout, in the order of the addSection calls. Each
 * section writes its own preference keys taken from the intent, so the same screen serves
 * whichever widget launched it. No save step exists; every image tap commits at once, and a colour
 * is committed only when the picker's positive button is pressed.
 */
package sk.melverio.meninyamena;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sk.melverio.meninyamenafree.R;

/**
 * The look of the 2xN and 1x1 pro widgets: the widget, date and paper backgrounds and the spiral,
 * picked from WidgetPict's lists. The caller passes the preference keys to write; a picked image is
 * stored at once as its resource name ("drawable/widget_spirala_4", the form the fragments'
 * loadSettings reads), a colour as an int. A section whose key is not passed is not shown (the 1x1
 * widget has no widget background).
 */
public class PrefWidgetVzhladActivity extends AppCompatActivity {

    SharedPreferences prefs;
    LinearLayout sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, because a theme applied after
        // inflation does not restyle views that already exist.
        PreferencesFragment.loadSettings(this);
        setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref_widget_vzhlad);

        Intent intent = getIntent();
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.pref_widget_title);
        toolbar.setSubtitle(intent.getStringExtra("subtitle"));
        toolbar.setPopupTheme(MainActivity.dialogThemeRes);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sections = (LinearLayout) findViewById(R.id.llPrefWidgetVzhlad1);

        // The spiral section gets a null colour key, so it shows images but no colour button.
        addSection(R.string.pref_widget_vzhlad_pozadie_widgetu, WidgetPict.PozadiaWidgetu, intent.getStringExtra("preferencia_pozadie_widgetu"), intent.getStringExtra("preferencia_farba_pozadia_widgetu"));
        addSection(R.string.pref_widget_vzhlad_pozadie_datumu, WidgetPict.PozadiaDatumu, intent.getStringExtra("preferencia_pozadie_datumu"), intent.getStringExtra("preferencia_farba_pozadia_datumu"));
        addSection(R.string.pref_widget_vzhlad_papier, WidgetPict.PozadiaPapiere, intent.getStringExtra("preferencia_papier"), intent.getStringExtra("preferencia_farba_pozadia_papiera"));
        addSection(R.string.pref_widget_vzhlad_struna, WidgetPict.Struny, intent.getStringExtra("preferencia_struna"), null);
    }

    /**
     * One title, a scrolling row of the images (the stored one marked) and, when a colour key is
     * given, a button opening the colour picker.
     */
    void addSection(int title, int[] images, final String key, final String colorKey) {
        // A missing key drops the whole section, header included, so a caller hides a section
        // simply by not passing its extra.
        if (key == null)
            return;
        // Sizes are in dp and scaled to pixels; for example, 56 dp at density 2.0 gives 112 px per
        // image, and 4 dp of padding gives 8 px.
        float density = getResources().getDisplayMetrics().density;

        TextView header = new TextView(this);
        header.setText(title);
        header.setPadding(0, (int) (12 * density), 0, (int) (4 * density));
        sections.addView(header);

        HorizontalScrollView scroll = new HorizontalScrollView(this);
        final LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(row);
        sections.addView(scroll);

        // The stored resource name is turned back into a drawable id so it can be compared with
        // each list entry below; a name that matches no entry leaves every image unmarked.
        int current = WidgetPict.getDrawableIdFromResourceName(this, prefs.getString(key, ""));
        int size = (int) (56 * density);
        for (final int image : images) {
            final ImageView imageView = new ImageView(this);
            imageView.setImageResource(image);
            imageView.setContentDescription(WidgetPict.getNameFromResourceID(this, image));
            imageView.setPadding((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
            // Opaque blue marks the stored image, and a fully transparent background leaves the
            // others unmarked.
            imageView.setBackgroundColor(image == current ? 0xFF2196F3 : 0x00000000);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously before the highlight changes. Only this
                    // section's row is cleared, so the marks in the other sections stay as they
                    // are, and exactly one image per section ends up marked.
                    prefs.edit().putString(key, WidgetPict.getNameFromResourceID(PrefWidgetVzhladActivity.this, image)).commit();
                    for (int i = 0; i < row.getChildCount(); i++)
                        row.getChildAt(i).setBackgroundColor(0x00000000);
                    imageView.setBackgroundColor(0xFF2196F3);
                }
            });
            row.addView(imageView, new LinearLayout.LayoutParams(size, size));
        }

        if (colorKey != null) {
            Button colorButton = new Button(this);
            colorButton.setText(R.string.pref_widgetpro_farba);
            colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on the stored colour, or opaque white when none is stored
                    // yet.
                    final ColorPickerDialog picker = new ColorPickerDialog(PrefWidgetVzhladActivity.this, MainActivity.dialogThemeRes, prefs.getInt(colorKey, 0xFFFFFFFF));
                    picker.setPositiveButton(getString(R.string.btSet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The colour is read from the picker only on confirm, so dismissing
                            // the dialog leaves the stored value unchanged.
                            prefs.edit().putInt(colorKey, picker.getColor()).commit();
                        }
                    });
                    picker.setNegativeButton(getString(R.string.btCancel), null);
                    picker.create().show();
                }
            });
            // The button is added to the outer layout after the scroll row, so it sits below that
            // section's images.
            sections.addView(colorButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow just closes the screen; nothing needs saving here because every
        // choice was committed when it was made.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
