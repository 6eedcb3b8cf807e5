/*
 * Keeps a lazily created FIFO task queue and a use counter that packs two counts. Callers pair
 * incrementUse with decrementUse. When the count falls to zero after a non-background use was
 * registered, the shutdown hook runs. runNextTask executes one queued task per call.
 */
package unnamed

internal abstract class TaskLoop : DispatcherBase() {

    /**
     * Background uses are counted in the upper 32 bits,
     * all other uses in the lower bits.
     */
    var useCount = 0L
    var shutdownRequested = false

    // Current Tasks:
    var taskQueue: ArrayQueue<Task<*>>? = null

    fun unitFor(isBackground: Boolean) = if (isBackground) 1L shl 32 else 1L

    /**
     * True when at least one background use is held; for example, one background use plus two
     * other uses gives 4294967298, which passes.
     */
    fun isInUse() = useCount >= unitFor(isBackground = true)

    fun enqueueTask(task: Task<*>) {
        val queue = taskQueue ?: ArrayQueue<Task<*>>().also { taskQueue = it }
        queue.addLast(task)
    }

    fun incrementUse(isBackground: Boolean) {
        useCount += unitFor(isBackground)
        if (!isBackground) shutdownRequested = true
    }

    fun decrementUse(isBackground: Boolean) {
        useCount -= unitFor(isBackground)
        // Shutdown is considered only once every use, background or not, has been released.
        if (useCount > 0) return
        if (shutdownRequested) shutdown()
    }

    open fun shutdown() {}

    fun runNextTask(): Boolean {
        // Returns false both when no queue has been created yet and when the queue is empty.
        val task = taskQueue?.removeFirstOrNull() ?: return false
        task.run()
        return true
    }
}
