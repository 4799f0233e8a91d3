/*
 * Keeps the device's contacts in static parallel arrays and offers name search, birthday lookup
 * and age text over them, plus contacts-provider queries that fetch each contact's details. The
 * contact arrays (names, IDs, has-phone flags, birthdays) share one index, and the load methods
 * find an entry by ID, refresh it from the provider, and, for the slot variants, copy details into
 * slot or second-slot arrays that callers must have sized beforehand. Searches and birthday
 * collections write their text into the shared fields resultText or resultPhones and return a
 * match count. Birthday strings are normalized to DD.MM.YYYY, with year 0000 when the year is
 * unknown, and the age formatters read only that year part. Atomic flags and index holders keep
 * the busy, cancel and selected-position state that other code reads and sets across threads.
 */
package sk.melverio.meninyamena;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import sk.melverio.meninyamenafree.R;

public class ContactBirthdayHelper
{
	public static int selectedIndex = -1;

	public static int matchCount = 0;
	public static int matchPosition = 0;
	/**
	 * Output of searchNames, collectBirthdaysAt and collectBirthdaysNow, with one matching contact
	 * per line. Each of those calls resets it first, so it holds only the most recent call's
	 * result.
	 */
	public static String resultText = "";
	/**
	 * Output of searchPhones. The code stores matching contact IDs here, each followed by a space,
	 * and no phone numbers.
	 */
	public static String resultPhones = "";
	public static String[] extraValues = null;

	/**
	 * Each excluded display name is wrapped as "#:#" + name + "#:#", so the searches skip a
	 * contact only when its full name appears between the markers, never on a partial match.
	 */
	public static String excludedNames = "";

	public static boolean isSearchActive = false;
	public static boolean hasLoadedAll = false;

	/**
	 * These four arrays are parallel. Index j in each describes the same contact, and
	 * removeContact, findContactIndex and the load methods rely on that shared index, so any
	 * change must keep all four the same length and order.
	 */
	public static String[] contactNames = new String[] { }; //List of names
	public static String[] contactIds  = new String[] { }; //List of database IDs
	public static String[] contactHasPhone = new String[] { }; //List of databaseHasPhone
	public static String[] contactBirthdays = new String[] { }; //List of datebase Birthdays

	/**
	 * Per-slot details that loadContactIntoSlot fills at a caller-chosen slot index. The arrays
	 * must already be long enough, because the loader only assigns elements and never grows them.
	 */
	public static String[] slotNames  = new String[] { }; //Names
	public static String[] slotIds  = new String[] { }; //Contact IDs
	public static String[] slotHasPhone  = new String[] { }; //HasPhone?
	public static String[] slotEventTexts  = new String[] { }; //Event texts of the rows
	public static String[] slotPhones = new String[] { }; //Phones
	public static String[] slotEmails = new String[] { }; //eMails
	public static String[] slotAddresses = new String[] { }; //Adress
	public static String[] slotOrganizations = new String[] { }; //Organizations
	public static Bitmap[] slotPhotos = new Bitmap[] { }; //Photos
	public static String[] slotFound = new String[] { }; //Found?
	public static String[] birthdays = new String[] { }; //Birthdays (ContactsFragment)
	public static int itemCount = 0; //Rows of the contacts tab (ContactsFragment)

	/**
	 * Second set of slot arrays, filled the same way by loadContactIntoSecondSlot at
	 * positionIndex.
	 */
	public static String[] secondNames  = new String[] { }; //2. Names
	public static String[] secondIds  = new String[] { }; //2. Contact IDs
	public static String[] secondHasPhone  = new String[] { }; //2. HasPhone?
	public static String[] secondPhones = new String[] { }; //2. Phones
	public static String[] secondEmails = new String[] { }; //2. eMails
	public static String[] secondAddresses = new String[] { }; //2. Adress
	public static String[] secondOrganizations = new String[] { }; //2. Organizations
	public static Bitmap[] secondPhotos = new Bitmap[] { }; //2. Photos
	public static String[] secondFound = new String[] { }; //2. Found?
	public static String[] secondLabels = new String[] { };
	public static String[] statusFlags = new String[] { }; //2. Deleted? ("1")

	/**
	 * Atomic holders, so that a flag or index written on one thread is seen by others without
	 * extra locking. The index holders start at -1, meaning none selected.
	 */
	private static AtomicBoolean busyFlag = new AtomicBoolean(false);
	private static AtomicBoolean cancelFlag = new AtomicBoolean(false);
	private static AtomicInteger firstIndexValue = new AtomicInteger(-1);
	private static AtomicInteger secondIndexValue = new AtomicInteger(-1);
	private static AtomicInteger primaryIndexValue = new AtomicInteger(-1);
	private static AtomicInteger tertiaryIndexValue = new AtomicInteger(-1);

