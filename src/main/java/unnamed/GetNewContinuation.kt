/*
 * Loads a fixed feed on the IO dispatcher and passes its serialized "results" array, or null when
 * absent, to callback on the main dispatcher.
 */
package unnamed

import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun getNew(callback:(String?)->Unit) {
        withContext(Dispatchers.IO){
            val url = URL("https://feed.example/neww.json")
            val results = String(url.readBytes()).let {
                JSONObject(it)
            }.let {
                it.optJSONArray("results")
            }?.let {
                it.toString()
            }
            // Exceptions are not caught here, so they reach the caller instead of the callback.
            withContext(Dispatchers.Main) {
                callback(results)
            }

        }


}
