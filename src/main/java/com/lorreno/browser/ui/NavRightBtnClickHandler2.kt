/*
 * Click action for the right navigation button: it fires the navRightBtnClick event on the web
 * view, then reports success to the supplied callback.
 */
package com.lorreno.browser.ui

import android.widget.TextView
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.core.JsonResultCallback
import org.json.JSONObject

class NavRightBtnClickHandler2(private val webView: DWebView,callback: JsResponseCallback) : (TextView) -> Unit {
    /**
     * Unchecked cast run at construction, so a callback that is not a JsonResultCallback throws
     * ClassCastException here rather than on click.
     */
    private val callback=callback as JsonResultCallback<JSONObject>
    override fun invoke(p1: TextView) {
        webView.sendEvent("navRightBtnClick")
        val data= JSONObject()
        // Always an empty JSONObject, sent only after webView.sendEvent returns.
        callback.onSuccess(data)
    }
}
