/*
 * Robolectric tests of KontaktyDetailActivity, reached the way a user reaches it. openDetail
 * starts MainActivity on 29.06., taps the first row of the contacts tab and builds the detail from
 * the intent that tap started. setUp stores one contact with a spaced phone number, an email, a
 * birthday, a second number, an address spanning two lines, a company, a note and a small PNG
 * photo. The tests then check the fields shown, dialing, the calendar event, the wish panel with
 * its templates and SMS counter, the intents handed on for SMS, mail and chat, editing and a
 * contact deleted while open. NameDays.enabled is static, and tearDown switches it off after the
 * tests that turn it on.
 */
package sk.melverio.meninyamena;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.melverio.meninyamena.MainScreenTest.dialog;
import static sk.melverio.meninyamena.MainScreenTest.settle;

/** The contact detail, opened from a row of the day's contacts, and its actions. */
@RunWith(RobolectricTestRunner.class)
public class ContactsDetailTest {

    Context ctx;
    /**
     * Contact id returned by TestContacts.add; the lookup URI check and the deletion test use it.
     */
    long peter;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        MainScreenTest.reset(ctx);
        // The birthday "1985-07-15" is later shown as 15.07.1985, and the spaced number is shown
        // without its spaces.
        peter = TestContacts.add(ctx, "Peter Novák", "+421 905 123 456", "peter@example.sk", "1985-07-15", null, null, null);
        long raw = TestContacts.rawContactId(ctx, peter);
        // Second phone number, which the detail lists after the first one and which the call
        // picker offers as item 1.
        TestContacts.addData(ctx, raw, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "0902111222", "1", null);
        // The line break inside the address is shown joined as "Hlavná 1, Bratislava".
        TestContacts.addData(ctx, raw, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, "Hlavná 1\nBratislava", null, null);
        TestContacts.addData(ctx, raw, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "Melverio s.r.o.", null, null);
        TestContacts.addData(ctx, raw, CommonDataKinds.Note.CONTENT_ITEM_TYPE, "Kamarát zo školy", null, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect here; having a photo makes
        // ivKontaktyDetailPhoto1 visible.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        TestContacts.addPhoto(ctx, raw, png.toByteArray());
    }

    @After
    public void tearDown() {
        // Resets the static flag that editsTheContact sets, so later tests start with it off.
        NameDays.enabled = false;
    }

    /** Starts the app on Peter's name day and taps his row in the contacts tab, as a user does. */
    ActivityController<KontaktyDetailActivity> openDetail() throws Exception {
        MainActivity main = MainTabsTest.startOn("29.06.");
        RecyclerView list = MainTabsTest.contactsTab(main);
        // Peter is the only contact, so he is row 0, and the row's selection button starts the
        // detail.
        MainTabsTest.row(list, 0).findViewById(R.id.tvKontaktySelectionButton1).performClick();
        Intent intent = MainScreenTest.next(main);
        ActivityController<KontaktyDetailActivity> c = Robolectric.buildActivity(KontaktyDetailActivity.class, intent).setup();
        // Lets the detail finish its pending loading before the fields are read.
        settle();
        return c;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so successive calls yield the
        // activities in the order they were started.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aNumberContainedInAnEarlierOneIsStillShown() throws Exception {
        // "905123456" is a substring of "+421905123456", yet it is still listed third; numbers
        // keep the order they were added in and lose their spaces.
        TestContacts.addData(ctx, TestContacts.rawContactId(ctx, peter), CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "905123456", "1", null);
        assertEquals("+421905123456, 0902111222, 905123456", text(openDetail().get(), R.id.tvKontaktyDetailTelefon1));
    }

