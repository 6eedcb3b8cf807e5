package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The work that a loader hands to Coroutines.launch. Loaders are built as X(args…, continuation);
 * the continuation argument is always null and unused.
 */
abstract class SuspendBlock {
    abstract suspend fun run(scope: CoroutineScope)
}
