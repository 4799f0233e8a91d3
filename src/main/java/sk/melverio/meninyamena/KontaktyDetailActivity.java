/*
 * Shows the details of one contact taken from the static slot arrays in ContactBirthdayHelper,
 * selected by the "pozicia" index from the launching intent. From this screen the user can dial
 * the contact, create a calendar event, or write a wish and send it by SMS, email or chat. Opening
 * the floating action menu slides in the message panel and shows the three send buttons one after
 * another through a shared Handler. Closing the menu reverses these steps. A global layout
 * listener hides the send controls while the soft keyboard is up, and the static keyboardVisible
 * and menuTransitioning flags tie that listener to the menu animations and the home button. After
 * the contact has been edited in the system editor, onResume reloads the slot, or removes the
 * contact and finishes if it can no longer be loaded.
 */
package sk.melverio.meninyamena;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sk.melverio.meninyamenafree.R;

public class KontaktyDetailActivity extends AppCompatActivity {



    /**
     * Supplies today's month-day, the primary day index and the day labels used for the toolbar
     * subtitle and the calendar event start.
     */
    NameDays nameDayHelper;
    public Button exampleButton;
    public EditText messageEdit;
    public TextView charCountText;
    public ImageView thumbnailImage;
    public TextView phoneText;
    public TextView nameText;
    public ImageView phoneIcon;
    public TextView emailText;
    public ImageView emailIcon;
    public TextView addressText;
    public ImageView addressIcon;

    public TextView companyText;
    public ImageView companyIcon;
    public TextView birthText;
    public ImageView birthIcon;
    public TextView signText;
    public ImageView signIcon;
    /**
     * Assigned in onCreateOptionsMenu. The menu toggle runnables hide it while the message panel
     * is open and show it again on close, so they rely on the options menu already existing when
     * they run.
     */
    private MenuItem editMenuItem;
    private Toolbar toolbar;

    /**
     * Set just before the contact editor is opened; onResume clears it and reloads the contact
     * only once for each edit.
     */
    boolean contactEditPending = false;

    public TextView noteText;
    public ImageView noteIcon;
    /**
     * Index shared by every ContactBirthdayHelper slot array read here; it defaults to 0 when the
     * intent has no "pozicia" extra.
     */
    public int position;
    public ImageView photoImage;
    public ImageView defaultPhotoImage;
    public RelativeLayout messageLayout;
    public RelativeLayout contactInfoLayout;
    public LinearLayout fabHint;
    public LinearLayout detailLayout;
    FloatingActionButton alarmFab = null;
    FloatingActionButton callFab = null;
    FloatingActionMenu fabMenu = null;
    FloatingActionButton smsFab = null;
    FloatingActionButton emailFab = null;
    FloatingActionButton chatFab = null;
    /**
     * Filled in the order SMS, email, chat. The open animation shows them in this order and the
     * close animation hides them in reverse.
     */
    private List<FloatingActionButton> fabList = new ArrayList<>();

    /**
     * Written only by the layout listener, and only while the message panel is visible. The home
     * button reads it to decide whether a press hides the keyboard or closes the menu. Because it
     * is static, its value outlives this activity instance.
     */
    public static boolean keyboardVisible = false;
    /**
     * True from the moment the menu opens until the runnable posted 500 ms later. While it is
     * true, the keyboard listener does not force the send controls visible, so the staggered show
     * animations are not overridden.
     */
    public static boolean menuTransitioning = false;

    /**
     * Created on the thread running field initialisation (the main thread for an activity), so
     * every delayed animation step posted here runs on the UI thread in posting order by delay.
     */
    private Handler handler = new Handler();

    /**
     * Read from the "rychle_prianie" extra; when true, onCreate schedules fillDefaultWish to run
     * 300 ms after creation.
     */
    boolean quickWish = false;

    /**
     * Performs a click on the menu's child at index 0, then puts template 0 into the message
     * field. Setting the text fires the TextWatcher, which refreshes the character count.
     */
    private void fillDefaultWish() {
        fabMenu.getChildAt(0).performClick();
        messageEdit.setText(SmsTemplates.getBody(0));
    }

    /**
     * The only request code onActivityResult reacts to; results of the app chooser, started with
     * code 900, are ignored.
     */
    private static final int REQUEST_EXAMPLES = 100;

