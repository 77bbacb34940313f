package page

import android.app.Activity

/** Service told when a web page becomes visible or hidden (by its URL without the query). */
interface PageLifecycleListener {
    fun activate(activity: Activity, url: String)

    fun deactivate(activity: Activity, url: String)
}
