/*
 * Adds to BaseCallback one method, onDataReady, which receives a DataEvent.
 */
package app.callback;

public interface DataCallback extends BaseCallback {

    void onDataReady(DataEvent event);

}
