/*
 * Holds the bridge's native functions as a list of built-ins plus a map keyed by each function's
 * name. The init block fills both once, and register later adds to the map only. Lookups by name
 * go through the map returned by getJsFunctionsByName.
 */
package com.lorreno.browser.core

import app.jsbridge.GetKeyValueFunction
import app.jsbridge.GetLocationLngFunction
import app.jsbridge.GetMediaFunction
import app.jsbridge.GetUserInfoFunction
import app.jsbridge.IdCameraFunction
import app.jsbridge.JumpMainFunction
import app.jsbridge.LinkTypeActionFunction
import app.jsbridge.OpenPagerFunction
import app.jsbridge.SetKeyValueFunction
import app.jsbridge.SetNativeTitleFunction
import app.jsbridge.ShowListDialogFunction
import app.jsbridge.SwapPayOverFunction
import app.jsbridge.ToHandoverDetailFunction
import app.jsbridge.ToLoginFunction

/**
 * Built once, on first access, with every built-in function indexed by its name.
 */
object JsFunctionRegistry {

  /**
   * The built-in functions; the web screens bind them to the activity.
   */
  val jsFunctions = mutableListOf<BaseJsFunction>()

  /**
   * A duplicate name replaces the earlier entry.
   */
  private val jsFunctionsByName: MutableMap<String, BaseJsFunction> = mutableMapOf()

  fun getJsFunctionsByName(): MutableMap<String, BaseJsFunction> {
    // Returns the live map, so any change a caller makes alters every later lookup.
    return jsFunctionsByName
  }

  /**
   * Add order fixes the list order. If two built-ins shared a name, the later one would win in the
   * map while both stayed in the list.
   */
  init {
    jsFunctions.add(
      OpenPagerFunction()
    )
    jsFunctions.add(
      ShowListDialogFunction()
    )
    jsFunctions.add(
      GetUserInfoFunction()
    )
    jsFunctions.add(
      ToLoginFunction()
    )
    jsFunctions.add(
      SwapPayOverFunction()
    )
    jsFunctions.add(
      JumpMainFunction()
    )
    jsFunctions.add(
      ToHandoverDetailFunction()
    )
    jsFunctions.add(
      GetLocationLngFunction()
    )
    jsFunctions.add(
      GetMediaFunction()
    )
    jsFunctions.add(
      LinkTypeActionFunction()
    )
    jsFunctions.add(
      GetKeyValueFunction()
    )
    jsFunctions.add(
      SetKeyValueFunction()
    )
    jsFunctions.add(
      IdCameraFunction()
    )

    jsFunctions.add(
      SetNativeTitleFunction()
    )

    // Indexes all fourteen built-ins by their name property.
    for (jsFunction in jsFunctions) {
      jsFunctionsByName[jsFunction.name] = jsFunction
    }
  }

  /**
   * 添加方法
   */
  fun register(
    jsFunction: BaseJsFunction
  ) {
    // The function is not added to jsFunctions, so it is reachable by name only. Reusing a
    // built-in's name replaces it in the map, but the built-in stays in the list.
    jsFunctionsByName[jsFunction.name] = jsFunction
  }

}
