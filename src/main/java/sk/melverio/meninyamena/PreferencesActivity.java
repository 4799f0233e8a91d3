/*
 * Hosts PreferencesFragment under a themed toolbar. When the user leaves by back or by the toolbar
 * home button, it may first offer a dialog to exempt the app from battery optimisation. Settings
 * are loaded before theme and locale are applied. A static restartRequested flag, set elsewhere,
 * makes onResume finish and relaunch the screen once.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dialog.DialogHelper;
import sk.melverio.meninyamenafree.R;

public class PreferencesActivity extends AppCompatActivity
  {
    private Toolbar toolbar;

    /**
     * Static, so it is shared by all instances; onResume clears it before relaunching, so the new
     * instance does not restart again.
     */
    public static boolean restartRequested = false;

    /**
     * Per instance, so the dialog is offered at most once per activity instance; a second back
     * press then exits.
     */
    private boolean batteryDialogShown = false;

    /**
     * Returns true only when it actually shows the dialog: API M or newer, notifications enabled,
     * not shown before, and the app not already exempt. The confirm action opens the system
     * request screen for this package.
     */
    private boolean showBatteryOptimisationDialog()
    {
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || !PreferencesFragment.notificationsEnabled || batteryDialogShown)
        return false;
      String packageName = getPackageName();
      PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
      if  (pm.isIgnoringBatteryOptimizations(packageName))
        return false;
      batteryDialogShown = true;
      DialogHelper.showConfirmDialog(this,
         getString (R.string.settings_disable_battery_optimisation_dialog_title),
         getString (R.string.settings_disable_battery_optimisation_dialog_message),
      () ->
        {
          Intent intent = new Intent();
          intent.setAction (Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
          intent.setData (Uri.parse ("package:" + packageName));
          startActivity (intent);
        });
      return true;
    }


    /**
     * Finishes only when no dialog was shown; after the dialog, the user has to leave again to
     * close the screen.
     */
    private void exitUnlessBatteryDialog ()
    {
      if (!showBatteryOptimisationDialog())
        finish ();
    }




    @Override
    public void onBackPressed()
    //=========================
      {
        // super is not called, so leaving goes only through exitUnlessBatteryDialog.
        exitUnlessBatteryDialog ();
      }


    @Override
    protected void onCreate(Bundle savedInstanceState)
      {
        PreferencesFragment.loadSettings(this);
        setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar, this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_nastavenia);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        getFragmentManager().beginTransaction().replace(R.id.preferences_frame, new PreferencesFragment()).commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
     {
        int id = item.getItemId();
        if (id == android.R.id.home)
          {
            exitUnlessBatteryDialog ();
            return true;
          }
        return (super.onOptionsItemSelected(item));
     }


    @Override
    public void onResume()
    //====================
      {
        super.onResume();
        // Clears the flag, finishes this instance and starts a fresh one so the screen is rebuilt.
        if (restartRequested)
          {
            restartRequested = false;
            finish();
            Intent intent = new Intent(this, PreferencesActivity.class);
            startActivity(intent);
          }
      }
 }
