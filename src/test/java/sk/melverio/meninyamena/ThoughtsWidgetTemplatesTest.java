/*
 * Drives the template picker as the thoughts widget's configure screen opens it, under
 * Robolectric. setUp stores a saved template built from the current settings while the preview
 * width is 250, places a widget, and opens the configure activity for that widget. picker clicks a
 * menu item, builds the picker from the intent the settings screen started for result, lays out
 * its list and collects every row title. choose clicks a row and hands the picker's result back to
 * the settings activity. The tests then confirm the settings screen's dialog and check
 * preferences, the background image file or the template store.
 */
package sk.melverio.meninyamena;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.melverio.meninyamena.ThoughtsTest.idle;
import static sk.melverio.meninyamena.ThoughtsTest.press;

/** The widget-template picker (SablonyVyberActivity) as the thoughts widget's settings open it. */
@RunWith(RobolectricTestRunner.class)
public class ThoughtsWidgetTemplatesTest {

    Context ctx;
    PrefWidgetMyslienkyActivity settings;
    /**
     * Set by picker and reused by choose, so picker must run before each choose call.
     */
    Intent asked;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        MainActivity.appContext = ctx;
        PreferencesFragment.loadSettings(ctx);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Written before saveTemplate so the saved template records 250, which the first test
        // later expects to get back.
        prefs.edit().putInt("myslienky_nahlad_widgetu_sirka_dp", 250).commit();
        // a template the user saved before (the settings screen's "save as template")
        TemplateStore.saveTemplate(ctx, "MYSLIENKY", "Moja", ThoughtsPreferenceFragment.describeSettings(ctx), false);
        // The shadow host returns a fresh widget id, and the configure intent needs it as
        // EXTRA_APPWIDGET_ID.
        int id = shadowOf(AppWidgetManager.getInstance(ctx)).createWidget(MeninyAMenaAppWidgetMyslienkyProvider.class, R.layout.meninyamena_appwidget_myslienky);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(ctx, PrefWidgetMyslienkyActivity.class)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        settings = Robolectric.buildActivity(PrefWidgetMyslienkyActivity.class, configure).setup().get();
        // Drains main-looper work posted while the activity started.
        idle();
    }

    /** Opens the picker the settings screen asked for; returns its rows' names. */
    SablonyVyberActivity picker(int menu, List<String> rows) {
        shadowOf(settings).clickMenuItem(menu);
        // Takes the pending started intent, so each call needs its own menu click first.
        asked = shadowOf(settings).getNextStartedActivityForResult().intent;
        SablonyVyberActivity p = Robolectric.buildActivity(SablonyVyberActivity.class, asked).setup().get();
        idle();
        RecyclerView list = p.findViewById(R.id.rvVyberSablonyRecyclerView1);
        // Without a measure and layout the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null; 480 by 800 gives every row a bound
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvSablonyRowNazov1)).getText().toString());
        return p;
    }

    void choose(SablonyVyberActivity p, int row) {
        RecyclerView list = p.findViewById(R.id.rvVyberSablonyRecyclerView1);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvSablonyRowNazov1).performClick();
        // A row click must finish the picker, otherwise there is no result to forward.
        assertTrue(p.isFinishing());
        // Passing the same intent back reaches the settings activity's result handling, which then
        // shows the dialog that the caller confirms.
        shadowOf(settings).receiveResult(asked, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        idle();
    }

    @Test
    public void loadingListsTheSavedAndTheBundledTemplates_aBundledOneSetsTheLookAndItsImage() {
        List<String> rows = new ArrayList<>();
        SablonyVyberActivity p = picker(R.id.action_from_template, rows);
        // Saved templates come first, then the bundled ones, which carry a leading asterisk, so
        // row 1 is the first bundled template.
        assertEquals(Arrays.asList("Moja", "*Modrá", "*Svetlá"), rows);
        choose(p, 1);
        assertEquals("*Modrá", shadowOf(p).getResultIntent().getStringExtra("vybrana_sablona_meno"));
        // Preferences and the image file are written only after this positive press.
        press(DialogInterface.BUTTON_POSITIVE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        assertEquals(0xCC1565C0, prefs.getInt("myslienky_farba_pozadia_int", 0));
        assertEquals("3", prefs.getString("myslienky_typ_pozadia", ""));
        assertTrue(new File(ctx.getFilesDir(), "bkg_image_mys.png").length() > 0);
        // the saved one brings back what was saved, the preview size too
        prefs.edit().putInt("myslienky_nahlad_widgetu_sirka_dp", 100).commit();
        // Row 0 is the saved template, since saved ones are listed first.
        choose(picker(R.id.action_from_template, new ArrayList<String>()), 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(-2142746552, prefs.getInt("myslienky_farba_pozadia_int", 0));
        assertEquals(250, prefs.getInt("myslienky_nahlad_widgetu_sirka_dp", 0));
    }

    @Test
    public void deletingListsOnlyTheSavedTemplates() {
        List<String> rows = new ArrayList<>();
        // The delete action's picker lists saved templates only, so the bundled rows are absent.
        SablonyVyberActivity p = picker(R.id.action_delete_template, rows);
        assertEquals(Arrays.asList("Moja"), rows);
        choose(p, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(TemplateStore.hasTemplate(ctx, "MYSLIENKY", "Moja", false));
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
    }
}
