/*
 * Screen for typing a new thought or editing an existing one. The pozicia extra selects the mode:
 * -1 adds, and any other value edits the thought at that index, whose text is loaded into the
 * field. Without extras, position stays -1. Saving or cancelling finishes the activity and, while
 * position is above -2, sets a result, with the position under poziciaMYS on save.
 */
package sk.melverio.meninyamena;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sk.melverio.meninyamenafree.R;

public class MyslienkyPridatActivity extends AppCompatActivity {

	Context context;
	ThoughtManager thoughtStore;

	EditText textInput;
	Button cancelButton;
	Button saveButton;
	
	private String text = "";
	/**
	 * -1 means add mode, and any other value is the index of the thought being edited.
	 */
	private int position = -1;

	private Toolbar toolbar;


	
	void saveThought(){
	    // When NameDays.enabled is false, nothing is stored; a restriction dialog with a single OK
	    // button appears and the screen stays open.
	    if (NameDays.enabled) {
			text = textInput.getText().toString();

			// Empty text is rejected with a toast and the screen stays open; text of spaces alone
			// is accepted.
			if (text.equals("")) {
				Toast.makeText(this, getString(R.string.myslienky_pridat_varovanie_nezadanytext), Toast.LENGTH_LONG).show();
			} else {
				if (position == -1) {
					thoughtStore.addThought(text);
				} else {
					thoughtStore.editThought(text, position);
				}

				// The default -1 passes this check, so a result is set in both add and edit mode.
				if (position > -2) {
					Intent result = new Intent();
					result.putExtra("poziciaMYS", position);
					this.setResult(Activity.RESULT_OK, result);
				}

				this.finish();
			}
		} else {
			// Build an AlertDialog
			AlertDialog dlg = new AlertDialog.Builder(this, MainActivity.dialogThemeRes).create();
			dlg.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
			dlg.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
			dlg.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.btOK), new
					DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dlg.show();
		}
	}


	void cancelEdit(){
		// Same -2 boundary as in saveThought; a cancel returns RESULT_CANCELED with no extras.
		if (position>-2)
    	{
    		Intent result = new Intent();
            this.setResult(Activity.RESULT_CANCELED, result);
    	}
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme and locale are applied before super.onCreate and setContentView, so the inflated
		// views pick them up.
		setTheme(MainActivity.themeRes);
		LocaleHelper.applyLocale(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myslienky_pridat);

		context = this;

		thoughtStore = new ThoughtManager(context);

		toolbar = (Toolbar) findViewById(R.id.toolbar_main);
		PreferencesFragment.applyWindowTheme(toolbar, this);
		setSupportActionBar(this.toolbar);
		getSupportActionBar().setTitle(getString(R.string.title_activity_myslienky));
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);
		
    	
    	textInput = (EditText) findViewById(R.id.edMyslienkaText1);
		cancelButton = (Button) findViewById(R.id.btMyslienkyZrusit1);
		saveButton = (Button) findViewById(R.id.btMyslienkyUlozit1);
    	
    	Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Expects an int under pozicia whenever any extras are present.
			position = (Integer) extras.get("pozicia");
			if(position == -1) {
				toolbar.setSubtitle(R.string.title_activity_myslienky_pridat);
			} else {
				toolbar.setSubtitle(R.string.title_activity_myslienky_upravit);
				textInput.setText(thoughtStore.getThoughtAt(position));
			}
		}

    	cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelEdit();
			}
		});
    	saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveThought();
			}
		});
	}


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        	cancelEdit();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

}
