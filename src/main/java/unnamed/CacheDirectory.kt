package unnamed

import android.content.Context
import java.io.File

/** Where the image loader keeps its disk cache. */
object CacheDirectory {
    @JvmStatic
    fun getDirectory(context: Context): File = File(context.cacheDir, "picasso-cache").apply { mkdirs() }
}
