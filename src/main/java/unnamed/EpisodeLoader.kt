/*
 * Expands each season entry into one row per episode and shows the rows with a progress bar.
 */
package unnamed

import android.app.Activity
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/** Shows a season's episodes: fetchEpisodes hands one Episode whose number is the season's count. */
class EpisodeLoader(val activity: Activity, val progressBar: ProgressBar, val recyclerView: RecyclerView) {
    fun showEpisodes(found: List<Any>) {
        val episodes = ArrayList<Any>()
        // Entries that are not Episodes are skipped.
        for (season in found.filterIsInstance<Episode>()) {
            // A season whose episodeNumber is "3" yields episodes "0", "1" and "2", which share
            // its voices, content and links; a non-numeric count throws here.
            for (n in 0 until season.episodeNumber.toInt()) {
                episodes.add(Episode(n.toString(), season.voices, season.content, season.season, season.title, season.links))
            }
        }
        showRows(recyclerView, progressBar, EpisodeAdapter(activity, episodes))
    }
}
