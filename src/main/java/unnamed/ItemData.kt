package unnamed

/** A row of the torrent and player lists: its name, address and size (or film name). */
class ItemData(val name: String, val link: String, val size: String)
