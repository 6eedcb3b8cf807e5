package unnamed

import android.app.Activity
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Finds the film's players (Collaps and VideoCDN; this version knows no Kholobok address) and
 * lists them. "players" holds the three addresses in the web player's order, "n" where absent.
 */
class PlayerLoader(
    val activity: Activity,
    val name: String,
    val files: MutableList<Any>,
    val id: String,
    val loader: FileLoader,
    continuation: Any?
) : SuspendBlock() {
    override suspend fun run(scope: CoroutineScope) {
        val collaps = source {
            JSONObject(URL("https://apicollaps.cc/list?token=YOUR_COLLAPS_TOKEN&kinopoisk_id=$id").readText())
                .getJSONArray("results").getJSONObject(0).getString("iframe_url")
        }
        val videoCdn = source {
            "https:" + JSONObject(URL("https://videocdn.tv/api/short?api_token=YOUR_VIDEOCDN_TOKEN&kinopoisk_id=$id").readText())
                .getJSONArray("data").getJSONObject(0).getString("iframe_src")
        }
        val players = listOf("Collaps" to collaps, "Kholobok" to "n", "VideoCDN" to videoCdn)
        players.filter { it.second != "n" }.forEach { files.add(ItemData(it.first, it.second, name)) }
        withContext(Dispatchers.Main) { loader.showFiles(name, files, players.joinToString(",") { it.second }) }
    }

    private fun source(read: () -> String): String = try { read() } catch (e: Exception) { "n" }
}
