package taskrunner

import java.util.logging.Level

class TaskDrainRunnable(@JvmField val runner: TaskRunner) : Runnable {
    override fun run() {
        while (true) {
            // The loop exits only when no task is returned; tasks are taken while holding the lock
            // on runner.
            val task = synchronized(runner) { runner.nextTask() } ?: return
            val queue = task.queue!!
            val loggable = TaskRunner.logger.isLoggable(Level.FINE)
            // Time is read only when FINE logging is on; otherwise -1 is stored and never used.
            val startNanos = if (loggable) queue.runner.backend.nanoTime() else -1L
            if (loggable) {
                TaskLog.log(task, queue, "starting")
            }
            try {
                try {
                    TaskRunner.runTask(runner, task)
                } catch (e: Throwable) {
                    // keep the loop running on another thread before the failure propagates
                    runner.backend.execute(this)
                    throw e
                }
            } catch (e: Throwable) {
                if (loggable) {
                    TaskLog.log(task, queue, "failed a run in ${TaskLog.formatDuration(queue.runner.backend.nanoTime() - startNanos)}")
                }
                // Rethrow after logging so the failure still reaches the thread.
                throw e
            }
            if (loggable) {
                TaskLog.log(task, queue, "finished run in ${TaskLog.formatDuration(queue.runner.backend.nanoTime() - startNanos)}")
            }
        }
    }
}
