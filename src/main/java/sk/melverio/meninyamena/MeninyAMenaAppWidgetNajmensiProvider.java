/*
 * Drives the smallest name-day widget, which shows today's date, today's name and the first
 * upcoming name-day date. onReceive handles the REFRESH action, date changes and the custom
 * REFRESH_WIDGETU action, which a tap on the date sends back to this provider; onUpdate serves
 * system updates. Both load settings, locale and the touch-exploration flag, run
 * NameDayData.refreshAll once, then fill one RemoteViews through updateViews for each widget id,
 * push it, and may show the daily notification. Steps that can fail log a numbered 1x1 error code
 * instead of stopping the update.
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

public class MeninyAMenaAppWidgetNajmensiProvider extends AppWidgetProvider {

	/**
	 * Number of days passed to fillPreview when building the name preview.
	 */
	public static int displayDays = 2;
	public static int currentWidgetId;
	public static int currentIndex;

	/**
	 * Used for todayMonthDay when deciding whether today's notification was already shown.
	 */
	NameDays nameDays = new NameDays();

	/**
	 * Tato metoda slúži na obnovu widgetu
	 */
	public static void updateViews(Context context, RemoteViews views, int appWidgetId, int pos) {

		NameDays nameDays = new NameDays();
		NameDayData meniny = new NameDayData();

		try {
			//KLIK NA TEXT
			//===============
			//Widget otvorí hlavnú aktivitu
			Intent activityIntent = new Intent(context, MainActivity.class);
			PendingIntent clickIntent = PendingIntent.getActivity(context, 0,
					activityIntent, 0);

			//KLIK NA DATUM
			//===============
			Intent updateIntent = new Intent(context, MeninyAMenaAppWidgetNajmensiProvider.class);
			updateIntent.setAction("android.appwidget.action.REFRESH_WIDGETU");
			// A tap on the date sends REFRESH_WIDGETU to this provider, which onReceive treats as
			// a user refresh. Request code 0 with FLAG_UPDATE_CURRENT makes every instance share
			// this one PendingIntent.
			PendingIntent pkceBtn = PendingIntent.getBroadcast(context, 0,
					updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			views.setOnClickPendingIntent(R.id.tvWidgetSelectButton1, clickIntent);
			views.setOnClickPendingIntent(R.id.tvDatum1, pkceBtn);

		} catch (Throwable e) {
			FileLogger.log(context, "1x1 error: 1002");
		}

		//Dátum dnešného dňa
		Date dnesRaw = Calendar.getInstance().getTime();
		// The pattern dd. LLL gives the zero-padded day and the short stand-alone month name in
		// the default locale, lowercased below: 5 March in an English locale becomes 05. mar.
		String dnes = new SimpleDateFormat("dd. LLL").format(dnesRaw);
		
		try {
			views.setTextViewText(R.id.tvDatum1, dnes.toLowerCase());
		} catch (Throwable e) {
			FileLogger.log(context, "1x1 error: 1003");
		}


		// The steps below read NameDays.currentName and NameDays.currentDate after this call, so
		// it has to come before them.
		meniny.fillPreview(context, NameDayData.nameDayKeys, nameDays.todayMonthDay(),displayDays,true,true, false, false);
		
		
		try {
			views.setTextViewText(R.id.tvMeniny1, NameDays.currentName);
		} catch (Throwable e) {
			FileLogger.log(context, "1x1 error: 1004");
		}
		
		try {
			// vypíš dátumy mien
			
			String[] dd = NameDays.currentDate.split("\n");
			// currentDate holds one entry per line. Only the first line goes into the small view,
			// while the screen-reader text below uses the whole string.
			if (dd.length>0) views.setTextViewText(R.id.tvZajtra1, dd[0]);
			
		} catch (Throwable e) {
			FileLogger.log(context, "1x1 error: 1005");
		}

		//set content descryption for dnes a nasledujuci widget button
		try {

			if (TouchExplorationUtil.touchExplorationEnabled) {
				String bfMeninyDnes = context.getResources().getString(R.string.bf_widget_dnesmameniny) + "  " + NameDays.currentName + "  ";
				// With showList set, the spoken description also reads the following days' names
				// through formatText; otherwise it announces only today's name.
				if (PrefWidgetProMalyFragment.showList) {
					views.setContentDescription(R.id.tvWidgetSelectButton1, bfMeninyDnes
							+ "," + context.getResources().getString(R.string.bf_widget_nasledujucednimajumeniny) + "  " + meniny.formatText(context, NameDays.currentDate));
				} else {
					views.setContentDescription(R.id.tvWidgetSelectButton1, bfMeninyDnes);
				}
			}
		} catch (Throwable e2) {
		}
		
		// ulož čas obnovy widgetu
	    PreferencesFragment.writeTimestamp(context, "w1x1_lu");
		
		FileLogger.log(context, "1x1 widget updated");
	}

	public void refreshData(Context context){
		NameDayData alarmScheduler = new NameDayData();
		alarmScheduler.refreshAll(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if ("android.appwidget.action.REFRESH".equals(intent.getAction())
				|| Intent.ACTION_DATE_CHANGED.equals(intent.getAction())
				|| "android.appwidget.action.REFRESH_WIDGETU".equals(intent.getAction())) {
			// nastav globalne premenne
			PreferencesFragment.loadSettings(context);
			LocaleHelper.applyLocale(context);
			TouchExplorationUtil.checkTouchExploration(context);

			String lastTag = "";
			switch (intent.getAction()) {
				case "android.appwidget.action.REFRESH": {
					lastTag = "1x1 widget update by user config/change/FR";
					break;
				}
				case Intent.ACTION_DATE_CHANGED: {
					lastTag = "1x1 widget update by date changed";
					break;
				}
				case "android.appwidget.action.REFRESH_WIDGETU": {
					lastTag = "1x1 widget update by user tap";
					break;
				}
				default: {
					lastTag = "1x1 widget update by action " + intent.getAction();
					break;
				}
			}
			FileLogger.log(context, lastTag);

			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), MeninyAMenaAppWidgetNajmensiProvider.class.getName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			final int N = appWidgetIds.length;
			if (appWidgetIds.length == 0) return;

			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_najmensi);

			try {
				// Runs once before the loop, so every widget is drawn from the same refreshed
				// data. A failure is logged as 1001 and the widgets are still drawn.
				refreshData(context);
			} catch (Throwable e) {
				FileLogger.log(context, "1x1 error: 1001");
			}

			// Obnov všetky widgety
			for (int i = 0; i < N; i++) {
				// Aktuálny widget
				currentWidgetId = appWidgetIds[i];
				currentIndex = i;
				try {
					// vytvoríme obsah widgetu
					updateViews(context, views, currentWidgetId, currentIndex);

				} catch (Throwable e) {
					// A failure inside updateViews is logged as 1006, but updateAppWidget still
					// sends whatever the views hold at that point.
					FileLogger.log(context, "1x1 error: 1006");
				}
				// aktualizujeme widget
				appWidgetManager.updateAppWidget(currentWidgetId, views);
			}
			
			try {
				// Same once-per-day notification check as in onUpdate, keyed by the stored
				// notification date.
				if (NameDays.enabled && PreferencesFragment.notificationsEnabled && NameDayData.isTimePassed(PreferencesFragment.notifTime)) {
					if (!NameDayData.readNotifDate(context).equals(nameDays.todayMonthDay())) {
						NameDayData alarmScheduler = new NameDayData();
						alarmScheduler.showNotification(context);
						alarmScheduler.saveNotifDate(context, nameDays.todayMonthDay());
					}
				}
			}
			catch (Exception e){ }
		} else {
			super.onReceive(context, intent);
		}
	}

	/**
	 * Táto obnova je vyvolaná systémom
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		PreferencesFragment.loadSettings(context);
		LocaleHelper.applyLocale(context);
		TouchExplorationUtil.checkTouchExploration(context);

		FileLogger.log(context, "1x1 widget update by system");

		// Prevezmi objekt RemoteViews, ktory obsahuje celý layot jedného widgetu
		final int N = appWidgetIds.length;

		// No empty check is needed here: with no ids the loop does not run, though refreshData and
		// the notification check still do.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.meninyamena_appwidget_najmensi);

		try {
			refreshData(context);
		} catch (Throwable e) {
			FileLogger.log(context, "1x1 error: 1001");
		}

		// Obnov všetky widgety
		for (int i = 0; i < N; i++) {
			// Aktuálny widget
			currentWidgetId = appWidgetIds[i];
			currentIndex = i;
			// vytvoríme obsah widgetu
			try {
				updateViews(context, views, currentWidgetId, currentIndex);

			} catch (Throwable e) {
				FileLogger.log(context, "1x1 error: 1006");
			}
			// aktualizujeme widget
			appWidgetManager.updateAppWidget(currentWidgetId, views);
		}

		try {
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
