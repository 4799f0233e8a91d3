/*
 * Drives the small home-screen widget: it shows today's date, today's names and up to four
 * following rows, and posts the daily name-day notification. The system update in onUpdate and the
 * refresh, tap and date-change broadcasts in onReceive each reload settings, locale and
 * accessibility state, then rebuild the name-day data with refreshAll. They then fill one shared
 * RemoteViews through updateWidget and push it to each placed widget. The texts come from the
 * static NameDays.currentName and NameDays.currentDate, read after fillPreview runs. A
 * notification is shown when notifications are enabled, the configured time has passed, and none
 * was recorded for today.
 */
package sk.melverio.meninyamena;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import sk.melverio.meninyamenafree.R;

/**
* Implementation of App Widget functionality.
*
*/
public class MeninyAMenaAppWidgetMalyProvider extends AppWidgetProvider {

	/**
	 * Number of following-day rows requested from fillPreview; the layout has four row views to
	 * hold them.
	 */
	public static int rowCount = 4;

	/**
	 * Static, so they hold the id and position of the widget being filled most recently, across
	 * all provider instances.
	 */
	public static int currentWidgetId = 0;
    public static int currentWidgetIndex = 0;

    /**
     * Used only to get today's month-day key for the notification check.
     */
    NameDays data = new NameDays();