    /**
     * Tries the full-size display photo of the contact whose id is stored in slotIds at
     * position. A non-numeric id or a contact without a display photo ends in the catch. The
     * preloaded thumbnail from slotPhotos is then shown over the default picture, which is dimmed
     * to alpha 96 of 255.
     */
    private void loadPhoto() {
        Bitmap contactPhoto = null;
        Bitmap thumbnailPhoto = null;

        try {
            long contactId = Long.parseLong(ContactBirthdayHelper.slotIds[position]);
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
            AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(photoUri, "r");
            InputStream photoStream = afd.createInputStream();
            if (photoStream != null) {
                contactPhoto = BitmapFactory.decodeStream(photoStream);
                photoImage.setVisibility(View.VISIBLE);
                defaultPhotoImage.setVisibility(View.GONE);
                photoImage.setImageBitmap(contactPhoto);
            } else {
                photoImage.setVisibility(View.GONE);
                defaultPhotoImage.setVisibility(View.VISIBLE);
            }
            photoStream.close();
        } catch (Exception e) {
            // No photo or permission issue
            contactPhoto = null;
        }

        // The thumbnail is made invisible first, so a missing or null thumbnail leaves only the
        // default picture showing.
        if (contactPhoto == null) {
            // Fallback to preloaded thumbnail
            thumbnailImage.setVisibility(View.INVISIBLE);
            try {
                // Catching Throwable covers both a null slotPhotos array and a position outside
                // its range.
                thumbnailPhoto = ContactBirthdayHelper.slotPhotos[position];
            } catch (Throwable e) {
            }
            if (thumbnailPhoto != null) {
                try {
                    thumbnailImage.setImageBitmap(thumbnailPhoto);
                    thumbnailImage.setVisibility(View.VISIBLE);
                    defaultPhotoImage.setImageAlpha(96);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fills every detail row for the current position. Each field sits in its own try block, so a
     * missing or failing field hides only its own text and icon. An empty string hides the row the
     * same way an exception does.
     */
    private void showContactDetails() {
        loadPhoto();
        try {
            nameText.setText(ContactBirthdayHelper.slotNames[position]);
        } catch (Throwable e) {
            nameText.setText("");
        }

        try {
            // The stored string is shown unchanged, so several numbers appear in the ", "-joined
            // form that callContact and sendSms later split.
            String phonesList = ContactBirthdayHelper.slotPhones[position];
            if (phonesList.equals("")) {
                phoneText.setVisibility(View.GONE);
                phoneIcon.setVisibility(View.GONE);
            } else {
                phoneText.setText(ContactBirthdayHelper.slotPhones[position]);
                phoneText.setVisibility(View.VISIBLE);
                phoneIcon.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            phoneText.setVisibility(View.GONE);
            phoneIcon.setVisibility(View.GONE);
        }

        try {
            String emailsList = ContactBirthdayHelper.slotEmails[position];
            if (emailsList.equals("")) {
                emailText.setVisibility(View.GONE);
                emailIcon.setVisibility(View.GONE);
            } else {
                emailText.setText(ContactBirthdayHelper.slotEmails[position]);
                emailText.setVisibility(View.VISIBLE);
                emailIcon.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            emailText.setVisibility(View.GONE);
            emailIcon.setVisibility(View.GONE);
        }

        try {
            String addressesList = ContactBirthdayHelper.slotAddresses[position];
            if (addressesList.equals("")) {
                addressText.setVisibility(View.GONE);
                addressIcon.setVisibility(View.GONE);
            } else {
                addressText.setText(ContactBirthdayHelper.slotAddresses[position]);
                addressText.setVisibility(View.VISIBLE);
                addressIcon.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            addressText.setVisibility(View.GONE);
            addressIcon.setVisibility(View.GONE);
        }

        try {
            String organizationsList = ContactBirthdayHelper.slotOrganizations[position];
            if (organizationsList.equals("")) {
                companyText.setVisibility(View.GONE);
                companyIcon.setVisibility(View.GONE);
            } else {
                companyText.setText(ContactBirthdayHelper.slotOrganizations[position]);
                companyText.setVisibility(View.VISIBLE);
                companyIcon.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            companyText.setVisibility(View.GONE);
            companyIcon.setVisibility(View.GONE);
        }

        try {
            // The birth date is not a slot field. The contact id is mapped to an index by
            // findContactIndex and read from contactBirthdays. The zodiac row is derived from the
            // same date, so both rows are shown or hidden together.
            String birthDate = ContactBirthdayHelper.contactBirthdays[ContactBirthdayHelper.findContactIndex(ContactBirthdayHelper.slotIds[position])];
            if (birthDate.equals("")) {
                birthText.setVisibility(View.GONE);
                birthIcon.setVisibility(View.GONE);
                signText.setVisibility(View.GONE);
                signIcon.setVisibility(View.GONE);
            } else {
                birthText.setText(birthDate);
                signText.setText(Zodiac.getZodiacName(this, birthDate));
                signIcon.setImageResource(Zodiac.getZodiacIcon(birthDate));
                birthText.setVisibility(View.VISIBLE);
                birthIcon.setVisibility(View.VISIBLE);
                signText.setVisibility(View.VISIBLE);
                signIcon.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            birthText.setVisibility(View.GONE);
            birthIcon.setVisibility(View.GONE);
            signText.setVisibility(View.GONE);
            signIcon.setVisibility(View.GONE);
        }

        try {
            // The note is queried live from the contacts provider on each call instead of being
            // read from a cached slot.
            String noteSlot = loadNote(ContactBirthdayHelper.slotIds[position]);
            if (noteSlot.equals("")) {
                noteText.setVisibility(View.GONE);
                noteIcon.setVisibility(View.GONE);
            } else {
                noteText.setText(noteSlot);
                noteText.setVisibility(View.VISIBLE);
                noteIcon.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            noteText.setVisibility(View.GONE);
            noteIcon.setVisibility(View.GONE);
        }

    }

    /**
     * With no number it toasts "no number". With one number it opens the dialer prefilled through
     * ACTION_DIAL, which does not place the call. With several, such as "111, 222", it offers a
     * picker with two items and dials the chosen one. The local i records whether something was
     * started, so the toast at the end appears only on the empty or failed paths.
     */
    public void callContact() {
        String phones = "";
        try {
            phones = ContactBirthdayHelper.slotPhones[position];
        } catch (Exception e) {
        }
        int i = 0;
        String messageText = "";
        MainActivity.backPressedOnce = false;
        if (!phones.equals("")) {
            if (phones.indexOf(", ") < 0) {
                // Preset to the error text so that, if startActivity throws, i stays 0 and this
                // message is the one toasted.
                messageText = getString(R.string.app_chooser_searchapp_error);
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones));
                    startActivity(callIntent);
                    i = 1;
                } catch (Throwable e) {
                }
            } else {
                // The separator must be exactly comma plus space, matching the indexOf test above;
                // a bare comma leaves the string whole.
                final String numbers[] = phones.split(", ");
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(KontaktyDetailActivity.this, MainActivity.dialogThemeRes);
                dialogBuilder.setTitle(getString(R.string.kontakty_detail_label_vyber_cisla));
                dialogBuilder.setItems(numbers, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numbers[which]));
                            startActivity(callIntent);

                        } catch (Throwable e) {
                            Toast.makeText(KontaktyDetailActivity.this, getString(R.string.app_chooser_searchapp_error), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
                // The dialog counts as handled even before a number is chosen; failures inside the
                // picker show their own toast.
                i = 1;

            }
        } else {
            messageText = getString(R.string.kontakty_detail_nema_cislo);
        }

        if (i == 0) {
            Toast.makeText(this, messageText, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Refuses to continue with an empty message. Otherwise it hands the contact id, name, text,
     * the type "chat" and whether the press was long or short to AppChooserDialogActivity, which
     * picks the app. The result code 900 is not handled in onActivityResult.
     */
    public void sendChat(boolean longClick) {
        String messageText = "";
        MainActivity.backPressedOnce = false;
        if (messageEdit.getText().toString().length() == 0) {
            messageText = getString(R.string.kontakty_detail_nezadany_text_zelania);
            Toast.makeText(this, messageText, Toast.LENGTH_LONG).show();
        } else {
            Intent dialogChooserIntent = new Intent(this, AppChooserDialogActivity.class);
            dialogChooserIntent.putExtra("contact_id", ContactBirthdayHelper.slotIds[position]);
            dialogChooserIntent.putExtra("contact_name", ContactBirthdayHelper.slotNames[this.position]);
            dialogChooserIntent.putExtra("send_type", "chat");
            dialogChooserIntent.putExtra("send_text", messageEdit.getText().toString());
            dialogChooserIntent.putExtra("click", longClick ? "long" : "short");
            startActivityForResult(dialogChooserIntent, 900);
        }
    }

    /**
     * Checks the message before the address: an empty text wins even when no email exists. One
     * address goes straight to the app chooser. A ", "-separated list first opens a picker, and
     * the chosen address is forwarded with the same extras, including the long or short click
     * flag.
     */
    public void sendEmail(boolean longClick) {
        // Read outside any try block, unlike the phone lookup in callContact.
        String emails = ContactBirthdayHelper.slotEmails[position];
        String messageText = "";
        MainActivity.backPressedOnce = false;
        if (messageEdit.getText().toString().length() == 0) {
            messageText = getString(R.string.kontakty_detail_nezadany_text_zelania);
            Toast.makeText(this, messageText, Toast.LENGTH_LONG).show();
        } else if (!emails.equals("")) {
            if (emails.indexOf(", ") < 0) {
                Intent dialogChooserIntent = new Intent(this, AppChooserDialogActivity.class);
                dialogChooserIntent.putExtra("contact_id", ContactBirthdayHelper.slotIds[position]);
                dialogChooserIntent.putExtra("contact_name", ContactBirthdayHelper.slotNames[this.position]);
                dialogChooserIntent.putExtra("send_type", "email");
                dialogChooserIntent.putExtra("send_text", messageEdit.getText().toString());
                dialogChooserIntent.putExtra("email_subject", getString(R.string.kontakty_detail_email_subject));
                dialogChooserIntent.putExtra("email_address", emails);
                dialogChooserIntent.putExtra("click", longClick ? "long" : "short");
                startActivityForResult(dialogChooserIntent, 900);
            } else {
                final String addresses[] = emails.split(", ");
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(KontaktyDetailActivity.this, MainActivity.dialogThemeRes);
                dialogBuilder.setTitle(getString(R.string.kontakty_detail_label_vyber_emailu));
                dialogBuilder.setItems(addresses, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent dialogChooserIntent = new Intent(KontaktyDetailActivity.this, AppChooserDialogActivity.class);
                        dialogChooserIntent.putExtra("contact_id", ContactBirthdayHelper.slotIds[position]);
                        dialogChooserIntent.putExtra("contact_name", ContactBirthdayHelper.slotNames[KontaktyDetailActivity.this.position]);
                        dialogChooserIntent.putExtra("send_type", "email");
                        dialogChooserIntent.putExtra("send_text", messageEdit.getText().toString());
                        dialogChooserIntent.putExtra("email_subject", getString(R.string.kontakty_detail_email_subject));
                        dialogChooserIntent.putExtra("email_address", addresses[which]);
                        dialogChooserIntent.putExtra("click", longClick ? "long" : "short");
                        startActivityForResult(dialogChooserIntent, 900);
                    }
                });

                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
            }
        } else {
            messageText = getString(R.string.kontakty_detail_nepriradena_mailova_adresa);
            Toast.makeText(this, messageText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a calendar editor through ACTION_EDIT with the event item type, passing beginTime,
     * endTime, allDay and title extras that calendar apps read.
     */
    public void createCalendarEvent() {
        long startMillis = 0;
        long endMillis = 0;
        String messageText = "";
        Calendar beginTime = Calendar.getInstance();
        MainActivity.backPressedOnce = false;
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        // Divides by an hour to drop minutes, adds 3, then multiplies back: at 14:20 this gives
        // 17:00 on the hour grid of the epoch.
        startMillis = (beginTime.getTimeInMillis() / android.text.format.DateUtils.HOUR_IN_MILLIS) + 3;
        startMillis *= android.text.format.DateUtils.HOUR_IN_MILLIS;
        long startingTime = nameDayHelper.daysBetweenWrapped(nameDayHelper.todayMonthDay(), nameDayHelper.getNameOrDash(nameDayHelper.getPrimaryIndex()));
        // When daysBetweenWrapped returns a positive value, that value is added to the start of
        // the current hour in place of the three-hour offset.
        if (startingTime > 0)
            startMillis = (beginTime.getTimeInMillis() / android.text.format.DateUtils.HOUR_IN_MILLIS) * android.text.format.DateUtils.HOUR_IN_MILLIS + startingTime;
        intent.putExtra("beginTime", startMillis);
        intent.putExtra("allDay", false);
        // The event lasts 1800000 ms, which is 30 minutes.
        endMillis = startMillis + 1800000;
        intent.putExtra("endTime", endMillis);
        String title = ContactBirthdayHelper.slotNames[position] + " - ";
        // The title is the name plus " - " and a label chosen from the event text. If both the
        // name-day and birthday markers occur, both summary labels are joined. With only the
        // name-day marker, the name-day label is used. With only the birthday marker, the whole
        // event text is appended. With neither, the title ends in " - ".
        if ((ContactBirthdayHelper.slotEventTexts[position].indexOf(getString(R.string.kontakty_udalost_meniny)) > -1) & (ContactBirthdayHelper.slotEventTexts[position].indexOf(getString(R.string.kontakty_udalost_narodeniny)) > -1))
            title += getString(R.string.zoznammien_sumar_meniny) +", " + getString(R.string.zoznammien_sumar_narodeniny);
        else if ((ContactBirthdayHelper.slotEventTexts[position].indexOf(getString(R.string.kontakty_udalost_meniny)) > -1))
            title += getString(R.string.zoznammien_sumar_meniny);
        else if ((ContactBirthdayHelper.slotEventTexts[position].indexOf(getString(R.string.kontakty_udalost_narodeniny)) > -1))
            title += ContactBirthdayHelper.slotEventTexts[position];
        intent.putExtra("title", title);
        try {
            startActivity(intent);
        } catch (Throwable e) {
            messageText = getString(R.string.app_chooser_searchapp_error);
            Toast.makeText(this, messageText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks the phone number before the message, the reverse of sendEmail. Each path either
     * toasts or opens an smsto: intent. A ", "-joined list first asks which number to use.
     */
    public void sendSms() {
        String phones = ContactBirthdayHelper.slotPhones[position];
        Intent smsIntent;
        Uri smsUri;
        String messageText = "";
        MainActivity.backPressedOnce = false;

        if (phones.equals("")) {
            messageText = getString(R.string.kontakty_detail_nema_cislo);
            Toast.makeText(this, messageText, Toast.LENGTH_LONG).show();
        } else if (messageEdit.getText().toString().length() == 0) {
            messageText = getString(R.string.kontakty_detail_nezadany_text_zelania);
            Toast.makeText(this, messageText, Toast.LENGTH_LONG).show();
        } else if (phones.indexOf(", ") < 0) {
            smsUri = Uri.parse("smsto:" + phones);
            smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
            // When removeDiacritics is on, the body is stripped of diacritics before sending,
            // matching the 160-characters-per-SMS count shown by updateCharCount.
            smsIntent.putExtra("sms_body",
                    PreferencesFragment.removeDiacritics ? SmsTemplates.stripDiacritics(messageEdit.getText().toString()) : messageEdit.getText().toString());
            messageText = getString(R.string.app_chooser_searchapp_error);
            try {
                startActivity(smsIntent);
            } catch (Throwable e) {
                Toast.makeText(this, messageText, Toast.LENGTH_LONG).show();
            }
        } else {
            final String numbers[] = phones.split(", ");
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(KontaktyDetailActivity.this, MainActivity.dialogThemeRes);
            dialogBuilder.setTitle(getString(R.string.kontakty_detail_label_vyber_cisla));
            dialogBuilder.setItems(numbers, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri smsUri = Uri.parse("smsto:" + numbers[which]);
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    smsIntent.putExtra("sms_body",
                            PreferencesFragment.removeDiacritics ? SmsTemplates.stripDiacritics(messageEdit.getText().toString()) : messageEdit.getText().toString());
                    try {
                        startActivity(smsIntent);
                    } catch (Throwable e) {
                        Toast.makeText(KontaktyDetailActivity.this, getString(R.string.app_chooser_searchapp_error), Toast.LENGTH_LONG).show();
                    }
                }
            });

            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    /**
     * Runs from the TextWatcher on every change, including text set from a template. With empty
     * text, (0 - 1) / 160 truncates toward zero to 0, so the count reads 1.
     */
    public void updateCharCount() {
        if (PreferencesFragment.removeDiacritics) {
            // The SMS count assumes 160 characters per message, and only after diacritics are
            // stripped. 0 to 160 characters give 1, 161 to 320 give 2 and 321 give 3. Without stripping
            // the count is shown as "?".
            charCountText.setText(getString(R.string.kontakty_detail_label_dlzka) + " " + messageEdit.getText().length() + " / SMS: " + ((messageEdit.getText().length() - 1)/160 + 1));
        } else {
            charCountText.setText(getString(R.string.kontakty_detail_label_dlzka) + " " + messageEdit.getText().length() + " / SMS: ?");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a template picked with RESULT_OK is applied. A missing "poziciaVZ" extra yields -1
        // and leaves the text untouched.
        if (requestCode == REQUEST_EXAMPLES && resultCode == RESULT_OK) {
            int index = data.getIntExtra("poziciaVZ", -1);
            if (index > -1) {
                messageEdit.setText(SmsTemplates.getBody(index));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the panel open, back closes the menu, and the toggle listener hides the panel.
        // Otherwise hideMessagePanel ends the activity. Neither path calls super.
        if (messageLayout.getVisibility() == View.VISIBLE)
            fabMenu.close(true);
        else
            hideMessagePanel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and locale are applied before super.onCreate and setContentView, so the inflated
        // layout picks them up.
        setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kontakty_detail);
        nameDayHelper = new NameDays();
        Intent intent = getIntent();
        position = intent.getIntExtra("pozicia", 0);
        quickWish = intent.getBooleanExtra("rychle_prianie", false);

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);

        PreferencesFragment.applyWindowTheme(toolbar, KontaktyDetailActivity.this);

        setSupportActionBar(toolbar);

        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        String tvNamedayDetailSubtitle = "";

        // If the slot arrays cannot be read, the title becomes empty and the subtitle keeps its
        // empty start value.
        try {
            getSupportActionBar().setTitle(ContactBirthdayHelper.slotNames[position]);
            tvNamedayDetailSubtitle = ContactBirthdayHelper.slotEventTexts[position];
        } catch (Throwable e) {
            getSupportActionBar().setTitle("");
        }
        // If the primary day's entry equals today's month-day, the subtitle is the "today" prefix
        // plus the event text. Otherwise it is the day label and " - " before the event text. For
        // birthdays, the current year is inserted after the day label.
        if (nameDayHelper.getNameOrDash(nameDayHelper.getPrimaryIndex()).equals(nameDayHelper.todayMonthDay()))
            tvNamedayDetailSubtitle = getString(R.string.mainactivity_titulok_zaciatok) + tvNamedayDetailSubtitle;
        else if (tvNamedayDetailSubtitle.contains(getString(R.string.kontakty_udalost_narodeniny)))
            tvNamedayDetailSubtitle = nameDayHelper.getDayLabel(nameDayHelper.getPrimaryIndex()) + nameDayHelper.currentYear() + " - " + tvNamedayDetailSubtitle;
        else
            tvNamedayDetailSubtitle = nameDayHelper.getDayLabel(nameDayHelper.getPrimaryIndex()) + " - " + tvNamedayDetailSubtitle;
        toolbar.setSubtitle(tvNamedayDetailSubtitle);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        phoneText = (TextView) findViewById(R.id.tvKontaktyDetailTelefon1);
        phoneIcon = (ImageView) findViewById(R.id.ivKontaktyDetailTelefon1);
        emailText = (TextView) findViewById(R.id.tvKontaktyDetailEmail1);
        emailIcon = (ImageView) findViewById(R.id.ivKontaktyDetailEmail1);
        addressText = (TextView) findViewById(R.id.tvKontaktyDetailAdresa1);
        addressIcon = (ImageView) findViewById(R.id.ivKontaktyDetailAdresa1);
        companyText = (TextView) findViewById(R.id.tvKontaktyDetailFirma1);
        companyIcon = (ImageView) findViewById(R.id.ivKontaktyDetailFirma1);
        birthText = (TextView) findViewById(R.id.tvKontaktyDetailNarodenie1);
        birthIcon = (ImageView) findViewById(R.id.ivKontaktyDetailNarodenie1);
        signText = (TextView) findViewById(R.id.tvKontaktyDetailZnamenie1);
        signIcon = (ImageView) findViewById(R.id.ivKontaktyDetailZnamenie1);
        noteText = (TextView) findViewById(R.id.tvKontaktyDetailPoznamka1);
        nameText = (TextView) findViewById(R.id.tvKontaktyDetailMeno1);
        noteIcon = (ImageView) findViewById(R.id.ivKontaktyDetailPoznamka1);
        photoImage = (ImageView) findViewById(R.id.ivKontaktyDetailPhoto1);
        defaultPhotoImage = (ImageView) findViewById(R.id.ivKontaktyDetailPhotoDefault1);
        thumbnailImage = (ImageView) findViewById(R.id.cvKontaktyDetailThumbnailPhoto1);
        fabHint = (LinearLayout) findViewById(R.id.tvKontaktyDetailFabHint1);
        final ScrollView scrollView = findViewById(R.id.svKontaktyDetailFotoAUdaje1);
        detailLayout = (LinearLayout) findViewById(R.id.llKontaktyDetailLayout1);
        contactInfoLayout = (RelativeLayout) findViewById(R.id.rlKontaktyDetailUdajeKontaktu1);
        exampleButton = (Button) findViewById(R.id.btKontaktyDetailVzor1);
        exampleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent exampleIntent = new Intent(KontaktyDetailActivity.this, VzoryZelaniDialogActivity.class);
                startActivityForResult(exampleIntent, REQUEST_EXAMPLES);
            }
        });
        messageEdit = (EditText) findViewById(R.id.edKontaktyDetailTextZelania1);
        charCountText = (TextView) findViewById(R.id.tvKontaktyDetailPocetZnakov1);
        messageLayout = (RelativeLayout) findViewById(R.id.rlKontaktyDetailTextSpravy1);
        // The message panel starts hidden, and only the menu toggle listener makes it visible.
        messageLayout.setVisibility(View.INVISIBLE);
        messageLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.hide_to_right_fast));

        // Only the alarm and call buttons get the slide-left show and hide animations here; the
        // three send buttons are given none in this method.
        alarmFab = (FloatingActionButton) findViewById(R.id.fabKontaktyDetailAlarm1);
        alarmFab.setShowAnimation(AnimationUtils.loadAnimation(this, R.anim.show_from_left));
        alarmFab.setHideAnimation(AnimationUtils.loadAnimation(this, R.anim.hide_to_left));
        alarmFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCalendarEvent();
            }
        });
        callFab = (FloatingActionButton) findViewById(R.id.fabKontaktyDetailCall1);
        callFab.setShowAnimation(AnimationUtils.loadAnimation(this, R.anim.show_from_left));
        callFab.setHideAnimation(AnimationUtils.loadAnimation(this, R.anim.hide_to_left));
        callFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callContact();
            }
        });
        smsFab = (FloatingActionButton) findViewById(R.id.fabKontaktyDetailSMS1);
        smsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
        emailFab = (FloatingActionButton) findViewById(R.id.fabKontaktyDetailEmail1);
        emailFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail(false);
            }
        });
        emailFab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendEmail(true);
                return true;
            }
        });
        chatFab = (FloatingActionButton) findViewById(R.id.fabKontaktyDetailChat1);
        chatFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChat(false);
            }
        });
        chatFab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendChat(true);
                return true;
            }
        });
        fabMenu = (FloatingActionMenu) findViewById(R.id.fabMenuKontaktyDetailMessage1);
        // Opening the menu shows the panel, hides the call and alarm buttons, and posts the send
        // buttons at 200, 250 and 300 ms. The icon swap and hiding of the edit item happen at 100
        // ms, and menuTransitioning is cleared at 500 ms. Closing the menu hides the buttons in
        // reverse at 0, 50 and 100 ms. At 300 ms it resets the icon, hides the send buttons again
        // without animation, and restores the edit item.
        fabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {


            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    menuTransitioning = true;
                    messageLayout.setVisibility(View.VISIBLE);
                    messageLayout.startAnimation(AnimationUtils.loadAnimation(KontaktyDetailActivity.this, R.anim.show_from_right));

                    callFab.hide(true);
                    alarmFab.hide(true);
                    fabMenu.setContentDescription(getResources().getString(R.string.bf_detailkontaktu_button_zrusblahozelanie));
                    int delay = 200;

                    for (final FloatingActionButton contactedApp : fabList) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                contactedApp.show(true);
                            }
                        }, delay);
                        delay += 50;
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            menuTransitioning = false;
                            // With touch exploration on, the contact details are removed from the
                            // layout while composing and come back when the menu closes.
                            if (TouchExplorationUtil.touchExplorationEnabled)
                                detailLayout.setVisibility(View.GONE);
                        }
                    }, 500);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fabMenu.getMenuIconView().setImageResource(R.drawable.ic_action_add);
                            fabMenu.setContentDescription(getResources().getString(R.string.bf_detailkontaktu_button_zrusblahozelanie));
                            if (TouchExplorationUtil.touchExplorationEnabled)
                                Toast.makeText(KontaktyDetailActivity.this, getString(R.string.bf_detailkontaktu_toast_pripravablahozelania), Toast.LENGTH_SHORT).show();
                            editMenuItem.setVisible(false);
                        }
                    }, 100);

                } else {
                    if (TouchExplorationUtil.touchExplorationEnabled)
                        detailLayout.setVisibility(View.VISIBLE);
                    messageLayout.startAnimation(AnimationUtils.loadAnimation(KontaktyDetailActivity.this, R.anim.hide_to_right));
                    callFab.show(true);
                    alarmFab.show(true);
                    fabMenu.setContentDescription(getResources().getString(R.string.bf_detailkontaktu_button_poslatblahozelanie));
                    int delay = 0;
                    for (int i = fabList.size() - 1; i > -1; i--) {
                        final FloatingActionButton contactedApp = fabList.get(i);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                contactedApp.hide(true);
                            }
                        }, delay);
                        delay += 50;
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fabMenu.getMenuIconView().setImageResource(R.drawable.ic_action_text);
                            fabMenu.setContentDescription(getResources().getString(R.string.bf_detailkontaktu_button_poslatblahozelanie));
                            smsFab.hide(false);
                            emailFab.hide(false);
                            chatFab.hide(false);
                            if (TouchExplorationUtil.touchExplorationEnabled)
                                Toast.makeText(KontaktyDetailActivity.this, getString(R.string.title_activity_kontakty_detail), Toast.LENGTH_SHORT).show();
                            editMenuItem.setVisible(true);
                        }
                    }, 300);
                    // Visibility changes right after the slide-out animation starts; the animation
                    // still plays on the view.
                    messageLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Hidden without animation before they enter fabList, so they first appear through the
        // staggered show when the menu opens.
        smsFab.hide(false);
        emailFab.hide(false);
        chatFab.hide(false);


        fabList.add(smsFab);
        fabList.add(emailFab);
        fabList.add(chatFab);
        final View rootView = findViewById(R.id.arKontaktyDetailRoot1);

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int heightDiff;
        if (r.bottom - r.top > r.right - r.left)
            if ((r.bottom - r.top) / 2 > r.right - r.left) heightDiff = r.right - r.left;
            else heightDiff = 0;
        else {
            if ((r.right - r.left) / 2 > r.bottom - r.top) heightDiff = r.bottom - r.top;
            else heightDiff = 0;
        }

        // Hide the send controls while the soft keyboard covers the screen
        if (!DeviceInfo.isKeyboardTrackingDisabled(this))
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        // The gap between the root view height and the visible frame is converted
                        // by NameDayData.pxToDpRound; more than 100 counts as the keyboard being
                        // open.
                        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
                        if (NameDayData.pxToDpRound(KontaktyDetailActivity.this, heightDiff) > 100) {
                            // Both branches act only while the message panel is visible; with the
                            // panel closed, keyboardVisible and the controls stay as they are.
                            if (messageLayout.getVisibility() == View.VISIBLE) {
                                keyboardVisible = true;
                                exampleButton.setVisibility(View.GONE);
                                smsFab.setVisibility(View.INVISIBLE);
                                emailFab.setVisibility(View.INVISIBLE);
                                chatFab.setVisibility(View.INVISIBLE);
                                fabMenu.setVisibility(View.INVISIBLE);
                                fabHint.setVisibility(View.INVISIBLE);

                            }
                        } else {
                            if (messageLayout.getVisibility() == View.VISIBLE) {
                                keyboardVisible = false;
                                // Skips restoring while the open animation is still running,
                                // leaving the staggered show to finish first.
                                if (menuTransitioning == false) {
                                  exampleButton.setVisibility(View.VISIBLE);
                                  smsFab.setVisibility(View.VISIBLE);
                                  emailFab.setVisibility(View.VISIBLE);
                                  chatFab.setVisibility(View.VISIBLE);
                                  fabMenu.setVisibility(View.VISIBLE);
                                  fabHint.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });


        // Called after every detail view is bound, since it writes into all of them.
        showContactDetails();

        // Attached after the details are shown, so the count label first changes on the first edit
        // of the field.
        messageEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                updateCharCount();
            }
        });

        if (quickWish) {
            // This local Handler shadows the field; it is also created on the main thread, so
            // fillDefaultWish runs on the UI thread after 300 ms.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fillDefaultWish();
                }
            }, 300);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_kontakty_detail, menu);
        // Kept so the menu toggle runnables can hide and show the edit action.
        editMenuItem = menu.findItem(R.id.action_contact_edit);
        if (PreferencesFragment.isWhiteTheme()) PreferencesFragment.tintMenuIcons(this, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home with the panel open takes two steps: the first press hides the keyboard if it is
        // up, and the next press closes the menu. With the panel closed, home ends the activity.
        if (id == android.R.id.home) {
            if (messageLayout.getVisibility() == View.VISIBLE) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (keyboardVisible)
                    imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
                else fabMenu.close(true);
            } else {
                hideMessagePanel();
            }
            return true;
        } else if (id == R.id.action_contact_edit) {
            // The flag is set before the editor starts, so the onResume that follows the return
            // reloads the data.
            contactEditPending = true;
            ContactBirthdayHelper.openContactForEdit(this, ContactBirthdayHelper.slotIds[position]);
        }

        // The edit branch also falls through to super, which receives the item as well.
        return super.onOptionsItemSelected(item);
    }

    // Reload the contact's data after returning from the contact editor
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on the first start, but the flag is still false then.
        if (contactEditPending) {
            contactEditPending = false;
            // All cached indices and data are cleared, and only this contact is loaded back into
            // its own slot. A false result or any exception removes the contact by id, refreshes
            // widgets, and closes the screen.
            ContactBirthdayHelper.resetIndices();
            ContactBirthdayHelper.resetAll();
            try {
                boolean ok = ContactBirthdayHelper.loadContactIntoSlot(this,
                        ContactBirthdayHelper.slotIds[position], position);
                if (ok) {
                    showContactDetails();
                } else {
                    // Contact was deleted
                    ContactBirthdayHelper.removeContact(ContactBirthdayHelper.slotIds[position]);
                    NameDayData.refreshWidgets(this);
                    finish();
                }
            } catch (Throwable e) {
                ContactBirthdayHelper.removeContact(ContactBirthdayHelper.slotIds[position]);
                NameDayData.refreshWidgets(this);
                finish();
            }
        }
    }



    /**
     * Hides the name, the contact info, the call and alarm buttons and the menu button without
     * animation. It then ends the activity through supportFinishAfterTransition, which plays a
     * return transition when one is set up.
     */
    public void hideMessagePanel() {
        nameText.setVisibility(View.GONE);
        contactInfoLayout.setVisibility(View.GONE);
        alarmFab.hide(false);
        callFab.hide(false);
        fabMenu.hideMenuButton(false);
        supportFinishAfterTransition();
    }

    /**
     * Queries the Data rows for this contact id that have the Note MIME type and reads column
     * "data1", where that type stores the note text. If there are several note rows, the last one
     * read wins. No rows, or any failure, gives an empty string.
     */
    public String loadNote(String id) {
        String noteText = "";
        Cursor cur = null;
        try {
            ContentResolver cr = MainActivity.appContext.getContentResolver();
            // The id and MIME type are bound through ? placeholders rather than placed inside the
            // selection text.
            String where = ContactsContract.Data.CONTACT_ID + " = ? AND " +
                    ContactsContract.Data.MIMETYPE + " = ?";
            String[] params = new String[]{id,
                    ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE};

            cur = cr.query(ContactsContract.Data.CONTENT_URI, null, where, params, null);

            String noteVal = "";

            while (cur.moveToNext()) {
                noteVal = cur.getString(cur.getColumnIndex("data1"));

            }
            cur.close();
            noteText = noteVal;
        } catch (Throwable e) {
            cur.close();
            noteText = "";
        }
        return noteText;
    }
}
