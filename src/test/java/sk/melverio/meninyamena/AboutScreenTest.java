/*
 * Drives OprogrameActivity and the screens it leads to: the version and link texts, the privacy
 * dialog, share and menu intents, the seven-item helper tools dialog, the feedback form, the back
 * press from settings, and the log viewer. setUp registers contacts and a launcher that the
 * feedback and log reports count and name. Each check presses a view or menu item, idles the main
 * looper, then inspects the newest dialog, toast, started intent, file or preference. The tools
 * dialog is opened again with btOProgramePomocne1 before every choice.
 */
package sk.melverio.meninyamena;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Scanner;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about screen (as MainActivity opens it), its helper tools, the feedback form and the log viewer. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The host's contacts and launcher: the feedback and log reports count and name them.
        TestContacts.register(context);
        StartApp.Host.registerLauncher(context);
    }

    @After
    public void tearDown() {
        // The flag is static; resetting it keeps the restricted edition the default for the next
        // test.
        NameDays.enabled = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, and the idle lets posted
        // work run before assertions.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private OprogrameActivity openAbout() {
        return start(OprogrameActivity.class, new Intent(context, OprogrameActivity.class));
    }

    private static AlertDialog latestDialog() {
        // Fails at once when no dialog was shown or the latest one is closed, instead of failing
        // later on a null.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void clickItem(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // The row view is built from the adapter so the click has a real view, then the looper is
        // idled so the item's handler finishes.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static String read(File file) throws Exception {
        try (Scanner scanner = new Scanner(new FileInputStream(file), "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share and mail actions are wrapped in a chooser; this asserts the wrapper and returns
        // the inner intent.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aboutShowsVersionLinksPrivacyAndShares() {
        OprogrameActivity about = openAbout();

        // The expected version text keeps a trailing space.
        assertEquals("Verzia 1.0 ", ((TextView) about.findViewById(R.id.tvVerzia1)).getText().toString());
        Spanned faq = (Spanned) ((TextView) about.findViewById(R.id.tvFAQ)).getText();
        // The FAQ text carries a link span, and the first span's URL is checked.
        assertEquals("https://www.vendor.example/mam/faq.html", faq.getSpans(0, faq.length(), URLSpan.class)[0].getURL());

        about.findViewById(R.id.tvOchranaSukromia).performClick();
        idle();
        AlertDialog privacy = latestDialog();
        assertEquals(about.getString(R.string.ochrana_sukromia_title),
                ((TextView) privacy.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        about.findViewById(R.id.tvWebZdielat1).performClick();
        Intent send = chosen(shadowOf(about).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.namedaysfree", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuItemsOpenTheirPages() {
        OprogrameActivity about = openAbout();
        // ids and urls are parallel arrays, so ids[i] must open urls[i]; the first two items go to
        // the same store page.
        int[] ids = {R.id.action_oprograme_zakupit, R.id.action_oprograme_ohodnotit, R.id.action_oprograme_web,
                R.id.action_oprograme_faq, R.id.action_oprograme_manual};
        String[] urls = {"https://play.google.com/store/apps/details?id=com.example.namedayspro",
                "https://play.google.com/store/apps/details?id=com.example.namedayspro",
                "http://www.vendor.example/mam/index.html", "http://www.vendor.example/mam/faq.html",
                "http://www.vendor.example/mam/manual.html"};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(shadowOf(about).clickMenuItem(ids[i]));
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(urls[i]), view.getData());
        }
        assertTrue(shadowOf(about).clickMenuItem(R.id.action_oprograme_odporucit));
        assertEquals(Intent.ACTION_SEND, chosen(shadowOf(about).getNextStartedActivity()).getAction());
    }

    @Test
    public void freeEditionBlocksThreeToolsAndRunsTheOthers() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Non-zero and true values are stored so the reset tools below have visible effects.
        prefs.edit().putInt("promaly_nahlad_widgetu_sirka_dp", 250).putInt("myslienky_nahlad_widgetu_vyska_dp", 110)
                .putBoolean("new_thoughts_are_available", true).putBoolean("new_thoughts_was_notified", true).commit();
        OprogrameActivity about = openAbout();
        File flag = new File(context.getFilesDir(), "notifikacia.txt");

        // In the restricted edition, rows 1, 4 and 5 only show the restriction toast: no flag file
        // is written and no activity starts.
        for (int blocked : new int[]{1, 4, 5}) {
            about.findViewById(R.id.btOProgramePomocne1).performClick();
            idle();
            AlertDialog tools = latestDialog();
            assertEquals(7, tools.getListView().getAdapter().getCount());
            clickItem(tools, blocked);
            assertEquals(about.getString(R.string.obmedzenie_bezplatnaskusobnaverzia), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(flag.exists());
        assertNull(shadowOf(about).getNextStartedActivity());

        about.findViewById(R.id.btOProgramePomocne1).performClick();
        idle();
        clickItem(latestDialog(), 2);
        // Row 2 sets both widget preview sizes to 0.
        assertEquals(0, prefs.getInt("promaly_nahlad_widgetu_sirka_dp", -1));
        assertEquals(0, prefs.getInt("myslienky_nahlad_widgetu_vyska_dp", -1));

        about.findViewById(R.id.btOProgramePomocne1).performClick();
        idle();
        clickItem(latestDialog(), 6);
        // Row 6 clears both new-thoughts flags.
        assertFalse(prefs.getBoolean("new_thoughts_are_available", true));
        assertFalse(prefs.getBoolean("new_thoughts_was_notified", true));

        about.findViewById(R.id.btOProgramePomocne1).performClick();
        idle();
        clickItem(latestDialog(), 0);
        String shown = ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
        // Row 0 opens a message dialog that lists the display density values.
        assertTrue(shown, shown.contains("densityDPI: ") && shown.contains("densityKoef: "));
    }

    @Test
    public void fullEditionRunsTheBlockedTools() throws Exception {
        NameDays.enabled = true;
        OprogrameActivity about = openAbout();

        about.findViewById(R.id.btOProgramePomocne1).performClick();
        idle();
        clickItem(latestDialog(), 1);
        // With NameDays.enabled, row 1 writes the text 00.00. to notifikacia.txt.
        assertEquals("00.00.", read(new File(context.getFilesDir(), "notifikacia.txt")));

        about.findViewById(R.id.btOProgramePomocne1).performClick();
        idle();
        clickItem(latestDialog(), 4);
        assertEquals(NarodeninyPomocneActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        about.findViewById(R.id.btOProgramePomocne1).performClick();
        idle();
        clickItem(latestDialog(), 5);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Row 5 posts exactly one notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void resetNewsFlagShowsTheNewsDialogOnTheNextStart() {
        // Row 3 overwrites the stored version 1.0 with 0.00. The next launcher start then shows
        // the news dialog within two seconds and stores 1.0 again.
        MainActivity.writeVersion(context, "1.0");
        OprogrameActivity about = openAbout();
        about.findViewById(R.id.btOProgramePomocne1).performClick();
        idle();
        clickItem(latestDialog(), 3);
        assertEquals("0.00", MainActivity.readVersion(context));

        start(MainActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog news = latestDialog();
        assertEquals(context.getString(R.string.news_title),
                ((TextView) news.findViewById(R.id.dialogHelperDialogTitle)).getText().toString());
        assertEquals("1.0", MainActivity.readVersion(context));
    }

    @Test
    public void leavingSettingsAsksToStopBatteryOptimisation() {
        // With name-day notifications on, leaving settings shows a dialog whose positive button
        // asks to exempt this package from battery optimisations.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("notifikacia_menin", true).commit();
        PreferencesActivity settings = start(PreferencesActivity.class, new Intent(context, PreferencesActivity.class));
        settings.onBackPressed();
        idle();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.getAction());
        assertEquals("package:" + context.getPackageName(), ask.getDataString());
    }

    @Test
    public void feedbackGoesToMailWithTheReport() {
        OprogrameActivity about = openAbout();
        about.findViewById(R.id.btOProgramePripomienky1).performClick();
        idle();
        // Confirming the dialog opens the feedback form, which is then started from the recorded
        // intent.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(PoslatPripomienkuActivity.class.getName(), next.getComponent().getClassName());

        PoslatPripomienkuActivity feedback = start(PoslatPripomienkuActivity.class, next);
        String report = ((TextView) feedback.findViewById(R.id.tvPoslatPripomienkuParametre1)).getText().toString();
        // The report includes the refresh alarm status, the launcher package and a hash line.
        assertTrue(report, report.contains("- auxil: RAStatus:off") && report.contains("- Launcher: com.example.launcher")
                && report.contains("Hash: "));

        feedback.findViewById(R.id.btPoslatPripomienkuPoslat1).performClick();
        // Sending with empty text shows a toast and starts nothing.
        assertEquals(feedback.getString(R.string.activity_poslatpripomienku_nezadanytext), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.edPoslatPripomienkuText1)).setText("Chýba meno Ján");
        ((CheckBox) feedback.findViewById(R.id.cbPoslatPripomienkuPrilozitInfo1)).setChecked(true);
        feedback.findViewById(R.id.btPoslatPripomienkuPoslat1).performClick();
        // With text entered and the info box ticked, a mailto chooser is started whose body holds
        // both the message and the report.
        Intent mail = chosen(shadowOf(feedback).getNextStartedActivity());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String body = mail.getData().getSchemeSpecificPart();
        assertTrue(body, body.startsWith("feedback@support.example?subject=") && body.contains("Chýba meno Ján")
                && body.contains("RAStatus:off"));
    }

    @Test
    public void logViewerSwitchesShowsMailsAndClearsTheLog() {
        // This entry is logged while logging is still off, so the viewer starts out empty.
        FileLogger.log(context, "pred zapnutím");
        OprogrameActivity about = openAbout();
        // A long press on the tools button opens the log viewer instead of the tools dialog.
        about.findViewById(R.id.btOProgramePomocne1).performLongClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(LogViewerActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<LogViewerActivity> controller = Robolectric.buildActivity(LogViewerActivity.class, next).setup();
        idle();
        LogViewerActivity log = controller.get();
        TextView shown = log.findViewById(R.id.tvLogViewerText1);
        Toolbar toolbar = log.findViewById(R.id.toolbar_main);
        assertFalse(log.logSwitch.isChecked());
        assertEquals("", shown.getText().toString());

        log.logSwitch.setChecked(true);
        assertTrue(FileLogger.isLogEnabled(context));
        FileLogger.log(context, "prvý záznam");
        // A pause and resume makes the viewer reload the text, which ends with two spaces, the
        // message and a newline.
        controller.pause().resume();
        idle();
        assertTrue(shown.getText().toString(), shown.getText().toString().endsWith("  prvý záznam\n"));
        // The toolbar subtitle shows the log size in bytes, matching getLogSize.
        assertEquals("Veľkosť: " + FileLogger.getLogSize(context) + " B", toolbar.getSubtitle().toString());

        assertTrue(shadowOf(log).clickMenuItem(R.id.action_share));
        Intent mail = chosen(shadowOf(log).getNextStartedActivity());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().getSchemeSpecificPart().contains("prvý záznam"));

        assertTrue(shadowOf(log).clickMenuItem(R.id.action_delete));
        idle();
        // Confirming the delete empties both the text and the size shown.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", shown.getText().toString());
        assertEquals("Veľkosť: 0 B", toolbar.getSubtitle().toString());

        log.logSwitch.setChecked(false);
        FileLogger.log(context, "po vypnutí");
        // Once the switch is off, log() writes nothing, so the size stays 0.
        assertEquals(0, FileLogger.getLogSize(context));
    }
}
