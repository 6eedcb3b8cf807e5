package unnamed

/** A poster card of the main screen's lists; for a season, [id] is the series and [number] the season. */
class MovieItem @JvmOverloads constructor(
    val poster: String,
    val name: String,
    val semi: String,
    val id: String,
    val number: String = ""
)
