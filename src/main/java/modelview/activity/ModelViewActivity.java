/*
 * Forwards each lifecycle step (create, start, stop, save state, destroy) to a ModelViewDelegate.
 * On create it passes the delegate the activity itself, which implements Model, along with the
 * saved state, the ModelView class and the intent extras.
 */
package modelview.activity;

import android.os.Bundle;

import modelview.GenericTypes;
import modelview.Model;
import modelview.ModelView;
import modelview.ModelViewDelegate;

/**
 * Base activity that binds a ModelView to the activity lifecycle and saves its state.
 */
public abstract class ModelViewActivity<T extends Model, R extends ModelView<T>> extends ModelStoreActivity implements Model {

    private final ModelViewDelegate<T, R> delegate = new ModelViewDelegate<>();

    public R getModelView() {
        return delegate.get();
    }

    public Class<R> getModelViewClass() {
        return null;
    }

    public void setModelView(T model) {
        delegate.set(model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may override getModelViewClass; the default null makes the class come from
        // the ModelView type argument in this activity's generic declaration.
        Class<R> viewModelClass = getModelViewClass();
        if (viewModelClass == null) {
            viewModelClass = GenericTypes.findTypeArgument(getClass(), ModelView.class);
        }
        // Runs after super.onCreate, by which point ModelStoreActivity has obtained the store.
        delegate.attach(this, savedInstanceState, viewModelClass, getIntent().getExtras());
    }

    @Override
    public void onDestroy() {
        delegate.detach(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle state) {
        super.onSaveInstanceState(state);
        delegate.saveState(state);
    }

    @Override
    public void onStart() {
        super.onStart();
        delegate.start();
    }

    @Override
    public void onStop() {
        // When the activity is finishing, super.onStop clears the store first, and only then is
        // the delegate stopped.
        super.onStop();
        delegate.stop();
    }
}
