package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the featured feed; a failure reaches the handler as null. */
class FeaturedLoadTask(val handler: FeaturedLoadHandler, continuation: Any?) : SuspendBlock() {
    override suspend fun run(scope: CoroutineScope) {
        try {
            getNew(handler)
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { handler(null) }
        }
    }
}
