/*
 * Drives FilePickerActivity with Robolectric against real files created under the external storage
 * directory. The launch intent is built either by MyslienkyActivity itself or by pickerIntent.
 * Helpers open the picker and let queued main-looper work finish, read the visible row labels, and
 * click rows by label. The tests cover browsing down and back up, the extension filter copied into
 * SearchSettings.query, creating a folder, the result intent and its delivery back to the caller,
 * and a cancelled result when storage permission is refused.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The file chooser as the thoughts import and the widget background screens open it. */
@RunWith(RobolectricTestRunner.class)
public class AboutFilePickerTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final File storage = Environment.getExternalStorageDirectory();

    /** The intent the widget background screens build (PrefWidgetMyslienkyActivity.openFilePicker). */
    private Intent pickerIntent(String extensions, boolean allowCreateDir) {
        // EXTENSIONS reaches SearchSettings.query: the tests expect ".txt" when it is set and ""
        // when it is null. START_PATH makes the listing begin at the storage root.
        Intent i = new Intent(context, FilePickerActivity.class);
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", allowCreateDir);
        i.putExtra("nononsense.intent.MODE", 0);
        i.putExtra("nononsense.intent.EXTENSIONS", extensions);
        i.putExtra("nononsense.intent.START_PATH", storage.getPath());
        return i;
    }

    /**
     * Twenty rounds of idling with 20 ms sleeps, about 400 ms in all, give work on other threads
     * time to post back to the main looper and let those messages run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Only attached children are read, so rows scrolled out of view are missing. Each child is
     * cast to TextView, so a row that is not a bare TextView would throw.
     */
    private static List<String> rows(Activity picker) {
        RecyclerView list = picker.findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        return names;
    }

    private static void click(Activity picker, String row) throws InterruptedException {
        RecyclerView list = picker.findViewById(android.R.id.list);
        // The index in rows() equals the child index, so it selects the matching child view to
        // click.
        int at = rows(picker).indexOf(row);
        // The message includes the visible rows, so a failure shows what was listed when the label
        // was missing.
        assertTrue(row + " in " + rows(picker), at >= 0);
        list.getChildAt(at).performClick();
        settle();
    }

    private FilePickerActivity open(Intent intent) throws InterruptedException {
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, intent).setup().get();
        settle();
        return picker;
    }

    @Test
    public void thoughtsImportBrowsesGoesUpAndGetsThePickedFile() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Dokumenty holds a subfolder, a matching .txt file and a .jpg that the .txt filter should
        // hide.
        new File(storage, "Dokumenty/stare").mkdirs();
        new File(storage, "Dokumenty/myslienky.txt").createNewFile();
        new File(storage, "Dokumenty/obrazok.jpg").createNewFile();
        MyslienkyActivity thoughts = Robolectric.buildActivity(MyslienkyActivity.class).setup().get();
        settle();
        thoughts.openFilePicker();
        // The picker is not started automatically; its activity is built from the intent recorded
        // here.
        ShadowActivity.IntentForResult started = shadowOf(thoughts).getNextStartedActivityForResult();

        FilePickerActivity picker = open(started.intent);
        assertEquals(".txt", SearchSettings.query);
        click(picker, "Dokumenty/");
        assertEquals(new File(storage, "Dokumenty").getPath(),
                ((TextView) picker.findViewById(R.id.nnf_current_dir)).getText().toString());
        // The ".." row comes first, then folders with a trailing slash, then matching files;
        // obrazok.jpg is filtered out.
        assertEquals("[.., stare/, myslienky.txt]", rows(picker).toString());
        click(picker, "stare/");
        // An empty folder still lists "..", which the next click uses to go back to Dokumenty.
        assertEquals("[..]", rows(picker).toString());
        click(picker, "..");
        click(picker, "myslienky.txt");

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        Uri picked = Uri.fromFile(new File(storage, "Dokumenty/myslienky.txt"));
        // The picked file comes back both as the result data and as the first entry of the PATHS
        // list.
        assertEquals(picked, result.getData());
        assertEquals(picked.toString(), result.getStringArrayListExtra("nononsense.intent.PATHS").get(0));
        // Passing the result back lets MyslienkyActivity save the file's folder, with a trailing
        // slash, under zobrazeny_folder.
        shadowOf(thoughts).receiveResult(started.intent, Activity.RESULT_OK, result);
        settle();
        assertEquals(new File(storage, "Dokumenty").getPath() + "/",
                thoughts.getPreferences(Context.MODE_PRIVATE).getString("zobrazeny_folder", ""));
    }

    @Test
    public void imageFilterIgnoresCaseAndHidesOtherFiles() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(storage, "Pictures/vylet").mkdirs();
        new File(storage, "Pictures/leto.JPG").createNewFile();
        new File(storage, "Pictures/zima.png").createNewFile();
        new File(storage, "Pictures/popis.txt").createNewFile();
        new File(storage, "Pictures/bez_pripony").createNewFile();

        FilePickerActivity picker = open(pickerIntent(".jpg,.png", false));
        click(picker, "Pictures/");
        // leto.JPG passes the ".jpg" filter despite the case difference. popis.txt and the file
        // without an extension are hidden, and the vylet folder is still shown.
        assertEquals("[.., vylet/, leto.JPG, zima.png]", rows(picker).toString());
    }

    @Test
    public void createsAFolderAndEntersIt() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FilePickerActivity picker = open(pickerIntent(".txt", true));

        picker.findViewById(R.id.nnf_button_new_folder).performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edit_text);
        name.setText("..");
        // ".." is refused as a folder name, so the positive button stays disabled until a valid
        // name is typed.
        assertTrue(!dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        name.setText("Zálohy");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // After confirming, the folder exists on disk and the picker has moved into it.
        assertTrue(new File(storage, "Zálohy").isDirectory());
        assertEquals(new File(storage, "Zálohy").getPath(),
                ((TextView) picker.findViewById(R.id.nnf_current_dir)).getText().toString());
    }

    @Test
    public void withoutStoragePermissionThePickerEndsEmptyHanded() throws Exception {
        // No permission is granted and the extensions are null, so the query falls back to "".
        FilePickerActivity picker = open(pickerIntent(null, false));
        assertEquals("", SearchSettings.query);

        FileChooserFragment chooser = (FileChooserFragment) picker.getSupportFragmentManager().getFragments().get(0);
        // The refusal is delivered straight to the chooser fragment with request code 1, and the
        // picker then finishes with RESULT_CANCELED.
        chooser.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
