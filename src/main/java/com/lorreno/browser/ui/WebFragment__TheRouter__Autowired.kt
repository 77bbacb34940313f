/*
 * Fills the title and webUrl fields of a WebFragment from TheRouter's parsers. Each parser is
 * asked for three items in turn, two for title and one for webUrl, and each non-null result is
 * written straight into the field. The last non-null value across all parsers and items therefore
 * wins, and a field nobody resolves keeps its current value.
 */
package com.lorreno.browser.ui

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

/**
 * Parsers in TheRouter.parserList are tried in order for every field. A later parser's non-null result
 * overwrites an earlier one.
 */
@Keep
object WebFragment__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by devuser, and KSP Version is 1.2.4."

    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Any other object is ignored, with no error.
        if (obj is WebFragment) {
            for (parser in TheRouter.parserList) {
                // A failing parser only skips its own field
                try {
                    // A result that is not a String fails this cast and lands in the empty catch,
                    // leaving title as it was.
                    val autowired = parser.parse(obj, AutowiredItem("", "com.lorreno.browser.ui.WebFragment", "title", "")) as String?
                    if (autowired != null) { obj.title = autowired }
                } catch (e: Exception) {
                }
                try {
                    // Second title item: when both items return non-null for the same parser, this
                    // value replaces the one set just above.
                    val autowired = parser.parse(obj, AutowiredItem("title", "com.lorreno.browser.ui.WebFragment", "title", "No desc.")) as String?
                    if (autowired != null) { obj.title = autowired }
                } catch (e: Exception) {
                }
                try {
                    val autowired = parser.parse(obj, AutowiredItem("webUrl", "com.lorreno.browser.ui.WebFragment", "webUrl", "No desc.")) as String?
                    if (autowired != null) { obj.webUrl = autowired }
                } catch (e: Exception) {
                }
            }
        }
    }
}
