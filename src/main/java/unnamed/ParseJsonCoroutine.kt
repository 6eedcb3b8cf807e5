/*
 * Turns a JSON array of objects into MovieItem entries and hands them to applyAdapter on the main
 * thread.
 */
package unnamed

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

internal suspend fun parseJsonCoroutine(json: String, type: Int, recyclerView: RecyclerView, context: Context) {
    val items = mutableListOf<MovieItem>()
    val array = JSONArray(json)
    for (i in 0 until array.length()) {
        val obj = array.getJSONObject(i)
        // getString throws if any of these keys is missing, which aborts the whole list.
        val id = obj.getString("id")
        val name = obj.getString("name")
        val poster = obj.getString("poster")
        // Type 6 labels items "Подборка", and any other type labels them "Жанр".
        val category = if (type == 6) "Подборка" else "Жанр"
        items.add(MovieItem(poster, name, category, id))
    }

    // The adapter is attached on the main thread
    withContext(Dispatchers.Main) {
        applyAdapter(recyclerView, context, items)
    }
}
