package sk.melverio.meninyamena;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;

import sk.melverio.meninyamenafree.R;

public class VzoryZelaniActivity extends AppCompatActivity implements PatternAdapter.OnPatternClickListener{

    /**
     * Shared across instances. -1 means nothing is pending, 999999 means the whole list must be
     * redrawn, and any other value is the single row to refresh. onResume reads it and then resets
     * it to -1.
     */
    private static int pendingScrollTarget = -1;
    private Toolbar toolbar;
    FloatingActionButton fab;
    LinearLayout groupModeBar;
    Button groupDeleteButton;
    public Menu optionsMenu;
    SmsTemplates patternStore;
    RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    String selectedLanguage;
    Context context;
    /**
     * Set by the navigation button click and read later by the context menu actions, so it must be
     * assigned before showContextMenu is called.
     */
    int selectedPosition = -1;


@Override
protected void onDestroy() {
        // pri vypinani aktivity vzdy ukoncit group mode (zmazat selekciu)
        super.onDestroy();
        // The selection lives in static SmsTemplates state, so it would survive into the next
        // instance of this screen unless it is cleared here.
        SmsTemplates.clearSelection();
    }


@Override
public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vzory_zelani, menu);

        // set white icons for white theme
        if (PreferencesFragment.isWhiteTheme())
        {
        PreferencesFragment.tintMenuIcons(this,menu);
        }

        // Kept so enterSelectionMode and exitSelectionMode can disable and re-enable menu group 0.
        // It is null until the menu has been created.
        optionsMenu=menu;

        return true;
        }

@Override
public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        case android.R.id.home:

// home button - o uroven vyssie, v group mode iba ukoncit group mode
if(SmsTemplates.hasSelection())
        {exitSelectionMode();}
        else
        {finish();}
        return true;

        case R.id.action_add:
        {
        openAddPattern();

        return true;
        }
        case R.id.action_list_add:
        			{
			   	showImportDialog();

			   	return true;
			   	}
        default:

        return super.onOptionsItemSelected(item);
        }

        }


    // kliknutia na polozky - kontextove menu pre editaciu a vyber v group mode

@Override
public void onItemClick(View v,int position) {

        if (v.getId() == R.id.tvVzoryZelaniRowNavigationButton1) {
        selectedPosition = position;
        showContextMenu(SmsTemplates.getTitle(position));
        }

        // v group mode kliknutie prepina vyber polozky
        else if ((v.getId() == R.id.tvVzoryZelaniRowSelectionButton1)) {
        // A click on the selection button only toggles a row while group mode is active. Outside
        // group mode it does nothing.
        if (SmsTemplates.hasSelection()) {
        SmsTemplates.toggleSelection(position);
        adapter.notifyItemChanged(position);
        }}}


@Override
public void onItemLongClick(View v,int position) {

        // vstupit do rezimu Groupmode
        if (v.getId() == R.id.tvVzoryZelaniRowSelectionButton1)
        {
        // A long click only starts group mode. initSelection inside enterSelectionMode must run
        // before the toggle, and the full refresh redraws every row in selection style.
        if (!SmsTemplates.hasSelection())
        {

        enterSelectionMode();
        SmsTemplates.toggleSelection(position);
        adapter.notifyDataSetChanged();
        }      }
        }


@Override
public void onBackPressed() {
        // v group mode iba ukoncit group mode
        if (SmsTemplates.hasSelection()) {
        exitSelectionMode();
        } else {
        // Outside group mode, back closes the screen.
        finish();
        super.onBackPressed();
        }
        }


@Override
public void onResume() {
        // obnovenie zoznamu podla pendingScrollTarget (999999 = cely zoznam)

        super.onResume();


        // The upper bound keeps the 999999 whole-list marker from being treated as a row index.
        if (pendingScrollTarget > -1 && pendingScrollTarget < 999999)
        {adapter.notifyItemChanged(pendingScrollTarget);}

        if (pendingScrollTarget == 999999)
        {adapter.notifyDataSetChanged();}


        layoutManager.scrollToPosition(pendingScrollTarget);
        pendingScrollTarget=-1;
        }



