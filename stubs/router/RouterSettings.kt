// Stand-in for TheRouter's debug settings (not served here): its log hook and its queue of actions waiting for start-up.
package router

import android.util.Log
import java.util.concurrent.ConcurrentLinkedQueue

object RouterSettings {
    @JvmField
    var logger: (String, String) -> Unit = { tag, msg -> Log.d(tag, msg) }

    @JvmField
    val pendingActions = ConcurrentLinkedQueue<Runnable>()
}
