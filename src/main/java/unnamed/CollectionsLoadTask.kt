package unnamed

import kotlinx.coroutines.CoroutineScope

/** Loads the collections list from [url] into its handler. */
class CollectionsLoadTask(val handler: CollectionsResultHandler, val url: String, continuation: Any?) : SuspendBlock() {
    override suspend fun run(scope: CoroutineScope) = get(url, handler)
}
