/*
 * Edits the meaning and characteristic text stored for one name in one calendar, starting from
 * values passed as intent extras. Saving writes to MeaningStore, or removes the entry when both
 * fields are empty. Back, the toolbar home arrow and Cancel all compare the fields with their
 * starting values and ask whether to save only when something changed.
 */
package sk.melverio.meninyamena;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sk.melverio.meninyamenafree.R;

public class VyznamPridatActivity extends AppCompatActivity {

	MeaningStore store;

	/**
	 * Defaults are replaced by intent extras in onCreate; name and calendar act as the store key,
	 * and meaning and characteristic are the baseline for change detection.
	 */
	String initialName = "";
	String initialCalendar = "";
	String initialMeaning = "";
	String initialCharacteristic = "";

	// UI
	TextView nameLabel;
	TextView calendarLabel;
	EditText meaningEdit;
	EditText characteristicEdit;
	private Toolbar toolbar;

	/**
	 * With both fields empty the entry is removed rather than stored with empty strings; either
	 * way the screen finishes afterwards.
	 */
	void saveMeaning() {
		String meaning = meaningEdit.getText().toString();
		String characteristic = characteristicEdit.getText().toString();

		if (meaning.equals("") && characteristic.equals("")) {
			store.remove(initialName, initialCalendar);
		} else {
			store.update(initialName, initialCalendar, meaning, characteristic);
		}
		finish();
	}

	/**
	 * Unchanged text finishes at once. Otherwise Yes saves, and saveMeaning also finishes; No
	 * finishes and discards the edits.
	 */
	void confirmDiscard() {
		String meaning = meaningEdit.getText().toString();
		String characteristic = characteristicEdit.getText().toString();

		if (initialMeaning.equals(meaning) && initialCharacteristic.equals(characteristic)) {
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
			AlertDialog dialog = builder.create();
			dialog.setMessage(getString(R.string.activity_pref_widget_vzhlad_ulozitzmeny));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btYes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					saveMeaning();
				}
			});
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btNo), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		confirmDiscard();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme and locale are set before super.onCreate so the layout inflates with them.
		this.setTheme(MainActivity.themeRes);

		LocaleHelper.applyLocale(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vyznam_pridat);
		// Obtained with the application context so the store is not tied to this activity.
		store = MeaningStore.getInstance(getApplicationContext());

		// UI
		nameLabel = (TextView) findViewById(R.id.tvVyznamPridatMenoLabel1);
		calendarLabel = (TextView) findViewById(R.id.tvVyznamPridatKalendarLabel1);
		meaningEdit = (EditText) findViewById(R.id.edVyznamPridatVyznam1);
		characteristicEdit = (EditText) findViewById(R.id.edVyznamPridatCharakteristika1);

		Intent intent = this.getIntent();

		initialName = intent.getStringExtra("name");
		initialCalendar = intent.getStringExtra("calendar");
		initialMeaning = intent.getStringExtra("meaning");
		initialCharacteristic = intent.getStringExtra("characteristic");

		// UI
		nameLabel.setText(initialName);
		calendarLabel.setText(initialCalendar);
		meaningEdit.setText(initialMeaning);
		characteristicEdit.setText(initialCharacteristic);

		toolbar = (Toolbar) findViewById(R.id.toolbar_main);
		PreferencesFragment.applyWindowTheme(toolbar, this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.activity_vyznam_pridat_title));
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);
		// The subtitle is fixed whatever the extras contain.
		toolbar.setSubtitle(R.string.activity_vyznam_pridat_subtitle_pridanie);

		// UI handling
		findViewById(R.id.btVyznamPridatUlozit1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveMeaning();
			}
		});

		findViewById(R.id.btVyznamPridatZrusit1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmDiscard();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home arrow uses the same discard check as the back button and Cancel; other items go
		// to the superclass.
		case android.R.id.home:
			confirmDiscard();
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
