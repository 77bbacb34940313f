package yb

import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.logging.Logger

/**
 * Runs the tasks of its queues on the threads of its backend. One runnable ([f_2]) drains the ready
 * tasks; it is started when a task is scheduled and none is draining.
 */
class e_2(@JvmField val a: Backend) {

    /** Where the runner gets its time ([c], in nanoseconds) and its threads ([execute]). */
    interface Backend {
        fun c(): Long
        fun execute(runnable: Runnable)
    }

    /** The backend on an executor, timed by [System.nanoTime]. */
    class RealBackend(private val executor: Executor) : Backend {
        override fun c(): Long = System.nanoTime()
        override fun execute(runnable: Runnable) = executor.execute(runnable)
    }

    private val ready = ArrayDeque<Task>()
    private var draining = false

    fun newQueue(name: String) = TaskQueue(this, name)

    internal fun schedule(task: Task) {
        synchronized(this) {
            ready.add(task)
            if (draining) return
            draining = true
        }
        a.execute(f_2(this))
    }

    /** The next ready task, or null once none is left. The caller holds the lock on this runner. */
    fun c(): Task? = ready.poll().also { if (it == null) draining = false }

    companion object {
        @JvmField
        val i: Logger = Logger.getLogger(e_2::class.java.name)

        /** Runs [task] on the calling thread. */
        @JvmStatic
        fun a(runner: e_2, task: Task) = task.run()
    }
}

/** A named unit of work; [c] is the queue it was scheduled on. */
abstract class Task(@JvmField val name: String) : Runnable {
    @JvmField
    var c: TaskQueue? = null
}

/** A named queue of tasks on runner [a]. */
class TaskQueue(@JvmField val a: e_2, @JvmField val name: String) {
    fun schedule(task: Task) {
        task.c = this
        a.schedule(task)
    }
}
