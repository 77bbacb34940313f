package logging

import android.util.Log

/** The app's log helper: [level] is the lowest android.util.Log priority that is written. */
object Logger {
    @JvmField
    var level = Log.DEBUG

    @JvmStatic
    fun error(tag: String, throwable: Throwable) {
        if (level <= Log.ERROR) Log.e(tag, throwable.message, throwable)
    }
}
