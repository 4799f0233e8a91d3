/*
 * Renders the home-screen widget that shows one thought and pushes it to every placed instance of
 * this provider. onReceive handles the custom REFRESH action and date changes itself and passes
 * every other broadcast to the base class, while onUpdate serves system updates. Both first load
 * global settings, locale and the touch-exploration flag, then the thought-widget settings, and
 * then build one RemoteViews layout. Each widget id then goes through updateViews, which fills
 * that shared RemoteViews with click targets, text, styling and background, and the same object is
 * sent with updateAppWidget. The static fields hold the last built views and the id and loop index
 * of the widget being drawn.
 */
package sk.melverio.meninyamena;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import sk.melverio.meninyamenafree.R;

public class MeninyAMenaAppWidgetMyslienkyProvider extends AppWidgetProvider {

    /**
     * Replaced by a fresh layout at the start of each refresh and reused for every widget in the
     * loop, so each updateViews call overwrites what the previous widget set on it.
     */
    public static RemoteViews views;
    /**
     * Holds the id of the widget being drawn; onReceive points it at the first id before the loop,
     * and each loop pass then overwrites it.
     */
    public static int currentWidgetId;
    public static int currentIndex;

    /**
     * Tato metoda slúži na obnovu widgetu
     */
    public static void updateViews(Context context, RemoteViews views, int appWidgetId, int pos) {

        long t = NameDayData.lastUpdateTime;
        float displayDensity = NameDayData.getDensityScale(context);

        // Klik na text otvorí zoznam myšlienok
        Intent activityIntent = new Intent(context, MyslienkyActivity.class);

        // Request code 0 and flags 0 with the same intent for every instance, so all widgets share
        // one PendingIntent that opens the thoughts list.
        PendingIntent clickIntent = PendingIntent.getActivity(context, 0, activityIntent, 0);

        // Klik na tlačidlo otvorí nastavenia widgetu
        activityIntent = new Intent(context, PrefWidgetMyslienkyActivity.class);
        activityIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        activityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Request code appWidgetId keeps one PendingIntent per instance, each with its own id.
        PendingIntent pkceBtn = PendingIntent.getActivity(context,
                appWidgetId, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.tvConfigButton1, pkceBtn);

        views.setOnClickPendingIntent(R.id.tvWidgetSelectButton1,clickIntent);


        // Popisy pre čítačku obrazovky
        try {
            // The flag is refreshed by TouchExplorationUtil.checkTouchExploration before each
            // update loop. Descriptions are set only while it is on, and any failure here is
            // swallowed so drawing continues.
            if (TouchExplorationUtil.touchExplorationEnabled) {
                views.setContentDescription(R.id.tvConfigButton1, context.getResources().getString(R.string.bf_widget_configbutton));

                //set content description for text widget button
                String mysl = ThoughtManager.getCurrentText();
                views.setContentDescription(R.id.tvWidgetSelectButton1, mysl);
            }
        } catch (Throwable e) {
        }


        //setup size and margins
        NameDayData.applyWidgetTextSizes(context, views, R.id.rlWConfigButton, ThoughtsPreferenceFragment.thoughtButtonMargins);

        // The tint uses the colour without its alpha, and the alpha is applied separately: a
        // setting of 0x80FF0000 gives the image alpha 128. setImageAlpha is used above API 15, and
        // older systems use setAlpha.
        views.setInt(R.id.ivConfigButtonSrc1, "setColorFilter", NameDayData.stripAlpha(ThoughtsPreferenceFragment.configButtonColor));
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) views.setInt(R.id.ivConfigButtonSrc1, "setImageAlpha", Color.alpha(ThoughtsPreferenceFragment.configButtonColor));
        else views.setInt(R.id.ivConfigButtonSrc1, "setAlpha", Color.alpha(ThoughtsPreferenceFragment.configButtonColor));


