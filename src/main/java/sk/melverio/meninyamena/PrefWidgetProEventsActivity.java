/*
 * Runs the configuration screen for the events home-screen widget: a preference fragment holds the
 * settings, and a scalable live preview draws those settings onto sample content. The preview
 * reads the shared static fields of ProEventsPreferenceFragment; applyPreviewSettings copies them
 * into this class's static appearance fields, fills the date, name-day, badge and sample-event
 * views, and picks the background. A background image goes through a picker (file or gallery) and
 * then the cropper, and is saved as a rescaled bitmap in app storage. Templates are saved, loaded
 * and deleted through TemplateStore, with SablonyVyberActivity chosen for result codes 220 and
 * 221. When the screen was opened with the widget configure action, leaving it returns RESULT_OK
 * with the widget id and broadcasts a refresh to the widget provider.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.widget.LinearLayout;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.melverio.meninyamenafree.R;
import sk.melverio.utils.cropper.CropImage;
import sk.melverio.utils.cropper.CropImageView;

/**
 * The configuration screen for the {@link MeninyAMenaAppWidgetProEventsProvider} AppWidget.
 */

public class PrefWidgetProEventsActivity extends AppCompatActivity {


    /**
     * Compared against getIntent().getAction() in refreshWidget. The value is the platform's
     * AppWidgetManager.ACTION_APPWIDGET_CONFIGURE string, so the result and refresh broadcast only
     * happen when the launcher started this screen to configure a widget.
     */
    public static String configureAction = "android.appwidget.action.APPWIDGET_CONFIGURE";

    /**
     * Static so that other code can reach the live fragment; this class calls updateSummaries and
     * rebuildScreen on it after writing preferences directly. onCreate replaces it with a new
     * fragment instance each time the activity is created.
     */
    public static ProEventsPreferenceFragment prefsFragment;
    /**
     * Reset to an empty string each time the name dialog opens. Filled from the dialog input with
     * '*', '#' and ':' removed before it is checked and saved.
     */
    public static String templateName = "";
    /**
     * Needed by the static applyPreviewSettings. That method passes it to createEventItemView,
     * which inflates the sample rows with the activity's layout inflater. Assigned in onCreate
     * before any preview is built.
     */
    public static Activity currentActivity;

    /**
     * Rebuilt by loadSampleEvents on every preview pass and read by position in
     * createEventItemView. The two methods must run in that order: createEventItemView only
     * indexes the list and does not fill it.
     */
    private static ArrayList<EventItem> previewEvents = new ArrayList<EventItem>();

    // vzhľad - aby sa nemusela každú chvíľu znova načítavať
    public static String dayHeaderBackground = ProEventsPreferenceFragment.headerItemMargins;
    /**
     * These static copies start from the fragment's values when the class is initialised.
     * applyPreviewSettings rewrites every one of them at the start of each pass and, when a
     * template is given, overwrites them again from the template text, so the row builder always
     * sees the values of the current pass.
     */
    public static String dayHeaderStyle = ProEventsPreferenceFragment.headerItemStyle;
    public static int dayHeaderColor = ProEventsPreferenceFragment.headerItemColor;
    public static String dayHeaderSize=ProEventsPreferenceFragment.headerItemSize;
    public static boolean showContactPhoto = ProEventsPreferenceFragment.showContactPhoto;
    public static String photoMargins = ProEventsPreferenceFragment.photoMargins;
    /**
     * Despite its name, it holds an ARGB color taken from photoColor or proevents_farba_photo_int.
     * loadSampleEvents uses it to tint the sample contact and event icons.
     */
    public static int backgroundType = ProEventsPreferenceFragment.photoColor;
    /**
     * Despite its name, it holds the margin string of the event name block (nameItemMargins or
     * proevents_okraje_mena_item). createEventItemView passes it to applyViewTextSizes for
     * rlWItemEventName.
     */
    public static String backgroundImagePath = ProEventsPreferenceFragment.nameItemMargins;
    public static String nameStyle = ProEventsPreferenceFragment.nameItemStyle;
    public static int nameColor = ProEventsPreferenceFragment.nameItemColor;
    public static String nameSize = ProEventsPreferenceFragment.nameItemSize;
    public static String descriptionMargins = ProEventsPreferenceFragment.descItemMargins;
    public static String descriptionStyle = ProEventsPreferenceFragment.descItemStyle;
    public static int descriptionColor = ProEventsPreferenceFragment.descItemColor;
    public static String descriptionSize = ProEventsPreferenceFragment.descItemSize;
    public static int badgeColor=ProEventsPreferenceFragment.badgeColor;

    /**
     * Builds the five preview rows: a "today" day header, a birthday row with the person icon, an
     * anniversary row with the event icon, a "tomorrow" day header, and a name-day row with the
     * person icon. The header labels are lowercased string resources. The icons stay null when
     * contact photos are switched off, so the event rows then carry no bitmap.
     */
    public static void loadSampleEvents(Context context) {
        previewEvents.clear();

        Bitmap bmpP = null;
        Bitmap bmpE = null;
        float screenDensity = NameDayData.getDensityScale(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (ProEventsPreferenceFragment.showContactPhoto) {
            // The icon edge in pixels is the density scale, times the display's scaledDensity,
            // times the configured size. For example, size "34" with a scaledDensity of 2 and a
            // density scale of 1 gives 68 px. A non-numeric size throws NumberFormatException
            // here, and it propagates to the caller.
            int photoSize = (int) (screenDensity * dm.scaledDensity * Integer.parseInt(ProEventsPreferenceFragment.photoSize));
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.wdgic_person5);
            bmpP = Bitmap.createScaledBitmap(bmp, photoSize, photoSize, false);
            // Each scaled icon is replaced by a tinted copy. Opaque pixels take the tint color and
            // transparent pixels stay transparent, so the icon shape survives whatever color is
            // chosen.
            bmpP = tintBitmap(bmpP, backgroundType);
            bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.wdgic_event6);
            bmpE = Bitmap.createScaledBitmap(bmp, photoSize, photoSize, false);
            bmpE = tintBitmap(bmpE, backgroundType);

        }

        EventItem dnesItem = new EventItem(0, "01.01.", "", context.getString(R.string.dni_notifikacie_dnes).toLowerCase(), "", null);
        previewEvents.add(dnesItem);

        EventItem oItem = new EventItem(1, "01.01.", "", "Ján Novák", context.getString(R.string.kontakty_udalost_narodeniny) + " 42r.", bmpP);
        previewEvents.add(oItem);

        oItem = new EventItem(2, "01.01.", "", context.getString(R.string.widget_preview_label_events_wedding), "20. " + context.getString(R.string.kontakty_udalost_inedatumy_vyrocie), bmpE);
        previewEvents.add(oItem);

        EventItem zajtraItem = new EventItem(0, "02.01.", "", context.getString(R.string.dni_notifikacie_zajtra).toLowerCase(), "", null);
        previewEvents.add(zajtraItem);

