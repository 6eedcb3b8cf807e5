/*
 * Fetches a query URL on the IO dispatcher and serializes its "results" array. It passes that
 * string to callback on the main dispatcher, or passes null when the array is absent.
 */
package unnamed

import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun get(query: String,callback:(String?)->Unit) {
        try {
            withContext(Dispatchers.IO){
                val url = URL(query)
                val results = String(url.readBytes()).let {
                    JSONObject(it)
                }.let {
                    it.optJSONArray("results")
                }?.let {
                    it.toString()
                }
                withContext(Dispatchers.Main) {
                    callback(results)
                }
            }
        } catch (e: Exception) {
            // Any network or parse failure calls back with the text "null" rather than null, from
            // the caller's dispatcher.
            callback("null")

        }


}