        //ziskaj mysienku pozadovanu pre dany widget
        try {
            String mysl_text = ThoughtManager.getCurrentText();
            // Html.fromHtml treats raw line breaks as spaces, so each newline becomes a br tag to
            // keep the thought's line layout.
            mysl_text = mysl_text.replaceAll("\n", "<br />");

            mysl_text = NameDayData.styleText(mysl_text, ThoughtsPreferenceFragment.thoughtStyle);
            // The plain and the shadow text view get identical text, size, colour and line count;
            // only the visibility step below decides which one shows.
            views.setTextViewText(R.id.tvMyslienka1, Html.fromHtml(mysl_text));
            views.setTextViewText(R.id.tvMyslienka1Sh, Html.fromHtml(mysl_text));
            //set text appearance
            views.setFloat(R.id.tvMyslienka1, "setTextSize", ((float) (Integer.parseInt(ThoughtsPreferenceFragment.thoughtTextSize)) * (displayDensity)));
            views.setFloat(R.id.tvMyslienka1Sh, "setTextSize", ((float) (Integer.parseInt(ThoughtsPreferenceFragment.thoughtTextSize)) * (displayDensity)));
            views.setTextColor(R.id.tvMyslienka1, ThoughtsPreferenceFragment.thoughtTextColor);
            views.setTextColor(R.id.tvMyslienka1Sh, ThoughtsPreferenceFragment.thoughtTextColor);
            //handle lines count
            views.setInt(R.id.tvMyslienka1, "setLines", Integer.parseInt(ThoughtsPreferenceFragment.thoughtLineCount));
            views.setInt(R.id.tvMyslienka1Sh, "setLines", Integer.parseInt(ThoughtsPreferenceFragment.thoughtLineCount));

            // A style string that contains S, for example BS, shows the shadow view and hides the
            // plain one.
            if (ThoughtsPreferenceFragment.thoughtStyle.indexOf("S") > -1) {
                views.setViewVisibility(R.id.tvMyslienka1Sh, View.VISIBLE);
                views.setViewVisibility(R.id.tvMyslienka1, View.GONE);
            } else {
                views.setViewVisibility(R.id.tvMyslienka1Sh, View.GONE);
                views.setViewVisibility(R.id.tvMyslienka1, View.VISIBLE);
            }

            NameDayData.applyWidgetTextSizes(context, views, R.id.rlWMyslienka, ThoughtsPreferenceFragment.thoughtMargins);

        } catch (Throwable e1) {
        }



        // Fallback when the setting is missing or not a number; 3 selects background_round_5, the
        // same drawable as the default branch.
        int backgroundType = 3;
        try {
            backgroundType = Integer.parseInt(ThoughtsPreferenceFragment.backgroundType);
        } catch (Throwable e) {
        }

