/*
 * Collects a letter-only name and a day-and-month date and hands them back to the calling activity
 * as a result. The name field is prefilled from the "meno" extra. The date label is prefilled from
 * the "datum" extra or, without one, from NameDays; tapping the label opens a date picker that
 * rewrites it as "dd.MM.". Saving returns the name and the label text under "menoIM" and "datumIM"
 * with RESULT_OK, while the cancel button and the toolbar back arrow return RESULT_CANCELED. When
 * NameDays.enabled is false, saving shows an explanation dialog instead and the activity stays
 * open.
 */
package sk.melverio.meninyamena;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

import sk.melverio.meninyamenafree.R;

public class IneMenaPridatActivity extends AppCompatActivity {
	
	EditText nameInput;
	TextInputLayout nameLayout;
	TextView dateView;
	Button cancelButton, saveButton;
	ImageButton clearButton;

	private Toolbar toolbar;

	NameDays nameDays;

	/**
	 * Finishes with the name and the date label text as extras only when NameDays.enabled is set
	 * and the name is non-empty; an empty name marks the field with an error and keeps the
	 * activity open.
	 */
	void saveEntry()
	{
		if (NameDays.enabled) {
			String name = nameInput.getText().toString();
			if (!name.equals("")) {
				NameListStore.findCodeByName(name);
				String date_ = dateView.getText().toString();

				Intent returnIntent = new Intent();
				returnIntent.putExtra("menoIM", name);
				returnIntent.putExtra("datumIM", date_);
				setResult(RESULT_OK, returnIntent);
				finish();
			} else {
				nameLayout.setError(getString(R.string.inemenapridat_varovanie_nezadanemeno));
				nameInput.requestFocus();
			}
		} else {
			// The OK button's listener does nothing, so pressing it only dismisses the dialog and
			// leaves the entered data in place.
			int style = MainActivity.dialogThemeRes;
			AlertDialog.Builder builder = new AlertDialog.Builder(this, style);

			AlertDialog explanation = builder.create();
			explanation.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
			explanation.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
			explanation.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btOK),
			 new DialogInterface.OnClickListener() {
			  @Override
					 public void onClick(DialogInterface dialog, int which) {

			  }
			 });
			explanation.show();
		}

	}

	/**
	 * Shared by the cancel button and the toolbar back arrow; the returned Intent carries no
	 * extras.
	 */
	void cancelEntry()
	{
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme and locale are applied before super.onCreate and setContentView so the inflated
		// layout uses them.
		setTheme(MainActivity.themeRes);
		LocaleHelper.applyLocale(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ine_mena_pridat);

		nameDays = new NameDays();

		toolbar = (Toolbar) findViewById(R.id.toolbar_main);
		PreferencesFragment.applyWindowTheme(toolbar, this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.title_activity_ine_mena));
		toolbar.setSubtitle(R.string.title_activity_ine_mena_pridat);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

		TextView zobrazitLabelView = findViewById(R.id.tvIneMenaMenoLabel1);
		nameInput = (EditText) findViewById(R.id.edIneMenaMeno1);
		dateView = (TextView) findViewById(R.id.tvIneMenaDatum1);
		cancelButton =(Button) findViewById(R.id.btIneMenaZrusit1);
		saveButton = (Button) findViewById(R.id.btIneMenaUlozit1);
		clearButton = (ImageButton) findViewById(R.id.ibtIneMenaMenoClear1);

		nameLayout= (TextInputLayout) findViewById(R.id.tilIneMenaMeno1);

		// The clear icon variant follows the theme: the plain icon for dark and black themes, the
		// light one otherwise.
		if(PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) {
			clearButton.setImageResource(R.drawable.ic_action_clear);
		} else {
			clearButton.setImageResource(R.drawable.ic_action_clear_light);
		}

		Calendar now = Calendar.getInstance();
		// The label starts with the value getNameOrDash gives for the primary index, and its
		// spoken description is the day-and-month form from dayAndMonthName; a "datum" extra may
		// replace the text further down.
		String currentNameDate = nameDays.getNameOrDash(nameDays.getPrimaryIndex());
		dateView.setText(currentNameDate);
		dateView.setContentDescription(nameDays.dayAndMonthName(currentNameDate));
		dateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				// The label must read "dd.MM.": characters 0-1 are the day and 3-4 the month, so
				// "07.03." opens the picker on day 7, month index 2, in the current year; any
				// other text makes parseInt throw.
				int month = Integer.parseInt(dateView.getText().toString().substring(3, 5))-1;
				int day = Integer.parseInt(dateView.getText().toString().substring(0, 2));

				DatePickerDialog.OnDateSetListener datum = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

						NameDays nameDays = new NameDays();

						// The picker's month is zero-based, so one is added; day and month get a
						// leading zero below ten and the year is dropped, so 5 January becomes
						// "05.01.".
						month = month + 1;
						StringBuilder datum = new StringBuilder();
						if (dayOfMonth < 10) datum.append("0");
						datum.append(dayOfMonth).append(".");
						if (month < 10) datum.append("0");
						datum.append(month).append(".");

						dateView.setText(datum);
						dateView.setContentDescription(nameDays.dayAndMonthName(datum.toString()));
					}
				};

				DatePickerDialog dialog = new DatePickerDialog(
						IneMenaPridatActivity.this,
						MainActivity.dialogThemeRes,
						datum,
						year, month, day);
				dialog.show();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelEntry();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveEntry();
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nameInput.setText("");
				nameLayout.setErrorEnabled(false);
			}
		});

		nameInput.addTextChangedListener(new ErrorClearWatcher(nameInput));
		// povoli len pismena a obmedzi dlzku mena
		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {

				// Any non-letter in the inserted span discards the whole insertion, and so does
				// any insertion while the existing text is over 25 characters; returning null
				// keeps the input unchanged. Typing one letter at a time therefore stops at 26
				// characters, while a paste made at 25 is accepted whole.
				for (int i = start; i < end; i++) {
					if (Character.isLetter(source.charAt(i))==false ) {
						return "";
					}
					if (dest.length() > 25) { return ""; } // kontrola dlzky
				}
				return null;
			}
		};

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {

			// When extras exist both keys must be present, since a missing one gives null and
			// equals then throws; empty strings leave the defaults in place.
			String meno = ((String) bundle.get("meno"));
			if (!meno.equals("")) nameInput.setText(meno);

			String datum = ((String) bundle.get("datum"));
			if (!datum.equals("")) dateView.setText(datum);
		}

		// The filter is installed after the prefill, so the passed-in name is set without being
		// checked.
		nameInput.setFilters(new InputFilter[]{filter});

		nameInput.requestFocus();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()){
			// The toolbar back arrow cancels just like the cancel button.
			case android.R.id.home:
				cancelEntry();
				return true;
            default:
            	return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Drops the name field's error as soon as it holds text again; the switch only reacts to the
     * name field's id.
     */
    private	class ErrorClearWatcher implements TextWatcher
	{
		private View view;

		private ErrorClearWatcher(View view) {
			this.view = view;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) { }

		@Override
		public void afterTextChanged(Editable s) {
			switch (view.getId()) {
				case R.id.edIneMenaMeno1:
				if (!nameInput.getText().toString().equals("")) nameLayout.setErrorEnabled(false);
				break;
			}
		}
	}

}
