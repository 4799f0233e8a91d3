/*
 * Robolectric tests of AppChooserDialogActivity, the list of apps that sends a wish. setUp
 * installs three fake packages in the shadow package manager and gives two of them an ACTION_SEND
 * text/plain activity. Each test then builds the dialog from an intent shaped like the one the
 * contact detail sends, taps a row and checks the intent that was started. The chat test also
 * checks that a choice stored for the contact is reused on a short click and skipped on a long
 * one. The mail test checks which packages appear, the title and the address and subject extras.
 */
package sk.melverio.meninyamena;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.melverio.meninyamena.MainScreenTest.settle;

/** Choosing the chat or mail app that sends the wish (opened from the contact detail). */
@RunWith(RobolectricTestRunner.class)
public class ContactsAppChooserTest {

    /**
     * Application context, set in setUp and used by install to reach the shadow package manager.
     */
    Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Runs before any package is installed, so the fake apps below are added after the shared
        // reset.
        MainScreenTest.reset(ctx);
        // WhatsApp gets no ACTION_SEND filter below, yet the chat test expects it listed.
        install("com.whatsapp", "WhatsApp");
        install("com.google.android.gm", "Gmail");
        install("com.example.notes", "Poznámky");
        // both the mail app and the notes app take a shared text
        for (String pkg : new String[]{"com.google.android.gm", "com.example.notes"}) {
            // Component name built from the package, for example com.google.android.gm.Send.
            ComponentName send = new ComponentName(pkg, pkg + ".Send");
            // The filter below can only be attached to an activity the shadow package manager
            // already knows, so the activity is added first.
            shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(send);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            // Implicit intents resolved for an activity start carry the default category, so
            // without it the filter would not match them.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(send, filter);
        }
    }

    /**
     * Installs a bare package whose label comes from nonLocalizedLabel, so the label resolves to
     * the given text with no resources, and gives it a solid-colour icon drawable to load.
     */
    void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(ctx.getPackageManager()).installPackage(info);
        shadowOf(ctx.getPackageManager()).setApplicationIcon(pkg, new android.graphics.drawable.ColorDrawable(0xff2e7d32));
    }

    /** The intent KontaktyDetailActivity sends for a chat or mail wish. */
    static Intent wish(String type, String click) {
        // Builds the extras the dialog reads: send_type is "chat" or "email" and click is "short"
        // or "long"; the address and subject matter only for mail.
        return new Intent(RuntimeEnvironment.getApplication(), AppChooserDialogActivity.class)
                .putExtra("contact_id", "7").putExtra("contact_name", "Peter Novák").putExtra("send_type", type)
                .putExtra("send_text", "Všetko najlepšie").putExtra("email_subject", "Blahoželanie")
                .putExtra("email_address", "peter@example.sk").putExtra("click", click);
    }

    /**
     * Taps the selection button of one row; position 0 is the first app in the list.
     */
    static void tapRow(AppChooserDialogActivity a, int position) throws Exception {
        RecyclerView list = a.findViewById(R.id.lvAppChooserDialogRecyclerView1);
        // The rows are laid out only after pending work runs, and findViewHolderForAdapterPosition
        // returns null for a row not yet laid out.
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvAppChooserDialogRowSelectionButton1).performClick();
    }

    @Test
    public void chatAppsAreListed_aTapSendsTheWish_andCanBecomeTheDefault() throws Exception {
        // setup() takes the activity through create, start and resume, so the static app lists are
        // filled by the time it returns.
        AppChooserDialogActivity a = Robolectric.buildActivity(AppChooserDialogActivity.class, wish("chat", "short")).setup().get();
        // Only WhatsApp and the trailing "other app" row are listed for chat; Gmail and the notes
        // app are left out even though both take a shared text.
        assertEquals("[WhatsApp, " + ctx.getString(R.string.app_chooser_applist_ina_aplikacia) + "]", AppChooserDialogActivity.appNames.toString());
        ((CheckBox) a.findViewById(R.id.cbAppChooserDialogPreKontakt1)).performClick();
        // The checkbox was clicked before this tap, which stores WhatsApp for contact 7; the
        // second half of the test depends on that.
        tapRow(a, 0);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Všetko najlepšie", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The dialog closes itself once it has sent the wish.
        assertTrue(a.isFinishing());

        // the stored choice for this contact sends at once; a long press forgets it
        a = Robolectric.buildActivity(AppChooserDialogActivity.class, wish("chat", "short")).setup().get();
        // A short click now starts WhatsApp at once, without any row being tapped.
        assertEquals("com.whatsapp", shadowOf(a).getNextStartedActivity().getPackage());
        a = Robolectric.buildActivity(AppChooserDialogActivity.class, wish("chat", "long")).setup().get();
        // With a long click nothing is started and the dialog stays open, so the user can pick
        // again.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void mailAppsThatTakeATextAreListed_aTapSendsTheMail() throws Exception {
        AppChooserDialogActivity a = Robolectric.buildActivity(AppChooserDialogActivity.class, wish("email", "short")).setup().get();
        // Gmail is listed but the notes package is not, though both take a shared text; the
        // trailing empty package name is the extra row that chat shows as the other-app label.
        assertEquals(Arrays.asList("com.google.android.gm", ""), AppChooserDialogActivity.packageNames);
        // In mail mode the title is switched to the mail string.
        assertEquals(ctx.getString(R.string.appchooser_dialogtitle_mail), a.getTitle().toString());
        tapRow(a, 0);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.google.android.gm", sent.getPackage());
        // EXTRA_EMAIL is a string array, and the contact's single address is in its first slot.
        assertEquals("peter@example.sk", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Blahoželanie", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // In mail mode the checkbox cbAppChooserDialogPouzitVzdy1 is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cbAppChooserDialogPouzitVzdy1).getVisibility());
    }
}