	/**
	 * Returns true when the searched name (second) occurs in the contact's full name (first) as a
	 * whole word, ignoring case. When the diacritics preference is on, accents are stripped from
	 * both strings before comparing.
	 */
	public static boolean matchesName(String first, String second) {
		// pozn.: second = hľadané meno, first je celé meno kontaktu z adresára
		String first1 = first.toLowerCase();
		String second1 = second.toLowerCase();
		if (PreferencesFragment.filterDiacritics)
		{
			first1 = SmsTemplates.stripDiacritics(first1);
			second1 = SmsTemplates.stripDiacritics(second1);
		}
		boolean result = false;
		// Each occurrence is tried in turn until one is a whole word.
		for (int pos = first1.indexOf(second1); pos >= 0 && !result; pos = first1.indexOf(second1, pos + 1))
		try { 
			// The match must be a whole word. The found text may touch only the start, the end, or
			// a character missing from the letter table, such as a space or hyphen. For "jana
			// novak" and "jan", the first three tests fail because 'a' follows and the name
			// neither ends with "jan". The last clause then reads index -1, and the caught
			// exception leaves false. "ján novák" with "ján" passes because a space follows.
					// meno sa musí zhodovať ako celé slovo: susedné znaky nesmú byť písmená
					result = (first1.startsWith(second1) & first1.endsWith(second1)) ||
							(first1.startsWith(second1) & 
							"abcdefghijklmnopqrstuvwxyz\u00fc\u00e9\u00e2\u00e4\u016f\u0107\u00eb\u0151\u00ee\u013a\u0142\u00f4\u00f6\u013e\u015b\u0165\u010d\u00e1\u00ed\u00f3\u00fa\u017e\u017a\u010f\u011b\u0144\u0148\u0161\u0155\u00fd\u0171\u0159".indexOf(first1.charAt(second1.length()))==-1) ||
							(first1.endsWith(second1) & 
								"abcdefghijklmnopqrstuvwxyz\u00fc\u00e9\u00e2\u00e4\u016f\u0107\u00eb\u0151\u00ee\u013a\u0142\u00f4\u00f6\u013e\u015b\u0165\u010d\u00e1\u00ed\u00f3\u00fa\u017e\u017a\u010f\u011b\u0144\u0148\u0161\u0155\u00fd\u0171\u0159".indexOf(first1.charAt(first1.length() - second1.length() - 1))==-1) ||
							((
							"abcdefghijklmnopqrstuvwxyz\u00fc\u00e9\u00e2\u00e4\u016f\u0107\u00eb\u0151\u00ee\u013a\u0142\u00f4\u00f6\u013e\u015b\u0165\u010d\u00e1\u00ed\u00f3\u00fa\u017e\u017a\u010f\u011b\u0144\u0148\u0161\u0155\u00fd\u0171\u0159".indexOf(first1.charAt(pos-1))==-1)
							&
							("abcdefghijklmnopqrstuvwxyz\u00fc\u00e9\u00e2\u00e4\u016f\u0107\u00eb\u0151\u00ee\u013a\u0142\u00f4\u00f6\u013e\u015b\u0165\u010d\u00e1\u00ed\u00f3\u00fa\u017e\u017a\u010f\u011b\u0144\u0148\u0161\u0155\u00fd\u0171\u0159".indexOf(first1.charAt(pos+second1.length()))==-1));
		}
		catch (Throwable t) {};
		return result;
	}

	/**
	 * Counts contacts whose names match searchString and lists those names in resultText, one per
	 * line. A search string containing ", " is split into several names, and a contact matches if
	 * it matches any of them.
	 */
	public static int searchNames(String searchString) {
		resultText = "";
		int result = 0;
		try 
		{
			int count = 0;
			if (searchString.indexOf(", ") >= 0) { //if we filter by more name fields
				String[] searchFields = searchString.split(", ");
				// In the multi-name case one contact can match several fields, so contact IDs
				// already added are remembered and each contact is listed and counted once.
				ArrayList<String> addedIds = new ArrayList<>();

				for (int j = 0; j < contactNames.length; j++)
				{
					if (excludedNames.indexOf("#:#" + contactNames[j] + "#:#")==-1)
					{
							for (int i = 0; i < searchFields.length; i++)
							{
								if (matchesName(contactNames[j], searchFields[i]) &&
									addedIds.indexOf(contactIds[j]) == -1) //not exists
								{
									// meno sa zhodovalo a ešte nás nenapadlo
									if (count > 0)
									{
										resultText = resultText + "\n" + contactNames[j];
									}
									else
									{
										resultText = contactNames[j];
									}
									addedIds.add(contactIds[j]);
									count++;
								}
							}
					}
				}
			}
			else 
			{
				// With a single name no contact can match twice, so no ID tracking is needed here.
				for (int j = 0; j < contactNames.length; j++)
				{
					if (excludedNames.indexOf("#:#" + contactNames[j] + "#:#")==-1)
					{
						if (matchesName(contactNames[j], searchString))  // meno sa zhodovalo
						{
							if (count > 0)
							{
								resultText = resultText + "\n" + contactNames[j];
							}
							else
							{
								resultText = contactNames[j];
							}
							count++;
						}
					}
				}
			}
			// Only reached when no exception occurs. On an exception the method returns 0, even
			// though resultText may already hold some names.
			result = count;
		}
		catch (Throwable ignored) {};
		return result;
	}

	/**
	 * Same matching as searchNames, but collects the matching contact IDs, separated by spaces,
	 * into resultPhones and returns how many there are.
	 */
	public static int searchPhones(String searchString) {
		resultPhones = "";
		ArrayList<String> addedIds = new ArrayList<>();
		int result = 0;
		try 
		{
			int count = 0;
			if (searchString.indexOf(", ") >= 0) { //if we filter by more name fields
				String[] searchFields = searchString.split(", ");
												// Duplicate IDs are skipped only in this multi-name
												// branch, where one contact could otherwise be added
												// once per matching field.
												for (int j = 0; j < contactNames.length; j++)
				{
					if (excludedNames.indexOf("#:#" + contactNames[j] + "#:#")==-1)
							{
								for (int i = 0; i < searchFields.length; i++)
								{
									if (matchesName(contactNames[j], searchFields[i]) &&
										addedIds.indexOf(contactIds[j]) == -1) // not exists
									{
										// meno sa zhodovalo a ešte nás nenapadlo
										resultPhones = resultPhones + contactIds[j] + " ";
										addedIds.add(contactIds[j]);
										count++;
									}
								}
							}
				}
			}
			else {
				for (int j = 0; j < contactNames.length; j++)
				{
					if (excludedNames.indexOf("#:#" + contactNames[j] + "#:#")==-1)
					{
							if (matchesName(contactNames[j], searchString))  // meno sa zhodovalo
							{
								resultPhones = resultPhones + contactIds[j] + " ";
								count++;
							}
						}
				}
			}
			result = count;
		}
		catch (Throwable ignored) {};
		return result;
	}

