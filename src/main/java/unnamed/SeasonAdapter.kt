/*
 * Shows seasons as cards in a RecyclerView: each entry is cast to MovieItem, its number becomes
 * the title, and its card gets a SeasonClickListener built from this adapter, the season and 3.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import club.jalsavel.R

class SeasonAdapter(val context: Context, val seasons: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	@SuppressLint("SetTextI18n")
	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		val seasonViewHolder = viewHolder as SeasonViewHolder
		// Throws ClassCastException if an entry of seasons is not a MovieItem.
		val season = seasons[position] as MovieItem
		// A season whose number is 2 is shown as "2 сезон".
		seasonViewHolder.title.text = "${season.number} сезон"
		seasonViewHolder.card.setOnClickListener(SeasonClickListener(this, season, 3))
	}

	override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// Both branches build the same holder, so every view type gets a season card.
		return if (viewType == 1) {
			SeasonViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.season, viewGroup, false))
		} else {
			SeasonViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.season, viewGroup, false))
		}
	}

	override fun getItemCount(): Int {
		// One card per entry, so an empty list shows nothing.
		return seasons.size
	}

	inner class SeasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val title: TextView
		val card: ConstraintLayout

		init {
			// Both ids must exist in R.layout.season with these types, or creating a holder throws.
			title = view.findViewById(R.id.name)
			card = view.findViewById(R.id.papa)
		}
	}
}
