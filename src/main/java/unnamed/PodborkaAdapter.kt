package unnamed

import android.content.Context
import android.content.Intent
import club.jalsavel.PodbActivity

/** Collection cards; a tap opens the collection with its id (the films' ids) and name. */
class PodborkaAdapter(context: Context, items: List<MovieItem>) : MovieAdapter(context, items) {
    override fun open(item: MovieItem): Intent =
        Intent(context, PodbActivity::class.java).putExtra("id", item.id).putExtra("name", item.name)
}
