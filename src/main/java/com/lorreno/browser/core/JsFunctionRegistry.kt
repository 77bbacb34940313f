package com.lorreno.browser.core

import app.jsbridge.GetLocationLngFunction
import app.jsbridge.SetNativeTitleFunction

/**
 * Built once, on first access, with every built-in function indexed by its name.
 */
object JsFunctionRegistry {

  /**
   * The built-in functions; the web screens bind them to the activity.
   */
  val jsFunctions = mutableListOf<BaseJsFunction>()

  private val jsFunctionsByName: MutableMap<String, BaseJsFunction> = mutableMapOf()

  /**
   * Returns the live map, not a copy, so a caller's changes alter every later lookup.
   */
  fun getJsFunctionsByName(): MutableMap<String, BaseJsFunction> {
    return jsFunctionsByName
  }

  init {
    jsFunctions.add(
      GetLocationLngFunction()
    )

    jsFunctions.add(
      SetNativeTitleFunction()
    )

    // A later entry with the same name overwrites an earlier one, so list order decides which
    // function wins.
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
    // Replaces any function already under this name, including a built-in. The function is added
    // to the map only, not to jsFunctions.
    jsFunctionsByName[jsFunction.name] = jsFunction
  }

}
