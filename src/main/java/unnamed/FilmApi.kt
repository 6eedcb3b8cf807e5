package unnamed

import java.net.URL
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object FilmApi : CoroutineScope {

	const val BASE_URL = "https://int.cocine.me"

	@JvmField
	val apiKeyParam = FilmApiEncryption.decodeBase64("P2FehL23n4aede0WFnXyUCukFS35HQxRX2UipDRsRZZSImbmdKAPOokKEA==")

	private val scope = MainScope()

	val errorHandler = ErrorHandler()

	/** Where the list loaders read. */
	@JvmField
	val ioContext: CoroutineContext = Dispatchers.IO

	/**
	 * Coroutines launched from this object run in a MainScope, so they start on the main
	 * dispatcher unless switched.
	 */
	override val coroutineContext get() = scope.coroutineContext

	fun getFilm(id: String, callback: (String?) -> Any?) {
		val url = BASE_URL + "/getFilm" + apiKeyParam + "&id=" + id
		launch(errorHandler) {
			// Any failure is reported to the callback as the string "null".
			try {
				fetchJson(url, callback)
			} catch (e: Exception) {
				callback("null")
			}
		}
	}

	fun fetch(isFilm: Boolean, query: String, callback: (String?) -> Any?) {
		val base = if (isFilm) {
			// When isFilm is true, the query is sent as a film id rather than as search text.
			BASE_URL + "/getFilm" + apiKeyParam + "&id=" + query
		} else {
			BASE_URL + "/search" + apiKeyParam + "&query=" + query
		}
		// As in getFilm, any failure is reported to the callback as the string "null".
		launch(errorHandler) {
			try {
				fetchJson(base, callback)
			} catch (e: Exception) {
				callback("null")
			}
		}
	}

	// Loads the "results" array on the IO dispatcher and hands it to the callback on the main thread.
	private suspend fun fetchJson(url: String, callback: (String?) -> Any?) {
		withContext(Dispatchers.IO) {
			val bytes = URL(url).readBytes()
			val json = bytes.decodeToString()
			// This is null when "results" is missing or not an array, and the callback then
			// receives null.
			val results = JSONObject(json).optJSONArray("results")?.toString()
			withContext(Dispatchers.Main) {
				callback(results)
			}
		}
	}

	/**
	 * Uncaught exceptions from coroutines launched with this handler end here and are dropped, so
	 * they do not crash the app.
	 */
	class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
		override fun handleException(
			context: CoroutineContext,
			exception: Throwable
		) {
			// Suppress exceptions/errors.
		}
	}

}
