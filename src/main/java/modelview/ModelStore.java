/*
 * Keeps one ModelView per string identifier for an activity and hands back the same instances
 * after a configuration change, because obtain reuses the store the activity retained as its
 * non-configuration instance. getOrCreate, remove and clear are synchronized on the store, so a
 * lookup and the creation of a missing entry happen as one step.
 */
package modelview;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

/**
 * Holds the model views of a screen; kept across configuration changes as the
 * activity's retained non-configuration instance.
 */
public class ModelStore {

    private final HashMap<String, ModelView<? extends Model>> models = new HashMap<>();

    // Instances are obtained through obtain()
    private ModelStore() {

    }

    public static ModelStore obtain(FragmentActivity activity) {
        if (activity.getLastCustomNonConfigurationInstance() == null) {
            return new ModelStore();
        }
        return (ModelStore) activity.getLastCustomNonConfigurationInstance();
    }

    /**
     * Returns the stored view with created=false, or builds one by reflection, tags it with the
     * identifier and stores it with created=true. The class needs an accessible no-argument
     * constructor, and any reflection failure is rethrown as an unchecked exception.
     */
    public synchronized <T extends Model> StoreResult<T> getOrCreate(String identifier,
                                                                     Class<? extends ModelView<T>> create) {
        ModelView<T> modelView = (ModelView<T>) models.get(identifier);
        if (modelView != null) {
            return new StoreResult<>(modelView, false /*created*/);
        }
        try {
            modelView = create.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        modelView.setTag(identifier);
        models.put(identifier, modelView);
        return new StoreResult<>(modelView, true /*created*/);
    }

    public synchronized void remove(String tag) {
        models.remove(tag);
    }

    public synchronized void clear() {
        models.clear();
    }

    static final class StoreResult<T extends Model> {
        private StoreResult(ModelView<T> model, boolean created) {
            this.model = model;
            this.created = created;
        }

        final boolean created;
        final ModelView<T> model;

    }
}
