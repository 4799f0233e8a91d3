/*
 * Shows an "about" screen with the app version, tappable web and store links, a privacy dialog,
 * share and feedback actions, and a help-tools menu of maintenance actions. onCreate looks up
 * every view once, fills in texts and links, and attaches click and long-click listeners; those
 * listeners lead into the dialog builders and tool methods below. The help-tools menu picks its
 * action from the position of the tapped entry. That action can clear stored flags and preview
 * sizes, show display metrics, post a notification or open other screens. The options menu first
 * picks one Intent and then starts it with a single call.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.OutputStreamWriter;

import sk.melverio.meninyamenafree.R;

/**
 * Activity whose view fields are filled in onCreate; the context field is set to this there, so
 * code that reads context, such as help-tools cases 3 and 5, relies on onCreate having run.
 */
public class OprogrameActivity extends AppCompatActivity{
    private Toolbar toolbar;
    Context context;
    TextView versionView;
    TextView privacyView;
    TextView authorView;
    TextView webView;
    TextView faqView;
    TextView manualView;
    TextView buyProView;
    TextView shareView;


    Button helpToolsButton;
    Button feedbackButton;


    /**
     * versionText is built in onCreate as the localized version label plus versionName plus a
     * trailing space; versionName stays empty when the package lookup throws.
     */
    String versionText = "";
    String versionName = "";

    /**
     * vynuluje priznak notifikacie
     */
    public static void resetNotificationFlag(Context context)
    {
        // Opens the file in app-private storage with MODE_PRIVATE, which replaces any earlier
        // content, so the file holds exactly "00.00." afterwards. The toast comes after the write
        // and close inside the same try, so it appears only when both succeeded. Any Throwable is
        // caught with nothing done, so the caller gets no sign of failure. The method is static,
        // so it needs only a Context and no instance of this activity.
        try {
            String FILENAME = "notifikacia.txt";
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(FILENAME, MODE_PRIVATE));
            String text = "00.00.";
            outputStreamWriter.write(text);
            outputStreamWriter.close();
            Toast.makeText(context,R.string.oprograme_pomocnenastroje_priznaknotifvymazany,Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
        }
    }

    void resetWidgetPreviewSizes() {

        // Zero is written to all fourteen stored preview sizes, covering the portrait keys and the
        // "_nasirku" keys alike.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("promaly_nahlad_widgetu_sirka_dp", 0);
        editor.putInt("promaly_nahlad_widgetu_vyska_dp", 0);
        editor.putInt("protransparent_nahlad_widgetu_sirka_dp", 0);
        editor.putInt("protransparent_nahlad_widgetu_vyska_dp", 0);
        editor.putInt("protransparent_nahlad_widgetu_sirka_dp_nasirku", 0);
        editor.putInt("protransparent_nahlad_widgetu_vyska_dp_nasirku", 0);
        editor.putInt("myslienky_nahlad_widgetu_sirka_dp", 0);
        editor.putInt("myslienky_nahlad_widgetu_vyska_dp", 0);
        editor.putInt("proevents_nahlad_widgetu_sirka_dp", 0);
        editor.putInt("proevents_nahlad_widgetu_vyska_dp", 0);
        editor.putInt("proevents_nahlad_widgetu_sirka_dp_nasirku", 0);
        editor.putInt("proevents_nahlad_widgetu_vyska_dp_nasirku", 0);
        editor.putInt("pronajmensi_nahlad_widgetu_sirka_dp", 0);
        editor.putInt("pronajmensi_nahlad_widgetu_vyska_dp", 0);
        // commit() writes synchronously, so the zeroed sizes are already stored when this method
        // returns.
        editor.commit();
    }


