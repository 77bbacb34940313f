package yb

import java.util.logging.Level

class f_2(@JvmField val a: e_2) : Runnable {
    override fun run() {
        while (true) {
            // The loop exits only when no task is returned; tasks are taken while holding the lock
            // on a.
            val task = synchronized(a) { a.c() } ?: return
            val queue = task.c!!
            val loggable = e_2.i.isLoggable(Level.FINE)
            // Time is read only when FINE logging is on; otherwise -1 is stored and never used.
            val startNanos = if (loggable) queue.a.a.c() else -1L
            if (loggable) {
                b_2.a(task, queue, "starting")
            }
            try {
                try {
                    e_2.a(a, task)
                } catch (e: Throwable) {
                    // keep the loop running on another thread before the failure propagates
                    a.a.execute(this)
                    throw e
                }
            } catch (e: Throwable) {
                if (loggable) {
                    b_2.a(task, queue, "failed a run in ${b_2.b(queue.a.a.c() - startNanos)}")
                }
                // Rethrow after logging so the failure still reaches the thread.
                throw e
            }
            if (loggable) {
                b_2.a(task, queue, "finished run in ${b_2.b(queue.a.a.c() - startNanos)}")
            }
        }
    }
}