	/**
	 * Odstráni kontakt podľa ID zo zoznamov kontaktov.
	 *
	 * @param Id		ID kontaktu, ktorý sa má odstrániť
	 */
	public static void removeContact(String Id)
	{
		// Copies the four parallel arrays into lists, removes the same index from each, and writes
		// them back, so the arrays stay aligned.
		try
		{
			ArrayList<String> cNames = new ArrayList<>(Arrays.asList(contactNames));
			ArrayList<String> cHasPhone = new ArrayList<>(Arrays.asList(contactHasPhone));
			ArrayList<String> cIds = new ArrayList<>(Arrays.asList(contactIds));
			ArrayList<String> cBirthdays = new ArrayList<>(Arrays.asList(contactBirthdays));

			// If the ID is absent, indexOf gives -1 and remove(-1) throws. The exception is caught
			// before any array is reassigned, so nothing changes.
			int foundPosition = cIds.indexOf(Id);
			cNames.remove(foundPosition);
			cHasPhone.remove(foundPosition);
			cIds.remove(foundPosition);
			cBirthdays.remove(foundPosition);

			contactNames = cNames.toArray(new String[cNames.size()]);
			contactHasPhone = cHasPhone.toArray(new String[cHasPhone.size()]);
			contactIds = cIds.toArray(new String[cIds.size()]);
			contactBirthdays = cBirthdays.toArray(new String[cBirthdays.size()]);
		}
		catch (Exception ignored)
		{
		}

	}

	/**
	 * Linear scan that returns the first index whose ID equals Id, or -1 when there is none or the
	 * list is empty.
	 */
	public static int findContactIndex(String Id)
	{
		if (contactIds.length > 0) {
			for (int j = 0; j < contactIds.length; j++) {
				if (contactIds[j].equals(Id)) {
					return j;
				}
			}
		}
		return -1;
	}


	public static void clearBusy()
	{
		busyFlag.set(false);
	}

	
	/**
	 * Expects a DD.MM.YYYY string, with the year from index 6 onward. It returns the current year
	 * minus that year, and year 0000 or an unparsable or too-short string returns -1. The month
	 * and day are ignored, so the result is the age reached during the current year.
	 */
	public static int ageFromBirthday(String BirthdayDate) {
		Calendar c = Calendar.getInstance();
		int resultAge = -1;  // -1 for unknown
		try  {
			if (!BirthdayDate.substring(6).equals("0000"))
			{
				resultAge = c.get(Calendar.YEAR) - Integer.parseInt(BirthdayDate.substring(6));
			}
		}
		catch (Throwable t) {}	
		return resultAge;
	}

	public static String formatCurrentAge(Context context, String BirthdayDate) {
		// Unknown ages keep this placeholder. Known ages 0 to 4 get one suffix resource and ages 5
		// and above another.
		String resultStr = "? r." ;
		int resultAge = ageFromBirthday(BirthdayDate);
		if (resultAge>-1) {
			if (resultAge<5) {
				resultStr =  ""+ resultAge + context.getString(R.string.vek_kontaktu_right_string_do4);
			} else {
				resultStr =  "" + resultAge + context.getString(R.string.vek_kontaktu_right_string);
			}
		}
		return resultStr;
	}

	/**
	 * Vypočíta vek k danému roku pre daný kontakt.
	 * 
	 * Pokiaľ nemáme celý dátum narodenia, vracia -1.
	 */
	public static int yearsBetween(String birthdayDate, int year) {
		// Works like ageFromBirthday, but against the given year. A year before the birth year
		// gives a negative value, which formatAgeAt also shows as unknown, because only values
		// above -1 count.
		int resultAge = -1;  // -1 for unknown
		try {
			if (!birthdayDate.substring(6).equals("0000"))
			{
				resultAge = year - Integer.parseInt(birthdayDate.substring(6));
			}
		}
		catch (Throwable ignored) {}
		return resultAge;	
	}

	/**
	 * Textová reprezentácia veku pre daný kontakt a daný rok.
	 */
	public static String formatAgeAt(Context context, String birthdayDate, int year) {
		String resultStr = "? r." ;
		int resultAge = yearsBetween(birthdayDate,year);
		if (resultAge>-1) {
			if (resultAge<5) {
				resultStr =  ""+ resultAge + context.getString(R.string.vek_kontaktu_right_string_do4);
			} else {
				resultStr =  "" + resultAge + context.getString(R.string.vek_kontaktu_right_string);
			}
		}
		return resultStr;
	}
	
	/**
	 * Builds an ordinal-style age for the current year from the birth year. Ages 1, 2 and 3 each
	 * get their own suffix resource, while 0 and anything above 3 share radova_cislovka_4. An
	 * unknown year, or a birth year later than the current one, gives "? ".
	 */
	public static String formatOrdinalAge(Context context, String BirthdayDate) {
		Calendar c = Calendar.getInstance();
		int resultAge = -1;  // -1 for unknown		
		try  {		
			if (!BirthdayDate.substring(6).equals("0000"))
			{
				resultAge = c.get(Calendar.YEAR) - Integer.parseInt(BirthdayDate.substring(6));					
			}
		}
		catch (Throwable t) {}	
		if (resultAge==0) {
			return "" + resultAge + context.getString(R.string.radova_cislovka_4);
		} else if (resultAge==1) {
			return "" + resultAge + context.getString(R.string.radova_cislovka_1);
		} else if (resultAge==2) {
			return "" + resultAge + context.getString(R.string.radova_cislovka_2);
		} else if (resultAge==3) {
			return "" + resultAge + context.getString(R.string.radova_cislovka_3);
		} else if (resultAge>3) {
			return "" + resultAge + context.getString(R.string.radova_cislovka_4);
		} else {
			return "? ";
		}
	}	

