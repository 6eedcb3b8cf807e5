package unnamed

/**
 * A result handed back by the film API and the checks: FilmApi calls onResult with the JSON text
 * of the "results" array (or null, or the text "null" on failure).
 */
interface Callback<in T, out R> {
    fun onResult(arg: T): R
}
