/*
 * Moves the ad-host lookup onto the IO dispatcher because resolving a hostname blocks its thread.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun adBlockCheckCoroutine(context: Context, adBlockListener: (Boolean) -> Unit) {
    withContext(Dispatchers.IO) {
        resolveAdHostCoroutine(context, adBlockListener)
    }
}
