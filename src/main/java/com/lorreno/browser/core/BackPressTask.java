package com.lorreno.browser.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Runnable wrapper for a back press. Any context that is not itself an Activity, including
 * wrappers, is ignored.
 */
public final class BackPressTask implements Runnable {

    public final DWebView$1 owner;

    public BackPressTask(DWebView$1 owner) {
        this.owner = owner;
    }

    // Forwards a back press to the hosting activity, if there is one.
    @Override
    public final void run() {
        View view = this.owner.this$0;
        Context context = view.getContext();
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
