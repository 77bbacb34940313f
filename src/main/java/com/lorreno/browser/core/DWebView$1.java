package com.lorreno.browser.core;

import android.webkit.JavascriptInterface;

/** The bridge's own page calls ({@code _dsb.*}): closing the page presses back on its activity. */
public class DWebView$1 {

    public final DWebView this$0;

    public DWebView$1(DWebView webView) {
        this.this$0 = webView;
    }

    @JavascriptInterface
    public String closePage(Object data) {
        this$0.runOnMainThread(new BackPressTask(this));
        return null;
    }
}
