/*
 * Two reply paths: onSuccess takes only the JSON, and onResult also takes a code.
 */
package com.lorreno.browser.core

import org.json.JSONObject

interface JsonResultCallback<T> {
  fun onSuccess(json: JSONObject)

  fun onResult(code: Int, json: JSONObject)
}
