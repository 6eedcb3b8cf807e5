/*
 * Clicking a season row starts EpisodeActivity with the series id and the season number, both
 * taken from the MovieItem that the listener was built with.
 */
package unnamed

import android.content.Intent
import android.view.View
import club.jalsavel.EpisodeActivity

/** A season opens its episodes. */
class SeasonClickListener(val adapter: SeasonAdapter, val season: MovieItem, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.context.startActivity(
            Intent(adapter.context, EpisodeActivity::class.java).putExtra("id", season.id).putExtra("season", season.number)
        )
    }
}
