package modelview;

/**
 * Implemented by screens that own a {@link ModelStore}.
 */
public interface ModelStoreOwner {

    /**
     * @return {@link ModelStore}
     */
    ModelStore getModelStore();
}
