/*
 * Contract for one native function that page scripts can call: only name and execute must be
 * implemented, and the activity hooks default to doing nothing.
 */
package com.lorreno.browser.core

import android.content.Context
import android.content.pm.PackageManager

import com.lorreno.browser.ui.WebActivity

import org.json.JSONException

import databinding.WebBinding

interface BaseJsFunction {
  /**
   * 名称
   */
  val name: String

  /**
   * 绑定activity
   */
  fun bindToActivity(
    activity: WebActivity,
    binding: WebBinding
  ) {
    //空实现
  }

  fun onActivityReady(activity: WebActivity) {}

  fun unbindFromActivity(activity: WebActivity) {}


  /**
   * 执行
   */
  @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
  fun execute(context: Context, webView: DWebView, data: String, callback: JsResponseCallback)
}
