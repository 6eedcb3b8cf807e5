package unnamed

import android.util.Log
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object Coroutines {

    /** Failures of launched loaders are logged instead of ending the app. */
    private val logFailure = CoroutineExceptionHandler { _, e -> Log.d("AndroidRuntime", e.toString()) }

    /** A main-thread scope whose jobs fail independently. */
    @JvmStatic
    fun createScope(): ScopeHolder = ScopeHolder(SupervisorJob() + Dispatchers.Main + logFailure)

    /** The Java form: bit 1 of mask leaves the context out, as Kotlin's default-argument calls do. */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: SuspendBlock, mask: Int): Job =
        launch(scope, if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context, block)

    fun launch(scope: CoroutineScope, dispatcher: CoroutineContext = EmptyCoroutineContext, block: SuspendBlock): Job =
        scope.launch(dispatcher + logFailure) { block.run(this) }

    fun launch(scope: CoroutineScope, dispatcher: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(dispatcher + logFailure, block = block)
}
