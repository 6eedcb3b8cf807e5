/*
 * Adapts a list of FilmItem objects to RecyclerView rows, each showing a Picasso-loaded poster,
 * the name, the genre and a "country, year" line. A click on a TV_SERIES card starts InfoActivity
 * with the item's id; every other type ignores the click. The list is typed as Any and is cast on
 * bind, so a non-FilmItem element throws ClassCastException.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import club.jalsavel.InfoActivity
import club.jalsavel.R
import com.squareup.picasso.Picasso

/**
 * Binds FilmItem rows to the recycler layout. A tap opens the film screen only for TV_SERIES
 * items.
 */
class FilmAdapter(val context: Context, val listRecyclerItem: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Looks up the row's child views once so that binding only sets values; R.id.papa is the card
     * that receives clicks.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = itemView.findViewById(R.id.name)
        val genreView: TextView = itemView.findViewById(R.id.genre)
        val countryView: TextView = itemView.findViewById(R.id.country)
        val posterView: ImageView = itemView.findViewById(R.id.imageView)
        val cardLayout: ConstraintLayout = itemView.findViewById(R.id.papa)
    }

    override fun getItemCount(): Int {
        return listRecyclerItem.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both branches inflate the same layout, so every viewType produces identical rows.
        return if(viewType == 1){
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.recycler, viewGroup, false)
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.recycler, viewGroup, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: FilmItem = listRecyclerItem[position] as FilmItem
        val viewHolder: ViewHolder = holder as ViewHolder

        // Picasso loads the poster asynchronously, and with a null callback a failed load is not
        // reported here.
        Picasso.get().load(item.posterUrl).into(viewHolder.posterView, null)
        viewHolder.nameView.text = item.name
        viewHolder.genreView.text = item.genre
        // Joins the parts with ", ", e.g. country "USA" and year 2010 give "USA, 2010".
        viewHolder.countryView.text = "${item.country}, ${item.year}"

        // The listener is set again on each bind, so a recycled row always opens the item it
        // currently shows.
        viewHolder.cardLayout.setOnClickListener {

            when(item.type){
                ItemType.FILTER ->{

                }
                ItemType.FILM ->{

                }
                ItemType.TV_SERIES ->{
                    val intent = Intent(context, InfoActivity::class.java).apply {
                        putExtra("id", item.id)
                    }
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, and the adapter only holds a plain Context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                ItemType.COLLECTION ->{

                }
                ItemType.SERIES ->{

                }
                ItemType.FAST_FILTER ->{

                }
            }
        }

    }


}
