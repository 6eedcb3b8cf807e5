/*
 * Resolves the ad host through DNS and passes the resulting address text to notifyAdBlock on the
 * main thread.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetAddress

internal suspend fun resolveAdHostCoroutine(context: Context, adBlockListener: (Boolean) -> Unit) {
    // A failed lookup throws here, so the listener is never called.
    val adBlockCheck = InetAddress.getByName("m.admob.com").hostAddress!!
    withContext(Dispatchers.Main) {
        notifyAdBlock(context, adBlockListener, adBlockCheck)
    }
}