@Override
protected void onCreate(Bundle savedInstanceState) {

        // Theme and locale are applied before super.onCreate and setContentView, so the inflated
        // views pick them up.
        setTheme(MainActivity.themeRes);

        // jazyk
        LocaleHelper.applyLocale(this);

        // standardne veci
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vzory_zelani);


        context=this;
        // Fills the static template list that the adapter reads, so it has to happen before
        // setAdapter.
        patternStore=new SmsTemplates();
        patternStore.loadFromFile(context);

        // Toolbar
        toolbar=(Toolbar)findViewById(R.id.toolbar_main);
        PreferencesFragment.applyWindowTheme(toolbar,this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_activity_vzory_zelani)); 	// title v toolbar
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material); // ikona spat
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        recyclerView = (RecyclerView) findViewById(R.id.lvVzoryZelaniRecyclerView1);
        groupModeBar = (LinearLayout) findViewById(R.id.vzoryZelaniGroupModeButtonBar1);
        groupDeleteButton = (Button) findViewById(R.id.btVzoryZelaniGroupModeVymazat1);

        layoutManager = new LinearLayoutManager(this);

        // use a linear layout manager
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new PatternAdapter(this);
        recyclerView.setAdapter(adapter);

        // pridanie noveho vzoru
        fab = (FloatingActionButton) findViewById(R.id.fabVzoryZelani);
        // Hidden without animation at start, then shown after 300 ms. The show and hide animations
        // are assigned after that first show, so they affect later show and hide calls.
        fab.hide(false);


        // zobrazenie FAB s oneskorenim
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fab.show(true);
                fab.setShowAnimation(AnimationUtils.loadAnimation(VzoryZelaniActivity.this, R.anim.show_from_bottom));
                fab.setHideAnimation(AnimationUtils.loadAnimation(VzoryZelaniActivity.this, R.anim.hide_to_bottom));
            }
        }, 300);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddPattern();
            }
        });


        // skrytie/zobrazenie FAB na zaklade toho v ktorom smere scrollujem list
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // In pixels per scroll event. A dy of 3 is ignored, while a dy of 5 hides or shows the
            // FAB.
            private int scrollThreshold = 4;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // reagovat iba na posun vacsi ako scrollThreshold
                if (Math.abs(dy) > scrollThreshold) {

                    if (dy > 0) {
                        // hidden if scrolling down...
                        fab.hide(true);
                    } else { // show if scrolling up...
                        // In group mode the FAB stays hidden when scrolling up; exitSelectionMode
                        // shows it again.
                        if (!SmsTemplates.hasSelection()) fab.show(true);
                    }

                }
            }

        });

        // ...a jeho akcia OnClick Listener
        groupDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteSelected();
            }
        });

        }





