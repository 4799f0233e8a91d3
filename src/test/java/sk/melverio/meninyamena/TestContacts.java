package sk.melverio.meninyamena;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.Settings;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Locale;

import host.contacts.ContactsProviderStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts contacts into the contacts provider stand-in (stubs/host/contacts) for the start command and
 * the tests: register(context) first, then add(...) or loadSample(context).
 */
public class TestContacts {

    public static final String SAMPLE = "stubs/host/contacts/sample-contacts.txt";

    /**
     * Registers the stand-in for com.android.contacts and grants READ_CONTACTS; gives the device the
     * ANDROID_ID a phone has (the contact selection is saved under it).
     */
    public static void register(Context context) {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsProviderStandIn.AUTHORITY);
        shadowOf((Application) context.getApplicationContext()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1ec7ed0c0ffee0");
    }

    /**
     * Adds a contact and returns its contact id. Any value but the name may be null. birthday is an
     * Event START_DATE ("1985-06-29", "--06-29"); accountName/accountType null for a local contact;
     * group is a group title of that account (made when missing).
     */
    public static long add(Context context, String name, String phone, String mail, String birthday,
                           String accountName, String accountType, String group) {
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.ACCOUNT_NAME, accountName);
        raw.put(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType);
        long rawId = ContentUris.parseId(context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw));
        String[] parts = name.split(" ", 2);
        addData(context, rawId, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name, parts[0], parts.length > 1 ? parts[1] : null);
        if (phone != null) addData(context, rawId, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone, String.valueOf(CommonDataKinds.Phone.TYPE_MOBILE), null);
        if (mail != null) addData(context, rawId, CommonDataKinds.Email.CONTENT_ITEM_TYPE, mail, String.valueOf(CommonDataKinds.Email.TYPE_HOME), null);
        if (birthday != null) addData(context, rawId, CommonDataKinds.Event.CONTENT_ITEM_TYPE, birthday, String.valueOf(CommonDataKinds.Event.TYPE_BIRTHDAY), null);
        if (group != null) addData(context, rawId, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(group(context, group, accountName, accountType)), null, null);
        return contactId(context, rawId);
    }

    /** Adds a data row (data1, data2, data3) of the given mimetype to the contact's raw contact. */
    public static void addData(Context context, long rawContactId, String mimetype, String data1, String data2, String data3) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        row.put(ContactsContract.Data.MIMETYPE, mimetype);
        row.put(ContactsContract.Data.DATA1, data1);
        row.put(ContactsContract.Data.DATA2, data2);
        row.put(ContactsContract.Data.DATA3, data3);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
    }

    /** Adds a photo (Photo.PHOTO bytes, e.g. a PNG) to the contact's raw contact. */
    public static void addPhoto(Context context, long rawContactId, byte[] photo) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        row.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        row.put(CommonDataKinds.Photo.PHOTO, photo);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
    }

    /** The id of the group with this title in the account, made when missing. */
    public static long group(Context context, String title, String accountName, String accountType) {
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, new String[]{ContactsContract.Groups._ID},
                "title = ? AND ifnull(account_name, '') = ? AND ifnull(account_type, '') = ?",
                new String[]{title, accountName == null ? "" : accountName, accountType == null ? "" : accountType}, null)) {
            if (cursor.moveToFirst()) return cursor.getLong(0);
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.TITLE, title);
        values.put(ContactsContract.Groups.ACCOUNT_NAME, accountName);
        values.put(ContactsContract.Groups.ACCOUNT_TYPE, accountType);
        return ContentUris.parseId(context.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values));
    }

    /** Deletes the contact (its raw contacts stay, marked DELETED). */
    public static void delete(Context context, long contactId) {
        context.getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), null, null);
    }

    /** Renames the contact (its name row). */
    public static void rename(Context context, long contactId, String name) {
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data._ID},
                "contact_id = ? AND mimetype = ?", new String[]{String.valueOf(contactId), CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}, null)) {
            cursor.moveToFirst();
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Data.DATA1, name);
            context.getContentResolver().update(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, cursor.getLong(0)), values, null, null);
        }
    }

    /** The raw contact id of a contact. */
    public static long rawContactId(Context context, long contactId) {
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                "contact_id = ?", new String[]{String.valueOf(contactId)}, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    private static long contactId(Context context, long rawContactId) {
        try (Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                new String[]{ContactsContract.RawContacts.CONTACT_ID}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /**
     * Loads the sample file: one contact a line, "name | phone | mail | birthday | account name |
     * account type | group", "-" for none; a birthday "TODAY-YYYY" is today's day and month in that year.
     */
    public static void loadSample(Context context) throws IOException {
        for (String line : Files.readAllLines(Paths.get(SAMPLE), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim().equals("-") ? null : f[i].trim();
            if (f[3] != null && f[3].startsWith("TODAY-")) {
                Calendar today = Calendar.getInstance();
                f[3] = String.format(Locale.ROOT, "%s-%02d-%02d", f[3].substring(6), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
            }
            add(context, f[0], f[1], f[2], f[3], f[4], f[5], f[6]);
        }
    }
}
