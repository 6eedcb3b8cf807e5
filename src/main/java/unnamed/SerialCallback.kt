package unnamed

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Shows the seasons list. */
class SerialCallback(val activity: Activity, val progressBar: ProgressBar, val recyclerView: RecyclerView) : (List<Any>) -> Unit {
    override fun invoke(seasons: List<Any>) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = SeasonAdapter(activity, seasons)
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }
}
