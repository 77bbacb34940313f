package app.util

import android.app.Activity
import android.view.View

/**
 * A screen's permission request, as the rationale snackbars need it: the screen, the permissions it asks for, and
 * what it does once they are all granted.
 */
abstract class RationaleCallback(@JvmField val activity: Activity, @JvmField val permissions: Array<String>) {
    abstract fun onGranted()
}

/** The screen's content view, which holds the snackbars. */
val Activity.rootLayout: View
    get() = findViewById(android.R.id.content)
