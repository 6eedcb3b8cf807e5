/*
 * Applies new settings under locks on connection.O and connection. It sets connection.I to either
 * a merge with the incoming settings or the incoming settings alone. It schedules a SettingsTask
 * and passes the result to connection.O.a. After the locks are released, it adds the change in a()
 * to each stream's d and wakes that stream's waiters when the change is positive.
 */
package unnamed

import java.io.IOException
import kotlin.jvm.internal.Ref

class SettingsApplyTask(
        name: String,

        private val handler: Http2Connection.e,

        private val settings: Settings
) : Task(name, true) {
    /**
     * Always false, so the merge branch always runs.
     */
    private val clearPrevious: Boolean = false

    override fun a(): Long {
        val connection = handler.connection
        val n = Ref.ObjectRef<Settings>()
        var i = 0L
        var y: Array<Http2Stream>? = null
        synchronized(connection.O) {
            synchronized(connection) {
                val settings = connection.I
                if (!clearPrevious) {
                    val merged = Settings()
                    merged.b(settings)
                    merged.b(this@SettingsApplyTask.settings)
                    n.element = merged
                } else {
                    n.element = this@SettingsApplyTask.settings
                }
                // For example, a() going from 65535 to 131071 gives i = 65536.
                i = n.element.a().toLong() - settings.a()
                if (i != 0L && !connection.s.isEmpty()) {
                    // The streams are copied while locked, so their later updates run without
                    // holding the connection lock.
                    y = connection.s.values.toTypedArray()
                }
                connection.I = n.element
                connection.A
                        .c(SettingsTask(connection.t + " onSettings", handler, n), 0L)
            }
            try {
                connection.O.a(n.element)
            } catch (e: IOException) {
                // An IOException from connection.O.a is handed to connection.a instead of
                // propagating.
                connection.a(e)
            }

        }
        if (y != null) {
            for (http2Stream in y) {
                synchronized(http2Stream) {
                    http2Stream.d += i
                    // Waiters on the stream are woken only when d grew.
                    if (i > 0) {
                        (http2Stream as java.lang.Object).notifyAll()
                    }
                }
            }
        }
        return -1
    }
}
