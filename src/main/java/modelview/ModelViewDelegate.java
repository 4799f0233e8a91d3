/*
 * Ties a model view's lifetime to an activity that implements ModelStoreOwner. attach looks the
 * model view up in that activity's ModelStore, or has it created, under an identifier that
 * survives recreation through the saved state. start, stop and saveState forward lifecycle events
 * to it, and do nothing until attach has found one. detach always unbinds the view, but removes
 * the model from the store only when the activity is finishing.
 */
package modelview;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.UUID;

/**
 * Binds a {@link ModelView} kept in the screen's {@link ModelStore} to the screen's lifecycle; the
 * identifier of the model view is kept in the saved state.
 */
public class ModelViewDelegate<T extends Model, R extends ModelView<T>> {

    /**
     * The saved-state key for the identifier, so that after a restore attach asks the store for
     * the same entry.
     */
    private static final String KEY = "modelview.identifier";

    private String identifier;
    private R modelView;
    /**
     * Makes sure the store entry is removed, and onModelRemoved called, at most once even if
     * detach runs again.
     */
    private boolean removed;

    public R get() {
        return modelView;
    }

    public void set(T view) {
        modelView.setModelView(view);
    }

    @SuppressWarnings("unchecked")
    public void attach(FragmentActivity activity, Bundle savedInstanceState, Class<R> modelViewClass, Bundle extras) {
        if (modelViewClass == null) return;
        // A fresh random identifier on first start; on a restore the saved one is read back, so
        // the existing model is reused.
        identifier = savedInstanceState == null ? UUID.randomUUID().toString() : savedInstanceState.getString(KEY);
        ModelStore.StoreResult<T> result = ((ModelStoreOwner) activity).getModelStore().getOrCreate(identifier, modelViewClass);
        modelView = (R) result.model;
        // Initialisation runs only for a newly created model, so a model kept in the store across
        // recreation is not reset.
        if (result.created) modelView.onModelCreated(savedInstanceState, extras);
    }

    public void start() {
        if (modelView != null) modelView.checkModelView();
    }

    public void stop() {
        if (modelView != null) modelView.onModelStopped();
    }

    public void saveState(Bundle outState) {
        if (modelView == null) return;
        outState.putString(KEY, identifier);
        modelView.onModelSaved(outState);
    }

    public void detach(FragmentActivity activity) {
        if (modelView == null) return;
        modelView.clearModelView();
        // On a configuration change the activity is not finishing, so the model stays in the store
        // for the next instance.
        if (activity.isFinishing() && !removed) {
            removed = true;
            ((ModelStoreOwner) activity).getModelStore().remove(identifier);
            modelView.onModelRemoved();
        }
    }
}
