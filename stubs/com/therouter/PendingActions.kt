// Stand-in for TheRouter's queue of actions waiting for start-up (its own name not known).
package com.therouter

import java.util.concurrent.ConcurrentLinkedQueue

object PendingActions {
    @JvmField
    val queue = ConcurrentLinkedQueue<Runnable>()
}
