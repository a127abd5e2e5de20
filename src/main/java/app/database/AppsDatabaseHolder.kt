package app.database

import com.tornerel.deviceinfo.utils.roomDatabase.AppsDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Keeps the one "appsDB" instance that every caller builds on first use and then shares, so a
 * change made through one caller refreshes the LiveData of the others. Also starts the coroutines
 * those callers run.
 */
object AppsDatabaseHolder {

    @JvmField
    var instance: AppsDatabase? = null

    /** A coroutine body started by [launch]. */
    interface Block {
        suspend fun run()
    }

    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    // context null and mask 3 stand for launch's default context and start.
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Block, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext) { block.run() }

    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, block = block)

    fun <T> launchAsync(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Deferred<T> =
        scope.async(block = block)
}
