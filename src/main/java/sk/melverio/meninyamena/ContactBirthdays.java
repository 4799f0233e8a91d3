/*
 * Fills two sets of parallel static arrays, in ContactBirthdayHelper and in NameDayData, with
 * contact names, contact ids and birthdays read from the Android contacts provider. It also
 * answers account, group and count queries over raw contacts and group memberships. The refresh
 * methods pick between all contacts and a saved selection. loadContactNames or
 * parseSelectedContacts rebuild the name and id arrays with an empty birthday slot per entry, and
 * addBirthdays later fills those slots by contact id, so it must run after one of them. Group ids
 * travel as ints: a non-negative value is a group row id and -2 stands for rows without one.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Every member is static; the state it writes lives in ContactBirthdayHelper and NameDayData, and
 * the three synchronized methods lock on this class, so a name load and a birthday pass cannot run
 * at the same time.
 */
public class ContactBirthdays {

    /**
     * Reads every birthday event row and writes its normalized date into the birthday slot of the
     * matching contact, in ContactBirthdayHelper when isNameDay is false and in NameDayData
     * otherwise. Slots are found by contact id, so the matching names array must already be
     * loaded; contacts not in the loaded arrays are ignored.
     */
    public static synchronized void addBirthdays(Context context, boolean isNameDay) {
        boolean hasContactPermission = true;
        // Runtime permission checks exist only from API 23; below that, the permission is taken as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                hasContactPermission = false;
        if (!hasContactPermission) {
            FileLogger.log(context, "AddBirthdays - no permission to read contacts");
        } else {
            String[] projection = {ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Event.START_DATE};
            // The event mimetype is bound as an argument and the birthday type is appended as its
            // int value, so only birthday events are returned; if a contact has several such rows,
            // the last one read wins.
            String selection = ContactsContract.Data.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Event.TYPE + "=" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;
            String[] selectionArgs = {ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE};
            Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                        String birthdate = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
                        // An empty or missing date is skipped so it cannot clear a slot.
                        if ((birthdate == null) || birthdate.equals("")) {
                            continue;
                        }
                        if (!isNameDay) {
                            // findContactIndex gives -1 when the id is not among the loaded
                            // contacts, for example when only a selection was loaded; the length
                            // check also stops a write past the current array.
                            int idx = ContactBirthdayHelper.findContactIndex(contactId);
                            if ((idx > -1) & (idx < ContactBirthdayHelper.contactBirthdays.length)) {
                                ContactBirthdayHelper.contactBirthdays[idx] = ContactBirthdayHelper.normalizeBirthday(birthdate);
                                // An empty normalized value means the date could not be parsed; it
                                // is still stored, which leaves the slot empty, and is logged with
                                // the raw text.
                                if (ContactBirthdayHelper.contactBirthdays[idx] == "") {
                                    FileLogger.log(context, "Format error of birthdate [" + birthdate + "]");
                                }
                            }
                        } else {
                            // The name-day arrays keep contact ids in descriptions, so the id is
                            // looked up there.
                            int idx = NameDayData.indexOfDescription(contactId);
                            if ((idx > -1) & (idx < NameDayData.birthdayKeys.length)) {
                                NameDayData.birthdayKeys[idx] = ContactBirthdayHelper.normalizeBirthday(birthdate);
                            }
                        }
                    } catch (Throwable e) {
                        // Failures are caught per row, so one bad row is logged and the loop goes
                        // on with the next.
                        FileLogger.log(context, "Exception in AddBirthdays - " + e.getLocalizedMessage());
                    }
                }
                cursor.close();
            } else {
                FileLogger.log(context, "AddBirthdays - cursor is null");
            }
        }
    }


    /**
     * Fills ContactBirthdayHelper birthdays; call after its names and ids have been loaded.
     */
    public static void addBirthdaysToDefaults(Context context) {
        addBirthdays(context, false);
    }

    /**
     * Fills NameDayData.birthdayKeys; call after NameDayData names and descriptions have been
     * loaded.
     */
    public static void addBirthdaysToSelected(Context context) {
        addBirthdays(context, true);
    }

    /**
     * Counts non-deleted raw contacts with a non-empty name per account and returns one
     * AccountInfo per account, in the order the accounts first appear among the name-sorted rows.
     */
    public static ArrayList getAccountsWithCounts(Context context) {
        ArrayList<AccountInfo> accountsInfo = new ArrayList<AccountInfo>();
        ArrayList<String> accountNames = new ArrayList<String>();
        ArrayList<String> accountTypes = new ArrayList<String>();

        ArrayList<Integer> accountCounts = new ArrayList<Integer>();

        Cursor cursor = context.getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI,
                new String[]{
                        ContactsContract.RawContacts._ID,
                        ContactsContract.RawContacts.DELETED,
                        ContactsContract.RawContacts.ACCOUNT_NAME,
                        ContactsContract.RawContacts.ACCOUNT_TYPE,
                        ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY,
                },
                "((" + ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY  + " NOTNULL) AND (" + ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " != '' " + ") AND (" + ContactsContract.RawContacts.DELETED + " != 1 ))", // selection
                null, // selectionArgs
                ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY  + " COLLATE LOCALIZED ASC" //sortOrder
        );


        if (cursor != null) {
            try {
                int accountPos = -1;
                while (cursor.moveToNext()) {
                    try {
                        String acc = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME));
                        String type = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));
                        // Accounts are grouped by name only; the type kept is the one from the
                        // first row. ArrayList.indexOf accepts null, so raw contacts without an
                        // account are counted together under a null name. For rows A, B, A the
                        // result is A with 2, then B with 1.
                        accountPos = accountNames.indexOf(acc);
                        if (accountPos < 0) {
                            accountNames.add(acc);
                            accountTypes.add(type);
                            accountCounts.add(1);
                        } else {
                            accountCounts.set(accountPos, accountCounts.get(accountPos) + 1);
                        }
                    } catch (Throwable e) {

                    }
                }
            } catch (Throwable e) {

            }
        }
        cursor.close();

        // The three lists grow together, so index i in each describes the same account.
        if (accountNames.size() > 0) {
            for (int i = 0; i < accountNames.size(); i++) {
                accountsInfo.add(new AccountInfo(accountNames.get(i), accountTypes.get(i), accountCounts.get(i)));
            }
        }

        return accountsInfo;
    }


    /**
     * Returns a cursor over aggregated contacts with a non-empty display name, sorted by localized
     * name; the caller must close it.
     */
    public static Cursor queryContacts(Context context) {
        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

        ContentResolver cr = context.getContentResolver();
        return cr.query(CONTENT_URI, new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER,},
                "((" + ContactsContract.Contacts.DISPLAY_NAME + " NOTNULL) AND (" + ContactsContract.Contacts.DISPLAY_NAME + " != '' ))", null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

    }



    /**
     * Returns the stored contact selection, or an empty string when none is saved or it was saved
     * with another device id. A value "abc#@#rest" is kept only if "abc" equals this device's
     * ANDROID_ID, and then "rest" is returned; a value without the separator is returned
     * unchanged.
     */
    public static String getSelectedContactsPref(Context context) {
        String rec= PreferencesFragment.readString(context, "vyber_kontaktov_checkstate", "");
        if (rec.equals(""))
            return rec;
        String devID;
        // prefix deviceID consists from deviceID plus #@#
        if (rec.contains("#@#")) {
            // compare device ID with current device
            String[] devRec= rec.split("#@#");
            // split drops trailing empty parts, so "abc#@#" yields one part and a value holding
            // the separator twice yields three; both are logged and give an empty selection.
            if (devRec.length== 2) {
                devID= devRec[0];
                rec= devRec[1];
                String currentID= Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!devID.equals(currentID)) {
                    FileLogger.log(context, "Error while reading selected contacts - different device ID");
                    return "";
                }
            } else {
                FileLogger.log(context,  "Error while reading selected contacts - split pref to rec and device ID");
                return "";
            }
        }
        return rec;
    }

    /**
     * Returns the "name" column of every row in the SIM phonebook provider, in provider order; the
     * account arguments are not used. A failure while reading keeps the names read so far.
     */
    public static String[] getSimContactNames(Context context, String accName, String accType) {
        ArrayList<String> names = new ArrayList<String>();
        Uri CONTENT_URI = Uri.parse("content://icc/adn");
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            } catch (Throwable e) {

            }
            cursor.close();
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Returns the display names of one account's raw contacts that match one label, each raw
     * contact once, in localized name order. labelID of 0 or more selects that group row id, -2
     * selects rows with no group id, and any other value adds no group filter.
     */
    public static String[] getContactNamesForLabel(Context context, String accName, String accType, int labelID) {
        ArrayList<String> names = new ArrayList<String>();
        StringBuilder duplicity = new StringBuilder(" ");

        Cursor queryRaw= queryRawContacts(context, accName, accType);

        // The account's raw ids are joined as " 12 34 " so a lookup of " 3 " cannot match inside
        // "34" or "13".
        StringBuilder rawIds = new StringBuilder(" ");
        if (queryRaw != null) {
            try {
                while (queryRaw.moveToNext()) {
                    rawIds.append(queryRaw.getString(queryRaw.getColumnIndex(ContactsContract.RawContacts._ID)) + " ");
                }
            } catch (Exception e) {

            }
        }
        queryRaw.close();

        String[] queryParams = new String[]{String.valueOf(labelID)};


        ContentResolver cr = context.getContentResolver();
        String[] queryProjection = new String[]{ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,};
        String queryWhereChecked = "((" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " NOTNULL)" + " AND (" +
                ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " != '' ) AND (" + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = ? ))";
        String queryWhereUnchecked = "((" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " NOTNULL) AND (" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " != '' ) AND (" +
                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " IS NULL ))";
        String queryWhere = "((" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " NOTNULL) AND (" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " != '' ))";
        String[] queryWhereParams = null;
        if (labelID > -1) {
            queryWhere = queryWhereChecked;
            queryWhereParams = queryParams;
        } else if (labelID == -2) {
            queryWhere = queryWhereUnchecked;
        }

        // The Data query has no mimetype filter, so one raw contact can return several rows; the
        // check below keeps only the first of them.
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, queryProjection, queryWhere, queryWhereParams, ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        String rid;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    rid = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                    // A row counts only if its raw contact belongs to the account and has not been
                    // taken yet; its id is then added to the taken list.
                    if (((rawIds.indexOf(" " + rid + " ")) > -1) && (duplicity.indexOf(" " + rid + " ") == -1)) {
                        names.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME)));
                        duplicity.append(rid + " ");
                    }
                }
            } catch (Throwable e) {

            }
        }
        cursor.close();

        return names.toArray(new String[names.size()]);

    }

    /**
     * Like getContactNamesForLabel but for several labels joined with OR; an empty list gives an
     * empty result without querying.
     */
    public static String[] getContactNamesForLabels(Context context, String accName, String accType, ArrayList<Integer> labelIDs) {
        if (labelIDs.size() == 0) {
            return new String[0];
        }

        ArrayList<String> names = new ArrayList<String>();
        StringBuilder duplicity = new StringBuilder(" ");

        Cursor queryRaw;
        queryRaw= queryRawContacts(context, accName, accType);
        StringBuilder rawIds = new StringBuilder(" ");
        if (queryRaw != null) {
            try {
                while (queryRaw.moveToNext()) {
                    rawIds.append(queryRaw.getString(queryRaw.getColumnIndex(ContactsContract.RawContacts._ID)) + " ");
                }
            } catch (Exception e) {

            }
        }
        queryRaw.close();

        ContentResolver cr = context.getContentResolver();
        String[] queryProjection = new String[]{ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,};
        StringBuilder queryWherex = new StringBuilder("");

        queryWherex.append("((" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " NOTNULL) AND (" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " != '' ) AND (");
        // The first id decides how the group clause starts: 0 or more is an equality, -2 is IS
        // NULL, and any other value is "0 = 0", which matches every row and so makes the later OR
        // terms have no effect.
        if (labelIDs.get(0) > -1)
            queryWherex.append("(" + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = " + String.valueOf(labelIDs.get(0)) + ")");
        else if (labelIDs.get(0) == -2)
            queryWherex.append("(" + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " IS NULL )");
        else queryWherex.append("( 0 = 0 )");

        // Later ids add OR terms; negative ids other than -2 are left out here. For [3, -2] the
        // clause ends as "AND ((group_row_id = 3) OR (group_row_id IS NULL )))".
        if (labelIDs.size() > 1) {
            for (int i = 1; i < labelIDs.size(); i++) {
                if (labelIDs.get(i) > -1)
                    queryWherex.append(" OR (" + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = " + String.valueOf(labelIDs.get(i)) + ")");
                else if (labelIDs.get(i) == -2)
                    queryWherex.append(" OR (" + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " IS NULL )");
            }
        }
        queryWherex.append("))");
        String queryWhere = queryWherex.toString();
        String[] queryWhereParams = null;
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, queryProjection, queryWhere, queryWhereParams, ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        String rid;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    rid = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                    if (((rawIds.indexOf(" " + rid + " ")) > -1) && (duplicity.indexOf(" " + rid + " ") == -1)) {
                        names.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME)));
                        duplicity.append(rid + " ");
                    }
                }
            } catch (Throwable e) {

            }
        }
        cursor.close();

        return names.toArray(new String[names.size()]);

    }

    /**
     * Counts Data rows whose group row id equals labelID and whose display name is non-empty; no
     * account filter and no de-duplication are applied.
     */
    public static int countContactsWithLabel(Context context, int labelID) {
        String[] queryProjection = new String[]{ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME};
        String[] queryParams = new String[]{String.valueOf(labelID)};
        String queryWhere = "((" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " NOTNULL) AND (" +
                ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " != '' ) AND (" + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = ? ))";
        Cursor cr = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, queryProjection, queryWhere, queryParams, null);
        int ret = cr.getCount();
        cr.close();
        return ret;
    }

    /**
     * Sums row counts for the listed group ids plus, when -2 is present, the distinct raw contacts
     * of the account without a group id. The -2 entry is removed from the caller's list itself.
     */
    public static int countContactsForLabels(Context context, String accName, String accType, ArrayList<Integer> labelIDs) {
        if (labelIDs.size() == 0) {
            return 0;
        }
        int ret = 0;
        int pos = labelIDs.indexOf(-2);
        boolean withoutLabel = pos > -1;
        if (withoutLabel) {
            labelIDs.remove(pos);
        }

        if (labelIDs.size() > 0) {
            String[] queryParams = new String[]{};
            ContentResolver cr = context.getContentResolver();
            String[] queryProjection = new String[]{ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME};
            String queryWhere = "((";
            // Builds "((g = a ) OR (g = b ))" from all ids but the last, then the last, so [4, 7]
            // gives "((g = 4 ) OR (g = 7 ))"; the account is not used in this part.
            for (int i = 0; i < labelIDs.size() - 1; i++) {
                queryWhere += "(" + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = " + String.valueOf(labelIDs.get(i)) + " ) OR ";
            }
            queryWhere += "(" + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = " + String.valueOf(labelIDs.get(labelIDs.size() - 1)) + " ))";
            queryWhere += " AND (" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " NOTNULL) AND (" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " != '' ))";

            // getCount counts Data rows, so a contact in two of the listed groups is counted
            // twice.
            Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, queryProjection, queryWhere, queryParams, null);
            ret = cursor.getCount();
            cursor.close();
        }
        if (withoutLabel)
            ret += countContactsWithoutLabel(context,  accName,  accType);
        return ret;
    }

    /**
     * Counts the distinct raw contacts of the account that have a Data row with a non-empty name
     * and no group id, using the same space-padded id strings as the name lookups.
     */
    public static int countContactsWithoutLabel(Context context, String accName, String accType) {

        StringBuilder duplicity = new StringBuilder(" ");

        Cursor queryRaw;
        queryRaw= queryRawContacts(context, accName, accType);

        StringBuilder rawIds = new StringBuilder(" ");
        if (queryRaw != null) {
            try {
                while (queryRaw.moveToNext()) {
                    rawIds.append(queryRaw.getString(queryRaw.getColumnIndex(ContactsContract.RawContacts._ID)) + " ");
                }
            } catch (Exception e) {

            }
        }
        queryRaw.close();
        ContentResolver cr = context.getContentResolver();
        String[] queryProjection = new String[]{ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,};
        String queryWhere = "((" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " NOTNULL) AND (" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " != '' ) AND (" +
                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " IS NULL ))";
        String[] queryWhereParams = null;
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, queryProjection, queryWhere, queryWhereParams, null);

        String rid;
        int ret = 0;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    rid = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                    if (((rawIds.indexOf(" " + rid + " ")) > -1) && (duplicity.indexOf(" " + rid + " ") == -1)) {
                        ret += 1;
                        duplicity.append(rid + " ");
                    }
                }
            } catch (Exception e) {

            }
        }
        cursor.close();

        return ret;
    }

    /**
     * Returns a cursor over non-deleted raw contacts of one account; the caller must close it.
     */
    public static Cursor queryRawContacts(Context context, String accName, String accType) {
        String queryRawWhere = "";
        String[] queryRawWhereParams = null;
        // Both name and type are needed for an exact match; if either is null, only raw contacts
        // with neither an account name nor a type are returned.
        if ((accName != null) && (accType != null)) {
            queryRawWhere = "((account_name = ? ) AND (account_type = ? ) AND (deleted = 0 ))";
            queryRawWhereParams = new String[]{accName, accType};
        } else {
            queryRawWhere = "((account_name IS NULL ) AND (account_type IS NULL ) AND (deleted = 0 ))";
        }
        Cursor queryRaw = context.getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI,
                new String[]{
                        ContactsContract.RawContacts._ID,
                        ContactsContract.RawContacts.DELETED,
                        ContactsContract.RawContacts.ACCOUNT_NAME,
                        ContactsContract.RawContacts.ACCOUNT_TYPE,},
                queryRawWhere, // selection
                queryRawWhereParams, // selectionArgs
                null
        );

        return queryRaw;
    }

    /**
     * Lists the account's groups that are not deleted, not auto-add and not favorites, with a
     * non-empty title, as title and id pairs sorted by localized title.
     */
    public static ArrayList<NamedIndex> getGroupsForAccount(Context context, String accName, String accType) {
        ArrayList<NamedIndex> groups = new ArrayList<NamedIndex>();
        ArrayList<String> groupNames = new ArrayList<String>();
        ArrayList<Integer> groupIds = new ArrayList<Integer>();

        // Selection arguments are bound as strings, so a null account name or type is compared as
        // the empty string.
        if (accName == null) {
            accName = "";
        }
        if (accType == null) {
            accType = "";
        }
        Uri CONTENT_URI = ContactsContract.Groups.CONTENT_URI;
        ContentResolver cr = context.getContentResolver();

        String[] queryProjection = new String[]{ContactsContract.Groups.DELETED,
                ContactsContract.Groups.AUTO_ADD,
                ContactsContract.Groups.FAVORITES,
                ContactsContract.Groups.ACCOUNT_NAME,
                ContactsContract.Groups.ACCOUNT_TYPE,
                ContactsContract.Groups._ID,
                ContactsContract.Groups.TITLE,};
        String sortOrder = ContactsContract.Groups.TITLE + " COLLATE LOCALIZED ASC";
        String queryWhere = "((" + ContactsContract.Groups.TITLE + " NOTNULL)" + " AND (" + ContactsContract.Groups.TITLE + " != '' " + ") AND (" + ContactsContract.Groups.AUTO_ADD + " = 0 ) AND (" + ContactsContract.Groups.FAVORITES + " = 0 ) AND (" + ContactsContract.Groups.ACCOUNT_NAME + " = ? ) AND (" + ContactsContract.Groups.ACCOUNT_TYPE + " = ? ) AND (" + ContactsContract.Groups.DELETED + " = 0 ))";
        String[] queryWhereParams = new String[]{accName, accType};

        Cursor cursor = cr.query(CONTENT_URI, queryProjection, queryWhere, queryWhereParams, sortOrder);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    groupNames.add(cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE)));
                    groupIds.add(cursor.getInt(cursor.getColumnIndex(ContactsContract.Groups._ID)));
                }
            } catch (Throwable e) {

            }
        }
        cursor.close();

        // Titles and ids are added in the same loop, so they stay paired by index.
        if (groupNames.size() > 0) {
            for (int i = 0; i < groupNames.size(); i++) {
                groups.add(new NamedIndex(groupNames.get(i), groupIds.get(i)));
            }
        }

        return groups;
    }

    // Joins the _id column of the cursor into a space-separated string, padded with spaces at both ends
    public static String getRawContactIds(Cursor cursor) {
        StringBuilder rawIds = new StringBuilder(" ");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    rawIds.append(cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID)) + " ");
                }
            } catch (Exception e) {

            }
        }
        cursor.close();
        return rawIds.toString();
    }

    /**
     * Gives the number of rows queryContacts returns, which is the number of contacts with a
     * non-empty display name.
     */
    public static int countContacts(Context context) {
        Cursor cursor = queryContacts(context);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns a cursor over Data rows for the given group ids, with contact id, raw contact id,
     * name and phone flag, sorted by localized name; the caller must close it. An empty list is
     * logged and gives null instead of a cursor.
     */
    public static Cursor queryContactsForLabels(Context context, String accName, String accType, ArrayList<Integer> groupIDs) {
        if (groupIDs.size() == 0) {
            FileLogger.log(context, "Error while reading selected contacts - get cursor, parameter groupIDs is empty");
            return null;
        }

        ContentResolver cr = context.getContentResolver();
        String[] queryProjection = new String[]{ContactsContract.Data.CONTACT_ID,
                ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,};

        StringBuilder queryWherex = new StringBuilder("");
        queryWherex.append("((" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " NOTNULL) AND (" + ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " != '' ) AND (");
        // The group clause follows the same rules as getContactNamesForLabels: -2 means no group
        // id, and a first id that is negative but not -2 matches every row.
        if (groupIDs.get(0) > -1)
            queryWherex.append("(" + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = " + String.valueOf(groupIDs.get(0)) + ")");
        else if (groupIDs.get(0) == -2)
            queryWherex.append("(" + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " IS NULL )");
        else queryWherex.append("( 0 = 0 )");

        if (groupIDs.size() > 1) {
            for (int i = 1; i < groupIDs.size(); i++) {
                if (groupIDs.get(i) > -1)
                    queryWherex.append(" OR (" + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = " + String.valueOf(groupIDs.get(i)) + ")");
                else if (groupIDs.get(i) == -2)
                    queryWherex.append(" OR (" + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " IS NULL )");
            }
        }
        queryWherex.append("))");
        String queryWhere = queryWherex.toString();
        String[] queryWhereParams = null;
        return cr.query(ContactsContract.Data.CONTENT_URI, queryProjection, queryWhere, queryWhereParams, ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
    }


    /**
     * Rebuilds ContactBirthdayHelper from all contacts or from the saved selection, then adds
     * birthdays. A preference value of "0", an empty or foreign-device selection, or a parse
     * failure all lead to loading every contact. Birthdays are added after the load on each path
     * because they are written into the arrays the load creates.
     */
    public static void refreshSelectedContacts(Context context) {
        String selectedContactsLabels = PreferencesFragment.readString(context, "vyhodnocovane_kontakty", "0");

        if (selectedContactsLabels.equals("0")) {
            loadContactNames(context, false);
            addBirthdaysToDefaults(context);
            return;
        }
        String selectedContacts = getSelectedContactsPref(context);
        if (selectedContacts == null) {
            selectedContacts = "";
        }
        if (selectedContacts.equals("")) {
            loadContactNames(context, false);
            addBirthdaysToDefaults(context);
            return;
        }
        // A false result leaves the arrays as they were, so all contacts are loaded instead and
        // the failure is logged.
        boolean res = parseSelectedContacts(context, false, selectedContacts);
        if (!res) {
            loadContactNames(context, false);
            FileLogger.log(context, "Error while reading selected contacts ");
        }
        addBirthdaysToDefaults(context);
    }



    /**
     * Same choice of source as refreshSelectedContacts but fills NameDayData and adds no
     * birthdays; callers that need them must call addBirthdaysToSelected afterwards.
     */
    public static void refreshSelectedContactsSilently(Context context) {
        String selectedContactsLabels = PreferencesFragment.readString(context, "vyhodnocovane_kontakty", "0");

        if (selectedContactsLabels.equals("0")) {
            loadContactNames(context, true);
            return;
        }
        String selectedContacts = getSelectedContactsPref(context);
        if (selectedContacts == null) {
            selectedContacts = "";
        }
        if (selectedContacts.equals("")) {
            loadContactNames(context, true);
            return;
        }
        boolean res = parseSelectedContacts(context, true, selectedContacts);
        if (!res) {
            loadContactNames(context, true);
            FileLogger.log(context, "Error while reading selected contacts ");
        }
    }

    /**
     * Loads every named contact into four parallel arrays, names, phone flags, ids and empty
     * birthdays, so index i in each refers to the same contact. With isNameDay false they go to
     * ContactBirthdayHelper and matchCount becomes the count; otherwise they go to NameDayData,
     * whose phone flags are not kept.
     */
    public static synchronized void loadContactNames(Context context, boolean isNameDay) {
        if (!isNameDay) {

            // matchCount is reset before the load, so without permission it stays 0 while the old
            // arrays remain.
            ContactBirthdayHelper.matchCount = 0;
            ContactBirthdayHelper.isSearchActive = false;
        }
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> hasPhone = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> births = new ArrayList<String>();

        boolean hasContactPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                hasContactPermission = false;
        if (hasContactPermission) {
            Cursor cursor = queryContacts(context);
            if (cursor != null) {
                String jmeno, id, phone;
                try {
                    while (cursor.moveToNext()) {
                        try {
                            jmeno = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            phone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            // A row without a name is skipped before anything is added, which
                            // keeps the four lists the same length.
                            if ((jmeno == null) || (jmeno.equals(""))) {
                                continue;
                            }
                            names.add(jmeno);
                            hasPhone.add(phone);
                            ids.add(id);
                            births.add("");
                        } catch (Throwable e) {

                        }
                    }
                } catch (Throwable e) {
                    // This flag is set only when the loop itself fails, since failures inside a
                    // row are already caught.
                    if (!isNameDay)
                        ContactBirthdayHelper.hasLoadedAll = true;

                }
                cursor.close();
            }

            if (!isNameDay) {

                // The arrays are replaced as a whole at the end, so readers never see a
                // half-filled list.
                ContactBirthdayHelper.contactNames = names.toArray(new String[names.size()]);
                ContactBirthdayHelper.contactHasPhone = hasPhone.toArray(new String[hasPhone.size()]);
                ContactBirthdayHelper.contactIds = ids.toArray(new String[ids.size()]);
                ContactBirthdayHelper.contactBirthdays = births.toArray(new String[births.size()]);
           } else {
                NameDayData.names = names.toArray(new String[names.size()]);
                NameDayData.descriptions = ids.toArray(new String[ids.size()]);
                NameDayData.birthdayKeys = births.toArray(new String[births.size()]);
            }
            if (isNameDay) NameDayData.enabled = true;
            if (!isNameDay) ContactBirthdayHelper.matchCount = ContactBirthdayHelper.contactNames.length;
        } // has contacts permission
        else {
            // Without permission the name-day store is disabled and its arrays are left unchanged.
            if (isNameDay) NameDayData.enabled = false;

        }
    }

    /**
     * Rebuilds the same four parallel arrays as loadContactNames from a saved selection and
     * returns true, or returns false with the arrays untouched when permission is missing or a
     * record is malformed. The input holds accounts separated by "#/#"; inside each, "#%#"
     * separates an account record from its group records, and every record has three ";" fields.
     */
    public static synchronized boolean parseSelectedContacts(Context context, boolean isNameDay, String input) {
        if (!isNameDay) {
            ContactBirthdayHelper.matchCount = 0;
            ContactBirthdayHelper.isSearchActive = false;
        }
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> hasPhone = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> births = new ArrayList<String>();
        final ArrayList<Integer> labels = new ArrayList<Integer>();

        // Shared by all accounts, so a raw contact is added at most once over the whole selection.
        StringBuilder duplicity = new StringBuilder(" ");

        // The name-day store is enabled up front and turned off again only for a missing
        // permission; a malformed record leaves it enabled.
        if (isNameDay) NameDayData.enabled = true;

        boolean hasContactPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                hasContactPermission = false;
        if (!hasContactPermission) {
            FileLogger.log(context, "Error while reading selected contacts - no READ CONTACTS PERMISSION");
            if (isNameDay) NameDayData.enabled = false;
            return false;
        }

        // For "a;acc;type#%#g;x;5#%#g;y;-2" the account is acc of type type and the labels are 5
        // and -2; the first field of each record is not read.
        String[] parsedAccounts = input.split("#/#");
        for (int i = 0; i < parsedAccounts.length; i++) {
            String[] accross = parsedAccounts[i].split("#%#");
            String[] groupRecord = accross[0].split(";");
            // A record that does not split into exactly three fields aborts the whole parse, even
            // if earlier accounts were fine.
            if (groupRecord.length != 3) {
                FileLogger.log(context, "Error while reading selected contacts - bad record - " + input);
                return false;
            }
            // A local account (no name, no type) was written as "null".
            String accName = groupRecord[1].equals("null") ? null : groupRecord[1];
            String accType = groupRecord[2].equals("null") ? null : groupRecord[2];
            String gid;
            labels.clear();
            for (int j = 1; j < accross.length; j++) {
                groupRecord = accross[j].split(";");
                if (groupRecord.length != 3) {
                    FileLogger.log(context, "Error while reading selected contacts - bad record - " + input);
                    return false;
                }
                gid = groupRecord[2];
                // The third field must be an integer; parseInt throws NumberFormatException for
                // any other text, and nothing here catches it.
                labels.add(Integer.parseInt(gid));
            }

            Cursor queryRaw;
            // A named account is matched exactly; the local one (null) matches raw contacts
            // without an account.
            queryRaw= queryRawContacts(context, accName, accType);
            // The raw id string is rebuilt for each account, so a group row counts only for raw
            // contacts of the account it was listed under.
            StringBuilder rawIds = new StringBuilder(" ");
            if (queryRaw != null) {
                try {
                    while (queryRaw.moveToNext()) {
                        rawIds.append(queryRaw.getString(queryRaw.getColumnIndex(ContactsContract.RawContacts._ID)) + " ");
                    }
                } catch (Exception e) {

                }
            }
            queryRaw.close();

            // An account without group records gives an empty label list, for which
            // queryContactsForLabels returns null, so that account adds nothing.
            Cursor cursor = queryContactsForLabels(context, accName, accType, labels);
            String jmeno, id, rid, phone;
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        try {
                            jmeno = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME));
                            id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID));
                            rid = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID));
                            phone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                            try {
                                // The raw id is marked as taken even when its name is null, so a
                                // later row of the same raw contact cannot add it.
                                if (((rawIds.indexOf(" " + rid + " ")) > -1) && (duplicity.indexOf(" " + rid + " ") == -1)) {
                                    if (jmeno != null) {
                                        names.add(jmeno);
                                        hasPhone.add(phone);
                                        ids.add(id);
                                        births.add("");
                                    }
                                    duplicity.append(rid + " ");
                                }
                            } catch (Throwable e) {

                            }

                        } catch (Throwable e) {

                        }
                    }
                } catch (Throwable e) {
                    if (!isNameDay)
                        ContactBirthdayHelper.hasLoadedAll = true;

                }
                cursor.close();
            }

        }// through selected accounts

        // Assignment happens only after every account has been read, so an early false return
        // never leaves partly rebuilt arrays.
        if (!isNameDay) {
            ContactBirthdayHelper.contactNames = names.toArray(new String[names.size()]);
            ContactBirthdayHelper.contactHasPhone = hasPhone.toArray(new String[hasPhone.size()]);
            ContactBirthdayHelper.contactIds = ids.toArray(new String[ids.size()]);
            ContactBirthdayHelper.contactBirthdays = births.toArray(new String[births.size()]);
            ContactBirthdayHelper.matchCount = ContactBirthdayHelper.contactNames.length;

        } else {
            NameDayData.names = names.toArray(new String[names.size()]);
            NameDayData.descriptions = ids.toArray(new String[ids.size()]);
            NameDayData.birthdayKeys = births.toArray(new String[births.size()]);
        }
        return true;
    }

}
