/*
 * Scrapes search results from an HTML page and hands them to a callback on the main thread.
 * run(scope) delegates to run(host, ...), which switches to Dispatchers.IO and calls search.
 * search downloads host + "/search/" + query, cuts out the table after the first "<table width",
 * and appends one ItemData per result to the passed-in results list. It then calls the callback on
 * Dispatchers.Main. Any exception during download or parsing, including index errors from a page
 * of unexpected shape, is caught in run(scope), which then calls onError with whatever results
 * were already added.
 */
package unnamed

import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Searches the torrent site [host] for [query]; a search that can't run goes to the callback's onError. */
class TorrentCoroutine(val host: String, val query: String, val results: MutableList<Any>, val callback: TorrentCallback, continuation: Any?) : SuspendBlock() {
    override suspend fun run(scope: CoroutineScope) {
        try {
            run(host, query, results, callback)
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { callback.onError(results) }
        }
    }

    private suspend fun TorrentCoroutine.search(host: String, query: String, results: MutableList<Any>, callback: (List<Any>) -> Unit) {
        val items = mutableListOf<Int>()
        // get(1) throws IndexOutOfBoundsException when the page has no "<table width", and that
        // ends in onError.
        val table = URL(host + "/search/" + query).readText().split("<table width").get(1).split("</table>").get(0)
        // one entry per result row, at most ten rows
        if ((table.split("<td>").size - 1) > 0) { items.add(1) }
        if ((table.split("<td>").size - 1) > 1) { items.add(2) }
        if ((table.split("<td>").size - 1) > 2) { items.add(3) }
        if ((table.split("<td>").size - 1) > 3) { items.add(4) }
        if ((table.split("<td>").size - 1) > 4) { items.add(5) }
        if ((table.split("<td>").size - 1) > 5) { items.add(6) }
        if ((table.split("<td>").size - 1) > 6) { items.add(7) }
        if ((table.split("<td>").size - 1) > 7) { items.add(8) }
        if ((table.split("<td>").size - 1) > 8) { items.add(9) }
        if ((table.split("<td>").size - 1) > 9) { items.add(10) }
        // For example, a table with three "<td>" gives items [1, 2, 3], and each index selects the
        // text after that many "<td>" tags.
        if (items.isNotEmpty()) {
            items.forEach {
                val name = table.split("<td>").get(it).split("<a href=\"/torrent/").get(1).split(">").get(1).split("<").get(0)
                val link = host + table.split("<td>").get(it).split("href=\"").get(1).split("\"").get(0)
                // The size is the text after the second "<td align=\"right\">" in that segment, up
                // to the first "&".
                var size = table.split("<td>").get(it).split("<td align=\"right\">").get(2).split("&").get(0)
                // The unit follows "&nbsp;" in the same cell: "700&nbsp;MB" becomes "700 MB".
                size += " " + table.split("<td>").get(it).split("<td align=\"right\">").get(2).split("&nbsp;").get(1).split("<").get(0)
                results.add(ItemData(name, link, size))
            }
        }
        withContext(Dispatchers.Main) {
            callback(results)
        }
    }
    suspend fun run(host: String, query: String, results: MutableList<Any>, callback: (List<Any>) -> Unit) {
        withContext(Dispatchers.IO) {
            search(host, query, results, callback)
        }
    }
}
