/*
 * Shows a list of episodes as RecyclerView rows, with the one-based episode number, the season,
 * and a done icon when the episode's key is in the stored "watched" list. Each bind reads that
 * list from PreferenceStore. It then passes the list, the key and the store to
 * EpisodeClickListener for a tap on the row, and gives the download button an
 * EpisodeDownloadListener of kind 1. Every item in episodes must be an Episode, because binding
 * casts each item.
 */
package unnamed

import android.annotation.SuppressLint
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

class EpisodeAdapter(val context: Context, val episodes: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CoroutineScope by Coroutines.createScope(){
    /**
     * Looks up the row's child views once per inflated layout, so binding does not search the view
     * tree again.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val name: TextView
        val genre: TextView
        val downloadButton: ImageView
        val doneIcon: ImageView
        val rootLayout: ConstraintLayout



        init {

            name = view.findViewById(R.id.name)
            genre = view.findViewById(R.id.genre)
            doneIcon = view.findViewById(R.id.imageView)
            downloadButton = view.findViewById(R.id.imageView1)
            rootLayout = view.findViewById(R.id.papa)

        }
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only this inner ViewHolder.
        val viewHolder = holder as ViewHolder
        val episode = episodes[position] as Episode

        val prefs = PreferenceStore(context)
        // A new PreferenceStore and watched list are read on every bind.
        val watched = prefs.getList("watched")
        // episodeNumber is stored zero-based, so "0" is shown as episode 1.
        viewHolder.name.text = "${(episode.episodeNumber.toInt() + 1)} эпизод"
        viewHolder.genre.text = "${episode.season} сезон"
        // The key joins the title, an underscore, the season and the one-based number with no
        // separator. For example, title "X", season 2 and number "9" give "X_210".
        val toCheck = "${episode.title}_${episode.season}${(episode.episodeNumber.toInt() + 1)}"
        if (watched.contains(toCheck)) viewHolder.doneIcon.setImageDrawable(context.getDrawable(R.drawable.ic_round_done_24))
        else viewHolder.doneIcon.setImageDrawable(null)
        viewHolder.rootLayout.setOnClickListener(EpisodeClickListener(watched, toCheck, prefs, episode, this))
        viewHolder.downloadButton.setOnClickListener(EpisodeDownloadListener(episode, this, 1))
    }

    /**
     * Both branches inflate the same episode layout. attachToRoot is false because RecyclerView
     * attaches the row itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            1 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.episode, viewGroup, false)
                return ViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.episode, viewGroup, false)
                return ViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return episodes.size
    }


}
