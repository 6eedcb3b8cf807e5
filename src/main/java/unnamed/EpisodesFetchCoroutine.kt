/*
 * Fetches a season's episode count from one JSON list service and an embed URL from a second, then
 * downloads that embed page and scrapes audio track ids, titles and a files link out of its HTML.
 * The results go into one Episode, which is passed to the callback on the main thread. All network
 * work runs on the IO dispatcher. EpisodesFetchCoroutine calls fetchEpisodes and, if any Exception
 * is thrown, shows an empty list instead.
 */
package unnamed

import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun fetchEpisodes(kpid: String, season: String, callback: (List<Any>) -> Unit) {
    withContext(Dispatchers.IO) {
        // Получить информацию о сезонах
        val seasonsResponse = URL(
            "https://apicollaps.cc/list?token=YOUR_COLLAPS_TOKEN&kinopoisk_id=${kpid}"
        ).readText()

        val resultsJson = JSONObject(seasonsResponse)
        val resultsArray = resultsJson.getJSONArray("results")
        val firstResult = resultsArray.get(0).toString()

        val seasonsArray = JSONObject(firstResult).getJSONArray("seasons").toString()
        // The season is 1-based, so "2" selects array index 1; a non-numeric season throws
        // NumberFormatException.
        val selectedSeason = JSONArray(seasonsArray).getJSONObject(season.toInt() - 1)

        val episodesArray = selectedSeason.getJSONArray("episodes")
        // The total is the episode number of the last entry, not the array length, so gaps in
        // numbering are not counted.
        val totalEpisodes = episodesArray.getJSONObject(episodesArray.length() - 1)
            .getInt("episode").toString()

        // Получить iframe URL
        val iframeResponse = URL(
            "https://videocdn.tv/api/short?api_token=YOUR_VIDEOCDN_TOKEN&kinopoisk_id=${kpid}"
        ).readText()

        val iframeData = JSONObject(iframeResponse)
        val iframeArray = iframeData.getJSONArray("data")
        val firstIframe = iframeArray.get(0).toString()
        val iframeSrc = JSONObject(firstIframe).getString("iframe_src")
        val fixedIframeUrl = iframeSrc.replace("//", "https://")

        // Получить файлы из iframe
        val iframeContent = URL(fixedIframeUrl).readText().trim()
        // Only the markup before the first </select> is scanned for audio options.
        val cleanContent = if (iframeContent.contains("</select>")) {
            iframeContent.split("</select>")[0]
        } else {
            iframeContent
        }

        // Парсинг аудио роликов
        val audioIds = mutableListOf<Int>()
        val firstId = cleanContent.split("value=\"")[1].split("\"")[0]

        if (firstId == "0") {
            // Counts value= occurrences; with 4 of them, i = 2, 3 and 4 pass the check below, so
            // track ids 2, 3 and 4 are added.
            val valuesCount = cleanContent.split("value=").size - 1

            // Добавляем аудио дорожки в зависимости от доступных
            for (i in 2..7) {
                if (valuesCount > i - 1) {
                    audioIds.add(i)
                }
            }
        }

        val audioTitles = mutableListOf<String>()
        val audioIdsList = mutableListOf<String>()

        for (id in audioIds) {
            val values = cleanContent.split("value=\"")
            // Piece number id is the text after the id-th value=" attribute, so id 2 reads the
            // second option's value, and the title is the text between the next > and <.
            val audioId = values[id].split("\"")[0]

            val audioTitle = cleanContent
                .split("value=")[id]
                .split(">")[1]
                .split("<")[0]
                .trim()

            audioTitles.add(audioTitle)
            audioIdsList.add(audioId)





        }

        // Получение базовой ссылки на файлы
        val baseLink = iframeContent.split("id=\"files\" value=\"")[1].split("\"")[0]

        // The callback always receives a list holding exactly this one Episode.
        val episodes = arrayListOf<Any>(Episode(totalEpisodes, audioTitles, baseLink, season, kpid, audioIdsList))

        // Обновить UI в основном потоке
        withContext(Dispatchers.Main) {
            callback(episodes)
        }
    }
}

/** Loads a season's episodes into the loader; a load that fails shows an empty list. */
class EpisodesFetchCoroutine(val id: String, val season: String, val loader: EpisodeLoader, continuation: Any?) : SuspendBlock() {
    override suspend fun run(scope: CoroutineScope) {
        try {
            fetchEpisodes(id, season) { loader.showEpisodes(it) }
        } catch (e: Exception) {
            // The fallback also switches to the main thread, matching where the normal callback
            // runs.
            withContext(Dispatchers.Main) { loader.showEpisodes(ArrayList()) }
        }
    }
}
