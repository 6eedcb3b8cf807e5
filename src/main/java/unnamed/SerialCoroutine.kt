/*
 * Fetches a series' seasons by its id as JSON, turns each season number into a MovieItem that also
 * carries the series id, and hands the list to the SerialCallback on the main thread.
 */
package unnamed

import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Loads the series' seasons (the seasons list that the episodes screen reads too); a failure gives none. */
class SerialCoroutine(val callback: SerialCallback, val id: String, continuation: Any?) : SuspendBlock() {
    override suspend fun run(scope: CoroutineScope) {
        val seasons = ArrayList<Any>()
        try {
            val list = URL("https://apicollaps.cc/list?token=YOUR_COLLAPS_TOKEN&kinopoisk_id=$id").readText()
            // Only the first result's seasons are read. A missing or empty results array, or a
            // missing field, throws and ends in the catch below.
            val array = JSONObject(list).getJSONArray("results").getJSONObject(0).getJSONArray("seasons")
            for (i in 0 until array.length()) {
                seasons.add(MovieItem("", "", "", id, array.getJSONObject(i).getInt("season").toString()))
            }
        } catch (e: Exception) {
            // Clearing drops seasons added before the failure, so a parse that breaks partway
            // shows an empty list rather than a cut-off one.
            seasons.clear()
        }
        // The callback touches views, so it is switched to the main dispatcher.
        withContext(Dispatchers.Main) { callback(seasons) }
    }
}
