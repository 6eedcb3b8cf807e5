/*
 * Handles a tap on an episode row. The first tap saves the episode's key in the shared watched
 * list and redraws the list; every tap then shows a dialog of the episode's voice-overs.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import club.jalsavel.R

/** An episode tap: marks it watched, then offers its voice-overs; the chosen one plays. */
class EpisodeClickListener(
    val watched: ArrayList<String>,
    val key: String,
    val store: PreferenceStore,
    val episode: Episode,
    val adapter: EpisodeAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Keeps a key from being stored twice, so repeated taps only reopen the dialog.
        if (!watched.contains(key)) {
            watched.add(key)
            store.putList("watched", watched)
            adapter.notifyDataSetChanged()
        }
        AlertDialog.Builder(adapter.context, R.style.AppCompatAlertDialogStyle)
            .setTitle("Выберите озвучку")
            .setItems(episode.voices.toTypedArray(), LinkClickListener(episode, adapter, 0))
            .show()
    }
}
