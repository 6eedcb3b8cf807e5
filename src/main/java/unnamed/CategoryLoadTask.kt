package unnamed

import kotlinx.coroutines.CoroutineScope

/** Loads one category list from [url] into its callback. */
class CategoryLoadTask(val callback: (String?) -> Unit, val url: String, continuation: Any?) : SuspendBlock() {
    override suspend fun run(scope: CoroutineScope) = get(url, callback)
}
