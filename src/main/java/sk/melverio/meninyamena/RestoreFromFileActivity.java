/*
 * Restores app data from a backup archive that another app hands over through a VIEW or SEND
 * intent. onCreate builds a log-style screen and, after a short delay, asks for storage
 * permission. Once permission is granted, prepareRestoreFile checks the file name and reveals the
 * continue button. That button opens a multi-choice dialog whose checkboxes write straight into
 * the static FileUtils flags. Confirming the dialog schedules runRestore, which copies the archive
 * into the app's files directory, checks and unpacks it, and lets restoreSelectedItems copy each
 * chosen item into place, while progress and errors are appended as TextViews through addMessage.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

import sk.melverio.meninyamenafree.R;

public class RestoreFromFileActivity extends AppCompatActivity {
    public Button closeButton;
    public Button continueButton;
    public Button openAppButton;
    LinearLayout contentLayout;
    Context context;
    /**
     * Color ints for addMessage; onCreate overwrites textColor and progressColor for the dark
     * theme before the first message is added.
     */
    public int errorColor = -65536;
    public int progressColor = -7829368;
    public int textColor = -7829368;
    /**
     * Text sizes go to TextView.setTextSize, which reads them as sp, and the padding is in dp,
     * converted by dpToPx inside addMessage.
     */
    public int titleTextSize = 17;
    public int bodyTextSize = 15;
    public int horizontalPadding = 20;
    /**
     * Static handler, created in onCreate only when NameDays.enabled is true. showRestoreDialog
     * posts to it, and that dialog is reachable only after the permission step the handler itself
     * started, so the handler is set by then.
     */
    private static Handler handler;
    /**
     * Set by prepareRestoreFile; runRestore later uses filePath to find the archive and fileName
     * to name its copy, so both must describe the same file.
     */
    Uri fileUri = null;
    File restoreFile = null;
    String fileName = "";
    String filePath = "";
    
    /**
     * Request code 51 must match the case in onRequestPermissionsResult, which continues with
     * showRestoreButton on a grant. If the permission is already held, no callback comes and the
     * button logic runs directly.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 51);
        } else {
            showRestoreButton();
        }
    }

    /**
     * The continue button stays hidden unless prepareRestoreFile accepts the incoming file, so the
     * restore dialog cannot be opened for a rejected name.
     */
    private void showRestoreButton() {
        if (prepareRestoreFile()) {
            continueButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Resets the file fields, then takes the path from the intent: for VIEW from the data URI's
     * path, for SEND from the EXTRA_STREAM URI through NameDayData.uriToPath. Any other action, or
     * a missing MIME type, returns false without adding a message.
     */
    private boolean prepareRestoreFile() {
        //return true if the backup file is compatible
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        restoreFile = null;
        filePath = "";
        fileName = "";
        
        if (Intent.ACTION_VIEW.equals(action) && type != null) {
            filePath = intent.getData().getPath();
            if (filePath == null) {
                filePath = "";
            }
            if (filePath.equals("")) {
                addMessage(this, getString(R.string.restorefromfileactivity_filepathisnull), "", horizontalPadding, bodyTextSize, errorColor, false);
                return false;
            }
            // The path is parsed into a Uri and its string form becomes the File path, so
            // restoreFile's name is the last segment of that string.
            fileUri = Uri.parse(filePath);
            restoreFile = new File(fileUri.toString());
        } else if (Intent.ACTION_SEND.equals(action) && type != null) {
            fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            filePath = NameDayData.uriToPath(fileUri);
            if (filePath == null) {
                filePath = "";
            }
            if (filePath.equals("")) {
                addMessage(this, getString(R.string.restorefromfileactivity_filepathisnull), "", horizontalPadding, bodyTextSize, errorColor, false);
                return false;
            }
            fileUri = Uri.parse(filePath);
            restoreFile = new File(fileUri.toString());
        } else {
            return false;
        }

        fileName = restoreFile.getName();

        // An empty name stops the flow with the same path error message used above.
        if (fileName == null || fileName.equals("")) {
            addMessage(this, getString(R.string.restorefromfileactivity_filepathisnull), "", horizontalPadding, bodyTextSize, errorColor, false);
            return false;
        }

        // Only names of the form prefs_*.mambkp are accepted. For example, prefs_backup.mambkp
        // passes and shows the name, a spacer and a bold warning, while backup.zip or
        // prefs_backup.zip gets the expected-name message and a false result.
        if (fileName.startsWith("prefs_") && fileName.endsWith(".mambkp")) {
            addMessage(this, "<br /><b>" + fileName + "</b>", "", horizontalPadding, bodyTextSize, textColor, true);
            addMessage(this, "", "", horizontalPadding, bodyTextSize, textColor, false);

            addMessage(this, "<b>" + getString(R.string.mainactivity_backup_title_obnovadat_varovanie) + "</b><br /><br />", "", horizontalPadding, titleTextSize, textColor, true);

            return true;
        } else {
            addMessage(this, getString(R.string.restorefromfileactivity_expectedfilename_prefix) +
                    "<br /><br /><b>prefs_YYYYMMDD-HHMMSS.mambkp</b><br /><br />" +
                    getString(R.string.restorefromfileactivity_expectedfilename_postfix),
                    "", horizontalPadding, bodyTextSize, errorColor, true);
        }
        return false;
    }

    /**
     * Scales dp by the horizontal physical dpi over DENSITY_DEFAULT (160). With xdpi 320, 20 dp
     * becomes 20 * 2 = 40 px, rounded to the nearest int.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        float px = dp * (r.getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    // returns true if any of the selected items could not be restored
    public boolean restoreSelectedItems() {
        // Each enabled item is tried on its own; a missing backup sets the flag but does not stop
        // the remaining items.
        boolean isAnyError = false;

        FileUtils fs;

        boolean customBackup = NameDays.enabled;

        fs = new FileUtils();

        // Flags A to J match the checkboxes of showRestoreDialog in order. For plain data items,
        // the unpacked .bkp file in the app files directory is copied over the matching .txt file.
        if (FileUtils.flagA) { // vzory
            if (!fs.fileExistsInFiles(context, "vzorysms.bkp")) {
                addMessage(this, getString(R.string.mainactivity_backup_zalohavzorovzelanineexistuje), "", horizontalPadding, bodyTextSize, errorColor, false);
                isAnyError = true;
            } else {
                fs.copyFile(context, "vzorysms.bkp", "vzorysms.txt");
            }
        }

        if (FileUtils.flagD) { // added names
            if (fs.fileExistsInFiles(context, "inemena.bkp")) {
                fs.copyFile(context, "inemena.bkp", "inemena.txt");
            } else {
                addMessage(this, getString(R.string.mainactivity_backup_zalohadoplnenychmienneexistuje), "", horizontalPadding, bodyTextSize, errorColor, false);
                isAnyError = true;
            }
        }

        if (FileUtils.flagC) { // other dates

            if (fs.fileExistsInFiles(context, "inedatumy.bkp")) {
                fs.copyFile(context, "inedatumy.bkp", "inedatumy.txt");
            } else {
                addMessage(this, getString(R.string.mainactivity_backup_zalohainychdatumovneexistuje), "", horizontalPadding, bodyTextSize, errorColor, false);
                isAnyError = true;
            }
        }

        if (FileUtils.flagB) { // aliases

            if (fs.fileExistsInFiles(context, "uzaliasy.bkp")) {
                fs.copyFile(context, "uzaliasy.bkp", "uzaliasy.txt");
            } else {
                addMessage(this, getString(R.string.mainactivity_backup_zalohaaliasovneexistuje), "", horizontalPadding, bodyTextSize, errorColor, false);
                isAnyError = true;
            }
        }

        // For preference items the .bkp file is only checked for presence; the restore itself is
        // done by the PreferencesFragment call rather than by a file copy here.
        if (FileUtils.flagE) { //app preferences

            if (fs.fileExistsInFiles(context, "app_preferences.bkp")) {
                PreferencesFragment.restoreAppPreferences(context);
            } else {
                addMessage(this, getString(R.string.mainactivity_backup_zalohanastaveniaapkneexistuje), "", horizontalPadding, bodyTextSize, errorColor, false);
                isAnyError = true;
            }
        }

        if (FileUtils.flagF) { //widget preferences

            // NameDayData.refreshWidgets runs only after the widget preferences have been
            // restored.
            if (fs.fileExistsInFiles(context, "widget_preferences.bkp")) {
                PreferencesFragment.restoreWidgetPreferences(context);
                NameDayData.refreshWidgets(context);
            } else {
                addMessage(this, getString(R.string.mainactivity_backup_zalohanastaveniawdgneexistuje), "", horizontalPadding, bodyTextSize, errorColor, false);
                isAnyError = true;
            }
        }

        // Widget templates go through BackupArchive.restoreBackup, and both a missing file and a
        // false result produce the same error message.
        if (FileUtils.flagG) { // widget templates
                if (fs.fileExistsInFiles(context, "sablonywdg.bkp")) {
                    BackupArchive backupArchive = new BackupArchive(context);
                    if (!backupArchive.restoreBackup()) {
                        addMessage(this, getString(R.string.mainactivity_backup_chybapriobnovesablonwdg), "", horizontalPadding, bodyTextSize, errorColor, false);
                        isAnyError = true;
                    }
                } else {
                    addMessage(this, getString(R.string.mainactivity_backup_chybapriobnovesablonwdg), "", horizontalPadding, bodyTextSize, errorColor, false);
                    isAnyError = true;
                }
        }

        // From here on, missing backups are reported with a Toast instead of a line in
        // contentLayout, though they still count as errors.
        if (FileUtils.flagH) { // nnk

            if (fs.fileExistsInFiles(context, "nnk.bkp")) {
                fs.copyFile(context, "nnk.bkp", "nnk.txt");
            } else {
                Toast.makeText(context, R.string.mainactivity_backup_zalohannkneexistuje, Toast.LENGTH_LONG).show();
                isAnyError = true;
            }
        }

        if (FileUtils.flagI) { // name meanings

            if (fs.fileExistsInFiles(context, "vyznam.bkp")) {
                fs.copyFile(context, "vyznam.bkp", "vyznam.txt");
                // Any failure while reloading MeaningStore is swallowed, so it neither sets the
                // error flag nor stops the remaining items.
                try {
                    MeaningStore.getInstance(context).reload();
                } catch (Throwable t) {
                    // ignored
                }
            } else {
                Toast.makeText(context, R.string.mainactivity_backup_zalohavyznamneexistuje, Toast.LENGTH_LONG).show();
                isAnyError = true;
            }
        }

        if (FileUtils.flagJ) { // myšlienka dňa

            if (!fs.fileExistsInFiles(context, "mysl.bkp")) {
                Toast.makeText(context, R.string.mainactivity_backup_zalohamyslienokneexistuje, Toast.LENGTH_LONG).show();
                isAnyError = true;
            } else {
                fs.copyFile(context, "mysl.bkp", "mysl.txt");
            }
        }

        // The unpacked .bkp files are removed whether or not errors occurred; runRestore also
        // clears them before unpacking.
        fs.deleteBackups(this);
        return isAnyError;
    }

    /**
     * Initial checked states come from the static FileUtils flags, so checkboxes keep their state
     * between openings. The label order must stay aligned with the index mapping in the
     * multi-choice listener and with the flag checks in restoreSelectedItems.
     */
    public void showRestoreDialog() {
        CharSequence[] items = {getString(R.string.mainactivity_backup_restoreitems_vzoryzelani),
                getString(R.string.mainactivity_backup_restoreitems_aliasymien),
                getString(R.string.mainactivity_backup_restoreitems_inedatumy),
                getString(R.string.mainactivity_backup_restoreitems_doplnenemena),
                getString(R.string.mainactivity_backup_restoreitems_nastavenieaplikacie),
                getString(R.string.mainactivity_backup_restoreitems_nastaveniewidgetov),
                getString(R.string.mainactivity_backup_restoreitems_sablonywidgetov),
                getString(R.string.mainactivity_backup_restoreitems_nnk),
                getString(R.string.mainactivity_backup_restoreitems_vyznammien),
                getString(R.string.mainactivity_backup_restoreitems_myslienky)};
        boolean[] flags = {FileUtils.flagA, FileUtils.flagB, FileUtils.flagC, FileUtils.flagD, FileUtils.flagE, FileUtils.flagF, FileUtils.flagG, FileUtils.flagH, FileUtils.flagI, FileUtils.flagJ};

        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setPositiveButton(getString(R.string.btRestore), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // With no box checked, a Toast is shown and the dialog is built again, since
                // pressing the positive button has already dismissed the current one.
                if (!FileUtils.flagA && !FileUtils.flagB && !FileUtils.flagC && !FileUtils.flagD && !FileUtils.flagE && !FileUtils.flagF && !FileUtils.flagG
                        && !FileUtils.flagH && !FileUtils.flagI && !FileUtils.flagJ) {
                    Toast.makeText(context, R.string.mainactivity_backup_restore_zaskrtnutasponjednuvolbu, Toast.LENGTH_LONG).show();
                    showRestoreDialog();
                } else {
                    // The progress line is added and the continue button hidden first. runRestore
                    // is posted 50 ms later on the main thread, giving these changes a chance to
                    // be drawn before the restore work runs.
                    addMessage(context, getString(R.string.mainactivity_backup_obnovujemzozalohy), "", horizontalPadding, bodyTextSize, progressColor, false);
                    continueButton.setVisibility(View.GONE);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            runRestore();
                        }
                    }, 50);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.btCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(context, R.string.mainactivity_backup_restore_obnovazrusena, Toast.LENGTH_LONG).show();
            }
        });
        builder.setTitle(getString(R.string.mainactivity_backup_title_obnovit));

        builder.setMultiChoiceItems(items, flags, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // which follows the items array order; for example index 1, the second label,
                // writes flagB.
                if (which == 0) FileUtils.flagA = isChecked;
                else if (which == 1) FileUtils.flagB = isChecked;
                else if (which == 2) FileUtils.flagC = isChecked;
                else if (which == 3) FileUtils.flagD = isChecked;
                else if (which == 4) FileUtils.flagE = isChecked;
                else if (which == 5) FileUtils.flagF = isChecked;
                else if (which == 6) FileUtils.flagG = isChecked;
                else if (which == 7) FileUtils.flagH = isChecked;
                else if (which == 8) FileUtils.flagI = isChecked;
                else if (which == 9) FileUtils.flagJ = isChecked;
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Clears leftover unpacked backups, copies the chosen archive into the files directory under
     * its own name, then reads its info. If reading fails or BackupArchive.isInstalledFor rejects
     * it, mam.info is deleted and nothing is restored.
     */
    public void runRestore() {
        continueButton.setVisibility(View.GONE);

        FileUtils fs = new FileUtils();
        fs.deleteBackups(this);

        // The trailing separator lets fileName be appended directly to form the destination path.
        String workingDir = context.getFilesDir().toString() + "/";

        if (FileUtils.fileExists(filePath)) {
            fs.copyFileChecked(context, filePath, workingDir + fileName);
            BackupArchive backupArchive = new BackupArchive(context);
            if (!backupArchive.readInfoFromZip(workingDir, fileName) || !BackupArchive.isInstalledFor(this)) {
                addMessage(this, "\n  " + getString(R.string.mainactivity_backup_chybasuborusozalohou), "", horizontalPadding, bodyTextSize, errorColor, false);
                fs.deleteFile(context, "mam.info");
                return;
            }
            // Only when restoreSelectedItems reports no error are the .mambkp files deleted and
            // the screen replaced by the success message and the open-app button. Otherwise the
            // error lines it added stay visible, and mam.info is deleted in both cases.
            if (backupArchive.unzip(workingDir, fileName)) {
                if (!restoreSelectedItems()) {
                    fs.deleteFilesWithSuffix(this, ".mambkp");
                    contentLayout.removeAllViews();
                    addMessage(this, "<br /><br /><br /><b>" + getString(R.string.mainactivity_backup_datazfileobnovene) + "</b><br /><br />" + fileName, "", horizontalPadding, titleTextSize, progressColor, true);
                    openAppButton.setVisibility(View.VISIBLE);
                }
                fs.deleteFile(context, "mam.info");
            } else {
                addMessage(this, getString(R.string.mainactivity_backup_chybaprirozbalenisuboru), "", horizontalPadding, bodyTextSize, errorColor, false);
            }
        } else {
            addMessage(this, getString(R.string.mainactivity_backup_suborsozalohouneexistuje), "", horizontalPadding, bodyTextSize, errorColor, false);
        }
    }

    /**
     * Appends one horizontally centered TextView to contentLayout per call, and an empty message
     * serves as a blank spacer line. HTML messages go through Html.fromHtml, so callers build line
     * breaks and bold text with HTML tags.
     */
    public void addMessage(Context context, String message, String contentDescription, int hPadding, int textSize, int textColor, boolean isHtml) {
        TextView tvResult = new TextView(context);
        if (isHtml) {
            tvResult.setText(Html.fromHtml(message));
        } else {
            tvResult.setText(message);
        }
        // Every caller in this class passes an empty content description.
        tvResult.setContentDescription(contentDescription);
        tvResult.setTextSize(textSize);
        tvResult.setTextColor(textColor);
        tvResult.setPadding(dpToPx(hPadding), 0, dpToPx(hPadding), 0);
        tvResult.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(tvResult, llp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored first because the dialog listeners and restoreSelectedItems use it.
        context = this;
        PreferencesFragment.loadSettings(this);
        // Theme and locale are applied before super.onCreate and setContentView so the inflated
        // layout picks them up.
        setTheme(MainActivity.dialogThemeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_from_file);

        // Overrides the initial colors before any message is added, so every line uses the
        // dark-theme color.
        if (PreferencesFragment.isDarkTheme()) {
            textColor = -3355444;
            progressColor = -3355444;
        }
        
        closeButton = (Button) findViewById(R.id.btRestoreFromFileZatvorit1);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        continueButton = (Button) findViewById(R.id.btRestoreFromFilePokracovat1);
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showRestoreDialog();
            }
        });
        openAppButton = (Button) findViewById(R.id.btRestoreFromFileAplikacia1);
        openAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sets MainActivity's static flags and resets ContactBirthdayHelper state before
                // MainActivity is started in a new task.
                MainActivity.resumeReload = true;
                MainActivity.reselectOnStart = true;
                ContactBirthdayHelper.clearBusy();
                ContactBirthdayHelper.markNotCancelled();
                finish();
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //restart app
                startActivity(intent);
            }
        });

        contentLayout = (LinearLayout) findViewById(R.id.layoutRestoreFromFile);
        addMessage(this, "<b>" + getString(R.string.restorefromfileactivity_uvodnyoznam) + "</b>", "", horizontalPadding, titleTextSize, textColor, true);
        addMessage(this, "", "", horizontalPadding, bodyTextSize, textColor, false);

        // Without NameDays.enabled only the notice is shown. No handler is created, so the
        // permission request, the continue button and the restore cannot be reached.
        if (!NameDays.enabled) {
            addMessage(this, getString(R.string.obmedzenie_bezplatnaskusobnaverzia), "", horizontalPadding, bodyTextSize, errorColor, false);
            return;
        }
        // The permission request runs 100 ms after onCreate.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestStoragePermission();
            }
        }, 100);
    }

    /**
     * Handles only request code 51 and passes other codes to the superclass. A denied or cancelled
     * request shows a warning dialog and leaves the continue button hidden.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 51: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showRestoreButton();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
                    builder.setTitle(getString(R.string.dialog_title_warning));
                    builder.setMessage(getString(R.string.check_permission_writestorage_backup_restore_warning));
                    builder.setPositiveButton(getString(R.string.btOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
