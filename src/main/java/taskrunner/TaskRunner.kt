package taskrunner

import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.logging.Logger

/**
 * Runs the tasks of its queues on the threads of its backend. One runnable ([TaskDrainRunnable]) drains the ready
 * tasks; it is started when a task is scheduled and none is draining.
 */
class TaskRunner(@JvmField val backend: Backend) {

    /** Where the runner gets its time ([nanoTime], in nanoseconds) and its threads ([execute]). */
    interface Backend {
        fun nanoTime(): Long
        fun execute(runnable: Runnable)
    }

    /** The backend on an executor, timed by [System.nanoTime]. */
    class RealBackend(private val executor: Executor) : Backend {
        override fun nanoTime(): Long = System.nanoTime()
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
        backend.execute(TaskDrainRunnable(this))
    }

    /** The next ready task, or null once none is left. The caller holds the lock on this runner. */
    fun nextTask(): Task? = ready.poll().also { if (it == null) draining = false }

    companion object {
        @JvmField
        val logger: Logger = Logger.getLogger(TaskRunner::class.java.name)

        /** Runs [task] on the calling thread. */
        @JvmStatic
        fun runTask(runner: TaskRunner, task: Task) = task.run()
    }
}

/** A named unit of work; [queue] is the queue it was scheduled on. */
abstract class Task(@JvmField val name: String) : Runnable {
    @JvmField
    var queue: TaskQueue? = null
}

/** A named queue of tasks on [runner]. */
class TaskQueue(@JvmField val runner: TaskRunner, @JvmField val name: String) {
    fun schedule(task: Task) {
        task.queue = this
        runner.schedule(task)
    }
}
