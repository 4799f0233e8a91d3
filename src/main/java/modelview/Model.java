package modelview;

/**
 * Marker for what a {@link ModelView} is attached to (the screen or its callback interface).
 */
public interface Model {
}
