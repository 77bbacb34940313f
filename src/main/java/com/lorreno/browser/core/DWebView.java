/*
 * Hosts page content with a JavaScript bridge named _dsbridge. A page call arrives through
 * InnerJavascriptInterface.call on the WebView's bridge thread and is parsed as JSON.
 * _dsb.closePage goes to InternalApi. Any other name is looked up in JsFunctionRegistry and queued
 * on the main thread as a JsInvokeTask. The immediate return is only a status code, and any answer
 * comes later through the callback name. sendEvent works the other way, building a message and
 * evaluating window._handleMessageFromNative on the main thread.
 */
package com.lorreno.browser.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

/**
 * WebView with the page bridge: the page calls {@code _dsbridge.call(name, '{"data":..,"_dscbstub":cb}')},
 * the function of that name in {@link JsFunctionRegistry} runs on the main thread and answers through
 * {@code window[cb]}; native code raises page events with {@link #sendEvent}.
 */
public class DWebView extends WebView {

    /**
     * This handler is bound to the main looper, so runOnMainThread can move work off the bridge
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * sendEvent is the only method that reads or changes this counter.
     */
    private int callId = 0;

    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new InnerJavascriptInterface(this), "_dsbridge");
    }

    public void runOnMainThread(Runnable runnable) {
        // Work already on the main thread runs inline instead of waiting behind a post. Work from
        // any other thread is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void evaluateScript(DWebView webView, String script) {
        webView.evaluateJavascript(script, null);
    }

    /** Calls the page's handler registered under {@code name}, with no arguments. */
    public void sendEvent(String name) {
        JSONObject info = new JSONObject();
        try {
            info.put("method", name);
            // The post-increment makes the first event carry 0, the next 1, and so on.
            info.put("callbackId", callId++);
            // data is stored as the string "[]", so the message contains "data":"[]" rather than
            // an array.
            info.put("data", "[]");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // The JSON text is pasted in as an object literal, giving for example
        // window._handleMessageFromNative({"method":"x","callbackId":0,"data":"[]"}).
        runOnMainThread(new ScriptEvalTask(this, "window._handleMessageFromNative(" + info + ")"));
    }

    public static final class InnerJavascriptInterface {

        public final DWebView webView;

        InnerJavascriptInterface(DWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            try {
                JSONObject args = new JSONObject(argStr);
                // A missing data or _dscbstub key is passed on as null.
                Object data = args.has("data") ? args.get("data") : null;
                String callbackName = args.has("_dscbstub") ? args.getString("_dscbstub") : null;
                // closePage is matched before the registry lookup, so a registered function cannot
                // take its name.
                if ("_dsb.closePage".equals(methodName)) {
                    new InternalApi(webView).closePage(data);
                    return "{\"code\":0}";
                }
                BaseJsFunction function = JsFunctionRegistry.INSTANCE.getJsFunctionsByName().get(methodName);
                if (function == null) {
                    // Code -1 means an unknown name or malformed JSON. Code 0 means the call was
                    // accepted and queued, not that it has finished.
                    return "{\"code\":-1}";
                }
                webView.runOnMainThread(new JsInvokeTask(this, function, data, callbackName));
                return "{\"code\":0}";
            } catch (JSONException e) {
                Logger.error("DWebView", e);
                return "{\"code\":-1}";
            }
        }
    }

    /** The bridge's own page calls ({@code _dsb.*}): closing the page presses back on its activity. */
    public static class InternalApi {

        public final DWebView webView;

        public InternalApi(DWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public String closePage(Object data) {
            // The back press is posted to the main thread because this method is reached from the
            // bridge thread. The page receives null.
            webView.runOnMainThread(new BackPressTask(this));
            return null;
        }
    }
}
