/*
 * Hosts a settings screen for the home-screen widget served by
 * MeninyAMenaAppWidgetMyslienkyProvider: a ThoughtsPreferenceFragment holds the options, while
 * this activity adds a resizable live preview, background-image picking, and saving, loading and
 * deleting of named templates through TemplateStore. Current settings live in static fields of
 * ThoughtsPreferenceFragment, which renderPreviewStyle reads and which the image and template
 * actions write alongside the default SharedPreferences. An image goes from a gallery or file
 * picker through onActivityResult to the cropper, then applyCroppedImage and scaleBackgroundImage
 * store a downscaled copy in app storage. Leaving the screen calls notifyWidgetRefresh, which,
 * when opened as a widget configure activity, returns the widget id and broadcasts a refresh to
 * the provider.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import sk.melverio.meninyamenafree.R;
import sk.melverio.utils.cropper.CropImage;
import sk.melverio.utils.cropper.CropImageView;

public class PrefWidgetMyslienkyActivity extends AppCompatActivity {
    /**
     * Source URI of the most recently started crop; applyCroppedImage stores the path of this
     * original, not the cropped file, as the background image preference, so when several images
     * are picked the last one started wins.
     */
    Uri selectedImageUri;
    private Toolbar toolbar;
    /**
     * Set in onCreateOptionsMenu; every handler that swaps the preview icon relies on the menu
     * having been created first.
     */
    private MenuItem previewMenuItem;

    /**
     * Static so that picker and dialog callbacks can reach the fragment to refresh summaries or
     * reload preferences; it is replaced on every onCreate.
     */
    public static ThoughtsPreferenceFragment settingsFragment;
    /**
     * Compared with the launching intent's action in notifyWidgetRefresh to tell whether the
     * screen was opened by the widget host.
     */
    public static String appWidgetConfigureAction = "android.appwidget.action.APPWIDGET_CONFIGURE";

    SeekBar widthSeekBar, heightSeekBar;
    TextView widthMinusButton, widthPlusButton;
    TextView heightMinusButton, heightPlusButton;
    TextView widthLabel, heightLabel, orientationLabel;
    Button cancelPreviewButton, savePreviewButton;
    RelativeLayout previewLayout, previewSettingsLayout;
    ImageView previewSizeButton, previewHelpImage;
    /**
     * Bounds for the preview size controls; they stay zero until setupPreviewSize fills them, so
     * the plus and minus buttons do nothing before that.
     */
    int minWidth, minHeight, maxWidth, maxHeight;

    /**
     * Remembers which picker the user chose while the storage permission request is pending, so
     * onRequestPermissionsResult can open the matching one.
     */
    private boolean pickFromGallery = false;
    /**
     * Static holder for the name typed in the new-template dialog; reset to empty each time the
     * dialog opens.
     */
    public static String templateName = "";

    /**
     * Mirrors the per-activity preference written by savePreviewVisible; drives both the preview
     * panels and the menu icon.
     */
    boolean previewVisible = false;

    /**
     * Working preview size in pixels edited by the seek bars and buttons; it becomes permanent
     * only when the save button passes it to saveWidgetSize.
     */
    int previewWidth = 0;
    int previewHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Settings, theme and locale are applied before super.onCreate and setContentView so the
        // inflated views pick up the chosen theme and language.
        PreferencesFragment.loadSettings(this);
        setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref_widget_myslienky);

        // Fills the ThoughtsPreferenceFragment static fields before anything renders the preview
        // from them.
        ThoughtsPreferenceFragment.loadSettings(this);

        previewVisible = isPreviewVisible();

        // The toolbar reference is assigned inside the call, so it is set before
        // setSupportActionBar uses it below.
        PreferencesFragment.applyWindowTheme(toolbar = findViewById(R.id.toolbar_main), this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.pref_widget_title);
        toolbar.setSubtitle(R.string.pref_widget_myslienky_subtitle);
        toolbar.setPopupTheme(MainActivity.dialogThemeRes);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        // The fragment is attached with a framework FragmentManager transaction; commit is
        // asynchronous, so the fragment may not be ready within the rest of onCreate.
        settingsFragment = new ThoughtsPreferenceFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.pref_widget_myslienky_frame, settingsFragment)
                .commit();

        previewLayout = findViewById(R.id.rlPreviewWidgetuMyslienky1);
        previewSettingsLayout = findViewById(R.id.rlPreviewWidgetuMyslienkySettings1);
        widthSeekBar = findViewById(R.id.sbPrefMyslienkyPreviewSirka1);
        heightSeekBar = findViewById(R.id.sbPrefMyslienkyPreviewVyska1);
        widthMinusButton = findViewById(R.id.tvPrefMyslienkyPreviewSirkaMinus1);
        widthPlusButton = findViewById(R.id.tvPrefMyslienkyPreviewSirkaPlus1);
        heightMinusButton = findViewById(R.id.tvPrefMyslienkyPreviewVyskaMinus1);
        heightPlusButton = findViewById(R.id.tvPrefMyslienkyPreviewVyskaPlus1);
        widthLabel = findViewById(R.id.tvPrefMyslienkyPreviewSirkaText1);
        heightLabel = findViewById(R.id.tvPrefMyslienkyPreviewVyskaText1);
        orientationLabel = findViewById(R.id.tvPrefMyslienkyPreviewOrientaciaText1);
        cancelPreviewButton = findViewById(R.id.btPrefMyslienkyPreviewZrusit1);
        savePreviewButton = findViewById(R.id.btPrefMyslienkyPreviewUlozit1);
        previewSizeButton = findViewById(R.id.ivPrefMyslienkyNastavVelkostPreview1);
        previewHelpImage = findViewById(R.id.ivPrefMyslienkyNastavVelkostPreviewHelp1);

        // Cancel leaves the stored size untouched, turns the preview off persistently and hides
        // every preview panel.
        cancelPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewVisible = false;
                savePreviewVisible(false);
                previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));

                previewLayout.setVisibility(View.GONE);
                previewSettingsLayout.setVisibility(View.GONE);
                previewSizeButton.setVisibility(View.GONE);
            }
        });
        // Saving persists the working size, switches the preview on and closes the size panel;
        // updatePreviewVisibility then resizes the preview again from the saved pixel fields when
        // both are positive, which they are after saveWidgetSize with a non-zero size.
        savePreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWidgetSize(previewWidth, previewHeight);

                previewVisible = true;
                savePreviewVisible(true);
                previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));

                previewLayout.setVisibility(View.VISIBLE);
                previewSettingsLayout.setVisibility(View.GONE);
                setPreviewSize(ThoughtsPreferenceFragment.previewWidthAltPx, ThoughtsPreferenceFragment.previewHeightAltPx);
                updatePreviewVisibility();
            }
        });

        // Opening the size panel reloads the working size and bounds each time, discarding unsaved
        // edits from a previous opening.
        previewSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewSettingsLayout.setVisibility(View.VISIBLE);
                setupPreviewSize();
            }
        });

        previewHelpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(PrefWidgetMyslienkyActivity.this, MainActivity.dialogThemeRes);
                builder.setTitle(getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help_title));
                builder.setMessage(getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help));
                builder.setPositiveButton(getResources().getString(R.string.btOK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        // Only progress changes made while the user is dragging are taken; setProgress calls from
        // updatePreviewLabels arrive with isTracking false and are ignored, so they cannot loop
        // back.
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean isTracking = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isTracking) {
                    // Values under the minimum clamp to it, e.g. minWidth 120 and progress 40 give
                    // previewWidth 120, and updatePreviewLabels moves the bar back to 120; the
                    // upper bound is kept by the bar's max set in setupPreviewSize.
                    if (progress >= minWidth) {
                        previewWidth = progress;
                    } else
                        previewWidth = minWidth;
                    updatePreviewLabels();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = false;
            }
        });
        // Buttons step the working size one pixel at a time and stop at the bounds, e.g. at
        // previewWidth equal to maxWidth the plus button does nothing.
        widthMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewWidth > minWidth) {
                    previewWidth--;
                    updatePreviewLabels();
                }
            }
        });
        widthPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewWidth < maxWidth) {
                    previewWidth++;
                    updatePreviewLabels();
                }
            }
        });

        heightMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewHeight > minHeight) {
                    previewHeight--;
                    updatePreviewLabels();
                }
            }
        });
        heightPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewHeight < maxHeight) {
                    previewHeight++;
                    updatePreviewLabels();
                }
            }
        });
        // Same drag-only tracking and minimum clamping as the width bar, applied to the height.
        heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean isTracking = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isTracking) {
                    if (progress >= minHeight) {
                        previewHeight = progress;
                    } else
                        previewHeight = minHeight;
                    updatePreviewLabels();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = false;
            }
        });
        // Restores the preview state read from preferences; with no saved size this opens the help
        // dialog instead.
        updatePreviewVisibility();

    }

    @Override
    @TargetApi(16)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 221 and 220 are the ones used by pickTemplateToDelete and
        // pickTemplateToLoad; both expect the chosen template name and ignore an empty one.
        if (requestCode == 221) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String sablonaName = data.getStringExtra("vybrana_sablona_meno");

                    if (!sablonaName.equals("")) {
                        confirmDeleteTemplate(sablonaName);
                    }
                }
            }
        } else if (requestCode == 220) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String sablonaName = data.getStringExtra("vybrana_sablona_meno");

                    if (!sablonaName.equals("")) {
                        confirmLoadTemplate(sablonaName);
                    }
                }
            }
        } else if (requestCode == 300) {
            // Code 300 comes from openFilePicker; the picker may return several files either as
            // ClipData or, on older platforms, as a path list extra, and each one starts its own
            // crop.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    boolean multi = data.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    if (multi) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ClipData cd = data.getClipData();
                            if (cd != null) {
                                for (int i = 0; i < cd.getItemCount(); i++) {
                                    Uri fileuri = cd.getItemAt(i).getUri();
                                    startCrop(fileuri);
                                    // The folder of each picked file is remembered so the next
                                    // file picker starts there.
                                    rememberFolder(NameDayData.uriToPath(fileuri));
                                }
                            }
                        } else {
                            ArrayList<String> paths = data.getStringArrayListExtra("nononsense.intent.PATHS");
                            if (paths != null) {
                                for (String path : paths) {
                                    Uri uri = Uri.parse(path);
                                    startCrop(uri);
                                    rememberFolder(NameDayData.uriToPath(uri));
                                }
                            }
                        }
                    } else {
                        // Single-selection result, the normal case since openFilePicker asks for
                        // one file.
                        Uri fileuri = data.getData();
                        startCrop(fileuri);
                        rememberFolder(NameDayData.uriToPath(fileuri));
                    }
                }
            }
        } else if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        startCrop(uri);
                    } catch (Throwable e) {
                    }
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The cropper's result is read before checking the result code because both the
            // success and error branches use it; other codes such as a cancel do nothing.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The cropped file's path is handed on for scaling and storing as the widget
                // background.
                applyCroppedImage(PrefWidgetMyslienkyActivity.this, NameDayData.uriToPath(result.getUri()));
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, result.getError().getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The preview item's icon shows the action it will perform: the crossed-out eye while the
        // preview is visible, the plain eye while hidden.
        getMenuInflater().inflate(R.menu.menu_pref_widget_pro_transparent, menu);

        previewMenuItem = menu.findItem(R.id.action_preview);
        if (previewVisible) {
            previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
        } else {
            previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
        }

        // On the white theme the menu icons are tinted so they remain visible against the light
        // toolbar.
        if (PreferencesFragment.isWhiteTheme()) {
            PreferencesFragment.tintMenuIcons(this, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home sends the widget result and refresh before finishing, the same as the back key.
            case android.R.id.home:
                notifyWidgetRefresh();
                finish();
                return true;

            case R.id.action_preview:
                // Toggles the persisted preview flag and swaps the icon; on the white theme the
                // new drawable is tinted and set again so the tint shows.
                if (previewVisible) {
                    previewVisible = false;
                    savePreviewVisible(false);
                    previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
                    if (PreferencesFragment.isWhiteTheme()) {
                        previewMenuItem.getIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN));
                        previewMenuItem.setIcon(previewMenuItem.getIcon());
                    }
                } else {
                    previewVisible = true;
                    savePreviewVisible(true);
                    previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
                    if (PreferencesFragment.isWhiteTheme()) {
                        previewMenuItem.getIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN));
                        previewMenuItem.setIcon(previewMenuItem.getIcon());
                    }
                }
                updatePreviewVisibility();
                return true;

            case R.id.action_from_template:
                pickTemplateToLoad();
                return true;

            case R.id.action_add_template:
                showNewTemplateDialog();
                return true;

            case R.id.action_delete_template:
                pickTemplateToDelete();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 51 matches the request made in checkPermissionAndPick; on grant the picker chosen
        // in showBackgroundOptions is opened, otherwise a warning explains the image cannot be
        // picked.
        switch (requestCode) {
            case 51: { //  WRITE_EXTERNAL_STORAGE
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pickFromGallery) {
                        openGalleryPicker();
                    } else
                        openFilePicker();
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
                    builder.setTitle(getString(R.string.dialog_title_warning));
                    builder.setMessage(getString(R.string.check_permission_writestorage_picture));
                    builder.setPositiveButton(getString(R.string.btOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onBackPressed() {
        // Sends the configure result before the default back handling finishes the activity.
        notifyWidgetRefresh();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so the provider is told to refresh whenever the screen leaves the
        // foreground, even if it is not finishing.
        notifyWidgetRefresh();
    }

    /**
     * Both picker routes pass through here so that storage permission is asked for once, with the
     * pick resumed from onRequestPermissionsResult.
     */
    private void checkPermissionAndPick() {
        int permissionCheck1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck1 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    51);
        } else {
            if (pickFromGallery) {
                openGalleryPicker();
            } else
                openFilePicker();
        }
    }

    /**
     * The source URI is kept before the cropper starts because the crop result only carries the
     * cropped file.
     */
    private void startCrop(Uri imageUri) {
        selectedImageUri = imageUri;
        CropImage.activity(imageUri).start(this);
    }

    /**
     * Scales the cropped image into the private file bkg_image_mys.png, and only on success
     * records the source path in preferences and the fragment's static field and refreshes
     * summaries.
     */
    public void applyCroppedImage(Context context, String orig) {
        boolean done = false;
        String dest = context.getFilesDir().toString() + "/bkg_image_mys.png";

        done = scaleBackgroundImage(context, orig, dest);
        if (done) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrefWidgetMyslienkyActivity.this);
            SharedPreferences.Editor spe = sp.edit();
            spe.putString("myslienky_obrazok_pozadia", NameDayData.uriToPath(selectedImageUri));
            ThoughtsPreferenceFragment.backgroundImage = NameDayData.uriToPath(selectedImageUri);

            spe.commit();
            settingsFragment.updateSummaries();
            // When the background type is not the value in defaultThoughtLines the new image would
            // not be shown, so the user is asked whether to switch the type to it.
            if (!ThoughtsPreferenceFragment.backgroundType.equals(ThoughtsPreferenceFragment.defaultThoughtLines)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(PrefWidgetMyslienkyActivity.this, MainActivity.dialogThemeRes);
                builder.setMessage(getString(R.string.pref_widget_protransparent_obrazok_nieje_vybrany));
                builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrefWidgetMyslienkyActivity.this);
                        SharedPreferences.Editor spe = sp.edit();

                        spe.putString("myslienky_typ_pozadia", ThoughtsPreferenceFragment.defaultThoughtLines);
                        ThoughtsPreferenceFragment.backgroundType = ThoughtsPreferenceFragment.defaultThoughtLines;
                        spe.commit();
                        settingsFragment.updateSummaries();
                    }
                });
                builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // user cancelled the dialog
                    }
                });
                builder.create().show();
            }
        } else {
            Toast toast = Toast.makeText(this, R.string.pref_widget_protransparent_chyba_pri_spracovani_obrazku, Toast.LENGTH_SHORT);
            toast.show();
        }

        // The cache is cleared whether or not the image was stored.
        FileUtils.clearCache(this);
    }

    /**
     * Only acts when opened with the widget configure action and extras present; it returns
     * RESULT_OK with the widget id, which the launcher needs to keep the new widget, then
     * broadcasts a refresh to the provider.
     */
    public void notifyWidgetRefresh() {
        if (appWidgetConfigureAction.equals(getIntent().getAction())) {
            Bundle extras = getIntent().getExtras();
            int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
            if (extras != null) {
                mAppWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        mAppWidgetId);
                setResult(RESULT_OK, resultValue);

                Intent intent = new Intent(PrefWidgetMyslienkyActivity.this,
                        MeninyAMenaAppWidgetMyslienkyProvider.class);
                intent.setAction("android.appwidget.action.REFRESH");

                sendBroadcast(intent);
            }
        }
    }

    /**
     * Styles an inflated widget layout from the current static settings, or, when sablname is not
     * empty, from that template's stored section with fixed defaults and a density of 1; slub is
     * passed to TemplateStore to pick the template variant and is unused when sablname is empty.
     */
    public static void renderPreviewStyle(Context context, View appWidgetView, String sablname, boolean slub) {
        float density = NameDayData.getDensityScale(context);

        String thoughtLineCount = ThoughtsPreferenceFragment.thoughtLineCount;
        int thoughtTextColor = ThoughtsPreferenceFragment.thoughtTextColor;
        String thoughtTextSize = ThoughtsPreferenceFragment.thoughtTextSize;
        String thoughtButtonMargins = ThoughtsPreferenceFragment.thoughtButtonMargins;
        String thoughtMargins = ThoughtsPreferenceFragment.thoughtMargins;
        int configButtonColor = ThoughtsPreferenceFragment.configButtonColor;
        String thoughtStyle = ThoughtsPreferenceFragment.thoughtStyle;

        int backgroundColor = ThoughtsPreferenceFragment.thoughtBackgroundColor;
        String backgroundImage = ThoughtsPreferenceFragment.backgroundImage;
        String backgroundType = ThoughtsPreferenceFragment.backgroundType;

        String settingsSet = "";

        if (!sablname.equals("")) {
            settingsSet = TemplateStore.readTemplateSection(context, "MYSLIENKY", sablname, slub);
            thoughtLineCount = TemplateStore.getStringSetting(settingsSet, "myslienky_pocet_riadkov_myslienky", "3");
            thoughtTextColor = TemplateStore.getIntSetting(settingsSet, "myslienky_farba_myslienky_int", 0xFFFFFFFF);
            thoughtTextSize = TemplateStore.getStringSetting(settingsSet, "myslienky_velkost_myslienky", "14");
            thoughtButtonMargins = TemplateStore.getStringSetting(settingsSet, "myslienky_okraje_configbutton", "0,3,2,0");
            thoughtMargins = TemplateStore.getStringSetting(settingsSet, "myslienky_okraje_myslienky", "5,0,5,0");
            configButtonColor = TemplateStore.getIntSetting(settingsSet, "myslienky_farba_configbutton_int", 0x80FFFFFF);
            thoughtStyle = TemplateStore.getStringSetting(settingsSet, "myslienky_styl_myslienky", "S");

            backgroundColor = TemplateStore.getIntSetting(settingsSet, "myslienky_farba_pozadia_int", 0x80484848);
            backgroundImage = TemplateStore.getStringSetting(settingsSet, "myslienky_obrazok_pozadia", "");
            backgroundType = TemplateStore.getStringSetting(settingsSet, "myslienky_typ_pozadia", "3");

            density = 1;
        }

        ImageView backImage = appWidgetView.findViewById(R.id.backgroundImage);
        ImageView signImg = appWidgetView.findViewById(R.id.ivConfigButtonSrc1);
        final TextView myslienka = appWidgetView.findViewById(R.id.tvMyslienka1);
        final TextView myslienkaSh = appWidgetView.findViewById(R.id.tvMyslienka1Sh);
        RelativeLayout rlMyslienka = appWidgetView.findViewById(R.id.rlWMyslienka);
        int tmp = 0;

        // The config button's margins come from a comma-separated string, e.g. the template
        // default "0,3,2,0".
        NameDayData.applyViewTextSizes(context, R.id.rlWConfigButton, thoughtButtonMargins, appWidgetView);
        signImg.setColorFilter(null);
        signImg.setColorFilter(configButtonColor);
        // Any failure while styling the text, such as a non-numeric size or line count, silently
        // skips the remaining text steps but still lets the background be styled.
        try {
            // nastavim text
            new ThoughtManager(context);
            // ThoughtManager is constructed first, and only then is the current text read from its
            // static getter.
            String str = NameDayData.styleText(ThoughtManager.getCurrentText(), thoughtStyle);
            myslienka.setText(Html.fromHtml(str));
            myslienkaSh.setText(Html.fromHtml(str));

            // nastavime velkost myslienky
            myslienka.setTextSize(Integer.parseInt(thoughtTextSize) * density);
            myslienkaSh.setTextSize(Integer.parseInt(thoughtTextSize) * density);
            myslienka.setLines(Integer.parseInt(thoughtLineCount));
            myslienkaSh.setLines(Integer.parseInt(thoughtLineCount));

            // nastavime farbu myslienky
            myslienka.setTextColor(thoughtTextColor);
            myslienkaSh.setTextColor(thoughtTextColor);

            // nastavime typ zobrazenia - normalne alebo s tienom
            if (thoughtStyle.indexOf("S") > -1) {
                myslienkaSh.setVisibility(View.VISIBLE);
                myslienka.setVisibility(View.GONE);
            } else {
                myslienkaSh.setVisibility(View.GONE);
                myslienka.setVisibility(View.VISIBLE);
            }
            NameDayData.applyViewTextSizes(context, R.id.rlWMyslienka, thoughtMargins, appWidgetView);
        } catch (Throwable e) {
        }

        // Background type chooses the image: 0 uses the stored bitmap, 1 to 5 use drawables, and
        // any other number falls back to background_round_5; a non-numeric type skips background
        // styling entirely.
        try {
            tmp = Integer.parseInt(backgroundType);
            boolean assigned = false;

            if (tmp == 0) {
                if (!backgroundImage.equals("")) {
                    try {
                        Bitmap bm = null;

                        // a bitmap that cannot be loaded leaves the current image
                        if (sablname.equals("")) {
                            // Without a template the scaled file in app storage is used; if it is
                            // missing, assigned stays false and the fallback drawable is shown.
                            if (FileUtils.fileExists(context.getFilesDir().toString() + "/bkg_image_mys.png")) {
                                bm = BitmapFactory.decodeFile(context.getFilesDir().toString() + "/bkg_image_mys.png");
                                if (bm != null) {
                                    backImage.setImageBitmap(bm);
                                }
                                assigned = true;
                            }
                        } else {
                            bm = TemplateStore.loadBackground(
                                    context, "MYSLIENKY", sablname, slub);
                            if (bm != null) {
                                backImage.setImageBitmap(bm);
                            }
                            assigned = true;
                        }
                    } catch (Exception e) {
                    }
                }
            } else if (tmp == 1) {
                backImage.setImageResource(R.drawable.background_round_0);
                assigned = true;
            } else if (tmp == 2) {
                backImage.setImageResource(R.drawable.background_round_3);
                assigned = true;
            } else if (tmp == 3) {
                backImage.setImageResource(R.drawable.background_round_5);
                assigned = true;
            } else if (tmp == 4) {
                backImage.setImageResource(R.drawable.background_round_7);
                assigned = true;
            } else if (tmp == 5) {
                backImage.setImageResource(R.drawable.background_round_9);
                assigned = true;
            }

            // E.g. type 0 with an empty image path or type 7 both end here with
            // background_round_5.
            if (!assigned) {
                backImage.setImageResource(R.drawable.background_round_5);
            }
            // The colour filter is cleared first so a picture background keeps its own colours,
            // while drawable backgrounds take the background colour without its alpha.
            backImage.setColorFilter(null);
            if (tmp > 0) {
                backImage.setColorFilter(NameDayData.stripAlpha(backgroundColor));
            }

            // The background colour's alpha becomes the opacity of the whole image, including a
            // picture background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                backImage.setImageAlpha(Color.alpha(backgroundColor));
            } else {
                backImage.setAlpha(Color.alpha(backgroundColor));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Downscales the image at orig to fit the first placed widget and writes it to dest, returning
     * true only after the file is written; with no widget placed, an undecodable image or a zero
     * minimum height it returns false.
     */
    public boolean scaleBackgroundImage(Context context, String orig, String dest) {
        boolean done = false;

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), MeninyAMenaAppWidgetMyslienkyProvider.class.getName());
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (allWidgetIds.length == 0) {
            Toast toast = Toast.makeText(this, R.string.pref_widget_najskor_umiestnite_widget, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            int appWidgetId = allWidgetIds[0];
            Bitmap bm = null;

            bm = BitmapFactory.decodeFile(orig);
            if (bm != null) {
                int minW = 0;
                int minH = 0;
                try {
                    // Widget option lookup failures leave both minimums at zero, which skips
                    // scaling below.
                    Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
                    minW = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                    minH = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
                } catch (Throwable t) {
                }

                if (minH > 0) {
                    // Target height is twice the widget's minimum height converted by scaleByXdpi,
                    // capped at 1280 px; e.g. a 3000x2000 (height x width) image with a 1280 cap
                    // gives ratio 0.4267, height 1280 and width round(2000 x 0.4267) = 853.
                    double maxSize = NameDayData.scaleByXdpi(context, minH) * 2.0;

                    if (maxSize > 1280.0) {
                        maxSize = 1280.0;
                    }

                    double ratio = maxSize / bm.getHeight();
                    int newHeight, newWidth;

                    // Images no taller than the target keep their size, so smaller images are
                    // never enlarged.
                    if ((int) maxSize >= bm.getHeight()) {
                        newHeight = bm.getHeight();
                        newWidth = bm.getWidth();
                    } else {
                        newHeight = (int) maxSize;
                        newWidth = ((int) Math.round(bm.getWidth() * ratio));
                    }

                    Bitmap scaled = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);

                    FileOutputStream out = null;
                    File dst = new File(dest);
                    try {
                        out = new FileOutputStream(dst);
                        // Encoded as JPEG at quality 70; on an IOException the stream is closed
                        // and false is returned.
                        scaled.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        out.flush();
                        out.close();
                        done = true;
                    } catch (IOException e) {
                        done = false;
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }

                    // Because the background alpha becomes the image's opacity, a colour with
                    // alpha below 25 would hide the picture, so it is raised to alpha 200 and the
                    // type switched to defaultThoughtLines; this runs even when writing the file
                    // failed.
                    if (Color.alpha(ThoughtsPreferenceFragment.thoughtBackgroundColor) < 25) {
                        int newColor = NameDayData.withAlpha(ThoughtsPreferenceFragment.thoughtBackgroundColor, 200);
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrefWidgetMyslienkyActivity.this);
                        SharedPreferences.Editor spe = sp.edit();
                        spe.putInt("myslienky_farba_pozadia_int", newColor);
                        spe.putString("myslienky_typ_pozadia", ThoughtsPreferenceFragment.defaultThoughtLines);
                        ThoughtsPreferenceFragment.backgroundType = ThoughtsPreferenceFragment.defaultThoughtLines;
                        spe.commit();
                    }
                }
            }
        }

        return done;
    }

    /**
     * Opens FilePickerActivity for a single .jpg or .png file without folder creation, starting in
     * the remembered folder; the result returns under code 300.
     */
    public void openFilePicker() {
        Intent i = new Intent(PrefWidgetMyslienkyActivity.this, FilePickerActivity.class);

        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        i.putExtra("nononsense.intent.MODE", 0);

        // Filter
        i.putExtra("nononsense.intent.EXTENSIONS", ".jpg,.png");

        // Configure initial directory by specifying a String.
        i.putExtra("nononsense.intent.START_PATH", getStartFolder());

        startActivityForResult(i, 300);
    }

    /**
     * Serialises the current settings and saves them under the given name; the flag tells
     * TemplateStore whether the background is the picture type, and a non-zero result is an error
     * code appended to the message.
     */
    public void saveTemplate(String templateName) {
        int result = 0;

        String sablSett = ThoughtsPreferenceFragment.describeSettings(PrefWidgetMyslienkyActivity.this);
        boolean slub = ThoughtsPreferenceFragment.backgroundType.equals(ThoughtsPreferenceFragment.defaultThoughtLines);
        result = TemplateStore.saveTemplate(PrefWidgetMyslienkyActivity.this, "MYSLIENKY", templateName, sablSett, slub);

        if (result == 0) {
            Toast toast = Toast.makeText(this, R.string.pref_widget_sablona_ulozena, Toast.LENGTH_LONG);
            toast.show();
        } else {
            Toast toast = Toast.makeText(this, this.getString(R.string.pref_widget_chyba_pri_ukladani_sablony) + result, Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * Opens the template chooser in load mode; the chosen name returns under code 220.
     */
    public void pickTemplateToLoad() {
        Intent intent = new Intent(this, SablonyVyberActivity.class);

        intent.putExtra("typ_widgetu", "MYSLIENKY");
        intent.putExtra("title", getString(R.string.pref_widget_optionsmenu_nastavitzosablony));
        intent.putExtra("request_code", 220);
        startActivityForResult(intent, 220);
    }

    /**
     * A list holding only one empty name means no user templates exist, so the chooser is not
     * opened and a toast says so.
     */
    public void pickTemplateToDelete() {
        String[] names = TemplateStore.getTemplateNames(this, "MYSLIENKY", false);

        if ((names.length != 1) | (!names[0].equals(""))) {
            Intent intent = new Intent(this, SablonyVyberActivity.class);

            intent.putExtra("typ_widgetu", "MYSLIENKY");
            intent.putExtra("title", getString(R.string.pref_widget_optionsmenu_vymazatsablonu));
            intent.putExtra("request_code", 221);
            startActivityForResult(intent, 221);
        } else {
            Toast toast = Toast.makeText(this, R.string.pref_widget_ziadna_uzivatelska_sablona_neexistuje, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Names beginning with "*" are passed to applyTemplate with the flag set; the fragment reloads
     * preferences whether or not applying succeeded.
     */
    public void confirmLoadTemplate(final String sablonaName) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.pref_widget_nastavit_zosablony_potvrdenie));
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                boolean result = TemplateStore.applyTemplate(PrefWidgetMyslienkyActivity.this, "MYSLIENKY", sablonaName, sablonaName.startsWith("*"));

                if (result) {
                    Toast toast = Toast.makeText(PrefWidgetMyslienkyActivity.this, R.string.pref_widget_nastavit_zosablony_oznamok, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(PrefWidgetMyslienkyActivity.this, R.string.pref_widget_nastavit_zosablony_chyba, Toast.LENGTH_LONG);
                    toast.show();
                }

                settingsFragment.reloadPreferences();
            }
        });
        builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // user cancelled the dialog
            }
        });
        builder.create().show();
    }

    /**
     * Deletion happens only after confirmation, and the toast reports whether TemplateStore
     * removed the template.
     */
    public void confirmDeleteTemplate(final String sablonaName) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.pref_widget_vymazat_sablonu_potvrdenie) + " "
                + "" + sablonaName + " ?");
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (!TemplateStore.deleteTemplate(PrefWidgetMyslienkyActivity.this, "MYSLIENKY", sablonaName)) {
                    Toast toast = Toast.makeText(PrefWidgetMyslienkyActivity.this, R.string.pref_widget_vymazat_sablonu_chyba_pri_mazani, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(PrefWidgetMyslienkyActivity.this, R.string.pref_widget_vymazat_sablonu_oznam_vymazana, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // user cancelled the dialog
            }
        });
        builder.create().show();
    }


    /**
     * The characters "*", "#" and ":" are stripped from the typed name, so a user name cannot
     * start with the "*" that confirmLoadTemplate treats specially.
     */
    public void showNewTemplateDialog() {
        templateName = "";

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setTitle(getString(R.string.pref_widget_zadajte_meno_sablony));
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.autocomplete_edit_text, null);
        builder.setView(view);
        final AutoCompleteTextView templateNameInput = view.findViewById(R.id.autoCompleteEditText1);

        builder.setPositiveButton(getString(R.string.btOK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                templateName = templateNameInput.getText().toString().replace("*", "").replace("#", "").replace(":", "");
                // An empty name, including one made only of stripped characters, reopens the
                // dialog after a toast.
                if (templateName.equals("")) {
                    Toast toast = Toast.makeText(PrefWidgetMyslienkyActivity.this, R.string.pref_widget_nezadane_meno_sablony, Toast.LENGTH_LONG);
                    toast.show();
                    dialog.cancel();
                    showNewTemplateDialog();
                } else if (!TemplateStore.hasTemplate(
                        PrefWidgetMyslienkyActivity.this, "MYSLIENKY", templateName, false)) {
                    saveTemplate(templateName);
                } else {
                    dialog.cancel();
                    confirmOverwriteTemplate(templateName);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.action_zrusit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Yes deletes the old template and saves the current settings under the same name; No returns
     * to the name dialog.
     */
    public void confirmOverwriteTemplate(final String sablonaName) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.pref_widget_sablona_uz_existuje));
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                TemplateStore.deleteTemplate(PrefWidgetMyslienkyActivity.this, "MYSLIENKY", sablonaName);
                saveTemplate(sablonaName);
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getString(R.string.action_zrusit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                showNewTemplateDialog();
            }
        });
        builder.show();
    }

    /**
     * Clears the stored path, deletes the scaled file, and if the type was the picture type resets
     * it to "3" so the widget does not show an empty picture background.
     */
    public void clearBackgroundImage() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrefWidgetMyslienkyActivity.this);
        SharedPreferences.Editor spe = sp.edit();

        spe.putString("myslienky_obrazok_pozadia", "");
        ThoughtsPreferenceFragment.backgroundImage = "";
        spe.commit();

        try {
            File file = new File(getFilesDir().toString() + "/bkg_image_mys.png");
            if (file.exists()) file.delete();
        } catch (Exception e) {
        }

        if (ThoughtsPreferenceFragment.backgroundType.equals(ThoughtsPreferenceFragment.defaultThoughtLines)) {
            // The same editor is reused for a second commit that only carries the type change.
            spe.putString("myslienky_typ_pozadia", "3"); // default
            ThoughtsPreferenceFragment.backgroundType = "3";
            spe.commit();
        }
        settingsFragment.updateSummaries();
    }

    /**
     * Item order matters: index 0 opens the gallery, 1 the file picker, 2 removes the image.
     */
    public void showBackgroundOptions() {
        final String[] items = new String[]{getString(R.string.pref_widget_protransparent_vybrat_obrazok_zgalerie),
                getString(R.string.pref_widget_protransparent_vybrat_obrazok_zosuboru), getString(R.string.pref_widget_protransparent_vybrat_obrazok_zrusitobrazok)};

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setTitle(getString(R.string.pref_widget_protransparent_vybrat_obrazok));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    pickFromGallery = true;
                    checkPermissionAndPick();
                } else if (which == 1) {
                    pickFromGallery = false;
                    checkPermissionAndPick();
                } else if (which == 2) {
                    clearBackgroundImage();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Asks any app handling ACTION_PICK for an image from external media; the result returns under
     * code 400.
     */
    public void openGalleryPicker() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        i.setType("image/*");
        startActivityForResult(i, 400);
    }

    /**
     * Loads the working size from the saved pixel size, or the dimension defaults when either is
     * unset, then sets the bounds and the seek bar limits.
     */
    public void setupPreviewSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        orientationLabel.setText(getResources().getString(R.string.activity_pref_widget_vzhlad_orientacia_navysku));
        if ((ThoughtsPreferenceFragment.previewWidthPx > 0) && (ThoughtsPreferenceFragment.previewHeightPx > 0)) {
            this.previewWidth = ThoughtsPreferenceFragment.previewWidthPx;
            this.previewHeight = ThoughtsPreferenceFragment.previewHeightPx;
        } else {
            this.previewWidth = (int) getResources().getDimension(R.dimen.widget_vzhlad_myslienky_sirka);
            this.previewHeight = (int) getResources().getDimension(R.dimen.widget_vzhlad_myslienky_vyska);
        }

        this.minWidth = (int) getResources().getDimension(R.dimen.widget_vzhlad_mxn_minsirka);
        this.minHeight = (int) getResources().getDimension(R.dimen.widget_vzhlad_mxn_minvyska);
        this.maxWidth = (int) getResources().getDimension(R.dimen.widget_vzhlad_2xn_maxsirka_nasirku);
        // Maximum height is half the screen height after a correction, e.g. 1920 px screen and 200
        // px correction give (1920 - 200) / 2 = 860.
        this.maxHeight = (dm.heightPixels - (int) getResources().getDimension(R.dimen.widget_vzhlad_2xn_vyskakorekcia)) / 2;
        widthSeekBar.setMax(this.maxWidth);
        heightSeekBar.setMax(this.maxHeight);
        updatePreviewLabels();
    }

    /**
     * Uses the activity's own preference file, separate from the default preferences that hold
     * widget settings.
     */
    void savePreviewVisible(boolean visible) {
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();

        spe.putBoolean("preview_zobrazeny", visible);
        spe.commit();
    }

    boolean isPreviewVisible() {
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        return sp.getBoolean("preview_zobrazeny", false);
    }

    /**
     * Stores the folder part including the trailing slash, e.g. /storage/emulated/0/Pictures/a.jpg
     * gives /storage/emulated/0/Pictures/; folders outside external storage are not remembered,
     * and a name without a slash yields an empty folder and is skipped.
     */
    void rememberFolder(String filename) {
        if ((filename == null) || (filename.equals(""))) {
            return;
        }
        String dirName = filename.substring(0, filename.lastIndexOf("/") + 1);
        if (dirName.startsWith(Environment.getExternalStorageDirectory().getPath())) {
            SharedPreferences sp = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor spe = sp.edit();

            spe.putString("zobrazeny_folder", dirName);
            spe.commit();
        }
    }

    /**
     * Returns the remembered folder only if it is still under external storage and still exists as
     * a directory, otherwise the external storage root.
     */
    String getStartFolder() {
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        String dirname = sp.getString("zobrazeny_folder", Environment.getExternalStorageDirectory().getPath());
        if (dirname.startsWith(Environment.getExternalStorageDirectory().getPath())) {
            File startPath = new File(dirname);
            if (startPath.exists() && startPath.isDirectory()) {
                return dirname;
            }
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Stores the size in dp in the default preferences, width through pxToDp and height through
     * pxToDpRound, and keeps the pixel values in the fragment's static fields read by the preview
     * code.
     */
    public void saveWidgetSize(int widthPx, int heightPx) {
        int widthDp = NameDayData.pxToDp(this, widthPx);
        int heightDp = NameDayData.pxToDpRound(this, heightPx);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt("myslienky_nahlad_widgetu_sirka_dp", widthDp);
        spe.putInt("myslienky_nahlad_widgetu_vyska_dp", heightDp);
        ThoughtsPreferenceFragment.previewWidthPx = widthPx;
        ThoughtsPreferenceFragment.previewHeightPx = heightPx;
        spe.commit();
    }

    /**
     * Changes the existing layout params in place instead of assigning new ones.
     */
    public void setPreviewSize(int width, int height) {
        previewLayout.getLayoutParams().width = width;
        previewLayout.getLayoutParams().height = height;
    }

    /**
     * A visible preview needs a saved pixel size; when either dimension is unset the help dialog
     * is shown instead of the preview.
     */
    public void updatePreviewVisibility() {
        if (previewVisible) {
            if ((ThoughtsPreferenceFragment.previewWidthPx > 0) && (ThoughtsPreferenceFragment.previewHeightPx > 0)) {
                setPreviewSize(ThoughtsPreferenceFragment.previewWidthPx, ThoughtsPreferenceFragment.previewHeightPx);

                previewLayout.setVisibility(View.VISIBLE);
                previewSizeButton.setVisibility(View.VISIBLE);
                refreshPreview();
            } else {
                showPreviewHelpDialog();
            }
        } else {
            previewLayout.setVisibility(View.GONE);
            previewSizeButton.setVisibility(View.GONE);
            previewSettingsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates a fresh widget layout each time, replaces the old preview with it and styles it
     * from the current settings, so setting changes show up on the next call.
     */
    public void refreshPreview() {
        if (previewLayout != null) {
            View view = getLayoutInflater().inflate(R.layout.meninyamena_appwidget_myslienky, null);

            setPreviewSize(ThoughtsPreferenceFragment.previewWidthPx, ThoughtsPreferenceFragment.previewHeightPx);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            previewLayout.removeAllViews();
            previewLayout.addView(view, lp);
            renderPreviewStyle(this, previewLayout, "", true);
        }
    }

    /**
     * Pushes the working size to the seek bars, the preview layout and the pixel labels; the seek
     * bar listeners ignore these setProgress calls.
     */
    public void updatePreviewLabels() {
        widthSeekBar.setProgress(previewWidth);
        heightSeekBar.setProgress(previewHeight);
        previewLayout.getLayoutParams().width = previewWidth;
        previewLayout.getLayoutParams().height = previewHeight;
        widthLabel.setText(getResources().getString(R.string.activity_pref_widget_vzhlad_sirka_nahladu) + " " + previewWidth + " px");
        heightLabel.setText(getResources().getString(R.string.activity_pref_widget_vzhlad_vyska_nahladu) + " " + previewHeight + " px");
    }

    /**
     * Set turns the preview on and opens the size panel with defaults so a size can be chosen and
     * saved; Cancel turns the preview off and persists that.
     */
    void showPreviewHelpDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setTitle(getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help_title));
        builder.setMessage(getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help));
        builder.setPositiveButton(getString(R.string.btSet), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                previewVisible = true;
                savePreviewVisible(true);
                previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));

                previewLayout.setVisibility(View.VISIBLE);
                previewSizeButton.setVisibility(View.VISIBLE);
                refreshPreview();
                previewSettingsLayout.setVisibility(View.VISIBLE);
                setupPreviewSize();
            }
        });
        builder.setNegativeButton(getString(R.string.btCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                previewVisible = false;
                savePreviewVisible(false);
                previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));

                previewLayout.setVisibility(View.GONE);
                previewSizeButton.setVisibility(View.GONE);
                previewSettingsLayout.setVisibility(View.GONE);
                previewSizeButton.setVisibility(View.GONE);
            }
        });

        builder.create().show();
    }

}
