/*
 * Lists the birthdays of contacts as text rows added at runtime to a vertical container. onCreate
 * takes the themed text colour from a sample view and writes a three-line legend (name, date,
 * zodiac sign). loadBirthdays then reads birthday events from the contacts provider and adds three
 * rows for each contact that ContactBirthdayHelper can match. Finally the number of contact names
 * is shown between separators. Every row goes through addLine, which needs container to be
 * assigned first.
 */
package sk.melverio.meninyamena;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sk.melverio.meninyamenafree.R;

/**
 * Pomocná aktivita so zoznamom narodenín kontaktov
 */
public class NarodeninyPomocneActivity extends AppCompatActivity {

	/**
	 * Default colours, replaced in onCreate by the sample view's text colour.
	 */
	int titleColor = Color.GRAY;
	int textColor = Color.GRAY;
	int titleSize = 16;
	int textSize = 15;
	
	/**
	 * Left indents, scaled to pixels by scaleToDensity; titles are indented less than detail rows.
	 */
	int titleIndent=35;
	int textIndent=55;
	
	LinearLayout container;
	TextView colorSampleView;
	
	private Toolbar toolbar;

	/**
	 * Plain-text summary built alongside the rows; each matched contact adds its birthday and raw
	 * date on one line.
	 */
	String birthdaysText="";
	
	public int scaleToDensity(int value){
		
		// Scales by the horizontal dpi over 160 and rounds: 35 at 320 xdpi gives 70, and at 240
		// xdpi it gives 53 (52.5 rounded up).
		int finalValue = Math.round(value * (this.getResources().getDisplayMetrics().xdpi/160f));
		
		return finalValue;
		
	}	
	
	// Načítaj kontakty -> narodeniny
	void loadBirthdays(){

		//prečítaj kontakty
		ContentResolver cr = MainActivity.appContext.getContentResolver();
		// Selects Data rows whose MIME type is the contact event type and whose event type is
		// birthday, returning display name, contact id and start date.
		Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI,
				new String[] {ContactsContract.Data.DISPLAY_NAME,ContactsContract.Data.CONTACT_ID,ContactsContract.CommonDataKinds.Event.START_DATE },
				ContactsContract.Data.MIMETYPE+"= ? AND "+ContactsContract.CommonDataKinds.Event.TYPE+"="+ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY,
				new String[] {ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE}, null);

		// Resets the summary on each call before rows are appended.
		birthdaysText = "Birthdays of contacts:\n\n";
		
		//prejdi zoznam kontaktov
		while (cursor.moveToNext()) {
			
			String id = cursor.getString( cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID) );
			String dateString = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
			
			// Rows with a null or empty start date are skipped.
			if (dateString!=null){
				if(!dateString.equals("")){

					// Matches the event row to ContactBirthdayHelper's arrays by contact id. -1 or
					// an index past contactBirthdays skips the row, and the name and birthday are
					// then read from contactNames and contactBirthdays at the same index.
					int pozicia = ContactBirthdayHelper.findContactIndex(id);
				    	
					if (pozicia > -1 & pozicia < ContactBirthdayHelper.contactBirthdays.length) {
						addLine(this, 
								"<b>"+ContactBirthdayHelper.contactNames[pozicia]+"</b>", 
								"",
								titleIndent, 
								titleSize, 
								titleColor,
								true);						
						
						// Shows the helper's birthday value followed by the raw START_DATE in
						// parentheses.
						addLine(this, 
								ContactBirthdayHelper.contactBirthdays[pozicia]+" ("+dateString+")", 
								"",
								textIndent, 
								textSize, 
								textColor,
								false);


						// The zodiac sign is derived from the helper's birthday value, not from
						// the raw START_DATE.
						addLine(this,
								getString(R.string.zodiac_text_znamenie)+" "+Zodiac.getZodiacName(this, ContactBirthdayHelper.contactBirthdays[pozicia]),
								"",
								textIndent, 
								textSize, 
								textColor,
								false);
						
						
						birthdaysText = birthdaysText + ContactBirthdayHelper.contactBirthdays[pozicia] +" ("+dateString+")\n";
						
					}						        		   
				}
			}
		}				

	}
	
	/**
	 * Appends one TextView to the end of container, so rows appear in call order. ld becomes the
	 * content description, size is passed to setTextSize and so counts as sp, and the indent is
	 * scaled into left padding.
	 */
	public void addLine(Context appContext, String line, String ld, int indent, int size, int color, boolean isHTMLInput) {
        TextView tv = new TextView(appContext);

        if (!isHTMLInput) {
			tv.setText(line);
		} else {
			// HTML input lets callers wrap titles in b tags.
			tv.setText(Html.fromHtml(line));
		}
		tv.setContentDescription(ld);
		tv.setTextSize(size);
		tv.setTextColor(color);
		tv.setPadding(scaleToDensity(indent), 0,0,0);

		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		container.addView(tv, params);
	}
	
   
	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(MainActivity.themeRes);
		LocaleHelper.applyLocale(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pomocne_narodeniny);

		this.toolbar = (Toolbar) findViewById(R.id.toolbar_main);
		PreferencesFragment.applyWindowTheme(this.toolbar, this);
		setSupportActionBar(this.toolbar);
		getSupportActionBar().setTitle(getString(R.string.title_activity_narodeniny_pomocne));
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);
		
        boolean enabled = NameDays.enabled;

		container = (LinearLayout) findViewById(R.id.layoutNarodeninyPomocne);		
		colorSampleView = (TextView) findViewById(R.id.tvColorNarodeninyPomocneText1);

		// Rows take the themed colour of the sample text view, so they match the chosen theme.
		titleColor = colorSampleView.getCurrentTextColor();
		textColor = titleColor;
		
		
		addLine(this, 
				"<b>"+getString(R.string.activity_narodeninypomocne_menokontaktu)+"</b>", 
				"",
				titleIndent, 
				titleSize, 
				titleColor,
				true);

		addLine(this, 
				getString(R.string.activity_narodeninypomocne_datum), 
				"",
				textIndent, 
				textSize, 
				textColor,
				false);

		addLine(this, 
				getString(R.string.zodiac_text_znamenie), 
				"",
				textIndent,
				textSize, 
				textColor,
				false);
		
		
		addLine(this, 
				"------------------------------------------", 
				"",
				titleIndent, 
				titleSize, 
				titleColor,
				true);		

		
		// Adds three rows per matched contact between the two separators.
		loadBirthdays();
		
		addLine(this, 
				"------------------------------------------", 
				"",
				titleIndent, 
				titleSize, 
				titleColor,
				true);	
		
		
		
		// Counts every entry in contactNames, not only contacts with a listed birthday.
		addLine(this, 
				"<b>"+getString(R.string.activity_narodeninypomocne_pocetvsetkychkontaktov)+"</b>"+ContactBirthdayHelper.contactNames.length, 
				"",
				titleIndent, 
				titleSize, 
				titleColor,
				true);	
		
		addLine(this, 
				"------------------------------------------", 
				"",
				titleIndent, 
				titleSize, 
				titleColor,
				true);			
		
	}

	//Options menu handler
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the toolbar shows no menu items.
		return true;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes the screen without setting a result.
        switch (item.getItemId()) {
        case android.R.id.home:
        	this.finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
	
}
