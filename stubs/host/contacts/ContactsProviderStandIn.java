/*
 * Stand-in for Android's contacts provider (authority com.android.contacts), which the device
 * provides and Robolectric does not. Written from the app's queries through ContactsContract:
 * Contacts (by id, by lookup key, the photo row and the display photo), RawContacts (accounts,
 * DELETED), Data (all kinds, and the phones / emails / postals lists) and Groups, answered from
 * SQLite with the app's own selection, arguments and sort order. The tables and views carry the
 * ContactsContract column names, so the selections run as written (COLLATE LOCALIZED, which only
 * Android's SQLite knows, becomes COLLATE NOCASE). Inserts (raw contacts, data rows, groups) and
 * deletes of contacts are for the start command and the tests, which fill it. Not in the app's
 * manifest: the start command and the tests register it.
 */
package host.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ContactsProviderStandIn extends ContentProvider {

    public static final String AUTHORITY = "com.android.contacts";

    static final String NAME = "vnd.android.cursor.item/name";
    static final String PHONE = "vnd.android.cursor.item/phone_v2";
    static final String EMAIL = "vnd.android.cursor.item/email_v2";
    static final String POSTAL = "vnd.android.cursor.item/postal-address_v2";
    static final String PHOTO = "vnd.android.cursor.item/photo";

    private static final int CONTACTS = 1, CONTACT = 2, CONTACT_PHOTO = 3, CONTACT_DISPLAY_PHOTO = 4,
            LOOKUP = 5, LOOKUP_ID = 6, RAW_CONTACTS = 7, RAW_CONTACT = 8, DATA = 9, DATA_ID = 10,
            PHONES = 11, EMAILS = 12, POSTALS = 13, GROUPS = 14, GROUP = 15;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(AUTHORITY, "contacts/#", CONTACT);
        MATCHER.addURI(AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(AUTHORITY, "contacts/#/display_photo", CONTACT_DISPLAY_PHOTO);
        MATCHER.addURI(AUTHORITY, "contacts/lookup/*", LOOKUP);
        MATCHER.addURI(AUTHORITY, "contacts/lookup/*/#", LOOKUP_ID);
        MATCHER.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(AUTHORITY, "raw_contacts/#", RAW_CONTACT);
        MATCHER.addURI(AUTHORITY, "data", DATA);
        MATCHER.addURI(AUTHORITY, "data/#", DATA_ID);
        MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(AUTHORITY, "data/emails", EMAILS);
        MATCHER.addURI(AUTHORITY, "data/postals", POSTALS);
        MATCHER.addURI(AUTHORITY, "groups", GROUPS);
        MATCHER.addURI(AUTHORITY, "groups/#", GROUP);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper gets no database name, so SQLite keeps the tables in memory and every contact
        // is lost when the provider is created again; the real contacts provider keeps its
        // database on the device.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " display_name TEXT, lookup TEXT, photo_id INTEGER)");
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " contact_id INTEGER, account_name TEXT, account_type TEXT,"
                        + " display_name TEXT, deleted INTEGER NOT NULL DEFAULT 0)");
                StringBuilder columns = new StringBuilder();
                for (int i = 1; i <= 14; i++) columns.append(", data").append(i).append(" TEXT");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " raw_contact_id INTEGER, mimetype TEXT" + columns + ", data15 BLOB)");
                db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                        + " account_name TEXT, account_type TEXT, auto_add INTEGER NOT NULL DEFAULT 0,"
                        + " favorites INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0)");
                String hasPhone = "(EXISTS (SELECT 1 FROM data p JOIN raw_contacts pr ON p.raw_contact_id = pr._id"
                        + " WHERE pr.contact_id = c._id AND p.mimetype = '" + PHONE + "'))";
                db.execSQL("CREATE VIEW view_contacts AS SELECT c._id AS _id, c.display_name AS display_name,"
                        + " c.display_name AS display_name_primary, c.lookup AS lookup, c.photo_id AS photo_id, "
                        + hasPhone + " AS has_phone_number FROM contacts c");
                db.execSQL("CREATE VIEW view_raw_contacts AS SELECT _id, contact_id, account_name, account_type,"
                        + " display_name, display_name AS display_name_primary, deleted FROM raw_contacts");
                db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.contact_id AS contact_id,"
                        + " r.account_name AS account_name, r.account_type AS account_type,"
                        + " c.display_name AS display_name, c.lookup AS lookup, " + hasPhone
                        + " AS has_phone_number FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id"
                        + " JOIN contacts c ON r.contact_id = c._id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String view;
        String where = null;
        String[] args = null;
        List<String> segments = uri.getPathSegments();
        switch (MATCHER.match(uri)) {
            case CONTACTS: view = "view_contacts"; break;
            case CONTACT: case LOOKUP_ID:
                view = "view_contacts"; where = "_id = ?"; args = new String[]{uri.getLastPathSegment()}; break;
            case LOOKUP:
                view = "view_contacts"; where = "lookup = ?"; args = new String[]{segments.get(2)}; break;
            case CONTACT_PHOTO:
                view = "view_data"; where = "_id = (SELECT photo_id FROM contacts WHERE _id = ?)";
                args = new String[]{segments.get(1)}; break;
            case RAW_CONTACTS: view = "view_raw_contacts"; break;
            case RAW_CONTACT:
                view = "view_raw_contacts"; where = "_id = ?"; args = new String[]{uri.getLastPathSegment()}; break;
            case DATA: view = "view_data"; break;
            case DATA_ID:
                view = "view_data"; where = "_id = ?"; args = new String[]{uri.getLastPathSegment()}; break;
            case PHONES: view = "view_data"; where = "mimetype = ?"; args = new String[]{PHONE}; break;
            case EMAILS: view = "view_data"; where = "mimetype = ?"; args = new String[]{EMAIL}; break;
            case POSTALS: view = "view_data"; where = "mimetype = ?"; args = new String[]{POSTAL}; break;
            case GROUPS: view = "groups"; break;
            case GROUP:
                view = "groups"; where = "_id = ?"; args = new String[]{uri.getLastPathSegment()}; break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (selection != null && !selection.trim().isEmpty()) {
            if (where == null) {
                where = selection;
                args = selectionArgs;
            } else {
                where = "(" + where + ") AND (" + selection + ")";
                args = concat(args, selectionArgs);
            }
        }
        if (sortOrder != null) sortOrder = sortOrder.replace("COLLATE LOCALIZED", "COLLATE NOCASE");
        Cursor cursor = helper.getReadableDatabase().query(view, projection, where, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private static String[] concat(String[] a, String[] b) {
        if (b == null || b.length == 0) return a;
        String[] all = new String[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** The contact's photo (the data15 bytes of its photo row), as Contacts.Photo.DISPLAY_PHOTO gives it. */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != CONTACT_DISPLAY_PHOTO) throw new FileNotFoundException(uri.toString());
        Cursor cursor = query(Uri.parse("content://" + AUTHORITY + "/contacts/" + uri.getPathSegments().get(1) + "/photo"),
                new String[]{"data15"}, null, null, null);
        byte[] photo = cursor.moveToFirst() ? cursor.getBlob(0) : null;
        cursor.close();
        if (photo == null) throw new FileNotFoundException(uri.toString());
        try {
            File file = File.createTempFile("display_photo", ".jpg", getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(photo);
            }
            return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
                    0, photo.length);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI here, while the real provider answers its contacts,
        // raw contacts, data and groups URIs with their ContactsContract content types.
        return null;
    }

    /**
     * A raw contact (account_name, account_type) gets a contact of its own; a data row
     * (raw_contact_id, mimetype, data1…data15) of the name kind names both, of the photo kind
     * becomes the contact's photo; a group (title, account_name, account_type).
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long id;
        switch (MATCHER.match(uri)) {
            // Each inserted raw contact always gets a new contact of its own, so two raw contacts
            // never share a contact here; the real provider aggregates raw contacts into existing
            // contacts by matching names and other data.
            case RAW_CONTACTS: {
                ContentValues contact = new ContentValues();
                contact.putNull("display_name");
                long contactId = db.insert("contacts", null, contact);
                contact.clear();
                contact.put("lookup", "0r" + contactId);
                db.update("contacts", contact, "_id = ?", new String[]{String.valueOf(contactId)});
                ContentValues raw = new ContentValues(values);
                raw.put("contact_id", contactId);
                id = db.insert("raw_contacts", null, raw);
                break;
            }
            case DATA: {
                ContentValues row = new ContentValues(values);
                // When data1 is missing, the display name is only data2 and data3 joined by one
                // space; the real provider also uses prefix, middle name and suffix and formats
                // the name by its own rules.
                if (NAME.equals(row.getAsString("mimetype")) && row.getAsString("data1") == null)
                    row.put("data1", (nonNull(row.getAsString("data2")) + " " + nonNull(row.getAsString("data3"))).trim());
                id = db.insert("data", null, row);
                if (PHOTO.equals(row.getAsString("mimetype")))
                    db.execSQL("UPDATE contacts SET photo_id = ? WHERE _id = (SELECT contact_id FROM raw_contacts WHERE _id = ?)",
                            new Object[]{id, row.getAsString("raw_contact_id")});
                syncNames(db);
                break;
            }
            case GROUPS:
                id = db.insert("groups", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /** The display names of raw contacts and contacts come from their name rows. */
    private static void syncNames(SQLiteDatabase db) {
        db.execSQL("UPDATE raw_contacts SET display_name = (SELECT data1 FROM data WHERE raw_contact_id = raw_contacts._id"
                + " AND mimetype = ? ORDER BY _id DESC LIMIT 1)", new Object[]{NAME});
        db.execSQL("UPDATE contacts SET display_name = (SELECT display_name FROM raw_contacts WHERE contact_id = contacts._id"
                + " AND deleted = 0 ORDER BY _id LIMIT 1)");
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** Deleting a contact marks its raw contacts DELETED and drops it and its data rows. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only contacts/# can be deleted here, and the selection is ignored; the real provider
        // also deletes raw contacts, data rows and groups, by URI or by selection.
        if (MATCHER.match(uri) != CONTACT) throw new IllegalArgumentException("Unknown URI " + uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] id = new String[]{uri.getLastPathSegment()};
        db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id = ?)", id);
        db.execSQL("UPDATE raw_contacts SET deleted = 1 WHERE contact_id = ?", id);
        int count = db.delete("contacts", "_id = ?", id);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** A data row's values (a name row renames its raw contact and contact). */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only data/# can be updated here, and the selection is ignored; the real provider also
        // updates contacts, raw contacts and groups, and applies a selection.
        if (MATCHER.match(uri) != DATA_ID) throw new IllegalArgumentException("Unknown URI " + uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        String id = uri.getLastPathSegment();
        int count = db.update("data", values, "_id = ?", new String[]{id});
        syncNames(db);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
