package sk.melverio.meninyamena;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sk.melverio.meninyamenafree.R;

public class VzoryZelaniPridatActivity extends AppCompatActivity {

// aktivita sluzi na pridavanie a upravu vzoru SMS
// vysledok activity (nazov, text a pozicia vzoru) dostane rodicovska aktivita v onActivityResult
private Toolbar toolbar;

TextView nameLabel;
EditText nameInput;
EditText textInput;
Button cancelButton;
Button saveButton;

private String name="";
private String text="";

// -1 = novy vzor, inak pozicia upravovaneho vzoru
private int position=-1;

void saveEntry()
{
	// skontrolovat ci sa moze pridavat alebo nie - vo FREE verzii su max. 3 vzory
	if (!NameDays.enabled && (SmsTemplates.savedTemplates.size() >=3))
	{AlertDialog ad=new AlertDialog.Builder(this,MainActivity.dialogThemeRes).create();
	ad.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
	ad.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_vzoryzelani));
	ad.setButton(DialogInterface.BUTTON_NEUTRAL,getString(R.string.btOK), new DialogInterface.OnClickListener() {
	@Override
	public void onClick(DialogInterface dialog, int which)
	{}});
	ad.show();
			}
			else
			{

name=nameInput.getText().toString();
text=textInput.getText().toString();

	// Both fields are required. If both are empty, only the missing-name message is shown.
	if ((name.equals("")) ||(text.equals("")))
	{int poc;

	if (name.equals(""))
	{poc=R.string.vzoryzelani_pridat_varovanie_nezadanynazov;}
	else {poc=R.string.vzoryzelani_pridat_varovanie_nezadanytext;}

	//----------- info--------------
	Toast.makeText(this,getString(poc),Toast.LENGTH_LONG).show();

	} else {
		// text vzoru musi koncit novym riadkom
	if (!(text.endsWith("\n")))
	{text=text + "\n";}

	Intent resultIntent = new Intent();

	resultIntent.putExtra("nazovVZ",name);
	resultIntent.putExtra("textVZ",text);
	// The position is echoed back, so the caller overwrites that template, or adds a new one when
	// it is -1.
	resultIntent.putExtra("poziciaVZ",position);

	//activity returns result
	setResult(RESULT_OK,resultIntent);
	finish();
					}
				}
			}


void cancelEdit()
{
// The caller handles only RESULT_OK, so cancelling leaves the stored templates untouched.
Intent resultIntent = new Intent();
		//activity returns result RESULT_CANCELED
		setResult(RESULT_CANCELED,resultIntent);
		finish();
}



@Override
protected void onCreate(Bundle savedInstanceState) {

        setTheme(MainActivity.themeRes);

//jazyk
        LocaleHelper.applyLocale(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vzory_zelani_pridat);
        // Toolbar
        toolbar=(Toolbar)findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar,this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_activity_vzory_zelani)); 	// title v toolbar
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material); // ikona spat
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        nameLabel=(TextView) findViewById(R.id.tvVzoryZelaniMenoLabel1);
        nameInput=(EditText) findViewById(R.id.edVzoryZelaniNazov1);
        textInput=(EditText) findViewById(R.id.edVzoryZelaniText1);
        cancelButton=(Button)findViewById(R.id.btVzoryZelaniZrusit1);
        saveButton=(Button) findViewById(R.id.btVzoryZelaniUlozit1);

        // focus presunut z pola nazvu na label
        nameInput.clearFocus();
        // The focus moves to the label so the name field is not focused when the screen opens.
        nameLabel.requestFocus();

        // pozicia -1 = pridava sa novy vzor, inak sa upravuje vzor na danej pozicii
        Bundle data=getIntent().getExtras();
        if (data != null)
        {
        // Both callers put an int "pozicia"; -1 means add and any other value is the index of the
        // template being edited.
        position=(int)data.get("pozicia");
        if (position == -1)
        {toolbar.setSubtitle(R.string.title_activity_vzory_zelani_pridat);}
        else // uprava vzoru - nastavim nazov a text
        {toolbar.setSubtitle(R.string.title_activity_vzory_zelani_upravit);
        nameInput.setText(SmsTemplates.getTitle(position));
        textInput.setText(SmsTemplates.getBody(position));
        }}

// tlacidla Zrusit a Ulozit
       cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                cancelEdit();
        }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
				saveEntry();
        }
        });

        }



@Override
		public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:

		// home button - o uroven vyssie
			cancelEdit();
		return true;
			default:
			return super.onOptionsItemSelected(item);
			}
		}

}
