/*
 * Adds to BaseCallback one method, onComplete, which takes no arguments.
 */
package app.callback;

public interface CompleteCallback extends BaseCallback {

    void onComplete();

}
