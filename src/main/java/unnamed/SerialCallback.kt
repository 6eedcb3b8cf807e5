/*
 * Receives the finished season list and shows it through a SeasonAdapter, swapping the progress
 * bar for the list.
 */
package unnamed

import android.app.Activity
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/** Shows the seasons list. */
class SerialCallback(val activity: Activity, val progressBar: ProgressBar, val recyclerView: RecyclerView) : (List<Any>) -> Unit {
    override fun invoke(seasons: List<Any>) {
        showRows(recyclerView, progressBar, SeasonAdapter(activity, seasons))
    }
}