        // Set background image and background color
        try {
            switch (backgroundType) {
                // A custom image is used only when the background image preference is non-empty
                // and bkg_image_mys.png exists in the app files directory. Every other path,
                // including an exception while loading, falls back to background_round_5.
                case 0:
                    // Use custom background image
                    if (!ThoughtsPreferenceFragment.backgroundImage.equals("")) {
                        try {
                            if (FileUtils.fileExists((context.getFilesDir().toString() + "/bkg_image_mys.png"))) {
                                views.setImageViewBitmap(R.id.backgroundImage, BitmapFactory.decodeFile((context.getFilesDir().toString() + "/bkg_image_mys.png")));
                            } else {
                                views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
                            }

                        } catch (Exception e) {
                            views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
                        }
                    } else {
                        views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
                    }
                    break;
                case 1:
                    views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_0);
                    break;
                case 2:
                    views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_3);
                    break;
                case 3:
                    views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
                    break;
                case 4:
                    views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_7);
                    break;
                case 5:
                    views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_9);
                    break;
                default:
                    views.setImageViewResource(R.id.backgroundImage, R.drawable.background_round_5);
                    break;
            }

            // The tint is cleared first, so a custom image from type 0 is drawn in its own
            // colours; only types above 0 get the background colour.
            views.setInt(R.id.backgroundImage, "setColorFilter", 0);
            if (backgroundType > 0) {
                views.setInt(R.id.backgroundImage, "setColorFilter", NameDayData.stripAlpha(ThoughtsPreferenceFragment.thoughtBackgroundColor));
            }
            // The alpha of the background colour applies to every type, including the custom
            // image.
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) views.setInt(R.id.backgroundImage, "setImageAlpha", Color.alpha(ThoughtsPreferenceFragment.thoughtBackgroundColor));
            else views.setInt(R.id.backgroundImage, "setAlpha", Color.alpha(ThoughtsPreferenceFragment.thoughtBackgroundColor));

        } catch (Throwable e2) {
        }

        // Stores the update time under wmysl_lu; this runs once per widget id.
        PreferencesFragment.writeTimestamp(context, "wmysl_lu");
        FileLogger.log(context, "Thoughts widget updated");
    }

    /**
     * Builds a ThoughtManager from the context before the update loop; the instance is not kept,
     * so any effect comes from its constructor.
     */
    public void loadThoughts(Context context){
        ThoughtManager thoughtStore = new ThoughtManager(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the custom REFRESH action and date changes are handled here. Every other broadcast
        // goes to the base class, which calls onUpdate for standard update broadcasts.
        if ("android.appwidget.action.REFRESH".equals(intent.getAction())
                || Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
            // nastav globalne premenne
            PreferencesFragment.loadSettings(context);
            LocaleHelper.applyLocale(context);

            TouchExplorationUtil.checkTouchExploration(context);

            String lastTag = "";
            switch (intent.getAction()) {
                case "android.appwidget.action.REFRESH": {
                    lastTag = "Thoughts widget update by user config/change/FR";
                    break;
                }
                case Intent.ACTION_DATE_CHANGED: {
                    lastTag = "Thoughts widget update by date changed";
                    break;
                }
                default: {
                    lastTag = "Thoughts widget update by action " + intent.getAction();
                    break;
                }
            }
            FileLogger.log(context, lastTag);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisAppWidget = new ComponentName(context.getPackageName(), MeninyAMenaAppWidgetMyslienkyProvider.class.getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            final int N = appWidgetIds.length;
            // Nothing is drawn when no instance of this widget is placed; global settings have
            // already been loaded by then.
            if (appWidgetIds.length == 0) return;

            currentWidgetId = appWidgetIds[0];

            // Must run before updateViews, which reads the ThoughtsPreferenceFragment fields for
            // sizes, colours, style and background.
            ThoughtsPreferenceFragment.loadSettings(context);

            views = new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_myslienky);

            loadThoughts(context);

            // Obnov všetky widgety
            for (int i = 0; i < N; i++) {
                currentWidgetId = appWidgetIds[i];
                currentIndex = i;
                // vytvoríme obsah widgetu
                updateViews(context, views, currentWidgetId, currentIndex);
                // aktualizujeme widget
                appWidgetManager.updateAppWidget(currentWidgetId, views);
            }

        } else {
            super.onReceive(context, intent);
        }
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // nastav globalne premenne
        PreferencesFragment.loadSettings(context);
        LocaleHelper.applyLocale(context);

        TouchExplorationUtil.checkTouchExploration(context);

        FileLogger.log(context, "Thoughts widget update by system");

        // Prevezmi objekt RemoteViews, ktory obsahuje celý layot jedného widgetu
        final int N = appWidgetIds.length;

        ThoughtsPreferenceFragment.loadSettings(context);

        views = new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_myslienky);

        // Pushes the bare layout to the first id before it is filled. This reads appWidgetIds[0],
        // so onUpdate relies on at least one id being passed.
        appWidgetManager.updateAppWidget(appWidgetIds[0], views );

        loadThoughts(context);

        // Obnov všetky widgety
        for (int i = 0; i < N; i++) {
            // Aktuálny widget
            currentWidgetId = appWidgetIds[i];
            currentIndex = i;
            // vytvoríme obsah widgetu
            updateViews(context, views, currentWidgetId, currentIndex);
            // aktualizujeme widget
            appWidgetManager.updateAppWidget(currentWidgetId, views);
        }

        //Show notification on widgets update
        try {
            NameDays nameDays = new NameDays();
            // Shows the notification at most once per day. It needs notifications enabled and the
            // set time passed, and the stored notification date must differ from today's
            // month-day, which is then saved. Exceptions are ignored so they cannot break the
            // update.
            if (NameDays.enabled && PreferencesFragment.notificationsEnabled && NameDayData.isTimePassed(PreferencesFragment.notifTime)) {
                if (!NameDayData.readNotifDate(context).equals(nameDays.todayMonthDay())) {
                    NameDayData alarmScheduler = new NameDayData();
                    alarmScheduler.showNotification(context);
                    alarmScheduler.saveNotifDate(context, nameDays.todayMonthDay());
                }
            }
        }
        catch (Exception e){ }

    }
    
}
