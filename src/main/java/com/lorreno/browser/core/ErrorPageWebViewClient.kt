/*
 * WebViewClient that logs load failures. It shows the bundled asset error page for any SSL error
 * and for a main-frame load that fails on a lost connection. Each override calls super first. The
 * class is open for subclassing.
 */
package com.lorreno.browser.core

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.umeng.logsdk.ULogManager

open class ErrorPageWebViewClient : WebViewClient()
{
  private val tag = "CatlWebViewClient"

  override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?)
  {
    super.onReceivedError(view, request, error)
    ULogManager.w(tag, "${error?.description}")
    // Only the page's own load failing on a lost connection shows the local error page; other
    // errors, and failed subresources, are logged and nothing more.
    if (request?.isForMainFrame == true && error?.description == "net::ERR_INTERNET_DISCONNECTED")
    {
      view?.loadUrl("file:///android_asset/error_page.html")
    }
  }

  override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?)
  {
    super.onReceivedHttpError(view, request, errorResponse)
    // HTTP error statuses are logged only, and the page stays as loaded.
    ULogManager.w(tag, "$request")
  }

  override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?)
  {
    // The default WebViewClient cancels the SSL handler, so the load does not proceed before the
    // error page replaces it.
    super.onReceivedSslError(view, handler, error)
    ULogManager.w(tag, "$error")
    view?.loadUrl("file:///android_asset/error_page.html")
  }

  override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?)
  {
    super.onReceivedError(view, errorCode, description, failingUrl)
    // The older, deprecated overload only logs.
    ULogManager.w(tag, description)
  }
}
