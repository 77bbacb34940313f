package com.lorreno.browser.ui

import android.widget.TextView
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import org.json.JSONObject

class NavRightBtnClickHandler(private val webView: DWebView,private val callback: JsResponseCallback)
    : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        webView.sendEvent("navRightBtnClick")
        val data = JSONObject()
        // Always an empty JSONObject, sent only after webView.sendEvent returns.
        callback.onSuccess(data)
    }
}
