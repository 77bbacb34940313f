/*
 * Answers a JavaScript call by wrapping a code and a data object as {data, code}. It then queues a
 * script on the web view's main thread that calls the window function named by the callback name.
 * onSuccess sends code 0, and onResult passes its code through.
 */
package com.lorreno.browser.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsResponseCallback implements JsonResultCallback<JSONObject> {

  public final DWebView.InnerJavascriptInterface bridge;
  public final String callbackName;

  public JsResponseCallback(DWebView.InnerJavascriptInterface bridge, String callbackName) {
    this.bridge = bridge;
    this.callbackName = callbackName;
  }


  public final void sendResponse(int code, JSONObject data) {
    DWebView webView;
    try {
      JSONObject response = new JSONObject();
      response.put("data", data);
      response.put("code", code);

      String callbackName = this.callbackName;
      // Without a name there is no function to call, so nothing is sent.
      if (callbackName == null) {
        return;
      }

      String quotedName = JSONObject.quote(callbackName);
      String script = "window[%s](JSON.stringify(%s));";
      String callback = "delete window[%s]";
      // The named function is deleted right after its single call.
      String formattedScript = String.format(script, quotedName, response.toString())
          + String.format(callback, quotedName);

      webView = bridge.webView;
      webView.runOnMainThread(new ScriptEvalTask(webView, formattedScript));
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public final void onResult(int code, JSONObject obj) {
    sendResponse(code, obj);
  }

  @Override
  public final void onSuccess(JSONObject obj) {
    sendResponse(0, obj);
  }
}