public void showContextMenu(final String nazovPolozky) {

        // The order of these items must match the indices 0 to 4 in the switch below.
        String[] polozkyMenu = new String[5];
        polozkyMenu[0] = getString(R.string.vzoryzelani_contextmenu_upravitvzor);
        polozkyMenu[1] = getString(R.string.vzoryzelani_contextmenu_duplikovatvzor);
        polozkyMenu[2] = getString(R.string.vzoryzelani_contextmenu_vymazatvzor);
        polozkyMenu[3] = getString(R.string.vzoryzelani_contextmenu_presunutnapoziciu);
        polozkyMenu[4] = getString(R.string.vzoryzelani_contextmenu_kopirovattextvzoru);


        AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
        builder.setTitle(nazovPolozky);
        builder.setItems(polozkyMenu, new DialogInterface.OnClickListener()
        {@Override
        public void onClick(DialogInterface dialog,int which)
        	{// The 'which' argument contains the index position
			switch (which) {
			case 0:
			//Editovat vzor
			    Intent intent = new Intent(context, VzoryZelaniPridatActivity.class);
				// The editor reads "pozicia" and hands it back as "poziciaVZ". Request code 100 is
				// the one onActivityResult accepts.
				intent.putExtra("pozicia",selectedPosition);
				startActivityForResult(intent, 100);
			break;

			case 1:
			  //duplikovat vzor
			duplicatePattern(selectedPosition);
			break;

			case 2:
			  //vymazat vzor
				deletePattern(selectedPosition);
				break;
				case 3:
				movePattern(selectedPosition);
				break;
				case 4:
				copyPatternText(selectedPosition);
				break;

			default:
				break;
			} // switch
            }
        });

        builder.create().show();
			}




	// vysledok z VzoryZelaniPridatActivity - ulozenie noveho alebo upraveneho vzoru
	@Override
	protected void onActivityResult(int actReq, int actRes, Intent inte)
	{
	// Only an OK result from request 100 is handled. A cancelled edit leaves the list unchanged.
	if (actReq == 100 && actRes == RESULT_OK)
	{

	String nazov=inte.getStringExtra("nazovVZ");
	String text=inte.getStringExtra("textVZ");
	// -1 is the default when the extra is absent, and it means a new template is added.
	int pozicia=inte.getIntExtra("poziciaVZ", -1);

	// ak je pozicia -1 pridava sa novy vzor, inak sa povodny prepise
	SmsTemplates smsTemplates=new SmsTemplates();
	// saveTemplate works on static data. The new instance is only used for the file write and
	// reload.
	SmsTemplates.saveTemplate(pozicia,nazov,text);

	// ulozit vzor do suboru
	smsTemplates.saveToFile(MainActivity.appContext);
	// Načítanie zo súboru
	smsTemplates.loadFromFile(MainActivity.appContext);

	adapter.notifyDataSetChanged();

	} // if
	} // method onActivityResult



	public void openAddPattern() {
	    Intent intent = new Intent(this, VzoryZelaniPridatActivity.class);
	    intent.putExtra("pozicia", -1);
        // activity returns value
		startActivityForResult(intent, 100);
	}



	// nahradenie vsetkych vzorov predvolenymi vzormi zvoleneho jazyka
	void replaceAllPatterns() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
		builder.setMessage(getString(R.string.vzoryzelani_dialog_replace));
		builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				// nahradit vzory defaultnymi

	SmsTemplates smsTemplates=new SmsTemplates();
	// true replaces the whole list with the defaults. selectedLanguage comes from the choice made
	// in showImportDialog.
	SmsTemplates.loadDefaultTemplates(true, selectedLanguage);

	// ulozit vzory do suboru
	smsTemplates.saveToFile(MainActivity.appContext);
	// na začiatok zoznamu aby ho uzivatel hned videl
	adapter.notifyDataSetChanged();
	layoutManager.scrollToPosition(0);

    			}
		});
		builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				// stornovat
			}
		});
		builder.create().show();
				}



	// ================ MULTISELECT ======================================================

    // vymazanie zvolenych poloziek - vola sa pri kliku na tlacidlo v group mode
    public void confirmDeleteSelected() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
        builder.setMessage(getString(R.string.dialog_message_vymazat_polozky_groupmode));
        builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {

                // Order matters: the selected items are removed first, then the rest is written to
                // the file and read back.
                SmsTemplates.removeSelected(context);
                patternStore.saveToFile(context);           // ulozit vzory do suboru
                patternStore.loadFromFile(context);         // znovu nacitat vzory zo suboru

                ContactBirthdayHelper.resetIndices();
                ContactBirthdayHelper.resetAll();

                // notify changes to adapter for animation
                adapter.notifyDataSetChanged();
                NameDayData.refreshWidgets(context);

                // Exit selection mode if no items left
                if (SmsTemplates.getCount() == 0) {
                    exitSelectionMode();
                }

            }
        });
        builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                // do nothing
            }
        });
        builder.create().show();
            }

    public void exitSelectionMode() {
        SmsTemplates.clearSelection();


        adapter.notifyDataSetChanged();
        // Menu group 0 was disabled in enterSelectionMode. This needs optionsMenu to have been
        // created already.
        optionsMenu.setGroupEnabled(0,true);
        fab.show(true);
        SlideAnimations.collapse(groupModeBar,200);
    }



	// ================ ~MULTISELECT ======================================================



	public void duplicatePattern(int poz) {
	// skontrolovat ci sa moze pridavat alebo nie - vo FREE verzii su max. 3 vzory
	if (!NameDays.enabled){
	// Without NameDays.enabled, at most 3 templates are allowed. At a count of 3 the duplicate is
	// refused.
	if (SmsTemplates.getCount()>=3)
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
						{				    SmsTemplates.insertTemplate(poz+1, SmsTemplates.getTitle(poz), SmsTemplates.getBody(poz));
				    			SmsTemplates smsTemplates = new SmsTemplates();

			// zapisat subor
			smsTemplates.saveToFile(MainActivity.appContext);
			smsTemplates.loadFromFile(MainActivity.appContext);
			// notify changes to adapter for animation
			adapter.notifyDataSetChanged();
			// presun na novo pridanu poz - pridana je pozicia+1
			layoutManager.scrollToPosition(poz+1);


}}
else // je to PRO verzia, netreba kontrolu na max. pocet
		{
				    // Same insertion at poz+1, without the count limit.
				    SmsTemplates.insertTemplate(poz+1, SmsTemplates.getTitle(poz), SmsTemplates.getBody(poz));
				    SmsTemplates smsTemplates = new SmsTemplates();

			// zapisat subor
			smsTemplates.saveToFile(MainActivity.appContext);
			smsTemplates.loadFromFile(MainActivity.appContext);
			// notify changes to adapter for animation
			adapter.notifyDataSetChanged();
			// presun na novo pridanu poz - pridana je pozicia+1
			layoutManager.scrollToPosition(poz+1);
		}
			}


	public void copyPatternText(int poz) {
		// FREE - nemoze to - pouzivat len PRO verzia
		if (!NameDays.enabled)
		{		AlertDialog ad=new AlertDialog.Builder(this,MainActivity.dialogThemeRes).create();
	ad.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
	ad.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
	ad.setButton(DialogInterface.BUTTON_NEUTRAL,getString(R.string.btOK), new DialogInterface.OnClickListener() {
			    			@Override
						public void onClick(DialogInterface dialog, int which)
						{}});
						ad.show();}
						else
						{
	// kopiruje text SMS vzoru
	// Nastavenie do schránky
	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	// The clip label is the template title and the clip text is its body.
	ClipData clip = ClipData.newPlainText(SmsTemplates.getTitle(poz),SmsTemplates.getBody(poz));
	clipboard.setPrimaryClip(clip);
	// info
	Toast.makeText(this,getString(R.string.vzoryzelani_text_vzoru_skopirovany),Toast.LENGTH_LONG).show();
		}
	}


	public void movePattern(int poz) {
	// Presun vzoru na inu poziciu

		// zoznam poloziek s cislovanim, aktualna polozka je oznacena hviezdickou
		ArrayList<String> poloziky = new ArrayList<String>();
		poloziky.clear();
		// Rows are numbered from 1, so index i shows as i+1. The current item is marked with "* "
		// and the others get three spaces so the numbers line up.
		for (int i=0; i<SmsTemplates.savedTemplates.size(); i++)
				{if (poz == i)
					{ poloziky.add("* " + (i + 1) + " - " + SmsTemplates.getTitle(i));}
else
				{ poloziky.add("   " + (i + 1) + " - " + SmsTemplates.getTitle(i));}
}
		String[] stringPoloziy = poloziky.toArray(new String[poloziky.size()]);


		AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
		builder.setTitle(getString(R.string.vzoryzelani_dialog_presunut));
		builder.setItems(stringPoloziy, new DialogInterface.OnClickListener()
				{@Override
				public void onClick(DialogInterface dialog, int which) {
							// The 'which' argument contains the index position of the selected item
							if (which > -1 && (which != poz)) {
								// PRESUN prvku vzoru v liste patterns
				SmsTemplates.moveTemplate(poz, which);
				// zapis novej sekvencie do suboru
				SmsTemplates smsTemplates=new SmsTemplates();
				// The new order is only written to the file here; unlike the other actions it is
				// not read back.
				smsTemplates.saveToFile(MainActivity.appContext);


				// notify changes to adapter for animation
				adapter.notifyDataSetChanged();
				layoutManager.scrollToPosition(which);
							}
							}
				});
	builder.create().show();

			}




	public void deletePattern(int poz) {
	// vymazat a notify changes to adapter for animation
	final String nazov=SmsTemplates.getTitle(poz);

			AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);
			builder.setMessage(getString(R.string.vzoryzelani_dialog_vymazatvzor) + nazov + " ?");
			builder.setPositiveButton(getString(R.string.btYes), new DialogInterface.OnClickListener() {
				    			@Override
				    			public void onClick(DialogInterface dialog,int which) {
							SmsTemplates smsTemplates = new SmsTemplates();
							SmsTemplates.removeTemplate(poz);
							// zapisat subor
							smsTemplates.saveToFile(MainActivity.appContext);
							smsTemplates.loadFromFile(MainActivity.appContext);

							// notify changes to adapter for animation
							adapter.notifyDataSetChanged();
				    			}
						});
					builder.setNegativeButton(getString(R.string.btNo), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
						// do nothing/ cancel
						}
					});
			builder.create().show();
	}



	public void enterSelectionMode() {
        SmsTemplates.initSelection();
        adapter.notifyDataSetChanged();
        // This runs before the FAB is hidden. The FAB hides 300 ms later, while the group bar
        // slides in.
        optionsMenu.setGroupEnabled(0,false); // disable toolbar menu in groupmode
        SlideAnimations.expand(groupModeBar,200);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fab.hide(true);
            }
        },300);
    }

    public void showImportDialog() {

		final String[] jazykVzorov = getResources().getStringArray(R.array.jazyk_vzorov_strings);
		// default hodnota
		selectedLanguage = "SK";

		AlertDialog.Builder builder = new AlertDialog.Builder(this,MainActivity.dialogThemeRes);

		// Moznost doplnit iba v PRO verzii
		if (NameDays.enabled)
		{
		builder.setPositiveButton(getString(R.string.vzoryzelani_dialog_dopln_button_doplnit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
								// pocet vzorov pred doplnením
								int pocet=SmsTemplates.savedTemplates.size();
							// pridanie vzorov na koniec zoznamu - existujuce vzory sa nerusia
				SmsTemplates smsTemplates = new SmsTemplates();
				// false appends the defaults and keeps the existing templates.
				SmsTemplates.loadDefaultTemplates(false, selectedLanguage);

				// zapisat vzory do suboru
				smsTemplates.saveToFile(MainActivity.appContext);

				// notify changes to adapter for animation
				adapter.notifyDataSetChanged();

				// layoutmanager posunie zoznam na prvu doplnenu polozku
				layoutManager.scrollToPosition(pocet);
									}
						});	}
					builder.setNegativeButton(getString(R.string.vzoryzelani_dialog_dopln_button_nahradit), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							replaceAllPatterns();
									    			}
												});
					builder.setTitle(getString(R.string.vzoryzelani_dialog_dopln_title));
					// Index 0 is preselected. Indices 0 to 3 map to SK, CZ, EN and DE, and any
					// other index falls back to SK.
					builder.setSingleChoiceItems(jazykVzorov, 0, new DialogInterface.OnClickListener()
					    {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
						    // The 'which' argument contains the index position of the selected item
						    switch (which) {
							case 0:
							    selectedLanguage = "SK";
							    break;

							case 1:
							    selectedLanguage = "CZ";
							    break;

							case 2:
							    selectedLanguage = "EN";
							    break;

							case 3:
							    selectedLanguage = "DE";
							    break;

							default:
							selectedLanguage = "SK";
							    break;
							} // switch
						} // onclick
					}); // listener

					builder.create().show();

			   	}

}
