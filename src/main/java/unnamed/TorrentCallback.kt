package unnamed

import android.app.Activity
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView

/** Shows the torrent rows; a search that could not run shows what it found so far and says so. */
class TorrentCallback(val activity: Activity, val progressBar: ProgressBar, val recyclerView: RecyclerView) : (List<Any>) -> Unit {
    override fun invoke(rows: List<Any>) {
        showRows(recyclerView, progressBar, TorrentAdapter(activity, rows))
    }

    fun onError(rows: List<Any>) {
        invoke(rows)
        Toast.makeText(activity, "Не удалось выполнить поиск", Toast.LENGTH_LONG).show()
    }
}
