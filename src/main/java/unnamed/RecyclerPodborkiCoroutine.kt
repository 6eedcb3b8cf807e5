/*
 * Runs the JSON parsing on the IO dispatcher, and the parser then switches back to Main to attach
 * the adapter.
 */
package unnamed

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun recyclerPodborkiCoroutine(json: String, type: Int, recyclerView: RecyclerView, context: Context) {
    withContext(Dispatchers.IO) {
        parseJsonCoroutine(json, type, recyclerView, context)
    }
}
