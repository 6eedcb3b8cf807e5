package unnamed

/** One film row of the search, favourites, history and collection lists. */
class FilmItem(
    val name: String,
    val posterUrl: String,
    val year: String,
    val country: String,
    val id: String,
    val genre: String,
    val originalName: String,
    val rating: String
) {
    /** This version's rows all open the film screen, the branch FilmAdapter takes for TV_SERIES. */
    val type = ItemType.TV_SERIES
}
