/*
 * Shows a list of search results in a RecyclerView, one row per entry, each inflated from
 * R.layout.filer. onCreateViewHolder builds a ViewHolder that looks up the row's views once.
 * onBindViewHolder fills the name and size texts from the ItemData at that position. It also
 * attaches an ItemClickListener that receives this adapter, the holder and the item. The adapter
 * is itself a CoroutineScope backed by MainScope, so coroutines launched in it run on the main
 * thread.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import club.jalsavel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class TorrentAdapter(val context: Context, private val listRecyclerItem: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CoroutineScope by MainScope() {
    override fun getItemCount(): Int {
        return listRecyclerItem.size
    }
    /**
     * Both viewType branches inflate the same layout, so every row gets the same kind of
     * ViewHolder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val result: ViewHolder
        when (viewType) {
            1 -> {
                val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.filer, viewGroup, false)
                result = ViewHolder(view)
            }
            else -> {
                val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.filer, viewGroup, false)
                result = ViewHolder(view)
            }
        }
        return result
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as ViewHolder)
        // Every list entry must be an ItemData; any other type throws ClassCastException here.
        val item = listRecyclerItem[position] as ItemData
        var link = item.link
        if ( SettingsHolder.isProxyEnabled(context) == true ) {
            link = link.replace(decodeString("Og=="), decodeString("Lw==")).replace(decodeString("YQ=="), decodeString("bw=="))
        }
        
        viewHolder.nameText.text = item.name
        // genreText displays the item's size string, such as "700 MB".
        viewHolder.genreText.text = item.size
        viewHolder.layout.setOnClickListener(
            ItemClickListener(
                this, viewHolder, item
            )
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These lookups throw at creation if an id is missing from R.layout.filer.
         */
        val nameText = itemView.findViewById<TextView>(R.id.name)
        val genreText = itemView.findViewById<TextView>(R.id.genre)
        val thumbnail = itemView.findViewById<ImageView>(R.id.imageView1)
        val layout = itemView.findViewById<ConstraintLayout>(R.id.papa)
    }
}
