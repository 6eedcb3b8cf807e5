/*
 * Downloads the HTML page at item.link on the IO dispatcher and cuts out its first magnet link. On
 * the main dispatcher it copies that link to the clipboard and shows a toast. Any failure,
 * including a page without a magnet link, shows an error toast instead.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun onMagnetClick(item: ItemData, holder: TorrentAdapter) {
        withContext(Dispatchers.IO) {
            try {
                val magnet = URL(item.link)
                // For a page containing <a href="magnet:?xt=abc">, the first split keeps
                // ":?xt=abc\">…", the quote split keeps ":?xt=abc", and the prefix restores
                // "magnet:?xt=abc"; with no match get(1) throws.
                val magnetRet = "magnet" + String(magnet.readBytes())
                    .split("<a href=\"magnet").get(1).split("\"").get(0)
                withContext(Dispatchers.Main) {
                    // Clipboard and toasts use the holder's context, so this must run on the main
                    // dispatcher.
                    val clipboardManager: ClipboardManager =
                        holder.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData: ClipData = ClipData.newPlainText("label", magnetRet)
                    clipboardManager.setPrimaryClip(clipData)
                    Toast.makeText(holder.context, "Скопировано в буфер обмена", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                // Toasts must be shown on the main thread
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        holder.context,
                        "Что-то пошло не так\nПопробуйте выбрать другой файл",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

        }


}
