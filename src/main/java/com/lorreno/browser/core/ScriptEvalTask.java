/*
 * Runnable that evaluates one script string in the given web view through DWebView.evaluateScript
 * when it runs.
 */
package com.lorreno.browser.core;

public final class ScriptEvalTask implements Runnable {

    public final DWebView webView;
    public final String script;

    public ScriptEvalTask(DWebView webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public final void run() {
        DWebView.evaluateScript(this.webView, this.script);
    }
}
