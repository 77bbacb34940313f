package com.lorreno.browser.core;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.View;

/**
 * Runnable wrapper for a back press. A pooled view's MutableContextWrapper is unwrapped one level,
 * as JsInvokeTask does; any other context that is not an Activity is ignored.
 */
public final class BackPressTask implements Runnable {

    public final DWebView.InternalApi owner;

    public BackPressTask(DWebView.InternalApi owner) {
        this.owner = owner;
    }

    // Forwards a back press to the hosting activity, if there is one.
    @Override
    public final void run() {
        View view = this.owner.webView;
        Context context = view.getContext();
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
