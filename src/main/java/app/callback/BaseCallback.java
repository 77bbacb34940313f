package app.callback;

/**
 * Common base of the callback interfaces.
 */
public interface BaseCallback {
}
