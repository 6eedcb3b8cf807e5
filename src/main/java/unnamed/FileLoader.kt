/*
 * Shows a film's player rows in a recycler view through an inline adapter. Each row carries an
 * ItemData. Tapping the row starts ViewActivity with the film name, the row's address and the
 * players string. The row's icon hands the address to LinkActionHandler.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import club.jalsavel.R
import club.jalsavel.ViewActivity

/** Lists a film's players: a row opens it in the web player, its icon offers the address to copy or download. */
class FileLoader(val activity: Activity, val progressBar: ProgressBar, val recyclerView: RecyclerView) {

    /**
     * files must hold only ItemData, because any other type fails the cast when its row is bound.
     * players is passed through to ViewActivity untouched.
     */
    fun showFiles(name: String, files: List<Any>, players: String) {
        showRows(recyclerView, progressBar, object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = files.size

            // The holder keeps no view fields, so the row's views are looked up again on every
            // bind.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.filer, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val file = files[position] as ItemData
                val row = holder.itemView
                row.findViewById<TextView>(R.id.name).text = file.name
                // For player rows, this slot holds the film name, because PlayerLoader fills
                // ItemData's size with it.
                row.findViewById<TextView>(R.id.genre).text = file.size
                row.setOnClickListener {
                    // Listeners are set again on each bind, so a recycled row opens the address of
                    // the file it now shows.
                    activity.startActivity(Intent(activity, ViewActivity::class.java)
                        .putExtra("name", name).putExtra("link", file.link).putExtra("players", players))
                }
                row.findViewById<View>(R.id.imageView1).setOnClickListener {
                    LinkActionHandler(activity).offer(Link().apply { value = file.link })
                }
            }
        })
    }
}
