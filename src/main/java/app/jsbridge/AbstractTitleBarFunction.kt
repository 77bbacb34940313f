/*
 * Base class for the bridge handler named "TitleBarControlFunction"; subclasses supply the
 * behaviour, while unbinding is fixed as an empty step.
 */
package app.jsbridge

import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.ui.WebActivity

/**
 * 控制DWebView是否显示标题栏
 */
abstract class AbstractTitleBarFunction : BaseJsFunction {

    final override fun unbindFromActivity(activity: WebActivity) {
    }

    override final val name: String
        get() = "TitleBarControlFunction"
}