        oItem = new EventItem(1, "02.01.", "", "Saša Múdra", context.getString(R.string.kontakty_udalost_meniny) + " Alexandra", bmpP);
        previewEvents.add(oItem);

    }

    /**
     * View references bound in onCreate from activity_pref_widget_pro_events. They make up the
     * preview-size editor: two seek bars, four one-pixel step buttons, labels, and save and cancel
     * buttons.
     */
    Button cancelButton;
    Button saveButton;
    ImageView previewSettingsButton;
    ImageView settingsHelpImage;
    RelativeLayout previewLayout;
    RelativeLayout previewSettingsLayout;
    SeekBar widthSeekBar;
    SeekBar heightSeekBar;
    TextView widthMinusButton;
    TextView widthPlusButton;
    TextView heightMinusButton;
    TextView heightPlusButton;
    TextView widthLabel;
    TextView heightLabel;
    TextView orientationLabel;

    private MenuItem previewMenuItem;
    private Toolbar toolbar;

    /**
     * Set by startCrop to the image given to the cropper, before cropping. applyBackgroundImage
     * later stores its path as proevents_obrazok_pozadia, so the stored path names the picked
     * source image rather than the cropped output.
     */
    Uri selectedImageUri;
    /**
     * Chooses gallery (true) or file picker (false). It is remembered across the
     * storage-permission request, so onRequestPermissionsResult opens the same source the user
     * chose in showImageSourceDialog.
     */
    private boolean useGallery=false;

    /**
     * In-memory mirror of the activity-private "preview_zobrazeny" flag. onCreate loads it, and
     * the menu toggle, the setup dialog and the save and cancel buttons change it together with
     * setPreviewShown.
     */
    boolean previewVisible = false;
    /**
     * Pixel size currently being edited in the size editor. It is kept inside minWidth/maxWidth
     * and minHeight/maxHeight by the step buttons and seek bars, and it is persisted only when the
     * save button calls savePreviewSize.
     */
    int previewWidth = 0;
    int previewHeight= 0;

    /**
     * Limits for the size editor, recomputed by updatePreviewSizeUi from dimension resources and
     * the screen height. They must be set before the seek-bar listeners and step buttons compare
     * against them.
     */
    int maxWidth;
    int maxHeight;
    int minWidth;
    int minHeight;


    /**
     * Records the source URI and launches the cropper for it. The outcome comes back in
     * onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCrop(Uri imageUri) {
        selectedImageUri = imageUri;
        CropImage.activity(imageUri)
                .start(this);
    }

    /**
     * Vráti id layoutu pre preview zodpovedajúcej orientácie
     */
    private int getPreviewLayoutId() {
        // Layout values "1" to "5" select the landscape preview layouts land30 to land70. Any
        // other value, including the portrait value "0", falls through to the default preview
        // layout.
        switch (ProEventsPreferenceFragment.layout) {
            case "1":
                return (R.layout.meninyamena_appwidget_pro_events_preview_land30);
            case "2":
                return (R.layout.meninyamena_appwidget_pro_events_preview_land40);
            case "3":
                return (R.layout.meninyamena_appwidget_pro_events_preview_land50);
            case "4":
                return (R.layout.meninyamena_appwidget_pro_events_preview_land60);
            case "5":
                return (R.layout.meninyamena_appwidget_pro_events_preview_land70);
        }
        return (R.layout.meninyamena_appwidget_pro_events_preview);
    }

    /**
     * Inflates one preview row for previewEvents at the given position. Rows of type 0 become day
     * headers and every other type becomes an event row with photo, name and description. Each
     * text block is styled from the static appearance fields, so applyPreviewSettings must refresh
     * those fields first.
     */
    public static View createEventItemView(Context context, Activity activity, int pozicia, View convertView) {
        EventItem item = previewEvents.get(pozicia);

        float screenDensity = NameDayData.getDensityScale(context);

        View pView;
        LayoutInflater inflater = activity.getLayoutInflater();
        // A fresh view is inflated on every call; the convertView argument is not reused.
        if (item.type == 0) {
            pView = inflater.inflate(R.layout.wdgc_rlw_events_item_day_header, null);
        } else {
            pView = inflater.inflate(R.layout.wdgc_rlw_events_item_event, null);
        }

        if (item.type == 0) { //header

            try {
                // Each text is written into two views, a plain one and one with the Sh suffix. The
                // style string then decides which of the two is shown.
                TextView df1=pView.findViewById(R.id.tvItemDayHeader1);
                TextView df1sh=pView.findViewById(R.id.tvItemDayHeader1Sh);
                ImageView l=pView.findViewById(R.id.ivItemDayHeaderLine1);
                String dfLine=NameDayData.styleText(item.name,dayHeaderStyle);
                // Style letters are tested separately: "C" uppercases the already styled text, "S"
                // switches to the Sh view, and any other letters are left to
                // NameDayData.styleText. For example, style "SIC" gives uppercase text in the Sh
                // view.
                if (dayHeaderStyle.contains("C")) dfLine=dfLine.toUpperCase();
                df1.setText(Html.fromHtml(dfLine));
                df1sh.setText(Html.fromHtml(dfLine));
                // The configured size is multiplied by the density scale and applied in
                // setTextSize's default unit, scaled pixels. A non-numeric size throws here, and
                // the catch below then leaves the rest of the header unstyled.
                df1.setTextSize(Integer.parseInt(dayHeaderSize)*screenDensity);
                df1sh.setTextSize(Integer.parseInt(dayHeaderSize)*screenDensity);
                df1.setTextColor(dayHeaderColor);
                df1sh.setTextColor(dayHeaderColor);
                // INVISIBLE rather than GONE keeps the hidden twin in the layout. Both variants
                // therefore still take up space and the row height does not change when the style
                // switches.
                if (dayHeaderStyle.contains("S")) {
                    df1sh.setVisibility(View.VISIBLE);
                    df1.setVisibility(View.INVISIBLE);
                } else {
                    df1sh.setVisibility(View.INVISIBLE);
                    df1.setVisibility(View.VISIBLE);
                }
                // The line image takes the color without its alpha as a filter, and the alpha goes
                // separately into image alpha. For example, a header color with alpha 128 draws
                // the line in the RGB part at half opacity. setImageAlpha only exists from API 16,
                // so older devices fall back to setAlpha.
                l.setColorFilter(NameDayData.stripAlpha(dayHeaderColor));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    l.setImageAlpha(Color.alpha(dayHeaderColor));
                } else {
                    l.setAlpha(Color.alpha(dayHeaderColor));
                }
                // Applies the header margin string to the rlWItemDayHeader container of this row.
                // It runs last, so a failure earlier in the try block skips it too.
                NameDayData.applyViewTextSizes(context, R.id.rlWItemDayHeader, dayHeaderBackground, pView);

            } catch (Throwable tr) {

            }
        } else { //udalost

            ImageView ivKontaktFoto = pView.findViewById(R.id.ivWidgetEventsPhoto1);

            TextView df1 = pView.findViewById(R.id.tvItemEventName1);
            TextView df1sh = pView.findViewById(R.id.tvItemEventName1Sh);
            TextView ds1 = pView.findViewById(R.id.tvItemEventDescription1);
            TextView ds1sh = pView.findViewById(R.id.tvItemEventDescription1Sh);

            // The photo margins are only applied when photos are shown. When photos are off, the
            // image view is GONE so the name and description can take its space.
            if (showContactPhoto) {

                NameDayData.applyViewTextSizes(context, R.id.rlWItemEventPhoto, photoMargins, pView);

                ivKontaktFoto.setImageBitmap(item.photo);
                ivKontaktFoto.setVisibility(View.VISIBLE);
            } else {
                ivKontaktFoto.setVisibility(View.GONE);
            }

            // The name block and the description block are in separate try blocks. Bad values in
            // one, such as a non-numeric size, leave the other one fully styled.
            try {
                String df1String = NameDayData.styleText(item.name,nameStyle);
                if (nameStyle.contains("C")) df1String=df1String.toUpperCase();
                df1.setText(Html.fromHtml(df1String));
                df1sh.setText(Html.fromHtml(df1String));

                df1.setTextSize(Integer.parseInt(nameSize) * screenDensity);
                df1sh.setTextSize(Integer.parseInt(nameSize) * screenDensity);
                df1.setTextColor(nameColor);
                df1sh.setTextColor(nameColor);

                if (nameStyle.contains("S")) {
                    df1sh.setVisibility(View.VISIBLE);
                    df1.setVisibility(View.INVISIBLE);
                } else {
                    df1sh.setVisibility(View.INVISIBLE);
                    df1.setVisibility(View.VISIBLE);
                }

                NameDayData.applyViewTextSizes(context, R.id.rlWItemEventName, backgroundImagePath, pView);

            } catch (Throwable tr) {

            }

            // Styled the same way as the name: style letters, size times density, one color for
            // both twins, and "S" choosing the Sh view. The description margins are applied last.
            try {
                String ds1String = NameDayData.styleText(item.description,descriptionStyle);
                if (descriptionStyle.contains("C")) ds1String=ds1String.toUpperCase();
                ds1.setText(Html.fromHtml(ds1String));
                ds1sh.setText(Html.fromHtml(ds1String));

                ds1.setTextSize(Integer.parseInt(descriptionSize) * screenDensity);
                ds1sh.setTextSize(Integer.parseInt(descriptionSize) * screenDensity);
                ds1.setTextColor(descriptionColor);
                ds1sh.setTextColor(descriptionColor);

                if (descriptionStyle.contains("S")) {
                    ds1sh.setVisibility(View.VISIBLE);
                    ds1.setVisibility(View.INVISIBLE);
                } else {
                    ds1sh.setVisibility(View.INVISIBLE);
                    ds1.setVisibility(View.VISIBLE);
                }

                NameDayData.applyViewTextSizes(context, R.id.rlWItemEventDescription, descriptionMargins, pView);
            } catch (Throwable th) {

            }


        }

        return pView;

    }


    /**
     * Aplikuje nastavenia vzhľadu
     */
    public static void applyPreviewSettings(Context c, View rlWidget, String zdrojSablona, boolean sablonaJeVNastaveniach) {
        // Fills a widget-shaped view with either the current preferences (empty zdrojSablona) or
        // the settings of a named template, without touching the stored preferences. The locals
        // are snapshots of the fragment's static values; the shared static appearance fields are
        // reset below so that createEventItemView styles the sample rows consistently.
        float screenDensity = NameDayData.getDensityScale(c);

        String pocetRiadkovMenin = ProEventsPreferenceFragment.namesRowCount;
        int farbaDataumu = ProEventsPreferenceFragment.dateColor;
        int farbaMeniny = ProEventsPreferenceFragment.namesColor;
        boolean zobrazitDatum = ProEventsPreferenceFragment.showDate;
        String velkostDatumu = ProEventsPreferenceFragment.dateSize;
        String velkostMenin = ProEventsPreferenceFragment.namesSize;
        int formatDatumu = ProEventsPreferenceFragment.dateFormat;
        String okrajeConfigbutton = ProEventsPreferenceFragment.configButtonMargins;
        String okrajeDatum = ProEventsPreferenceFragment.dateMargins;
        String okrajeMeniny = ProEventsPreferenceFragment.nameDayMargins;
        String okrajeZoznam = ProEventsPreferenceFragment.listMargins;
        String okrajeWidget=ProEventsPreferenceFragment.widgetMargins;
        String okrajeWidgetBadge=ProEventsPreferenceFragment.badgeMargins;
        boolean zobrazitMeniny = ProEventsPreferenceFragment.showNameDay;
        int farbaConfigButton = ProEventsPreferenceFragment.configButtonColor;
        String stylMenin = ProEventsPreferenceFragment.namesStyle;
        String stylDatumu = ProEventsPreferenceFragment.dateStyle;
        boolean zobrazitBadge = ProEventsPreferenceFragment.showBadge;
        int farbaPozadia = ProEventsPreferenceFragment.backgroundColor;
        String backgroundImage = ProEventsPreferenceFragment.backgroundImage;
        String typPozadia = ProEventsPreferenceFragment.backgroundType;

        boolean zobrazitMeninySek = ProEventsPreferenceFragment.showSecondaryNameDay;
        String pocetRiadkovMeninSek = ProEventsPreferenceFragment.secondaryRowCount;
        String okrajeMeninySek = ProEventsPreferenceFragment.secondaryNamesMargins;
        String stylMeninSek = ProEventsPreferenceFragment.secondaryNamesStyle;
        int farbaMeninSek = ProEventsPreferenceFragment.secondaryNamesColor;
        String velkostMeninSek = ProEventsPreferenceFragment.secondaryNamesSize;

        // These statics must be reset on every pass. Otherwise a template preview drawn earlier
        // would leave its values behind for a later preview of the current preferences.
        dayHeaderBackground = ProEventsPreferenceFragment.headerItemMargins;
        dayHeaderStyle = ProEventsPreferenceFragment.headerItemStyle;
        dayHeaderColor = ProEventsPreferenceFragment.headerItemColor;
        dayHeaderSize=ProEventsPreferenceFragment.headerItemSize;
        showContactPhoto = ProEventsPreferenceFragment.showContactPhoto;
        photoMargins = ProEventsPreferenceFragment.photoMargins;
        backgroundType = ProEventsPreferenceFragment.photoColor;
        backgroundImagePath = ProEventsPreferenceFragment.nameItemMargins;
        nameStyle = ProEventsPreferenceFragment.nameItemStyle;
        nameColor = ProEventsPreferenceFragment.nameItemColor;
        nameSize = ProEventsPreferenceFragment.nameItemSize;
        descriptionMargins = ProEventsPreferenceFragment.descItemMargins;
        descriptionStyle = ProEventsPreferenceFragment.descItemStyle;
        descriptionColor = ProEventsPreferenceFragment.descItemColor;
        descriptionSize = ProEventsPreferenceFragment.descItemSize;
        badgeColor=ProEventsPreferenceFragment.badgeColor;



        // With a template, each setting is read from the template section text, and the default
        // literal is used when the key is missing. sablonaJeVNastaveniach is passed on to
        // TemplateStore to say where the section is read from.
        if (!zdrojSablona.equals("")) {

            String sablona=TemplateStore.readTemplateSection(c,"PROEVENTS",zdrojSablona,sablonaJeVNastaveniach);

            pocetRiadkovMenin = TemplateStore.getStringSetting(sablona, "proevents_pocet_riadkov_menin", "1");
            farbaDataumu = TemplateStore.getIntSetting(sablona, "proevents_farba_datumu_int", -8585236);
            farbaMeniny = TemplateStore.getIntSetting(sablona, "proevents_farba_menin_int", -1);
            zobrazitDatum = TemplateStore.getBooleanSetting(sablona, "proevents_zobrazit_datum", true);
            velkostDatumu = TemplateStore.getStringSetting(sablona, "proevents_velkost_datumu", "11");
            velkostMenin = TemplateStore.getStringSetting(sablona, "proevents_velkost_menin", "13");
            formatDatumu = TemplateStore.getIntSetting(sablona, "proevents_format_datumu_int", 103);
            okrajeConfigbutton = TemplateStore.getStringSetting(sablona, "proevents_okraje_configbutton", "0,3,2,0");
            okrajeDatum = TemplateStore.getStringSetting(sablona, "proevents_okraje_datum", "5,2,0,0");
            okrajeMeniny = TemplateStore.getStringSetting(sablona, "proevents_okraje_meniny", "5,2,5,0");
            okrajeZoznam = TemplateStore.getStringSetting(sablona, "proevents_okraje_zoznam", "3,0,3,0");
            okrajeWidget = TemplateStore.getStringSetting(sablona, "proevents_okraje_widget", "0,0,0,0");
            okrajeWidgetBadge = TemplateStore.getStringSetting(sablona, "proevents_okraje_widgetbadge", "100,3,0,0");
            zobrazitMeniny = TemplateStore.getBooleanSetting(sablona, "proevents_zobrazit_meniny", true);
            zobrazitBadge = TemplateStore.getBooleanSetting(sablona, "proevents_zobrazit_widgetbadge", true);
            farbaConfigButton = TemplateStore.getIntSetting(sablona, "proevents_farba_configbutton_int", -2130706433);
            stylMenin = TemplateStore.getStringSetting(sablona, "proevents_styl_menin", "SB");
            stylDatumu = TemplateStore.getStringSetting(sablona, "proevents_styl_datumu", "S");
            farbaPozadia = TemplateStore.getIntSetting(sablona, "proevents_farba_pozadia_int", -2142746552);
            backgroundImage = TemplateStore.getStringSetting(sablona, "proevents_obrazok_pozadia", "");
            typPozadia = TemplateStore.getStringSetting(sablona, "proevents_typ_pozadia", "2");

            TemplateStore.getStringSetting(sablona, "proevents_pocet_dni", ProEventsPreferenceFragment.daysCount);
            TemplateStore.getStringSetting(sablona, "proevents_okraje_zoznam", "3,5,3,0");
            dayHeaderBackground = TemplateStore.getStringSetting(sablona, "proevents_okraje_header_item", "0,1,0,0");
            dayHeaderStyle = TemplateStore.getStringSetting(sablona, "proevents_styl_header_item", "SIC");
            dayHeaderColor = TemplateStore.getIntSetting(sablona, "proevents_farba_header_item_int", -8585236);
            dayHeaderSize=TemplateStore.getStringSetting(sablona, "proevents_velkost_header_item", "11");
            showContactPhoto = TemplateStore.getBooleanSetting(sablona, "proevents_zobrazit_contact_photo", true);
            photoMargins = TemplateStore.getStringSetting(sablona, "proevents_okraje_photo", "0,3,0,1");
            backgroundType = TemplateStore.getIntSetting(sablona, "proevents_farba_photo_int", -10759494);
            TemplateStore.getStringSetting(sablona, "proevents_velkost_photo_item", "34");
            backgroundImagePath = TemplateStore.getStringSetting(sablona, "proevents_okraje_mena_item", "6,1,2,0");
            nameStyle = TemplateStore.getStringSetting(sablona, "proevents_styl_mena_item", "S");
            nameColor = TemplateStore.getIntSetting(sablona, "proevents_farba_mena_item_int", -1118482);
            nameSize = TemplateStore.getStringSetting(sablona, "proevents_velkost_mena_item", "13");
            descriptionMargins = TemplateStore.getStringSetting(sablona, "proevents_okraje_popisu_item", "6,0,2,3");
            descriptionStyle = TemplateStore.getStringSetting(sablona, "proevents_styl_popisu_item", "SI");
            descriptionColor = TemplateStore.getIntSetting(sablona, "proevents_farba_popisu_item_int", -5592406);
            descriptionSize = TemplateStore.getStringSetting(sablona, "proevents_velkost_popisu_item", "11");

            zobrazitMeninySek = TemplateStore.getBooleanSetting(sablona, "proevents_zobrazit_meniny_sek", true);
            pocetRiadkovMeninSek = TemplateStore.getStringSetting(sablona, "proevents_pocet_riadkov_menin_sek", "1");
            okrajeMeninySek = TemplateStore.getStringSetting(sablona, "proevents_okraje_meniny_sek", "6,3,2,0");
            stylMeninSek = TemplateStore.getStringSetting(sablona, "proevents_styl_menin_sek", "S");
            farbaMeninSek = TemplateStore.getIntSetting(sablona, "proevents_farba_menin_sek_int", -5592406);
            velkostMeninSek = TemplateStore.getStringSetting(sablona, "proevents_velkost_menin_sek", "12");

            TemplateStore.getStringSetting(sablona, "proevents_layout", "0");

            badgeColor = TemplateStore.getIntSetting(sablona, "proevents_farba_badge_int", 0x00ff0000);

            // Sizes from a template are used without the density scale. Every setTextSize below
            // multiplies by 1 in that case.
            screenDensity = 1;

        }
        ImageView ivBackground=rlWidget.findViewById(R.id.backgroundImage);
        ImageView ivBackgroundDatum=rlWidget.findViewById(R.id.backgroundDatumImage);
        ImageView ivBackgroundPapier=rlWidget.findViewById(R.id.backgroundPapierImage);
        ImageView ivStruna=rlWidget.findViewById(R.id.ivStrunaWidgetu1) ;

        TextView df1=rlWidget.findViewById(R.id.tvDatum1);
        TextView df1sh=rlWidget.findViewById(R.id.tvDatum1Sh);

        TextView df2=rlWidget.findViewById(R.id.tvDatum2Den);
        TextView df2sh=rlWidget.findViewById(R.id.tvDatum2DenSh);
        TextView df3=rlWidget.findViewById(R.id.tvDatum2HornyText);
        TextView df3sh=rlWidget.findViewById(R.id.tvDatum2HornyTextSh);
        TextView df4=rlWidget.findViewById(R.id.tvDatum2DolnyText);
        TextView df4sh=rlWidget.findViewById(R.id.tvDatum2DolnyTextSh);
        TextView df4okraj=rlWidget.findViewById(R.id.tvDatum2HornyTextOkraj);

        ImageView ivConfigButton=rlWidget.findViewById(R.id.ivConfigButtonSrc1);

        TextView dfWidgetBadge=rlWidget.findViewById(R.id.tvWidgetBadge1);
        ImageView ivWidgetBadge=rlWidget.findViewById(R.id.tvWidgetBadgeBackground1);

        TextView df=rlWidget.findViewById(R.id.tvMeniny1);
        TextView dfsh=rlWidget.findViewById(R.id.tvMeniny1Sh);

        RelativeLayout rlDatumJednoduchy=rlWidget.findViewById(R.id.rlWDatumJednoduchy1);
        RelativeLayout rlDatumVysoky=rlWidget.findViewById(R.id.rlWDatumVysoky1);
        RelativeLayout rlObidvaDatumy=rlWidget.findViewById(R.id.rlWObidvaDatumy1);
        RelativeLayout rlWidgetBadge=rlWidget.findViewById(R.id.rlWWidgetBadge);
        RelativeLayout rlMeniny=rlWidget.findViewById(R.id.rlWMeniny);
        RelativeLayout rlMeninySek=rlWidget.findViewById(R.id.rlWMeninySek);

        RelativeLayout rlEventsList = rlWidget.findViewById(R.id.rlWEvents);

        TextView dfSek=rlWidget.findViewById(R.id.tvMeninySek1);
        TextView dfshSek=rlWidget.findViewById(R.id.tvMeninySek1Sh);

        LinearLayout eventsList = rlWidget.findViewById(R.id.llEventsListPreview1);

        // The preview always shows the current date in the default locale. The name-day lookup
        // below also uses today's month and day.
        Locale locale = Locale.getDefault();
        Date d= Calendar.getInstance().getTime();
	    NameDays nd = new NameDays();


        try {
            // The whole date block shares one try: a non-numeric size or an out-of-range simple
            // format index abandons it, and rlObidvaDatumy keeps whatever visibility it had.
            if (zobrazitDatum) {

                // The "S" style letter switches the date to the Sh twins. Here the hidden twins
                // are GONE rather than INVISIBLE, unlike in the event rows.
                boolean milniky=false;
                if (stylDatumu.indexOf("S")>-1) milniky=true;

                // Formats below 100 are indices into NameDayData.dateFormats and are shown in the
                // single-line block. Formats 100 and up use the tall block with a large day number
                // and two smaller lines.
                if (formatDatumu<100) { //jednoduche formaty

                    // Upper-casing here is decided by the fragment's dateStyle field, not by the
                    // stylDatumu local.
                    String st =  NameDayData.styleText(new SimpleDateFormat(NameDayData.dateFormats[formatDatumu], locale).format(d),stylDatumu);
                    if (ProEventsPreferenceFragment.dateStyle.contains("C")) st=st.toUpperCase();
                    df1.setText(Html.fromHtml(st));
                    df1sh.setText(Html.fromHtml(st));
                    df1.setTextColor(farbaDataumu);
                    df1sh.setTextColor(farbaDataumu);
                    df1.setTextSize(Integer.parseInt(velkostDatumu) * screenDensity);
                    df1sh.setTextSize(Integer.parseInt(velkostDatumu) * screenDensity);
                    if (milniky) {
                        df1.setVisibility(View.GONE);
                        df1sh.setVisibility(View.VISIBLE);
                    } else {
                        df1.setVisibility(View.VISIBLE);
                        df1sh.setVisibility(View.GONE);
                    }

                    rlDatumJednoduchy.setVisibility(View.VISIBLE);
                    rlDatumVysoky.setVisibility(View.GONE);

                } else  {

                    String ds1="";
                    String ds2="";
                    String ds3="";

                    // 100 and 101 give day of month, standalone month name and weekday. Higher
                    // values give day and month as "d.M.", the four-digit year and the weekday.
                    // The first pattern is formatted without an explicit locale.
                    if (formatDatumu<=101) {
                        ds1 = new SimpleDateFormat("d").format(d);
                        ds2 = new SimpleDateFormat("LLLL", locale).format(d);
                        ds3 = new SimpleDateFormat("EEEE", locale).format(d);
                    } else {
                        ds1 = new SimpleDateFormat("d.M.").format(d);
                        ds2 = new SimpleDateFormat("yyyy", locale).format(d);
                        ds3 = new SimpleDateFormat("EEEE", locale).format(d);
                    }

                    // Only the odd formats 101 and 103 uppercase the two smaller lines; the day
                    // number is left alone.
                    if ((formatDatumu==101)||(formatDatumu==103)){
                        ds2=ds2.toUpperCase();
                        ds3=ds3.toUpperCase();
                    }

                    String ds1V=NameDayData.styleText(ds1,stylDatumu);
                    String ds2V=NameDayData.styleText(ds2,stylDatumu);
                    String ds3V=NameDayData.styleText(ds3,stylDatumu);

                    df2.setText(Html.fromHtml(ds1V) );
                    df2sh.setText(Html.fromHtml(ds1V) );
                    df3.setText(Html.fromHtml(ds2V));
                    df3sh.setText(Html.fromHtml(ds2V));
                    df4.setText(Html.fromHtml(ds3V));
                    df4sh.setText(Html.fromHtml(ds3V));
                    df2.setTextColor(farbaDataumu);
                    df2sh.setTextColor(farbaDataumu);
                    df3.setTextColor(farbaDataumu);
                    df3sh.setTextColor(farbaDataumu);
                    df4.setTextColor(farbaDataumu);
                    df4sh.setTextColor(farbaDataumu);
                    // Size arithmetic uses integers. With size 11 the day number gets 22, the two
                    // lines get (3*11)/4 = 8, and the spacer view gets 11/4 = 2, each then
                    // multiplied by the density scale.
                    int velkost=Integer.parseInt(velkostDatumu);
                    df2.setTextSize(velkost*screenDensity*2);
                    df2sh.setTextSize(velkost*screenDensity*2);

                    int velkost2=(3*velkost)/4;
                    df3.setTextSize((velkost2)*screenDensity);
                    df3sh.setTextSize((velkost2)*screenDensity);
                    df4.setTextSize((velkost2)*screenDensity);
                    df4sh.setTextSize((velkost2)*screenDensity);

                    // The spacer text view's size sets the gap between the upper line and the
                    // large day number. It is a quarter of the date size, rounded down.
                    df4okraj.setTextSize(((velkost/4))*screenDensity);

                    if (milniky) {
                        df2sh.setVisibility(View.VISIBLE);
                        df3sh.setVisibility(View.VISIBLE);
                        df4sh.setVisibility(View.VISIBLE);
                        df2.setVisibility(View.GONE);
                        df3.setVisibility(View.GONE);
                        df4.setVisibility(View.GONE);

                    } else {
                        df2sh.setVisibility(View.GONE);
                        df3sh.setVisibility(View.GONE);
                        df4sh.setVisibility(View.GONE);
                        df2.setVisibility(View.VISIBLE);
                        df3.setVisibility(View.VISIBLE);
                        df4.setVisibility(View.VISIBLE);

                    }

                    // Exactly one of the simple and tall date blocks is left visible. Their shared
                    // parent gets the date margins and is shown below.
                    rlDatumJednoduchy.setVisibility(View.GONE);
                    rlDatumVysoky.setVisibility(View.VISIBLE);

                }

                // Margins go onto the container holding both date variants, so they apply
                // whichever variant is active.
                NameDayData.applyViewTextSizes(c, R.id.rlWObidvaDatumy, okrajeDatum, rlWidget);
                rlObidvaDatumy.setVisibility(View.VISIBLE);
            } else {
                rlObidvaDatumy.setVisibility(View.GONE);
            }
        } catch (Throwable th) {

        }
        // The config button is styled outside any try. Bad margins that make applyViewTextSizes
        // throw will therefore end this method.
        NameDayData.applyViewTextSizes(c, R.id.rlWConfigButton, okrajeConfigbutton, rlWidget);

        // The filter is cleared first and then set to the configured color.
        ivConfigButton.setColorFilter(null);
        ivConfigButton.setColorFilter(farbaConfigButton);

        //badge - testovacia hodnota
        try {
            if (zobrazitBadge) {
                // The badge shows a fixed "?" in the preview instead of a real count. Its
                // background takes badgeColor, which is the fragment value or the template value.
                dfWidgetBadge.setText("?");
                ivWidgetBadge.setColorFilter(badgeColor);
                NameDayData.applyViewTextSizes(c,R.id.rlWWidgetBadge,okrajeWidgetBadge,rlWidget);
                rlWidgetBadge.setVisibility(View.VISIBLE);
            } else {
                rlWidgetBadge.setVisibility(View.GONE);
            }
        } catch (Throwable th) {

        }
        try {
            if (zobrazitMeniny) {
            // Today's primary name-day names come from NameDays through the
            // NameDayData.nameDayKeys key set. The "C" check reads the fragment's namesStyle, not
            // the stylMenin local.
            String s1=NameDayData.styleText(nd.findNames(nd.todayMonthDay(), NameDayData.nameDayKeys),stylMenin);
            if (ProEventsPreferenceFragment.namesStyle.contains("C")) s1=s1.toUpperCase();
            df.setText(Html.fromHtml(s1));
            dfsh.setText(Html.fromHtml(s1));
            df.setTextSize(Integer.parseInt(velkostMenin)*screenDensity);
            dfsh.setTextSize(Integer.parseInt(velkostMenin)*screenDensity);
            df.setLines(Integer.parseInt(pocetRiadkovMenin));
            dfsh.setLines(Integer.parseInt(pocetRiadkovMenin));
            df.setTextColor(farbaMeniny);
            dfsh.setTextColor(farbaMeniny);

            // The configured line count goes to both twins through setLines, so the block height
            // stays fixed even when fewer names fit.
            if (stylMenin.indexOf("S")>-1) {
                dfsh.setVisibility(View.VISIBLE);
                df.setVisibility(View.GONE);
                }	else {
                dfsh.setVisibility(View.GONE);
                df.setVisibility(View.VISIBLE);
                }

            NameDayData.applyViewTextSizes(c,R.id.rlWMeniny,okrajeMeniny,rlWidget);

            rlMeniny.setVisibility(View.VISIBLE);
          } else {
            rlMeniny.setVisibility(View.GONE);
            }

        } catch (Throwable th) {

        }

        try {
            if (zobrazitMeninySek) {

                String s2=c.getString(R.string.pref_widget_settings_category_dnesnemeno_sek_nenastavenykalendar);
                // "XX" in PreferencesFragment.secondaryCalendar leaves the resource text for an
                // unset calendar. Otherwise the line is the calendar value, " - ", and today's
                // names for the nameDayKeysSkr key set.
                if (!PreferencesFragment.secondaryCalendar.equals("XX")) {
                    s2=PreferencesFragment.secondaryCalendar + " - "+ nd.findNames(nd.todayMonthDay(), NameDayData.nameDayKeysSkr);
                }

                String s2V=NameDayData.styleText(s2,stylMeninSek);
                if (ProEventsPreferenceFragment.secondaryNamesStyle.contains("C")) s2V=s2V.toUpperCase();
                dfSek.setText(Html.fromHtml(s2V));
                dfshSek.setText(Html.fromHtml(s2V));
                dfSek.setTextSize(Integer.parseInt(velkostMeninSek) * screenDensity);
                dfshSek.setTextSize(Integer.parseInt(velkostMeninSek) * screenDensity);
                dfSek.setLines(Integer.parseInt(pocetRiadkovMeninSek));
                dfshSek.setLines(Integer.parseInt(pocetRiadkovMeninSek));
                dfSek.setTextColor(farbaMeninSek);
                dfshSek.setTextColor(farbaMeninSek);

                if (stylMeninSek.indexOf("S") > -1) {
                    dfshSek.setVisibility(View.VISIBLE);
                    dfSek.setVisibility(View.GONE);
                } else {
                    dfshSek.setVisibility(View.GONE);
                    dfSek.setVisibility(View.VISIBLE);
                }

                NameDayData.applyViewTextSizes(c, R.id.rlWMeninySek, okrajeMeninySek, rlWidget);

                rlMeninySek.setVisibility(View.VISIBLE);
            } else {
                rlMeninySek.setVisibility(View.GONE);
            }


        } catch (Throwable th) {

        }

        try {

            // The sample rows are rebuilt on each pass, because the contact-photo setting and the
            // icon tint can change between passes.
            loadSampleEvents(c);
            // Rows are only added to an empty list, so calling this again on the same inflated
            // view does not duplicate them. refreshPreview inflates a new view each time, so its
            // list always starts empty.
            int childCount=eventsList.getChildCount();
            if (childCount==0) {
                for (int i=0;i<previewEvents.size();i++) {
                    eventsList.addView(createEventItemView(c,currentActivity,i,rlWidget));
                }
            }
            NameDayData.applyViewTextSizes(c, R.id.rlWEvents, okrajeZoznam, rlWidget);

        } catch (Throwable th) {

        }

        //obrázok pozadia

        try {
            // Background types: 0 is a user image with a fallback drawable, 1, 2, 4 and 5 are
            // fixed rounded drawables, and 3 or any other number falls to background_round_5. A
            // non-numeric type throws and skips the filter and alpha steps too.
            int typP=Integer.parseInt(typPozadia);
            switch (typP) {
                case 0:
                    // An empty image setting or a missing saved file both fall back to
                    // background_round_5. A failed decode that returns null keeps whatever image
                    // the view already had.
                    if (backgroundImage.equals("")) {
                        ivBackground.setImageResource(R.drawable.background_round_5);
                    } else {

                        //načítaj obrázok pozadia
                        try {
                            Bitmap ibkg;
                            // Without a template, the image is the rescaled copy saved by
                            // saveBackgroundBitmap under the app files directory. With a template,
                            // TemplateStore.loadBackground supplies it.
                            if (zdrojSablona.equals("")) {
                                if (!FileUtils.fileExists(c.getFilesDir() + "/bkg_image_events.png")) {
                                    ivBackground.setImageResource(R.drawable.background_round_5);
                                    // This break leaves the switch straight from inside the inner
                                    // try. The filter and alpha steps after the switch still run.
                                    break;
                                }
                                ibkg = BitmapFactory.decodeFile(c.getFilesDir() + "/bkg_image_events.png");
                            } else {
                                ibkg = TemplateStore.loadBackground(c,"PROEVENTS",zdrojSablona,sablonaJeVNastaveniach);
                            }
                            if (ibkg != null) {
                                ivBackground.setImageBitmap(ibkg);
                            }

                        } catch (Exception ie) {
                            ivBackground.setImageResource(R.drawable.background_round_5);
                        }

                    }
                    break;
                case 1:
                    ivBackground.setImageResource(R.drawable.background_round_0);
                    break;
                case 2:
                    ivBackground.setImageResource(R.drawable.background_round_3);
                    break;
                case 4:
                    ivBackground.setImageResource(R.drawable.background_round_7);
                    break;
                case 5:
                    ivBackground.setImageResource(R.drawable.background_round_9);
                    break;
                default:
                    ivBackground.setImageResource(R.drawable.background_round_5);
                    break;
            }

            // The filter is cleared first so a previous tint does not carry over. Only the
            // drawable types (above 0) are tinted, so a user image keeps its own colors.
            ivBackground.setColorFilter(null);

            if (typP>0) {
                ivBackground.setColorFilter(NameDayData.stripAlpha(farbaPozadia));
            }
            // The alpha of the background color always sets the image opacity, user images
            // included. setImageAlpha exists from API 16; older devices use setAlpha.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ivBackground.setImageAlpha(Color.alpha(farbaPozadia));
            } else {
                ivBackground.setAlpha(Color.alpha(farbaPozadia));
            }


        } catch (Throwable b) {

        }

        try {
            NameDayData.applyViewTextSizes(c, R.id.rlWWidget, okrajeWidget, rlWidget);
        } catch (Throwable th) {

        }



    }



    /**
     * Request code 51 must match the case in onRequestPermissionsResult. When the permission is
     * already granted, the chosen picker opens at once.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 51);

        } else {
            if (useGallery) {
                pickImageFromGallery();
            } else {
                pickImageFromFile();
            }

        }
    }


    /**
     * Prefarbí nepriehľadné body bitmapy zadanou farbou.
     */
    public static Bitmap tintBitmap (Bitmap inputBitmap, int color) {
        // SRC_IN keeps the source pixel's alpha and replaces its color with the tint. A pixel that
        // is 50% transparent in the input becomes the tint at 50% alpha.
        Paint paint=new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

        // Draws into a new ARGB_8888 bitmap of the same size and returns it; the input bitmap is
        // not changed.
        Bitmap mutableBitmap=Bitmap.createBitmap(inputBitmap.getWidth(),inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c=new Canvas(mutableBitmap);
        c.drawBitmap(inputBitmap,0,0,paint);

        return mutableBitmap;

    }


    /**
     * Confirmation used when the entered template name already exists. "Yes" deletes the stored
     * template and saves the current settings under the same name. "Cancel" reopens the name
     * dialog so another name can be entered.
     */
    public void confirmOverwriteTemplate(final String name) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);

        alert.setMessage(this.getString(R.string.pref_widget_sablona_uz_existuje));

        alert.setPositiveButton(this.getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                TemplateStore.deleteTemplate(PrefWidgetProEventsActivity.this, "PROEVENTS", name);

                saveTemplate(name);

                dialog.cancel();

            }
        });

        alert.setNegativeButton(this.getString(R.string.action_zrusit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                showTemplateNameDialog();

            }
        });

        alert.show();

    }

    /**
     * Three fixed choices by index: 0 opens the gallery, 1 opens the file picker, 2 removes the
     * background image. The first two go through the storage permission check first.
     */
    public void showImageSourceDialog() {

        final String [] items = new String [] {getString(R.string.pref_widget_protransparent_vybrat_obrazok_zgalerie),
                getString(R.string.pref_widget_protransparent_vybrat_obrazok_zosuboru),
                getString(R.string.pref_widget_protransparent_vybrat_obrazok_zrusitobrazok)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setTitle(getString(R.string.pref_widget_protransparent_vybrat_obrazok));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {
                    case 0:
                        useGallery = true;
                        checkStoragePermission();
                        break;
                    case 1:
                        useGallery = false;
                        checkStoragePermission();
                        break;
                    case 2:
                        resetBackgroundImage();
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();



    }

    /**
     * Stored in the activity's own preference file from getPreferences, not in the default shared
     * preferences that hold the widget settings.
     */
    boolean isFreeLimitShown() {
        return(getPreferences(Context.MODE_PRIVATE)
                .getBoolean("obmedzenie_free_zobrazene",false));

    }

    boolean isPreviewShown() {
        return(getPreferences(Context.MODE_PRIVATE)
                .getBoolean("preview_zobrazeny",false));

    }

    /**
     * Start folder for the file picker. A stored folder is used only if it lies under the external
     * storage root and still exists as a directory; otherwise the root path is returned.
     */
    String getLastFolder() {
        String defaultFolder= Environment.getExternalStorageDirectory().getPath();
        String folder=getPreferences(Context.MODE_PRIVATE)
               .getString("zobrazeny_folder",defaultFolder);
        if (!folder.startsWith(Environment.getExternalStorageDirectory().getPath())) return defaultFolder;
            File f=new File(folder);
            if ((!f.exists())||(!f.isDirectory())) return Environment.getExternalStorageDirectory().getPath();
            return folder;

        }


    /**
     * A template list of exactly one empty name means no user templates exist, and only a toast is
     * shown. Otherwise the picker opens and its result arrives under code 221.
     */
    public void pickTemplateToDelete() {
        String[] templateNames=TemplateStore.getTemplateNames(this,"PROEVENTS",false);


        boolean empty=(templateNames.length==1) & templateNames[0].equals("");

        if (!empty) {

            Intent i = new Intent(this, SablonyVyberActivity.class);
            i.putExtra("typ_widgetu","PROEVENTS");
            i.putExtra("title",this.getString(R.string.pref_widget_optionsmenu_vymazatsablonu));

            i.putExtra("request_code",221);
            this.startActivityForResult(i, 221);
        } else {
            Toast.makeText(this, R.string.pref_widget_ziadna_uzivatelska_sablona_neexistuje, Toast.LENGTH_LONG).show();

        }


    }

     public void confirmDeleteTemplate(final String name) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);

        alert.setMessage(this.getString(R.string.pref_widget_vymazat_sablonu_potvrdenie)+" "+name+" ?");

        alert.setPositiveButton(this.getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                boolean b=TemplateStore.deleteTemplate(PrefWidgetProEventsActivity.this, "PROEVENTS", name);
                Toast t=Toast.makeText(PrefWidgetProEventsActivity.this,(b)?R.string.pref_widget_vymazat_sablonu_oznam_vymazana:R.string.pref_widget_vymazat_sablonu_chyba_pri_mazani, Toast.LENGTH_LONG);
                t.show();

            }
        });

        alert.setNegativeButton(this.getString(R.string.btNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.create().show();

    }


    /**
     * Runs after a successful crop. It saves a rescaled copy of the image, records the picked
     * image's path in preferences and in the fragment's static field, and refreshes summaries.
     * When the background type is not yet layoutFallback, it asks whether to switch to it. The
     * cache is cleared whether saving worked or not.
     */
    public void applyBackgroundImage(final Context c, String bkgImage) {
        // Returns false both when no events widget is placed and when decoding or writing fails.
        // In the first case saveBackgroundBitmap has already shown its own toast, so the error
        // toast below adds a second message.
        boolean fileBkg=saveBackgroundBitmap(c,bkgImage,c.getFilesDir()+"/bkg_image_events.png");


        if (fileBkg) {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PrefWidgetProEventsActivity.this);
            //zapíšem cestu k pozadiu
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("proevents_obrazok_pozadia", NameDayData.uriToPath(selectedImageUri));
            ProEventsPreferenceFragment.backgroundImage=NameDayData.uriToPath(selectedImageUri);
            editor.commit();

            prefsFragment.updateSummaries();

            // The user can keep the current background type. With "No" the image is saved but a
            // non-image type keeps drawing.
            if (!ProEventsPreferenceFragment.backgroundType.equals(ProEventsPreferenceFragment.layoutFallback)) {
                //nastav mód fallbacku

                AlertDialog.Builder alert = new AlertDialog.Builder(PrefWidgetProEventsActivity.this, MainActivity.dialogThemeRes);

                alert.setMessage(PrefWidgetProEventsActivity.this.getString(R.string.pref_widget_protransparent_obrazok_nieje_vybrany));

                alert.setPositiveButton(PrefWidgetProEventsActivity.this.getString(R.string.btYes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PrefWidgetProEventsActivity.this);

                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        editor.putString("proevents_typ_pozadia", ProEventsPreferenceFragment.layoutFallback);
                        ProEventsPreferenceFragment.backgroundType = ProEventsPreferenceFragment.layoutFallback;
                        editor.commit();
                        prefsFragment.updateSummaries();

                    }
                });

                alert.setNegativeButton(PrefWidgetProEventsActivity.this.getString(R.string.btNo), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });

                alert.create().show();

            }

        } else {
            Toast t=Toast.makeText(PrefWidgetProEventsActivity.this,R.string.pref_widget_protransparent_chyba_pri_spracovani_obrazku, Toast.LENGTH_SHORT);
            t.show();
        }
        FileUtils.clearCache(PrefWidgetProEventsActivity.this);
    }




    /**
     * Stores the preview size as dp in preferences and keeps both dp and px in the fragment's
     * static fields. Width goes through pxToDp and height through pxToDpRound. Layout "0" writes
     * the portrait keys; any other layout writes the _nasirku keys.
     */
    public void savePreviewSize(int planovaniSirkaPx, int planovaniVyskaPx) {
        int w=NameDayData.pxToDp(this,planovaniSirkaPx);
        int h=NameDayData.pxToDpRound(this,planovaniVyskaPx);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (ProEventsPreferenceFragment.layout.equals("0")) { //default
            editor.putInt("proevents_nahlad_widgetu_sirka_dp", w);
            editor.putInt("proevents_nahlad_widgetu_vyska_dp", h);
            ProEventsPreferenceFragment.previewWidthDp = w;
            ProEventsPreferenceFragment.previewHeightDp = h;
            ProEventsPreferenceFragment.widgetWidthPx = planovaniSirkaPx;
            ProEventsPreferenceFragment.widgetHeightPx = planovaniVyskaPx;
        } else {
            editor.putInt("proevents_nahlad_widgetu_sirka_dp_nasirku", w);
            editor.putInt("proevents_nahlad_widgetu_vyska_dp_nasirku", h);
            ProEventsPreferenceFragment.previewWidthDpLandscape = w;
            ProEventsPreferenceFragment.previewHeightDpLandscape = h;
            ProEventsPreferenceFragment.previewWidthPxLandscape = planovaniSirkaPx;
            ProEventsPreferenceFragment.previewHeightPxLandscape = planovaniVyskaPx;

        }
        editor.commit();

    }



    void setFreeLimitShown(boolean value) {
        getPreferences(Context.MODE_PRIVATE).edit()
                .putBoolean("obmedzenie_free_zobrazene", value)
                .commit();
    }

    void setPreviewShown(boolean value) {
        getPreferences(Context.MODE_PRIVATE).edit()
                .putBoolean("preview_zobrazeny", value)
                .commit();
    }

    /**
     * Keeps only the directory part including the trailing slash. For example,
     * "/storage/x/pics/a.jpg" is stored as "/storage/x/pics/". Folders outside the external
     * storage root are not stored.
     */
    void saveLastFolder(String folder) {
        if ((folder==null)||(folder.equals(""))) return;
        folder=folder.substring(0,folder.lastIndexOf("/")+1);
        if (folder.startsWith(Environment.getExternalStorageDirectory().getPath())) {
            getPreferences(Context.MODE_PRIVATE).edit()
                    .putString("zobrazeny_folder", folder)
                    .commit();
        }
    }

    /**
     * Opens the size editor state. Current size is the stored pixel size for the active
     * orientation, or the default dimension resources when none is stored. Width and height limits
     * come from resources, except the maximum height, which is half of the screen height minus a
     * correction. For example, 1920 px high with a 200 px correction allows 860 px.
     */
    public void updatePreviewSizeUi() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (ProEventsPreferenceFragment.layout.equals("0")) { //default

            orientationLabel.setText(this.getResources().getString(R.string.activity_pref_widget_vzhlad_orientacia_navysku));
            if ((ProEventsPreferenceFragment.widgetWidthPx > 0) &&
                    (ProEventsPreferenceFragment.widgetHeightPx > 0)) {

                previewWidth = ProEventsPreferenceFragment.widgetWidthPx;
                previewHeight = ProEventsPreferenceFragment.widgetHeightPx;
            } else {
                previewWidth = (int)getResources().getDimension(R.dimen.widget_vzhlad_events_sirka);
                previewHeight = (int)getResources().getDimension(R.dimen.widget_vzhlad_events_vyska);


            }
        } else { //layout na sirku
            orientationLabel.setText(this.getResources().getString(R.string.activity_pref_widget_vzhlad_orientacia_nasirku));
            if ((ProEventsPreferenceFragment.previewWidthPxLandscape > 0) &&
                    (ProEventsPreferenceFragment.previewHeightPxLandscape) > 0) {

                previewWidth = ProEventsPreferenceFragment.previewWidthPxLandscape;
                previewHeight = ProEventsPreferenceFragment.previewHeightPxLandscape;
            } else {
                previewWidth = (int) getResources().getDimension(R.dimen.widget_vzhlad_events_sirka_na_sirku);
                previewHeight = (int) getResources().getDimension(R.dimen.widget_vzhlad_events_vyska);
            }
        }
        minWidth=(int)getResources().getDimension(R.dimen.widget_vzhlad_2xn_minsirka);
        minHeight=(int)getResources().getDimension(R.dimen.widget_vzhlad_2xn_minvyska);
        maxWidth=(int)getResources().getDimension(R.dimen.widget_vzhlad_2xn_maxsirka_nasirku);
        maxHeight=(metrics.heightPixels- (int)getResources().getDimension(R.dimen.widget_vzhlad_2xn_vyskakorekcia))/2;


        // Seek bars run from 0 to the maximum; the listeners clamp values below the minimum.
        widthSeekBar.setMax(maxWidth);
        heightSeekBar.setMax(maxHeight);

        updateSizeLabels();
    }

    /**
     * Shown by onCreate after a 500 ms delay on builds where NameDays.enabled is false. Confirming
     * records it as shown, so it does not come back on later launches.
     */
    public void showFreeVersionDialog() {

        // build
        AlertDialog alertDialog = new AlertDialog.Builder(this, MainActivity.dialogThemeRes).create();
        alertDialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
        alertDialog.setMessage(getString(R.string.pro_widgety_vo_free_verzii));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btrozumiem),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setFreeLimitShown(true);

                    }
                });


        // show it
        alertDialog.show();



    }



    /**
     * A visible preview needs a stored size for the active orientation. Without one, the setup
     * dialog is shown and the method returns, leaving the preview views unchanged. With one, the
     * layout is sized, shown and redrawn.
     */
    public void updatePreviewVisibility() {
        if (previewVisible) {
            if (ProEventsPreferenceFragment.layout.equals("0")) { //default
                if ((ProEventsPreferenceFragment.widgetWidthPx > 0) && (ProEventsPreferenceFragment.widgetHeightPx > 0)) {
                    setPreviewLayoutSize(ProEventsPreferenceFragment.widgetWidthPx,ProEventsPreferenceFragment.widgetHeightPx);
                } else {
                    showPreviewSetupDialog();
                return;
                }
            } else {
                if ((ProEventsPreferenceFragment.previewWidthPxLandscape > 0) && (ProEventsPreferenceFragment.previewHeightPxLandscape > 0)) {
                    setPreviewLayoutSize(ProEventsPreferenceFragment.previewWidthPxLandscape, ProEventsPreferenceFragment.previewHeightPxLandscape);
                } else
                {
                    showPreviewSetupDialog();
                    return;

                }

            }

            previewLayout.setVisibility(View.VISIBLE);
            previewSettingsButton.setVisibility(View.VISIBLE);
            refreshPreview();

        } else {
            previewLayout.setVisibility(View.GONE);
            previewSettingsButton.setVisibility(View.GONE);
            previewSettingsLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Clears the image path in preferences and in the fragment, then deletes the saved file. When
     * the background type is the image fallback, it goes back to type "2" so the widget does not
     * stay in image mode without an image.
     */
    public void resetBackgroundImage() {
        //vymaž obrázok pozadia a ak je nastavený fallback, vráť predvolený typ pozadia
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PrefWidgetProEventsActivity.this);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("proevents_obrazok_pozadia", "");
        ProEventsPreferenceFragment.backgroundImage="";
        editor.commit();

        try {
            File f = new File(PrefWidgetProEventsActivity.this.getFilesDir() + "/bkg_image_events.png");
            if (f.exists()) f.delete();
        } catch (Exception ioe) {

        }

        if (ProEventsPreferenceFragment.backgroundType.equals(ProEventsPreferenceFragment.layoutFallback)) {
            editor.putString("proevents_typ_pozadia", "2");
            ProEventsPreferenceFragment.backgroundType = "2";
            editor.commit();
        }

        prefsFragment.updateSummaries();


    }

    /**
     * Pushes previewWidth and previewHeight to the seek bars, the preview layout params and the
     * pixel labels. The seek-bar listeners ignore these programmatic changes because they only
     * react while a touch is being tracked.
     */
    public void updateSizeLabels() {
        widthSeekBar.setProgress(previewWidth);
        heightSeekBar.setProgress(previewHeight);
        previewLayout.getLayoutParams().width=previewWidth;
        previewLayout.getLayoutParams().height=previewHeight;

        widthLabel.setText(this.getResources().getString(R.string.activity_pref_widget_vzhlad_sirka_nahladu)+" "+previewWidth+" px");
        heightLabel.setText(this.getResources().getString(R.string.activity_pref_widget_vzhlad_vyska_nahladu)+" "+previewHeight+ " px");


    }

    /**
     * Only changes the layout params. The new size shows once the layout is next requested, for
     * example through a visibility change or a new child in refreshPreview.
     */
    public void setPreviewLayoutSize(int w,int h) {
        previewLayout.getLayoutParams().width=w;
        previewLayout.getLayoutParams().height=h;
    }


    /**
     * "Set" switches the preview on, draws it, and opens the size editor with defaults so a size
     * can be saved. "Cancel" switches the preview off and hides all preview views.
     */
    void showPreviewSetupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
        builder.setTitle(this.getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help_title));
        builder.setMessage(this.getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help));
        builder.setPositiveButton(this.getString(R.string.btSet), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                previewVisible = true;
                setPreviewShown(true);
                previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
                previewLayout.setVisibility(View.VISIBLE);
                previewSettingsButton.setVisibility(View.VISIBLE);
                refreshPreview();
                previewSettingsLayout.setVisibility(View.VISIBLE);
                updatePreviewSizeUi();

            }
        });
        builder.setNegativeButton(this.getString(R.string.btCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                previewVisible = false;
                setPreviewShown(false);
                previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
                previewLayout.setVisibility(View.GONE);
                previewSettingsButton.setVisibility(View.GONE);
                previewSettingsLayout.setVisibility(View.GONE);
                previewSettingsButton.setVisibility(View.GONE);
            }
        });

        builder.create().show();


    }

    /**
     * The chosen template name comes back in onActivityResult under code 220.
     */
    public void pickTemplateToLoad() {


        Intent i = new Intent(this, SablonyVyberActivity.class);
        i.putExtra("typ_widgetu","PROEVENTS");
        i.putExtra("title",this.getString(R.string.pref_widget_optionsmenu_nastavitzosablony));

        i.putExtra("request_code",220);
        this.startActivityForResult(i, 220);

    }

    /**
     * Result codes: 220 loads and 221 deletes a chosen template, 300 is the file picker, 400 the
     * gallery, and the cropper's own code carries the cropped image. The annotation covers the
     * getClipData call, which needs API 16.
     */
    @TargetApi(16)
    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty template name in the result does nothing.
        if ((requestCode==221) && (resultCode == RESULT_OK) && (data != null)) {
            String name=data.getStringExtra("vybrana_sablona_meno");
            if (!name.equals("")) {
                confirmDeleteTemplate(name);
            }
            return;
        } else
        if ((requestCode==220) && (resultCode == RESULT_OK) && (data != null)) {
            String name=data.getStringExtra("vybrana_sablona_meno");
            if (!name.equals("")) {
                confirmLoadTemplate(name);
            }
            return;
        } else if ((requestCode == 300) && (resultCode == RESULT_OK) && (data!=null)){

            // With multiple selection, every returned image is sent to the cropper and each one
            // records its folder.
            boolean multiple=data.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE,false);

            if (multiple) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    if ((data.getClipData()!=null)) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            Uri uri = data.getClipData().getItemAt(i).getUri();
                            startCrop(uri);
                            saveLastFolder(NameDayData.uriToPath(uri));
                        }
                    }
                } else {

                    // Below API 16 the file picker returns its paths as a string list extra
                    // instead of clip data.
                    ArrayList<String> arr=data.getStringArrayListExtra("nononsense.intent.PATHS");
                    if (arr!=null) {
                        for (String s : arr) {
                            Uri uri = Uri.parse(s);
                            startCrop(uri);
                            saveLastFolder(NameDayData.uriToPath(uri));
                        }
                    }
                }

            } else {

                Uri uri = data.getData();
                startCrop(uri);
                saveLastFolder(NameDayData.uriToPath(uri));
            }
        } else if ((requestCode == 400) && (resultCode == RESULT_OK) && (data!=null)){

            try {

                // Gallery results go straight to the cropper. Last-folder memory only applies to
                // file-picker results.
                startCrop(data.getData());


            } catch (Throwable th) {

            }


        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // On RESULT_OK the cropped file's path goes to applyBackgroundImage. The cropper's
            // error code shows its error message. Any other result, such as a cancel, does
            // nothing.
            CropImageView.CropResult result=  CropImage.getActivityResult(data);
            if (resultCode==RESULT_OK) {

                String path=NameDayData.uriToPath(result.getUri());

                applyBackgroundImage(PrefWidgetProEventsActivity.this,path);




            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                Toast t=Toast.makeText(this,result.getError().getLocalizedMessage(), Toast.LENGTH_LONG);
                t.show();
            }

        }
    }

    /**
     * The widget is refreshed before the activity finishes, so the configure result is set in time
     * to be delivered.
     */
    @Override
    public void onBackPressed() {
        refreshWidget();

        super.onBackPressed();
    }

    /**
     * The app settings load and the theme and locale are applied before super.onCreate and
     * setContentView, so the inflated views use them. ProEventsPreferenceFragment.loadSettings
     * must run before updatePreviewVisibility, which reads the stored preview sizes from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PreferencesFragment.loadSettings(PrefWidgetProEventsActivity.this);
        this.setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref_widget_pro_events);


        getApplicationContext();

        // Must be set before the first preview is built, since applyPreviewSettings inflates
        // sample rows through this activity.
        currentActivity=this;

        ProEventsPreferenceFragment.loadSettings(this);
        previewVisible=isPreviewShown();

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar,this);


        setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle(R.string.pref_widget_title);

        toolbar.setSubtitle(R.string.pref_widget_proevents_subtitle);
        toolbar.setPopupTheme(MainActivity.dialogThemeRes);


        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        // Uses the platform fragment manager, so ProEventsPreferenceFragment has to be a platform
        // fragment.
        prefsFragment=new ProEventsPreferenceFragment();
        getFragmentManager().beginTransaction().replace(R.id.pref_widget_pro_events_frame,prefsFragment).commit();

        previewLayout = (RelativeLayout) this.findViewById(R.id.rlPreviewWidgetuProEvents1);
        previewSettingsLayout = (RelativeLayout) this.findViewById(R.id.rlPreviewWidgetuProEventsSettings1);
        widthSeekBar = (SeekBar) this.findViewById(R.id.sbPrefProEventsPreviewSirka1);
        heightSeekBar = (SeekBar) this.findViewById(R.id.sbPrefProEventsPreviewVyska1);
        widthMinusButton = (TextView) this.findViewById(R.id.tvPrefProEventsPreviewSirkaMinus1);
        widthPlusButton = (TextView) this.findViewById(R.id.tvPrefProEventsPreviewSirkaPlus1);
        heightMinusButton = (TextView) this.findViewById(R.id.tvPrefProEventsPreviewVyskaMinus1);
        heightPlusButton = (TextView) this.findViewById(R.id.tvPrefProEventsPreviewVyskaPlus1);
        widthLabel = (TextView) this.findViewById(R.id.tvPrefProEventsPreviewSirkaText1);
        heightLabel = (TextView) this.findViewById(R.id.tvPrefProEventsPreviewVyskaText1);
        orientationLabel = (TextView) this.findViewById(R.id.tvPrefProEventsPreviewOrientaciaText1);
        cancelButton=(Button) this.findViewById(R.id.btPrefProEventsPreviewZrusit1);
        saveButton=(Button) this.findViewById(R.id.btPrefProEventsPreviewUlozit1);
        previewSettingsButton = (ImageView) this.findViewById(R.id.ivPrefProEventsNastavVelkostPreview1);
        settingsHelpImage = (ImageView) this.findViewById(R.id.ivPrefProEventsNastavVelkostPreviewHelp1);

        // Cancel throws away the edited size. If a size is already stored for the active
        // orientation, the editor closes and the preview returns to that size. Otherwise the
        // preview is switched off.
        cancelButton.setOnClickListener(
                new Button.OnClickListener() {
                    public void onClick(View v) {
                        boolean portrait = ProEventsPreferenceFragment.layout.equals("0");
                        int w = portrait ? ProEventsPreferenceFragment.widgetWidthPx : ProEventsPreferenceFragment.previewWidthPxLandscape;
                        int h = portrait ? ProEventsPreferenceFragment.widgetHeightPx : ProEventsPreferenceFragment.previewHeightPxLandscape;
                        if ((w > 0) &&
                                (h > 0)) {
                            previewSettingsLayout.setVisibility(View.GONE);
                            setPreviewLayoutSize(w,h);
                        } else {
                            previewVisible = false;
                            setPreviewShown(false);

                            previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
                            previewLayout.setVisibility(View.GONE);
                            previewSettingsLayout.setVisibility(View.GONE);
                            previewSettingsButton.setVisibility(View.GONE);

                        }
                    }
                });
        // Saving stores the edited size first, so the size check inside updatePreviewVisibility
        // passes and the preview is redrawn at the new size.
        saveButton.setOnClickListener(
                new Button.OnClickListener() {
                    public void onClick(View v) {
                        savePreviewSize(previewWidth, previewHeight);
                        previewVisible = true;
                        setPreviewShown(true);

                        previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
                        previewLayout.setVisibility(View.VISIBLE);
                        previewSettingsLayout.setVisibility(View.GONE);
                        if (ProEventsPreferenceFragment.layout.equals("0")) {
                            setPreviewLayoutSize(ProEventsPreferenceFragment.widgetWidthPx, ProEventsPreferenceFragment.widgetHeightPx);
                        } else {
                            setPreviewLayoutSize(ProEventsPreferenceFragment.previewWidthPxLandscape, ProEventsPreferenceFragment.previewHeightPxLandscape);

                        }
                        updatePreviewVisibility();

                    }
                });

        // Opens the size editor over the visible preview, starting from the stored size or the
        // default one.
        previewSettingsButton.setOnClickListener(
                new ImageView.OnClickListener() {
                    public void onClick(View v) {
                        previewSettingsLayout.setVisibility(View.VISIBLE);

                        updatePreviewSizeUi();

                    }
                });

        settingsHelpImage.setOnClickListener(

                new ImageView.OnClickListener() {
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PrefWidgetProEventsActivity.this, MainActivity.dialogThemeRes);
                        builder.setTitle(PrefWidgetProEventsActivity.this.getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help_title));
                        builder.setMessage(PrefWidgetProEventsActivity.this.getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help));
                        builder.setPositiveButton(PrefWidgetProEventsActivity.this.getResources().getString(R.string.btOK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                    }
                });

        // Only drags by the user change previewWidth; tracking is true between start and stop of a
        // touch. Values under minWidth snap to it. For example, minWidth 150 and progress 100 give
        // 150, and updateSizeLabels moves the bar back to 150.
        widthSeekBar.setOnSeekBarChangeListener(

                new SeekBar.OnSeekBarChangeListener() {
                    boolean tracking=false;
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (tracking) {
                            if (progress >= minWidth) {
                                previewWidth = progress;
                            } else {
                                previewWidth = minWidth;
                            }

                            updateSizeLabels();
                        }
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    tracking=true;
                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    tracking=false;
                    }
                });
        // Step buttons change the size by one pixel and never go past minWidth/maxWidth or
        // minHeight/maxHeight.
        widthMinusButton.setOnClickListener(

                new TextView.OnClickListener() {
                    public void onClick(View v) {
                        if (previewWidth >minWidth) {
                            previewWidth--;
                            updateSizeLabels();
                        }
                    }
                });

        widthPlusButton.setOnClickListener(

                new TextView.OnClickListener() {
                    public void onClick(View v) {
                        if (previewWidth <maxWidth) {
                            previewWidth++;
                            updateSizeLabels();
                        }
                    }
                });

        heightMinusButton.setOnClickListener(

                new TextView.OnClickListener() {
                    public void onClick(View v) {
                        if (previewHeight >minHeight) {
                            previewHeight--;
                            updateSizeLabels();
                        }
                    }
                });

        heightPlusButton.setOnClickListener(

                new TextView.OnClickListener() {
                    public void onClick(View v) {
                        if (previewHeight <maxHeight) {
                            previewHeight++;
                            updateSizeLabels();
                        }
                    }
                });

        heightSeekBar.setOnSeekBarChangeListener(

                new SeekBar.OnSeekBarChangeListener() {
                    boolean tracking=false;
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (tracking) {
                            if (progress >= minHeight) {
                                previewHeight = progress;
                            } else {
                                previewHeight = minHeight;
                            }

                            updateSizeLabels();
                        }
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    tracking=true;
                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        tracking=false;
                    }
                });

        // Restores the preview state saved from the last session.
        updatePreviewVisibility();

        // The delay lets the activity finish its first layout before the dialog appears.
        if ((!NameDays.enabled)&&(!isFreeLimitShown())) {

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFreeVersionDialog();
                }
            }, 500);

        }

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pref_widget_pro_events, menu);

        // previewMenuItem is only available after the menu is created. The dialog and button
        // handlers that change its icon rely on it.
        previewMenuItem=menu.findItem(R.id.action_preview);

        previewMenuItem.setIcon((previewVisible)?getResources().getDrawable(R.drawable.ic_action_visibility_off):getResources().getDrawable(R.drawable.ic_action_visibility));


        if (PreferencesFragment.isWhiteTheme()) PreferencesFragment.tintMenuIcons(this,menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();



        switch (id) {
            case R.id.action_add_template:
                showTemplateNameDialog();

                break;
            case R.id.action_from_template:
                pickTemplateToLoad();

                break;
            case R.id.action_preview:

                // Toggles preview mode, persists the flag, swaps the icon and, on the white theme,
                // tints the new icon. updatePreviewVisibility then shows, hides or asks for a
                // size.
                if (previewVisible) {
                    previewVisible = false;
                    setPreviewShown(false);

                    previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
                    if (PreferencesFragment.isWhiteTheme()) {
                        previewMenuItem.getIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN));
                        previewMenuItem.setIcon(previewMenuItem.getIcon());
                    }
                } else {
                    previewVisible = true;
                    setPreviewShown(true);
                    previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
                    if (PreferencesFragment.isWhiteTheme()) {
                        previewMenuItem.getIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN));
                        previewMenuItem.setIcon(previewMenuItem.getIcon());
                    }
                }

                updatePreviewVisibility();

                break;


            case R.id.action_delete_template:
                pickTemplateToDelete();

                break;


            // Home refreshes the widget and finishes, returning true so the event is not passed to
            // the superclass.
            case android.R.id.home:



                refreshWidget();
                // app icon in action bar clicked; goto parent activity.
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Request code 51 comes from checkStoragePermission. When granted, the picker chosen earlier
     * opens. When denied, or the request was interrupted with empty results, only a warning dialog
     * is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 51: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (useGallery)  {
                        pickImageFromGallery();
                    } else {
                        pickImageFromFile();
                    }

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
                    builder.setTitle(getString(R.string.dialog_title_warning));
                    builder.setMessage(getString(R.string.check_permission_writestorage_picture));

                    builder.setPositiveButton(getString(R.string.btOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();

                        }
                    });

                    builder.create().show();
                }

            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Leaving the screen in any way, including switching apps, sets the configure result and sends
     * the refresh broadcast again.
     */
    @Override
    protected void onStop() {
        super.onStop();


        refreshWidget();
    }

    /**
     * On "Yes" the badge color and layout preferences are written first, then the template is
     * applied; names starting with "*" are flagged as such to TemplateStore.applyTemplate. The
     * toast reflects applyTemplate's boolean, and the fragment is rebuilt so it shows the new
     * values.
     */
    public void confirmLoadTemplate(final String name) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);

        alert.setMessage(this.getString(R.string.pref_widget_nastavit_zosablony_potvrdenie));

        alert.setPositiveButton(this.getString(R.string.btYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //nastav predvolené hodnoty, ktoré sa zo šablóny nenastavujú
                PreferencesFragment.writeInt(PrefWidgetProEventsActivity.this,"proevents_farba_badge_int",0x00ff0000);
                PreferencesFragment.writeString(PrefWidgetProEventsActivity.this,"proevents_layout","0");



                Toast t=Toast.makeText(PrefWidgetProEventsActivity.this,(TemplateStore.applyTemplate(PrefWidgetProEventsActivity.this, "PROEVENTS", name,name.startsWith("*")))?R.string.pref_widget_nastavit_zosablony_oznamok:R.string.pref_widget_nastavit_zosablony_chyba, Toast.LENGTH_LONG);
                t.show();
                prefsFragment.rebuildScreen();


            }
        });

        alert.setNegativeButton(this.getString(R.string.btNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.create().show();
    }

    /**
     * Works only for a configure launch. The result intent carries the widget id from the extras,
     * defaulting to 0, and the REFRESH broadcast goes to MeninyAMenaAppWidgetProEventsProvider.
     * Without extras, neither a result nor a broadcast is sent.
     */
    public void refreshWidget() {
        if (configureAction.equals(getIntent().getAction())) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            int widgetId=0;

            if (extras != null) {
                widgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

                // And pass back the original appWidgetId
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                PrefWidgetProEventsActivity.this.setResult(RESULT_OK, resultValue);

                Intent updateIntent =new Intent(this,MeninyAMenaAppWidgetProEventsProvider.class);
                updateIntent.setAction("android.appwidget.action.REFRESH");
                sendBroadcast(updateIntent);
            }
        }


    }
    /**
     * Opens FilePickerActivity for a single file, without folder creation, in mode 0, limited to
     * .jpg and .png, starting at the last used folder. Its result arrives under code 300.
     */
    public void pickImageFromFile() {
        Intent i = new Intent(this, FilePickerActivity.class);

        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        i.putExtra("nononsense.intent.MODE", 0);

        i.putExtra("nononsense.intent.EXTENSIONS",".jpg,.png");

        i.putExtra("nononsense.intent.START_PATH", getLastFolder());

        startActivityForResult(i, 300);
    }

    /**
     * Gallery pick for any image type; the result arrives under code 400.
     */
    public void pickImageFromGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        startActivityForResult(intent, 400);

    }



    /**
     * Redraws the preview from scratch. It inflates the layout for the current orientation, sizes
     * the container to the stored pixel size, replaces the previous child, and applies the current
     * preferences with no template.
     */
    public void refreshPreview() {
        if (previewLayout!=null) {
            View previewView=this.getLayoutInflater().inflate(getPreviewLayoutId(), null);
            int w;
            int h;
            if (ProEventsPreferenceFragment.layout.equals("0")) {
                w=ProEventsPreferenceFragment.widgetWidthPx;
                h=ProEventsPreferenceFragment.widgetHeightPx;
            } else {
                w=ProEventsPreferenceFragment.previewWidthPxLandscape;
                h=ProEventsPreferenceFragment.previewHeightPxLandscape;
            }
            setPreviewLayoutSize(w,h);

            FrameLayout.LayoutParams frl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            // Removing the old children first means the new view's events list starts empty, so
            // applyPreviewSettings adds the sample rows again.
            previewLayout.removeAllViews();
            previewLayout.addView(previewView,frl);

            applyPreviewSettings(this,previewLayout,"",true);


        }
    }



    /**
     * Rescales the chosen image for the first placed events widget and writes it to
     * destinationFile as JPEG at quality 70. Returns true only if the file was written. No placed
     * widget, an undecodable source, or a height of 0 from the widget options all return false
     * without writing.
     */
    public boolean saveBackgroundBitmap(Context c, String sourceFile, String destinationFile) {
        boolean saved=false;
        AppWidgetManager appWidgetManager =AppWidgetManager.getInstance(c);

        ComponentName componentName = new ComponentName(c.getPackageName(), MeninyAMenaAppWidgetProEventsProvider.class.getName());
        int [] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds.length == 0) {
            Toast t=Toast.makeText(PrefWidgetProEventsActivity.this,R.string.pref_widget_najskor_umiestnite_widget, Toast.LENGTH_SHORT);
            t.show();

            return saved;
        }

        // Only the first id is used to size the image, even when several events widgets are
        // placed.
        int appWidgetId= appWidgetIds[0];

        final Bitmap scaledBitmap=BitmapFactory.decodeFile(sourceFile);


        if (scaledBitmap!=null) {
            int height=0;

            //Find the dimensions of the widget
            try {
                Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
            } catch (Throwable tr) {}

            // Target height is twice NameDayData.scaleByXdpi of the widget's min height, capped at
            // 1280. For example, a result of 400 gives 800: a 2000x1500 image is reduced to about
            // 1067x800 with its proportions kept, while a 600 px high image keeps its original
            // size.
            if (height>0) {
                // cieľová výška obrázka je dvojnásobok výšky widgetu, najviac 1280 px
                double targetHeight=NameDayData.scaleByXdpi(c,height)*2.0;

                if (targetHeight>1280) {
                    targetHeight=1280;
                }

                double scale=targetHeight /scaledBitmap.getHeight()	;
                int newHeight=(int)targetHeight;
                int newWidth=scaledBitmap.getWidth();
                if ((int)targetHeight<scaledBitmap.getHeight()) {
                    newWidth =(int)(Math.round( scale*scaledBitmap.getWidth()));
                } else {
                    newHeight=scaledBitmap.getHeight();

                }
                final Bitmap bm = Bitmap.createScaledBitmap(scaledBitmap,newWidth, newHeight, true);


                //zapíšem obrázok do súboru
                File f=new File(destinationFile);

                FileOutputStream out = null;
                // close runs both in the try and in finally. saved turns true only after the
                // compress, flush and close steps all succeeded.
                try {

                    out = new FileOutputStream(f);
                    bm.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.flush();
                    out.close();
                    saved=true;

                } catch (IOException e) {

                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ce) {
                        }
                    }
                }

                // A background color with alpha under 25 gets alpha 200 in preferences. The
                // background type, in both preferences and the fragment, switches to
                // layoutFallback. This only happens after a size was read, whether or not the file
                // write worked.
                if (Color.alpha(ProEventsPreferenceFragment.backgroundColor)<25) {
                    int newBkgColor=NameDayData.withAlpha(ProEventsPreferenceFragment.backgroundColor,200);


                    final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PrefWidgetProEventsActivity.this);
                    SharedPreferences.Editor editor = sharedPreferences.edit();



                    //pre každý prípad nech sa nekreslí s 0 priesvitnosťou pozadie
                    editor.putInt("proevents_farba_pozadia_int", newBkgColor);

                    ProEventsPreferenceFragment.backgroundType = ProEventsPreferenceFragment.layoutFallback;
                    editor.putString("proevents_typ_pozadia", ProEventsPreferenceFragment.layoutFallback);

                    editor.commit();
                }

            }
        } else {
            return saved;
        }
        return saved;
    }

    /**
     * Saves the fragment's description of the current settings as a template. The last argument
     * tells TemplateStore whether the background type is the image fallback. A return of 0 means
     * success; any other value is appended to the error toast.
     */
    public void saveTemplate(String name) {


        int n=TemplateStore.saveTemplate(this,"PROEVENTS",name,ProEventsPreferenceFragment.describeSettings(this), ProEventsPreferenceFragment.backgroundType.equals(ProEventsPreferenceFragment.layoutFallback));

        Toast t=(n==0)?Toast.makeText(this,R.string.pref_widget_sablona_ulozena, Toast.LENGTH_LONG):Toast.makeText(this,this.getString(R.string.pref_widget_chyba_pri_ukladani_sablony)+n, Toast.LENGTH_LONG);
        t.show();





    }


    /**
     * Asks for a template name. An empty result reopens the dialog, an existing name leads to the
     * overwrite confirmation, and a new name is saved at once.
     */
    public void showTemplateNameDialog() {
        templateName="";
        AlertDialog.Builder alert = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);

        alert.setTitle(this.getString(R.string.pref_widget_zadajte_meno_sablony));

