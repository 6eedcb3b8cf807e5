/*
 * Provides a background scope for the new-episode check, with failures logged and kept from one
 * another. It also posts that check's notifications. Each notification is keyed by the film id,
 * which serves as the notification id, the PendingIntent request code and the extra that
 * InfoActivity opens.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import club.jalsavel.InfoActivity
import club.jalsavel.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Runs the new-episode check and posts what it finds. */
object Notifier : CoroutineScope by CoroutineScope(
    SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e -> Log.d("AndroidRuntime", e.toString()) }
) {
    // The same id names the channel and is given to each builder, so posts land in that channel.
    private const val CHANNEL = "updates"

    /** Tells of a new episode ([isSerial]) or a new quality ([value]) of the favourite [id]; a tap opens it. */
    fun showNotification(context: Context, name: String, isSerial: Boolean, value: String, id: Int) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists with the same id does not add a second one, so
        // calling this on every post is harmless.
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "Новые серии", NotificationManager.IMPORTANCE_DEFAULT))
        // The film id is the request code because PendingIntents that differ only in extras are
        // treated as one; a shared code would make every tap open the same film.
        val open = PendingIntent.getActivity(
            context, id, Intent(context, InfoActivity::class.java).putExtra("id", id.toString()),
            PendingIntent.FLAG_IMMUTABLE
        )
        // For example, a series with value "5" reads "Вышла 5 серия".
        val text = if (isSerial) "Вышла $value серия" else "Доступно в качестве $value"
        // Posting under the film id replaces that film's earlier notification rather than stacking
        // a new one.
        manager.notify(id, NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(name)
            .setContentText(text)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build())
    }
}