    /**
     * Menu pre pomocne nastroje
     */
    public void showHelpToolsDialog()
    {
        // The position of each string in this array is the "which" index the click listener
        // switches on, so reordering or inserting entries changes which action every later entry
        // triggers.
        String[] tools =  new String[]
        {
            getString(R.string.oprograme_menupomocnenastroje_paramdisplaya),
            getString(R.string.oprograme_menupomocnenastroje_priznaknotif),
            getString(R.string.oprograme_menupomocnenastroje_priznaknahladu),
            getString(R.string.oprograme_menupomocnenastroje_priznaknews),
            getString(R.string.oprograme_menupomocnenastroje_kontaktynarodeniny),
            getString(R.string.oprograme_menupomocnenastroje_vytvornotifikaciu),
            getString(R.string.oprograme_menupomocnenastroje_priznaknovychmyslienok)
        };

        // All dialogs on this screen use the shared dialog theme held by
        // MainActivity.dialogThemeRes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);

        builder.setTitle(getString(R.string.oprograme_menupomocnenastroje_title));
        builder.setItems(tools,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When NameDays.enabled is false, entries 1, 4 and 5 (reset the notification flag,
                // birthday tools, create a notification) only show the restriction toast. For
                // example, tapping the second entry gives which=1, which is blocked; which=0
                // (display parameters) still runs.
                if ((!NameDays.enabled) && ((which==1) || (which==4) || (which==5)))
                {
                    Toast.makeText(OprogrameActivity.this,R.string.obmedzenie_bezplatnaskusobnaverzia,Toast.LENGTH_LONG).show();
                }
                else
                {
                    switch (which)
                    {
                        case 0:
                            showDisplayInfoDialog();
                            break;

                        case 1:
                            resetNotificationFlag(OprogrameActivity.this);
                            break;

                        case 2:
                            resetWidgetPreviewSizes();
                            break;

                        case 3:
                            // Stores "0.00" as the saved version through
                            // MainActivity.writeVersion, using the context field assigned in
                            // onCreate.
                            MainActivity.writeVersion(context,"0.00");
                            break;

                        case 4:
                            openBirthdayTools();
                            break;

                        case 5:
                            // A fresh NameDayData instance is created just to post its
                            // notification now, through the context field.
                            NameDayData nd = new NameDayData();
                            nd.showNotification(context);
                            break;

                        case 6:
                            // Clears three stored flags of the thoughts feature: the available
                            // flag, the was-notified flag and the last-checked version.
                            MyslienkyActivity.resetAvailableFlag(OprogrameActivity.this);
                            MyslienkyActivity.resetWasNotifiedFlag(OprogrameActivity.this);
                            MyslienkyActivity.resetLastCheckVersion(OprogrameActivity.this);
                            break;

                        case 7:

                            NameDayCalendar calend;
                            calend = new NameDayCalendar(context);
                            calend.rewriteDataFile("SK");
                            calend.rewriteDataFile("CZ");
                            calend.rewriteDataFile("DE");
                            calend.rewriteDataFile("EN");
                            break;

                        default:
                            break;
                    }
                }
            }
        });