    @Test
    public void showsTheContactsData() throws Exception {
        KontaktyDetailActivity d = openDetail().get();
        assertEquals("Peter Novák", d.getSupportActionBar().getTitle().toString());
        assertEquals("Peter Novák", text(d, R.id.tvKontaktyDetailMeno1));
        assertEquals("+421905123456, 0902111222", text(d, R.id.tvKontaktyDetailTelefon1));
        assertEquals("peter@example.sk", text(d, R.id.tvKontaktyDetailEmail1));
        assertEquals("Hlavná 1, Bratislava", text(d, R.id.tvKontaktyDetailAdresa1));
        assertEquals("Melverio s.r.o.", text(d, R.id.tvKontaktyDetailFirma1));
        assertEquals("15.07.1985", text(d, R.id.tvKontaktyDetailNarodenie1));
        assertEquals(Zodiac.getZodiacName(ctx, "15.07.1985"), text(d, R.id.tvKontaktyDetailZnamenie1));
        assertEquals("Kamarát zo školy", text(d, R.id.tvKontaktyDetailPoznamka1));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ivKontaktyDetailPhoto1).getVisibility());
        // The subtitle names the kind of event, here the name day, since the detail was opened on
        // 29.06.
        assertTrue(((androidx.appcompat.widget.Toolbar) d.findViewById(R.id.toolbar_main)).getSubtitle().toString()
                .contains(ctx.getString(R.string.kontakty_udalost_meniny)));
    }

    @Test
    public void callsWithANumberPicker_andAddsACalendarEvent() throws Exception {
        KontaktyDetailActivity d = openDetail().get();
        d.findViewById(R.id.fabKontaktyDetailCall1).performClick();
        // With two numbers stored, the call button shows a picker instead of dialing straight
        // away.
        AlertDialog picker = dialog();
        // Item 1 is the second number, which gives the tel:0902111222 data below.
        MainTabsTest.pickItem(picker, 1);
        Intent dial = next(d);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0902111222", dial.getDataString());

        d.findViewById(R.id.fabKontaktyDetailAlarm1).performClick();
        Intent event = next(d);
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("Peter Novák - " + ctx.getString(R.string.zoznammien_sumar_meniny), event.getStringExtra("title"));
        // The event lasts 1800000 ms, which is 30 minutes.
        assertEquals(1800000L, event.getLongExtra("endTime", 0) - event.getLongExtra("beginTime", 0));
        // it begins on Peter's next name day at the current whole hour (on the day itself, three hours on)
        String md = new SimpleDateFormat("MMdd").format(new Date());
        if (!md.equals("0629"))
            assertEquals("29.06." + (CalendarsTest.YEAR + (md.compareTo("0629") > 0 ? 1 : 0)) + new SimpleDateFormat(" HH:00").format(new Date()),
                    new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(event.getLongExtra("beginTime", 0))));
    }

    @Test
    public void composesAWishFromATemplate_andSendsItBySmsMailAndChat() throws Exception {
        KontaktyDetailActivity d = openDetail().get();
        View panel = d.findViewById(R.id.rlKontaktyDetailTextSpravy1);
        // the message panel opens from the menu button
        com.github.clans.fab.FloatingActionMenu menu = d.findViewById(R.id.fabMenuKontaktyDetailMessage1);
        // The first child of the menu opens the message panel.
        menu.getChildAt(0).performClick();
        settle();
        assertEquals(View.VISIBLE, panel.getVisibility());

        d.findViewById(R.id.btKontaktyDetailVzor1).performClick();
        // The template chooser is started for a result; the next line feeds back RESULT_OK with
        // poziciaVZ 1, as if the user had picked template 1.
        ShadowActivity.IntentForResult forResult = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(VzoryZelaniDialogActivity.class.getName(), forResult.intent.getComponent().getClassName());
        shadowOf(d).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().putExtra("poziciaVZ", 1));
        String wish = SmsTemplates.getBody(1);
        EditText edit = d.findViewById(R.id.edKontaktyDetailTextZelania1);
        assertEquals(wish, edit.getText().toString());
        // The counter text includes the wish's length in characters.
        assertTrue(text(d, R.id.tvKontaktyDetailPocetZnakov1).contains(String.valueOf(wish.length())));

        d.findViewById(R.id.fabKontaktyDetailSMS1).performClick();
        // Item 0 of the SMS picker is the first number, hence smsto:+421905123456.
        MainTabsTest.pickItem(dialog(), 0);
        Intent sms = next(d);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+421905123456", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").length() > 0);

        d.findViewById(R.id.fabKontaktyDetailEmail1).performClick();
        Intent mail = next(d);
        // Mail is not sent directly but through AppChooserDialogActivity, which gets the typed
        // wish as send_text.
        assertEquals(AppChooserDialogActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("email", mail.getStringExtra("send_type"));
        assertEquals("peter@example.sk", mail.getStringExtra("email_address"));
        assertEquals(wish, mail.getStringExtra("send_text"));

        // A long press on the chat button passes click "long", which makes the chooser skip a
        // stored app.
        d.findViewById(R.id.fabKontaktyDetailChat1).performLongClick();
        Intent chat = next(d);
        assertEquals("chat", chat.getStringExtra("send_type"));
        assertEquals("long", chat.getStringExtra("click"));
        assertEquals("Peter Novák", chat.getStringExtra("contact_name"));
    }

    @Test
    public void countsAnSmsFor160Characters() throws Exception {
        KontaktyDetailActivity d = openDetail().get();
        EditText edit = d.findViewById(R.id.edKontaktyDetailTextZelania1);
        // new char[160] is filled with '\0', which is replaced by 'a' to get a text of exactly 160
        // characters; that fits one SMS, while 321 characters need three.
        edit.setText(new String(new char[160]).replace('\0', 'a'));
        assertTrue(text(d, R.id.tvKontaktyDetailPocetZnakov1).endsWith(" 160 / SMS: 1"));
        edit.setText(new String(new char[321]).replace('\0', 'a'));
        assertTrue(text(d, R.id.tvKontaktyDetailPocetZnakov1).endsWith(" 321 / SMS: 3"));
    }

    @Test
    public void quickWishStartsWithTheFirstTemplate() throws Exception {
        MainActivity main = MainTabsTest.startOn("29.06.");
        RecyclerView list = MainTabsTest.contactsTab(main);
        // A long press on the row opens the detail with template 0 already filled in and the
        // message panel open.
        MainTabsTest.row(list, 0).findViewById(R.id.tvKontaktySelectionButton1).performLongClick();
        KontaktyDetailActivity d = Robolectric.buildActivity(KontaktyDetailActivity.class, MainScreenTest.next(main)).setup().get();
        settle();
        assertEquals(SmsTemplates.getBody(0), ((EditText) d.findViewById(R.id.edKontaktyDetailTextZelania1)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.rlKontaktyDetailTextSpravy1).getVisibility());
    }

    @Test
    public void editsTheContact_aContactDeletedMeanwhileClosesTheScreen() throws Exception {
        // Switched on only for this test.
        NameDays.enabled = true;
        ActivityController<KontaktyDetailActivity> c = openDetail();
        KontaktyDetailActivity d = c.get();
        // The menu action is invoked directly with a RoboMenuItem, so no menu has to be inflated.
        d.onOptionsItemSelected(new RoboMenuItem(R.id.action_contact_edit));
        Intent edit = next(d);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // The edit intent uses the contacts lookup URI, built here from the lookup key "0r" plus
        // the id and then the id itself.
        assertEquals("content://com.android.contacts/contacts/lookup/0r" + peter + "/" + peter, edit.getDataString());
        // This extra asks the contacts editor to close once the contact is saved.
        assertTrue(edit.getBooleanExtra("finishActivityOnSaveCompleted", false));

        TestContacts.delete(ctx, peter);
        // Pausing and resuming makes the detail read the contact again; with the contact gone, it
        // finishes, and the helper's index no longer holds the contact (-1).
        c.pause().resume();
        settle();
        assertTrue(d.isFinishing());
        assertEquals(-1, ContactBirthdayHelper.findContactIndex(String.valueOf(peter)));
    }
}
