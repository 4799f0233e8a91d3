/*
 * Shows the saved SMS templates in a dialog-themed list and hands the tapped template's index back
 * to the calling activity. onCreate loads the templates from file before the adapter is created,
 * so the list is built from freshly loaded data. onItemClick then returns the position under
 * "poziciaVZ" with RESULT_OK and finishes.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sk.melverio.meninyamenafree.R;

public class VzoryZelaniDialogActivity extends AppCompatActivity implements PatternDialogAdapter.OnPatternClickListener{

    RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    Context context;

@Override
public void onItemClick(View v,int position){

        // Only taps on the row's selection button return a result; clicks on any other view in the
        // row do nothing.
        if (v.getId() == R.id.tvVzoryZelaniDialogRowSelectionButton1)
        {

        Intent resultIntent = new Intent();

        resultIntent.putExtra("poziciaVZ",position);
        setResult(RESULT_OK,resultIntent); // kliknutie na polozku v liste znamena vratit result a koniec
        finish(); // activity returns result and end

        }
        }

@Override
protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView, or the window would
        // not use the dialog theme.
        setTheme(MainActivity.dialogThemeRes);

// jazyk
        LocaleHelper.applyLocale(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vzory_zelani_dialog);

        context=this;
        // SMS patterns
        // Načítanie zo súboru
        new SmsTemplates().loadFromFile(context);

        recyclerView = (RecyclerView) findViewById(R.id.lvVzoryZelaniDialogRecyclerView1);
        layoutManager = new LinearLayoutManager(this);

        // use a linear layout manager
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new PatternDialogAdapter(this);
        recyclerView.setAdapter(adapter);

        }
        }
