package sk.melverio.meninyamena;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Hosts FileChooserFragment. Takes the extras nononsense.intent.MODE, START_PATH,
 * ALLOW_CREATE_DIR and EXTENSIONS, and returns the picked file as the result's data Uri (and as
 * the single entry of "nononsense.intent.PATHS").
 */
public class FilePickerActivity extends AppCompatActivity implements BaseChooserFragment.ChooserListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(MainActivity.themeRes);
        super.onCreate(savedInstanceState);
        // The filter is static, so it is set again on every start; no extensions means all files.
        String extensions = getIntent().getStringExtra("nononsense.intent.EXTENSIONS");
        SearchSettings.query = extensions == null ? "" : extensions;
        if (savedInstanceState == null) {
            FileChooserFragment fragment = new FileChooserFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onFilePicked(Uri uri) {
        Intent data = new Intent();
        data.setData(uri);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(uri.toString());
        data.putStringArrayListExtra("nononsense.intent.PATHS", paths);
        // The result goes back to the calling screen of this app; naming it keeps the file:// Uri
        // inside the package.
        data.setComponent(getCallingActivity());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onResultReady() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
