package app.callback;

import f1.CallResult;

public interface ResultCallback extends BaseCallback {

    /**
     * Single-method callback that receives the CallResult of a call.
     */
    void onResult(CallResult result);

}
