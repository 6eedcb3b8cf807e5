/*
 * Shows a two-item dialog for a file address. Both items go to a LinkClickListener built with this
 * handler, the link and kind 1.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import club.jalsavel.R

/** The copy/download choice for a video file's address. */
class LinkActionHandler(val context: Context) {
    fun offer(link: Link) {
        AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
            .setTitle("Файл")
            .setItems(arrayOf("Скопировать ссылку", "Скачать"), LinkClickListener(this, link, 1))
            .show()
    }
}
