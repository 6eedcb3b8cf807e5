package unnamed

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the featured list in the same cards as the categories, then reveals the main screen.
 * A list that could not load (null) shows the error view instead.
 */
class FeaturedLoadHandler(
    val errorText: TextView,
    val progressBar: ProgressBar,
    val parent: ConstraintLayout,
    val context: Context,
    val recyclerView: RecyclerView
) : (String?) -> Unit {
    override fun invoke(json: String?) {
        progressBar.visibility = View.GONE
        if (json == null || json == "null") {
            errorText.visibility = View.VISIBLE
        } else {
            CategoryCallback(context, recyclerView).invoke(json)
            parent.visibility = View.VISIBLE
        }
    }
}
