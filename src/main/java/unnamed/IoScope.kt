package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The scope that the screens' loaders run in, off the main thread. */
object IoScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO)