        builder.create().show();
    }

    /**
     * Dialogove okno pred otvorenim obrazovky na poslanie pripomienky
     */
    public void showFeedbackDialog()
    {
        // The positive button starts PoslatPripomienkuActivity; the negative button has an empty
        // handler, so tapping it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
        builder.setPositiveButton(getString(R.string.btPokracovat), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(OprogrameActivity.this, PoslatPripomienkuActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(R.string.btCancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) { }
        });
        builder.setTitle(getString(R.string.oprograme_maildialog_title));
        builder.setMessage(getString(R.string.oprograme_maildialog_text));
        builder.create().show();
    }

    /**
     * Reached only through a long press on the help-tools button.
     */
    void openLogViewer()
    {
        Intent intent = new Intent(this, LogViewerActivity.class);
        startActivity(intent);
    }

    void openBirthdayTools()
    {
        Intent intent = new Intent(this, NarodeninyPomocneActivity.class);
        startActivity(intent);
    }

    /**
     * Reads the metrics of the default display of this activity's window and returns them as one
     * line per value, ended by CRLF. The leading spaces before each label pad the labels for the
     * dialog text. The last line adds NameDayData.getDensityScale for this context.
     */
    public String getDisplayInfo()
    {
        String sText = "";
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

                sText="            density: "    + metrics.density     +"\r\n";
                sText=sText+"      densityDPI: " + metrics.densityDpi  +"\r\n";
                sText=sText+"scaledDensity: "    + metrics.scaledDensity+"\r\n";
                sText=sText+"    widthPixels: "  + metrics.widthPixels +"\r\n";
                sText=sText+"  heightPixels: "  + metrics.heightPixels+"\r\n";
                sText=sText+"                  xdpi: "          + metrics.xdpi        +"\r\n";
                sText=sText+"                  ydpi: "          + metrics.ydpi        +"\r\n";
                sText=sText+"    densityKoef: "   + NameDayData.getDensityScale(this) +"\r\n";

        return sText;
    }

    void onVersionLongPress()
    {
    }

    /**
     * Shows the text from getDisplayInfo in a dialog whose OK button dismisses it.
     */
    void showDisplayInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
        builder.setTitle(getString(R.string.oprograme_pomocnenastroje_paramdisplayatitle));
        builder.setMessage(getDisplayInfo());
        builder.setPositiveButton(getResources().getString(R.string.btOK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme and locale are applied before super.onCreate and setContentView, so the layout
        // inflated below uses the chosen theme and language.
        setTheme (MainActivity.themeRes);
        LocaleHelper.applyLocale(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oprograme);

        context = this;

        versionView = (TextView) findViewById(R.id.tvVerzia1);

        TextView popisView = findViewById(R.id.tvPopis1);

        authorView = (TextView) findViewById(R.id.textView2);
        // Html.fromHtml turns the anchor into a link span; the LinkMovementMethod set just after
        // makes the span react to taps. Without it the text shows but the link cannot be opened.
        authorView.setText(Html.fromHtml("<a href=https://play.google.com/store/apps/dev?id=DEVELOPER_ID>"
            + " Example Developer"));
        authorView.setMovementMethod(LinkMovementMethod.getInstance());

        webView = (TextView) findViewById(R.id.tvWeb);
        webView.setText(Html.fromHtml("<a href=https://www.vendor.example/mam/index.html> "
                + getString(R.string.oprograme_applicationwebpage)));

        webView.setMovementMethod(LinkMovementMethod.getInstance());

        faqView = (TextView) findViewById(R.id.tvFAQ);
        faqView.setText(Html.fromHtml("<a href=https://www.vendor.example/mam/faq.html> "
                + getString(R.string.oprograme_oznam_faq)));
        faqView.setMovementMethod(LinkMovementMethod.getInstance());

        manualView =(TextView) findViewById(R.id.tvManual);
        manualView.setText(Html.fromHtml("<a href=https://www.vendor.example/mam/manual.html> "
                + getString(R.string.oprograme_oznam_manual)));
        manualView.setMovementMethod(LinkMovementMethod.getInstance());

        privacyView =(TextView) findViewById(R.id.tvOchranaSukromia);
        // The privacy label is not a link. A tap opens a dialog whose message is the privacy text
        // resource rendered as HTML.
        privacyView.setText(Html.fromHtml(getString(R.string.ochrana_sukromia_title)));
        privacyView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    //dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(OprogrameActivity.this,MainActivity.dialogThemeRes);
                    builder.setTitle(OprogrameActivity.this.getString(R.string.ochrana_sukromia_title));
                    builder.setMessage(Html.fromHtml(OprogrameActivity.this.getString(R.string.ochrana_sukromia_text)));
                    builder.setPositiveButton(OprogrameActivity.this.getString(R.string.btOK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        );

        buyProView = (TextView) findViewById(R.id.tvWebOhodnotit1);
        buyProView.setText(Html.fromHtml("<a href=https://play.google.com/store/apps/details?id=com.example.namedayspro> "
              + getString(R.string.oprograme_oznam_zakupitpro)));
        buyProView.setMovementMethod(LinkMovementMethod.getInstance());

        shareView = (TextView) findViewById(R.id.tvWebZdielat1);
        // Sharing sends the free app's store page address as EXTRA_TEXT through a system chooser
        // titled with the share string; the same Intent is built by the "recommend" menu item.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/html");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.namedaysfree");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.oprograme_oznam_zdielataplikaciu)));
            }
        });

        TextView popisszView = findViewById(R.id.tvWebOznamuvod1);
        TextView popisszView2 = findViewById(R.id.tvWebOznamFunkcie1);

        // The package's own PackageInfo provides versionName; if the lookup throws, the catch
        // leaves versionName at its empty default, and the label then shows only the localized
        // prefix.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pinfo.versionName;
            int versionCode = pinfo.versionCode;
        } catch (Exception e) {
        }

        versionText = getString(R.string.oprograme_oznam_verzia);

        versionText = versionText+versionName+" ";

        versionView.setText(versionText);

        // Returning true consumes the long press, so no normal click is delivered after it.
        versionView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onVersionLongPress();
                return true;
            }
        });

        // The toolbar is themed before it becomes the action bar. Its navigation icon is a back
        // arrow, and a tap on it arrives in onOptionsItemSelected as android.R.id.home.
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        toolbar.setSubtitle(R.string.title_activity_oprograme);
        toolbar.setPopupTheme(MainActivity.dialogThemeRes);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        /*Menu pre pomocne nastroje, dlhy stlacok otvori prehliadac logu*/
        helpToolsButton = (Button) findViewById(R.id.btOProgramePomocne1);
        // A short tap opens the help-tools menu and a long press opens the log viewer; the
        // long-click listener returns true, so the short-tap menu does not also open.
        helpToolsButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { showHelpToolsDialog(); }  });
        helpToolsButton.setOnLongClickListener(new View.OnLongClickListener() { @Override public boolean onLongClick(View v) { openLogViewer(); return true; }});

        feedbackButton = (Button) findViewById(R.id.btOProgramePripomienky1);
        feedbackButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v)
        {
            showFeedbackDialog();
        }});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_oprograme, menu);
        // Menu icons are tinted only when the white theme is active; otherwise they keep their
        // default look.
        if (PreferencesFragment.isWhiteTheme()) { PreferencesFragment.tintMenuIcons(this, menu); }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled menu item only prepares intent (and uri for view actions); the single
        // startActivity call after the switch launches it. Unhandled ids return super's result
        // before anything is started.
        int nId = item.getItemId();
        Intent intent = null;
        Uri uri = null;

        // The home id comes from the toolbar's back arrow; finishing the activity returns to the
        // previous screen.
        if (nId == android.R.id.home) {
            finish();
            return true;
        }
        switch(nId)
        {
            // Builds the same share chooser as the share text view in onCreate.
            case (R.id.action_oprograme_odporucit):
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/html");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.namedaysfree");
                intent = Intent.createChooser(sendIntent, getString(R.string.oprograme_oznam_zdielataplikaciu));
                break;
            // The "buy" and "rate" items both open the pro app's store page with ACTION_VIEW.
            case (R.id.action_oprograme_zakupit):
                intent = new Intent(android.content.Intent.ACTION_VIEW);
                uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.namedayspro");
                intent.setData(uri);
                break;
            case (R.id.action_oprograme_ohodnotit):
                intent = new Intent(android.content.Intent.ACTION_VIEW);
                uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.namedayspro");
                intent.setData(uri);
                break;
            // The web, FAQ and manual items open their pages with ACTION_VIEW, so the device's
            // chosen viewer handles them.
            case (R.id.action_oprograme_web):
                intent = new Intent(android.content.Intent.ACTION_VIEW);
                uri = Uri.parse("http://www.vendor.example/mam/index.html");
                intent.setData(uri);
                break;
            case (R.id.action_oprograme_faq):
                intent = new Intent(android.content.Intent.ACTION_VIEW);
                uri = Uri.parse("http://www.vendor.example/mam/faq.html");
                intent.setData(uri);
                break;
            case (R.id.action_oprograme_manual):
                intent = new Intent(android.content.Intent.ACTION_VIEW);
                uri = Uri.parse("http://www.vendor.example/mam/manual.html");
                intent.setData(uri);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Reached only from a case that set intent; the default branch has already returned.
        startActivity(intent);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
