/*
 * Drives the configuration screen for the small pro home-screen widget: it hosts a settings
 * fragment, a resizable live preview of the widget, and menu actions for applying, saving and
 * deleting named templates. Settings flow through static fields of PrefWidgetProMalyFragment,
 * which updateWidgetPreview reads to fill an inflated widget layout, while TemplateStore reads and
 * writes template text. When the activity was started with the widget configure action, leaving it
 * through back, home or onStop returns RESULT_OK with the widget id and broadcasts a refresh to
 * the provider. Preview visibility and a one-time free-version notice flag persist in the
 * activity's private preferences.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.melverio.meninyamenafree.R;

public class PrefWidgetProMalyActivity extends AppCompatActivity {


	/**
	 * The standard app widget configure action string; notifyWidgetUpdate compares the launching
	 * intent's action to it to decide whether to return a result and refresh the widget.
	 */
	public static String ACTION_CONFIGURE = "android.appwidget.action.APPWIDGET_CONFIGURE";

	private Toolbar 							toolbar=null;
	/**
	 * Static so that dialog callbacks such as confirmApplyTemplate can reach the current fragment
	 * and reload it; it is replaced on every onCreate.
	 */
	public static PrefWidgetProMalyFragment widgetSettingsFragment = null;
	private MenuItem 							previewMenuItem=null;

	/**
	 * Whether the preview panel is on, loaded from private preferences in onCreate and kept in
	 * step with them by every toggle path through setPreviewShown.
	 */
	boolean previewVisible = false;

	/**
	 * Holds the last name typed in the save dialog after '*', '#' and ':' are stripped;
	 * showSaveTemplateDialog resets it to empty at each opening.
	 */
	public static String templateName = "";
	/**
	 * Initialised once when the class loads and then overwritten by every updateWidgetPreview
	 * call, either with the fragment's value or with the template's badge colour.
	 */
	public static int badgeColor = PrefWidgetProMalyFragment.badgeColor;

	/**
	 * Returning the configure result before super.onBackPressed finishes the activity keeps the
	 * result that the launcher receives.
	 */
	@Override
	public void onBackPressed() {
		notifyWidgetUpdate();

		super.onBackPressed();
	}

	// preview

	SeekBar seekBarWidth;
	SeekBar seekBarHeight;
	TextView widthMinusButton;
	TextView widthPlusButton;
	TextView heightMinusButton;
	TextView heightPlusButton;
	TextView widthLabel;
	TextView heightLabel;
	Button cancelPreviewButton;
	Button savePreviewButton;

	RelativeLayout previewWidget;
	RelativeLayout previewSettings;
	ImageView previewIcon;
	ImageView previewHelpIcon;


	/**
	 * Working size of the preview in pixels while the size panel is open; only the save button
	 * copies it into the fragment's widthPx and heightPx and into preferences.
	 */
	int previewWidth = 0;
	int previewHeight = 0;
	/**
	 * Bounds set by initPreviewDimensions; the plus and minus buttons and the seek bars stop at
	 * them, so they must be set before any of those controls is used.
	 */
	int maxWidth;
	int maxHeight;
	int minWidth;
	int minHeight;



	/**
	 * Builds the screen, wires all preview controls, then shows or hides the preview according to
	 * the saved state, and may schedule the free-version notice.
	 */
	@Override
    protected void onCreate(Bundle pSavedInstanceState) {

		// Theme and locale are applied before super.onCreate and setContentView, because Android
		// styles and inflates views with the theme set at that point.
		PreferencesFragment.loadSettings(this);
	    setTheme(MainActivity.themeRes);

	    LocaleHelper.applyLocale(this);

	    super.onCreate(pSavedInstanceState);

        setContentView(R.layout.activity_pref_widget_pro_maly);

		// Runs before isPreviewShown and updatePreviewVisibility below, which read the fragment's
		// static fields such as widthPx and heightPx.
		PrefWidgetProMalyFragment.loadSettings(this);

		this.previewVisible = isPreviewShown();

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
	    PreferencesFragment.applyWindowTheme(toolbar, this);

        setSupportActionBar(toolbar);
        ActionBar lAppBarZoznamActivity = getSupportActionBar();
        lAppBarZoznamActivity.setTitle(R.string.pref_widget_title);

		toolbar.setSubtitle(R.string.pref_widget_promaly_subtitle);

		toolbar.setPopupTheme(MainActivity.dialogThemeRes);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

		// Display the fragment as the main content.
		widgetSettingsFragment = new PrefWidgetProMalyFragment();
		// The fragment is placed into the frame through the platform fragment manager, not the
		// support one, and the static reference is kept for later reloads.
		getFragmentManager().beginTransaction().replace(R.id.pref_widget_pro_maly_frame, widgetSettingsFragment).commit();


		// preview
		previewWidget = (RelativeLayout) findViewById(R.id.rlPreviewWidgetuProMaly1);
		previewSettings = (RelativeLayout) findViewById(R.id.rlPreviewWidgetuProMalySettings1);
		seekBarWidth = (SeekBar) findViewById(R.id.sbPrefProMalyPreviewSirka1);
		seekBarHeight = (SeekBar) findViewById(R.id.sbPrefProMalyPreviewVyska1);
		widthMinusButton = (TextView) findViewById(R.id.tvPrefProMalyPreviewSirkaMinus1);
		widthPlusButton = (TextView) findViewById(R.id.tvPrefProMalyPreviewSirkaPlus1);
		heightMinusButton = (TextView) findViewById(R.id.tvPrefProMalyPreviewVyskaMinus1);
		heightPlusButton = (TextView) findViewById(R.id.tvPrefProMalyPreviewVyskaPlus1);
		widthLabel = (TextView) findViewById(R.id.tvPrefProMalyPreviewSirkaText1);
		heightLabel = (TextView) findViewById(R.id.tvPrefProMalyPreviewVyskaText1);
		cancelPreviewButton = (Button) findViewById(R.id.btPrefProMalyPreviewZrusit1);
		savePreviewButton = (Button) findViewById(R.id.btPrefProMalyPreviewUlozit1);
		previewIcon = (ImageView) findViewById(R.id.ivPrefProMalyNastavVelkostPreview1);
		previewHelpIcon = (ImageView) findViewById(R.id.ivPrefProMalyNastavVelkostPreviewHelp1);

		// Cancel reverts to the stored size when both stored dimensions are positive; with no
		// stored size the preview has nothing to fall back to, so it is switched off and the state
		// persisted.
		cancelPreviewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View q) {

				// ak je mozne pouzit ulozene hodnoty, pouzi ich, inak vypni preview
				if ((PrefWidgetProMalyFragment.widthPx > 0) && (PrefWidgetProMalyFragment.heightPx > 0)) {
					previewSettings.setVisibility(View.GONE);
					setPreviewSize(PrefWidgetProMalyFragment.widthPx, PrefWidgetProMalyFragment.heightPx);
				}else {
					previewVisible = false;
					setPreviewShown(false);
					previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
					previewWidget.setVisibility(View.GONE);
					previewSettings.setVisibility(View.GONE);
					previewIcon.setVisibility(View.GONE);
				}

			}
		});

		// Save commits the working size, forces the preview on and sizes it from the fragment's
		// fields, which savePreviewSize has just set to the same values.
		savePreviewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View q) {
				savePreviewSize(previewWidth, previewHeight);

				previewVisible = true;
				setPreviewShown(true);
				previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
				previewWidget.setVisibility(View.VISIBLE);
				previewSettings.setVisibility(View.GONE);
				setPreviewSize(PrefWidgetProMalyFragment.widthPx, PrefWidgetProMalyFragment.heightPx);
			}
		});

		// Tapping the preview icon opens the size panel and reloads the working size, bounds and
		// seek bar maxima from current values.
		previewIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View q) {
				previewSettings.setVisibility(View.VISIBLE);
				initPreviewDimensions();
			}
		});

		previewHelpIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View q) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PrefWidgetProMalyActivity.this, MainActivity.dialogThemeRes);
				builder.setTitle(getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help_title));
				builder.setMessage(getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help));
				builder.setPositiveButton(getResources().getString(R.string.btOK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});


		// The tracking flag limits updates to drags, so progress changes made by
		// updatePreviewLabels calling setProgress are ignored while no touch is in progress.
		seekBarWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			boolean mIsTrackingTouch = false;

			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				// Progress
				if (mIsTrackingTouch) {
					// Values below the minimum are clamped, and updatePreviewLabels then moves the
					// thumb back to the minimum; for example, with minWidth 200, dragging to 150
					// sets previewWidth to 200 and the bar shows 200.
					if (i >= minWidth) {
						previewWidth = i;
					} else {
						previewWidth = minWidth;
					}
					updatePreviewLabels();
				}
			}

			// Notification that the user has started a touch gesture.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mIsTrackingTouch = true;
			}

			// Notification that the user has finished a touch gesture
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mIsTrackingTouch = false;
			}
		});

		// Each tap moves the dimension by one pixel and is ignored at the bound, so the value
		// stays within minWidth to maxWidth once initPreviewDimensions has run.
		widthMinusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View q) {
				if (previewWidth > minWidth) {
					previewWidth--;
					updatePreviewLabels();
				}
			}
		});

		widthPlusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View q) {
				if (previewWidth < maxWidth) {
					previewWidth++;
					updatePreviewLabels();
				}
			}
		});

		heightMinusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View q) {
				if (previewHeight > minHeight) {
					previewHeight--;
					updatePreviewLabels();
				}
			}
		});

		heightPlusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View q) {
				if (previewHeight < maxHeight) {
					previewHeight++;
					updatePreviewLabels();
				}
			}
		});

		seekBarHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			boolean mIsTrackingTouch = false;

			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

				if (mIsTrackingTouch) {
					// Progress
					if (i >= minHeight) {
						previewHeight = i;
					} else {
						previewHeight = minHeight;
					}
					updatePreviewLabels();
				}
			}

			// Notification that the user has started a touch gesture.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mIsTrackingTouch = true;
			}

			// Notification that the user has finished a touch gesture
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mIsTrackingTouch = false;
			}
		});


		// Called after all views are found and wired, because it may show the preview or a help
		// dialog whose buttons use these fields.
		updatePreviewVisibility();

		// The notice is posted 500 ms later and repeats on later opens until the user presses its
		// positive button, which is the only place the flag is set.
		if (!NameDays.enabled && !isFreeLimitShown()) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showFreeVersionNotice();
				}
			}, 500);
		}

	}

	/**
	 * previewMenuItem is assigned only here, so every handler that changes its icon depends on the
	 * menu having been created first.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu pMenu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_pref_widget_pro_maly, pMenu);

		previewMenuItem = pMenu.findItem(R.id.action_preview);
		if (previewVisible) {
			previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
		}else {
			previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
		}

		if (PreferencesFragment.isWhiteTheme()) {
			PreferencesFragment.tintMenuIcons(this, pMenu);
		}

		return true;
	}


	/**
	 * Home returns the configure result like back; the template items open pickers or dialogs
	 * whose outcome arrives later through onActivityResult or dialog callbacks.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem pItem) {
		int id = pItem.getItemId();

		switch (id) {

			case android.R.id.home:

				notifyWidgetUpdate();
				finish();
				return true;


			case R.id.action_from_template:

				openTemplatePicker();

				return true;

			case R.id.action_add_template:

				showSaveTemplateDialog();
				return true;


			case R.id.action_delete_template:

				openDeleteTemplatePicker();
				return true;

			// Flips the preview state, persists it, swaps the icon and, under the white theme,
			// tints the new icon before updatePreviewVisibility applies the change to the views.
			case R.id.action_preview:

				if (previewVisible) {
					previewVisible = false;
					setPreviewShown(false);
					previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
					if (PreferencesFragment.isWhiteTheme()) {
						Drawable icon= previewMenuItem.getIcon();
						// SRC_IN keeps the icon's shape and replaces its colour with the secondary
						// light text colour, so the icon stays visible on a white toolbar.
						PorterDuffColorFilter filter = new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN);
						icon.setColorFilter(filter);
						previewMenuItem.setIcon(previewMenuItem.getIcon());
					}
				} else {
					previewVisible = true;
					setPreviewShown(true);
					previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
					if (PreferencesFragment.isWhiteTheme()) {
						Drawable icon= previewMenuItem.getIcon();
						PorterDuffColorFilter filter = new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN);
						icon.setColorFilter(filter);
						previewMenuItem.setIcon(previewMenuItem.getIcon());
					}
				}
				updatePreviewVisibility();

				return true;

		}

		return super.onOptionsItemSelected(pItem);
	}


	/**
	 * Also runs when the user leaves without back or home, so the widget is still refreshed; this
	 * can repeat the same result and broadcast after back has already sent them.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		notifyWidgetUpdate();
	}


	// pri konfiguracii widgetu vrati vysledok a posle widgetu poziadavku na obnovenie
	public void notifyWidgetUpdate() {
		// Only acts when launched with the configure action and extras present; otherwise nothing
		// is set or sent.
		if (ACTION_CONFIGURE.equals(getIntent().getAction())) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// The id defaults to 0 when the extra is absent, and that value is still echoed
				// back in the result.
				int appWidgetId = extras.getInt("appWidgetId", 0);
				Intent resultValue = new Intent();
				resultValue.putExtra("appWidgetId", appWidgetId);
				setResult(RESULT_OK, resultValue);

				// An explicit broadcast aimed at the small pro widget provider with a REFRESH
				// action, so only that provider receives the redraw request.
				Intent refreshIntent = new Intent(this, MeninyAMenaAppWidgetProMalyProvider.class);
				refreshIntent.setAction("android.appwidget.action.REFRESH");
				sendBroadcast(refreshIntent);
			}
		}
	}


	/**
	 * Both flags live in this activity's own preferences file from getPreferences; commit writes
	 * synchronously before returning.
	 */
	void setFreeLimitShown(boolean pShown) {
		SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
		mPrefs.edit().putBoolean("obmedzenie_free_zobrazene", pShown).commit();
	}

	boolean isFreeLimitShown() {
		SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
		return mPrefs.getBoolean("obmedzenie_free_zobrazene", false);
	}

	void setPreviewShown(boolean pShown) {
		SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
		mPrefs.edit().putBoolean("preview_zobrazeny", pShown).commit();
	}

	boolean isPreviewShown() {
		SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
		return mPrefs.getBoolean("preview_zobrazeny", false);
	}


	/**
	 * Request code 220 marks an apply request; onActivityResult routes the chosen name to
	 * confirmApplyTemplate.
	 */
	public void openTemplatePicker() {
		Intent vybratSablonu = new Intent(this, SablonyVyberActivity.class);
		vybratSablonu.putExtra("typ_widgetu", "PROMALY");
		vybratSablonu.putExtra("title", getString(R.string.pref_widget_optionsmenu_nastavitzosablony));
		vybratSablonu.putExtra("request_code", 220);
		startActivityForResult(vybratSablonu, 220);
	}

	/**
	 * The picker opens only when TemplateStore reports at least one user template; a single empty
	 * name is treated as no templates and only a toast is shown.
	 */
	public void openDeleteTemplatePicker() {

		// Kontrola ci je cim vymazat
		String[] templateNames = TemplateStore.getTemplateNames(this, "PROMALY", false);
		if ((templateNames.length == 1)
				&
				(templateNames[0].equals(""))) {

			Toast.makeText(this, R.string.pref_widget_ziadna_uzivatelska_sablona_neexistuje, Toast.LENGTH_LONG).show();

			return;
		}

		Intent vybratSablonu = new Intent(this, SablonyVyberActivity.class);
		vybratSablonu.putExtra("typ_widgetu", "PROMALY");
		vybratSablonu.putExtra("title", getString(R.string.pref_widget_optionsmenu_vymazatsablonu));
		vybratSablonu.putExtra("request_code", 221);
		startActivityForResult(vybratSablonu, 221);
	}


	/**
	 * Deletion runs only after the user confirms; the outcome is reported by one of two toasts,
	 * depending on the boolean that deleteTemplate returns.
	 */
	public void confirmDeleteTemplate(final String pSablonaMeno) {
		AlertDialog.Builder vydialog = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
		vydialog.setMessage(
				getString(R.string.pref_widget_vymazat_sablonu_potvrdenie)
						+ " "
						+ pSablonaMeno + " ?"
		);
		vydialog.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface pDialog, int pWhichButton) {
				if (!TemplateStore.deleteTemplate(PrefWidgetProMalyActivity.this, "PROMALY", pSablonaMeno)) {
					Toast.makeText(PrefWidgetProMalyActivity.this, R.string.pref_widget_vymazat_sablonu_chyba_pri_mazani, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(PrefWidgetProMalyActivity.this, R.string.pref_widget_vymazat_sablonu_oznam_vymazana, Toast.LENGTH_LONG).show();
				}
			}

		});
		vydialog.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
			}
		});


		vydialog.create().show();
	}

	/**
	 * After confirmation the badge colour preference is first reset, then the template is applied,
	 * and the fragment is reloaded in both the success and the failure case.
	 */
	public void confirmApplyTemplate(final String pSablonaMeno) {
		AlertDialog.Builder vydialog = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
		vydialog.setMessage(getString(R.string.pref_widget_nastavit_zosablony_potvrdenie));
		vydialog.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface pDialog, int pWhichButton) {

				// Written before applyTemplate, so a template that carries its own badge colour
				// overrides this value and one that does not leaves it in place.
				PreferencesFragment.writeInt(PrefWidgetProMalyActivity.this, "promaly_farba_badge_int", 0xff0000);

				// Names beginning with '*' set the fourth flag; names saved through
				// showSaveTemplateDialog never start with '*', because that character is stripped
				// there.
				if (!TemplateStore.applyTemplate(PrefWidgetProMalyActivity.this, "PROMALY", pSablonaMeno, pSablonaMeno.startsWith("*"))) {
					Toast.makeText(PrefWidgetProMalyActivity.this, R.string.pref_widget_nastavit_zosablony_chyba, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(PrefWidgetProMalyActivity.this, R.string.pref_widget_nastavit_zosablony_oznamok, Toast.LENGTH_LONG).show();
				}

				// Goes through the static fragment reference because this callback runs after the
				// dialog returns, not inside onCreate.
				PrefWidgetProMalyActivity.widgetSettingsFragment.reloadPreferences();

			}

		});
		vydialog.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
			}
		});


		vydialog.create().show();
	}

	/**
	 * Asks for a name and saves the current settings under it; an empty name reopens the dialog,
	 * and an existing name leads to an overwrite confirmation.
	 */
	public void showSaveTemplateDialog() {
		templateName = "";

		AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
		builder.setTitle(getString(R.string.pref_widget_zadajte_meno_sablony));

		View view = getLayoutInflater().inflate(R.layout.autocomplete_edit_text, null);

		builder.setView(view);
		final AutoCompleteTextView editText = view.findViewById(R.id.autoCompleteEditText1);

		builder.setPositiveButton(getString(R.string.btOK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Removing '*', '#' and ':' means a name made only of those characters, such as
				// "**", ends up empty and takes the empty-name path.
				templateName = editText.getText().toString().replace("*","").replace("#","").replace(":","");
				if (templateName.equals("")) {
					Toast.makeText(PrefWidgetProMalyActivity.this, R.string.pref_widget_nezadane_meno_sablony, Toast.LENGTH_LONG).show();
					dialog.cancel();
					showSaveTemplateDialog();
				}else{
					// overit ci uz existuje
					if( TemplateStore.hasTemplate(PrefWidgetProMalyActivity.this, "PROMALY", templateName, false)){
						dialog.cancel();
						confirmOverwriteTemplate(templateName);
					}else{
						showSaveTemplateResult(templateName);
					}
				}

			}
		});

		builder.setNegativeButton(getString(R.string.action_zrusit), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.show();
	}


	/**
	 * Yes deletes the existing template and saves again under the same name; the cancel button
	 * returns the user to the name dialog instead of dropping the save.
	 */
	public void confirmOverwriteTemplate(final String pSablonaMeno) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
		builder.setMessage(getString(R.string.pref_widget_sablona_uz_existuje));
		builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface pDialog, int pWhichButton) {

				// The result of deleteTemplate is ignored, so saving proceeds even if the delete
				// reports failure.
				TemplateStore.deleteTemplate(PrefWidgetProMalyActivity.this, "PROMALY", pSablonaMeno);
				showSaveTemplateResult(pSablonaMeno);

				pDialog.cancel();
			}

		});
		builder.setNegativeButton(getString(R.string.action_zrusit), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				showSaveTemplateDialog();
			}
		});


		builder.show();
	}

	/**
	 * Saves the string built from the fragment's current settings; a return code of 0 means
	 * success and any other code is shown appended to the error text.
	 */
	public void showSaveTemplateResult(String pTemplateName) {
		int code = TemplateStore.saveTemplate(this, "PROMALY", pTemplateName, PrefWidgetProMalyFragment.buildSettingsString(this), false);

		if (code == 0) {
			Toast.makeText(this, R.string.pref_widget_sablona_ulozena, Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(this, getString(R.string.pref_widget_chyba_pri_ukladani_sablony) + code, Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Codes 221 and 220 match the two pickers; a cancelled picker, null data or an empty chosen
	 * name does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 221) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String vybranaSablonaMeno = data.getStringExtra("vybrana_sablona_meno");
					if (!vybranaSablonaMeno.equals("")) {
						confirmDeleteTemplate(vybranaSablonaMeno);
					}
				}
			}
		}else if (requestCode == 220) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String vybranaSablonaMeno = data.getStringExtra("vybrana_sablona_meno");

					if (!vybranaSablonaMeno.equals("")) {
						confirmApplyTemplate(vybranaSablonaMeno);
					}

				}
			}
		}
	}



	/**
	 * Pushes the working size into the seek bars, the preview's layout params and both labels, so
	 * all four always show the same pixel values.
	 */
	public void updatePreviewLabels() {

		seekBarWidth.setProgress(previewWidth);
		seekBarHeight.setProgress(previewHeight);
		previewWidget.getLayoutParams().width = previewWidth;
		previewWidget.getLayoutParams().height = previewHeight;

		// Update Labels
		widthLabel.setText(getResources().getString(R.string.activity_pref_widget_vzhlad_sirka_nahladu) + " " + String.valueOf(previewWidth) + " px");
		heightLabel.setText(getResources().getString(R.string.activity_pref_widget_vzhlad_vyska_nahladu ) + " "  + String.valueOf(previewHeight) + " px");

	}

	/**
	 * Changes only the layout params of the preview container; the inflated widget inside fills it
	 * through MATCH_PARENT.
	 */
	public void setPreviewSize(int pWidthPx, int pHeightPx) {
		previewWidget.getLayoutParams().width = pWidthPx;
		previewWidget.getLayoutParams().height = pHeightPx;
	}

	/**
	 * Stores the size in dp in the default preferences under promaly keys, while the fragment
	 * keeps the pixel values used by the preview code.
	 */
	public void savePreviewSize(int pWidthPx, int pHeightPx) {
		int widthDp = NameDayData.pxToDp(this, pWidthPx);
		int heightDp = NameDayData.pxToDpRound(this, pHeightPx);

		SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(this);
		spref.edit()
				.putInt("promaly_nahlad_widgetu_sirka_dp", widthDp)
				.putInt("promaly_nahlad_widgetu_vyska_dp", heightDp)
				.commit();

		// Updating the static pixel fields is what makes the cancel path and
		// updatePreviewVisibility treat a stored size as available afterwards.
		PrefWidgetProMalyFragment.widthPx = pWidthPx;
		PrefWidgetProMalyFragment.heightPx = pHeightPx;
	}

	/**
	 * Starts from the stored size when both dimensions are positive, otherwise from the default
	 * dimensions, then sets bounds and seek bar maxima before refreshing the labels.
	 */
	public void initPreviewDimensions() {
		DisplayMetrics lDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(lDisplayMetrics);

		// Zaciname na aktualnej velkosti
		if ((PrefWidgetProMalyFragment.widthPx > 0) && (PrefWidgetProMalyFragment.heightPx > 0)) {
			previewWidth = PrefWidgetProMalyFragment.widthPx;
			previewHeight = PrefWidgetProMalyFragment.heightPx;
		}else {
			previewWidth = (int) getResources().getDimension((R.dimen.widget_vzhlad_2xn_sirka));
			previewHeight = (int) getResources().getDimension((R.dimen.widget_vzhlad_2xn_vyska));
		}

		// getDimension returns pixels for the current density, and the cast truncates the
		// fraction, so all bounds are whole pixels.
		minWidth = (int) getResources().getDimension((R.dimen.widget_vzhlad_2xn_minsirka));
		minHeight = (int) getResources().getDimension((R.dimen.widget_vzhlad_2xn_minvyska));

		// Nastavime maximum
		maxWidth = (int) getResources().getDimension((R.dimen.widget_vzhlad_2xn_maxsirka));
		// The height limit is half of the screen height after a correction; for example, 1920 px
		// with a 120 px correction gives (1920 - 120) / 2 = 900.
		maxHeight = (lDisplayMetrics.heightPixels - (int) getResources().getDimension((R.dimen.widget_vzhlad_2xn_vyskakorekcia)) ) /2;

		// Seek bars start at 0, so the lower bound is enforced only in the progress listeners and
		// the minus buttons, not by the bars themselves.
		seekBarWidth.setMax(maxWidth);
		seekBarHeight.setMax(maxHeight);

		updatePreviewLabels();
	}

	/**
	 * The only way to set the shown flag is the positive button; closing the dialog any other way
	 * leaves the flag false.
	 */
	public void showFreeVersionNotice() {

		AlertDialog dialog = new AlertDialog.Builder(this, MainActivity.dialogThemeRes).create();
		dialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
		dialog.setMessage(getString(R.string.pro_widgety_vo_free_verzii));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btrozumiem), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setFreeLimitShown(true);
			}
		});

		dialog.show();

	}

	/**
	 * With the preview on and a stored size, the widget is drawn at that size; with the preview on
	 * and no size, a help dialog offers to set one now; with the preview off, all preview parts
	 * are hidden.
	 */
	public void updatePreviewVisibility() {
		if (previewVisible) {

			// ak je uz mozne pouzit ulozene hodnoty
			if ((PrefWidgetProMalyFragment.widthPx > 0) && (PrefWidgetProMalyFragment.heightPx > 0)) {

				setPreviewSize(PrefWidgetProMalyFragment.widthPx, PrefWidgetProMalyFragment.heightPx);

				previewWidget.setVisibility(View.VISIBLE);
				previewIcon.setVisibility(View.VISIBLE);
				refreshPreviewWidget();
			}else{

				// ukazat help

				AlertDialog.Builder builder = new AlertDialog.Builder(PrefWidgetProMalyActivity.this, MainActivity.dialogThemeRes);
				builder.setTitle(getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help_title));
				builder.setMessage(getResources().getString(R.string.activity_pref_widget_vzhlad_nastavenie_nahladu_help));
				// Set turns the preview on, draws it and opens the size panel, so the user can
				// pick a size that save will then store.
				builder.setPositiveButton(getString(R.string.btSet), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						previewVisible = true;
						setPreviewShown(true);
						previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility_off));
						previewWidget.setVisibility(View.VISIBLE);
						previewIcon.setVisibility(View.VISIBLE);
						refreshPreviewWidget();

						previewSettings.setVisibility(View.VISIBLE);
						initPreviewDimensions();
					}
				});
				// Cancel turns the preview off and persists that, so the help dialog is not shown
				// again on the next open unless the user switches the preview back on.
				builder.setNegativeButton(getString(R.string.btCancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
						previewVisible = false;
						setPreviewShown(false);
						previewMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_action_visibility));
						previewWidget.setVisibility(View.GONE);
						previewIcon.setVisibility(View.GONE);
						previewSettings.setVisibility(View.GONE);
						previewIcon.setVisibility(View.GONE);
					}
				});
				builder.create().show();


			}

		}else{
			previewWidget.setVisibility(View.GONE);
			previewIcon.setVisibility(View.GONE);
			previewSettings.setVisibility(View.GONE);
		}
	}

	/**
	 * Re-inflates the widget layout into the preview container every time, so the view tree
	 * matches the current date-background choice.
	 */
	public void refreshPreviewWidget() {
		if (previewWidget != null) {

			LayoutInflater layoutInflater;
			View view;

			// A transparent date background selects a separate layout; the choice is made from the
			// fragment's dateBgImage at the moment of the call.
			if (PrefWidgetProMalyFragment.dateBgImage == R.drawable.background_datum_transparent) {

				layoutInflater = getLayoutInflater();
				view = layoutInflater.inflate(R.layout.meninyamena_appwidget_pro_maly_datumtransp_new, null);

			}else{
				layoutInflater = getLayoutInflater();
				view = layoutInflater.inflate(R.layout.meninyamena_appwidget_pro_maly_new, null);
			}

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			// Removing old children first keeps a single widget view inside the container across
			// repeated refreshes.
			previewWidget.removeAllViews();
			previewWidget.addView(view, layoutParams);

			// An empty template name makes updateWidgetPreview use the fragment's current settings
			// with density scaling.
			updateWidgetPreview(this, previewWidget, "", true);
		}
	}


	/**
	 * Fills a widget view from either the current settings or a named template, section by
	 * section, with each section guarded so that a failure in one leaves the others drawn.
	 */
	public static void updateWidgetPreview(Context pContext, View pView, String pPriamySablonaMeno, boolean pVyplnitPremenneParam) {

		// Text sizes are multiplied by this density factor for current settings; the template path
		// below resets it to 1.
		float resizeFactor = NameDayData.getDensityScale(pContext);

		// predvolene hodnoty su aktualne nastavenia widgetu
		String namesCount = PrefWidgetProMalyFragment.namesCount;
		String namesPerLine = PrefWidgetProMalyFragment.namesPerLine;
		int dateColor = PrefWidgetProMalyFragment.dateColor;
		int namesColor = PrefWidgetProMalyFragment.namesColor;
		int listColor = PrefWidgetProMalyFragment.listColor;
		int summaryColor = PrefWidgetProMalyFragment.summaryColor;
		boolean showDate = PrefWidgetProMalyFragment.showDate;
		boolean showList = PrefWidgetProMalyFragment.showList;
		boolean alignLeft = PrefWidgetProMalyFragment.alignLeft;
		boolean showEventCount = PrefWidgetProMalyFragment.showEventCount;
		boolean showListDate = PrefWidgetProMalyFragment.showListDate;
		boolean showSummary = PrefWidgetProMalyFragment.showSummary;
		String dateSize = PrefWidgetProMalyFragment.dateSize;
		String namesSize = PrefWidgetProMalyFragment.namesSize;
		String listSize = PrefWidgetProMalyFragment.listSize;
		String summarySize = PrefWidgetProMalyFragment.summarySize;
		String summaryText = PrefWidgetProMalyFragment.summaryText;
		int formatDatumuPosition = PrefWidgetProMalyFragment.dateFormat;
		String configButtonMargins = PrefWidgetProMalyFragment.configButtonMargins;
		String dateMargins = PrefWidgetProMalyFragment.dateMargins;
		String namesMargins = PrefWidgetProMalyFragment.namesMargins;
		String listMargins = PrefWidgetProMalyFragment.listMargins;
		String summaryMargins = PrefWidgetProMalyFragment.summaryMargins;
		String widgetMargins = PrefWidgetProMalyFragment.widgetMargins;
		String calendarIdMargins = PrefWidgetProMalyFragment.calendarIdMargins;
		String widgetBadgeMargins = PrefWidgetProMalyFragment.badgeMargins;
		boolean showNames = PrefWidgetProMalyFragment.showNames;
		boolean zobrazitKalendarID = PrefWidgetProMalyFragment.showCalendarId;
		int calendarIdColor = PrefWidgetProMalyFragment.calendarIdColor;
		int configButtonColor = PrefWidgetProMalyFragment.configButtonColor;
		String calendarIdSize = PrefWidgetProMalyFragment.calendarIdSize;
		String listStyle = PrefWidgetProMalyFragment.listStyle;
		String namesStyle = PrefWidgetProMalyFragment.namesStyle;
		String dateStyle = PrefWidgetProMalyFragment.dateStyle;
		String summaryStyle = PrefWidgetProMalyFragment.summaryStyle;
		String calendarIdStyle = PrefWidgetProMalyFragment.calendarIdStyle;
		boolean zobrazitBadge = PrefWidgetProMalyFragment.showBadge;
		int backgroundColor = PrefWidgetProMalyFragment.widgetBgColor;
		int dateBackgroundColor = PrefWidgetProMalyFragment.dateBgColor;
		int papierColor = PrefWidgetProMalyFragment.paperBgColor;
		int backgroundTextureId = PrefWidgetProMalyFragment.widgetBgImage;
		int dateBackgroundTextureId = PrefWidgetProMalyFragment.dateBgImage;
		int praskTextureId = PrefWidgetProMalyFragment.stringImage;
		int papierTextureId = PrefWidgetProMalyFragment.paperImage;
		// Also writes the static activity field, which outlives this call.
		badgeColor = PrefWidgetProMalyFragment.badgeColor;

		// Ak je uvedena sablona, nastavenia sa citaju z nej
		if (!pPriamySablonaMeno.equals("")) {

			// A non-empty name replaces every value with the template's entry or the literal
			// default beside it; a missing key falls back to that default.
			String sablonaText = TemplateStore.readTemplateSection(pContext, "PROMALY", pPriamySablonaMeno, pVyplnitPremenneParam);

			namesCount = TemplateStore.getStringSetting(sablonaText, "promaly_pocet_mien","3");
			namesPerLine = TemplateStore.getStringSetting(sablonaText, "promaly_pocet_riadkov_menin","2");
			dateColor = TemplateStore.getIntSetting(sablonaText,"promaly_farba_datumu_int", -1);
			namesColor = TemplateStore.getIntSetting(sablonaText,"promaly_farba_menin_int", -1996488704);
			listColor = TemplateStore.getIntSetting(sablonaText,"promaly_farba_zoznamu_int",-2147483648);
			summaryColor = TemplateStore.getIntSetting(sablonaText,"promaly_farba_sumaru_int", -10011977);
			showDate = TemplateStore.getBooleanSetting(sablonaText,"promaly_zobrazit_datum", true);
			showList = TemplateStore.getBooleanSetting(sablonaText,"promaly_zobrazit_zoznam", true);
			alignLeft = TemplateStore.getBooleanSetting(sablonaText,"promaly_zarovnat_vlavo", true);
			showEventCount = TemplateStore.getBooleanSetting(sablonaText,"promaly_pocet_udalosti", true);
			showListDate = TemplateStore.getBooleanSetting(sablonaText,"promaly_zobrazit_datum_zoznamu", true);
			showSummary = TemplateStore.getBooleanSetting(sablonaText,"promaly_zobrazit_sumar", true);

			dateSize = TemplateStore.getStringSetting(sablonaText,"promaly_velkost_datumu", "11");
			namesSize = TemplateStore.getStringSetting(sablonaText,"promaly_velkost_menin", "17");
			listSize = TemplateStore.getStringSetting(sablonaText,"promaly_velkost_zoznamu", "12");
			summarySize = TemplateStore.getStringSetting(sablonaText,"promaly_velkost_sumaru", "12");
			summaryText = TemplateStore.getStringSetting(sablonaText,"promaly_text_sumaru", "men $M, nar $N, iné $I");
			// Date format values of 100 and above select the tall date layout below, and values
			// below 100 index NameDayData.dateFormats.
			formatDatumuPosition = TemplateStore.getIntSetting(sablonaText,"promaly_format_datumu_int", 103);

			configButtonMargins = TemplateStore.getStringSetting(sablonaText,"promaly_okraje_configbutton", "0,8,7,0");
			dateMargins = TemplateStore.getStringSetting(sablonaText,"promaly_okraje_datum", "8,8,0,0");
			namesMargins = TemplateStore.getStringSetting(sablonaText,"promaly_okraje_meniny", "5,5,5,0");
			listMargins = TemplateStore.getStringSetting(sablonaText,"promaly_okraje_zoznam", "10,0,5,0");
			summaryMargins = TemplateStore.getStringSetting(sablonaText,"promaly_okraje_sumar", "5,0,5,5");
			widgetMargins = TemplateStore.getStringSetting(sablonaText,"promaly_okraje_widget", "0,0,0,0");
			calendarIdMargins = TemplateStore.getStringSetting(sablonaText,"promaly_okraje_kalendarid", "9,32,0,0");
			widgetBadgeMargins = TemplateStore.getStringSetting(sablonaText,"promaly_okraje_widgetbadge", "0,0,0,0");

			showNames = TemplateStore.getBooleanSetting(sablonaText,"promaly_zobrazit_meniny", true);
			zobrazitKalendarID = TemplateStore.getBooleanSetting(sablonaText,"promaly_zobrazit_kalendarid", true);
			zobrazitBadge = TemplateStore.getBooleanSetting(sablonaText,"promaly_zobrazit_widgetbadge", true);

			calendarIdColor = TemplateStore.getIntSetting(sablonaText,"promaly_farba_kalendarid_int", 1610612736);
			configButtonColor = TemplateStore.getIntSetting(sablonaText,"promaly_farba_configbutton_int", -1593835521);
			calendarIdSize = TemplateStore.getStringSetting(sablonaText,"promaly_velkost_kalendarid", "8");

			namesStyle = TemplateStore.getStringSetting(sablonaText,"promaly_styl_menin", "");
			listStyle = TemplateStore.getStringSetting(sablonaText,"promaly_styl_zoznamu", "");
			dateStyle = TemplateStore.getStringSetting(sablonaText,"promaly_styl_datumu", "");
			summaryStyle = TemplateStore.getStringSetting(sablonaText,"promaly_styl_sumaru", "");
			calendarIdStyle = TemplateStore.getStringSetting(sablonaText,"promaly_styl_kalendarid", "");

			backgroundColor = TemplateStore.getIntSetting(sablonaText,"promaly_farba_pozadia_widgetu_int", -3355444);
			dateBackgroundColor = TemplateStore.getIntSetting(sablonaText,"promaly_farba_pozadia_datumu_int", -10011977);
			papierColor = TemplateStore.getIntSetting(sablonaText,"promaly_farba_pozadia_papiera_int", -1);

			// Texture settings are stored as resource names and turned back into drawable ids
			// here, so ids need not match between builds.
			backgroundTextureId = WidgetPict.getDrawableIdFromResourceName(
					pContext,
					TemplateStore.getStringSetting(sablonaText,"promaly_obrazok_pozadia_widgetu_int",
							"drawable/background_pozadie_round_5")
			);

			dateBackgroundTextureId = WidgetPict.getDrawableIdFromResourceName(
					pContext,
					TemplateStore.getStringSetting(sablonaText,"promaly_obrazok_pozadia_datumu_int",
							"drawable/background_datum_square_gradient_deeppurple" )
			);

			papierTextureId = WidgetPict.getDrawableIdFromResourceName(
					pContext,
					TemplateStore.getStringSetting(sablonaText,"promaly_obrazok_pozadia_papiera_int",
							"drawable/background_papier_square_multi_gradient")
			);

			praskTextureId = WidgetPict.getDrawableIdFromResourceName(
					pContext,
					TemplateStore.getStringSetting(sablonaText,"promaly_obrazok_struny_int",
							"drawable/widget_spirala_4" )
			);

			badgeColor = TemplateStore.getIntSetting(sablonaText,"promaly_farba_badge_int", 16711680);

			// Template values are used unscaled, unlike the current settings.
			resizeFactor = 1f;
		}

		// All views are looked up by id in the given view, so this works on any inflated layout
		// that contains these ids.
		ImageView rlWidget1Background = pView.findViewById(R.id.backgroundImage);
		ImageView rlDatumBackground = pView.findViewById(R.id.backgroundDatumImage);
		ImageView rlPapierBackground = pView.findViewById(R.id.backgroundPapierImage);
		ImageView ivStrunaWidgetu = pView.findViewById(R.id.ivStrunaWidgetu1);

		TextView tvDatum1 = pView.findViewById(R.id.tvDatum1);
		TextView tvDatum1Sh = pView.findViewById(R.id.tvDatum1Sh);
		TextView tvDatum2Den = pView.findViewById(R.id.tvDatum2Den);
		TextView tvDatum2DenSh = pView.findViewById(R.id.tvDatum2DenSh);
		TextView tvDatum2HornyText = pView.findViewById(R.id.tvDatum2HornyText);
		TextView tvDatum2HornyTextSh = pView.findViewById(R.id.tvDatum2HornyTextSh);
		TextView tvDatum2DolnyText = pView.findViewById(R.id.tvDatum2DolnyText);
		TextView tvDatum2DolnyTextSh = pView.findViewById(R.id.tvDatum2DolnyTextSh);
		TextView tvDatum2HornyTextOkraj = pView.findViewById(R.id.tvDatum2HornyTextOkraj);
		ImageView ivConfigButton = pView.findViewById(R.id.ivConfigButtonSrc1);

		TextView tvWidgetBadge = pView.findViewById(R.id.tvWidgetBadge1);
		ImageView tvWidgetBadgeBackground = pView.findViewById(R.id.tvWidgetBadgeBackground1);

		TextView tvMeniny1 = pView.findViewById(R.id.tvMeniny1);
		TextView tvMeniny1Sh = pView.findViewById(R.id.tvMeniny1Sh);
		TextView tvZajtra1 = pView.findViewById(R.id.tvZajtra1);
		TextView tvZajtra2 = pView.findViewById(R.id.tvZajtra2);
		TextView tvZajtra1Sh = pView.findViewById(R.id.tvZajtra1Sh);
		TextView tvZajtra2Sh = pView.findViewById(R.id.tvZajtra2Sh);
		TextView tvSumar1 = pView.findViewById(R.id.tvSumar1);
		TextView tvSumar1Sh = pView.findViewById(R.id.tvSumar1Sh);
		TextView tvKalendarID = pView.findViewById(R.id.tvKalendarID1);
		TextView tvKalendarIDSh = pView.findViewById(R.id.tvKalendarID1Sh);

		RelativeLayout rlWDatumJednoduchy = pView.findViewById(R.id.rlWDatumJednoduchy1);
		RelativeLayout rlWDatumVysoky = pView.findViewById(R.id.rlWDatumVysoky1);
		RelativeLayout rlWBezDatumu = pView.findViewById(R.id.rlWBezDatumu1);
		RelativeLayout rlWObidvaDatumy = pView.findViewById(R.id.rlWObidvaDatumy1);
		RelativeLayout rlWWidgetBadge = pView.findViewById(R.id.rlWWidgetBadge);
		RelativeLayout rlWMeniny = pView.findViewById(R.id.rlWMeniny);
		RelativeLayout rlWZajtra = pView.findViewById(R.id.rlWZajtra);
		RelativeLayout rlWSumar = pView.findViewById(R.id.rlWSumar);
		RelativeLayout rlWKalendarID = pView.findViewById(R.id.rlWKalendarID);

		// The date and text are built for the moment of the call in the default locale, not for a
		// stored date.
		Locale language = Locale.getDefault();
		String primaryCalendar = PreferencesFragment.primaryCalendar;
		Date today = Calendar.getInstance().getTime();

		NameDays nameDays = new NameDays();

		// Style letters act as flags: 'S' selects the shadowed twin of each text view, and 'C'
		// turns the styled text to upper case.
		if (showDate) {
			try {
				boolean dateShadow = dateStyle.indexOf("S") > -1;

				// Simple form: one formatted date string in one text view; for example, position 0
				// uses the first pattern in NameDayData.dateFormats.
				if (formatDatumuPosition < 100) {
					// jednoduchy datum podla formatu

					String dateText = NameDayData.styleText(new SimpleDateFormat(NameDayData.dateFormats[formatDatumuPosition], language).format(today), dateStyle);
					if (dateStyle.contains("C")) {
						dateText = dateText.toUpperCase();
					}

					tvDatum1.setText(Html.fromHtml(dateText));
					tvDatum1Sh.setText(Html.fromHtml(dateText));
					tvDatum1.setTextColor(dateColor);
					tvDatum1Sh.setTextColor(dateColor);

					tvDatum1.setTextSize(Integer.parseInt(dateSize) * resizeFactor);
					tvDatum1Sh.setTextSize(Integer.parseInt(dateSize) * resizeFactor);

					if (dateShadow) {
						tvDatum1Sh.setVisibility(View.VISIBLE);
						tvDatum1.setVisibility(View.GONE);
					}else{
						tvDatum1Sh.setVisibility(View.GONE);
						tvDatum1.setVisibility(View.VISIBLE);
					}

					rlWDatumJednoduchy.setVisibility(View.VISIBLE);
					rlWDatumVysoky.setVisibility(View.GONE);

				}else{
					// vysoky datum: den, horny a dolny text

					String lTempDen;
					String lTempHorny;
					String lTempDenVTyzdni;

					// Positions above 101 show day and month as "d.M." with the year above it; 100
					// and 101 show the day number with the standalone month name above it; the
					// weekday goes below in both cases.
					if (formatDatumuPosition > 101) {
						lTempDen = new SimpleDateFormat("d.M.").format(today);
						lTempHorny = new SimpleDateFormat("yyyy", language).format(today);
						lTempDenVTyzdni = new SimpleDateFormat("EEEE", language).format(today);
					}else{
						lTempDen = new SimpleDateFormat("d").format(today);
						lTempHorny = new SimpleDateFormat("LLLL", language).format(today);
						lTempDenVTyzdni = new SimpleDateFormat("EEEE", language).format(today);
					}

					// Only 101 and 103 upper-case the upper and lower texts; the day text keeps
					// its digits as formatted.
					if (formatDatumuPosition == 101 || formatDatumuPosition == 103) {
						lTempHorny = lTempHorny.toUpperCase();
						lTempDenVTyzdni = lTempDenVTyzdni.toUpperCase();
					}

					String denText = NameDayData.styleText(lTempDen, dateStyle);
					String dolnyText = NameDayData.styleText(lTempDenVTyzdni, dateStyle);
					String hornyText = NameDayData.styleText(lTempHorny, dateStyle);

					tvDatum2Den.setText(Html.fromHtml(denText));
					tvDatum2DenSh.setText(Html.fromHtml(denText));
					tvDatum2HornyText.setText(Html.fromHtml(hornyText));
					tvDatum2HornyTextSh.setText(Html.fromHtml(hornyText));
					tvDatum2DolnyText.setText(Html.fromHtml(dolnyText));
					tvDatum2DolnyTextSh.setText(Html.fromHtml(dolnyText));

					tvDatum2Den.setTextColor(dateColor);
					tvDatum2DenSh.setTextColor(dateColor);
					tvDatum2HornyText.setTextColor(dateColor);
					tvDatum2HornyTextSh.setTextColor(dateColor);
					tvDatum2DolnyText.setTextColor(dateColor);
					tvDatum2DolnyTextSh.setTextColor(dateColor);

					// Integer division sets the side sizes; with dateSize "11", the day is 22
					// times the factor, the side texts are 33 / 4 = 8 times the factor, and the
					// edge spacer is 11 / 4 = 2 times the factor.
					int dateSizeValue = Integer.parseInt(dateSize);
					float daySize = dateSizeValue * resizeFactor * 2.0f;
					tvDatum2Den.setTextSize(daySize);
					tvDatum2DenSh.setTextSize(daySize);

					int sideSize = dateSizeValue * 3;
					tvDatum2HornyText.setTextSize(sideSize / 4 * resizeFactor);
					tvDatum2HornyTextSh.setTextSize(sideSize / 4 * resizeFactor);
					tvDatum2DolnyText.setTextSize(sideSize / 4 * resizeFactor);
					tvDatum2DolnyTextSh.setTextSize(sideSize / 4 * resizeFactor);
					tvDatum2HornyTextOkraj.setTextSize(dateSizeValue / 4 * resizeFactor);

					if (!dateShadow) {
						tvDatum2DenSh.setVisibility(View.GONE);
						tvDatum2HornyTextSh.setVisibility(View.GONE);
						tvDatum2DolnyTextSh.setVisibility(View.GONE);

						tvDatum2Den.setVisibility(View.VISIBLE);
						tvDatum2HornyText.setVisibility(View.VISIBLE);
						tvDatum2DolnyText.setVisibility(View.VISIBLE);
					}else{
						tvDatum2DenSh.setVisibility(View.VISIBLE);
						tvDatum2HornyTextSh.setVisibility(View.VISIBLE);
						tvDatum2DolnyTextSh.setVisibility(View.VISIBLE);

						tvDatum2Den.setVisibility(View.GONE);
						tvDatum2HornyText.setVisibility(View.GONE);
						tvDatum2DolnyText.setVisibility(View.GONE);
					}

					rlWDatumJednoduchy.setVisibility(View.GONE);
					rlWDatumVysoky.setVisibility(View.VISIBLE);
				}

				// Reached only if everything above succeeded; an exception, such as a non-numeric
				// size, skips the margins and leaves the no-date block's visibility as it was.
				NameDayData.applyViewTextSizes(pContext, R.id.rlWObidvaDatumy, dateMargins, pView);
				rlWBezDatumu.setVisibility(View.GONE);

			} catch (Throwable ex) {
				// chyba v nastaveniach datumu, datum sa nezobrazi
			}

		}else{
			try {
				// With no date and a transparent date background, both date containers are hidden;
				// otherwise the two date forms are hidden and the no-date block is shown.
				if (dateBackgroundTextureId == R.drawable.background_datum_transparent) {
					rlWObidvaDatumy.setVisibility(View.GONE);
					rlWBezDatumu.setVisibility(View.GONE);

				}else{
					rlWDatumJednoduchy.setVisibility(View.GONE);
					rlWDatumVysoky.setVisibility(View.GONE);

					rlWBezDatumu.setVisibility(View.VISIBLE);
				}
			} catch (Throwable ex) {
			}
		}


		// Clearing the colour filter before setting the new one ensures that only the current
		// config button colour applies.
		NameDayData.applyViewTextSizes(pContext, R.id.rlWConfigButton, configButtonMargins, pView);
		ivConfigButton.setColorFilter(null);
		ivConfigButton.setColorFilter(configButtonColor);


		try {
			// The preview has no real count, so the badge always shows a question mark in the
			// configured colour.
			if (zobrazitBadge) {
				tvWidgetBadge.setText("?");
				tvWidgetBadgeBackground.setColorFilter(badgeColor);

				NameDayData.applyViewTextSizes(pContext, R.id.rlWWidgetBadge, widgetBadgeMargins, pView);
				rlWWidgetBadge.setVisibility(View.VISIBLE);
			}else{
				rlWWidgetBadge.setVisibility(View.GONE);
			}
		} catch (Throwable ex) {
		}

		try {
			if (showNames) {

				// Today's names are looked up with the name-day keys, styled, optionally
				// upper-cased, and then rendered as HTML.
				String pocKValue = NameDayData.styleText(nameDays.findNames(nameDays.todayMonthDay(), NameDayData.nameDayKeys), namesStyle);
				if (namesStyle.contains("C")) {
					pocKValue = pocKValue.toUpperCase();
				}

				tvMeniny1.setText(Html.fromHtml(pocKValue));
				tvMeniny1Sh.setText(Html.fromHtml(pocKValue));
				tvMeniny1.setTextSize(Integer.parseInt(namesSize) * resizeFactor);
				tvMeniny1Sh.setTextSize(Integer.parseInt(namesSize) * resizeFactor);
				// namesPerLine is parsed as an integer line count; a non-numeric value throws and
				// drops the whole names section into the catch.
				tvMeniny1.setLines(Integer.parseInt(namesPerLine));
				tvMeniny1Sh.setLines(Integer.parseInt(namesPerLine));
				tvMeniny1.setTextColor(namesColor);
				tvMeniny1Sh.setTextColor(namesColor);
				if (namesStyle.indexOf("S")>-1) {
					tvMeniny1Sh.setVisibility(View.VISIBLE);
					tvMeniny1.setVisibility(View.GONE);
				}else{
					tvMeniny1Sh.setVisibility(View.GONE);
					tvMeniny1.setVisibility(View.VISIBLE);
				}

				NameDayData.applyViewTextSizes(pContext, R.id.rlWMeniny, namesMargins, pView);
				rlWMeniny.setVisibility(View.VISIBLE);

			}else{
				rlWMeniny.setVisibility(View.GONE);
			}
		} catch (Throwable ex) {
		}


		try {
			if (showList) {
				// Newlines in the built list become HTML breaks, since Html.fromHtml would
				// otherwise fold them into spaces; the last flag is true when the names block is
				// hidden.
				String materstring = NameDayData.styleText(
						NameDayData.buildPreview(nameDays.todayMonthDay(), Integer.parseInt(namesCount), showListDate, showEventCount, !showNames),
						listStyle).replaceAll("\n", "<br />");

				boolean listShadow = listStyle.indexOf("S") > -1;
				if (listStyle.contains("C")) {
					materstring = materstring.toUpperCase();
				}

				rlWZajtra.setVisibility(View.VISIBLE);

				tvZajtra1.setText(Html.fromHtml(materstring));
				tvZajtra1Sh.setText(Html.fromHtml(materstring));
				tvZajtra2.setText(Html.fromHtml(materstring));
				tvZajtra2Sh.setText(Html.fromHtml(materstring));

				tvZajtra1.setTextSize(Integer.parseInt(listSize) * resizeFactor);
				tvZajtra1Sh.setTextSize(Integer.parseInt(listSize) * resizeFactor);
				tvZajtra2.setTextSize(Integer.parseInt(listSize) * resizeFactor);
				tvZajtra2Sh.setTextSize(Integer.parseInt(listSize) * resizeFactor);

				tvZajtra1.setTextColor(listColor);
				tvZajtra1Sh.setTextColor(listColor);
				tvZajtra2.setTextColor(listColor);
				tvZajtra2Sh.setTextColor(listColor);

				// Left alignment uses the second pair of views and the other alignment uses the
				// first pair; exactly one of the four is visible in each case.
				if (alignLeft) {
					if (listShadow) {
						tvZajtra1.setVisibility(View.GONE);
						tvZajtra2.setVisibility(View.GONE);
						tvZajtra1Sh.setVisibility(View.GONE);
						tvZajtra2Sh.setVisibility(View.VISIBLE);
					}else{
						tvZajtra1.setVisibility(View.GONE);
						tvZajtra2.setVisibility(View.VISIBLE);
						tvZajtra1Sh.setVisibility(View.GONE);
						tvZajtra2Sh.setVisibility(View.GONE);
					}
				}else{
					if (listShadow) {
						tvZajtra1.setVisibility(View.GONE);
						tvZajtra2.setVisibility(View.GONE);
						tvZajtra1Sh.setVisibility(View.VISIBLE);
					}else{
						tvZajtra1.setVisibility(View.VISIBLE);
						tvZajtra2.setVisibility(View.GONE);
						tvZajtra1Sh.setVisibility(View.GONE);
					}
					tvZajtra2Sh.setVisibility(View.GONE);
				}

				NameDayData.applyViewTextSizes(pContext, R.id.rlWZajtra, listMargins, pView);

			}else{
				rlWZajtra.setVisibility(View.GONE);
			}
		} catch (Throwable ex) {
		}


		try {
			if (showSummary) {
				boolean summaryShadow = summaryStyle.indexOf("S") > -1;

				rlWSumar.setVisibility(View.VISIBLE);

				tvSumar1.setTextColor(summaryColor);
				tvSumar1Sh.setTextColor(summaryColor);

				tvSumar1.setTextSize(Integer.parseInt(summarySize) * resizeFactor);
				tvSumar1Sh.setTextSize(Integer.parseInt(summarySize) * resizeFactor);

				NameDayData.applyViewTextSizes(pContext, R.id.rlWSumar, summaryMargins, pView);

				// v nahlade sa pocty nahradia otaznikom
				String pocKValue = NameDayData.styleText(summaryText.replace("$M", "?").replace("$N", "?").replace("$I", "?"), summaryStyle);
				if (summaryStyle.contains("C")) {
					pocKValue = pocKValue.toUpperCase();
				}

				tvSumar1.setText(Html.fromHtml(pocKValue));
				tvSumar1Sh.setText(Html.fromHtml(pocKValue));

				if (summaryShadow) {
					tvSumar1.setVisibility(View.GONE);
					tvSumar1Sh.setVisibility(View.VISIBLE);
				}else{
					tvSumar1.setVisibility(View.VISIBLE);
					tvSumar1Sh.setVisibility(View.GONE);
				}

			}else{
				rlWSumar.setVisibility(View.GONE);
			}
		} catch (Throwable ex) {
		}


		// The labelled block lets a failed calendar-id setup jump past the visibility update,
		// which also satisfies Java's definite-assignment rule for calendarIdVisibility.
		calendarId: {
			int calendarIdVisibility;
			if (zobrazitKalendarID) {
				try {
					String pocKValue = NameDayData.styleText(primaryCalendar, calendarIdStyle);
					// The calendar id is lower-cased unless the style contains 'C', the reverse of
					// the other sections, which upper-case only when 'C' is present.
					if (!calendarIdStyle.contains("C")) {
						pocKValue = pocKValue.toLowerCase();
					}

					tvKalendarID.setText(Html.fromHtml(pocKValue));
					tvKalendarIDSh.setText(Html.fromHtml(pocKValue));
					tvKalendarID.setTextSize(Integer.parseInt(calendarIdSize) * resizeFactor);
					tvKalendarIDSh.setTextSize(resizeFactor * Integer.parseInt(calendarIdSize));
					tvKalendarID.setTextColor(calendarIdColor);
					tvKalendarIDSh.setTextColor(calendarIdColor);

					calendarIdVisibility = View.VISIBLE;
					if (calendarIdStyle.indexOf("S")>-1) {
						tvKalendarIDSh.setVisibility(View.VISIBLE);
						tvKalendarID.setVisibility(View.GONE);
					}else{
						tvKalendarIDSh.setVisibility(View.GONE);
						tvKalendarID.setVisibility(View.VISIBLE);
					}

					NameDayData.applyViewTextSizes(pContext, R.id.rlWKalendarID, calendarIdMargins, pView);
				} catch (Throwable ex) {
					// On failure the container keeps its previous visibility, because the
					// assignment below is skipped.
					break calendarId;
				}
			}else{
				calendarIdVisibility = View.GONE;
			}

			try {
				rlWKalendarID.setVisibility(calendarIdVisibility);
			} catch (Throwable ex) {
			}
		}


		// All four images are set first, then each one is tinted only when WidgetPict.jeFarbitelny
		// accepts its id, and its filter is cleared otherwise so an old tint does not remain.
		try {
			rlWidget1Background.setImageResource(backgroundTextureId);
			rlDatumBackground.setImageResource(dateBackgroundTextureId);
			rlPapierBackground.setImageResource(papierTextureId);
			ivStrunaWidgetu.setImageResource(praskTextureId);


			if (WidgetPict.jeFarbitelny(backgroundTextureId)) {
				rlWidget1Background.setColorFilter(backgroundColor);
			}else{
				rlWidget1Background.setColorFilter(null);
			}

			if (WidgetPict.jeFarbitelny(dateBackgroundTextureId)) {
				rlDatumBackground.setColorFilter(dateBackgroundColor);
			}else{
				rlDatumBackground.setColorFilter(null);
			}

			if (WidgetPict.jeFarbitelny(papierTextureId)) {
				rlPapierBackground.setColorFilter(papierColor);
			}else{
				rlPapierBackground.setColorFilter(null);
			}

		} catch (Throwable ex) {
		}

		// Outer widget margins are applied last, in their own guard, so a bad margin string does
		// not undo the sections already drawn.
		try {
			NameDayData.applyViewTextSizes(pContext, R.id.rlWWidget, widgetMargins, pView);
		} catch (Throwable ex) {
		}

	}
}
