/*
 * Tracks users of a coroutine dispatcher as a packed count and keeps a lazily created queue of
 * pending tasks. Users add units with restoreUnits and remove them with release; a limited restore
 * marks the dispatcher as closing, and once a release leaves the count at zero or below while
 * closing, onFinished runs. Queued tasks run one at a time through runNextTask.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.internal.ArrayQueue
import kotlinx.coroutines.internal.checkParallelism

abstract class LimitedDispatcher : CoroutineDispatcher() {

    var units = 0L
    var closing = false
    var taskQueue: ArrayQueue<DispatchedTask<*>>? = null

    /**
     * The value is checked for validity but otherwise ignored, and this same dispatcher is
     * returned.
     */
    final override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        parallelism.checkParallelism()
        return this
    }

    /**
     * True once units reach 1 shl 32, for example while any unlimited unit is held.
     */
    fun isFull(): Boolean = units >= unitsFor(true)

    open fun nextTaskDelay(): Long = if (runNextTask()) 0 else Long.MAX_VALUE

    fun runNextTask(): Boolean {
        val task = taskQueue?.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    fun release(unlimited: Boolean) {
        units -= unitsFor(unlimited)
        if (units > 0L) return
        if (closing) onFinished()
    }

    open fun onFinished() {}

    fun restoreUnits(unlimited: Boolean) {
        units += unitsFor(unlimited)
        if (!unlimited) closing = true
    }

    // Unlimited users are counted in the upper 32 bits of [units].
    fun unitsFor(unlimited: Boolean): Long {
        return if (unlimited) UNLIMITED else LIMITED
    }

    fun addTask(task: DispatchedTask<*>) {
        (taskQueue ?: ArrayQueue<DispatchedTask<*>>()
            .also { taskQueue = it }).addLast(task)
    }

    companion object {
        private const val LIMITED = 1L
        private const val UNLIMITED = 1L shl 32
        const val ZERO = 0
    }
}
