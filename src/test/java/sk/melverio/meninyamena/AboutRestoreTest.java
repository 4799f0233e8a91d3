/*
 * Opens RestoreFromFileActivity with zip backups written to the Download folder, reaching it
 * through the manifest's VIEW or SEND filters. backup writes a mam.info entry whose single line is
 * the package the archive claims, followed by name/content entries. choose ticks rows of the
 * ten-item selection dialog and confirms. The tests cover the edition check, restoring the chosen
 * items into files and default preferences, rejecting a bad file name, an empty selection and a
 * foreign package, and a chosen item that is missing from the archive.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Restoring data from a prefs_*.mambkp backup that a file manager opens with the app. */
@RunWith(RobolectricTestRunner.class)
public class AboutRestoreTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // NameDays.enabled is static, so it is reset after every test; a test that leaves it unset
        // runs in the restricted edition.
        NameDays.enabled = false;
    }

    /**
     * entries alternate name and content: entries[0] is an entry name and entries[1] its text. An
     * odd count throws ArrayIndexOutOfBoundsException.
     */
    private File backup(String name, String infoLine, String... entries) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // mam.info is always written first and holds infoLine plus a newline. The
            // foreign-package test puts another package name here.
            zip.putNextEntry(new ZipEntry("mam.info"));
            zip.write((infoLine + "\n").getBytes("UTF-8"));
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes("UTF-8"));
            }
        }
        return file;
    }

    /** Opens the file as a file manager does: a VIEW intent, resolved through the manifest. */
    private RestoreFromFileActivity open(File file) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/octet-stream");
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(view, 0);
        // Exactly one activity must match the VIEW intent, which shows the manifest filter alone
        // picks the restore screen.
        assertEquals(1, found.size());
        view.setClassName(context, found.get(0).activityInfo.name);
        RestoreFromFileActivity restore = Robolectric.buildActivity(RestoreFromFileActivity.class, view).setup().get();
        // 200 ms of looper time lets the activity finish its posted checks before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return restore;
    }

    private static String shownText(RestoreFromFileActivity restore) {
        LinearLayout layout = restore.findViewById(R.id.layoutRestoreFromFile);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++)
            text.append(((TextView) layout.getChildAt(i)).getText()).append('\n');
        return text.toString();
    }

    private static String read(File file) throws Exception {
        // The "\\A" delimiter makes the whole file one token; an empty file has no token and gives
        // "".
        try (Scanner scanner = new Scanner(new FileInputStream(file), "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** Ticks exactly the given rows of the ten-item dialog, then presses Restore. */
    private static void choose(int... rows) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(10, list.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            boolean wanted = false;
            // wanted is true only when i is among rows, so choose() with no arguments unticks
            // every row.
            for (int row : rows) wanted |= row == i;
            // the row's view takes its tick from the dialog's flags before it is read
            View row = list.getAdapter().getView(i, null, list);
            // Clicking only where the current tick differs from wanted brings each row to the
            // wanted state, whatever the dialog ticked at the start.
            if (list.isItemChecked(i) != wanted)
                list.performItemClick(row, i, i);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void freeEditionStopsBeforeAskingWhatToRestore() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RestoreFromFileActivity restore = open(backup("prefs_20240301-101500.mambkp", context.getPackageName()));

        // Without NameDays.enabled the screen shows the restriction text and hides Continue, so
        // the selection dialog never opens.
        assertTrue(shownText(restore).contains(restore.getString(R.string.obmedzenie_bezplatnaskusobnaverzia)));
        assertEquals(View.GONE, restore.findViewById(R.id.btRestoreFromFilePokracovat1).getVisibility());
    }

    @Test
    public void restoresTheChosenItemsAndOpensTheApp() throws Exception {
        NameDays.enabled = true;
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The archive has four entries. Ticking rows 0, 5 and 8 restores the three checked below,
        // while mysl.bkp's row stays unticked and its file is never created.
        File file = backup("prefs_20240301-101500.mambkp", context.getPackageName(),
                "vzorysms.bkp", "Meniny#:#Všetko najlepšie k meninám\n",
                "widget_preferences.bkp", "i=promaly_nahlad_widgetu_sirka_dp=321\n",
                "vyznam.bkp", "Ján#:#SK#:#Boh je milostivý#:#hebrejské\n",
                "mysl.bkp", "nezvolená položka\n");
        RestoreFromFileActivity restore = open(file);
        assertTrue(shownText(restore).contains("prefs_20240301-101500.mambkp"));

        restore.findViewById(R.id.btRestoreFromFilePokracovat1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(0, 5, 8);

        assertEquals("Meniny#:#Všetko najlepšie k meninám\n", read(new File(context.getFilesDir(), "vzorysms.txt")));
        assertEquals("Ján#:#SK#:#Boh je milostivý#:#hebrejské\n", read(new File(context.getFilesDir(), "vyznam.txt")));
        // The line i=promaly_nahlad_widgetu_sirka_dp=321 in widget_preferences.bkp comes back as
        // the int 321 in the default shared preferences.
        assertEquals(321, PreferenceManager.getDefaultSharedPreferences(context).getInt("promaly_nahlad_widgetu_sirka_dp", 0));
        assertFalse(new File(context.getFilesDir(), "mysl.txt").exists());
        // The restore sends at least one broadcast.
        assertTrue(shadowOf(context).getBroadcastIntents().size() > 0);
        assertTrue(shownText(restore).contains(restore.getString(R.string.mainactivity_backup_datazfileobnovene)));

        // The app button starts MainActivity and finishes the restore screen.
        restore.findViewById(R.id.btRestoreFromFileAplikacia1).performClick();
        Intent next = shadowOf(context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(restore.isFinishing());
    }

    @Test
    public void aSharedBackupFileOpensTheRestoreToo() throws Exception {
        NameDays.enabled = true;
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = backup("prefs_20240301-101500.mambkp", context.getPackageName());
        // A SEND carrying the file in EXTRA_STREAM resolves to the same activity, and the restore
        // then gets as far as showing Continue.
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/octet-stream")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(send, 0);
        assertEquals(RestoreFromFileActivity.class.getName(), found.get(0).activityInfo.name);
        send.setClassName(context, found.get(0).activityInfo.name);

        RestoreFromFileActivity restore = Robolectric.buildActivity(RestoreFromFileActivity.class, send).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shownText(restore).contains("prefs_20240301-101500.mambkp"));
        assertEquals(View.VISIBLE, restore.findViewById(R.id.btRestoreFromFilePokracovat1).getVisibility());
    }

    @Test
    public void refusesBadNamesEmptyChoicesAndArchivesOfAnotherApp() throws Exception {
        NameDays.enabled = true;
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        RestoreFromFileActivity wrongName = open(backup("zaloha.mambkp", context.getPackageName()));
        // A name that does not match the expected prefs_ pattern shows that pattern and hides
        // Continue.
        assertTrue(shownText(wrongName).contains("prefs_YYYYMMDD-HHMMSS.mambkp"));
        assertEquals(View.GONE, wrongName.findViewById(R.id.btRestoreFromFilePokracovat1).getVisibility());

        RestoreFromFileActivity other = open(backup("prefs_20240301-101500.mambkp", "com.example.other",
                "vzorysms.bkp", "Cudzie#:#text\n"));
        other.findViewById(R.id.btRestoreFromFilePokracovat1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with nothing ticked leaves the dialog open, so the next choose acts on that
        // same dialog.
        choose();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        choose(0);

        // The archive names another package, so the restore reports a backup file error, writes no
        // file and hides the app button.
        assertTrue(shownText(other).contains(other.getString(R.string.mainactivity_backup_chybasuborusozalohou)));
        assertFalse(new File(context.getFilesDir(), "vzorysms.txt").exists());
        assertEquals(View.GONE, other.findViewById(R.id.btRestoreFromFileAplikacia1).getVisibility());
    }

    @Test
    public void aBackupWithoutTheTemplatesReportsThemNotRestored() throws Exception {
        NameDays.enabled = true;
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RestoreFromFileActivity restore = open(backup("prefs_20240301-101500.mambkp", context.getPackageName(),
                "vzorysms.bkp", "Meniny#:#Všetko najlepšie k meninám\n"));
        restore.findViewById(R.id.btRestoreFromFilePokracovat1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 6 is chosen but the archive has only vzorysms.bkp, so the screen reports that
        // templates were not restored and shows no success message.
        choose(6);

        assertTrue(shownText(restore).contains(restore.getString(R.string.mainactivity_backup_chybapriobnovesablonwdg)));
        assertFalse(shownText(restore).contains(restore.getString(R.string.mainactivity_backup_datazfileobnovene)));
    }
}
