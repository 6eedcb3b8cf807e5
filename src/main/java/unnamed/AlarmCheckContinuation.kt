/*
 * Checks each favourite id stored under "fav" for changes and posts a notification when one
 * appears. For each id, check fetches the franchise details JSON on the IO dispatcher. It compares
 * one value from that JSON with the value saved under the id plus a suffix. Entries that have
 * "serial_status" are tracked by the last episode of the last season under "_ee"; all others are
 * tracked by "quality" under "_rr". A changed value is saved before the notification is shown.
 * AlarmCheckContinuation wraps check so it can run as a SuspendBlock.
 */
package unnamed

import android.content.Context
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun check(context:Context) {
        withContext(Dispatchers.IO) {
            val store = PreferenceStore(context)
            val favourites = store.getList("fav")
            for (id in favourites) {
                val url =
                    "https://api1638534874.bhcesh.me/franchise/details?token=YOUR_API_TOKEN&kinopoisk_id=" + id
                val request = URL(url)
                // readBytes blocks until the whole body arrives, which is why the loop runs inside
                // Dispatchers.IO; no exception is caught, so a failure leaves check without
                // visiting the remaining ids.
                val json = String(request.readBytes())
                JSONObject(json).apply {
                    if (this.has("serial_status")) {
                        val seasonLast = this@apply
                            .getJSONArray("seasons").let {
                                // Takes the final season, e.g. index 2 of a three-element
                                // "seasons" array.
                                return@let it.get(it.length() - 1)
                            }.toString().let {
                                return@let JSONObject(it).getJSONArray("episodes")
                            }.let {
                                // "episode" may be numeric or text, and both branches yield a
                                // String, e.g. 12 becomes "12" while "12-13" fails getInt and is
                                // read as "12-13".
                                return@let try {
                                    it.getJSONObject(it.length() - 1).getInt("episode")
                                        .toString()
                                } catch (e: Exception) {
                                    it.getJSONObject(it.length() - 1).getString("episode")

                                }
                            }
                        // The value is saved before notifying, so the same episode never notifies
                        // twice for one id.
                        if (store.getString((id) + "_ee") != seasonLast) {
                            store.putString((id) + "_ee", seasonLast)
                            // The true flag marks a serial, and id.toInt() throws
                            // NumberFormatException for a non-numeric id.
                            Notifier.showNotification(
                                context,
                                this.getString("name"),
                                true,
                                seasonLast,
                                id.toInt()
                            )
                        }
                    } else {
                        // Non-serial entries are compared by their quality text instead of
                        // episodes.
                        val quality = this.getString("quality")
                        if (store.getString((id) + "_rr") != quality) {
                            store.putString((id) + "_rr", quality)
                            Notifier.showNotification(
                                context,
                                this.getString("name"),
                                false, quality, id.toInt()
                            )
                        }
                    }
                }
            }

        }


}

/** The new-episode check over the favourites, as Notifier runs it. */
class AlarmCheckContinuation(val context: Context, continuation: Any?) : SuspendBlock() {
    /**
     * The scope is not used; the check runs with the context given to the constructor.
     */
    override suspend fun run(scope: CoroutineScope) = check(context)
}
