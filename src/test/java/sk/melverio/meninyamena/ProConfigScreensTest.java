/*
 * Robolectric checks of the pro widgets' configuration screens at xhdpi, where one dp is two px.
 * open places a widget through the shadow AppWidgetManager, idles the main looper and launches the
 * screen with APPWIDGET_CONFIGURE and that widget id. The cases then drive the preference
 * fragments that each activity keeps in a static field, answer dialogs found through ShadowDialog,
 * catch started intents through the activity shadow and read the stored values from the default
 * shared preferences. widgetId is shared state set by open and read by assertLeaves and
 * placedWithPicture, so open must run first. assertLeaves checks that pressing back returns
 * RESULT_OK and broadcasts a refresh to the widget's provider.
 */
package sk.melverio.meninyamena;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The configure screens of the pro widgets, each opened as the widget host opens it (the
 * APPWIDGET_CONFIGURE intent with the id of a widget placed through the AppWidgetManager). At
 * density 2, so that sizes in dp and px differ.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ProConfigScreensTest {

    Application app;
    /**
     * Shadow of the AppWidgetManager, used to place widgets and to read the view a placed widget
     * renders.
     */
    ShadowAppWidgetManager host;
    /**
     * Id of the most recently placed widget; each call to open overwrites it.
     */
    int widgetId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(AppWidgetManager.getInstance(app));
    }

    SharedPreferences prefs() {
        // Widget settings are stored here, in a separate file from the activity-private
        // preferences that previewOn writes.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    // The preview is on and the free-edition notice already seen (activity-private preferences).
    void previewOn(Class<?> screen) {
        // The preferences file is named after the activity class; both flags are set so the
        // preview shows at once and no notice dialog has to be dismissed first.
        app.getSharedPreferences(screen.getName(), Context.MODE_PRIVATE).edit()
                .putBoolean("preview_zobrazeny", true).putBoolean("obmedzenie_free_zobrazene", true).commit();
    }

    <T extends AppCompatActivity> T open(Class<T> screen, Class<? extends AppWidgetProvider> provider, int layout) {
        // The widget is placed with the given layout, which is what getViewFor later returns for
        // this id.
        widgetId = host.createWidget(provider, layout);
        // Idling runs the work the placement posted before the configure screen opens.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(app, screen))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setup drives the activity through create, start and resume.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // A second idle runs what the screen posts while starting, such as dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Leaving: RESULT_OK with the widget id and a refresh broadcast to the widget's provider.
    void assertLeaves(Activity activity, Class<?> provider) {
        // The broadcasts are cleared so that get(0) below is the one sent by leaving, not one sent
        // earlier.
        shadowOf(app).clearBroadcastIntents();
        // Back is how the screen is left; the result code and the result intent are read
        // afterwards.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        Intent refresh = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.appwidget.action.REFRESH", refresh.getAction());
        assertEquals(provider.getName(), refresh.getComponent().getClassName());
    }

    /**
     * performClick receives the preference screen as the framework passes it on a tap; the idle
     * then runs what the click posts.
     */
    static void click(PreferenceFragment fragment, String key) {
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // What a list dialog does on a pick: the change listener, then the stored value.
    static void pick(PreferenceFragment fragment, String key, String value) {
        ListPreference list = (ListPreference) fragment.findPreference(key);
        // A list dialog stores the value only when the change listener accepts it, and this helper
        // does the same, so a rejected value is never stored.
        if (list.getOnPreferenceChangeListener().onPreferenceChange(list, value))
            list.setValue(value);
    }

    static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // The cast expects the latest dialog to be an androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        // The idle after the click runs the dismiss and the button's listener.
        latestDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void proMalyScreenShowsASettingInThePreviewAndStoresIt() {
        previewOn(PrefWidgetProMalyActivity.class);
        // Preview sizes are stored in dp; at density 2, 150 dp becomes 300 px and 100 dp becomes
        // 200 px.
        prefs().edit().putInt("promaly_nahlad_widgetu_sirka_dp", 150).putInt("promaly_nahlad_widgetu_vyska_dp", 100).commit();
        PrefWidgetProMalyActivity activity = open(PrefWidgetProMalyActivity.class, MeninyAMenaAppWidgetProMalyProvider.class, R.layout.meninyamena_appwidget_pro_maly_new);
        View preview = activity.findViewById(R.id.rlPreviewWidgetuProMaly1);
        // The size is stored in dp and shown in px.
        assertEquals(NameDayData.dpToPx(app, 150), preview.getLayoutParams().width);
        // The height goes through the rounding conversion and the width through the plain one,
        // matching the helpers the screen itself uses.
        assertEquals(NameDayData.dpToPxRound(app, 100), preview.getLayoutParams().height);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.rlWMeniny).getVisibility());

        click(PrefWidgetProMalyActivity.widgetSettingsFragment, "promaly_zobrazit_meniny");
        // The default of true makes a missing key fail, so the click must have stored false.
        assertFalse(prefs().getBoolean("promaly_zobrazit_meniny", true));
        assertEquals(View.GONE, preview.findViewById(R.id.rlWMeniny).getVisibility());

        assertLeaves(activity, MeninyAMenaAppWidgetProMalyProvider.class);
        // Idling lets the refresh broadcast reach the provider, so the placed widget's view shows
        // the change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, host.getViewFor(widgetId).findViewById(R.id.rlWMeniny).getVisibility());
    }

    @Test
    public void proMalyLooksAreChosenInPrefWidgetVzhladActivity() {
        PrefWidgetProMalyActivity activity = open(PrefWidgetProMalyActivity.class, MeninyAMenaAppWidgetProMalyProvider.class, R.layout.meninyamena_appwidget_pro_maly_new);
        click(PrefWidgetProMalyActivity.widgetSettingsFragment, "promaly_vzhlad_widgetu");
        // getNextStartedActivity removes the intent from the queue; it is reused to build the look
        // screen with the same extras.
        Intent look = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrefWidgetVzhladActivity.class.getName(), look.getComponent().getClassName());

        PrefWidgetVzhladActivity vzhlad = Robolectric.buildActivity(PrefWidgetVzhladActivity.class, look).setup().get();
        LinearLayout sections = vzhlad.findViewById(R.id.llPrefWidgetVzhlad1);
        // Widget background, date background, paper and spiral: a title and a row each, a colour
        // button for the three backgrounds.
        assertEquals(4 * 2 + 3, sections.getChildCount());
        // Index 10 is the last of the 11 children, the spiral row, a HorizontalScrollView whose
        // first child holds one view for each picture.
        LinearLayout spirals = (LinearLayout) ((HorizontalScrollView) sections.getChildAt(10)).getChildAt(0);
        spirals.getChildAt(1).performClick();
        // The choice is stored as the string that getNameFromResourceID gives for the picture, not
        // as the resource id.
        assertEquals(WidgetPict.getNameFromResourceID(app, WidgetPict.Struny[1]), prefs().getString("promaly_obrazok_struny_int", ""));

        // The colour of the widget background.
        sections.getChildAt(2).performClick();
        ((android.widget.EditText) latestDialog().findViewById(R.id.edArgbColor)).setText("#ff0000");
        // The positive button applies the typed colour; "#ff0000" is opaque red, 0xFFFF0000 as an
        // int.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().contains("promaly_farba_pozadia_widgetu_int"));
        assertEquals(0xFFFF0000, prefs().getInt("promaly_farba_pozadia_widgetu_int", 0));

        // loadSettings turns the stored name back into a resource id in the static stringImage.
        PrefWidgetProMalyFragment.loadSettings(app);
        assertEquals(WidgetPict.Struny[1], PrefWidgetProMalyFragment.stringImage);
    }

    @Test
    public void proNajmensiLookHasNoWidgetBackground() {
        PrefWidgetProNajmensiActivity activity = open(PrefWidgetProNajmensiActivity.class, MeninyAMenaAppWidgetProNajmensiProvider.class, R.layout.meninyamena_appwidget_pro_najmensi_new);
        click(PrefWidgetProNajmensiActivity.settingsFragment, "pronajmensi_vzhlad_widgetu");
        Intent look = shadowOf(activity).getNextStartedActivity();
        PrefWidgetVzhladActivity vzhlad = Robolectric.buildActivity(PrefWidgetVzhladActivity.class, look).setup().get();
        LinearLayout sections = vzhlad.findViewById(R.id.llPrefWidgetVzhlad1);
        // Three sections with a title and a row each, plus two colour buttons, make 8 children,
        // since this widget has no widget background.
        assertEquals(3 * 2 + 2, sections.getChildCount());
        assertLeaves(activity, MeninyAMenaAppWidgetProNajmensiProvider.class);
    }

    @Test
    public void proTransparentPreviewSizeIsSavedAndReadInTheSameUnits() {
        previewOn(PrefWidgetProTransparentActivity.class);
        PrefWidgetProTransparentActivity activity = open(PrefWidgetProTransparentActivity.class, MeninyAMenaAppWidgetProTransparentProvider.class, R.layout.meninyamena_appwidget_pro_transparent_new);
        // No stored size: the size dialog comes first.
        press(DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.tvPrefProTransparentPreviewSirkaPlus1).performClick();
        activity.findViewById(R.id.tvPrefProTransparentPreviewVyskaMinus1).performClick();
        View preview = activity.findViewById(R.id.rlPreviewWidgetuProTransparent1);
        int w = preview.getLayoutParams().width;
        int h = preview.getLayoutParams().height;
        // Saving stores the size in dp, so the stored width is w converted from px.
        activity.findViewById(R.id.btPrefProTransparentPreviewUlozit1).performClick();
        assertEquals(NameDayData.pxToDp(app, w), prefs().getInt("protransparent_nahlad_widgetu_sirka_dp", 0));

        TransparentWidgetPrefsFragment.loadPreferences(app);
        // The px to dp to px round trip can differ from w itself, so the expected value is
        // computed through the same conversions.
        assertEquals(NameDayData.dpToPx(app, NameDayData.pxToDp(app, w)), TransparentWidgetPrefsFragment.previewWidthPx);
        // The height uses the rounding pair of conversions and the width the plain pair, each read
        // back in the unit it was saved in.
        assertEquals(NameDayData.dpToPxRound(app, NameDayData.pxToDpRound(app, h)), TransparentWidgetPrefsFragment.previewHeightPx);

        click(PrefWidgetProTransparentActivity.settingsFragment, "protransparent_zobrazit_nasirku");
        // The default of false makes a missing key fail, so the click must have turned landscape
        // on.
        assertTrue(prefs().getBoolean("protransparent_zobrazit_nasirku", false));
        // No landscape size yet: the size panel opens for it.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.activity_pref_widget_vzhlad_orientacia_nasirku),
                ((TextView) activity.findViewById(R.id.tvPrefProTransparentPreviewOrientaciaText1)).getText().toString());
        assertLeaves(activity, MeninyAMenaAppWidgetProTransparentProvider.class);
    }

    // A placed widget with its size, as the host reports it; a picture to pick.
    File placedWithPicture(Activity activity) throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle size = new Bundle();
        // The host reports a minimum size of 250 by 110 dp for the placed widget through its
        // options.
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110);
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(widgetId, size);
        File picked = new File(app.getCacheDir(), "picked.png");
        // A 40 by 30 PNG in the cache directory serves both as the picker's result and as the
        // cropper's result.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
        return picked;
    }

    // The picker's answer, then the cropper's.
    void pickAndCrop(Activity activity, File picked) {
        // The first activity started for a result is the picker, and its answer makes the screen
        // start the cropper.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The cropper receives the picked file's Uri under the SOURCE extra.
        assertEquals(Uri.fromFile(picked), crop.getParcelableExtra("sk.melverio.utils.cropper.SOURCE"));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void proEventsBackgroundImageFromTheGalleryIsCroppedStoredAndCleared() throws Exception {
        // The own image is already the background type, as stored by an earlier session.
        prefs().edit().putString("proevents_typ_pozadia", new String("0")).commit();
        PrefWidgetProEventsActivity activity = open(PrefWidgetProEventsActivity.class, MeninyAMenaAppWidgetProEventsProvider.class, R.layout.meninyamena_appwidget_pro_events);
        File picked = placedWithPicture(activity);
        click(PrefWidgetProEventsActivity.prefsFragment, "proevents_obrazok_pozadia");
        // Item 0 of the image dialog starts a gallery pick with ACTION_PICK.
        latestDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        pickAndCrop(activity, picked);

        // After cropping, the image is saved in the files directory, and both the preference and
        // its summary hold the picked file's path.
        assertTrue(new File(app.getFilesDir(), "bkg_image_events.png").exists());
        assertEquals(picked.getPath(), prefs().getString("proevents_obrazok_pozadia", ""));
        assertEquals(picked.getPath(), PrefWidgetProEventsActivity.prefsFragment.findPreference("proevents_obrazok_pozadia").getSummary());

        // Clearing deletes the image and gives the default background type back.
        click(PrefWidgetProEventsActivity.prefsFragment, "proevents_obrazok_pozadia");
        // Item 2 clears the image.
        latestDialog().getListView().performItemClick(null, 2, 0);
        assertFalse(new File(app.getFilesDir(), "bkg_image_events.png").exists());
        // The default of null makes a removed key fail; clearing stores an empty string.
        assertEquals("", prefs().getString("proevents_obrazok_pozadia", null));
        assertEquals("2", prefs().getString("proevents_typ_pozadia", ""));
    }

    @Test
    public void proTransparentImageFromAFileOverANearlyClearBackgroundIsUsedAtOnce() throws Exception {
        // An alpha of 0x10, that is 16 of 255, is what makes this background nearly clear.
        prefs().edit().putInt("protransparent_farba_pozadia_int", 0x10336699).commit();
        PrefWidgetProTransparentActivity activity = open(PrefWidgetProTransparentActivity.class, MeninyAMenaAppWidgetProTransparentProvider.class, R.layout.meninyamena_appwidget_pro_transparent_new);
        File picked = placedWithPicture(activity);
        click(PrefWidgetProTransparentActivity.settingsFragment, "protransparent_obrazok_pozadia");
        // Item 1 starts the app's own file picker instead of the gallery.
        latestDialog().getListView().performItemClick(null, 1, 0);
        assertEquals(FilePickerActivity.class.getName(), shadowOf(activity).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // The reset means any dialog raised while picking or cropping would make the assertNull
        // below fail.
        ShadowDialog.reset();
        pickAndCrop(activity, picked);

        assertTrue(new File(app.getFilesDir(), "bkg_image.png").exists());
        // The background gets alpha 200 and the own image, with no question asked.
        assertEquals(0xC8336699, prefs().getInt("protransparent_farba_pozadia_int", 0));
        assertEquals("0", prefs().getString("protransparent_typ_pozadia", ""));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void proEventsScreenOpensWithThePreviewInEachLayout() {
        previewOn(PrefWidgetProEventsActivity.class);
        // The portrait and landscape ("nasirku") sizes differ, so a switch of layout shows up in
        // the preview's size.
        prefs().edit().putInt("proevents_nahlad_widgetu_sirka_dp", 200).putInt("proevents_nahlad_widgetu_vyska_dp", 220)
                .putInt("proevents_nahlad_widgetu_sirka_dp_nasirku", 320).putInt("proevents_nahlad_widgetu_vyska_dp_nasirku", 120).commit();
        PrefWidgetProEventsActivity activity = open(PrefWidgetProEventsActivity.class, MeninyAMenaAppWidgetProEventsProvider.class, R.layout.meninyamena_appwidget_pro_events);
        View preview = activity.findViewById(R.id.rlPreviewWidgetuProEvents1);
        assertEquals(NameDayData.dpToPx(app, 200), preview.getLayoutParams().width);
        // Two day headers and three events.
        assertEquals(5, ((LinearLayout) preview.findViewById(R.id.llEventsListPreview1)).getChildCount());

        // Layout "2" switches the preview to the landscape size: 320 dp wide, which is 640 px at
        // density 2.
        pick(PrefWidgetProEventsActivity.prefsFragment, "proevents_layout", "2");
        assertEquals("2", prefs().getString("proevents_layout", ""));
        assertEquals(NameDayData.dpToPx(app, 320), preview.getLayoutParams().width);
        assertEquals(NameDayData.dpToPxRound(app, 120), preview.getLayoutParams().height);
        // The preview still shows two headers and three events after the switch.
        assertEquals(5, ((LinearLayout) preview.findViewById(R.id.llEventsListPreview1)).getChildCount());

        assertLeaves(activity, MeninyAMenaAppWidgetProEventsProvider.class);
    }

    @Test
    public void proEventsLayoutIsChosenAndShownAsTheSummaryOnReopening() {
        // The first opening only stores the pick; the second builds a new fragment, and the static
        // prefsFragment then refers to that one.
        open(PrefWidgetProEventsActivity.class, MeninyAMenaAppWidgetProEventsProvider.class, R.layout.meninyamena_appwidget_pro_events);
        pick(PrefWidgetProEventsActivity.prefsFragment, "proevents_layout", "1");
        open(PrefWidgetProEventsActivity.class, MeninyAMenaAppWidgetProEventsProvider.class, R.layout.meninyamena_appwidget_pro_events);
        ListPreference layout = (ListPreference) PrefWidgetProEventsActivity.prefsFragment.findPreference("proevents_layout");
        // The summary must equal the entry at index 1, the same index as the stored value "1".
        assertEquals(layout.getEntries()[1], layout.getSummary().toString());
    }

    @Test
    public void proEventsStylesMarginsIconAndColourAreEdited() {
        PrefWidgetProEventsActivity activity = open(PrefWidgetProEventsActivity.class, MeninyAMenaAppWidgetProEventsProvider.class, R.layout.meninyamena_appwidget_pro_events);
        ProEventsPreferenceFragment fragment = PrefWidgetProEventsActivity.prefsFragment;
        // The font screen receives the key of the size preference it edits in
        // "preferencia_velkost", and the margins screen receives its key in "preferencia".
        click(fragment, "proevents_pismo_mena_item");
        Intent font = shadowOf(activity).getNextStartedActivity();
        assertEquals(NastaveniePismaActivity.class.getName(), font.getComponent().getClassName());
        assertEquals("proevents_velkost_mena_item", font.getStringExtra("preferencia_velkost"));
        click(fragment, "proevents_okraje_header_item");
        Intent margins = shadowOf(activity).getNextStartedActivity();
        assertEquals(NastavenieOkrajovActivity.class.getName(), margins.getComponent().getClassName());
        assertEquals("proevents_okraje_header_item", margins.getStringExtra("preferencia"));
        click(fragment, "proevents_velkost_photo_item");
        assertEquals(NastavenieIkonyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // What those screens store shows when this one comes back.
        prefs().edit().putString("proevents_velkost_photo_item", "40").putString("proevents_okraje_header_item", "1,2,3,4").commit();
        // onResume is called directly, as on returning from those screens, so the fragment rereads
        // what they stored.
        fragment.onResume();
        assertEquals(app.getString(R.string.activity_nastaveniepisma_label_velkost) + ": 40", fragment.findPreference("proevents_velkost_photo_item").getSummary().toString());
        // The margins string is copied into the activity's static dayHeaderBackground.
        assertEquals("1,2,3,4", PrefWidgetProEventsActivity.dayHeaderBackground);

        click(fragment, "proevents_farba_pozadia_int");
        // Pressing positive without editing still stores a colour under the key.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().contains("proevents_farba_pozadia_int"));
    }

    @Test
    public void proEventsTemplateIsSavedLoadedAndDeleted() {
        PrefWidgetProEventsActivity activity = open(PrefWidgetProEventsActivity.class, MeninyAMenaAppWidgetProEventsProvider.class, R.layout.meninyamena_appwidget_pro_events);
        // 14 is stored before saving, then replaced by 60, so loading the template must be seen
        // bringing 14 back.
        prefs().edit().putString("proevents_pocet_dni", "14").commit();
        shadowOf(activity).clickMenuItem(R.id.action_add_template);
        AlertDialog named = latestDialog();
        ((AutoCompleteTextView) named.findViewById(R.id.autoCompleteEditText1)).setText("Moja*");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(TemplateStore.hasTemplate(app, "PROEVENTS", "Moja", false));

        prefs().edit().putString("proevents_pocet_dni", "60").commit();
        shadowOf(activity).clickMenuItem(R.id.action_from_template);
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SablonyVyberActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("PROEVENTS", choose.getStringExtra("typ_widgetu"));
        // The chooser's result names the template; the positive button of the dialog that follows
        // loads it.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("vybrana_sablona_meno", "Moja"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("14", prefs().getString("proevents_pocet_dni", ""));
        // Loading updates both the stored value and the fragment's static daysCount.
        assertEquals("14", ProEventsPreferenceFragment.daysCount);

        shadowOf(activity).clickMenuItem(R.id.action_delete_template);
        Intent delete = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The delete flow also goes through the chooser and a confirmation dialog before the
        // template is gone.
        shadowOf(activity).receiveResult(delete, Activity.RESULT_OK, new Intent().putExtra("vybrana_sablona_meno", "Moja"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(TemplateStore.hasTemplate(app, "PROEVENTS", "Moja", false));
    }

    @Test
    public void freeEditionDialogIsShownOnce() {
        PrefWidgetProNajmensiActivity activity = open(PrefWidgetProNajmensiActivity.class, MeninyAMenaAppWidgetProNajmensiProvider.class, R.layout.meninyamena_appwidget_pro_najmensi_new);
        // The looper clock is advanced by 600 ms so that delayed posts run before the dialog is
        // looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AlertDialog dialog = latestDialog();
        assertEquals(app.getString(R.string.pro_widgety_vo_free_verzii), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Accepting the notice is followed by a second opening that must show no dialog at all.
        press(DialogInterface.BUTTON_POSITIVE);

        // After the reset, getLatestDialog returns null unless a new dialog appears.
        ShadowDialog.reset();
        open(PrefWidgetProNajmensiActivity.class, MeninyAMenaAppWidgetProNajmensiProvider.class, R.layout.meninyamena_appwidget_pro_najmensi_new);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deletingATemplateNotInTheFileKeepsTheWidgetImage() throws Exception {
        // The template is stored for PROEVENTS with one line in the "s=key=value" form.
        TemplateStore.saveTemplate(app, "PROEVENTS", "Moja", "s=proevents_pocet_dni=14\n", false);
        File image = new File(app.getFilesDir(), "bkg_image.png");
        new FileOutputStream(image).close();
        // Deleting a name under another widget type, which is not in the file, still returns true
        // and leaves bkg_image.png in place.
        assertTrue(TemplateStore.deleteTemplate(app, "PROTRANSPARENT", "Iná"));
        assertTrue(image.exists());
    }
}
