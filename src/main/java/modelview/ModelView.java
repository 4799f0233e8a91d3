/*
 * Base for objects that hold a reference to their model and receive lifecycle callbacks; each
 * callback does nothing unless a subclass overrides it.
 */
package modelview;

import android.os.Bundle;
import android.util.Log;

/**
 * Base class for ModelViews.
 */
public abstract class ModelView<T extends Model> {
    private boolean modelSet;
    private T model;

    public ModelView() {
        GenericTypes.findTypeArgument(getClass(), Model.class);
    }

    public void clearModelView() {
        model = null;
    }

    public T getModelView() {
        return model;
    }

    public void setModelView(T model) {
        modelSet = true;
        this.model = model;
    }

    public void onModelCreated(Bundle savedInstanceState, Bundle extras) {

    }

    public void onModelStarted() {

    }

    public void onModelSaved(Bundle outState) {

    }

    /**
     * modelSet stays true after clearModelView, so this logs an error only when setModelView was
     * never called, not after the model was cleared.
     */
    public void checkModelView() {
        if (model == null && !modelSet) {
            Log.e("AndroidViewModel", getClass().getSimpleName() + " - no view associated. You probably did not call setModelView() in your Fragment or Activity");
        }
    }

    public void onModelStopped() {

    }

    public void onModelRemoved() {

    }

    void setTag(String identifier) {

    }
}
