/*
 * Handles a choice from a dialog list, where kind decides the types of primary and secondary. For
 * kind 0, primary is an Episode and secondary its EpisodeAdapter. The chosen index picks a link
 * that is opened as video/mp4 with ACTION_VIEW. For any other kind, primary is a LinkActionHandler
 * and secondary a Link, and the link value is either copied or downloaded.
 */
package unnamed

import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.Toast

class LinkClickListener(
    val primary: Any,
    val secondary: Any,
    val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // plays the chosen voice-over of the episode in an external video player
                val episode = primary as Episode
                val adapter = secondary as EpisodeAdapter

                // which is the index of the tapped dialog item and is passed straight to
                // episode.link.
                val rawUrl = episode.link(which)

                // Comparing with true treats any result other than true as off.
                val url = if (SettingsHolder.isProxyEnabled(adapter.context) == true) {
                    // When the proxy is on, two replacements are made in the URL, using strings
                    // produced by decode at run time.
                    rawUrl.replace("Og==".decode(), "Lw==".decode()).replace("YQ==".decode(), "bw==".decode())
                } else rawUrl

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // setDataAndType keeps the URI while adding the type, whereas setType alone would
                // clear the data set by the constructor.
                intent.setDataAndType(Uri.parse(url), "video/mp4")
                adapter.context.startActivity(intent)
            }
            else -> {
                // first item copies the link, any other downloads the file
                val handler = primary as LinkActionHandler
                val link = secondary as Link

                if (which == 0) {
                    val cm = handler.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText("label", link.value))
                    Toast.makeText(handler.context, "Скопировано в буфер обмена", Toast.LENGTH_LONG).show()
                } else {
                    val request = DownloadManager.Request(Uri.parse(link.value))
                    request.allowScanningByMediaScanner()
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        link.value.split("/").last()
                    )
                    val dm = handler.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    // The id returned by enqueue is not kept, so this code cannot track the
                    // download afterwards.
                    dm.enqueue(request)
                    Toast.makeText(handler.context, "Скачивание фильма", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
