/*
 * Builds a diagnostic text report about the app, its settings, placed home-screen widgets, the
 * device and the display, shows it in a text view, and lets the user mail a message with that
 * report optionally attached. onCreate sets theme and locale before super.onCreate, finds the
 * views, then joins the build*Report sections in a fixed order and appends a hash line.
 * buildAppReport runs first because it stores the package name in appPackage, which
 * sendFeedbackEmail later appends to the mail subject. The send button reads the typed message,
 * the checkbox and the report text already shown, and hands a mailto intent to a chooser.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import sk.melverio.meninyamenafree.R;

public class PoslatPripomienkuActivity extends AppCompatActivity
  {
    /**
     * Set to the activity itself in onCreate; buildWidgetReport and buildAppReport read it, so
     * they must not run before that assignment or they would dereference null.
     */
    Context appContext;

    /**
     * Stays empty until buildAppReport reads the package info; if that lookup throws, the mail
     * subject gets no package suffix.
     */
    String appPackage = "";
    /**
     * Loaded from a string resource in onCreate and used as the header line that frames the
     * attached report in the mail body.
     */
    String infoTitle = "";
    private Toolbar toolbar;
    EditText messageText;
    CheckBox attachInfoCheckBox;
    TextView parametersView;
    Button sendButton;



    /**
     * Reads only the first line of /proc/meminfo (on Linux the total-memory entry); on IOException
     * it returns null, which buildDeviceReport then concatenates as the text "null".
     */
    public static String readMemInfoLine()
      {
        String value = null;
        // Try-with-resources closes the file even when readLine throws.
        try (RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r"))
          {
            value = reader.readLine();
          }
        catch(IOException ex)
          {
            // ignore
          }
        return value;
      }



    /**
     * Returns "Storage" only when the permission is granted and an empty string otherwise, so the
     * permission line in buildAppReport names just granted permissions; with only contacts granted
     * it reads "Contacts ".
     */
    private String storagePermissionStatus()
      {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED)
          return "";
        else
          return "Storage";
      }



    /**
     * Same scheme as storagePermissionStatus: "Contacts" when granted, empty otherwise.
     */
    private String contactsPermissionStatus()
      {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED)
          return "";
        else
          return "Contacts";
      }



    /**
     * Formats the millisecond timestamp in the device's default time zone and wraps it as "
     * (dd.MM.yyyy  HH:mm:ss)", with a leading space and two spaces between date and time, so it
     * can be appended straight after a count or label.
     */
    public static String formatTimestamp(long timestamp)
      {
        Calendar localCalendar = Calendar.getInstance ();
        localCalendar.setTimeInMillis(timestamp);
        Date localDate = localCalendar.getTime ();
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat ("dd.MM.yyyy  HH:mm:ss");
        return ( " ("  + localSimpleDateFormat.format (localDate) + ")");
      }



    /**
     * Static, and it reads the static fields of PreferencesFragment, so it reports whatever the
     * last loadSettings call left there; each section ends with CRLF.
     */
    public static String buildSettingsReport(Context context)
      {
        String settings = "";
        String colorSheme = "";
        // Light is checked before white, and any other theme is reported as dark.
        if (PreferencesFragment.isLightTheme())
          colorSheme = "light";
        else
          if (PreferencesFragment.isWhiteTheme())
            colorSheme = "white";
          else
            colorSheme = "dark";

        settings = settings  + "\r\n"  + context.getString (R.string.activity_poslatpripomienku_nastavenie)   +  "\r\n";
        settings = settings + "- language: " + PreferencesFragment.language + "\r\n";
        settings = settings + "- calendars: " + PreferencesFragment.primaryCalendar + ", " + PreferencesFragment.secondaryCalendar + ", holid:" + (PreferencesFragment.highlightHolidays ? "1" : "0") + ", week:" + PreferencesFragment.weekendHighlight + ", ekviv:" + (PreferencesFragment.meaningEquivalents ? "1" : "0") + "\r\n";
        // evaluatedContacts "0" is reported as all and any other value as selected; the stored
        // selection itself is not copied, only whether it is empty (blank) or not ("..."). count
        // shows the loaded contact names against the total from countContacts.
        settings = settings + "- contacts: eval:" + (PreferencesFragment.evaluatedContacts.equals("0") ? "all" : "selected") + ", sel:" + (PreferencesFragment.contactsCheckState.equals("") ? " " : "...") + ", count:" + ContactBirthdayHelper.contactNames.length + "/" + ContactBirthdays.countContacts (context) + "\r\n";
        settings = settings + "- view: theme:" + colorSheme + ", colour:" + PreferencesFragment.colorScheme + ", startShow:" + PreferencesFragment.showOnStart + ", contDate:" +  (PreferencesFragment.contactsByNameDay ? "1" : "0") + "\r\n";
        settings = settings + "- search: defAl:" + (PreferencesFragment.aliasesEnabled ? "1" : "0") + ", userAl:" + (PreferencesFragment.userAliasesEnabled ? "1" : "0") + ", diacr:" + (PreferencesFragment.filterDiacritics ? "1" : "0") + ", birthD:"  + (PreferencesFragment.evalBirthdays ? "1" : "0") + ", addedD:" + (PreferencesFragment.evalOtherDates ? "1" : "0") + "\r\n";
        settings = settings + "- sms: delDiac:" + (PreferencesFragment.removeDiacritics ? "1" : "0") + "\r\n";
        settings = settings + "- notif: enab:" + (PreferencesFragment.notificationsEnabled ? "1" : "0") + ", days:" + PreferencesFragment.notifDayCountText + ", del:" + (PreferencesFragment.notificationCancel ? "1" : "0") + ", led:" + PreferencesFragment.ledColor + ", time:" + PreferencesFragment.notifTime + "\r\n";
        // RALast and NALast come from the stored timestamps under "forcedrefresh_lu" and
        // "notifalarm_lu"; RefreshReceiver writes "forcedrefresh_lu" at the end of each run that
        // does not throw.
        settings = settings + "- auxil: RAStatus:" + (ReminderScheduler.isActive(context) ? "on":"off") + ", RALast:" + formatTimestamp(PreferencesFragment.readLong (context, "forcedrefresh_lu")) + ", ";
        settings = settings + "NAStatus:" + (NotificationScheduler.isScheduled(context) ? "on":"off") + ", NALast:" + formatTimestamp(PreferencesFragment.readLong (context, "notifalarm_lu")) + ", \r\n";

        return settings;
      }




    /**
     * Refuses with a toast only when the message is exactly empty and the checkbox is unchecked; a
     * message of only spaces passes, and the report alone may be sent with no message.
     */
    public void sendFeedbackEmail()
    //=================================
      {
        String reklamaciaText = messageText.getText().toString();

        if (reklamaciaText.equals("") && !attachInfoCheckBox.isChecked())
          {
            Toast.makeText(this, R.string.activity_poslatpripomienku_nezadanytext, Toast.LENGTH_LONG).show();
            return;
          }

        if (attachInfoCheckBox.isChecked())
          {
            // Five blank lines separate the user's text from the attached block, which is framed
            // by dashed rules around infoTitle. The text comes from parametersView, that is, the
            // report as built once in onCreate, including its hash line.
            reklamaciaText = reklamaciaText + "\n\n\n\n\n";
            reklamaciaText = reklamaciaText + "-------------------------------\n" + infoTitle + "\r\n-------------------------------\n";
            reklamaciaText = reklamaciaText + parametersView.getText ().toString();
          }

        // ACTION_SENDTO with a mailto URI; subject and body are each passed through Uri.encode so
        // spaces, ampersands and line breaks in them do not break the query string. The subject is
        // the resource text followed directly by appPackage.
        Intent intent = new Intent (Intent.ACTION_SENDTO);
        intent.setData (Uri.parse("mailto:" + Uri.encode("feedback@support.example") +
                                   "?subject=" + Uri.encode(getString (R.string.activity_poslatpripomienku_subject) + this.appPackage) +
                                   "&body=" + Uri.encode(reklamaciaText)));
        startActivity(Intent.createChooser(intent, "e-mail..."));
      }



    /**
     * Appends "Hash: " and the text's hashCode times 13, or 0 for empty text. The product is int
     * arithmetic, so it wraps and may print negative. Example: "a" has hashCode 97, giving "aHash:
     * 1261". No separator is added; in onCreate the preceding section ends with CRLF, so the hash
     * starts a new line.
     */
    public String appendHash(String text)
      {
        return text + "Hash: " + (!text.equals("") ? text.hashCode() : 0) * 13;
      }



    /**
     * Finishes first, then lets the default back handling run.
     */
    @Override
    public void onBackPressed()
    //=========================
      {
        finish();
        super.onBackPressed();
      }




    /**
     * Asks AppWidgetManager how many instances of each of seven widget providers are placed. For
     * each provider with at least one, it appends the label, the count and that provider's
     * last-update time from its own "_lu" key. Providers with none are omitted, so with no widgets
     * the section is only the "AppWidgets:" header.
     */
    public String buildWidgetReport()
      {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.appContext);

        int appWidgetIds[] = appWidgetManager.getAppWidgetIds(new ComponentName(this.appContext.getPackageName(), MeninyAMenaAppWidgetProEventsProvider.class.getName()));
        String widgets = "\nAppWidgets:\n";
        if (appWidgetIds.length > 0)
          widgets = widgets + "- " + getString(R.string.widget_preview_label_events) + " - " + appWidgetIds.length + formatTimestamp(PreferencesFragment.readLong(this.appContext, "wproevents_lu")) + "\r\n";

        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.appContext.getPackageName(), MeninyAMenaAppWidgetProTransparentProvider.class.getName()));
        if (appWidgetIds.length > 0)
          widgets = widgets + "- " + getString(R.string.widget_preview_label_mxn_pro) + " - " + appWidgetIds.length + formatTimestamp(PreferencesFragment.readLong(this.appContext, "wpromxn_lu")) + "\r\n";
        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.appContext.getPackageName(), MeninyAMenaAppWidgetProMalyProvider.class.getName()));
        if (appWidgetIds.length > 0)
          widgets = widgets + "- " + getString(R.string.widget_preview_label_2xn_pro) + " - " + appWidgetIds.length + formatTimestamp(PreferencesFragment.readLong(this.appContext, "wpro2xn_lu")) + "\r\n";
        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.appContext.getPackageName(), MeninyAMenaAppWidgetProNajmensiProvider.class.getName()));
        if (appWidgetIds.length > 0)
          widgets = widgets + "- " + getString(R.string.widget_preview_label_1x1_pro) + " - " + appWidgetIds.length + formatTimestamp(PreferencesFragment.readLong(this.appContext, "wpro1x1_lu")) + "\r\n";

        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.appContext.getPackageName(), MeninyAMenaAppWidgetNajmensiProvider.class.getName()));
        if (appWidgetIds.length > 0)
          widgets = widgets + "- " + getString(R.string.widget_preview_label_1x1) + " - " + appWidgetIds.length + formatTimestamp(PreferencesFragment.readLong(this.appContext, "w1x1_lu")) + "\r\n";

        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.appContext.getPackageName(), MeninyAMenaAppWidgetMalyProvider.class.getName()));
        if (appWidgetIds.length > 0)
          widgets = widgets + "- " + getString(R.string.widget_preview_label_2x2) + " - " + appWidgetIds.length + formatTimestamp(PreferencesFragment.readLong(this.appContext, "w2x2_lu")) + "\r\n";

        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.appContext.getPackageName(), MeninyAMenaAppWidgetMyslienkyProvider.class.getName()));
        if (appWidgetIds.length > 0)
          widgets = widgets + "- " + getString(R.string.widget_preview_label_myslienky) + " - " + appWidgetIds.length + formatTimestamp(PreferencesFragment.readLong(this.appContext, "wmysl_lu")) + "\r\n";

        return(widgets);
      }



    /**
     * Captures the local time when the report is built in onCreate, not when the mail is sent; it
     * uses three spaces between date and time, unlike formatTimestamp's two.
     */
    public String buildCurrentTimeReport()
      {
        Calendar localCalendar = Calendar.getInstance ();
        Date localDate = localCalendar.getTime ();
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat ("dd.MM.yyyy   HH:mm:ss");
        String time = "\nCurrent time: " + localSimpleDateFormat.format(localDate)  + "\r\n";
        return(time);
      }



    /**
     * After the release string, the method appends the name of every public Build.VERSION_CODES
     * field whose int value equals SDK_INT, so more than one code name can appear. It then adds
     * launcher, manufacturer, model, the meminfo line, locale and battery-optimisation state.
     */
    public String buildDeviceReport()
      {
        StringBuilder builder = new StringBuilder();
        Field[] fields = Build.VERSION_CODES.class.getFields();
        builder.append(Build.VERSION.RELEASE);

        for (Field field : fields)
          {
            String fieldName = field.getName();
            int fieldValue = -1;
            try
              {
                // The fields are static, so the object argument is ignored; a field that cannot be
                // read as int throws, is printed, and leaves -1, which never equals SDK_INT.
                fieldValue = field.getInt(new Object());
              }
            catch(IllegalArgumentException e)
              {
                e.printStackTrace();
              }
            catch(IllegalAccessException e)
              {
                e.printStackTrace();
              }
            catch(NullPointerException e)
              {
                e.printStackTrace();
              }
            if (fieldValue == Build.VERSION.SDK_INT)
              {
                builder.append("  ").append(fieldName);
              }
          }

        // Becomes true when the app is not exempt from battery optimisation, and the report then
        // prints "enabled"; the printed word follows the system state. Below API M it stays false
        // and prints "disabled".
        boolean optimisationDisabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
          {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if  (!pm.isIgnoringBatteryOptimizations(this.getPackageName ()))
              optimisationDisabled = true;
          }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The package of the activity that resolves the home intent is reported as the launcher.
        ResolveInfo res = this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = res.activityInfo.packageName;

        String device = "";
        device = device + "\r\n" + getString (R.string.activity_poslatpripomienku_zariadenie) + "\r\n";
        device = device + "- Android: " + builder.toString() + "\r\n";
        device = device + "- API: " + Build.VERSION.SDK_INT + "\r\n";
        device = device + "- Launcher: " + currentHomePackage + "\r\n";
        device = device + "- Manufacturer: " + Build.MANUFACTURER + "\r\n";
        device = device + "- Model: " + Build.MODEL + "\r\n";
        device = device + "- " + readMemInfoLine() + "\r\n";
        device = device + "- Locale: " + Resources.getSystem().getConfiguration().locale.toString () + "\r\n";
        device = device + "- battery optim: " + (optimisationDisabled ? "enabled" : "disabled") + "\r\n" ;

        return (device);
      }




    /**
     * Reads the metrics of the default display, plus the scale factor computed by
     * NameDayData.getDensityScale.
     */
    public String buildDisplayReport()
      {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        String display = "";
        display = display + "\r\n" + getString (R.string.activity_poslatpripomienku_parametredisplaya) + "\r\n";
        display = display + "- density: " + metrics.density + "\r\n";
        display = display + "- densityDPI: " + metrics.densityDpi + "\r\n";
        display = display + "- scaledDensity: " + metrics.scaledDensity + "\r\n";
        display = display + "- widthPixels: " + metrics.widthPixels + "\r\n";
        display = display + "- heightPixels: " + metrics.heightPixels + "\r\n";
        display = display + "- xdpi: " + metrics.xdpi + "\r\n";
        display = display + "- ydpi: " + metrics.ydpi + "\r\n";
        display = display + "- densityKoef: " + NameDayData.getDensityScale(this) + "\r\n";
        return (display);
      }




    /**
     * Reads version name, version code and package name from the package manager. On any exception
     * the version name stays "", the code stays 0, and appPackage keeps its earlier value. Storing
     * appPackage is a side effect that the mail subject relies on.
     */
    public String buildAppReport()
      {
        String versionName = "";
        int versionCode = 0;
        String permissions = "";

        try
          {
            PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
            this.appPackage = pInfo.packageName;
          }
        catch (Exception e)
          {
          }

        String app = "";
        app = app + getString (R.string.activity_poslatpripomienku_aplikacia) + "\r\n";
        app = app + "- " + this.appPackage + "\r\n";
        app = app + "- version: " + versionName + "\r\n";
        app = app + "- vercode: " + Integer.toString(versionCode) + "\r\n";
        // Runtime permissions exist only from API M, so the permission line is omitted on older
        // systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
          {
            permissions = contactsPermissionStatus() + " " + storagePermissionStatus();
            app = app + "- permissions: " + permissions + "\r\n";
          }

        return app;
      }




    /**
     * Theme and locale are applied before super.onCreate so the inflated layout picks them up. The
     * report is built once here; toggling the checkbox later only decides whether it is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
      {
        setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poslat_pripomienku);
        appContext = this;
        infoTitle = getString (R.string.activity_poslatpripomienku_infotitle);

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar, this);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.title_activity_poslat_pripomienku));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        parametersView = (TextView) findViewById(R.id.tvPoslatPripomienkuParametre1);
        messageText = (EditText) findViewById(R.id.edPoslatPripomienkuText1);
        attachInfoCheckBox = (CheckBox) findViewById(R.id.cbPoslatPripomienkuPrilozitInfo1);

        String parameters = buildAppReport();
        parameters = parameters + buildSettingsReport(this);
        parameters = parameters + buildWidgetReport();
        parameters = parameters + buildDeviceReport();
        parameters = parameters + buildDisplayReport();
        parameters = parameters + buildCurrentTimeReport();
        // The hash is computed over every section joined above.
        parameters = appendHash(parameters);

        parametersView.setText(parameters);

        sendButton = (Button) findViewById(R.id.btPoslatPripomienkuPoslat1);
        sendButton.setOnClickListener(new View.OnClickListener()
        //----------------------------------------------------------
          {
            @Override
            public void onClick(View view)
              {
                sendFeedbackEmail();
              }
          });
      }


    /**
     * Returns true without adding items, so the menu is enabled but empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    //===========================================
      {
        return(true);
      }


    /**
     * The toolbar's navigation icon arrives as android.R.id.home and closes the activity; other
     * items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
     {
        int id = item.getItemId();
        if (id == android.R.id.home)
          {
            finish();
            return (true);
          }

        return (super.onOptionsItemSelected(item));
     }


  }
