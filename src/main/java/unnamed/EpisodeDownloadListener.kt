package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import club.jalsavel.InfoActivity
import club.jalsavel.R

/**
 * kind 0: the film screen's trailer (a Link) opens in a player. kind 1: an episode's download
 * icon: the chosen voice-over's file goes to the copy/download choice.
 */
class EpisodeDownloadListener(val primary: Any, val secondary: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            (secondary as InfoActivity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse((primary as Link).value)))
        } else {
            val episode = primary as Episode
            val context = (secondary as EpisodeAdapter).context
            AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle("Выберите озвучку")
                .setItems(episode.voices.toTypedArray()) { _, which ->
                    LinkActionHandler(context).offer(Link().apply { value = episode.link(which) })
                }
                .show()
        }
    }
}
