/*
 * Robolectric tests that drive the colour scheme chooser reached from the settings screen and the
 * font, icon and margin editors. Each editor is started with an intent whose extras name the
 * preference keys and their starting values, and the test checks what the editor writes to the
 * default shared preferences when saved. setUp resets static flags and reloads settings with
 * PreferencesFragment.loadSettings, so values left by an earlier test cannot leak in. The colour
 * picker is reached through pickerOpenedBy, and the scheme test reuses the open, pref and click
 * helpers of SettingsPreferencesTest.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The colour scheme dialog, the colour picker and the three widget style editors. */
@RunWith(RobolectricTestRunner.class)
public class SettingsColorTest {

    private Context ctx;
    private SharedPreferences prefs;

    /**
     * The statics on NameDays and PreferencesActivity outlive one test, so they are reset before
     * loadSettings copies the stored preferences into PreferencesFragment's statics.
     */
    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        NameDays.enabled = false;
        PreferencesActivity.restartRequested = false;
        PreferencesFragment.loadSettings(ctx);
    }

    @After
    public void tearDown() {
        // A test sets NameDays.enabled to true, and the flag is static, so it is cleared here for
        // the next test class.
        NameDays.enabled = false;
    }

    /**
     * Runs every message queued on the paused main looper, so work posted by a click, such as
     * showing a dialog or delivering a picker result, happens before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The swatch click shows the picker through the looper. The cast expects an androidx
     * AlertDialog, and any other latest dialog throws ClassCastException.
     */
    private static AlertDialog pickerOpenedBy(TextView swatch) {
        swatch.performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aChosenColourSchemeIsStoredAndTheSettingsRestartInIt() {
        // With the flag true the Teal choice is accepted; the free edition test clicks the same
        // button with it false and is refused.
        NameDays.enabled = true;
        ActivityController<PreferencesActivity> settings = SettingsPreferencesTest.open(ctx);
        SettingsPreferencesTest.click(SettingsPreferencesTest.pref(settings.get(), "farba_zobrazenia"));
        // The preference click starts ColorDialogActivity. Its intent is taken from the shadow and
        // built into a real activity so the button can run.
        Intent colours = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(ColorDialogActivity.class.getName(), colours.getComponent().getClassName());

        ColorDialogActivity d = Robolectric.buildActivity(ColorDialogActivity.class, colours).setup().get();
        d.findViewById(R.id.fabColorDialogTeal1).performClick();
        assertTrue(d.isFinishing());
        assertEquals("TEAL", prefs.getString("farba_zobrazenia", null));

        // The changed scheme is noticed on resume: the settings finish and start themselves again,
        // and building that new activity sets the theme statics checked below.
        settings.pause().resume();
        assertTrue(settings.get().isFinishing());
        Intent again = shadowOf(settings.get()).getNextStartedActivity();
        Robolectric.buildActivity(PreferencesActivity.class, again).setup();
        assertEquals(R.style.AppThemeTealLight, MainActivity.themeRes);
        assertEquals(R.style.DialogThemeTealLight, MainActivity.dialogThemeRes);
    }

    @Test
    public void fontEditorStoresSizeStyleAndAColourTypedInThePicker() {
        // Size and style travel as strings ("20", "B") and the colour as an int ARGB value; the
        // editor fills its controls from them and saves under the keys given beside them.
        Intent i = new Intent(ctx, NastaveniePismaActivity.class)
                .putExtra("preferencia_velkost", "w_velkost").putExtra("preferencia_velkost_hodnota", "20")
                .putExtra("preferencia_farba", "w_farba").putExtra("preferencia_farba_hodnota", 0xFF000000)
                .putExtra("preferencia_styl", "w_styl").putExtra("preferencia_styl_hodnota", "B")
                .putExtra("title", "Písmo");
        NastaveniePismaActivity a = Robolectric.buildActivity(NastaveniePismaActivity.class, i).setup().get();
        // Style "B" shows as a checked bold box, and size "20" sets the seek bar progress to 20.
        assertTrue(((android.widget.CheckBox) a.findViewById(R.id.cbNastaveniePismaBold1)).isChecked());
        assertEquals(20, ((SeekBar) a.findViewById(R.id.sbVelkostPisma1)).getProgress());

        // Italic added to "B" gives "BI", and one plus step turns 20 into 21; both are what the
        // save stores.
        a.findViewById(R.id.cbNastaveniePismaItalic1).performClick();
        a.findViewById(R.id.tvVelkostPismaPlus1).performClick();
        assertEquals(ctx.getString(R.string.activity_nastaveniepisma_label_velkost) + ": 21",
                ((TextView) a.findViewById(R.id.tvVelkostPismaTextHeader1)).getText().toString());

        AlertDialog picker = pickerOpenedBy(a.findViewById(R.id.tvNastaveniePismaFarba1));
        EditText hex = picker.findViewById(R.id.edArgbColor);
        // The hex field shows the colour as eight lowercase digits with alpha first, so 0xFF000000
        // reads "ff000000".
        assertEquals("ff000000", hex.getText().toString());
        // Typing updates the new panel at once, giving 0x80FF0000 with alpha 0x80 kept, while the
        // old panel keeps the starting colour for comparison.
        hex.setText("80ff0000");
        assertEquals(0x80FF0000, ((ColorPanelView) picker.findViewById(R.id.new_color_panel)).getColor());
        assertEquals(0xFF000000, ((ColorPanelView) picker.findViewById(R.id.old_color_panel)).getColor());
        // The positive button hands the new colour back to the editor; idle delivers it before the
        // sample text is checked.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0x80FF0000, ((TextView) a.findViewById(R.id.tvNastaveniePismaUkazkaBlack1)).getCurrentTextColor());

        // Saving finishes the editor and writes size as the string "21", style as "BI" and colour
        // as an int.
        a.findViewById(R.id.btNastaveniePismaUlozit1).performClick();
        assertTrue(a.isFinishing());
        assertEquals("21", prefs.getString("w_velkost", null));
        assertEquals("BI", prefs.getString("w_styl", null));
        assertEquals(0x80FF0000, prefs.getInt("w_farba", 0));
    }

    @Test
    public void iconEditorStoresSizeAndAColourDraggedInThePicker() {
        Intent i = new Intent(ctx, NastavenieIkonyActivity.class)
                .putExtra("preferencia_velkost", "w_ikona").putExtra("preferencia_velkost_hodnota", "15")
                .putExtra("preferencia_farba", "w_ikona_farba").putExtra("preferencia_farba_hodnota", 0xFF2196F3);
        NastavenieIkonyActivity a = Robolectric.buildActivity(NastavenieIkonyActivity.class, i).setup().get();
        // One minus step from 15 still leaves the bar at 15, so the plus step after it makes 16,
        // the value saved.
        a.findViewById(R.id.tvVelkostIkonyMinus1).performClick();
        assertEquals(15, ((SeekBar) a.findViewById(R.id.sbVelkostIkony1)).getProgress());
        a.findViewById(R.id.tvVelkostIkonyPlus1).performClick();

        AlertDialog picker = pickerOpenedBy(a.findViewById(R.id.tvNastavenieIkonyFarba1));
        ColorPickerView view = picker.findViewById(R.id.color_picker_view);
        // The view has no size until laid out; a 400 by 420 layout gives the touch coordinates an
        // area to map onto. x is taken one pixel past the drawing offset.
        view.layout(0, 0, 400, 420);
        // bottom left of the saturation/value square: no saturation, no value
        float off = view.getDrawingOffset();
        long t = SystemClock.uptimeMillis();
        // Down at y 300 and up at y 419, the last row of the 420-pixel layout, gives opaque black,
        // 0xFF000000, and the hex field follows the drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, off + 1, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, off + 1, 419, 0));
        assertEquals(0xFF000000, view.getColor());
        assertEquals("ff000000", ((EditText) picker.findViewById(R.id.edArgbColor)).getText().toString());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After confirmation the swatch's background is a ColorDrawable holding the chosen colour.
        assertEquals(0xFF000000, ((ColorDrawable) a.findViewById(R.id.tvNastavenieIkonyFarba1).getBackground()).getColor());

        a.findViewById(R.id.btNastavenieIkonyUlozit1).performClick();
        assertEquals("16", prefs.getString("w_ikona", null));
        assertEquals(0xFF000000, prefs.getInt("w_ikona_farba", 0));
    }

    @Test
    public void marginEditorKeepsMaskedSidesAtZeroAndStopsAtTheMaximum() {
        // The four comma-separated values in default, mask and max line up by position; positions
        // with mask 0 are held at zero.
        Intent i = new Intent(ctx, NastavenieOkrajovActivity.class)
                .putExtra("preferencia", "w_okraje").putExtra("preferencia_default", "4,2,9,3")
                .putExtra("maska", "1,0,1,0").putExtra("max", "10,10,10,10").putExtra("typ_objektu", "KALENDARID");
        // The static is set before building because typ_objektu KALENDARID makes the editor show
        // this calendar id in its preview.
        PreferencesFragment.primaryCalendar = "SK";
        NastavenieOkrajovActivity a = Robolectric.buildActivity(NastavenieOkrajovActivity.class, i).setup().get();
        assertEquals("SK", ((TextView) a.findViewById(R.id.tvKalendarID1)).getText().toString());
        assertTrue(a.findViewById(R.id.rlWKalendarID).isShown());
        // A masked side gets a disabled seek bar, and its plus button below leaves it at 0.
        assertFalse(a.findViewById(R.id.sbOkrajeHorny1).isEnabled());

        // Trace against "4,2,9,3": the first value 4 loses one to 3, the third value 9 gains two
        // to 11 but stops at its max 10, and the masked second and fourth stay 0.
        a.findViewById(R.id.tvOkrajeTextHornyPlus1).performClick();
        a.findViewById(R.id.tvOkrajeTextPravyPlus1).performClick();
        a.findViewById(R.id.tvOkrajeTextPravyPlus1).performClick();
        a.findViewById(R.id.tvOkrajeTextLavyMinus1).performClick();
        assertEquals(ctx.getString(R.string.activity_nastavenieokrajov_okraj_vpravo) + ": 10",
                ((TextView) a.findViewById(R.id.tvOkrajeHodnotaPravy1)).getText().toString());

        // The save joins the four values with commas, giving "3,0,10,0".
        a.findViewById(R.id.btNastavenieOkrajovUlozit1).performClick();
        assertEquals("3,0,10,0", prefs.getString("w_okraje", null));
    }
}
