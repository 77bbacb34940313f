/*
 * Adds to BaseCallback one method taking an int code and a raw, untyped header Map.
 */
package app.callback;

import java.util.Map;

public interface ResponseCallback extends BaseCallback {

    void onResponseCode(int code, Map headerFields);

}
