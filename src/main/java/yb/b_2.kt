package yb

/** The task runner's FINE log lines. */
object b_2 {
    fun a(task: Task, queue: TaskQueue, message: String) {
        e_2.i.fine("${queue.name} $message: ${task.name}")
    }

    fun b(ns: Long): String = "${(ns + 500) / 1000} µs"
}