	/**
	 * Fills the date, today's names and the following days' names into the widget views.
	 *
	 * @param context - Context to use
	 * @param views - views of the widget
	 * @param appWidgetId - widget id to be updated
	 * @param index - index of the widget
	 */
	public static void updateWidget(Context context, RemoteViews views, int appWidgetId, int index) {

        NameDays data = new NameDays();
		NameDayData denniDatData = new NameDayData();
		NameDayData.getDensityScale(context);

		// Tapping the select area opens MainActivity, while tapping the date sends the custom
		// REFRESH_WIDGETU broadcast back to this provider, which onReceive treats as a user
		// refresh.
		PendingIntent pendingActivity = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), 0);

		Intent intentKnock = new Intent(context, MeninyAMenaAppWidgetMalyProvider.class);
		intentKnock.setAction("android.appwidget.action.REFRESH_WIDGETU");
		PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, intentKnock,
			PendingIntent.FLAG_UPDATE_CURRENT);

		views.setOnClickPendingIntent(R.id.tvWidgetSelectButton1, pendingActivity);
		views.setOnClickPendingIntent(R.id.tvDatum1, refreshPendingIntent);

		Date date = Calendar.getInstance().getTime();
		// LLLL is the standalone full month name in the default locale, lowercased, so with an
		// English locale 5 March shows as "05. march".
		SimpleDateFormat formatter = new SimpleDateFormat("dd. LLLL");

		views.setTextViewText(R.id.tvDatum1, formatter.format(date).toLowerCase());

		// Builds the preview for today with rowCount rows; the two texts set next are read from
		// NameDays statics after this call.
		denniDatData.fillPreview(context, NameDayData.nameDayKeys, data.todayMonthDay(), rowCount, true, true, false, false);

		// Each view update is wrapped so a failure skips only that text; because the same
		// RemoteViews is reused for every widget in a pass, a skipped view keeps what an earlier
		// call put there.
		try {
			views.setTextViewText(R.id.tvMeniny1, NameDays.currentName);
		}
		catch (Throwable e) {
		}

		String [] sa;

		try {
			// Each line of currentDate fills one row in order; with fewer than four lines the
			// remaining rows are not touched.
			sa = NameDays.currentDate.split("\n");
			if (sa.length > 0) views.setTextViewText(R.id.tvZajtra1, sa[0]);
			if (sa.length > 1) views.setTextViewText(R.id.tvZajtra2, sa[1]);
			if (sa.length > 2) views.setTextViewText(R.id.tvZajtra3, sa[2]);
			if (sa.length > 3) views.setTextViewText(R.id.tvZajtra4, sa[3]);
		} catch (Throwable e) {
		}

		try {
			// The spoken description is built only while touch exploration is on, and it lists the
			// following days only when the widget is set to show that list.
			if (TouchExplorationUtil.touchExplorationEnabled) {
				String hint = context.getResources().getString(R.string.bf_widget_dnesmameniny) + "  "
						+ NameDays.currentName + "  ";

				if  (PrefWidgetProMalyFragment.showList) {
					hint += "," + context.getResources().getString(R.string.bf_widget_nasledujucednimajumeniny)  + "  ";
					hint += denniDatData.formatText(context, NameDays.currentDate);
				}

				views.setContentDescription(R.id.tvWidgetSelectButton1, hint);
			}
		} catch (Throwable e) {
		}

		// Records when this widget was last updated and logs the update.
		PreferencesFragment.writeTimestamp(context, "w2x2_lu");
		FileLogger.log(context, "2x2 widget updated");
    }

	/**
	 * Reloads the name day data used by the widgets.
	 *
	 * @param context - Context to use
	 */
	public void refresh(Context context) {

		// Rebuilds the shared name-day data that updateWidget then reads.
		NameDayData data = new NameDayData();

		data.refreshAll(context);

	}


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Only these three actions are handled here; all others, including the system update
		// broadcast, go to super.onReceive, which calls onUpdate for it.
		if (
			"android.appwidget.action.REFRESH".equals(action)
			|| Intent.ACTION_DATE_CHANGED.equals(action)
			|| "android.appwidget.action.REFRESH_WIDGETU".equals(action)) {
			PreferencesFragment.loadSettings(context);
			LocaleHelper.applyLocale(context);
			TouchExplorationUtil.checkTouchExploration(context);

			switch (action) {
				case Intent.ACTION_DATE_CHANGED:  FileLogger.log(context, "2x2 widget update by date changed"); break;
				case "android.appwidget.action.REFRESH": FileLogger.log(context, "2x2 widget update by user config/change/FR"); break;
				case "android.appwidget.action.REFRESH_WIDGETU":  FileLogger.log(context, "2x2 widget update by user tap"); break;
				default: FileLogger.log(context, "2x2 widget update by action " + intent.getAction());
			}

			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

			ComponentName widget = new ComponentName(context.getPackageName(), MeninyAMenaAppWidgetMalyProvider.class.getName());
			// With no widget of this kind placed, the method returns before any refresh or
			// notification.
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);

			final int N = appWidgetIds.length;
			if (appWidgetIds.length == 0) {
				return;
			}

			// One RemoteViews is built once and refilled for each widget before it is pushed, so
			// every widget gets the same content.
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_maly);

			refresh(context);

			// Perform this loop procedure for each App Widget that belongs to this provider
		for (int i=0; i < N; i++) {
				int appWidgetId = appWidgetIds[i];
				currentWidgetId = appWidgetId;
				currentWidgetIndex = i;
				updateWidget(context, views, appWidgetId, i);
				appWidgetManager.updateAppWidget(currentWidgetId, views);
			}

			try {
				// The notification fires at most once per stored date: today's key is saved after
				// it is shown, so later updates on the same day skip it. Any exception in this
				// block is swallowed.
				if (NameDays.enabled) {
					// Systém zasielania notifikácií o menínach

					if (PreferencesFragment.notificationsEnabled
						&& NameDayData.isTimePassed(PreferencesFragment.notifTime)
						&& (!NameDayData.readNotifDate(context).equals(this.data.todayMonthDay()))) {
							NameDayData datadata = new NameDayData();
							datadata.showNotification(context);
							datadata.saveNotifDate(context, this.data.todayMonthDay());
					}
				}
			} catch (Exception e) {
			}

		} else {
			super.onReceive(context, intent);
		}
	}

	/**
	 * This method provides updating Meniny a Meno widgets.
	 *
	 * @param context - Context to use
	 * @param appWidgetManager - AppWidgetManager to use
	 * @param appWidgetIds - widget ids to be updated
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Same sequence as the refresh path in onReceive, but the ids come from the system and
		// there is no early return for an empty list.
		PreferencesFragment.loadSettings(context);
		LocaleHelper.applyLocale(context);
		TouchExplorationUtil.checkTouchExploration(context);
		FileLogger.log(context, "2x2 widget update by system");
		final int N = appWidgetIds.length;
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_maly);

		refresh(context);

		for (int i=0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			currentWidgetId = appWidgetId;
			currentWidgetIndex = i;

			updateWidget(context, views, appWidgetId, i);

			// Tell the AppWidgetManager to perform an update on the current app widget
			appWidgetManager.updateAppWidget(currentWidgetId, views);

		}

		try {
				if (NameDays.enabled) {
					// Systém zasielania notifikácií o menínach

					if (PreferencesFragment.notificationsEnabled
							&& NameDayData.isTimePassed(PreferencesFragment.notifTime)
							&& (!NameDayData.readNotifDate(context).equals(this.data.todayMonthDay()))) {
						NameDayData datadata = new NameDayData();
						datadata.showNotification(context);
						datadata.saveNotifDate(context, this.data.todayMonthDay());
					}
				}
			} catch (Exception e) {
			}
		}
}
