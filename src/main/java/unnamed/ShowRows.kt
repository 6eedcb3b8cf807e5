package unnamed

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Shows [adapter]'s rows as a vertical list in place of the progress bar. */
fun showRows(recyclerView: RecyclerView, progressBar: ProgressBar, adapter: RecyclerView.Adapter<*>) {
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.adapter = adapter
    progressBar.visibility = View.GONE
    recyclerView.visibility = View.VISIBLE
}
