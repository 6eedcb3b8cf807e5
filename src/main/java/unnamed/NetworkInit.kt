package unnamed

import android.content.Context
import java.net.CookieHandler
import java.net.CookieManager

/** Prepares the app's URL reads: cookies that the sites set are kept for the following reads. */
object NetworkInit {
    @JvmStatic
    fun init(context: Context) {
        if (CookieHandler.getDefault() == null) CookieHandler.setDefault(CookieManager())
    }
}