	/**
	 * Same mapping as formatOrdinalAge, but the age is computed against the given year instead of
	 * the current one.
	 */
	public static String formatAgeForYear(Context context, String BirthdayDate, int year) {
		Calendar c = Calendar.getInstance();
		int resultAge = -1;  // -1 for unknown
		try  {			
			if (!BirthdayDate.substring(6).equals("0000"))
			{
				resultAge = year - Integer.parseInt(BirthdayDate.substring(6));			
			}                   
		}
		catch (Throwable t) {}	
		if (resultAge==0) {
			return "" + resultAge + context.getString(R.string.radova_cislovka_4);
		} else if (resultAge==1) {
			return "" + resultAge + context.getString(R.string.radova_cislovka_1);
		} else if (resultAge==2) {
			return "" + resultAge + context.getString(R.string.radova_cislovka_2);
		} else if (resultAge==3) {
			return "" + resultAge + context.getString(R.string.radova_cislovka_3);
		} else if (resultAge>3) {
			return "" + resultAge + context.getString(R.string.radova_cislovka_4);
		} else {
			return "? ";
		}
	}	
	
	/**
	 * Sets the cancel flag, after which isNotCancelled returns false until clearCancel or resetAll
	 * runs.
	 */
	public static void markNotCancelled() {
		cancelFlag.set(true);
	}

	public static void clearCancel() {
		cancelFlag.set(false);
	}
	
	/**
	 * Writes to the file log only when an application context exists, and swallows any logging
	 * failure, so callers such as normalizeBirthday never fail because of logging.
	 */
	private static void logError(String message) {
		try  {
			if (MainActivity.appContext != null) {
				FileLogger.log(MainActivity.appContext, message);
			}
		} catch (Exception e)
		{
		}
	}	
	
