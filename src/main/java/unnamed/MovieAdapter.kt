/*
 * Binds MovieItems to poster cards: each holder caches its poster, name and secondary text views,
 * and a tap starts the intent that open builds. open is the override point. Here it opens
 * InfoActivity with the item's id; PodborkaAdapter opens PodbActivity with the id and name.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import club.jalsavel.InfoActivity
import club.jalsavel.R
import com.squareup.picasso.Picasso

/** Poster cards of the main screen; a tap opens the film screen. */
open class MovieAdapter(val context: Context, val items: List<Any>) : RecyclerView.Adapter<MovieAdapter.ViewHolder>() {

    /**
     * Views are looked up once per holder, not on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.imageView)
        val name: TextView = view.findViewById(R.id.name)
        /**
         * The secondary text, semi, is shown in the view with the genre id.
         */
        val semi: TextView = view.findViewById(R.id.genre)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.movie, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // items must hold only MovieItems, or this cast fails.
        val item = items[position] as MovieItem
        Picasso.get().load(item.poster).into(holder.poster)
        holder.name.text = item.name
        holder.semi.text = item.semi
        // The listener is replaced on every bind, so a recycled card opens its current item.
        holder.itemView.setOnClickListener { context.startActivity(open(item)) }
    }

    open fun open(item: MovieItem): Intent = Intent(context, InfoActivity::class.java).putExtra("id", item.id)
}
