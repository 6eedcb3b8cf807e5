package unnamed

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

/** Fills the collections row; a list that failed to load ("null") leaves it empty. */
class CollectionsResultHandler(val recyclerView: RecyclerView, val context: Context) : (String?) -> Unit {
    override fun invoke(json: String?) {
        if (json == null || json == "null") return
        // Type 6 labels the cards as collections.
        MovieRepository.INSTANCE.launch { recyclerPodborkiCoroutine(json, 6, recyclerView, context) }
    }
}
