/*
 * Builds Handlers whose messages are asynchronous, so they are not held back by sync barriers. It
 * also wraps one built for the main looper as a coroutine dispatcher, which is null if building it
 * throws.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.android.asCoroutineDispatcher

private val mainDispatcher = runCatching {
    createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher()
}.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

@VisibleForTesting
fun createMainHandler(looper: Looper): Handler = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    else -> {
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.java
            )
        } catch (e: NoSuchMethodException) {
            // Without the hidden async constructor, this falls back to an ordinary Handler whose
            // messages are synchronous.
            return Handler(looper)
        }
        constructor.newInstance(looper, null, true)
    }
}
