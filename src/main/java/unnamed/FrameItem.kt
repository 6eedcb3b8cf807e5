package unnamed

/** One still of a film. */
class FrameItem(val url: String)
