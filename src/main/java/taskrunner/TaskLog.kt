package taskrunner

/** The task runner's FINE log lines. */
object TaskLog {
    fun log(task: Task, queue: TaskQueue, message: String) {
        TaskRunner.logger.fine("${queue.name} $message: ${task.name}")
    }

    fun formatDuration(ns: Long): String = "${(ns + 500) / 1000} µs"
}
