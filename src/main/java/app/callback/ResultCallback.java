/*
 * Adds to BaseCallback one method, onResult, which receives a CallResult.
 */
package app.callback;

public interface ResultCallback extends BaseCallback {

    void onResult(CallResult result);

}
