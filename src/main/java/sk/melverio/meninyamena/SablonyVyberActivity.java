/*
 * Shows a list of widget templates and returns the tapped template's name to the caller as the
 * extra vybrana_sablona_meno with RESULT_OK. The intent extras supply the title, the widget type
 * and a request code, and the activity finishes unless the type is non-empty and the code is 220
 * or 221.
 */
package sk.melverio.meninyamena;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sk.melverio.meninyamenafree.R;

public class SablonyVyberActivity extends AppCompatActivity implements SablonyAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    String dialogTitle, widgetType;
    /**
     * Static, so the last request code read stays shared across instances; setupAdapter passes
     * true to SablonyAdapter only for 220.
     */
    public static int requestCode = 0;

    @Override
    public void onItemClick(View view, int pos) {
        Intent intent = new Intent();
        // The name is looked up by pos in the static SablonyAdapter.templateNames list.
        intent.putExtra("vybrana_sablona_meno", SablonyAdapter.templateNames.get(pos));
        setResult(RESULT_OK, intent);
        finish();
    }

    void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dialogTitle = (String) extras.getCharSequence("title", "");
            widgetType = (String) extras.getCharSequence("typ_widgetu", "");
            requestCode = extras.getInt("request_code", 0);
            // Both sides are evaluated. For example, a non-empty type with code 221 passes, while
            // code 0 finishes the activity.
            if (widgetType.equals("") | (requestCode != 220 & requestCode != 221)) {
                finish();
            }
            if (!dialogTitle.equals("")) {
                setTitle(dialogTitle);
            }
        }
    }

    void setupAdapter() {
        adapter = new SablonyAdapter(this, this, widgetType, (requestCode == 220) ? true : false);
        recyclerView.setAdapter(adapter);
    }

    protected void onCreate(Bundle savedInstanceState) {
        PreferencesFragment.loadSettings(this);
        setTheme(MainActivity.dialogThemeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sablony_vyber);
        recyclerView = (RecyclerView) findViewById(R.id.rvVyberSablonyRecyclerView1);
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        readIntentExtras();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The adapter is rebuilt each time the activity starts, after onCreate has read widgetType
        // and requestCode.
        setupAdapter();
    }
}
