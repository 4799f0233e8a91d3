/*
 * Shows the app's log file, with its size in bytes as the toolbar subtitle, and lets the user turn
 * logging on or off, delete the log, or mail it. The text and subtitle are reloaded on every
 * resume and after a delete, and the view scrolls to the newest entries. Mailing builds one body
 * from device details, the settings report of PoslatPripomienkuActivity and the full log.
 */
package sk.melverio.meninyamena;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

import sk.melverio.meninyamenafree.R;

public class LogViewerActivity extends AppCompatActivity {

	TextView logText;
	ScrollView logScroll;
	MenuItem switchItem;
	SwitchCompat logSwitch;
	private Toolbar toolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme and locale go in before super.onCreate so the layout inflates with them.
		setTheme(MainActivity.themeRes);
		LocaleHelper.applyLocale(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_viewer);

		// Add Toolbar as the ActionBar
		toolbar = (Toolbar) findViewById(R.id.toolbar_main);
		PreferencesFragment.applyWindowTheme(toolbar, this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.title_activity_logviewer));

		// Add back arrow to Toolbar
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

		logText = (TextView) findViewById(R.id.tvLogViewerText1);
		logScroll = (ScrollView) findViewById(R.id.scrollLogViewer1);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloading here instead of in onCreate shows entries written while the activity was in
		// the background.
		logText.setText(FileLogger.readLog(this));
		updateSubtitle();

		// Posted so the scroll runs after the new text is laid out; scrolling right away would use
		// the old content height.
		logScroll.post(new Runnable() {
			@Override
			public void run() {
				logScroll.fullScroll(View.FOCUS_DOWN);
			}
		});

	}

	// Create options menu (setup actions in toolbar)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_logview, menu);

		// Menu icons are tinted only for the white theme.
		if (PreferencesFragment.isWhiteTheme() ) {
			PreferencesFragment.tintMenuIcons(this, menu);
		}

		// The menu item shows a switch layout as its action view; the switch starts from the
		// stored logging state and each toggle is saved at once through FileLogger.
		switchItem = menu.findItem(R.id.switch_log_on_off);
		switchItem.setActionView(R.layout.switch_for_toolbar);

		logSwitch = (SwitchCompat) switchItem.getActionView().findViewById(R.id.switchForToolbar);
		logSwitch.setChecked(FileLogger.isLogEnabled(this));

		logSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FileLogger.setLogEnabled(LogViewerActivity.this, isChecked);
			}
		});
		return true;
	}

	// Handle button clicks on action bar buttons
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
			case R.id.action_delete:
				deleteLog();
				return true;

			case R.id.action_share:
				shareLog();
				return true;

            case android.R.id.home: // Navigate back
                finish();
                return true;

            default:
            	return super.onOptionsItemSelected(item);
        }

    }

	/**
	 * Asks for confirmation first; only Yes clears the file and refreshes the text and size, while
	 * No just closes the dialog.
	 */
	public void deleteLog() {
		int style = MainActivity.dialogThemeRes;
		AlertDialog.Builder builder = new AlertDialog.Builder(this, style);
		builder.setMessage(getString(R.string.activity_logviewer_vymazat_log_dialog));
		builder.setPositiveButton(getString(R.string.btYes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton)
					{
						FileLogger.clearLog(LogViewerActivity.this);
						logText.setText(FileLogger.readLog(LogViewerActivity.this));
						updateSubtitle();
					}
				}
		);

		builder.setNegativeButton(getString(R.string.btNo),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				}
		);

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sends the log by e-mail
	 */
	public void shareLog()  {

		// Version code and package name fall back to 0 and an empty string when the package lookup
		// fails, so the subject then reads "Log  0".
		int cvn = 0;
		String package_name = "";

		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			cvn = pInfo.versionCode;
			package_name =  pInfo.packageName;
		} catch (Exception e) {
		}

		String mail_lib = buildDeviceInfo();
		mail_lib += PoslatPripomienkuActivity.buildSettingsReport(this);

		// Three line breaks separate the device and settings details from the log text.
		mail_lib += "\n\n\n" + FileLogger.readLog(this);

		String logTo = "logs@support.example";
		String subject = "Log " + package_name + " " + cvn;
		String message = mail_lib;
		// ACTION_SENDTO with a mailto URI offers only mail apps; subject and body are URI-encoded
		// so spaces and line breaks survive the query string.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:" + Uri.encode(logTo) + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(message)));
		startActivity(Intent.createChooser(intent, "e-mail..."));
	}

	void updateSubtitle()
	{
		// Shows the size label followed by the log size in bytes, e.g. a 2048-byte log ends in
		// "2048 B".
		toolbar.setSubtitle( getString(R.string.activity_logviewer_velkost) +
				" " + FileLogger.getLogSize(this) + " B");
	}

	// pridaj informacie o zariadeni do mailu
	public String buildDeviceInfo()
	{
		String osVerze = Build.VERSION.RELEASE;
		StringBuilder strBuild = new StringBuilder();
		strBuild.append(osVerze);

		// Appends the name of every Build.VERSION_CODES constant whose value equals SDK_INT, e.g.
		// release "10" with SDK_INT 29 gives "10  Q". The object passed to getInt is ignored for
		// these static fields, and a failed read leaves -1, which matches no level.
		for (Field fld : Build.VERSION_CODES.class.getFields()) {
			String codeName = fld.getName();
			int codeValue = -1;
			try {
				codeValue=fld.getInt(new Object());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (codeValue==android.os.Build.VERSION.SDK_INT) {
				strBuild.append("  ").append(codeName);
			}
		}

		// launcher
		Intent i = new Intent(Intent.ACTION_MAIN);
		// The launcher reported is the package of the activity that resolves as the default home
		// screen.
		i.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo launcher = getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
		String currentHomePackage = launcher.activityInfo.packageName;

		return "\n" + getString(R.string.activity_poslatpripomienku_zariadenie) + "\n" +
				"- Android: " + strBuild.toString() + "\n" +
				"- API: " + Build.VERSION.SDK_INT + "\n" +
				"- Launcher: " + currentHomePackage + "\n" +
				"- Manufacturer: " + Build.MANUFACTURER + "\n" +
				"- Model: " + Build.MODEL + "\n" +
				"- Locale: " + Resources.getSystem().getConfiguration().locale.toString() + "\n";
	}
}
