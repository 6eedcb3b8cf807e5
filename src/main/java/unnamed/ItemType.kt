package unnamed

/** The kinds of row that FilmAdapter tells apart. */
enum class ItemType { FILTER, FILM, TV_SERIES, COLLECTION, SERIES, FAST_FILTER }
