package com.lorreno.browser.ui

import android.widget.TextView
import com.lorreno.browser.core.DWebView

/**
 * Ignores the clicked TextView and passes the fixed name "cacelPackage" to webView.sendEvent.
 */
class CancelPackageClickHandler(private val webView: DWebView) : (TextView) -> Unit {
    override fun invoke(p1: TextView) {
        webView.sendEvent("cacelPackage")
    }
}
