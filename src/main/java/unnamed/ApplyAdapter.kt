/*
 * Attaches a horizontal list of movie items to a RecyclerView and stores both the view and the
 * adapter in shared MovieRepository fields.
 */
package unnamed

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal fun applyAdapter(recyclerView: RecyclerView, context: Context, items: List<MovieItem>) {
    MovieRepository.lastRecyclerView = recyclerView
    recyclerView.setHasFixedSize(true)
    MovieRepository.lastRecyclerView!!.layoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    // Each call replaces the adapter that was stored before.
    MovieRepository.lastAdapter = PodborkaAdapter(context, items)
    MovieRepository.lastRecyclerView!!.adapter = MovieRepository.lastAdapter
}
