/*
 * Parses the page payload into a ListDialogConfig with Gson and shows a list dialog with its title
 * and items; it sends no response to the page.
 */
package app.jsbridge

import android.app.Activity
import android.content.Context
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import com.google.gson.Gson
import model.ListDialogConfig
import ui.dialog.BankListDialog

class ShowListDialogFunction : BaseJsFunction {

    override val name: String
        get() = "ShowListDialogFunction"

    override fun execute(
        context: Context,
        webView: DWebView,
        data: String,
        callback: JsResponseCallback
    ) {
        val config = Gson().fromJson(data, ListDialogConfig::class.java)
        // The context must be an Activity, because the cast throws ClassCastException for any
        // other context.
        BankListDialog(context as Activity, config.title, config.items).show()
    }

    override fun unbindFromActivity(activity: WebActivity) {
    }
}
