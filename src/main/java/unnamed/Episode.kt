package unnamed

/**
 * One episode of a season: its zero-based [episodeNumber], the voice-overs' titles and ids found
 * on the player page ([voices], [links]), the page's files text ([content]), the season and the
 * series id ([title]).
 */
class Episode(
    val episodeNumber: String,
    val voices: List<String>,
    val content: String,
    val season: String,
    val title: String,
    val links: List<String>
) {
    /** The address of the [which] voice-over's 1080p file of this episode, read from [content]. */
    fun link(which: Int): String {
        val episode = this
        val rawUrl = try {
            episode.content.split(";${episode.season}_${episode.episodeNumber.toInt() + 1}\\")[1]
                .split("quot;${episode.links[which]}")[1]
                .split("[1080p]")[1]
                .split(" or")[0]
        } catch (e: Exception) {
            episode.content.split("quot;${episode.links[which]}")[1]
                .split(";${episode.season}_${episode.episodeNumber.toInt() + 1}\\")[1]
                .split("[1080p]")[1]
                .split(" or")[0]
        }.replace("\\\\\\/", "/").replace("//", "http://")
        return rawUrl
    }
}
