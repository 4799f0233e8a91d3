package sk.melverio.meninyamena;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import sk.melverio.meninyamenafree.R;

/** A plain screen saying that the free edition's trial has ended. */
public class FreeFinishActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(MainActivity.themeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_finish);
    }
}
