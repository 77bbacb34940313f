/*
 * Runs a native function that JavaScript invoked, handing it the base context, the web view, the
 * call data as a string and a callback aimed at the named JavaScript function. Any exception is
 * logged and answered through that callback with code -1 and an empty object.
 */
package com.lorreno.browser.core;

import android.content.Context;
import android.content.MutableContextWrapper;
import logging.Logger;
import org.json.JSONObject;

public final class JsInvokeTask implements Runnable {

  public final DWebView.InnerJavascriptInterface bridge;
  public final BaseJsFunction nativeFun;
  public final Object data;
  public final String callbackName;


  public JsInvokeTask(DWebView.InnerJavascriptInterface bridge, BaseJsFunction nativeFun, Object data, String callbackName) {
    this.bridge = bridge;
    this.nativeFun = nativeFun;
    this.data = data;
    this.callbackName = callbackName;
  }

  @Override
  public final void run() {
    DWebView webView = this.bridge.webView;

    try {
      Context context = webView.getContext();
      // A MutableContextWrapper is unwrapped one level, so the function gets the context
      // underneath it.
      if (context instanceof MutableContextWrapper) {
        context = ((MutableContextWrapper) context).getBaseContext();
      }

      // A null data value throws here. The exception is logged below, and JavaScript gets code -1.
      nativeFun.execute(context, webView, this.data.toString(),
          new JsResponseCallback(this.bridge, callbackName));
    } catch (Exception e) {
      Logger.error("DWebView", e);
      new JsResponseCallback(this.bridge, callbackName).sendResponse(-1, new JSONObject());
    }
  }

}
