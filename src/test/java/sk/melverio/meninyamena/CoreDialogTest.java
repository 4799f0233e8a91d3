/*
 * Turns on name-day notifications, presses back on the settings screen and checks the confirm
 * dialog that appears. Its title and message come from the battery-optimisation strings and its
 * negative button reads "Zrušiť". The positive button starts the system request to ignore battery
 * optimisations for this package. The main looper is idled after each step so posted work runs
 * before the checks.
 */
package sk.melverio.meninyamena;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** DialogHelper's confirm dialog, as the settings screen asks about battery optimisation on leaving. */
@RunWith(RobolectricTestRunner.class)
public class CoreDialogTest {

    @Test
    public void confirmDialogShowsTextsAndRunsThePositiveAction() {
        // commit() writes synchronously, so the activity built next already sees notifications
        // switched on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("notifikacia_menin", true).commit();
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.dialogHelperDialogTitle);
        TextView message = dialog.findViewById(R.id.dialogHelperDialogMessage);
        assertEquals(activity.getString(R.string.settings_disable_battery_optimisation_dialog_title), title.getText().toString());
        assertEquals(activity.getString(R.string.settings_disable_battery_optimisation_dialog_message), message.getText().toString());
        assertEquals("Zrušiť", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started.getAction());
        // The intent's data is a package: URI naming this app.
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }
}
