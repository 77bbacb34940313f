package com.lorreno.browser.core

import app.jsbridge.GetKeyValueFunction
import app.jsbridge.GetLocationLngFunction
import app.jsbridge.GetMediaFunction
import app.jsbridge.GetUserInfoFunction
import app.jsbridge.IdCameraFunction
import jsfunctions.JsFunction1
import jsfunctions.JsFunction2
import jsfunctions.JsFunction3
import jsfunctions.JsFunction4
import jsfunctions.JsFunction5
import jsfunctions.JsFunction6
import jsfunctions.JsFunction7
import jsfunctions.JsFunction8
import jsfunctions.JsFunction9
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
 * Built once, on first access, with every built-in function indexed by its getName2.
 */
object JsFunctionRegistry {

  /**
   * Used only inside init to build the name map.
   */
  private val jsFunctions = mutableListOf<BaseJsFunction>()

  private val jsFunctionsByName: MutableMap<String, BaseJsFunction> = mutableMapOf()

  /**
   * Returns the live map, not a copy, so a caller's changes alter every later lookup.
   */
  fun getJsFunctionsByName(): MutableMap<String, BaseJsFunction> {
    return jsFunctionsByName
  }

  init {
    jsFunctions.add(
      OpenPagerFunction()
    )
    jsFunctions.add(
      JsFunction1()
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
      JsFunction2()
    )
    jsFunctions.add(
      JsFunction3()
    )
    jsFunctions.add(
      SwapPayOverFunction()
    )
    jsFunctions.add(
      JumpMainFunction()
    )
    jsFunctions.add(
      JsFunction4()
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
      JsFunction5()
    )
    jsFunctions.add(
      JsFunction6()
    )
    jsFunctions.add(
      GetKeyValueFunction()
    )
    jsFunctions.add(
      SetKeyValueFunction()
    )
    jsFunctions.add(
      JsFunction7()
    )
    jsFunctions.add(
      JsFunction8()
    )
    jsFunctions.add(
      JsFunction9()
    )
    jsFunctions.add(
      IdCameraFunction()
    )

    jsFunctions.add(
      SetNativeTitleFunction()
    )

    // A later entry with the same name overwrites an earlier one, so list order decides which
    // function wins.
    for (jsFunction in jsFunctions) {
      jsFunctionsByName[jsFunction.getName2()] = jsFunction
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
    jsFunctionsByName[jsFunction.getName2()] = jsFunction
  }

}
