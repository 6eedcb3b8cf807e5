package unnamed

/** The screen that FilmAdapter opens with an "id": in this version, the film screen. */
typealias EpisodesActivity = club.jalsavel.InfoActivity