// Set up the input
        final View inputView = this.getLayoutInflater().inflate(R.layout.autocomplete_edit_text, null);
        alert.setView(inputView);
        final AutoCompleteTextView input = inputView.findViewById(R.id.autoCompleteEditText1);

        alert.setPositiveButton(this.getString(R.string.btOK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Removing '*', '#' and ':' means a user name can never start with '*', which
                // confirmLoadTemplate treats as a separate kind of template. For example,
                // "My*Tmpl:1" becomes "MyTmpl1".
                templateName = input.getText().toString().replace("*", "").replace("#", "").replace(":","");

                // The check runs after stripping, so input made only of removed characters counts
                // as empty.
                if (templateName.equals("")) {
                    Toast t=Toast.makeText(PrefWidgetProEventsActivity.this,R.string.pref_widget_nezadane_meno_sablony, Toast.LENGTH_LONG);
                    t.show();

                    dialog.cancel();
                    showTemplateNameDialog();
                }
                else if (TemplateStore.hasTemplate(PrefWidgetProEventsActivity.this, "PROEVENTS", templateName,false)) {

                    dialog.cancel();

                    confirmOverwriteTemplate(templateName);
                } else {



                    saveTemplate(templateName);
                }
            }
        });

        alert.setNegativeButton(this.getString(R.string.action_zrusit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                dialog.cancel();

            }
        });

        alert.show();

    }

}
