/*
 * Pools DWebViews behind soft references so that later screens can reuse them. obtain takes the
 * oldest entry and recycle blanks a view and appends it. Every view made here wraps its context in
 * a MutableContextWrapper. Reuse therefore swaps in the requesting context, and pooling swaps in
 * the application context.
 */
package com.lorreno.browser.core

import android.content.Context
import android.content.MutableContextWrapper
import android.view.ViewGroup

import common.LifecycleScopes

import com.umeng.logsdk.ULogManager

import java.lang.ref.SoftReference

/**
 * The type Web view pool.
 */
object DWebViewPool {

  private const val tag = "WebViewManager"

  private val cachedViews = arrayListOf<SoftReference<DWebView>>()

  /**
   * 优先从缓存中取出webView，缓存为空或已被回收时新建
   */
  fun obtain(context: Context): DWebView {
    if (cachedViews.isNotEmpty()) {
      ULogManager.i(
        tag, "webView cache hit ; cache size ${cachedViews.size}"
      )
      // Entries are reused first in, first out; one the garbage collector has already cleared
      // yields null and a new view is built.
      val webView = cachedViews.removeFirst().get()
      return if (webView == null) {
        ULogManager.i(
          tag, "webView cache is memory recycler ;"
        )
        DWebView(
          MutableContextWrapper(context)
        )
      }
      else {
        (webView.context as MutableContextWrapper).baseContext =
          context
        webView.clearHistory()
        webView
      }
    }
    else {
      val webView = DWebView(
        MutableContextWrapper(context)
      )
      ULogManager.i(
        tag, "webView cache miss ; cache size ${cachedViews.size}"
      )
      return webView
    }
  }


  fun recycle(webView: DWebView) {
    try {
      webView.stopLoading()
      // Loading an empty page drops the old content before the history is cleared.
      webView.loadDataWithBaseURL(
        null, "", "text/html", "utf-8", null
      )
      webView.clearHistory()
      webView.parent?.let {
        (it as ViewGroup).removeView(webView)
      }
      (webView.context as MutableContextWrapper).baseContext =
        webView.context.applicationContext
    } catch (e: Exception) {
      LifecycleScopes.handleException(e)
    } finally {
      // In finally, so the view is pooled even when a cleanup step threw.
      cachedViews.add(
        SoftReference<DWebView>(webView)
      )
    }
  }
}
