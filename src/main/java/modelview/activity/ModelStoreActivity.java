/*
 * Gives the activity a ModelStore that survives configuration changes. The store is returned as
 * the retained non-configuration instance and picked up again in onCreate. It is cleared in onStop
 * only when the activity is finishing.
 */
package modelview.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import modelview.ModelStore;
import modelview.ModelStoreOwner;

public abstract class ModelStoreActivity extends AppCompatActivity implements ModelStoreOwner {

    private ModelStore store;
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return store;
    }
    @Override
    public ModelStore getModelStore() {
        return store;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything the superclass triggers that calls getModelStore
        // already sees a store.
        store = ModelStore.obtain(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isFinishing()) {
            if (store == null) {
                throw new IllegalStateException("ViewModelProvider for activity " + this + " was null.");
            }
            store.clear();
        }
    }
}
