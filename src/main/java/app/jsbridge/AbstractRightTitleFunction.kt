/*
 * Base class for the bridge handler registered as "setRightTitle"; subclasses supply the
 * behaviour, while unbinding is fixed as an empty step.
 */
package app.jsbridge

import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.ui.WebActivity

/**
 * DWebView设置右上角标题
 */
abstract class AbstractRightTitleFunction : BaseJsFunction {

    final override fun unbindFromActivity(activity: WebActivity) {
    }

    override final val name: String
        get() = "setRightTitle"
}
