/*
 * Fills a WebActivity's title and webUrl from every parser in TheRouter.parserList, in list order.
 * A parser that throws or returns null is skipped, so the last non-null value wins. title is tried
 * twice per parser with two different item descriptions, and the second overwrites the first when
 * both yield a value. After the loop webUrl is read once, and objects that are not WebActivity are
 * left untouched.
 */
package com.lorreno.browser.ui

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object WebActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by jdoe, and KSP Version is 1.2.4."
    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj is WebActivity) {
            val targetParent = obj
            for (injector in TheRouter.parserList) {
                //====== Attribute "title" begin ======
                try {
                    val value = injector.parse(targetParent, AutowiredItem("", "com.lorreno.browser.ui.WebActivity", "title", "")) as String?
                    if (value != null) targetParent.title = value
                } catch (ignored: Exception) {
                }
                try {
                    val value = injector.parse(targetParent, AutowiredItem("title", "com.lorreno.browser.ui.WebActivity", "title", "No desc.")) as String?
                    if (value != null) targetParent.title = value
                } catch (ignored: Exception) {
                }
                //====== Attribute "title" end ======
                //====== Attribute "webUrl" begin ======
                try {
                    // A non-String result fails the cast with ClassCastException, which is
                    // swallowed like any other parse failure.
                    val value = injector.parse(targetParent, AutowiredItem("webUrl", "com.lorreno.browser.ui.WebActivity", "webUrl", "No desc.")) as String?
                    if (value != null) targetParent.webUrl = value
                } catch (ignored: Exception) {
                }
                //====== Attribute "webUrl" end ======
            }
            // fails when the required webUrl was not injected
            targetParent.webUrl
        }
    }
}
