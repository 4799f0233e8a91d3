/*
 * Runs the app's main screen: a tabbed pager of name-day views, a navigation drawer, name or date
 * search, and the start-up loading of data. onCreate applies settings, theme and locale, then
 * loads the name lists through NameDays. When ContactBirthdayHelper is not busy, it asks for the
 * contacts permission on Android 6 and later and then starts LoadDataTask. That task reads the
 * stores, templates and reminders off the UI thread; its onPostExecute selects today, or a date
 * from a widget click, and re-binds the pager. The pager, adapter, task, pending widget date and
 * several flags are static, so the task, other activities and re-created instances share them. A
 * delayed version check shows release notes, or else a one-time privacy notice followed by the
 * trial-date check.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import dialog.DialogHelper;
import sk.melverio.meninyamenafree.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Receives drawer row clicks through DrawerAdapter.OnItemClickListener and routes them in
 * handleDrawerClick.
 */
public class MainActivity extends AppCompatActivity implements DrawerAdapter.OnItemClickListener {

	/**
	 * Application context stored statically so the static LoadDataTask, toasts and stores can use
	 * it without holding an activity.
	 */
	public static Context appContext;

	/**
	 * Static so LoadDataTask.onPostExecute and selectSecondTab can reach the pager; each onCreate
	 * replaces both with the new instance's objects.
	 */
	public static ViewPager viewPager;
	public static MainPagerAdapter pagerAdapter;
	SlidingTabLayout tabLayout;
	/**
	 * Filled in onCreate from NameDays.describeDate for today and used as the toolbar title.
	 */
	public static String todayDescription = "";
	private SearchView searchView;
	private MenuItem searchMenuItem;
	SimpleCursorAdapter suggestionsAdapter;
	public Toolbar toolbar;
	RecyclerView drawerRecyclerView;
	RecyclerView.Adapter drawerAdapter;
	RecyclerView.LayoutManager drawerLayoutManager;
	DrawerLayout drawerLayout;
	ActionBarDrawerToggle drawerToggle;
	/**
	 * Set by initDrawerIcons, which must run before the DrawerAdapter is built.
	 */
	int[] drawerIcons = null;
	/**
	 * backPressedOnce drives the two-press exit, resumeReload makes onResume restart the activity,
	 * and reselectOnStart makes a busy start re-select today; onCreate clears the last two.
	 */
	public static boolean backPressedOnce = false, resumeReload = false, reselectOnStart = false;
	/**
	 * Time of the last accepted search submit; submits within 1000 ms of it are ignored.
	 */
	long lastSearchTime = 0;
	/**
	 * Holds the names in the same order as the rows of the current suggestion cursor, so a clicked
	 * row position maps straight to its name.
	 */
	ArrayList<String> suggestions = new ArrayList<String>();
	/**
	 * Theme resources applied in onCreate before super.onCreate; the dialog theme is passed to
	 * every AlertDialog built here.
	 */
	public static int themeRes =  R.style.AppThemeDeepPurpleLight, dialogThemeRes = R.style.DialogThemeDeepPurpleLight;
	/**
	 * Set to 3 when PreferencesFragment.meaningTab is on, otherwise 2; refreshDetailFragment acts
	 * only at 3.
	 */
	public int tabCount = 3;
	public static ProgressDialog progressDialog;
	/**
	 * Non-null from startLoadTask until the end of onPostExecute; startLoadTask uses null to
	 * decide between starting a new task and reattaching the running one.
	 */
	public static LoadDataTask loadTask;
	public static Activity activityInstance;
	/**
	 * Set in onPostExecute when ContactBirthdayHelper reports matches.
	 */
	public static boolean needsReload;
	/**
	 * Selects the backup or the restore wording of the warning shown when request code 51 is
	 * denied.
	 */
	public static boolean isBackupMode = true;
	/**
	 * When set, onCreate opens MyslienkyActivity and finishes without building this screen.
	 */
	public static boolean launchMyslienky = false;
	/**
	 * Date from an events-widget click, waiting to be selected; empty means none.
	 */
	public static String pendingDate = "";

	/**
	 * Private app file whose first line holds the last version name for which release notes were
	 * shown.
	 */
	private static final String VERSIONS_FILE = "novinky.txt";
	static final Object[] EMPTY_ARRAY = new Object[0];

	/**
	 * Creates the task only when none is running. After the activity is re-created, it reattaches
	 * the running task so its onPostExecute works on this instance.
	 */
	private void startLoadTask() {
		if (loadTask == null) {
			// First launch: keep slow IO/initialization off the UI thread.
			loadTask = new LoadDataTask(this);
			loadTask.execute();
		} else {
			// Re-created activity: only reconnect the running task.
			loadTask.attachActivity(this);
		}
	}

