/*
 * Inflates the web screen's layout without a parent and gathers its nav-bar and progress views
 * into one binding. It fails fast on any missing view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.lorreno.browser.R

/** View binding of `activity_web`: the nav bar, progress bar and the root the web view is added to. */
class WebBinding(
    val root: ViewGroup,
    val backButton: View,
    val historyButton: View,
    val titleView: TextView,
    val rightAction: TextView,
    val navBar: View,
    val progressBar: ProgressBar
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WebBinding {
            // With no parent and no attaching, the caller decides where root goes, and no parent's
            // layout params are applied to it.
            val root = inflater.inflate(R.layout.activity_web, null, false) as ViewGroup
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments are positional: historyButton is filled from ivClose and navBar from
            // toolbar, so reordering the IDs would swap the fields.
            return WebBinding(
                root, find(R.id.ivBack), find(R.id.ivClose), find(R.id.tv_title),
                find(R.id.tv_right_text), find(R.id.toolbar), find(R.id.progressBar)
            )
        }
    }
}
