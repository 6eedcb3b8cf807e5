package unnamed

/**
 * The app keeps some of its texts encoded. They are not decoded in this build: each call hands
 * its text on unchanged.
 */
object FilmApiEncryption {
    @JvmStatic
    fun decodeBase64(text: String): String = text
}

/** See [FilmApiEncryption]: the text is handed on unchanged. */
fun String.decode(): String = FilmApiEncryption.decodeBase64(this)

/** See [FilmApiEncryption]: the text is handed on unchanged. */
fun decodeString(text: String): String = FilmApiEncryption.decodeBase64(text)
