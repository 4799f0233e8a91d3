/*
 * Lets the user choose contacts by account and group, while a ContactSelectionPresenter from the
 * model-view base class holds all selection state. The adapter reports row clicks here, and they
 * are routed by view id to presenter calls. The presenter then calls back through the host methods
 * to show progress, subtitle text, dialogs and list refreshes. Saving checks NameDays.enabled,
 * calls presenter.saveSelection, refreshes widgets and finishes. Leaving with unsaved changes asks
 * whether to save first, but only when NameDays.enabled is true.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import modelview.activity.ModelViewActivity;
import sk.melverio.meninyamenafree.R;

public class VyberKontaktovActivity extends ModelViewActivity<WidgetSettingsHost, ContactSelectionPresenter> implements ContactSelectionAdapter.ContactClickListener, WidgetSettingsHost {

    /**
     * Static reference assigned at the end of onCreate; saveSelectionAndClose and the private row
     * helpers use it, so they depend on onCreate having run.
     */
    public static ContactSelectionPresenter presenter;

	/**
	 * Captured so anonymous dialog listeners can pass this activity to NameDayData.refreshWidgets.
	 */
	Context context = this;

	public RecyclerView.Adapter adapter;
	RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    Button cancelButton, saveButton;
	TextView clickFilterText;
	private MenuItem unfoldMenuItem;
    RelativeLayout progressLayout;
    private Toolbar toolbar;


	@Override
	public void onItemClick(View view, int position) {
		if (view.getId() == R.id.tvVyberKontaktovUcetRowRozbalButton1)
		{
			toggleAccountDetails(position);
		}
		else if (view.getId() == R.id.cbVyberKontaktovSkupinaRowCheckBox1)
		{
			// The view is cast to CheckBox, so this id must belong to a checkbox in the row
			// layout; its state is read after the click has toggled it.
			setGroupChecked(position, ((CheckBox)view).isChecked());
		}
		else if (view.getId() == R.id.tvVyberKontaktovUcetRowSelectionButton1)
		{
			selectAccount(position);
		}
		else if (view.getId() == R.id.tvVyberKontaktovSkupinaRowSelectionButton1)
		{
			selectGroup(position);
		}
	}
	
	@Override
	public void showSelectionDialog(String title, String subtitle, String suffix, int selected, String[] items) {
		// Show one selection dialog
		if (items.length > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);

			builder.setTitle(getString(R.string.activity_vyber_kontaktov_dialog_title_vybrane_skupiny));
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// the list is informational only
				}
			});

			builder.setPositiveButton(getString(R.string.btClose), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			AlertDialog ad = builder.create();
			ad.show();
		}
	}

	@Override
	public Class<ContactSelectionPresenter> getModelViewClass() {
		return ContactSelectionPresenter.class;
	}

	@Override
	public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
		AlertDialog dialog = builder.create();
		dialog.setMessage(message);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btOK), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

	@Override
	public void dismissDialog() {
        saveButton.setEnabled(true);
        toolbar.setSubtitle("");
	}

	@Override
	public void showToast(String message) {
		toolbar.setSubtitle(message);
	}

	@Override
	public Context getHostContext() {
		return getApplicationContext();
	}

	/**
	 * Prompts only when NameDays.enabled is true and the presenter reports changes: Yes saves and
	 * closes, No closes without saving. In every other case the activity finishes at once, so
	 * changes are dropped without asking when the feature is disabled.
	 */
	void confirmExit()
	{
        if (NameDays.enabled) {
            if (getModelView().hasChanges()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
                AlertDialog dialog = builder.create();
                dialog.setMessage(getString(R.string.activity_pref_widget_vzhlad_ulozitzmeny));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btYes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveSelectionAndClose();
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btNo), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                dialog.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
	}

	@Override
	public void onBackPressed() 
	{
		confirmExit();
	}		


    @Override
    protected void onCreate(Bundle savedInstanceState) {

		// setTheme has to run before super.onCreate and setContentView, or the inflated views
		// ignore the theme.
		this.setTheme(MainActivity.themeRes);
		LocaleHelper.applyLocale(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vyber_kontaktov);
        
        PreferencesFragment.loadSettings(this);

		TouchExplorationUtil.checkTouchExploration(this);				

		toolbar = (Toolbar) findViewById(R.id.toolbar_main);
		PreferencesFragment.applyWindowTheme(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.activity_vyber_kontaktov_title));
 		toolbar.setPopupTheme(MainActivity.dialogThemeRes);
         
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

		cancelButton = (Button) findViewById(R.id.btVyberKontaktovZrusit1);
		saveButton = (Button) findViewById(R.id.btVyberKontaktovUlozit1);
		saveButton.setEnabled(false);
        progressLayout = (RelativeLayout) findViewById(R.id.pbVyberKontaktov1);

		clickFilterText = (TextView) findViewById(R.id.tvVyberKontaktovClickFilter1);
		clickFilterText.setOnClickListener(new View.OnClickListener()
		{                    
			@Override
			public void onClick(View arg0) 
			{
				// prevent clicking through to layout
			}
		});                    

		cancelButton.setOnClickListener(new View.OnClickListener() {                    
			@Override
			public void onClick(View arg0) 
			{
				confirmExit();	
			}
		});        		
		 
		saveButton.setOnClickListener(new View.OnClickListener() {                    
			@Override
			public void onClick(View arg0) {
				// Disabling first stops a second tap while the save runs; setSummaryText("") shows
				// the progress overlay, with the progress label followed by two spaces as the
				// subtitle.
				saveButton.setEnabled(false);
                setSummaryText("");
				checkLimitAndSave();
			}
		});        		

 		recyclerView = (RecyclerView) findViewById(R.id.lvVyberKontaktovRecyclerView1);
 		
 		layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

 		adapter = new ContactSelectionAdapter(this);
 		recyclerView.setAdapter(adapter);
		
		Toast.makeText(this, getString(R.string.activity_vyber_kontaktov_toast_tapping), Toast.LENGTH_LONG).show();

 		// The host is attached before the static presenter field is assigned, so presenter is
 		// usable only after this point.
 		setModelView(this);
        presenter = getModelView();
	}
 
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_vyberkontaktov, menu);
		
		unfoldMenuItem = menu.findItem(R.id.action_unfold);
		if (getModelView().isAllSelected())
		{
			unfoldMenuItem.setIcon(R.drawable.ic_action_unfold_less);
		}
		else
		{
			unfoldMenuItem.setIcon(R.drawable.ic_action_unfold_more);
		}

        if (PreferencesFragment.isWhiteTheme())
        {
            PreferencesFragment.tintMenuIcons(this, menu);
        }
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			confirmExit();
			return true;        
		case R.id.action_unfold:
			// Toggles between deselecting and selecting everything and swaps the icon to match. On
			// the white theme the new icon is tinted and set again so the tint shows. The case
			// breaks and then falls through to super.onOptionsItemSelected.
			if (getModelView().isAllSelected())
			{
				unfoldMenuItem.setIcon(R.drawable.ic_action_unfold_more);
                if (PreferencesFragment.isWhiteTheme()) {
                    unfoldMenuItem.getIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN));
                    unfoldMenuItem.setIcon(unfoldMenuItem.getIcon());
                }
                collapseAll();				
			}
			else
			{
				unfoldMenuItem.setIcon(R.drawable.ic_action_unfold_less);
                if (PreferencesFragment.isWhiteTheme()) {
                    unfoldMenuItem.getIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.text_color_secondary_light), PorterDuff.Mode.SRC_IN));
                    unfoldMenuItem.setIcon(unfoldMenuItem.getIcon());
                }
        		expandAll();
			}
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * When NameDays.enabled is false, a restriction dialog is shown instead, and its OK closes the
	 * screen without saving.
	 */
	void checkLimitAndSave() 
	{
		if (NameDays.enabled) {
			saveSelectionAndClose();
		}
		else
		{
            AlertDialog.Builder builder = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
			AlertDialog dialog = builder.create();
			dialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
			dialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btOK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void setSummaryText(String summaryText) {
		try
		{
            progressLayout.setVisibility(View.VISIBLE);
    		if (summaryText != null)
    		{
    			toolbar.setSubtitle(getString(R.string.activity_vyber_kontaktov_subtitle_progress) + "  " +summaryText);
    		}
  			
		}
		catch (Throwable ignored)
		{
		}
	}

	@Override
	public void refreshView() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void finishEditing() {
		try {
        	progressLayout.setVisibility(View.GONE);
		}
		catch (Throwable ignored)
		{
		}
	}

	private void saveSelectionAndClose() {
		// saveSelection returns a status code: 1 shows one notice and any other positive value
		// shows another, and the widget refresh and finish wait for OK. Zero or a negative value
		// refreshes the widgets and finishes immediately.
		int et = presenter.saveSelection();
		if (et > 0)
		{
			AlertDialog.Builder ab = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
			AlertDialog ad = ab.create();
			ad.setMessage(getString(et == 1 ? R.string.activity_vyber_kontaktov_oznam_ziadne_kontakty_nevybrane : R.string.activity_vyber_kontaktov_oznam_vsetky_kontakty_vybrane));
			ad.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btOK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					NameDayData.refreshWidgets(context);
					finish();
				}
			});
			ad.show();
		}
		else
		{
			NameDayData.refreshWidgets(context);
			finish();
		}
	}

	/**
	 * Thin forwards to the static presenter. The helper names differ from the calls they make:
	 * collapseAll deselects all, expandAll selects all, selectGroup shows details and
	 * selectAccount loads details.
	 */
	private void setGroupChecked(int position, boolean isChecked) {
		presenter.setItemCheckedAndRefresh(position, isChecked);
	}

	private void collapseAll() {
		presenter.deselectAll();
	}
	
	private void expandAll() {
		presenter.selectAll();
	}
	
	private void selectGroup(int position) {
		presenter.showDetails(position);
	}
	
	private void toggleAccountDetails(int position) {
		presenter.toggleGroup(position);
	}
	
	private void selectAccount(int position) {
		presenter.loadDetails(position);
	}
}
