package club.jalsavel

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** With the "player" setting off, the link is handed to VLC, the external player, as well. */
suspend fun ViewActivity.vlcExec() = withContext(Dispatchers.Main) {
    val video = Intent(Intent.ACTION_VIEW)
        .setDataAndType(Uri.parse(intent.getStringExtra("link")), "video/*")
        .setPackage("org.videolan.vlc")
    try {
        startActivity(video)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this@vlcExec, "VLC не установлен", Toast.LENGTH_LONG).show()
    }
}