	/**
	 * When NameDays.enabled is set, opens the contacts app's edit screen for the contact.
	 * Otherwise it shows an information dialog whose OK button only closes it.
	 */
	public static void openContactForEdit(Context context, String contactId) {
			if (NameDays.enabled) {  
			// try-with-resources closes the cursor on every path. A null cursor, an empty result
			// or a missing activity all throw inside the block and end in the error toast.
			try (final Cursor cursor = queryContact(context, contactId)) {
				cursor.moveToFirst();
				String lookup = cursor.getString(cursor.getColumnIndex
				  (ContactsContract.Contacts.LOOKUP_KEY));
				// A lookup URI built from both the row ID and the lookup key lets the contacts
				// provider find the contact even if its row ID has changed.
				Uri uri = ContactsContract.Contacts.getLookupUri
				(cursor.getLong(cursor.getColumnIndex
				  (ContactsContract.Contacts._ID)), lookup);
				Intent i = new Intent(Intent.ACTION_EDIT);
				i.setDataAndType(uri,ContactsContract.Contacts.CONTENT_ITEM_TYPE);
				// Extra read by the contacts editor, asking it to return to this app once the edit
				// is saved.
				i.putExtra("finishActivityOnSaveCompleted", true);
				context.startActivity(i);
			} catch (Throwable t) {
				android.widget.Toast.makeText(context,context.getString(R.string.activity_nenajdenekontakty_otvorvkontaktoch_chyba), Toast.LENGTH_LONG).show();
			}
			} else { // Free version restrictions here	
				AlertDialog dialog = new AlertDialog.Builder(context,MainActivity.dialogThemeRes).create();
				dialog.setTitle(context.getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
				dialog.setMessage(context.getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.btOK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					} });
				dialog.show();
			}	
	}

	/**
	 * Same flow as openContactForEdit, but uses ACTION_VIEW, so the contact is shown read-only and
	 * no save extra is needed.
	 */
	public static void openContact(Context context, String contactId) {
			if (NameDays.enabled) {
			try (final Cursor cursor = queryContact(context, contactId)) {
				cursor.moveToFirst();
				String lookup = cursor.getString(cursor.getColumnIndex
				  (ContactsContract.Contacts.LOOKUP_KEY));
				Uri uri = ContactsContract.Contacts.getLookupUri
				(cursor.getLong(cursor.getColumnIndex
				  (ContactsContract.Contacts._ID)), lookup);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(uri,ContactsContract.Contacts.CONTENT_ITEM_TYPE);
				context.startActivity(i);
			} catch (Throwable t) {
				android.widget.Toast.makeText(context,context.getString(R.string.activity_nenajdenekontakty_otvorvkontaktoch_chyba), Toast.LENGTH_LONG).show();
			}
			} else { // Free version restrictions here
				AlertDialog dialog = new AlertDialog.Builder(context,MainActivity.dialogThemeRes).create();
				dialog.setTitle(context.getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
				dialog.setMessage(context.getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.btOK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					} });
				dialog.show();
			}
	}

	/**
	 * Converts a provider birthday string to DD.MM.YYYY, using year 0000 when the source has no
	 * year, and returns "" for anything it cannot read. Accepted inputs: YYYY-MM-DD, --MM-DD,
	 * YYYY-MM-DD followed by a time, D.M.YYYY with one- or two-digit day and month, English "MMM
	 * dd, yyyy", YYYYMMDD, and a 10-character YYYY?MM?DD with any non-digit separators.
	 */
	public static String normalizeBirthday(String paramBirthday)
	{
		String result = "";
		try {
			if (paramBirthday.indexOf("-") > -1)
			{
				if (paramBirthday.length() == 10 && paramBirthday.charAt(4) == '-' &
						paramBirthday.charAt(7) == '-')	{ // YYYY-MM-DD
					String[] split = paramBirthday.split("-");
					// The split parts are reversed, so YYYY-MM-DD becomes DD.MM.YYYY.
					result = split[2] + "." + split[1] + "." + split[0];
				}
				else
				{
					if (paramBirthday.length() == 7 && paramBirthday.charAt(0) == '-' &
							paramBirthday.charAt(1) == '-' & paramBirthday.charAt(4) == '-')
					{ // --MM-DD
						// Removing the leading "--" leaves MM-DD. Its parts are swapped and 0000
						// is appended to mark the year as unknown.
						String[] split7 = paramBirthday.substring(2).split("-");
						result = split7[1] + "." + split7[0] + ".0000";
					}
					else
					{
						// A hyphenated value that matches none of the three dash shapes falls
						// through and leaves result empty, with nothing logged.
						if (paramBirthday.length() > 10 &&
								paramBirthday.charAt(4) == '-' & paramBirthday.charAt(7) == '-')
						{ // YYYY-MM-DD s časom
							String[] split10 = paramBirthday.substring(0, 10).split("-");
							result = split10[2] + "." + split10[1] + "." + split10[0];
						}
					}
				}
			}
			else
			{
				if (paramBirthday.indexOf(".") > -1)
				{
					// Requires at least two dots, so a value with a single dot leaves result
					// empty.
					if (paramBirthday.length() <= 10 && paramBirthday.indexOf(".") != paramBirthday.lastIndexOf("."))
					{ // D.M.YYYY
						result = paramBirthday;
						// Pads the day first, so the month dot can then be checked at a fixed
						// index. For example, 5.3.YYYY becomes 05.3.YYYY, whose index 4 is a dot,
						// so it becomes 05.03.YYYY.
						if (result.charAt(1) == '.')
						{
							result = "0" + result;  //if day is 1 digit long
						}
						if (result.charAt(4) == '.')
						{
							result = result.substring(0, 3) + "0" + result.substring(3);  //if month is 1 digit long
						}
					}
				}
				else
				{
					if (paramBirthday.indexOf(",") > -1)
					{
						// 11 characters fit a one-digit day without zero padding and 12 characters
						// a two-digit day. Parsing uses the English locale so that month
						// abbreviations are recognized on any device language.
						if (paramBirthday.length() == 11 || paramBirthday.length() == 12)
						{
							String originalValue = paramBirthday;
							SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
							Date date = sdf.parse(originalValue);
							// if comma exists, it means, that it contains English month abbreviation ( "Jan 03, 1969" )
							sdf = new SimpleDateFormat("dd.MM.yyyy");
							if (date != null)
							{
								result = sdf.format(date);
							}
						}
					}
					else
					{
						if (paramBirthday.length() == 8)
						{ // YYYYMMDD
							result = paramBirthday.substring(6, 8) + "." + paramBirthday.substring(4, 6) +
									"." + paramBirthday.substring(0, 4);
						}
						else
						{
							// The single & evaluates both digit tests. Together they accept any
							// two non-digit separators at positions 4 and 7, and the date parts
							// are taken by position.
							if (paramBirthday.length() == 10 && !Character.isDigit(paramBirthday.charAt(4)) &
									!Character.isDigit(paramBirthday.charAt(7)))
							{ // YYYY?MM?DD s oddeľovačom
								result = paramBirthday.substring(8, 10) + "." + paramBirthday.substring(5, 7) +
										"." + paramBirthday.substring(0, 4);
							}
							else
							{
								logError("Error while converting birthday date: " + paramBirthday);
								return "";
							}
						}

					}
				}
			}
		} catch (Throwable t) {
			logError("Exception while converting birthday date: " + paramBirthday);
			return "";
		}
		try {
			// check, if the date is valid
			if (result.length()==10 && result.charAt(2)=='.' && result.charAt(5)=='.' )
			{
				int day = Integer.parseInt(result.substring(0,2));
				if (day <1 || day>31) {
					logError("Error while checking birthday day: " + day + " from " + paramBirthday + "/" + result);
					result = "";
				}
				int month = Integer.parseInt(result.substring(3,5));
				if (month <1 || month>12) {
					logError("Error while checking birthday month: " + month + " from " + paramBirthday + "/" + result);
					result = "";
				}
				int year = Integer.parseInt(result.substring(6,10));
				Calendar cal = Calendar.getInstance();
				if (year < 0 || year > cal.get(Calendar.YEAR)) {
					logError("Error while checking birthday year: " + year  + " from " + paramBirthday + "/" + result);
					result = "";
				}
			}
		} catch (Throwable t) {
			logError("Exception while checking birthday date: " + paramBirthday + "/" + result);
			result = "";
		}

		return result;
	}
	
	/**
	 * Returns a cursor with ID, display name, has-phone flag and lookup key for one contact ID,
	 * excluding contacts with a null or empty display name. The caller owns the cursor and must
	 * close it. It may be null or empty when nothing matches.
	 */
	public static Cursor queryContact(Context context, String contactID) {
		return context.getContentResolver().query
		(ContactsContract.Contacts.CONTENT_URI, new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME , ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.LOOKUP_KEY},
		"(("
		+ ContactsContract.Contacts.DISPLAY_NAME+ " NOTNULL) AND ("
		+ ContactsContract.Contacts.DISPLAY_NAME+ " != '" + "'" + " ) AND (" + ContactsContract.Contacts._ID + " = ? ))",
		new String[] { String.valueOf(contactID) }, ContactsContract.Contacts.DISPLAY_NAME+ " COLLATE LOCALIZED ASC");
	}

	/**
	 * Primary and first indices are a pair, as are tertiary and second. This clears the first
	 * pair, and resetAll clears the second pair and the cancel flag.
	 */
	public static void resetIndices() {
		primaryIndexValue.set(-1);
		firstIndexValue.set(-1);
	}
	
	public static void resetAll() {
		tertiaryIndexValue.set(-1);
		secondIndexValue.set(-1);
		clearCancel();
	}
	
	/**
	 * Despite its name, the argument is used as the CONTACT_ID. The method returns true when the
	 * contact's structured-name rows give neither a given name (DATA2) nor a family name (DATA3).
	 * With several rows, the last row read decides, and a query failure counts as empty.
	 */
	public boolean isNameEmpty(String name) { 
		Context context = MainActivity.appContext;
		Cursor cursor2 = null;
		String firstName = "";
		String lastName = "";
		try  {
			cursor2 = context.getContentResolver().query(
		            ContactsContract.Data.CONTENT_URI,
		            null,
		            ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
		            new String[]{name, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE},
				            null);
			if (cursor2 != null) {
				while (cursor2.moveToNext())
			    {
			    	firstName = cursor2.getString(cursor2.getColumnIndex(ContactsContract.Data.DATA2));   // first name
			       	lastName = cursor2.getString(cursor2.getColumnIndex(ContactsContract.Data.DATA3)); //  last name
			    }
				cursor2.close();
			}
			} catch (Throwable t) {
				if (cursor2 != null) {
					cursor2.close();
				}
				firstName = "";
				lastName = "";
			}
			if (firstName == null) {
		    	firstName = ""; 
		    }
		if (lastName == null) {
			lastName = ""; 
		}
			return (firstName.equals("") & lastName.equals(""));
	}	
	
	public static boolean isBusy() {
		return busyFlag.get();
	}	

	public static boolean isNotCancelled() {
		return !cancelFlag.get();
	}		
	
	/**
	 * Queries the contact's birthday event rows and normalizes each non-empty start date. The
	 * value from the last row processed is returned, even if it normalizes to "", and no rows give
	 * "".
	 */
	public static String loadBirthday(Context context, String Id)
	{
		//Query Birthdays
		Cursor cursor2 = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				new String[]
						{
								ContactsContract.Contacts.DISPLAY_NAME,		//0
								ContactsContract.Data.CONTACT_ID,			//1
								ContactsContract.CommonDataKinds.Event.START_DATE    //2
						},
				ContactsContract.Data.MIMETYPE + "= ? AND "
						+ ContactsContract.CommonDataKinds.Event.TYPE + "="
						+ ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY
						+ " AND " + ContactsContract.Data.CONTACT_ID
						+ " = ?",
				new String[]
						{
								ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
								String.valueOf(Id)
						}, null
		);

		//If there is no Birthday
		if (cursor2 == null)
		{
			return "";
		}

		else if (cursor2.getCount() == 0)
		{
			cursor2.close();

			return "";
		}
		String birthday = "";
		while (cursor2.moveToNext())
		{
			String bd = cursor2.getString(cursor2.getColumnIndex
					(ContactsContract.CommonDataKinds.Event.START_DATE));
			if (bd !=null && !bd.equals(""))
			{
				birthday = normalizeBirthday(bd);
			}
		}

		cursor2.close();
		return birthday;
	}

	/**
	 * Choosing a new primary index clears the paired first index to -1. setTertiaryIndex does the
	 * same for the second index.
	 */
	public static void setPrimaryIndex(int index) {
		primaryIndexValue.set(index);
		firstIndexValue.set(-1);
	}

	public static void setTertiaryIndex(int index) {
		tertiaryIndexValue.set(index);
		secondIndexValue.set(-1);
	}

	public static int getPrimaryIndex() {
		return primaryIndexValue.get();
	}

	public static int getTertiaryIndex() {
			return tertiaryIndexValue.get();
	}

	public static int getFirstIndex() {
		return firstIndexValue.get();
	}

	public static int getSecondIndex() {
		return secondIndexValue.get();
	}	
	
	/**
	 * Refreshes the contact's name and has-phone flag at its index in the contact arrays, then
	 * fills the second-slot arrays at positionIndex with its emails, phones, address, organization
	 * and photo. Unlike loadContactIntoSlot it does not reload the birthday.
	 */
	public static boolean loadContactIntoSecondSlot(Context context, String Id, int positionIndex)
	{
		// When Id is not in contactIds, i is -1 and the first array write throws. The catch then
		// leaves founded false.
		int i = Arrays.asList(contactIds).indexOf(Id);
		Cursor cursor = queryContact(context, Id);
		boolean founded = false;
		try {
			cursor.moveToFirst();
			String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
			String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.HAS_PHONE_NUMBER));

			if (displayName != null) {
				contactNames[i] = displayName;
				contactHasPhone[i] = hasPhoneNumber;
				secondNames[positionIndex] = displayName;
				secondHasPhone[positionIndex] = hasPhoneNumber;
				// The detail getters are instance methods, so a throwaway instance is made just to
				// call them.
				ContactBirthdayHelper giveMeAddress = new ContactBirthdayHelper();
				secondEmails[positionIndex] = giveMeAddress.getEmails(Id);
				secondPhones[positionIndex] = giveMeAddress.getPhones(Id);
				secondAddresses[positionIndex] = giveMeAddress.getAddresses(Id);
				secondOrganizations[positionIndex] = giveMeAddress.getOrganization(Id);
				secondPhotos[positionIndex] = giveMeAddress.getPhoto(Id);
				// Any exception in a later getter stops before this flag and founded are set, but
				// fields written earlier stay in place.
				secondFound[positionIndex] = "1";
				founded = true;

			}
		}
		catch (Throwable t) {};
		cursor.close();
		return founded;
	}

	/**
	 * Same as loadContactIntoSecondSlot, but fills the slot arrays at slotIndex and also reloads
	 * the birthday. A birthday that comes back empty leaves the stored one unchanged.
	 */
	public static boolean loadContactIntoSlot(Context context, String Id, int slotIndex)
	{
		int i = Arrays.asList(contactIds).indexOf(Id);
		Cursor cursor = queryContact(context, Id);
		boolean founded = false;
		try {
			cursor.moveToFirst();
			String displayName =
					cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
			String hasPhoneNumber =
					cursor.getString(cursor.getColumnIndex(ContactsContract.Data.HAS_PHONE_NUMBER));
			if (displayName != null)
			{
				contactNames[i] = displayName;
				contactHasPhone[i] = hasPhoneNumber;
				slotNames[slotIndex] = displayName;
				slotHasPhone[slotIndex] = hasPhoneNumber;
				ContactBirthdayHelper giveMeAddress = new ContactBirthdayHelper();
				slotEmails[slotIndex] = giveMeAddress.getEmails(Id);
				slotPhones[slotIndex] = giveMeAddress.getPhones(Id);
				slotAddresses[slotIndex] = giveMeAddress.getAddresses(Id);
				slotOrganizations[slotIndex] =  giveMeAddress.getOrganization(Id);
				slotPhotos[slotIndex] = giveMeAddress.getPhoto(Id);
				slotFound[slotIndex] = "1";
				String birthday = loadBirthday(context,Id);
				if (birthday.equals("")==false) {
					contactBirthdays[i] = birthday;
				}
				founded = true;
			}
		}
		catch (Throwable t) {};
		cursor.close();
		return founded;
	}	

	/**
	 * Refreshes only the name, has-phone flag and birthday of the contact's entry in the parallel
	 * arrays, without touching any slot arrays.
	 */
	public static boolean loadContactBasic(Context context, String Id) {
		int i = Arrays.asList(contactIds).indexOf(Id);
		Cursor cursor = queryContact(context, Id);
		boolean founded = false;
		try {
			cursor.moveToFirst();
			String displayName =
					cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
			String hasPhoneNumber =
					cursor.getString(cursor.getColumnIndex(ContactsContract.Data.HAS_PHONE_NUMBER));

			if (displayName != null) {
				contactNames[i] = displayName;
				contactHasPhone[i] = hasPhoneNumber;
				String birthday = loadBirthday(context,Id);
				if (birthday.equals("")==false) {
					contactBirthdays[i] = birthday;
				}
				founded = true;
			}
		}
		catch (Throwable t) {};
		cursor.close();
		return founded;
	}

	public static void setFirstIndex(int index) {
		firstIndexValue.set(index);
	}

	public static void setSecondIndex(int index) {
		secondIndexValue.set(index);
	}
	
	public static void markBusy() {
		busyFlag.set(true);
	}	
	
	/**
	 * Lists every contact whose stored birthday starts with mmdd, as "name  (age)" lines in
	 * resultText, with the age computed for the given year, and returns the count. For values
	 * written by normalizeBirthday the prefix must be in day-first order, such as DD.MM.
	 */
	public static int collectBirthdaysAt(Context context, String mmdd, int year) {
		int result = 0;
		try {
			resultText = "";
			if (contactBirthdays.length>0)
			{
				int count = 0;
				for (int j = 0; j < contactBirthdays.length; j++)
				{
					if ( contactBirthdays[j].startsWith(mmdd) )  // date corresponds
					{
						if (count>0) {
							resultText = resultText + "\n" + contactNames[j] + "  (" + formatAgeAt(context, contactBirthdays[j], year) + ")";
						} else {
							resultText = contactNames[j] + "  (" + formatAgeAt(context, contactBirthdays[j], year) + ")";
						}
						count++;
					}
				}
				result = count;
			}
		} catch (Throwable t) { }
		return result;
	}

	/**
	 * Same as collectBirthdaysAt, but ages are computed against the current year through
	 * formatCurrentAge.
	 */
	public static int collectBirthdaysNow(Context context, String mmdd) {
		int result = 0;
		try {
			resultText = "";
			if (contactBirthdays.length>0)
			{
				int count = 0;
				for (int j = 0; j < contactBirthdays.length; j++)
				{
					if ( contactBirthdays[j].startsWith(mmdd) )  // date corresponds
					{
						if (count>0) {
							resultText = resultText + "\n" + contactNames[j] + "  (" + formatCurrentAge(context, contactBirthdays[j]) + ")";
						} else {
							resultText = contactNames[j] + "  (" + formatCurrentAge(context, contactBirthdays[j]) + ")";
						}
						count++;
					}
				}
				result = count;
			}
		} catch (Throwable t) { }
		return result;
	}

	/**
	 * Returns the contact's phone numbers with all whitespace removed, joined by ", ", with each
	 * distinct number listed once. No rows give "", and any exception gives "-".
	 */
	public String getPhones(String contactId) 
	{
		Cursor phones = MainActivity.appContext.getContentResolver().query 
		(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { String.valueOf(contactId) }, null);
		String phoneNumbers = "";
		try{ 
		if (phones==null) {
			return "";
		} else if (phones.getCount()==0) {
			phones.close();
			return "";
		}
		if (phones.moveToFirst())
		{

		do
		{
			String currentNumber = phones.getString(phones.getColumnIndex
			(ContactsContract.CommonDataKinds.Phone.DATA1)).replaceAll("\\s",""); //remove all whitespaces,tabulators and similar
			if (currentNumber !=null && !currentNumber.equals("")) {
				// Duplicates are found by splitting the text built so far on the same ", "
				// separator, so no separate set is needed.
				if (!Arrays.asList(phoneNumbers.split(", ")).contains(currentNumber)) { //skip duplicate numbers
				if (phoneNumbers == "") {
						phoneNumbers = currentNumber;
					}
					else {
						phoneNumbers += ", " + currentNumber;
					}
				}
			}
		} while (phones.moveToNext());
		}
		}
		catch (Throwable t) {phoneNumbers = "-";};
		phones.close();
		return phoneNumbers;
	}

	/**
	 * Collects the contact's email addresses the same way as getPhones, but without removing
	 * whitespace, and returns "" instead of "-" on an exception.
	 */
	public String getEmails(String contactId) 
	{
		Cursor emails = MainActivity.appContext.getContentResolver().query 
		(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { String.valueOf(contactId) }, null);
		String emailAddresses = "";
		if (emails==null) {
			return "";
		} else if (emails.getCount()==0) {
			emails.close();
			return "";
		}
		try{ 
		if (emails.moveToFirst())
		{

		do
		{
			String currentEmail = emails.getString(emails.getColumnIndex
			(ContactsContract.CommonDataKinds.Email.DATA1));
			if (currentEmail !=null && !currentEmail.equals("")) {
				if (!Arrays.asList(emailAddresses.split(", ")).contains(currentEmail)) {
				if (emailAddresses == "") {
						emailAddresses = currentEmail;
					}
					else {
						emailAddresses += ", " + currentEmail;
					}
				}
			}
		} while (emails.moveToNext());
		}
		}
		catch (Throwable t) {emailAddresses = "";};
		emails.close();
		return emailAddresses;
	}

	/**
	 * Reads the photo blob from column data15 of the contact's photo directory and wraps the bytes
	 * in a stream. It returns null when there is no row or no data. The cursor is closed in
	 * finally, and the returned stream reads only the byte array, so it stays usable. A
	 * non-numeric ID makes Long.parseLong throw here.
	 */
	public InputStream openPhotoStream(String forContactId) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(forContactId,10));
		Uri photoUri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
		Cursor cursor = MainActivity.appContext.getContentResolver().query(photoUri, new String[] { "data15" },  null, null, null);
		if (cursor == null) {
				return null;
			}
			try {
				if (!cursor.moveToFirst()) {
					return null;
				}
				byte[] data = cursor.getBlob(0);
				if (data == null) {
					return null;
				}
				return new ByteArrayInputStream(data);
			} finally {
				cursor.close();
			}


	}

	/**
	 * Returns null both when no photo exists and, through BitmapFactory, when the bytes cannot be
	 * decoded.
	 */
	public Bitmap getPhoto(String contactId) {
		InputStream input = openPhotoStream(contactId);
		if (input != null) {
			return BitmapFactory.decodeStream(input);
		} else {
			return null;
		}
	}


	/**
	 * Returns the first postal address's formatted text (DATA1) on one line, or "" when there is
	 * none or the query fails.
	 */
	public String getAddresses(String contactId) 
	{
		Cursor addresses = null;
		String Addresses;
			try {  
			addresses = MainActivity.appContext.getContentResolver().query 
			(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { String.valueOf(contactId) }, null);
			if (addresses==null) {
				return "";
			} else if (addresses.getCount()==0) {
				addresses.close();
				return "";
			}			
			if (addresses.moveToFirst())
			{
				Addresses = addresses.getString(addresses.getColumnIndex
				(ContactsContract.CommonDataKinds.StructuredPostal.DATA1));
			}
			else
			{
				Addresses = "";
			}
			}
			catch (Throwable t) {
				if (addresses != null) {
					addresses.close();
				}
				return "";
			};
			addresses.close();
			if (Addresses != null) {
				// Joining lines this way can leave empty parts. For example, "Street 1\n\nCity"
				// becomes "Street 1, , City", and the next replacement turns it into "Street 1,
				// City".
				Addresses= Addresses.replaceAll("\n", ", "); //remove all newlines
				Addresses= Addresses.replaceAll(", ,", ","); //remove doubled ', '
				Addresses= Addresses.replaceAll(",,", ","); //remove doubled ','
				return Addresses;
			}
			return "";

	}		

	/**
	 * Returns the company name (DATA1) of the contact's organization rows, where the last row
	 * wins, or "" when there are no rows, the value is null or the query fails.
	 */
	public String getOrganization(String contactId)
	{
		String organization = "";
		Cursor cursor2 = null;
		try {
		cursor2 = MainActivity.appContext.getContentResolver().query(
					   ContactsContract.Data.CONTENT_URI,
					   null,
					   ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?" ,
					   new String[]{contactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE},
					   null);

		if (cursor2==null) {
			return "";
		} else if (cursor2.getCount()==0) {
			cursor2.close();
			return "";
		}
		while (cursor2.moveToNext())
		{
			organization = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA1));
		}

		}
		catch (Throwable t) {
			if (cursor2 != null) {
				cursor2.close();
			}
			return "";
		};
		cursor2.close();
		if (organization == null) {
			return "";
		}
		else {
			return organization;
		}
	}
	
	/**
	 * Bounds-checked read of slotHasPhone. It returns "" for a null array or an out-of-range slot
	 * number, and otherwise the stored element, which may itself be null.
	 */
	public String getSlotHasPhone(int slotNumber) {
		String result = "";
		if (slotHasPhone!=null) {
		if (slotHasPhone.length>0 & slotNumber>=0 & slotNumber<slotHasPhone.length) {
			result = slotHasPhone[slotNumber];
			}
		}
		return result;
	}
	
}