	/**
	 * Overwrites the versions file with the given text. Any error is swallowed, which leaves the
	 * earlier content in place.
	 */
	public static void writeVersion(Context context, String versions)
	{
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(VERSIONS_FILE, Context.MODE_PRIVATE));
			outputStreamWriter.write(versions);
			outputStreamWriter.close();
		}
		catch (Throwable e) {
		}
	}

	/**
	 * Returns the file's first line, or "0.00" when the file is missing, empty or unreadable; for
	 * example, with no file yet, openFileInput throws and the default is kept.
	 */
	public static String readVersion(Context context)
	{
		String versions = "0.00";
		try {
			InputStream inputStream = context.openFileInput(VERSIONS_FILE);
			if ( inputStream != null ) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = bufferedReader.readLine();
				if (receiveString == null) receiveString = "0.00";
				inputStream.close();
				versions = receiveString;
			}
		}
		catch (Throwable e) {
		}
		return versions;
	}
				
	/**
	 * Theme, settings and locale are applied before super.onCreate and setContentView so that the
	 * inflated views pick them up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appContext = this.getApplication();
		PreferencesFragment.loadSettings(this);
		this.setTheme(themeRes);
		sk.melverio.meninyamena.LocaleHelper.applyLocale(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TouchExplorationUtil.checkTouchExploration(appContext);
		// Stored statically so code outside this class can reach the current activity.
		activityInstance = this;
		// The flag is cleared first so that the next creation builds the normal screen.
		if (launchMyslienky) {
			// Skip all normal initialization — open My Thoughts directly and close.
			launchMyslienky = false;
			startActivity(new Intent(appContext, MyslienkyActivity.class));
			finish();
			return;
		}
		pendingDate = ""; // Default: no widget navigation

		// Check if launched from an events widget click
		Intent launchIntent = getIntent();
		// The widget date is kept in the static pendingDate and consumed in onPostExecute, or below
		// when the data are already loaded, which then opens the second tab on that date.
		if ("sk.melverio.meninyamena.eventswidget.START_APP_ACTION".equals(launchIntent.getAction())) {
			Bundle extras = launchIntent.getExtras();
			if (extras != null) {
				pendingDate = (String) extras.getCharSequence("sk.melverio.meninyamena.eventswidget.EXTRA_ITEM_DATE", "");
				String itemContactId = (String) extras.getCharSequence("sk.melverio.meninyamena.eventswidget.EXTRA_ITEM_CONTACTID", "");
			}
		}

		backPressedOnce = false;
		Handler handlerToast = new Handler();
		ContactBirthdayHelper.resetIndices();
		ContactBirthdayHelper.resetAll();
		NameDays nd = new NameDays();
		// Captured before loadLists. The helper is marked busy in onPostExecute when matches were
		// found and cleared on a double-back exit, so a busy start means an earlier load already
		// ran.
		boolean wasBusy = ContactBirthdayHelper.isBusy();
		nd.loadLists(this);
		// First start: select today, then load data, with a permission request first on Android 6
		// and later, where the grant callback starts the task.
		if (!wasBusy) {
			nd.setPrimaryIndex(nd.indexOfPrefixOrZero(nd.todayMonthDay()));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestContactsPermission(); else startLoadTask();
		} else {
			nd.insertAddedNames();
			if (reselectOnStart) nd.setPrimaryIndex(nd.indexOfPrefixOrZero(nd.todayMonthDay()));
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar_main);
		setSupportActionBar(toolbar);
		drawerRecyclerView = (RecyclerView) findViewById(R.id.drawerRecyclerView);
		drawerRecyclerView.setHasFixedSize(true);
		initDrawerIcons();
		drawerAdapter = new DrawerAdapter(getResources().getStringArray(R.array.drawer_menu_strings), drawerIcons, this);
		drawerRecyclerView.setAdapter(drawerAdapter);
		drawerLayoutManager = new LinearLayoutManager(this);
		drawerRecyclerView.setLayoutManager(drawerLayoutManager);
		drawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}
		};
		// syncState makes the toolbar toggle match the drawer's current open or closed state.
		drawerLayout.setDrawerListener(drawerToggle);
		drawerToggle.syncState();
		if (PreferencesFragment.meaningTab) tabCount = 3; else tabCount = 2;
		// The tab count is passed in, so with the meaning tab off, only the first two titles from
		// the string array are used.
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.tab_strings), tabCount);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 2 keeps every tab (at most three) created, so the refresh methods below can
		// find their fragments in the FragmentManager.
		viewPager.setOffscreenPageLimit(2);
		// On a busy start no onPostExecute will consume the widget date, so it is applied here and
		// the second tab is opened.
		if (wasBusy && !pendingDate.equals("")) {
			nd.setPrimaryIndex(nd.indexOfPrefixOrZero(pendingDate));
			pendingDate = "";
			viewPager.setCurrentItem(1);
		}
		tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
		tabLayout.setDistributeEvenly(true);
		tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return getResources().getColor(R.color.tabsScrollColor);
			}
		});
		tabLayout.setViewPager(viewPager);
		// After a configuration change, the task handed over by
		// onRetainCustomNonConfigurationInstance replaces the static one; if the cast or the call
		// fails, the task reference is dropped.
		try {
			LoadDataTask retainedTask = (LoadDataTask) getLastCustomNonConfigurationInstance();
			if (retainedTask != null) loadTask = retainedTask;
		} catch (Throwable e) {
			loadTask = null;
		}
		todayDescription = nd.describeDate(appContext, nd.todayMonthDay());
		getSupportActionBar().setTitle(todayDescription);
		resumeReload = false;
		reselectOnStart = false;
		// The version check is delayed by 1000 ms, and checkAppVersion returns at once if the
		// activity is already finishing.
		Handler handlerVersion = new Handler();
		handlerVersion.postDelayed(new Runnable() {
			public void run() {
				checkAppVersion();
			}
		}, 1000);
	}
	
	/**
	 * Compares the stored version with the installed versionName; "0.00" is used when either
	 * cannot be read. On a mismatch it stores the new name and shows release notes, which skips
	 * the privacy and trial steps for that start.
	 */
	public void checkAppVersion() {
		if (isFinishing()) return;
        String versionName = "0.00";
		try {
            versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
		} catch (Exception e) {}
		try {
			if (!readVersion(appContext).equals(versionName)) {
				writeVersion(appContext, versionName);
				DialogHelper.showNewsDialog(this, getString(R.string.recent_changes_free));
			} else {
				showPrivacyPolicy();
			}
		} catch(Exception e) {}
	}

	/**
	 * The privacy dialog appears until its button is pressed, because only that press saves the
	 * flag. Both branches then continue to the trial-date check.
	 */
	public void showPrivacyPolicy() {
		boolean ppShown = getPreferences(MODE_PRIVATE).getBoolean("pp_displayed", false);
		if (!ppShown) {
			AlertDialog.Builder policyBuilder = new AlertDialog.Builder(this, dialogThemeRes);
			policyBuilder.setTitle(getString(R.string.ochrana_sukromia_title));
			policyBuilder.setMessage(Html.fromHtml(getString(R.string.ochrana_sukromia_text)));
			policyBuilder.setPositiveButton(getString(R.string.btrozumiem), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					getPreferences(MODE_PRIVATE).edit().putBoolean("pp_displayed", true).commit();
					dialog.dismiss();
					showFreeFinishIfNeeded();
				}
			});
			AlertDialog policyDialog = policyBuilder.create();
			policyDialog.show();
		} else {
			showFreeFinishIfNeeded();
		}
	}

	/**
	 * The first call stores today's month-day and returns false. Later calls return true and store
	 * today again when either daysBetween result passes its limit (20 one way, 10 the other). For
	 * example, a stored value equal to today gives 0 both ways, so the result is false.
	 */
	public boolean shouldShowFreeFinish() {
		NameDays nameDays = new NameDays();
		String storedDate = getPreferences(MODE_PRIVATE).getString("temp99", "");
		String today = nameDays.todayMonthDay();
		if (storedDate.equals("")) {
			getPreferences(MODE_PRIVATE).edit().putString("temp99", today).commit();
			return false;
		} else {
			if (nameDays.daysBetween(today, storedDate) > 20 ||
					nameDays.daysBetween(storedDate, today) > 10) {
				getPreferences(MODE_PRIVATE).edit().putString("temp99", today).commit();
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the static pager, so it needs an onCreate to have run.
	 */
	public static void selectSecondTab() {
		viewPager.setCurrentItem(1);
	}				

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The suggestion rows bind the cursor column "meno" to one text view. The cursor starts
		// null until filterSuggestions supplies one, and flag 2 is
		// CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER.
		final String[] from = new String[] {"meno"};
		final int[] to = new int[] {R.id.textSuggestionsItem1};
		suggestionsAdapter = new SimpleCursorAdapter(this,
				R.layout.search_suggestions_item_dropdown,
				null,
				from,
				to,
				2);
		searchMenuItem = menu.findItem(R.id.action_search);
		// Called each time the menu is prepared, so the adapter and the listeners are rebuilt each
		// time.
		searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		searchView.setIconifiedByDefault(true);
		searchView.setQueryHint(getString(R.string.mainactivity_searchhint));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				filterSuggestions(newText);
				// Returning false leaves SearchView's own handling of text changes, such as
				// showing suggestions, in place.
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Debounce: a submit within 1000 ms of the last accepted one does nothing but is
				// still reported as handled.
				if (Calendar.getInstance().getTimeInMillis() > (lastSearchTime + 1000)) {
					lastSearchTime = Calendar.getInstance().getTimeInMillis();
					String queryText;
					boolean isFound = false;
					String searchFor;
					int foundPos = -1;
					NameDays nd = new NameDays();
					queryText = query.trim();
					if (queryText.length() == 0) {
						Toast toast = Toast.makeText(appContext, R.string.mainactivity_search_nezadanemenoanidatum, Toast.LENGTH_LONG);
						toast.show();
					} else {
						// A leading digit means a date. normalizeDayMonth returns "" for a format
						// it cannot read, and otherwise gives the prefix to look up.
						if ((queryText.charAt(0) >= '0') && (queryText.charAt(0) <= '9')) {
							searchFor = nd.normalizeDayMonth(queryText);
							if (searchFor.equals("")) {
								Toast toast = Toast.makeText(appContext, R.string.mainactivity_search_nespravnyformatdatumu, Toast.LENGTH_LONG);
								toast.show();
							} else {
								foundPos = nd.indexOfPrefix(searchFor);
								if (foundPos > -1) isFound = true;
								if (!isFound) {
									Toast toast = Toast.makeText(appContext, getString(R.string.mainactivity_search_datumnenajdeny_datum) + queryText + getString(R.string.mainactivity_search_datumnenajdeny_nenajdeny), Toast.LENGTH_LONG);
									toast.show();
								}
							}
						} else {
							// Name lookups are tried in order, and the first one that finds a
							// match wins: suffix, normalized suffix, exact name, then normalized
							// name.
							foundPos = nd.indexOfSuffix(queryText);
							if (foundPos == -1) foundPos = nd.indexOfSuffixNormalized(queryText);
							if (foundPos == -1) foundPos = nd.indexOfName(queryText); // original search string
							if (foundPos == -1) foundPos = nd.indexOfNameNormalized(queryText); // or search normalized string
							if (foundPos > -1) isFound = true;
							if (!isFound) {
								Toast toast = Toast.makeText(appContext, getString(R.string.mainactivity_search_menonenajdene_meno) + queryText + getString(R.string.mainactivity_search_menonenajdene_nenajdene), Toast.LENGTH_LONG);
								toast.show();
							}
						}
						// Selects the found entry, resets the helper's indices, and re-sets the
						// same adapter on the pager. It then restores the previous page index so
						// the user stays on the same tab.
						if (isFound) {
							nd.setPrimaryIndex(foundPos);
							ContactBirthdayHelper.resetIndices();
							ContactBirthdayHelper.resetAll();
							int lastPage = viewPager.getCurrentItem();
							MainActivity.viewPager.setAdapter(pagerAdapter);
							MainActivity.viewPager.setCurrentItem(lastPage);
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							// The loop that follows repeats setIconified(true) because SearchView
							// first clears any query text and collapses only on a later call.
							imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
							while (!searchView.isIconified()) searchView.setIconified(true);
						}
					}
				}
				return true;
			}
		});
		searchView.setSuggestionsAdapter(suggestionsAdapter);
		searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
			public boolean onSuggestionSelect(int position) {
				// Returning true consumes selection events, so moving through the rows does not
				// rewrite the query.
				return true;
			}

			// Looks the name up only by suffix, using the position in the suggestions list. Any
			// exception, such as a position outside the list, is swallowed.
			public boolean onSuggestionClick(int position) {
				try {
					NameDays nd = new NameDays();
					int foundPos = nd.indexOfSuffix(suggestions.get(position));
					if (foundPos > -1) {
						nd.setPrimaryIndex(foundPos);
						ContactBirthdayHelper.resetIndices();
						ContactBirthdayHelper.resetAll();
						int lastPage = viewPager.getCurrentItem();
						MainActivity.viewPager.setAdapter(pagerAdapter);
						MainActivity.viewPager.setCurrentItem(lastPage);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
						while (!searchView.isIconified()) searchView.setIconified(true);
					} else {
						Toast toast = Toast.makeText(appContext, getString(R.string.mainactivity_search_menonenajdene_meno) + suggestions.get(position) + getString(R.string.mainactivity_search_menonenajdene_nenajdene), Toast.LENGTH_LONG);
						toast.show();
					}
				} catch (Exception e) {}
				return true;
			}
		});
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_search) {
			backPressedOnce = false;
			// Expands the search field and clears the pending double-back state.
			searchView.setIconified(false);
			return true;
		}
		return  false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (drawerLayout.isDrawerOpen(drawerRecyclerView)) {
					drawerLayout.closeDrawer(drawerRecyclerView);
				} else { // close or exit
					if (!searchView.isIconified()) {
						while (!searchView.isIconified()) searchView.setIconified(true);
					} else {
						if (!backPressedOnce) {
							backPressedOnce = true;
							Toast.makeText(MainActivity.this, getString(R.string.mainactivity_pressbackbuttonagain), Toast.LENGTH_LONG).show();
						} else {
							// Clearing busy and cancel state makes the next onCreate take the
							// first-start path and load the data again.
							ContactBirthdayHelper.clearBusy();
							ContactBirthdayHelper.markNotCancelled();
							finish();
							super.onKeyDown(keyCode, event);
						}
					}
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				drawerLayout.openDrawer(drawerRecyclerView);
				backPressedOnce = false;
				return true;
			}
		}
		catch (Throwable e) {
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// AppCompat gives the Menu key to the toolbar's menu before onKeyDown sees it; onKeyDown
		// opens the drawer with it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			// The Menu key's down event goes to onKeyDown, which opens the drawer. The up event
			// and other actions are consumed without further handling.
			return event.getAction() != KeyEvent.ACTION_DOWN || onKeyDown(event.getKeyCode(), event);
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onItemClick(View v, int pos) {
		handleDrawerClick(v, pos);
	}

	/**
	 * Case- and diacritic-insensitive prefix match against every base name; each cursor row's _id
	 * is the name's index. An empty filter matches every name, because any string starts with "".
	 */
	private void filterSuggestions(String filter) {
		MatrixCursor matrixCursor = new MatrixCursor(new String[] { "_id", "meno" }); 
		suggestions.clear();
		for (int i = 0; i < NameDays.baseNames.length; i++) {
			if (sk.melverio.meninyamena.SmsTemplates.stripDiacritics(NameDays.baseNames[i].toLowerCase()).startsWith(sk.melverio.meninyamena.SmsTemplates.stripDiacritics(filter.toLowerCase()))) {
				matrixCursor.addRow(new Object[]{i, NameDays.baseNames[i]});
				String newPrim = NameDays.baseNames[i];
				suggestions.add(newPrim);
			}
		}
		suggestionsAdapter.changeCursor(matrixCursor);
	}

	private void handleDrawerClick(View v, int pos) {
		backPressedOnce = false;
		switch(pos) {
		case 0:
			int tid = v.getId();
			// Row 0 is the header, so the tapped child view decides the action.
			if (tid == R.id.tvDrawerRozsireneMeniny) {
				startActivity(new Intent(this, FreeFinishActivity.class));
			} else if (tid == R.id.tvDrawerMeniny) {
				openKalendare();	
			} else if ((tid == R.id.tvDrawerDatum) || (tid == R.id.ivDrawerGlobeIcon)) {
				openAllCalendars();
			}
			break;
		case 1:
			openPrehlad();
			break;
		case 2:
			openCalendarView();
			break;
		case 3:
			openIneMena();
			break;
		case 4:
			openIneDatumy();
			break;
		case 5:
			openVzory();
			break;
		case 6:
			openPremiumFeatureB();
			break;
		case 7:
			openUnmatchedContacts();
			break;
		case 8:
			openPremiumFeatureA();
			break;
		case 9:
			openMyslienky();
			break;
		case 10:
			openPremiumFeatureC();
			break;
		case 11:
			openPreferences();
			break;
		case 12:
			openManual();
			break;
		case 13:
			openApps();
			break;
		default:
			break;
		}
		// The drawer is closed after every click, including unmatched positions.
		drawerLayout.closeDrawer(drawerRecyclerView);
	}
	
	/**
	 * Both arrays hold 13 icons in drawer order; they must stay the same length and order as the
	 * drawer strings.
	 */
	void initDrawerIcons() {
		int[] drawerIconsLight = {
				R.drawable.ic_prehlad_light
				,R.drawable.ic_action_kalendare_light
				,R.drawable.ic_action_doplnene_light
				,R.drawable.ic_action_inedatumy_light
				,R.drawable.ic_action_vzory_light
				,R.drawable.ic_action_nenajdene_light
				,R.drawable.ic_action_preskrtnuty_kontakt_light
				,R.drawable.ic_action_globe
				,R.drawable.ic_action_srdce
				,R.drawable.ic_action_file_cloud_upload_light
				,R.drawable.ic_action_settings_light
				,R.drawable.ic_action_help_light 
				,R.drawable.ic_action_info_light
		};
		int[] drawerIconsDark = {
				R.drawable.ic_prehlad
				,R.drawable.ic_action_kalendare
				,R.drawable.ic_action_doplnene
				,R.drawable.ic_action_inedatumy
				,R.drawable.ic_action_vzory
				,R.drawable.ic_action_nenajdene
				,R.drawable.ic_action_preskrtnuty_kontakt
				,R.drawable.ic_action_globe
				,R.drawable.ic_action_srdce
				,R.drawable.ic_action_file_cloud_upload
				,R.drawable.ic_action_settings
				,R.drawable.ic_action_help_light  // light icon also in the dark set
				,R.drawable.ic_action_info
		};
		// The dark and black themes share the dark icon set.
		if (PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) {		// Dark theme
			drawerIcons = drawerIconsDark;
		} else {						// Light theme
			drawerIcons = drawerIconsLight;
		}			
	}

	@Override
	public void onStop() {
		super.onStop();
		// Each time the screen stops, the helper's cancellation state is reset through
		// markNotCancelled.
		ContactBirthdayHelper.markNotCancelled();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset the cancel flag
		ContactBirthdayHelper.clearCancel();

		// Redraws the header row so it shows values that may have changed while the screen was
		// away.
		drawerAdapter.notifyItemChanged(0);

		// Restarts the activity with fresh helper state; onCreate clears resumeReload, so the new
		// instance does not restart again.
		if (resumeReload) {
			ContactBirthdayHelper.resetIndices();
			ContactBirthdayHelper.resetAll();
			finish();
			startActivity(new Intent(this, MainActivity.class));
		}

		// Navigate to the entry selected in PrehladActivity: by name if given, else by date
		if (!PrehladActivity.selectedKey.equals("")) {
			NameDays nd = new NameDays();
			String[] parts = PrehladActivity.selectedKey.split(",");
			String mdName = (parts.length > 1) ? parts[1] : "";
			int foundPos;
			if (mdName.equals("")) {
				foundPos = nd.indexOfPrefixOrZero(parts[0]);
			} else {
				foundPos = nd.indexOfSuffix(mdName);
			}
			if (foundPos > -1 && foundPos < NameDays.primaryNameDays.length) {
				nd.setPrimaryIndex(foundPos);
				selectSecondTab();
			}
			// Cleared so the selection is applied only once.
			PrehladActivity.selectedKey = "";
		}
	}

	/**
	 * Finds the first fragment whose toString begins with the class's simple name and reloads its
	 * data; if none is found, nothing happens.
	 */
	public void refreshContactsFragment() {
		String tagFragment = ContactsFragment.class.getSimpleName();
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragList = new ArrayList<Fragment>();
		fragList = fm.getFragments();
		int fragPos = -1;
		int i;
		for (i = 0; i < fragList.size(); i++) {
			if (fragList.get(i).toString().startsWith(tagFragment)) {
				fragPos = i;
				break;
			}
		}
		if (fragPos != -1) {
			ContactsFragment cf = (ContactsFragment) fragList.get(fragPos);
			cf.reloadData();
		}
	}

	/**
	 * The meaning fragment exists only when three tabs are shown.
	 */
	public void refreshDetailFragment() {
		if (tabCount == 3) {
			String tagFragment = MeaningFragment.class.getSimpleName();
			FragmentManager fm = getSupportFragmentManager();
			List<Fragment> fragList = new ArrayList<Fragment>();
			fragList = fm.getFragments();
			int fragPos = -1;
			int i;
			for (i = 0; i < fragList.size(); i++) {
				if (fragList.get(i).toString().startsWith(tagFragment)) {
					fragPos = i;
					break;
				}
			}
	
			if (fragPos != -1) {
				MeaningFragment mf = (MeaningFragment) fragList.get(fragPos);
				mf.refreshDisplay();
			}
		}
	}

	/**
	 * Same lookup as refreshContactsFragment, by AppSync's simple name, and then refreshes that
	 * fragment's views.
	 */
	public void refreshEventsFragment() {
		String tagFragment = sk.melverio.meninyamena.AppSync.class.getSimpleName();
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragList = new ArrayList<Fragment>();
		fragList = fm.getFragments();
		int fragPos = -1;
		int i;
		for (i = 0; i < fragList.size(); i++) {
			if (fragList.get(i).toString().startsWith(tagFragment)) {
				fragPos = i;
				break;
			}
		}
		if (fragPos != -1) {
			sk.melverio.meninyamena.AppSync ef = (sk.melverio.meninyamena.AppSync) fragList.get(fragPos);
			ef.refreshViews();
		}
	}

	/**
	 * Scans every fragment, so the last match of each type is used. The contacts fragment is
	 * reloaded before the meaning display is refreshed.
	 */
	public void refreshBothFragments() {
		String tagDetailFragment = MeaningFragment.class.getSimpleName();
		String tagDayFragment = ContactsFragment.class.getSimpleName();
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragList = new ArrayList<Fragment>();
		fragList = fm.getFragments();
		int detPos = -1;
		int dayPos = -1;
		int i;
		for (i = 0; i < fragList.size(); i++) {
			if (fragList.get(i).toString().startsWith(tagDetailFragment)) {
				detPos = i;
			}
			if (fragList.get(i).toString().startsWith(tagDayFragment)) {
				dayPos = i;
			}
		}
		if (dayPos != -1) {
			ContactsFragment cf = (ContactsFragment) fragList.get(dayPos);
			cf.reloadData();
		}
		if (detPos != -1) {
			MeaningFragment mf = (MeaningFragment) fragList.get(detPos);
			mf.refreshDisplay();
		}
	}

	/** Opens FreeFinishActivity when the trial date check asks for it. */
	public void showFreeFinishIfNeeded() {
		// Reached from delayed and dialog callbacks, so it returns if the activity is already
		// finishing.
		if (isFinishing()) return;
		if (shouldShowFreeFinish()) {
			startActivity(new Intent(this, FreeFinishActivity.class));
		}
	}

	/**
	 * Static nested task, so it holds no hidden activity reference. The activity field is attached
	 * and detached across configuration changes, and the task reaches shared state through
	 * MainActivity's statics.
	 */
	static class LoadDataTask extends AsyncTask<Void, Void, Void> {

		MainActivity activity = null;

		LoadDataTask(MainActivity activity) {
			attachActivity(activity);
		}

		void attachActivity(MainActivity activity) {
			this.activity = activity;
		}

		public void detachActivity() {
			this.activity = null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Name texts and the stores are loaded before the helper refresh and the reminder
			// scheduling, which run later in this method.
			NameDays.initNameTexts();
			// Added names, user aliases and other dates are read here too, so the lists use them
			// from the start.
			new NameListStore().loadNames(appContext);
			new AliasStore().loadAliases(appContext);
			new NameDayStore().load(appContext);
			ContactBirthdays.refreshSelectedContacts(appContext);
			SmsTemplates tmp = new SmsTemplates();
			tmp.fileMissing = false;
			tmp.loadFromFile(appContext);
			// When the template file is missing, the default templates are written out and then
			// read back.
			if (tmp.fileMissing) {
				// Load default templates if datafile is missing
				tmp.exportToFile(appContext);
				tmp.loadFromFile(appContext);
				tmp.fileMissing = false;
			}
			// Initialize the thoughts manager
			if (ThoughtManager.enabled) {
				new ThoughtManager(appContext);
			}
			// Schedule reminder alarms
			ReminderScheduler.scheduleReminders(appContext, true);
			// Waits up to 100 × 100 ms, about 10 seconds, for an activity to be attached before
			// finishing.
			int loop = 0;
			while ((activity == null) && (loop < 100)) {
				loop++;
				SystemClock.sleep(100);   // wait until an activity instance is attached
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog != null) {
				try {
					progressDialog.dismiss();
				} catch (Throwable e) {}
			}
			if (ContactBirthdayHelper.matchCount > 0) {
				ContactBirthdayHelper.markBusy();
				needsReload = true;
			}
			ContactBirthdayHelper.isSearchActive = true;
			if (activity != null) {
				NameDays nd = new NameDays();
				nd.loadLists(appContext);
				nd.insertAddedNames();
				// The current tab is kept unless a widget date sends the user to the second tab.
				int tabMid = viewPager.getCurrentItem(); 
				nd.setPrimaryIndex(nd.indexOfPrefixOrZero(nd.todayMonthDay()));		// select today
				if (!pendingDate.equals("")) {
					// Widget click: navigate to the date shown in the pressed row
					nd.setPrimaryIndex(nd.indexOfPrefixOrZero(pendingDate));
					pendingDate = "";
					tabMid = 1;															// select second fragment (contacts)
				}
				MainActivity.viewPager.setAdapter(pagerAdapter);
				MainActivity.viewPager.setCurrentItem(tabMid);
			}
			loadTask = null;
		}
	}

	void openVzory() {
		startActivity(new Intent(this, VzoryZelaniActivity.class));
	}
	
	void openPrehlad() {
		startActivity(new Intent(this, PrehladActivity.class));
	}

	void openKalendare(){
		Intent i = new Intent(this, KalendareActivity.class);
		i.putExtra("kalendar_skratka", PreferencesFragment.primaryCalendar);
		startActivity(i);
	}

	void openAllCalendars() {
		startActivity(new Intent(this, VsetkyKalendareActivity.class));
	}

	void openIneMena() {
		startActivity(new Intent(this, IneMenaActivity.class));
	}

	void openIneDatumy() {
		startActivity(new Intent(this, IneDatumyActivity.class));
	} 

	/**
	 * A stored value of 9 means no view has been chosen yet, so a dialog asks. Values 0 and 1 open
	 * KalendareActivity and any other value opens the table view; for example, 3 opens
	 * KalendareTableActivity.
	 */
	void openCalendarView() {
		int viewType = PreferencesFragment.readInt(this, "kalendar_typ_zobrazenia", 9);
		if (viewType == 9) {
			showCalendarViewDialog();
		} else {
			Intent i;
			if (viewType < 2) {
				i = new Intent(this, KalendareActivity.class);
			} else {
				i = new Intent(this, KalendareTableActivity.class);
			}
			startActivity(i);
		}
	}

	private void showCalendarViewDialog() {
		final String[] items = getResources().getStringArray(R.array.kalendarTypZobrazenia);
		AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogThemeRes);
		builder.setTitle(getResources().getString(R.string.activity_kalendare_menu_zobrazenie));
		// Item 3 is preselected. The choice is saved, so later calls go straight to the chosen
		// view.
		builder.setSingleChoiceItems(items, 3, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				PreferencesFragment.writeInt(MainActivity.this, "kalendar_typ_zobrazenia", item);
				Intent i;
				if (item < 2) {
					i = new Intent(MainActivity.this, KalendareActivity.class);
				} else {
					i = new Intent(MainActivity.this, KalendareTableActivity.class);
				}
				startActivity(i);
				dialog.cancel();
			}
		});
		builder.create().show();
	} 

	/**
	 * Request code 50 is handled in onRequestPermissionsResult, which starts the task when
	 * permission is granted.
	 */
	private void requestContactsPermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 50);
		} else {
			startLoadTask();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 50: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// permission was granted
					startLoadTask();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogThemeRes);
					builder.setTitle(getString(R.string.dialog_title_warning));
					builder.setMessage(getString(R.string.check_permission_readcontacts_warning));
					builder.setPositiveButton(getString(R.string.btOK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							finish();
						}
					});
					AlertDialog termsDialog = builder.create();
					termsDialog.show();
				}
				return;
			} case 51: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// permission was granted
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogThemeRes);
					builder.setTitle(getString(R.string.dialog_title_warning));
					builder.setMessage(isBackupMode
							? getString(R.string.check_permission_writestorage_backup_warning)
							: getString(R.string.check_permission_writestorage_restore_warning));
					builder.setPositiveButton(getString(R.string.btOK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
					AlertDialog termsDialog = builder.create();
					termsDialog.show();
				}
				return;
			} default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * Hands the running task to the next instance; detaching first keeps onPostExecute from
	 * touching this destroyed activity.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Detach the running task from this instance so it survives the configuration change.
		if (loadTask != null) loadTask.detachActivity();
		return loadTask;
	}

	void openPreferences() {
		startActivity(new Intent(this, PreferencesActivity.class));
	}

	void openApps() {
		startActivity(new Intent(this, OprogrameActivity.class));
	}

	void openUnmatchedContacts() {
		startActivity(new Intent(this, NespravneNajdeneKontaktyActivity.class));
	}

	/**
	 * Opens the online manual in whatever app handles a view intent for the web address.
	 */
	void openManual() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/mam/manual.html"));
        startActivity(i);
	}

	void openMyslienky() {
		startActivity(new Intent(this, MyslienkyActivity.class));
	}

	/**
	 * The positive button has no action of its own; pressing it only closes the dialog.
	 */
	void showFreeLimitDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this, dialogThemeRes).create();
		dialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
		dialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btOK), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

	/**
	 * The three premium drawer entries all show the free-version limit dialog.
	 */
	void openPremiumFeatureA() {
		showFreeLimitDialog();
	}

	void openPremiumFeatureB() {
		showFreeLimitDialog();
	}

	void openPremiumFeatureC() {
		showFreeLimitDialog();
	}
}
